/*
 * Shows the entry page, which has two ways on. Next opens RegiesterFragment, and the tip text
 * opens LoginFragment, both through MainActivity.changeFragment. Each time its view is built it
 * sets EntityUtil.flagname to "TestFragment".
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

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.login.LoginFragment;
import com.galsanix.wealthdoctor.fragment.login.RegiesterFragment;
import com.galsanix.wealthdoctor.util.EntityUtil;

public class TestFragment extends Fragment implements OnClickListener{
	private MainActivity mainActivity;
	private View parentView;
	private Button bnt_next;
	private TextView txt_tiplogin;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.frist_test, null);
		// Set on every onCreateView, so the flag is written again whenever this page's view is
		// recreated.
		EntityUtil.flagname = "TestFragment";
		// The cast requires the host to be MainActivity; any other activity throws
		// ClassCastException here.
		mainActivity = (MainActivity) getActivity();
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		txt_tiplogin = (TextView) parentView.findViewById(R.id.txt_tiplogin);
		txt_tiplogin.setOnClickListener(this);
		return parentView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// Each click hands a new fragment instance to changeFragment; nothing is reused
			// between clicks.
			mainActivity.changeFragment(new RegiesterFragment());
			break;
		case R.id.txt_tiplogin:
			mainActivity.changeFragment(new LoginFragment());
			break;
		}
	}
}
