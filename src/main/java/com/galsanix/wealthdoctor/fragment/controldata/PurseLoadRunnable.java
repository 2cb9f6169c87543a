/*
 * Loads pulse records for the fragment and reports back through its handler or uiRun. The page
 * number is read from fragment.page when run executes, so the caller must set page before starting
 * the thread. All three failure paths set flagname before posting, so uiRun shows the matching
 * text.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on a worker thread. It fetches one page of 15 pulse records for uid and passes the raw JSON
 * to PulseHandler.
 */
class PurseLoadRunnable implements Runnable {
	final PulseFragment fragment;

	public PurseLoadRunnable(PulseFragment pulseFragment, String uid) {
		fragment = pulseFragment;
		this.uid = uid;
	}

	/**
	 * Fixed at construction, so every page fetched by this run belongs to the same person.
	 */
	private String uid;

	@Override
	public void run() {
		String thread_did = null; //设备id

		// A fragmenttype of 1 picks the "careEdid" device id. Any other value picks "careBdid".
		if (Constants.fragmenttype == 1) {
			thread_did = (String) SharedPreferencesUtil.getData(fragment.activity, "careEdid", "did");
		} else {
			thread_did = (String) SharedPreferencesUtil.getData(fragment.activity, "careBdid", "did");
		}

		// "15" is the page size, and page is turned into a string by concatenation.
		String peusestr = WebServices.addPulse(uid, thread_did, fragment.page + "", "15", fragment.getActivity());
		if (peusestr != null) {
			try {
				// Only a result of 1 is forwarded. The whole response string is passed on, and the
				// handler parses it again.
				int flag = new JSONObject(peusestr).getInt("result");
				// 将数据传将Handler
				if (flag == 1) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("json", peusestr);
					message.setData(bundle);
					// On success the handler gets the raw reply under "json", the same key
					// PassometerFragment1 uses.
					fragment.handler.sendMessage(message);
				} else {
					// Set before the post so that uiRun shows this text.
					fragment.flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";

					fragment.handler.post(fragment.uiRun);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Parse failures reuse the non-1 text, so the two cases look the same to the user.
				fragment.flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
				fragment.handler.post(fragment.uiRun);
			}
		} else {
			// A null reply gets its own text, different from the one for a bad reply.
			fragment.flagname = "指令未发送出去，请检查手表是否开机佩戴，通信是否通畅";
			fragment.handler.post(fragment.uiRun);
		}
	}
}
