/*
 * Runs off the UI thread to submit the whole questionnaire. It reads every answer the earlier
 * pages saved in SharedPreferences and sends them through the blocking WebServices.AnswenerExam
 * call. The outcome goes back through the fragment's handler. Success posts message what 1.
 * Otherwise mToaskName is set to a server or internet error string and UIRunnable is posted.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SexeventRunnable implements Runnable {
	final SexeventFragment fragment;
	SexeventRunnable(SexeventFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		// An answer never saved (e.g. the quit-smoking fields when another smoking option was chosen)
		// is sent empty, as the pages save an empty field.
		String uid = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "uid", "uid");
		String nickname = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "nickname", "");
		String truename = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "truename", "");
		String sex = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "sex", "");
		String born = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "born", "");
		String weight = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "weight","");
		String height = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "height","");
		String disease = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "disease","");
		String family = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "family","");
		String healthcheck = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "healthcheck","");
		String smoke = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "smoke","");
		String nosmoketime = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "nosmoketime","");
		String smokehistorycount = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "smokehistorycount","");
		String startsmoketime = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "startsmoketime","");
		String smokecount = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "smokecount","");
		String drink = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "drink","");
		String sexevent = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "sexevent","");
		// The parameters are positional, so this argument order must match AnswenerExam's
		// parameter list exactly. The call blocks this worker thread until a reply or failure.
		String resp = WebServices.AnswenerExam(fragment.mainActivity,uid, nickname, truename, sex, 
				born, weight, height, disease, family, healthcheck, 
				smoke, nosmoketime, smokehistorycount, startsmoketime, smokecount, drink, sexevent);
		// TextUtils.isEmpty is true for both null and "", so either response is reported as
		// exception_internet.
		if (!TextUtils.isEmpty(resp)){
			try {
				JSONObject jsonObj = new JSONObject(resp);
				// Only result == 1 counts as success and leads to the popup. Any other value, or a
				// reply without a numeric "result", shows exception_server.
				int result = jsonObj.getInt("result");
				if (result == 1) {
					// what = 1 is the value the fragment's handler switches on; any other what
					// would be ignored there.
					Message msg = new Message();
					msg.what = 1;
					fragment.handler.sendMessage(msg);
				}else{
					fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.exception_server);
					fragment.handler.post(fragment.UIRunnable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.exception_server);
				fragment.handler.post(fragment.UIRunnable);
			}
		}else{
			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.exception_internet);
			fragment.handler.post(fragment.UIRunnable);
		}
	}

}
