/*
 * Shows a list of ImageInfo rows, building each row from the given layout and reusing recycled
 * views through an ImageInfoViewHolder stored as the view's tag. The add, clear, getCount and
 * getItem overrides all work on the adapter's own objects list. Unlike ArrayAdapter's own
 * versions, they do not notify the list view, so callers must call notifyDataSetChanged after
 * changing the rows. getView chooses an icon and a unit sign by row position, then copies the
 * item's username and tipname into the row.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

class ImageInfoAdapter extends ArrayAdapter<ImageInfo> {
    final SugarCurrenrFragment fragment;
    private int textViewResourceId;
    private Context context;
    private List<ImageInfo> objects;

    public ImageInfoAdapter(SugarCurrenrFragment fragment, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.fragment = fragment;

        this.context = context;
        this.textViewResourceId = textViewResourceId;
        // A null list is swapped for an empty one, so getCount returns 0 instead of failing; the
        // fragment passes null here.
        this.objects = objects == null ? new ArrayList<ImageInfo>() : objects;
    }


    @Override
    public void add(ImageInfo object) {
        // Only appends to the list; the caller must call notifyDataSetChanged before the row
        // appears.
        objects.add(object);
    }

    @Override
    public void clear() {
        objects.clear();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return objects.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageInfoViewHolder holder;
        if (convertView == null) {
            // Inflating needs the fragment to be attached, since getActivity() is called on every
            // new row.
            convertView = fragment.getActivity().getLayoutInflater().inflate(textViewResourceId, null);
            holder = new ImageInfoViewHolder(fragment);
            holder.careimage = (ImageView) convertView.findViewById(R.id.careimage);
            holder.usernameview = (TextView) convertView.findViewById(R.id.username);
            holder.tipnameview = (TextView) convertView.findViewById(R.id.tipname);
            holder.tipflag=(TextView)convertView.findViewById(R.id.tipflag);
            // The tag lets a recycled row skip the four findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ImageInfoViewHolder) convertView.getTag();
        }

        ImageInfo imageInfo = getItem(position);
        // Rows 0 to 2 get a fixed icon and unit. A later position sets neither, so a recycled view
        // keeps the icon and unit it showed before.
        if(position==0){
            holder.careimage.setBackgroundResource(R.drawable.blood_sugar);
            holder.tipflag.setText("%");
        }
        else if(position==1){
            holder.careimage.setBackgroundResource(R.drawable.blood_pressure);
            holder.tipflag.setText("%");
        }
        else if(position==2){
            holder.careimage.setBackgroundResource(R.drawable.self_help);
            holder.tipflag.setText("步");
        }
        holder.usernameview.setText(imageInfo.getUsername());
        holder.tipnameview.setText(imageInfo.getTipname());

        return convertView;
    }
}
