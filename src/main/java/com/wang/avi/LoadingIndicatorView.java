/*
 * Draws a bar-scale loading animation: the view owns one indicator and a white fill paint,
 * registers itself with the indicator, and passes every draw to it. The indicator's animators are
 * built once, on first attach, and then started or cancelled to follow attachment and visibility.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wang.avi.indicator.AnimationEvent;
import com.wang.avi.indicator.BarScaleIndicator;
import com.wang.avi.indicator.Indicator;

/**
 * Host view of a BarScaleIndicator: it draws the bars and runs their animators while shown.
 */
public class LoadingIndicatorView extends View {

    private final Indicator indicator = new BarScaleIndicator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * False until first attach; until then setVisibility sends no event, as there are no animators
     * to start.
     */
    private boolean animatorsReady;

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        indicator.setView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animatorsReady) {
            indicator.initAnimators();
            animatorsReady = true;
        }
        // A view attached while hidden gets CANCEL, so its bars stay still until it is made
        // visible.
        indicator.dispatchEvent(getVisibility() == VISIBLE ? AnimationEvent.START : AnimationEvent.CANCEL);
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.dispatchEvent(AnimationEvent.CANCEL);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (animatorsReady)
            indicator.dispatchEvent(visibility == VISIBLE ? AnimationEvent.START : AnimationEvent.CANCEL);
    }
}
