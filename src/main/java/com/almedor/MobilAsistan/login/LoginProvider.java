package com.almedor.MobilAsistan.login;

/**
 * How the login SDK is asked to log in. The operator login lets the SDK try the light login on
 * the operator's mobile network ("dll" = "false"); the generic login skips it ("dll" = "true").
 */
public class LoginProvider {

    final String disableLightLogin;

    private LoginProvider(String disableLightLogin) {
        this.disableLightLogin = disableLightLogin;
    }

    public static LoginProvider operatorLogin() {
        return new LoginProvider("false");
    }

    public static LoginProvider genericLogin() {
        return new LoginProvider("true");
    }
}
