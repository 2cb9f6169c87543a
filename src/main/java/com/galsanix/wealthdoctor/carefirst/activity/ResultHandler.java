/*
 * Handles, on the main thread, the success message sent by CareRunnable. It closes the progress
 * dialog, shows the success text, records under the returned uid how the new person's picture is
 * to be found, broadcasts the response and returns to MainActivity.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONObject;

class ResultHandler extends Handler  {
	final AddCarePeopleInfoListActivity activity;
	ResultHandler(AddCarePeopleInfoListActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.pd != null) {
				activity.pd.dismiss();
			}
			Toast.makeText(activity.context,activity.mToaskName, Toast.LENGTH_SHORT)
					.show();
			try {
				String result = (String) msg.obj;
				JSONObject json = new JSONObject(result);
				activity.puid = json.getString("uid");
				// With a chosen photo, only the file name is saved under the uid key; a path
				// ending "/a/b.png" stores "b.png". Otherwise the default head code is saved under
				// the uid plus "careimagecode", and an empty name is saved under the uid.
				if(activity.path!=null&&!"".equals(activity.path)&& !Constants.SDpath.equals(activity.path)){
					String[] paths = activity.path.split("/");
					SharedPreferencesUtil.saveData(activity.context,activity.puid,paths[paths.length-1]);
				}else{
					int num = (Integer)SharedPreferencesUtil.getData(activity,"addcareimagecode",1);
					SharedPreferencesUtil.saveData(activity.context,activity.puid+"careimagecode",num);
					SharedPreferencesUtil.saveData(activity.context,activity.puid,"");
				}
				Intent sendintent = new Intent(
						"com.galsanix.wealthdoctor.fragment.care.CareFragment");
				Bundle sendbundle = new Bundle();
				sendbundle.putInt("from", 1);
				sendbundle.putString("content", result);
				sendintent.putExtras(sendbundle);
				// The response goes out as a broadcast with "from" 1 and "content" set to the
				// JSON. MainActivity is then brought back with CLEAR_TOP, which closes any
				// activities above an existing MainActivity in the task.
				activity.sendBroadcast(sendintent);
				Intent intent = new Intent(activity.context,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} catch (Exception e) {
				// A missing "uid" or bad JSON ends up here, so "添加失败" follows the success toast
				// already shown.
				e.printStackTrace();
				Toast.makeText(activity.context, "添加失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
