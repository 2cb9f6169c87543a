package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Context;

import com.galsanix.wealthdoctor.net.WebServices;

/**
 * 血压数据输入（血压计设备）：与SelfPressBloodPressureActivity相同，只是设备和上传接口不同
 */
public class PressBloodPressureActivity extends SelfPressBloodPressureActivity {

	@Override
	String getDidKey() {
		return "careBdid";
	}

	@Override
	String pressBloodPressure(String did, String uid, String v1, String v2, String v3, String v4, Context c) {
		return WebServices.pressBloodPressure(did, uid, v1, v2, v3, v4, c);
	}
}
