package com.matriksdata.view.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): sets a text view's typeface
 * (the app's font from assets, or the default one when the asset is missing) and size.
 */
public class FontHelper {

    public static final String FONT_PATH = "fonts/Roboto-Regular.ttf";

    private static final Map<String, Typeface> loaded = new HashMap<String, Typeface>();

    public static void applyFont(Context context, TextView view, FontStyle style) {
        apply(context, view, style.typefaceStyle, style.sizeSp);
    }

    /** Sets the app font in the given typeface style, and the size in sp; never throws. */
    public static void apply(Context context, TextView view, int typefaceStyle, float sizeSp) {
        if (view == null) {
            return;
        }
        view.setTypeface(Typeface.create(typeface(context), typefaceStyle));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    private static synchronized Typeface typeface(Context context) {
        Typeface typeface = loaded.get(FONT_PATH);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                Log.w("FontHelper", "no font " + FONT_PATH + ", using the default");
                typeface = Typeface.DEFAULT;
            }
            loaded.put(FONT_PATH, typeface);
        }
        return typeface;
    }
}
