/*
 * Runs off the main thread: fetches WealthDealWayActivity's health data with
 * WebServices.wealthExample and reports back through the activity's handler. Result 1 sends the
 * data object as a what == 1 message. Result 4 sets a fixed message. Any other result, bad JSON or
 * a null reply sets a resource message. Each error path then posts UIRunnable.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class WealthDealRunnable implements Runnable {
	final WealthDealWayActivity activity;
	
	WealthDealRunnable(WealthDealWayActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		String result = WebServices.wealthExample(activity.puid, activity.context);
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				int res = object.getInt("result");
				if (res == 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = object.getJSONObject("data");
					activity.handler.sendMessage(msg);
				} else if(res==4){
					// Result 4 is the only code with its own text, written inline rather than
					// taken from resources.
					activity.mToaskName="用户不存在";
					activity.handler.post(activity.UIRunnable);
				}else {
					activity.mToaskName = Constants.getResouceString(activity.context, R.string.server_error);
					activity.handler.post(activity.UIRunnable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.mToaskName = Constants.getResouceString(activity.context, R.string.server_error);
				activity.handler.post(activity.UIRunnable);
			}

		} else {
			activity.mToaskName = Constants.getResouceString(activity.context, R.string.connect_error);
			activity.handler.post(activity.UIRunnable);
		}
	}

}
