package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs off the main thread. It gathers every stored questionnaire answer, submits them in one
 * request and reports back through the fragment's handler.
 */
class SexeventRunnable implements Runnable {
	final SexeventFragment fragment;
	SexeventRunnable(SexeventFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		// Each read passes its own key string as the third argument.
		String uid = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "uid", "uid");
		String nickname = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "nickname", "nickname");
		String truename = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "truename", "truename");
		String sex = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "sex", "sex");
		String born = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "born", "born");
		String weight = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "weight","weight");
		String height = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "height","height");
		String disease = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "disease","disease");
		String family = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "family","family");
		String healthcheck = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "healthcheck","healthcheck");
		String smoke = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "smoke","smoke");
		String nosmoketime = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "nosmoketime","nosmoketime");
		String smokehistorycount = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "smokehistorycount","smokehistorycount");
		String startsmoketime = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "startsmoketime","startsmoketime");
		String smokecount = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "smokecount","smokecount");
		String drink = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "drink","drink");
		String sexevent = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "sexevent","sexevent");
		// Blocking network call, which is why this runs on a worker thread.
		String resp = WebServices.AnswenerExam(fragment.mainActivity,uid, nickname, truename, sex, 
				born, weight, height, disease, family, healthcheck, 
				smoke, nosmoketime, smokehistorycount, startsmoketime, smokecount, drink, sexevent);
		// A null or empty response is treated as no connection and shows exception_internet.
		if (!TextUtils.isEmpty(resp)){
			try {
				JSONObject jsonObj = new JSONObject(resp);
				// Only result == 1 counts as success and leads to the popup. Any other value shows
				// exception_server. A missing or non-numeric "result" throws JSONException and
				// ends in the catch.
				int result = jsonObj.getInt("result");
				if (result == 1) {
					Message msg = new Message();
					msg.what = 1;
					fragment.handler.sendMessage(msg);
				}else{
					// Set before posting so UIRunnable reads the matching text.
					fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.exception_server);
					fragment.handler.post(fragment.UIRunnable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.exception_internet);
			fragment.handler.post(fragment.UIRunnable);
		}
	}

}
