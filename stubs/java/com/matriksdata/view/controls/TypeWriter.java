package com.matriksdata.view.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.EventObject;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): a text view that types its
 * text a few characters at a time on the UI thread and, once the whole text shows, calls its
 * ActionCompleteListener.
 */
public class TypeWriter extends TextView {

    private static final int CHARS_PER_STEP = 3;
    private static final long STEP_MS = 30;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActionCompleteListener listener;
    private CharSequence fullText = "";
    private int shown;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            shown = Math.min(fullText.length(), shown + CHARS_PER_STEP);
            setText(fullText.subSequence(0, shown));
            if (shown < fullText.length()) {
                handler.postDelayed(this, STEP_MS);
            } else if (listener != null) {
                listener.onActionFinish(new EventObject(TypeWriter.this));
            }
        }
    };

    public TypeWriter(Context context) {
        super(context);
    }

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeWriter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActionCompleteListener(ActionCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Starts typing text from its first character, dropping any typing still under way; the view
     * is only touched on the UI thread, whichever thread calls this.
     */
    public void animateText(CharSequence text) {
        handler.removeCallbacks(step);
        fullText = text == null ? "" : text;
        shown = 0;
        handler.post(step);
    }
}
