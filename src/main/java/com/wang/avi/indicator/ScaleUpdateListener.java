package com.wang.avi.indicator;

import com.c.a.af;
import com.c.a.am;

/**
 * Copies each update into its bar's slot of scales and redraws. Values returned by j() must be
 * Float or the cast throws.
 */
class ScaleUpdateListener implements am {

    final BarScaleIndicator indicator;
    final int index;

    ScaleUpdateListener(BarScaleIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void a(af animator) {
        indicator.scales[index] = (Float) animator.j();
        indicator.invalidateView();
    }

}
