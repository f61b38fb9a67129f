/*
 * Callback for a finished request: the path and body on success, or an error with no details.
 */
package com.almedor.MobilAsistan.foodorder;

public interface ResponseListener {
    void onSuccess(String path, String body);

    void onError();
}
