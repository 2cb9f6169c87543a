/*
 * Feeds ServiceInfoActivity's list from its own CarePeopleInfo list rather than ArrayAdapter's
 * internal one, since getCount, getItem, add and clear all use that list. getView reuses row views
 * through a ServiceInfoViewHolder tag and shows the service name with a bound or unbound label.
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
import com.galsanix.wealthdoctor.entity.CarePeopleInfo;

import java.util.ArrayList;
import java.util.List;

class ServiceInfoListViewAdapter extends ArrayAdapter<CarePeopleInfo>{
	
	Context context;
	int resource;
	private List<CarePeopleInfo> objects = new ArrayList<CarePeopleInfo>();
	final ServiceInfoActivity activity ;
	public ServiceInfoListViewAdapter(ServiceInfoActivity activity ,Context context, int resource,
			List<CarePeopleInfo> objects) {
		super(context, resource);
		this.activity=activity;
		this.context = context;
		this.resource = resource;
		// A null argument leaves the field at its own fresh list; otherwise the caller's list is
		// read directly.
		if(objects == null){
			objects = new ArrayList<CarePeopleInfo>();
		}else{
			this.objects = objects;
		}
	}
	
	// 添加数据
	public void add(CarePeopleInfo careInfo){
		// Unlike ArrayAdapter.add, this does not notify, so callers must call notifyDataSetChanged
		// afterwards.
		objects.add(careInfo);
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
	public CarePeopleInfo getItem(int position) {
		return objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceInfoViewHolder holder;
		View rowView = convertView;
		// Views are looked up only when a row is inflated; recycled rows get them back from the
		// tag.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(resource, parent, false);
			holder = new ServiceInfoViewHolder(activity);
			holder.icon = (ImageView) rowView.findViewById(R.id.introduct_icon);
			holder.txt_introduct = (TextView) rowView
					.findViewById(R.id.almost_medical_use_times);
			holder.youhui_tip=(TextView) rowView.findViewById(R.id.youhui_tip);
			holder.txt_introductdesc=(TextView) rowView.findViewById(R.id.tv_bangdingserve);
			rowView.setTag(holder);
		} else {
			holder = (ServiceInfoViewHolder) rowView.getTag();
		}

		CarePeopleInfo carePeopleInfo=getItem(position);
		// Visibility and text are set on every bind because a recycled row may still show another
		// row's state.
		holder.youhui_tip.setVisibility(View.GONE);
		holder.txt_introductdesc.setVisibility(View.VISIBLE);
		if(carePeopleInfo.isBang()){
			holder.txt_introductdesc.setText("已绑定");
		}else{
			holder.txt_introductdesc.setText("绑定服务");
		}
		holder.txt_introduct.setText(carePeopleInfo.getDname());

		return rowView;
	}

}
