package com.galsanix.wealthdoctor.disease;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.DiseaseItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each choice with a mark that is visible only when the item is chosen. It holds the same
 * list object as the activity, so the activity edits items and calls notifyDataSetChanged rather
 * than passing new data.
 */
class FindDiseaseItemDescActivity7$ListViewAdapter extends
		ArrayAdapter<DiseaseItemInfo> {

	Context context;
	int resource;
	final FindDiseaseItemDescActivity7 activity;
	List<DiseaseItemInfo> objects;

	public FindDiseaseItemDescActivity7$ListViewAdapter(
			FindDiseaseItemDescActivity7 activity, Context context, int resource,
			List<DiseaseItemInfo> objects) {
		super(context, resource, objects);
		this.activity = activity;
		this.context = context;
		this.resource = resource;
		if (objects != null)
			this.objects = objects;
		else
			this.objects = new ArrayList<DiseaseItemInfo>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindDiseaseItemDescActivity7$ViewHolder holder = null;
		// Each row is inflated once and reused, and the holder kept in the tag avoids repeated
		// findViewById.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(resource, parent, false);
			holder = new FindDiseaseItemDescActivity7$ViewHolder(activity);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.imageView1=(ImageView)convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (FindDiseaseItemDescActivity7$ViewHolder) convertView.getTag();
		}
 
 
		
		DiseaseItemInfo info = objects.get(position);
		holder.textView1.setText(info.getDisease());
		// Both branches set visibility because a reused row may still carry the previous item's
		// state.
		if(info.isIschoose()){
			holder.imageView1.setVisibility(View.VISIBLE);
		}else{
			holder.imageView1.setVisibility(View.INVISIBLE);
		}
		
		
		return convertView;
	}

}
