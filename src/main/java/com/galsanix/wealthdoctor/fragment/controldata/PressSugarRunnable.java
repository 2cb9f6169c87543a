/*
 * Uploads one sugar reading for the chosen person. It reads the device id from "careSdid" and the
 * uid from "careuid", calls WebServices.pressSugar, and reports back through the activity's
 * handler: message 1 on success, or UIRunnable with a failure text otherwise.
 */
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
class PressSugarRunnable implements Runnable {
	private String sugar, type,remark,time;
	final PressSugarActivity activity;
	/**
	 * All values are captured up front, so later edits on the screen do not change this upload.
	 */
	public PressSugarRunnable (PressSugarActivity activity,String sugar,String type,String remark,String time) {
		this.activity = activity;
		this.sugar = sugar;
		this.type = type;
		this.remark = remark;
		this.time = time;
	}

	@Override
	public void run() {
		String did = (String) SharedPreferencesUtil.getData(activity.context, "careSdid", "did");
		String uid = (String) SharedPreferencesUtil.getData(activity.context, "careuid", "uid");
		String response = WebServices.pressSugar(did, uid, sugar, type, time, activity.context);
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
			// A null reply gets uploadFailed, a different text from the save failures above.
			activity.mToaskName = activity.getResources().getString(R.string.passwdedit_uploadFailed);
			activity.handler.post(activity.UIRunnable);
		}

	}
}
