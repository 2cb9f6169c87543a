/*
 * Builds a grid of checkbox options from R.array.Wealth_History and keeps their checked state in
 * listStr. On next, it saves the checked positions under "disease" and moves on to FamilyFragment.
 * The adapter draws each row from listStr, and the per-row listener edits listStr and asks the
 * adapter to redraw. So listStr holds the state and the checkboxes only mirror it. The listener
 * keeps at least one entry checked, which the save step relies on.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.entity.CBoxInfo;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Questionnaire step for the disease history, as FamilyFragment: a grid of options where the first
 * option excludes all the others. The answer is saved under "disease".
 */
public class WealthHistoryFragment extends Fragment implements OnClickListener {
	private View parentView;
	private QuestionnaireActivity mainActivity;
	private Button bnt_next, bnt_pre;
	private GridView grid;
	/**
	 * One CBoxInfo per option, in array order; the adapter reads it and the listener writes it.
	 */
	List<CBoxInfo> listStr = new ArrayList<CBoxInfo>();
	WealthHistoryGridListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainActivity = (QuestionnaireActivity) getActivity();
		parentView = inflater.inflate(R.layout.fragment_wealth_history, null);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		grid = (GridView) parentView.findViewById(R.id.grid);
		intiGrid();
		return parentView;
	}

	private void intiGrid() {
		String[] array = getResources().getStringArray(R.array.Wealth_History);
		// listStr is a field, so clearing it keeps the options from doubling when the view is
		// built again for the same fragment.
		listStr.clear();
		for (int i = 0; i < array.length; i++) {
			CBoxInfo info = new CBoxInfo();
			// Only the first option starts checked, so the list starts with exactly one entry
			// checked.
			info.setChecked(i == 0);
			info.setContent(array[i]);
			listStr.add(info);
		}
		adapter = new WealthHistoryGridListAdapter(getActivity(), R.layout.list_item_grid, listStr);
		grid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// Saved 1-based as FamilyFragment does: item 0 alone gives "1", else e.g. "2,4".
			String disease = "";
			if (listStr.get(0).isChecked()) {
				disease += 1;
			} else {
				for (int i = 1; i < listStr.size(); i++) {
					if (listStr.get(i).isChecked()) {
						disease += (i + 1) + ",";
					}
				}
				// Drops the trailing comma, so "2,4," becomes "2,4". This needs some option past
				// index 0 to be checked whenever index 0 is not, which the listener keeps by
				// checking index 0 again once nothing is checked.
				disease = disease.substring(0, disease.length() - 1);
			}
			SharedPreferencesUtil.saveData(mainActivity, "disease", disease);
			mainActivity.changeFragment(new FamilyFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		}
	}

	class WealthHistoryGridListAdapter extends ArrayAdapter<CBoxInfo> {
		int resource;

		WealthHistoryGridListAdapter(Context context, int resource, List<CBoxInfo> objects) {
			super(context, resource, objects);
			this.resource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			}
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.grid_cb);
			// Recycled views still carry the previous row's listener, and setChecked would fire it
			// with the wrong position and change listStr, so it is removed first.
			cb.setOnCheckedChangeListener(null);
			cb.setText(listStr.get(position).getContent());
			cb.setChecked(listStr.get(position).isChecked());
			// A fresh listener binds this row's position now that the box shows the stored state.
			cb.setOnCheckedChangeListener(new WealthHistoryCheckedChangeListener(position));
			return convertView;
		}
	}

	/**
	 * Keeps the first option exclusive and takes unchecked options out, as FamilyCheckedChangeListener
	 * does.
	 */
	class WealthHistoryCheckedChangeListener implements OnCheckedChangeListener {
		private int position;

		WealthHistoryCheckedChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking option 0 clears all the others, and checking any other option clears option
			// 0; the grid is then redrawn from listStr.
			if (isChecked) {
				if (position == 0) {
					for (int i = 1; i < listStr.size(); i++) {
						listStr.get(i).setChecked(false);
					}
				} else {
					listStr.get(0).setChecked(false);
				}
				listStr.get(position).setChecked(true);
				adapter.notifyDataSetChanged();
			} else {
				listStr.get(position).setChecked(false);
				// If nothing is left checked, option 0 is checked again; e.g. unchecking option 3
				// when it was the only one checked turns option 0 back on.
				boolean none = true;
				for (int i = 0; i < listStr.size(); i++) {
					none &= !listStr.get(i).isChecked();
				}
				listStr.get(0).setChecked(none);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
