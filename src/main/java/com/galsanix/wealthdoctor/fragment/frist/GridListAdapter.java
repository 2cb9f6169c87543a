/*
 * Binds each CBoxInfo in the list to a check box row of a grid. A row's CheckBox is stored as its
 * tag, so a recycled row skips the view lookup. Each row's text and checked state come from its
 * CBoxInfo. Each bind attaches a SexeventCheckedChangeListener built from the owning fragment and
 * the row's position.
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

class GridListAdapter extends ArrayAdapter<CBoxInfo>{
	 Context context;
     int resource;
     List<CBoxInfo> objects;
     final SexeventFragment fragment;
     public GridListAdapter(SexeventFragment fragment,Context context, int resource, List objects) {
              super(context,resource,objects);
              this.fragment = fragment;
              this.context = context;
              this.resource = resource;
              // A null list becomes an empty one here. getView reads only this field, so otherwise
              // it is the same list object the caller passed, such as SexeventFragment.listStr.
              this.objects = (objects ==null)?new ArrayList<CBoxInfo>():objects;
		}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		CheckBox box;
		if(null==convertView){
			row =LayoutInflater.from(this.context).inflate(resource,parent,false);
			box = (CheckBox)row.findViewById(R.id.checkbox);
			row.setTag(box);
		}else{
			row = convertView;
			box = (CheckBox)row.getTag();
		}
		
		// Because objects is the caller's list, changes to its CBoxInfo entries show up on the
		// next bind.
		final CBoxInfo cBoxInfo = objects.get(position);
		box.setText(cBoxInfo.getContent());
		// A recycled row still carries the listener of its previous position, so it is taken off
		// while setChecked runs. This position's listener is attached afterwards.
		box.setOnCheckedChangeListener(null);
		if(cBoxInfo.isChecked()){
			box.setChecked(true);
		}else{
			box.setChecked(false);
		}
		box.setOnCheckedChangeListener(new SexeventCheckedChangeListener(fragment,position));
		
		return row;
	}
}
