/*
 * Gson target for the getAppConfig reply. Gson fills fields by their names, so each field name
 * must match its JSON key. The code and session id that AppConfigListener reads are not declared
 * here and come from BaseResponse. Of the fields declared here, AppConfigListener reads only
 * chainId.
 */
package com.sysabex.loginsdk.service.response;

import com.sysabex.loginsdk.config.LoginPageTexts;

public class GetAppConfigResponse extends BaseResponse {
    private String chainId;
    private boolean skip3gRememberMeScreen;
    /**
     * Gson maps the key "isRememberMeChecked" to this field by its name; the setter is named
     * setIsRememberMeChecked to match it.
     */
    private boolean isRememberMeChecked;
    private boolean showNonSysabexInfo;
    /**
     * A nested JSON object deserialised as LoginPageTexts.
     */
    private LoginPageTexts properties;
    private String loginType;

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public boolean isSkip3gRememberMeScreen() {
        return skip3gRememberMeScreen;
    }

    public void setSkip3gRememberMeScreen(boolean skip3gRememberMeScreen) {
        this.skip3gRememberMeScreen = skip3gRememberMeScreen;
    }

    public boolean isRememberMeChecked() {
        return isRememberMeChecked;
    }

    public void setIsRememberMeChecked(boolean rememberMeChecked) {
        isRememberMeChecked = rememberMeChecked;
    }

    public boolean isShowNonSysabexInfo() {
        return showNonSysabexInfo;
    }

    public void setShowNonSysabexInfo(boolean showNonSysabexInfo) {
        this.showNonSysabexInfo = showNonSysabexInfo;
    }

    public LoginPageTexts getProperties() {
        return properties;
    }

    public void setProperties(LoginPageTexts properties) {
        this.properties = properties;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

}
