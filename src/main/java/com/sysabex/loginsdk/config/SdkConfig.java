/*
 * Keeps the login SDK's shared settings and per-login state in one lazily created instance that
 * every caller reaches through getInstance. It holds service values such as the auth token,
 * session id, client id and text flags, plus page colors, drawables, header and footer icons and
 * the toggles for shown auth options. The light-login listeners write the session id, auth token
 * and masked msisdn here and read the auth token and loginForce back.
 */
package com.sysabex.loginsdk.config;

import android.graphics.drawable.GradientDrawable;

import com.sysabex.loginsdk.helper.LoginFlow;

public class SdkConfig {

    /**
     * Null until the first getInstance call.
     */
    private static SdkConfig instance;

    //------------------- Service Data --------------------
    private String directLogin;
    /**
     * Written by LightLoginResponseListener on a code "0" reply and read by the fallback and
     * remember-me listeners as the token they return.
     */
    private String authToken;
    private String clientId;
    private String lastErrorCode;
    /**
     * Set by LightLoginResponseListener only while null, so the first reply's id sticks until
     * reset.
     */
    private String sessionId;
    /**
     * Starts as NON_LOGIN; the activity's AppConfigListener sets it from the loginType of the
     * getAppConfig reply.
     */
    private LoginFlow loginMode = LoginFlow.NON_LOGIN;
    /**
     * Stays "TEST" unless setEnvironment changes it; reset leaves it alone.
     */
    private String environment = "TEST";
    /**
     * Held as text; the listeners turn it into a flag with Boolean.valueOf, so only "true" in any
     * letter case forces mode-based login and null counts as false.
     */
    private String loginForce;
    /**
     * Held as text rather than a boolean, like loginForce and hidePreloader, so callers parse it
     * themselves.
     */
    private String disableLightLogin;
    private String chainId;

    //------------------ Login Page Data ------------------
    private String deviceId;
    private String freeText;
    private String headerTitle;
    /**
     * These ints, like the drawable ids further down, stay 0 until their setters run.
     */
    private int pageBackgroundColor;
    private int headerBackgroundColor;
    private int headerTextBackgroundColor;
    private int pageTextColor;
    private int buttonTextColor;
    private int headerTextColor;

    /**
     * The getters return these same objects, not copies, and for the last two use the shorter
     * names getPressedBackground and getDisabledBackground.
     */
    private GradientDrawable buttonBackground;
    private GradientDrawable buttonDisabledBackground;
    private GradientDrawable buttonPressedBackground;

    private int buttonPressedTextColor;

    //------------------ Header Data ----------------------
    private int exitButtonDrawable;
    private int backButtonDrawable;
    /**
     * Set from the light-login reply and cleared by reset together with encryptedMsisdn.
     */
    private String maskedMsisdn;
    private String encryptedMsisdn;

    //------------------ Footer Data ----------------------
    private int checkedCheckBoxButtonDrawable;
    private int uncheckedCheckBoxButtonDrawable;
    private String lastErrorMessage;
    private int logoDrawable;
    private int captchaButtonDrawable;

    //------------------ Shown Auth Methods ---------------
    private Boolean showLoginCaptcha;
    private Boolean rememberMeChecked;
    private Boolean showNonSysabexInfo;
    private Boolean showChangePasswordCaptcha;
    private Boolean skip3gRememberMeScreen;
    /**
     * Null until setLoginPageTexts runs; once set, LoginPageTexts.getText supplies its own default
     * when its text is empty.
     */
    private LoginPageTexts loginPageTexts;
    private String hidePreloader;

    /**
     * Stays 0 until set, which as a color is fully transparent.
     */
    private int hintTextColor;
    /**
     * Stored and returned unchanged; reset leaves clientSecret and rememberMeToken in place.
     */
    private String clientSecret;
    private String rememberMeToken;

    private String fontPath;

    /**
     * Creates the instance on the first call; later calls return that same object, so a value set
     * anywhere is seen by every caller.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /**
     * Clears only the error, session, token and msisdns. Client id, loginForce, colors and enabled
     * flags keep their values.
     */
    public void reset() {
        // Works on the static instance, so getInstance must have run first; with instance still
        // null this line throws.
        instance.setLastErrorCode(null);
        instance.setLastErrorMessage(null);
        instance.setSessionId(null);
        instance.setAuthToken(null);
        instance.setMaskedMsisdn(null);
        instance.setEncryptedMsisdn(null);
    }

    //------------------ Getters - Setters ----------------
    public String getEnvironment() {
        return environment;
    }

    /**
     * Replaces the "TEST" default; any string is accepted without checking.
     */
    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * A null here makes the fallback listener return null as the token.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getLoginForce() {
        return loginForce;
    }

    /**
     * Keeps the raw text; a value such as "yes" later reads as false.
     */
    public void setLoginForce(String loginForce) {
        this.loginForce = loginForce;
    }

    public String getDisableLightLogin() {
        return disableLightLogin;
    }

    public void setDisableLightLogin(String disableLightLogin) {
        this.disableLightLogin = disableLightLogin;
    }

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public int getPageBackgroundColor() {
        return pageBackgroundColor;
    }

    public void setPageBackgroundColor(int pageBackgroundColor) {
        this.pageBackgroundColor = pageBackgroundColor;
    }

    public int getPageTextColor() {
        return pageTextColor;
    }

    public void setPageTextColor(int pageTextColor) {
        this.pageTextColor = pageTextColor;
    }

    public int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public int getHeaderTextBackgroundColor() {
        return headerTextBackgroundColor;
    }

    public void setHeaderTextBackgroundColor(int headerTextBackgroundColor) {
        this.headerTextBackgroundColor = headerTextBackgroundColor;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public GradientDrawable getButtonBackground() {
        return buttonBackground;
    }

    public void setButtonBackground(GradientDrawable buttonBackground) {
        this.buttonBackground = buttonBackground;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public GradientDrawable getPressedBackground() {
        return buttonPressedBackground;
    }

    public void setPressedBackground(GradientDrawable buttonPressedBackground) {
        this.buttonPressedBackground = buttonPressedBackground;
    }

    public int getPressedTextColor() {
        return buttonPressedTextColor;
    }

    public void setPressedTextColor(int buttonPressedTextColor) {
        this.buttonPressedTextColor = buttonPressedTextColor;
    }

    public GradientDrawable getDisabledBackground() {
        return buttonDisabledBackground;
    }

    public void setDisabledBackground(GradientDrawable buttonDisabledBackground) {
        this.buttonDisabledBackground = buttonDisabledBackground;
    }

    public Boolean isRememberMeChecked() {
        return rememberMeChecked;
    }

    /**
     * Passing null restores the unset state that isRememberMeChecked then returns.
     */
    public void setRememberMeChecked(Boolean rememberMeChecked) {
        this.rememberMeChecked = rememberMeChecked;
    }

    public Boolean isShowNonSysabexInfo() {
        return showNonSysabexInfo;
    }

    public void setShowNonSysabexInfo(Boolean showNonSysabexInfo) {
        this.showNonSysabexInfo = showNonSysabexInfo;
    }

    public Boolean isShowLoginCaptcha() {
        return showLoginCaptcha;
    }

    public void setShowLoginCaptcha(Boolean showLoginCaptcha) {
        this.showLoginCaptcha = showLoginCaptcha;
    }

    public Boolean isShowChangePasswordCaptcha() {
        return showChangePasswordCaptcha;
    }

    public void setShowChangePasswordCaptcha(Boolean showChangePasswordCaptcha) {
        this.showChangePasswordCaptcha = showChangePasswordCaptcha;
    }

    //---------------------- Header Data -----------------------------
    public String getMaskedMsisdn() {
        return maskedMsisdn;
    }

    public void setMaskedMsisdn(String maskedMsisdn) {
        this.maskedMsisdn = maskedMsisdn;
    }

    //---------------------- Footer Data -----------------------------
    public void setLastErrorMessage(String lastErrorMessage) {
        // reset clears this message together with lastErrorCode.
        this.lastErrorMessage = lastErrorMessage;
    }

    public String getLastErrorCode() {
        return lastErrorCode;
    }

    public void setLastErrorCode(String lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Accepts null, which reset uses so the next light-login reply stores a fresh id.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getExitButtonDrawable() {
        return exitButtonDrawable;
    }

    public void setExitButtonDrawable(int exitButtonDrawable) {
        this.exitButtonDrawable = exitButtonDrawable;
    }

    public int getBackButtonDrawable() {
        return backButtonDrawable;
    }

    public void setBackButtonDrawable(int backButtonDrawable) {
        this.backButtonDrawable = backButtonDrawable;
    }

    public int getCheckedCheckBoxButtonDrawable() {
        return checkedCheckBoxButtonDrawable;
    }

    public void setCheckedCheckBoxButtonDrawable(int checkedCheckBoxButtonDrawable) {
        this.checkedCheckBoxButtonDrawable = checkedCheckBoxButtonDrawable;
    }

    public void setUncheckedCheckBoxButtonDrawable(int uncheckedCheckBoxButtonDrawable) {
        this.uncheckedCheckBoxButtonDrawable = uncheckedCheckBoxButtonDrawable;
    }

    public int getUncheckedCheckBoxButtonDrawable() {
        return uncheckedCheckBoxButtonDrawable;
    }

    public int getLogoDrawable() {
        return logoDrawable;
    }

    public void setLogoDrawable(int logoDrawable) {
        this.logoDrawable = logoDrawable;
    }

    public int getCaptchaButtonDrawable() {
        return captchaButtonDrawable;
    }

    public void setCaptchaButtonDrawable(int captchaButtonDrawable) {
        this.captchaButtonDrawable = captchaButtonDrawable;
    }

    /**
     * Not touched by reset, so it carries over between logins.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public String getDirectLogin() {
        return directLogin;
    }

    public void setDirectLogin(String directLogin) {
        this.directLogin = directLogin;
    }

    public Boolean isSkip3gRememberMeScreen() {
        return skip3gRememberMeScreen;
    }

    /**
     * Null is accepted and is then what isSkip3gRememberMeScreen returns.
     */
    public void setSkip3gRememberMeScreen(Boolean skip3gRememberMeScreen) {
        this.skip3gRememberMeScreen = skip3gRememberMeScreen;
    }

    /**
     * Returns null until set, so callers check it before calling getText or getHint.
     */
    public LoginPageTexts getLoginPageTexts() {
        return loginPageTexts;
    }

    public void setLoginPageTexts(LoginPageTexts loginPageTexts) {
        this.loginPageTexts = loginPageTexts;
    }

    public String getHidePreloader() {
        return hidePreloader;
    }

    /**
     * Stored as text, not parsed here.
     */
    public void setHidePreloader(String hidePreloader) {
        this.hidePreloader = hidePreloader;
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public void setHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;
    }

    public String getEncryptedMsisdn() {
        return encryptedMsisdn;
    }

    /**
     * Cleared by reset along with maskedMsisdn.
     */
    public void setEncryptedMsisdn(String encryptedMsisdn) {
        this.encryptedMsisdn = encryptedMsisdn;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getRememberMeToken() {
        return rememberMeToken;
    }

    /**
     * The parameter named url is stored as the rememberMeToken value as is.
     */
    public void setRememberMeToken(String url) {
        this.rememberMeToken = url;
    }

    public LoginFlow getLoginMode() {
        return loginMode;
    }

    /**
     * Replaces the NON_LOGIN start value; reset does not restore it.
     */
    public void setLoginMode(LoginFlow loginMode) {
        this.loginMode = loginMode;
    }

    public String getFontPath() {
        return fontPath;
    }

    /**
     * No check or loading happens here; the path is stored as given.
     */
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }
}
