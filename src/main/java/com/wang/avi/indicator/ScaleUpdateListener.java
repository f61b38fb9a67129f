package com.wang.avi.indicator;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Copies each update into its bar's slot of scales and redraws. Values returned by getAnimatedValue() must be
 * Float or the cast throws.
 */
class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BarScaleIndicator indicator;
    final int index;

    ScaleUpdateListener(BarScaleIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        indicator.scales[index] = (Float) animator.getAnimatedValue();
        indicator.invalidateView();
    }

}
