/*
 * Path pieces for the auth API: a shared prefix, endpoint names and an extension. Joining prefix,
 * authTokenEndpoint and jsonExtension gives "SERVICE/AuthAPI/authToken.json". The fields are
 * public static and not final, so any code can change them at run time.
 */
package com.sysabex.loginsdk.service;

public class AuthApiEndpoints {
    public static String authApiPrefix = "SERVICE/AuthAPI/";
    public static String jsonExtension = ".json";
    public static String authTokenEndpoint = "authToken";
    public static String rememberMeTokenEndpoint = "rememberMeToken";
    public static String serviceLoginEndpoint = "serviceLogin";
    public static String changePasswordEndpoint = "changePassword";
    public static String lightLoginEndpoint = "lightLogin";
    public static String captchaEndpoint = "captcha";
    public static String sendSmsEndpoint = "sendSMS";
    public static String getRememberMeInformationEndpoint = "getRememberMeInformation";
    public static String getAppConfigEndpoint = "getAppConfig";
    public static String decideLoginTypeEndpoint = "decideLoginType";
    public static String invalidateTokenEndpoint = "invalidateToken";
    public static String sendOtpEndpoint = "sendOTP";
    public static String verifyOtpEndpoint = "verifyOTP";
    public static String sendEmailEndpoint = "sendEmail";
    public static String verifyEmailEndpoint = "verifyEmail";
}
