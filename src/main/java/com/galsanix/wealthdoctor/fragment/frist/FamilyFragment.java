/*
 * Shows a grid of family-history checkboxes built from a string array, with the first entry
 * checked by default and kept exclusive by FamilyCheckedChangeListener. The listener and
 * FamilyGridListAdapter both work on the package-visible listStr and adapter fields, so intiGrid
 * must fill listStr before it builds the adapter. Next turns the checked entries into a one-based
 * index string, saves it under the key "family" and opens PhysicalSymptomsFragment. Previous calls
 * CommonUtil.onBack().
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

public class FamilyFragment extends Fragment implements OnClickListener {
	private View parentView;
	private QuestionnaireActivity mainActivity;
	private Button bnt_next, bnt_pre;
	private GridView grid;
	/**
	 * The adapter renders this same list and the listener edits its items in place, so it must not
	 * be swapped for another list.
	 */
	List<CBoxInfo> listStr = new ArrayList<CBoxInfo>();
	FamilyGridListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainActivity = (QuestionnaireActivity) getActivity();
		parentView = inflater.inflate(R.layout.fragment_family, null);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		grid = (GridView) parentView.findViewById(R.id.grid);
		intiGrid();
		return parentView;
	}

	private void intiGrid() {
		String[] array = getResources().getStringArray(R.array.Family_History);
		// Clearing first means a recreated view rebuilds the options instead of appending a second
		// copy.
		listStr.clear();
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
		adapter = new FamilyGridListAdapter(this, getActivity(), R.layout.list_item_grid, listStr);
		grid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			String family = "";
			// A checked first option alone gives "1", since appending the int 1 to an empty string
			// yields "1".
			if (listStr.get(0).isChecked()) {
				family += 1;
			} else {
				for (int i = 1; i < listStr.size(); i++) {
					if (listStr.get(i).isChecked()) {
						family += (i + 1) + ",";
					}
				}
				// Each checked option adds its index plus one and a comma, so options 1 and 3 give
				// "2,4,", which this cuts to "2,4". The cut needs at least one option checked, and
				// the listener keeps that true by rechecking the first option when all are
				// cleared.
				family = family.substring(0, family.length() - 1);
			}
			SharedPreferencesUtil.saveData(mainActivity, "family", family);
			mainActivity.changeFragment(new PhysicalSymptomsFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		}
	}

}
