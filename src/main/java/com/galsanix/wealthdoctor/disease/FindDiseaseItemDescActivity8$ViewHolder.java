package com.galsanix.wealthdoctor.disease;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so recycled rows skip findViewById lookups.
 */
public final class FindDiseaseItemDescActivity8$ViewHolder {

	public TextView textView1;
	public ImageView imageView1;
	final FindDiseaseItemDescActivity8 activity;

	public FindDiseaseItemDescActivity8$ViewHolder(FindDiseaseItemDescActivity8 activity) {
		this.activity = activity;
	}
}
