package com.sysabex.loginsdk.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.config.SdkConfig;

/**
 * Custom EditText with dynamic font support based on the client's requested font name.
 *
 */
public class LoginSDKFontEdittext extends AppCompatEditText {

    public LoginSDKFontEdittext(Context context) {
        this(context, null);
    }

    public LoginSDKFontEdittext(Context context, AttributeSet attrs) {
        // Passing lsdkEditTextStyle lets a host theme style every instance through one attribute.
        this(context, attrs, R.attr.lsdkEditTextStyle);
    }

    public LoginSDKFontEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in the layout editor, so previews never read SdkConfig or load fonts.
        if (!isInEditMode()) {
            setCustomFont(context, attrs, defStyle);
            applyTextColor();
        }
    }

    /**
     * Apply text color and background based on SDK configuration.
     */
    private void applyTextColor() {
        SdkConfig config = SdkConfig.getInstance();
        setTextColor(config.getPageTextColor());
        // This runs after super, so it replaces any background set in XML with SdkConfig's
        // disabled-background drawable.
        setBackgroundDrawable(config.getDisabledBackground());
    }

    /**
     * Set custom font based on the client's requested font name.
     *
     * @param context Application context
     * @param attrs Attribute set from XML
     * @param defStyle Default style resource ID
     */
    public void setCustomFont(Context context, AttributeSet attrs, int defStyle) {
        // Fallback order: configured font family, then XML or style attributes, then the bundled
        // medium font. An empty configured name skips the first step.
        Typeface tf = null;
        String font = SdkConfig.getInstance().getFontPath();

        if (!TextUtils.isEmpty(font)) {
            tf = TypefaceUtil.getTypeface(context, font, true);
        }

        if (tf == null) {
            tf = TypefaceUtil.getTypefaceFromAttributes(context, attrs, defStyle);
        }

        if (tf == null) {
            int fontId = R.string.lsdk_font_sysabex_satura_medium;
            String defaultFont = context.getString(fontId);
            tf = TypefaceUtil.getTypeface(context, defaultFont, false);
        }

        if (tf != null) {
            setTypeface(tf);
        }
    }
}
