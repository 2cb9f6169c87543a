/*
 * Backs each WealthDealWayActivity list with the caller's WealthDesc list, which getCount, getItem
 * and getView read directly. The activity therefore refreshes a list by changing it and calling
 * notifyDataSetChanged. Rows are reused through a WealthDealWayViewHolder tag and show the type
 * and case in two text views.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.WealthDesc;

import java.util.ArrayList;
import java.util.List;

class WealthDealWayListViewAdapter extends ArrayAdapter<WealthDesc> {

	private Context context;
	private int resource;
	private List<WealthDesc> objects = new ArrayList<WealthDesc>();
	final WealthDealWayActivity activity;

	public WealthDealWayListViewAdapter(WealthDealWayActivity activity,
			Context context, int resource, List<WealthDesc> objects) {
		super(context, resource);
		this.activity = activity;
		this.context = context;
		this.resource = resource;
		// A null argument leaves the field at its own empty list; the activity passes wd and wd1,
		// so each adapter shares one of them.
		if (objects == null) {
			objects = new ArrayList<WealthDesc>();
		} else {
			this.objects = objects;
		}
	}

	// 添加数据
	public void add(WealthDesc desc) {
		// Changes the list without notifying; callers must refresh afterwards.
		objects.add(desc);
	}

	// 清空数据
	public void clear() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public WealthDesc getItem(int position) {
		return objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WealthDealWayViewHolder holder;
		View rowView = convertView;
		// Views are looked up only on inflation; recycled rows get them back from the tag.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(resource, parent, false);
			holder = new WealthDealWayViewHolder(activity);
			holder.icon = (ImageView) rowView.findViewById(R.id.introduct_icon);
			holder.txt_introduct = (TextView) rowView
					.findViewById(R.id.almost_medical_use_times);
			holder.txt_introductdesc = (TextView) rowView
					.findViewById(R.id.tv_bangdingserve);
			rowView.setTag(holder);
		} else {
			holder = (WealthDealWayViewHolder) rowView.getTag();
		}

		WealthDesc wealth = objects.get(position);
		// Concatenating with "" shows a null value as the text "null" instead of throwing.
		holder.txt_introduct.setText("" + wealth.getWealthType());
		holder.txt_introductdesc.setText("" + wealth.getWealthCase());
		return rowView;

	}

}
