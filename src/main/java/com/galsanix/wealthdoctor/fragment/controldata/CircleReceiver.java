/*
 * Reacts to point-tap broadcasts. It shows the tapped reading's pulse and time in the fragment's
 * labels and redraws the curve with that point selected, or shows a toast when the index has no
 * reading.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

// 圆点的点击事件
public class CircleReceiver extends BroadcastReceiver {
	final PulseFragment fragment;

	public CircleReceiver(PulseFragment pulseFragment) {
		fragment = pulseFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as 0. Points count from the end of purseinfos, matching the
		// reversed order drawqu plots, so with 15 readings point 0 reads index 14 and point 2
		// reads index 12.
		int point = intent.getIntExtra("point", 0);
		if (point >= 0 && point < fragment.purseinfos.size() && fragment.purseinfos.get(fragment.purseinfos.size() - 1 - point) != null) {
			fragment.txt_descpurse.setText("客户脉搏数据 " + fragment.purseinfos.get(fragment.purseinfos.size() - 1 - point).getPulse() + "次/分");
			fragment.txt_descpursetime.setText("测量时间: " + fragment.purseinfos.get(fragment.purseinfos.size() - 1 - point).getReceivetime());
			fragment.drawqu(fragment.purseinfos, point);
		} else {
			Toast.makeText(fragment.getActivity(), "当天无数据", Toast.LENGTH_SHORT).show();
		}

	}

}
