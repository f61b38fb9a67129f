package com.sysabex.loginsdk.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The serialized names must match the JSON keys exactly, including the "remeberme" spelling.
 */
public class LoginPageTexts {
    @SerializedName("loginpage.remeberme.hint")
    private String hint;
    
    @SerializedName("loginpage.remeberme.text")
    private String text;
    
    public String getHint() {
        return hint;
    }
    
    /**
     * Returns "Beni Hatırla" when text is null or empty, otherwise the text field.
     */
    public String getText(){
        String defaultText = "Beni Hatırla";
        return TextUtils.isEmpty(text) ? defaultText : text;
    }
}
