/*
 * Caches one list row. get inflates a new row and puts the holder in its tag when convertView is
 * null; for a recycled row it returns the holder from the tag. getView looks each child up once
 * and keeps it in mViews, and the setters return this so calls can be chained.
 */
package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * adapter.CommonAdapter的一行：保存该行的控件，复用的行不再findViewById
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get reads this tag back when the row comes in again as convertView.
		mConvertView.setTag(this);
	}

	/**
	 * 取得一个ViewHolder对象
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A recycled row keeps the layout it was inflated with; layoutId is used only for new
		// rows.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过控件的Id获取对应的控件，如果没有则加入views
	 */
	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// A null from findViewById is indistinguishable from "not cached", so a missing id is
		// searched again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	/**
	 * 为ImageView设置图片
	 */
	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = (ImageView) getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * 为ImageView设置图片：url为图片文件的路径
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageView view = (ImageView) getView(viewId);
		// decodeFile reads the whole file at full size on the calling thread.
		view.setImageBitmap(BitmapFactory.decodeFile(url));
		return this;
	}

}
