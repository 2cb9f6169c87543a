/*
 * Shows each String of the list as the text of the txt_desc TextView in the row layout. The
 * TextView is kept as the row's tag, so recycled rows skip findViewById.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.List;

class SmokeAdapter extends ArrayAdapter<String>{
	Context context;
	int resource;
	List<String> objects;
	final SmokeFragment fragment;
	 public SmokeAdapter(SmokeFragment fragment,Context context, int resource, List objects) {
		 super(context, resource, objects);
		 this.fragment = fragment;
		 this.context =context;
		 this.resource = resource;
		 // Stored by reference, so in SmokeFragment this is nameList itself.
		 this.objects = objects;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		TextView txt_desc;
		if(null==convertView){  
            row = LayoutInflater.from(this.context).inflate(this.resource,parent,false);
            txt_desc = (TextView)row.findViewById(R.id.txt_desc);  
            row.setTag(txt_desc); 
        }else{  
            row = convertView;  
            txt_desc = (TextView)row.getTag();  
        } 
		
		// The position indexes the stored list directly, so it must be below objects.size().
		txt_desc.setText(objects.get(position));
		return row;
	}
	
}
