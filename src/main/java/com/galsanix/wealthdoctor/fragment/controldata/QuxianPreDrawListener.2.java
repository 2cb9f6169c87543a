package com.galsanix.wealthdoctor.fragment.controldata;

import android.view.ViewTreeObserver;

import com.galsanix.wealthdoctor.util.EntityUtil;

class QuxianPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SelfBloodPressureFragment fragment;

    QuxianPreDrawListener(SelfBloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Publishes the measured height of quxian as EntityUtil.lineviewheight before each draw.
     * Returning true lets the draw go ahead.
     */
    public boolean onPreDraw() {
        int circlewidth = fragment.quxian.getMeasuredHeight();
        fragment.quxian.getMeasuredWidth();
        EntityUtil.lineviewheight = circlewidth;
        return true;
    }
}
