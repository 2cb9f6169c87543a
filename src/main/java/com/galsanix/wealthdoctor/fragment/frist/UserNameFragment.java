package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;

/**
 * 姓名Fragment
 */
public class UserNameFragment extends Fragment implements OnClickListener{
	private MainActivity mainActivity;
	private View parentView;
	private Button bnt_next;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_username, null);
		// The host must be MainActivity, or the cast throws ClassCastException.
		mainActivity = (MainActivity) getActivity();
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// RelativeFragment needs QuestionnaireActivity as its host: it opens there, and its 完成
			// hands the picked "nickname" back as its result.
			startActivityForResult(new Intent(mainActivity, QuestionnaireActivity.class).putExtra("relative", true), 1);
			break;
		}
	}
}
