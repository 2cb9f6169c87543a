/*
 * Base list adapter: it serves count and items from mDatas and, for each row, gets a holder from
 * ViewHolder.get for the recycled view and mItemLayoutId. It then calls the subclass's convert to
 * fill that holder with one item.
 */
package com.galsanix.wealthdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galsanix.wealthdoctor.view.ViewHolder;

import java.util.List;

/**
 * 通用的Adapter：子类只需在convert中把一项数据填到ViewHolder的控件上
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * Held by reference; callers that change it must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * Called on every getView, including for recycled rows, so it must set every view it uses.
	 */
	public abstract void convert(ViewHolder helper, T item);

}
