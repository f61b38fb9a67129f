/*
 * Draws six rounded bars side by side, each scaled by its own entry in scales. createAnimators
 * builds six endlessly repeating animators with different durations and delays; their update
 * listeners write into scales and request a redraw, so the bars pulse out of step.
 */
package com.wang.avi.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class BarScaleIndicator extends Indicator {

    /**
     * One scale factor per bar, indexed like the loop in draw and written by the animators' update
     * listeners.
     */
    float[] scales = {1, 1, 1, 1, 1, 1};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float width = getWidth() / 12;
        float centerY = getHeight() / 2;
        for (int i = 0; i < 6; i++) {
            canvas.save();
            // With a 120-pixel-wide view, width is 10 and bar i is centered at 20i + 15, so the
            // bars sit at 15, 35 up to 115 and the last one ends at the right edge.
            canvas.translate(2 * i * width + 2 * width - width / 2, centerY);
            canvas.scale(scales[i], scales[i]);
            // Before scaling, each bar spans 80 percent of the view height, centered vertically.
            canvas.drawRoundRect(new RectF(-width / 2, -getHeight() / 2.5f, width / 2, getHeight() / 2.5f), 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        long[] durations = { 1260, 430, 1010, 730, 580, 1080 };
        long[] delays = { 770, 290, 280, 740, 290, 760 };
        for (int i = 0; i < 6; i++) {
            // Each bar shrinks to 0.4 and returns to full size once per cycle.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scaleAnim.setDuration(durations[i]);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ScaleUpdateListener(this, i));
            // Started as it is built, so a later dispatchEvent(START) finds it already started and
            // skips it.
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
