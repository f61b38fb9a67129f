/*
 * Checkbox that styles itself from the SDK configuration: at construction it picks a typeface and
 * sets the configured page text color, skipping both in the layout editor.
 */
package com.sysabex.loginsdk.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.config.SdkConfig;

public class LoginSDKFontCheckBox extends AppCompatCheckBox {


    public LoginSDKFontCheckBox(Context context) {
        this(context, null);
    }

    public LoginSDKFontCheckBox(Context context, AttributeSet attrs) {
        // Passes the SDK's own checkbox style attribute as the default, so a theme can set
        // lsdkCheckBoxStyle.
        this(context, attrs, R.attr.lsdkCheckBoxStyle);
    }

    public LoginSDKFontCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In layout preview this is true, so the preview skips the SDK configuration.
        if (!isInEditMode()) {
            setCustomFont(context, attrs, defStyle);
            applyTextColor();
        }
    }

    /**
     * Apply text color to the checkbox.
     */
    private void applyTextColor() {
        SdkConfig config = SdkConfig.getInstance();
        setTextColor(config.getPageTextColor());
    }

    /**
     * Loads and applies the custom font for the checkbox.
     *
     * @param context Application context
     * @param attrs View attributes
     * @param defStyle Default style attribute
     */
    public void setCustomFont(Context context, AttributeSet attrs, int defStyle) {
        Typeface tf = null;
        String font = SdkConfig.getInstance().getFontPath();

        // Font choice runs in three steps, each tried only while no typeface is found: configured
        // font path, then the XML attributes, then the bundled medium font.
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

        // If all three steps return null, the checkbox keeps the typeface set by its style.
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
