package com.matriksdata.view.fonts;

import android.graphics.Typeface;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): the text styles the app
 * applies through FontHelper, each a typeface style and a size in sp.
 */
public enum FontStyle {
    MESSAGE(Typeface.NORMAL, 22),
    CONTACT(Typeface.NORMAL, 20),
    CONTACT_TEXT(Typeface.NORMAL, 18),
    CONTACT_LAST_NAME(Typeface.BOLD, 20),
    QUESTION_TEXT(Typeface.NORMAL, 20),
    LICENCE(Typeface.NORMAL, 14);

    final int typefaceStyle;
    final float sizeSp;

    FontStyle(int typefaceStyle, float sizeSp) {
        this.typefaceStyle = typefaceStyle;
        this.sizeSp = sizeSp;
    }
}
