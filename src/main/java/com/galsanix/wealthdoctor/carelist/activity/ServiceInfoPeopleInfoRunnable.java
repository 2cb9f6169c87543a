/*
 * Runs off the main thread: asks WebServices.updateservice for the person's services and reports
 * back to ServiceInfoActivity through its handler. A result of 1 sends the data array as a what ==
 * 1 message. Any other result, unparsable JSON or a null reply sets mToaskName and posts UIable.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceInfoPeopleInfoRunnable implements Runnable {
	
	private String puid;
	final ServiceInfoActivity activity;
	
	public ServiceInfoPeopleInfoRunnable(ServiceInfoActivity activity,String puid){
		this.activity=activity;
		this.puid=puid;
	}

	@Override
	public void run() {
		String result = WebServices.updateservice(activity.context, puid);
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				int res = object.getInt("result");
				if (res == 1) {
					Message msg = new Message();
					msg.what = 1;
					JSONArray array=object.getJSONArray("data");
					msg.obj =array;
					activity.handler.sendMessage(msg);
				} else {
					// mToaskName is set before the post so that UIable reads the new text.
					activity.mToaskName = Constants.getResouceString(activity, R.string.server_error);
					activity.handler.post(activity.UIable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.mToaskName = Constants.getResouceString(activity, R.string.server_error);
				activity.handler.post(activity.UIable);
			}

		} else {
			activity.mToaskName = Constants.getResouceString(activity, R.string.connect_error);
			activity.handler.post(activity.UIable);
		}
	}	

}
