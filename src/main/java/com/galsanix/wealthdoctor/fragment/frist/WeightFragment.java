/*
 * Collects the weight as text. On next, it stores the weight trimmed under "weight" and moves on
 * to HeightFragment; previous goes back through CommonUtil.onBack. The text is stored as typed,
 * with no parsing or range check here, so an empty field saves an empty string.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

/**
 * Questionnaire step for the weight in kg, saved under "weight".
 */
public class WeightFragment extends Fragment implements OnClickListener {
	private View parentView;
	private QuestionnaireActivity mainActivity;
	private Button bnt_next, bnt_pre;
	private EditText edit_weight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_weight, null);
		mainActivity = (QuestionnaireActivity) getActivity();
		edit_weight = (EditText) parentView.findViewById(R.id.edit_weight);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// trim removes only the surrounding spaces, so " 65 " is saved as "65".
			SharedPreferencesUtil.saveData(mainActivity, "weight", edit_weight.getText().toString().trim());
			// The answer is saved before the switch, so it is stored even if the user never comes
			// back to this screen.
			mainActivity.changeFragment(new HeightFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		}
	}
}
