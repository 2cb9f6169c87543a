/*
 * Feeds PhotoActivity's grid with ImageInfo items, drawing each item's drawable and showing a
 * check mark only on the selected one. Its own list is the one read and written by add, clear,
 * getCount and getItem.
 */
package com.galsanix.wealthdoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galsanix.wealthdoctor.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

class ImageInfoAdapter extends ArrayAdapter<ImageInfo> {
	final PhotoActivity  activity;
	private Context context;
	private List<ImageInfo> objects;

	private int textViewResourceId;

	public ImageInfoAdapter(PhotoActivity photoActivity, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = photoActivity;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		// A null list is replaced with an empty one, as PhotoActivity passes null and then fills
		// the adapter through add.
		this.objects = (objects == null ? new ArrayList() : objects);
	}

	@Override
	public void add(ImageInfo imageInfo) {
		// Nothing is redrawn here, so callers call notifyDataSetChanged after adding, as initdata
		// does.
		objects.add(imageInfo);
	}

	@Override
	public void clear() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}
	@Override
	public ImageInfo getItem(int position) {
		return objects.get(position);
	}
	@Override
	public View getView(final int position, View rowView, final ViewGroup parent) {
		PhotoViewHolder viewHolder = null;
		// Only new rows are inflated and given a holder; reused rows carry their holder in the
		// tag, so both views are reset below for every position.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(textViewResourceId, null);
			viewHolder = new PhotoViewHolder(activity);
			viewHolder.imageView = (ImageView) rowView.findViewById(R.id.iv_image);
			viewHolder.imageView1 = (ImageView) rowView.findViewById(R.id.iv_select);
			rowView.setTag(viewHolder);
		}else{
			viewHolder = (PhotoViewHolder) rowView.getTag();
		}
		ImageInfo item = getItem(position);
		viewHolder.imageView.setImageResource(item.getImageId());
		// 选中的项显示选中标记
		if (item.isSelected()) {
			viewHolder.imageView1.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imageView1.setVisibility(View.GONE);
		}
		
		return rowView;
	}

}
