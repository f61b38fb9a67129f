package com.sysabex.loginsdk.helper;

public enum LoginFlow {
    /**
     * Codes run "0" to "4" in declaration order, matching each constant's ordinal.
     */
    NON_LOGIN("0", "flow0"),
    OTP_LOGIN("1", "flow1"),
    EMAIL_LOGIN_WITHOUT_OTP("2", "flow2"),
    EMAIL_LOGIN("3", "flow3"),
    REMEMBER_ME_LOGIN("4", "flow4");

    private String code;
    private String flowName;

    LoginFlow(String value, String name) {
        code = value;
        flowName = name;
    }

    /**
     * The flow with the given code; NON_LOGIN when the code is missing or unknown.
     */
    public static LoginFlow fromCode(String code) {
        for (LoginFlow flow : values()) {
            if (flow.code.equals(code)) {
                return flow;
            }
        }
        return NON_LOGIN;
    }
}
