/*
 * Draws a white ring with a white pie wedge inside it. setProgress clamps the value and calls
 * invalidate, so onDraw repaints with the new share.
 */
package com.galvevan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress pin: a ring with the done share (0-100) filled as a pie. ProgressController
 * drives it while a reply is awaited.
 */
public class PinProgressButton extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public PinProgressButton(Context context) {
        this(context, null);
    }

    public PinProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4);
        ringPaint.setColor(Color.WHITE);
        piePaint.setColor(Color.WHITE);
    }

    public void setProgress(int percent) {
        // Clamped, so 150 draws a full circle and -5 draws nothing.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by the stroke width keeps the 4 px ring inside the view edges.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise, and useCenter true closes
        // it into a pie. At 25 the sweep is 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / 100, true, piePaint);
    }
}
