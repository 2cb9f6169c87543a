/*
 * From a worker thread, asks the server to send a pulse-measurement command for the stored device
 * id and reports the outcome as a toast. Each path sets fragment.toastName and then posts
 * UIRunable to the fragment's handler, which closes the dialog and shows the text on the handler's
 * thread.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SendPurseTimeRunnable implements Runnable {
	final PulseFragment fragment;

	SendPurseTimeRunnable(PulseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		// This always uses "careEdid", whatever Constants.fragmenttype is, unlike PurseLoadRunnable.
		String edid = (String) SharedPreferencesUtil.getData(fragment.activity, "careEdid", "did");
		String result = WebServices.sendPurseTime(edid, fragment.activity);
		// A null result gets the chaoshi text rather than the failure text.
		if (result != null) {

			try {
				int flag = new JSONObject(result).getInt("result");
				// Only result 1 counts as sent; any other value, and a reply that does not parse,
				// gets the failure text.
				if (flag == 1) {
					fragment.toastName = Constants.getResouceString(fragment.activity, R.string.zhiling_fasong_chengg);
					fragment.handler.post(fragment.UIRunable);
				} else {
					fragment.toastName = Constants.getResouceString(fragment.activity, R.string.zhiling_fasong_shibai);
					fragment.handler.post(fragment.UIRunable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				fragment.toastName = Constants.getResouceString(fragment.activity, R.string.zhiling_fasong_shibai);
				fragment.handler.post(fragment.UIRunable);
			}

		} else {
			fragment.toastName = Constants.getResouceString(fragment.activity, R.string.chaoshi);
			fragment.handler.post(fragment.UIRunable);
		}
	}
}
