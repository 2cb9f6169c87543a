/*
 * Polls once a minute while server.flag is true. Each pass reads the chosen uid from preferences
 * and fetches tips through WebServices.addCarepeopleTipInfo. When the JSON reply has result 1 and
 * a non-empty data array, it broadcasts the raw reply together with the array size. A null reply
 * or bad JSON just waits for the next pass.
 */
package com.galsanix.wealthdoctor.service;

import android.content.Intent;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyThread extends Thread {
	final SalarmServer server;

	MyThread(SalarmServer server) {
		super();
		this.server = server;
	}

	@Override
	public void run() {
		String result ="";
		while (server.flag) {
			String chooseuid = (String) SharedPreferencesUtil.getData(server.context, "chooseuid", "");
			result =WebServices.addCarepeopleTipInfo(server.context, chooseuid);
			if (result != null) {
				try {
					JSONObject joj= new JSONObject(result);
					if (joj.getInt("result")==1) {
						JSONArray dataj=new JSONObject(result).getJSONArray("data");
						if (dataj != null && dataj.length()>0) {
							Intent intent = new Intent();
							intent.setAction("com.galsanix.wealth.salarm");
							intent.putExtra("healthservice", result);
							intent.putExtra("result", dataj.length());
							server.sendBroadcast(intent);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			try {
				// flag is checked only between sleeps, so stopping can lag by up to a minute.
				sleep(1000*60); // 一分钟
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
