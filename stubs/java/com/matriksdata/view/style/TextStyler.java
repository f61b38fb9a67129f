package com.matriksdata.view.style;

import android.content.Context;
import android.widget.TextView;

import com.matriksdata.view.fonts.FontHelper;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): styles a text view (the
 * app's font and a size) after a TextStyle.
 */
public class TextStyler {

    public static void applyStyle(Context context, TextView view, TextStyle style) {
        FontHelper.apply(context, view, style.typefaceStyle, style.sizeSp);
    }
}
