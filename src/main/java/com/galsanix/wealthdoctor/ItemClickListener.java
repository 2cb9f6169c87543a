/*
 * Makes the tapped grid position the single selection. It stores the index in
 * PhotoActivity.clickpoint, marks only that item selected, then redraws the grid.
 */
package com.galsanix.wealthdoctor;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final PhotoActivity activity;

	ItemClickListener(PhotoActivity photoActivity) {
		this.activity = photoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.clickpoint = position;
		// Every item is visited, so the previously selected one is cleared as well.
		for(int i=0;i<activity.iamgeAdapter.getCount();i++){
			if(position == i){
				activity.iamgeAdapter.getItem(i).setSelected(true);
			}else{
				activity.iamgeAdapter.getItem(i).setSelected(false);
			}
		}
		activity.iamgeAdapter.notifyDataSetChanged();
	}

}
