/*
 * Binds each CBoxInfo in the fragment's list to a recycled grid cell holding one CheckBox. Each
 * cell gets a FamilyCheckedChangeListener for its position, so taps update the shared list and
 * refresh the grid.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.CBoxInfo;

import java.util.ArrayList;
import java.util.List;

class FamilyGridListAdapter extends ArrayAdapter<CBoxInfo> {
	final FamilyFragment fragment;
	Context context;
	int resource;
	List<CBoxInfo> objects;

	public FamilyGridListAdapter(FamilyFragment fragment, Context context, int resource, List<CBoxInfo> objects) {
		super(context, resource, objects);
		this.fragment = fragment;
		this.context = context;
		this.resource = resource;
		// Keeps a reference to the caller's list, so getView reads the same CBoxInfo objects that
		// the fragment and the listener change.
		this.objects = objects == null ? new ArrayList<CBoxInfo>() : objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItemView = convertView;
		CheckBox cb = null;
		if (listItemView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// 获得子项布局
			listItemView = inflater.inflate(resource, parent, false);
			cb = (CheckBox) listItemView.findViewById(R.id.grid_cb);
			// The CheckBox is cached as the row's tag, so a recycled row skips findViewById.
			listItemView.setTag(cb);
		} else {
			cb = (CheckBox) listItemView.getTag();
		}
		CBoxInfo cBoxInfo = objects.get(position);
		cb.setText(cBoxInfo.getContent());
		// The row's listener belongs to the position it showed before; it must not hear this bind.
		cb.setOnCheckedChangeListener(null);
		if (cBoxInfo.isChecked()) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}
		// A fresh listener on every bind ties the box to its current position. Without it, a
		// reused row would report changes for the position it showed before.
		cb.setOnCheckedChangeListener(new FamilyCheckedChangeListener(fragment, position));
		return listItemView;
	}
}
