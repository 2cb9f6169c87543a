package com.galsanix.wealthdoctor.disease;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so recycled rows skip findViewById lookups.
 */
public final class FindDiseaseItemDescActivity7$ViewHolder {

	public TextView textView1;
	public ImageView imageView1;
	final FindDiseaseItemDescActivity7 activity;

	public FindDiseaseItemDescActivity7$ViewHolder(FindDiseaseItemDescActivity7 activity) {
		this.activity = activity;
	}
}
