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
import com.galsanix.wealthdoctor.carefirst.activity.AddCarePeopleInfoListActivity;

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
			// The name picked on RelativeFragment becomes the nickname of the person added next; the
			// add returns to MainActivity, so the care tab is shown first to list him.
			mainActivity.onClick(mainActivity.findViewById(R.id.realativeLayout2));
			mainActivity.startActivity(new Intent(mainActivity, AddCarePeopleInfoListActivity.class).putExtra("relative", true));
			break;
		}
	}
}
