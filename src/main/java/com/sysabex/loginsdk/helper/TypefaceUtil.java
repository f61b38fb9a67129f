/*
 * Loads custom fonts from the app's assets and keeps them in a name-keyed cache inside a lazily
 * created singleton. getTypeface returns null for a null or empty name. getTypefaceFromAttributes
 * reads the lsdkCustomFont attribute and loads that file from assets/fonts. A font that fails to
 * load is logged and returned as null.
 */
package com.sysabex.loginsdk.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.sysabex.loginsdk.R;

import java.util.HashMap;

public final class TypefaceUtil {
    private static TypefaceUtil instance;

    /**
     * Keyed by the name exactly as passed, so a name first loaded with one path mode is returned
     * from the cache for the other mode too.
     */
    private HashMap<String, Typeface> typefaceCache;

    private TypefaceUtil() {
        typefaceCache = new HashMap<String, Typeface>();
    }

    private static TypefaceUtil getInstance() {
        if (instance == null) {
            instance = new TypefaceUtil();
        }
        return instance;
    }

    public static Typeface getTypeface(Context context, String typefaceName, boolean fullPathProvided) {
        return TextUtils.isEmpty(typefaceName) ? null :
                getInstance().loadTypeface(context, typefaceName, fullPathProvided);
    }

    public static Typeface getTypefaceFromAttributes(Context context, AttributeSet attrs, int resId) {
        Typeface typeface = null;
        // resId is passed as the default style attribute; recycle runs in finally so the
        // TypedArray is returned even if loading throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.lSdkFonts,
                resId, 0);
        try {
            String typefaceName = typedArray.getString(R.styleable.lSdkFonts_lsdkCustomFont);
            if(typefaceName != null) {
                typeface = TypefaceUtil.getTypeface(context, typefaceName, false);
            }
            return typeface;
        } finally {
            typedArray.recycle();
        }
    }

    private Typeface loadTypeface(Context c, String typefaceName, boolean fullPathProvided) {
        Typeface tf = typefaceCache.get(typefaceName);
        try {
            if (tf == null) {
                if(fullPathProvided)
                    tf = Typeface.createFromAsset(c.getResources().getAssets(), typefaceName);
                else
                    tf = Typeface.createFromAsset(c.getResources().getAssets(), "fonts/" + typefaceName);
                // Only successful loads are cached, so a missing font is retried from assets on
                // every call.
                typefaceCache.put(typefaceName, tf);
            }
        } catch (Exception e) {
            if(fullPathProvided)
                Log.e("TypefaceUtil", "Font not found in path : " + typefaceName);
            else
                Log.e("TypefaceUtil", "Fonts must be stored under assets/fonts and full file name must be provided : " + typefaceName);
            return null;
        }
        return tf;
    }
}
