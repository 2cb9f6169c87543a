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
 * Shows the strings of the title pop-up list. Each row reuses its holder through the view tag, so
 * a bind only sets the text.
 */
class AllServiceAdapter extends ArrayAdapter<String> {
    final SugarActivity activity;
    Context context;
    int resource;
    List<String> objects;

    public AllServiceAdapter(SugarActivity activity, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.activity = activity;
        this.context = context;
        this.resource = resource;
        // A null list becomes an empty one, so getView never reads from null.
        this.objects = objects == null ? new ArrayList<String>() : objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllServiceViewHolder holder;
        // A new row is inflated with the parent for its layout params but is not attached; a
        // recycled row keeps its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            holder = new AllServiceViewHolder(activity);
            holder.content = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (AllServiceViewHolder) convertView.getTag();
        }
        holder.content.setText(objects.get(position));

        return convertView;
    }
}
