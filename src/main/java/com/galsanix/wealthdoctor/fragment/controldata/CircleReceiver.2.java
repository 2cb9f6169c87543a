package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class CircleReceiver extends BroadcastReceiver {

	final SelfBloodPressureFragment fragment;

	public CircleReceiver(SelfBloodPressureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int i = intent.getIntExtra("point", 0);
		if (i >= 0 && i < fragment.bloodPressures.size()
				&& fragment.bloodPressures.get(i) != null) {
			fragment.drawqu(fragment.bloodPressures,i);
		} else // 由点击到无数据的circle 弹出提示框，当天无数据
		{
			Toast.makeText(fragment.getActivity(), "当天无数据", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
