/*
 * A focusable drop-down whose list layout is filled through a NormalSpinerAdapter. refreshData
 * hands names and the selected index to the adapter; a row tap dismisses the window and then
 * reports the tapped position to the listener set with setItemListener.
 */
package com.galsanix.wealthdoctor.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.adapter.AbstractSpinerAdapter.IOnItemSelectListener;
import com.galsanix.wealthdoctor.adapter.NormalSpinerAdapter;

import java.util.List;

/**
 * A drop-down list of names shown under a view. A tap on a row closes it and tells the listener
 * the row's position.
 */
public class SpinerPopWindow extends PopupWindow implements OnItemClickListener {
	private ListView mListView;
	private NormalSpinerAdapter mAdapter;
	private IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the window take key events such as Back while shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		mListView = (ListView) view.findViewById(R.id.spiner_list);
		mAdapter = new NormalSpinerAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void setItemListener(IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<String> list, int selIndex) {
		// A null list or a selIndex of -1 leaves the adapter's current data in place.
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Closed before the callback, so the listener runs with the window already gone.
		dismiss();
		if (mItemSelectListener != null) {
			// Only the position is passed; the caller maps it to its own list.
			mItemSelectListener.onItemClick(pos);
		}
	}
}
