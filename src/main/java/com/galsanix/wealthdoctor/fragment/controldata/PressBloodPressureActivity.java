/*
 * Reuses the parent's input screen and flow and changes three things through overrides. The title
 * views are rewritten after super.onCreate, because the parent must set the layout first or
 * findViewById finds nothing. getDidKey and pressBloodPressure supply the preference key and the
 * upload call.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;

/**
 * 血压数据输入（血压计设备）：与SelfPressBloodPressureActivity相同，只是标题、设备和上传接口不同
 */
public class PressBloodPressureActivity extends SelfPressBloodPressureActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.textView_zhongbiao)).setText(R.string.press_bloodpressure_title);
		// Replaces the header image the parent set up with the blood_pressure drawable.
		findViewById(R.id.tiitleimg).setBackgroundResource(R.drawable.blood_pressure);
	}

	@Override
	String getDidKey() {
		// The device id for this screen is stored under "careBdid".
		return "careBdid";
	}

	@Override
	String pressBloodPressure(String did, String uid, String v1, String v2, String v3, String v4, Context c) {
		// Passes every argument unchanged to the upload call.
		return WebServices.pressBloodPressure(did, uid, v1, v2, v3, v4, c);
	}
}
