/*
 * Runs on a worker thread started by the add-person screen's submit, sends the entered details to
 * WebServices.addCarePeople and turns the server's reply into UI feedback. Results go back only
 * through the activity's handler. A success sends a message carrying the response JSON; any other
 * outcome sets mToaskName to the error text and then posts UIRunnable.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.os.Message;

import com.galsanix.wealthdoctor.net.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker that calls the add-care web service off the main thread. Type 0 sends no image and type 1
 * sends imagestr. Any other type does nothing.
 */
class CareRunnable implements Runnable {
	final AddCarePeopleInfoListActivity activity;
	int type;
	String imagestr;
	String nickname;
	String truename;
	String account;
	String mima;
	/**
	 * Here imagestr stays null. This constructor is used for type 0.
	 */
	public CareRunnable(AddCarePeopleInfoListActivity activity,int type,String nickname,String truename,String account,String mima){
		this.activity = activity;
		this.type = type;
		this.nickname = nickname;
		this.truename = truename;
		this.account = account;
		this.mima = mima;
	}
	
	/**
	 * Used for type 1. imagestr is the hex-encoded PNG and may be null when the picture could not
	 * be read.
	 */
	public CareRunnable(AddCarePeopleInfoListActivity activity,int type,String nickname,String truename,String account,String mima,String imagestr){
		this.activity = activity;
		this.type = type;
		this.nickname = nickname;
		this.truename = truename;
		this.account = account;
		this.mima = mima;
		this.imagestr = imagestr;
	}
	@Override
	public void run() {
		// The two branches differ only in whether imagestr is passed to the web service.
		if (type== 0) {
			String response = WebServices.addCarePeople(activity.context,account, mima, nickname, truename);
			// A null response is reported as a network error. A reply that is not JSON, or that
			// lacks an integer "result", lands in the catch as a plain failure.
			if(response!=null){
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("result");
					// Result 1 is success: the account is added to the JSON so that
					// ResultHandler's broadcast carries it, and the message with what 1 makes the
					// handler dismiss the dialog and navigate. Result 3 reports an account or
					// password check error, and result 5 reports a person already added.
					if(1 == code){
						activity.mToaskName = "添加成功";
						json.put("account", account);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = json.toString();
						activity.handler.sendMessage(msg);
					}else if(3 == code){
						activity.mToaskName = "帐号密码效验错误";
						activity.handler.post(activity.UIRunnable);
					}else if(5 == code){//关注人已添加
						activity.mToaskName = "关注人已添加";
						activity.handler.post(activity.UIRunnable);
					}else{
						activity.mToaskName = "请求失败";
						activity.handler.post(activity.UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.mToaskName = "请求失败";
					activity.handler.post(activity.UIRunnable);
				}
			}else{
				activity.mToaskName = "网络异常";
				activity.handler.post(activity.UIRunnable);
			}
		}else if(type == 1){
			// Same handling as the type 0 branch above, with the image string sent as the extra
			// argument.
			String response = WebServices.addCarePeople(activity.context,account, mima, nickname, truename,imagestr);
			if(response!=null){
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("result");
					if(1 == code){
						activity.mToaskName = "添加成功";
						json.put("account", account);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = json.toString();
						activity.handler.sendMessage(msg);
					}else if(3 == code){
						activity.mToaskName = "帐号密码效验错误";
						activity.handler.post(activity.UIRunnable);
					}else if(5 == code){//关注人已添加
						activity.mToaskName = "关注人已添加";
						activity.handler.post(activity.UIRunnable);
					}else{
						activity.mToaskName = "请求失败";
						activity.handler.post(activity.UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.mToaskName = "请求失败";
					activity.handler.post(activity.UIRunnable);
				}
			}else{
				activity.mToaskName = "网络异常";
				activity.handler.post(activity.UIRunnable);
			}
		}

	}
}
