package com.galsanix.wealthdoctor;

import android.content.Intent;
import android.os.Bundle;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.EntityUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivity$UploadImageRunnable implements Runnable{
	final MainActivity activity;
	private String imagestr;
	public MainActivity$UploadImageRunnable(MainActivity activity, String imagestr){
		this.activity = activity;
		this.imagestr= imagestr;
	}
	
	/**
	 * Runs on a worker thread. Only a "reslut" value of 1 sends the broadcast. A missing key
	 * throws JSONException, which is only printed.
	 */
	public void run() {
		String json = WebServices.uploaduserimage(activity, imagestr);
		if(json != null){
			try {
				JSONObject jsonObject = new JSONObject(json);
				if(jsonObject.getInt("reslut")==1){
					Intent intent = new Intent(EntityUtil.CameraAction);
					Bundle bundle = new Bundle();
					bundle.putInt("from",1);
					intent.putExtras(bundle);
					activity.sendBroadcast(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
