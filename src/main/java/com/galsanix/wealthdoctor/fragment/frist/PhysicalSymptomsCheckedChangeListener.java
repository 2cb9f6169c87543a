package com.galsanix.wealthdoctor.fragment.frist;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Keeps the first option exclusive: checking it clears every other option, and checking any other
 * option clears it. Unchecking an option takes it out of the list; with none left checked, the
 * first option is checked again.
 */
public class PhysicalSymptomsCheckedChangeListener implements OnCheckedChangeListener {
	final PhysicalSymptomsFragment fragment;
	private int position;

	public PhysicalSymptomsCheckedChangeListener(PhysicalSymptomsFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (position == 0) {
			if (isChecked) {
				fragment.listStr.get(0).setChecked(true);
				for (int i = 1; i < fragment.listStr.size(); i++) {
					fragment.listStr.get(i).setChecked(false);
					fragment.adapter.notifyDataSetChanged();
				}
			}
		} else {
			if (isChecked) {
				fragment.listStr.get(0).setChecked(false);
				fragment.listStr.get(position).setChecked(true);
				fragment.adapter.notifyDataSetChanged();
			}
		}
		if (!isChecked) {
			fragment.listStr.get(position).setChecked(false);
			boolean none = true;
			for (int i = 0; i < fragment.listStr.size(); i++) {
				none &= !fragment.listStr.get(i).isChecked();
			}
			fragment.listStr.get(0).setChecked(none);
			fragment.adapter.notifyDataSetChanged();
		}
	}

}
