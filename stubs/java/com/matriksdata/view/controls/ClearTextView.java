package com.matriksdata.view.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): a plain text view used as a
 * flat, clickable text button in layouts.
 */
public class ClearTextView extends TextView {

    public ClearTextView(Context context) {
        super(context);
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
