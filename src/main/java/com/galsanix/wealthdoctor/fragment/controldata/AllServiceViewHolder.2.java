package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.TextView;

/**
 * Cached row views for AllServiceAdapter, stored in each row's tag.
 */
final class AllServiceViewHolder {
    public TextView content;
    final SugarActivity activity;

    AllServiceViewHolder(SugarActivity activity) {
        this.activity = activity;
    }
}
