/*
 * Lets the user choose between two sex options by tapping one of two images. A check mark shows
 * over the chosen image and the other one is hidden. The choice is held in sex as 0 or 1 and saved
 * as text under the key "sex" when Next is tapped, after which WeightFragment is shown. Previous
 * calls CommonUtil.onBack().
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

public class SexFragment extends Fragment implements OnClickListener {
	private View parentView;
	private QuestionnaireActivity mainActivity;
	private Button bnt_next, bnt_pre;
	private ImageView img_man, img_woman, imageView_choose_man, imageView_choose_woman;
	/**
	 * Starts at 0, so tapping Next without touching either image saves "0", whatever the check
	 * marks show at first.
	 */
	private int sex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_sex, null);
		mainActivity = (QuestionnaireActivity) getActivity();
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		img_man = (ImageView) parentView.findViewById(R.id.img_man);
		img_man.setOnClickListener(this);
		img_woman = (ImageView) parentView.findViewById(R.id.img_woman);
		img_woman.setOnClickListener(this);
		imageView_choose_man = (ImageView) parentView.findViewById(R.id.imageView_choose_man);
		imageView_choose_woman = (ImageView) parentView.findViewById(R.id.imageView_choose_woman);
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// Concatenating with an empty string stores the number as the text "0" or "1".
			SharedPreferencesUtil.saveData(mainActivity, "sex", "" + sex);
			mainActivity.changeFragment(new WeightFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		case R.id.img_man:
			// Hiding the other mark leaves one mark visible after any tap, and it matches the
			// value stored in sex.
			imageView_choose_woman.setVisibility(View.INVISIBLE);
			imageView_choose_man.setVisibility(View.VISIBLE);
			sex = 0;
			break;
		// 女
		case R.id.img_woman:
			imageView_choose_man.setVisibility(View.INVISIBLE);
			imageView_choose_woman.setVisibility(View.VISIBLE);
			sex = 1;
			break;
		default:
			break;
		}
	}

}
