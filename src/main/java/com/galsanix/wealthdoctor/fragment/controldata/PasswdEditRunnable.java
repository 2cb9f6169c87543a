package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on a worker thread and always sets activity.mToaskName before posting, so the UI reads the
 * new text.
 */
class PasswdEditRunnable implements Runnable {
	private String mima1, mima2,mima3,mima4;
	final PressSugarActivity activity;
	public PasswdEditRunnable (PressSugarActivity activity,String mima1,String mima2,String mima3,String mima4) {
		this.activity = activity;
		this.mima1 = mima1;
		this.mima2 = mima2;
		this.mima3 = mima3;
		this.mima4 = mima4;
	}

	@Override
	public void run() {
		String did = (String) SharedPreferencesUtil.getData(activity.context, "careSdid", "did");
		String uid = (String) SharedPreferencesUtil.getData(activity.context, "careuid", "uid");
		// mima2 carries the measurement type code.
		String response = WebServices.pressSugar(did, uid, mima1, mima2, mima4, activity.context);
		if (response != null) {
			JSONObject puserJson = null;
			try {
				puserJson = new JSONObject(response);
				int result = puserJson.getInt("result");
				// Only result 1 counts as success.
				if (result == 1) {
					activity.mToaskName = activity.getResources().getString(R.string.passwdedit_saveSuccessed);
					Message msg = new Message();
					msg.what = 1;
					activity.handler.sendMessage(msg);
				} else {
					activity.mToaskName = activity.getResources().getString(R.string.passwdedit_saveFailed);
					activity.handler.post(activity.UIRunnable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.mToaskName = activity.getResources().getString(R.string.passwdedit_saveFailed);
				activity.handler.post(activity.UIRunnable);
			}
		} else {
			activity.mToaskName = activity.getResources().getString(R.string.passwdedit_uploadFailed);
			activity.handler.post(activity.UIRunnable);
		}

	}
}
