/*
 * Binds file names of one folder to grid cells that load the image from the folder path and can be
 * toggled as selected. Selections are full paths kept in a static list, shared by every
 * PhotoAdapter instance, so they survive rebinding and folder changes.
 */
package com.galsanix.wealthdoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.view.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class PhotoAdapter extends CommonAdapter<String> {
	public PhotoAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
	}

	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * 文件夹路径
	 */
	String mDirPath;

	@Override
	public void convert(final ViewHolder helper, final String item) {
		// Rows are reused, so the placeholder and unselected mark are set first; otherwise a
		// recycled cell would briefly show its previous image or mark.
		helper.setImageResource(R.id.id_item_image, R.drawable.icon_photo_normal);
		// 未选中标记
		helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
		// The full path is the folder path, "/" and the item, for example "/sdcard/DCIM" and
		// "a.jpg" give "/sdcard/DCIM/a.jpg".
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		// A reused cell may still carry the dimming filter from a selected item, so it is cleared
		// before the check below.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new SelectClickListener(this, item, mSelect, mImageView));
		// 已经选择过的图片，显示出选择过的效果
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			// 选中标记
			mSelect.setImageResource(R.drawable.pictures_selected);
			// A translucent black filter dims the selected image, the same look
			// SelectClickListener applies on a tap.
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

}
