/*
 * Caches a row's image and text views so ImageInfoAdapter finds them once per inflated row and
 * reuses them through the view's tag.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageInfoViewHolder {
    ImageView careimage;
    TextView usernameview;
    TextView tipnameview;
    TextView tipflag;
    private TextView ageview;
    private TextView nameview;
    private TextView locationview;
    final SugarCurrenrFragment fragment;

    public ImageInfoViewHolder(SugarCurrenrFragment fragment) {
        this.fragment = fragment;
    }

}
