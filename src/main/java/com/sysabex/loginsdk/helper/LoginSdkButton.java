package com.sysabex.loginsdk.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.config.SdkConfig;

/**
 * Button whose typeface and text color come from SdkConfig when it is built.
 */
public class LoginSdkButton extends AppCompatButton {


    public LoginSdkButton(Context context) {
        this(context, null);
    }

    public LoginSdkButton(Context context, AttributeSet attrs) {
        // Passing lsdkButtonStyle lets a host theme style every instance through one attribute.
        this(context, attrs, R.attr.lsdkButtonStyle);
    }

    public LoginSdkButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in the layout editor, so previews never read SdkConfig or load fonts.
        if (!isInEditMode()) {
            setCustomFont(context, attrs, defStyle);
            applyTextColor();
        }
    }

    /**
     * Applies text color from SDK configuration to the button.
     */
    private void applyTextColor() {
        SdkConfig config = SdkConfig.getInstance();
        setTextColor(config.getPageTextColor());
    }

    /**
     * Applies custom font from SDK config or attributes.
     * Falls back to the default demi font if no custom font is found.
     *
     * @param context Application context
     * @param attrs AttributeSet
     * @param defStyle Style resource
     */
    public void setCustomFont(Context context, AttributeSet attrs, int defStyle) {
        // Fallback order: configured font family, then XML or style attributes, then the bundled
        // demi font, unlike the medium font used by the text views. If all yield null, the
        // inherited typeface stays.
        Typeface tf = null;
        String font = SdkConfig.getInstance().getFontPath();

        if (!TextUtils.isEmpty(font)) {
            tf = TypefaceUtil.getTypeface(context, font, true);
        }
        if (tf == null) {
            tf = TypefaceUtil.getTypefaceFromAttributes(context, attrs, defStyle);
        }
        if (tf == null) {
            String defaultFont = context.getString(R.string.lsdk_font_sysabex_satura_demi);
            tf = TypefaceUtil.getTypeface(context, defaultFont, false);
        }
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
