/*
 * Turns a list of items into drop-down rows, one text line per item, showing each item's
 * toString(). refreshData swaps in a new list and notifies the widget, and getView then inflates
 * or reuses a row for each position. IOnItemSelectListener lets a host report the picked position.
 */
package com.galsanix.wealthdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a drop-down list: one line of text per item.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * Told the position of the item picked from the drop-down.
	 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 and nothing is drawn before the first refreshData.
	 */
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Shows the items of list; selIndex is the caller's default item.
	 */
	public void refreshData(List<T> list, int selIndex) {
		// Keeps the caller's list itself, not a copy, so later changes to that list show up after
		// the next notifyDataSetChanged.
		mObjects = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is just the position, so ids change whenever the list is replaced.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView textView;
		// A new row is inflated only when there is no recycled one; its TextView goes into the tag
		// so a reused row skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
			textView = (TextView) convertView.findViewById(R.id.spiner_item_text);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		// Each row shows the item's toString(), so T decides the displayed text.
		textView.setText(mObjects.get(pos).toString());
		return convertView;
	}
}
