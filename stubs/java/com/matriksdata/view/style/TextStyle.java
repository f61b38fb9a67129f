package com.matriksdata.view.style;

import android.graphics.Typeface;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): the text styles the app
 * applies through TextStyler, each a typeface style and a size in sp.
 */
public enum TextStyle {
    HEADER(Typeface.BOLD, 16),
    VALUE(Typeface.NORMAL, 16),
    titleStyle(Typeface.BOLD, 18),
    detailStyle(Typeface.NORMAL, 14),
    RESULT_TEXT(Typeface.NORMAL, 18);

    final int typefaceStyle;
    final float sizeSp;

    TextStyle(int typefaceStyle, float sizeSp) {
        this.typefaceStyle = typefaceStyle;
        this.sizeSp = sizeSp;
    }
}
