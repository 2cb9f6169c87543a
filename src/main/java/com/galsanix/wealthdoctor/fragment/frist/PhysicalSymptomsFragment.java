/*
 * Follows the same flow as the family step, but for physical symptoms. A checkbox grid is built
 * from the Physical_Symptoms array, and its first entry is checked by default.
 * PhysicalSymptomsCheckedChangeListener keeps that entry exclusive through the shared listStr and
 * adapter fields. Next saves the one-based selection under "healthcheck" and opens SmokeFragment.
 * Previous calls CommonUtil.onBack().
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.entity.CBoxInfo;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class PhysicalSymptomsFragment extends Fragment implements OnClickListener {
	private View parentView;
	private QuestionnaireActivity mainActivity;
	private Button bnt_next, bnt_pre;
	private GridView grid;
	/**
	 * The listener edits this list in place and the adapter reads from it, so both always see the
	 * same checked state.
	 */
	List<CBoxInfo> listStr = new ArrayList<CBoxInfo>();
	PhysicalSymptomsGridListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainActivity = (QuestionnaireActivity) getActivity();
		parentView = inflater.inflate(R.layout.fragment_physical, null);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		grid = (GridView) parentView.findViewById(R.id.grid);
		intiGrid();
		return parentView;
	}

	private void intiGrid() {
		String[] array = getResources().getStringArray(R.array.Physical_Symptoms);
		listStr.clear();
		// Only index 0 starts checked, which satisfies the listener's rule that at least one
		// option is always checked.
		for (int i = 0; i < array.length; i++) {
			CBoxInfo info = new CBoxInfo();
			if (i == 0) {
				info.setChecked(true);
			} else {
				info.setChecked(false);
			}
			info.setContent(array[i]);
			listStr.add(info);
		}
		adapter = new PhysicalSymptomsGridListAdapter(this, getActivity(), R.layout.list_item_grid, listStr);
		grid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			String healthcheck = "";
			// A checked first option gives just "1". Otherwise, for example, indices 1 and 4
			// checked give "2,5,", and the substring drops the last comma to leave "2,5". That cut
			// needs one checked option, which the listener guarantees.
			if (listStr.get(0).isChecked()) {
				healthcheck += 1;
			} else {
				for (int i = 1; i < listStr.size(); i++) {
					if (listStr.get(i).isChecked()) {
						healthcheck += (i + 1) + ",";
					}
				}
				healthcheck = healthcheck.substring(0, healthcheck.length() - 1);
			}
			SharedPreferencesUtil.saveData(mainActivity, "healthcheck", healthcheck);
			SmokeFragment smoke = new SmokeFragment();
			Bundle bundle = new Bundle();
			// SmokeFragment receives smoke_index 1 in its arguments.
			bundle.putInt("smoke_index", 1);
			smoke.setArguments(bundle);
			mainActivity.changeFragment(smoke);
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		}
	}

}
