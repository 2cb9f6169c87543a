/*
 * Toggles one cell's image in or out of PhotoAdapter's static selection list, keyed by the folder
 * path, "/" and the file name. It updates the check mark and dimming filter to match, using the
 * same key and look that convert uses to restore state on rebinding.
 */
package com.galsanix.wealthdoctor.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.galsanix.wealthdoctor.R;

class SelectClickListener implements View.OnClickListener {
	private final ImageView select;
	private final ImageView image;
	private final String item;
	final PhotoAdapter adapter;

	SelectClickListener(PhotoAdapter photoAdapter, String item, ImageView mSelect, ImageView mImageView) {
		this.adapter = photoAdapter;
		this.item = item;
		this.select = mSelect;
		this.image = mImageView;
	}

	@Override
	public void onClick(View v) {
		// 已经选择过该图片
		if (adapter.mSelectedImage.contains(adapter.mDirPath + "/" + item)) {
			adapter.mSelectedImage.remove(adapter.mDirPath + "/" + item);
			select.setImageResource(R.drawable.picture_unselected);
			image.setColorFilter(null);
		} else
		// 未选择该图片
		{
			// The contains check above keeps each path in the list at most once through this
			// listener.
			adapter.mSelectedImage.add(adapter.mDirPath + "/" + item);
			select.setImageResource(R.drawable.pictures_selected);
			image.setColorFilter(Color.parseColor("#77000000"));
		}
	}
}
