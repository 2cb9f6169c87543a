/*
 * Lets the user pick a height on a HeightChartView and mirrors each change into a text label. Next
 * saves the chart's chosen height under the key "height" and switches to WealthHistoryFragment.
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
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.HeightChartView;
import com.galsanix.wealthdoctor.view.HeightChartView.HeightOnChangedListener;

public class HeightFragment extends Fragment implements OnClickListener {
	private View parentView;
	TextView height;
	private QuestionnaireActivity mainActivity;
	private Button bnt_next, bnt_pre;
	private HeightChartView height_relative;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_height, null);
		mainActivity = (QuestionnaireActivity) getActivity();
		height = (TextView) parentView.findViewById(R.id.txt_height);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		height_relative = (HeightChartView) parentView.findViewById(R.id.height_relative);
		// The chart reports a raw value, and the label divides it by 100 and adds "m", so 175
		// shows as "1.75m". The float is widened to double in the division.
		height_relative.setHeightOnChangedListener(new HeightOnChangedListener() {
			@Override
			public void onChanged(float height_num) {
				height.setText(height_num / 100.0 + "m");
			}
		});
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// The saved value comes from the chart itself, not from the label text. Concatenating
			// it with an empty string turns it into a string.
			SharedPreferencesUtil.saveData(mainActivity, "height", "" + height_relative.getChooseheight());
			mainActivity.changeFragment(new WealthHistoryFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		}
	}
}
