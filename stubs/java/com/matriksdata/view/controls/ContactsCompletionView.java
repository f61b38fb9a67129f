package com.matriksdata.view.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): a token field on the served
 * tokenautocomplete library. Each chosen object shows as a token with its toString() text; typed
 * text that matches no suggestion makes no token.
 */
public class ContactsCompletionView extends TokenCompleteTextView<Object> {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Object object) {
        TextView token = new TextView(getContext());
        token.setText(String.valueOf(object));
        token.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        token.setPadding(pad, 0, pad, 0);
        return token;
    }

    @Override
    protected Object defaultObject(String completionText) {
        return null;
    }
}
