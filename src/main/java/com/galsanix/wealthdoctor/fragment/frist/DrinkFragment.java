/*
 * Shows the drinking options as a single-choice list. On next, it stores the checked row and moves
 * the questionnaire on to SexeventFragment. Previous goes back through CommonUtil.onBack. The
 * views are looked up once in onCreateView, and onClick reads the list state they hold, so every
 * click relies on that setup having run first.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

/**
 * Questionnaire step for drinking: one option of R.array.drink_array, the first checked at first.
 * The choice is saved 1-based under "drink", so the first option ("1") means no drinking.
 */
public class DrinkFragment extends Fragment implements OnClickListener {
	private View parentView;
	private QuestionnaireActivity mainActivity;
	private Button bnt_next, bnt_pre;
	private ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_drink, null);
		mainActivity = (QuestionnaireActivity) getActivity();
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		mListView = (ListView) parentView.findViewById(R.id.mListView);
		mListView.setAdapter(new ArrayAdapter<String>(mainActivity, android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(R.array.drink_array)));
		// Checking row 0 up front means getCheckedItemPosition never returns INVALID_POSITION
		// (-1), which would otherwise be saved as "0".
		mListView.setItemChecked(0, true);
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// The saved value is the row index plus one, as a string: the third row (index 2) is
			// saved as "3".
			SharedPreferencesUtil.saveData(mainActivity, "drink", "" + (mListView.getCheckedItemPosition() + 1));
			mainActivity.changeFragment(new SexeventFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		}
	}
}
