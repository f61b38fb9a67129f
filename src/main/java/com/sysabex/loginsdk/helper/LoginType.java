/*
 * Five login modes; their declaration order fixes each constant's ordinal.
 */
package com.sysabex.loginsdk.helper;

public enum LoginType {
    TcellLoginTypeNonLogin,
    TcellLoginTypeServiceLogin,
    TcellLoginTypeRememberMe,
    TcellLoginTypeLightLoginRememberMe,
    TcellLoginTypeLightLogin;
}
