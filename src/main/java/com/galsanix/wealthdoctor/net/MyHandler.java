/*
 * Applies download events posted by UpdateService's worker, running them on the looper it was
 * given. Every message carries the download id in arg1, which serves as both the notification id
 * and the Constants.download key. Codes 0 and 4 toast the text in obj and drop the id's entry, and
 * 4 also cancels the notification and stops the service. Code 3 refreshes the progress
 * notification. Code 2 posts a completed notification, resets download state, opens the installer
 * for the File in obj and stops the service.
 */
package com.galsanix.wealthdoctor.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.util.Constants;

import java.io.File;

class MyHandler extends Handler {
	private Context context;
	final UpdateService service;
public MyHandler(UpdateService service,Looper myLooper,Context context) {
	super(myLooper);
    this.service =service;
	this.context = context;
}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(null!=msg){
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				Constants.download.remove(msg.arg1);
				break;
			
			case 2:
				Intent intent = new Intent();// 创建Intent对象
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				try {
					intent.setClass(service, Class.forName("com.galsanix.wealthdoctor.MainActivity"));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// FLAG_CANCEL_CURRENT with request code arg1 replaces any earlier pending intent
				// for this id.
				PendingIntent pi = PendingIntent.getActivity(service, msg.arg1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

				// Icon, ticker and ongoing flag are copied from the previous notification, which
				// onStartCommand must have built before any message arrives.
				service.notification = new Notification.Builder(service).setSmallIcon(service.notification.icon).setTicker(service.notification.tickerText).setOngoing((service.notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setContentTitle(msg.getData().getString("name") + "下载完成").setContentText("100%").setContentIntent(pi).build();
				service.nm.notify(msg.arg1, service.notification);
				Constants.isDownload = "undown";
				Constants.download.remove(msg.arg1);
				service.nm.cancel(msg.arg1);
				service.Instanll((File) msg.obj, context);
				service.stopSelf();
				break;
			case 3:
				PendingIntent pi1 = PendingIntent.getActivity(service, msg.arg1, new Intent(service, MainActivity.class), 0);
				// The percentage is read from Constants.download, which the worker updated before
				// posting, so a stored 42 shows as "42%".
				service.notification = new Notification.Builder(service).setSmallIcon(service.notification.icon).setTicker(service.notification.tickerText).setOngoing((service.notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setContentTitle(msg.getData().getString("name") + "正在下载").setContentText(Constants.download.get(msg.arg1) + "%").setContentIntent(pi1).build();
				service.nm.notify(msg.arg1, service.notification);
				break;
			case 4:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				Constants.download.remove(msg.arg1);
				service.nm.cancel(msg.arg1);
				service.stopSelf();
				break;
			}
		}
	}
	
}
