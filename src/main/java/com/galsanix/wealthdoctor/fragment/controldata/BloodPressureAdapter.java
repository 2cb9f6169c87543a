package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病选择的适配器
 */
class BloodPressureAdapter extends ArrayAdapter<String> {
	/**
	 * Rows show plain strings; the row layout must contain a TextView with id text, or getView
	 * fails.
	 */
	final BloodPressureActivity activity;
	Context context;
	int resource;
	List<String> objects;

	/**
	 * Create an ArrayAdapter with an initial list of objects The objects are
	 * all added to the Adapter
	 * 
	 * @param context
	 *            The Context for the current Activity
	 * @param resource
	 *            The resource ID for a layout file
	 * @param objects
	 *            The objects to represent in the ListView
	 */
	public BloodPressureAdapter(BloodPressureActivity activity, final Context context, final int resource,
			final List objects) {
		super(context, resource, objects);
		this.activity = activity;
		this.context = context;
		this.resource = resource;
		// A null list becomes an empty list held here; getView reads its text only from this
		// field.
		this.objects = objects == null ? new ArrayList<String>() : objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BloodPressureViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; its holder rides in the tag so
		// reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(this.resource, parent, false);
			holder = new BloodPressureViewHolder(activity);
			holder.content = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (BloodPressureViewHolder) convertView.getTag();
		}
		holder.content.setText(this.objects.get(position));
		return convertView;
	}
}
