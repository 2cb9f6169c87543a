package com.galsanix.wealthdoctor.disease;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so recycled rows skip findViewById lookups.
 */
public final class FindDiseaseItemStartDescActivity1$ViewHolder {

	public TextView textView1;
	public ImageView imageView1;
	final FindDiseaseItemStartDescActivity1 activity;

	public FindDiseaseItemStartDescActivity1$ViewHolder(FindDiseaseItemStartDescActivity1 activity) {
		this.activity = activity;
	}
}
