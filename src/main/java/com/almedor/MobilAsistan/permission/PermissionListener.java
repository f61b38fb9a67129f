/*
 * Callbacks reporting whether a requested runtime permission was granted or denied.
 */
package com.almedor.MobilAsistan.permission;

public interface PermissionListener {
    public void permisionGranted();
    public void permisionDenied();
}
