/*
 * Base for an animated indicator that draws onto a View it holds only weakly and drives a list of
 * animators. Subclasses supply draw and createAnimators. initAnimators must run before
 * dispatchEvent has any effect, and dispatchEvent then starts, cancels or ends the stored
 * animators. Size and redraw requests go through the view and fall back to 0 or nothing once it is
 * unset or collected.
 */
package com.wang.avi.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class Indicator {
    /**
     * Weak so the indicator does not keep the view alive; every accessor checks it for null again.
     */
    private WeakReference<View> viewRef;
    private List<Animator> animators;

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();

    public void setView(View view) {
        viewRef = new WeakReference<>(view);
    }

    public View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public int getWidth() {
        return getView() != null ? getView().getWidth() : 0;
    }

    public int getHeight() {
        return getView() != null ? getView().getHeight() : 0;
    }

    public void invalidateView() {
        if (getView() != null) {
            // postInvalidate may be called off the UI thread, which suits animator update
            // callbacks.
            getView().postInvalidate();
        }
    }

    public void initAnimators() {
        animators = createAnimators();
    }

    // Starts, ends or cancels every animator according to its current started state
    public void dispatchEvent(AnimationEvent event) {
        if (animators == null) {
            return;
        }
        for (int i = 0, size = animators.size(); i < size; i++) {
            Animator animator = animators.get(i);
            boolean started = animator.isStarted();
            switch (event) {
                case START:
                    if (!started) {
                        animator.start();
                    }
                    break;
                case CANCEL:
                    if (started) {
                        animator.cancel();
                    }
                    break;
                case END:
                    if (started) {
                        animator.end();
                    }
                    break;
            }
        }
    }
}
