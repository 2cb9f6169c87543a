/*
 * Holds one grid row's image view and selection-mark view, so ImageInfoAdapter can reuse rows
 * without repeated findViewById lookups.
 */
package com.galsanix.wealthdoctor;

import android.widget.ImageView;
import android.widget.TextView;

public class PhotoViewHolder {

	final PhotoActivity activity;
	
	public PhotoViewHolder(PhotoActivity photoActivity) {
		super();
		this.activity = photoActivity;
	}

	/**
	 * imageView shows the drawable; imageView1 is the check mark.
	 */
	ImageView imageView,imageView1;
	private TextView usernameview, nameview;
	private TextView tipnameview;
	private TextView tipflag;// 标志位
	private TextView ageview;
	private TextView locationview;

}
