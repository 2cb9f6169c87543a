/*
 * Home screen with five buttons. Each one starts a different activity through a single Intent
 * built in onClick. Two buttons open the same FindDiseaseItemStartDescActivity1 and differ only in
 * the "position" and "type" extras they pass.
 */
package com.galsanix.wealthdoctor.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsanix.wealthdoctor.MedicalGuiActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.call.activity.CallPhoneActivity;
import com.galsanix.wealthdoctor.disease.FindDiseaseItemStartDescActivity1;
import com.galsanix.wealthdoctor.fragment.controldata.AllServiceActivity;
import com.galsanix.wealthdoctor.util.EntityUtil;

/**
 * 首页：服务、睡眠自查、疾病自查、监测指南、服务热线
 */
public class MainFragment extends Fragment implements OnClickListener {
	private View parentView;
	private Button bnt_service, bnt_sleep, bnt_dis, bnt_medicalgui, bnt_callphone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_main, null);
		bnt_service = (Button) parentView.findViewById(R.id.bnt_main_service);
		bnt_service.setOnClickListener(this);
		bnt_sleep = (Button) parentView.findViewById(R.id.bnt_main_sleep);
		bnt_sleep.setOnClickListener(this);
		bnt_dis = (Button) parentView.findViewById(R.id.bnt_main_dis);
		bnt_dis.setOnClickListener(this);
		bnt_medicalgui = (Button) parentView.findViewById(R.id.bnt_main_medicalgui);
		bnt_medicalgui.setOnClickListener(this);
		bnt_callphone = (Button) parentView.findViewById(R.id.bnt_main_callphone);
		bnt_callphone.setOnClickListener(this);
		return parentView;
	}

	/** Set each time home comes back to the front: the monitoring screens set their own flagname. */
	@Override
	public void onResume() {
		super.onResume();
		EntityUtil.flagname = "MainFragment";
	}

	@Override
	public void onClick(View v) {
		// Only the five buttons above get this listener, and each case sets the target class
		// before the single startActivity call below.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bnt_main_service:
			intent.setClass(getActivity(), AllServiceActivity.class);
			break;
		case R.id.bnt_main_sleep:
			intent.setClass(getActivity(), FindDiseaseItemStartDescActivity1.class);
			// The sleep check opens the shared screen at position 0 with type "sleep"; the disease
			// check below uses position 1 and "dis".
			intent.putExtra("position", 0);
			intent.putExtra("type", "sleep");
			break;
		case R.id.bnt_main_dis:
			intent.setClass(getActivity(), FindDiseaseItemStartDescActivity1.class);
			intent.putExtra("position", 1);
			intent.putExtra("type", "dis");
			break;
		case R.id.bnt_main_medicalgui:
			intent.setClass(getActivity(), MedicalGuiActivity.class);
			break;
		case R.id.bnt_main_callphone:
			intent.setClass(getActivity(), CallPhoneActivity.class);
			break;
		}
		// Starting the activity leaves this fragment in place, so onResume runs again when the
		// user comes back.
		startActivity(intent);
	}
}
