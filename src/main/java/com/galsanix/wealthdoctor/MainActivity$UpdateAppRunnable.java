package com.galsanix.wealthdoctor;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.net.WebServices;

class MainActivity$UpdateAppRunnable implements Runnable {
	final MainActivity activity;
	
	MainActivity$UpdateAppRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Runs on a worker thread. A null response sends no message, so no update dialog appears.
	 */
	@Override
	public void run() {
		String json = WebServices.updateApp(activity, "1");
		if (json != null) {
			Message message = new Message();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			message.setData(bundle);
			activity.handler.sendMessage(message);
		}
	}
}
