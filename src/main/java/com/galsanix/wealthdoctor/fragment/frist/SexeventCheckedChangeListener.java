/*
 * Keeps the last entry of SexeventFragment's listStr exclusive: checking it clears the rest,
 * checking any other entry clears it, and unchecking the only checked entry checks it again. It
 * reads and writes the fragment's listStr and adapter directly. So it must be created after both
 * exist, with a position that matches the row it is attached to.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

//监听事件类
public class SexeventCheckedChangeListener implements OnCheckedChangeListener {
   final SexeventFragment fragment;
		public SexeventCheckedChangeListener(SexeventFragment fragment, int position) {
		this.fragment =fragment;
		this.position = position;
		}
		private int position;
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The last index is the exclusive option; with 5 entries that is index 4, and indexes
			// 0 to 3 may be checked together.
			if(position == fragment.listStr.size()-1){
				if(isChecked){
					fragment.listStr.get(fragment.listStr.size()-1).setChecked(true);
					for (int i = 0; i < fragment.listStr.size()-1; i++) {
						fragment.listStr.get(i).setChecked(false);
						fragment.adapter.notifyDataSetChanged();
					}
				}
			}else{
				if(isChecked){
					fragment.listStr.get(fragment.listStr.size()-1).setChecked(false);
					fragment.listStr.get(position).setChecked(true);
					fragment.adapter.notifyDataSetChanged();
				}
			}
			// An unchecked entry leaves the list; with none left checked, the last entry is checked again.
			if(!isChecked){
				fragment.listStr.get(position).setChecked(false);
				boolean none = true;
				for (int i = 0; i < fragment.listStr.size(); i++) {
					none &= !fragment.listStr.get(i).isChecked();
				}
				fragment.listStr.get(fragment.listStr.size()-1).setChecked(none);
				fragment.adapter.notifyDataSetChanged();
			}
		}
		
	}
