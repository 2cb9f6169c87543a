/*
 * Keeps one MyThread poller alive: the first onStartCommand stores this service as context and
 * starts the thread, and later starts reuse it. onDestroy clears flag so the loop ends after its
 * current sleep.
 */
package com.galsanix.wealthdoctor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class SalarmServer extends Service {

	/**
	 * Read by MyThread on every pass; only onDestroy sets it false.
	 */
	boolean flag = true;
	private String mdn;
	private String jsonStr;
	private Notification notification;
	private PendingIntent pi;
	private NotificationManager manager;
	private int messages;
	private String sign;
	private String sflag;
	private MyThread myThread;
	private String login_name;
	Context context;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Set before the thread starts, since MyThread reads context on its first pass.
		context = this;
		if (myThread == null) {
			myThread = new MyThread(this);
			myThread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		flag = false;// 不准falg=true 这个线程会一直卡死其中, 不会执行后面的
						// 也不会释放资源
		super.onDestroy();
	}
}
