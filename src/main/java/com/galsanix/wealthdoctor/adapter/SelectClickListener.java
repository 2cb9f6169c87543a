package com.galsanix.wealthdoctor.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

class SelectClickListener implements View.OnClickListener {
	private final ImageView select;
	private final ImageView image;
	private final String item;
	final PhotoAdapter activity;

	SelectClickListener(PhotoAdapter photoAdapter, String item, ImageView mSelect, ImageView mImageView) {
		this.activity = photoAdapter;
		this.item = item;
		this.select = mSelect;
		this.image = mImageView;
	}

	@Override
	public void onClick(View v) {
		// 已经选择过该图片
		if (activity.mSelectedImage.contains(activity.mDirPath + "/" + item)) {
			activity.mSelectedImage.remove(activity.mDirPath + "/" + item);
			select.setImageResource(2130837615);
			image.setColorFilter(null);
		} else
		// 未选择该图片
		{
			activity.mSelectedImage.add(activity.mDirPath + "/" + item);
			select.setImageResource(2130837617);
			image.setColorFilter(Color.parseColor("#77000000"));
		}
	}
}
