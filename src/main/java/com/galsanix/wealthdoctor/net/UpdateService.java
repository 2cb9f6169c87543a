/*
 * Downloads an APK in the background, shows per-id progress in a status-bar notification, then
 * opens the installer. onStartCommand records the id in Constants.download at 0, posts the first
 * notification, creates MyHandler on the calling looper and queues downFile on a shared pool. The
 * worker never touches the UI itself. It posts code 3 for progress, code 2 with the File on
 * success and code 4 with error text, always with arg1 set to the id.
 */
package com.galsanix.wealthdoctor.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.util.Constants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {

	/**
	 * MyHandler copies this notification's icon, ticker and ongoing flag when rebuilding, so it
	 * must be set before the first handler message.
	 */
	Notification notification;
	NotificationManager nm;

	/**
	 * Checked on every buffer read; when true the loop stops and the partial file is deleted
	 * instead of installed.
	 */
	boolean cancelUpdate = false;

	/**
	 * Static, so all instances share one pool: at most five downloads run at once and further ones
	 * wait in its queue.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * The worker reads this field each time it posts, so messages go to whichever handler the
	 * latest start created.
	 */
	MyHandler myHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		/* 创建系统服务 */
		nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// A null intent comes from a system restart; nothing is downloaded then.
		if (intent == null)
			return START_NOT_STICKY;
		// The id, default 1, is both the notification id and the key into Constants.download.
		int i = intent.getIntExtra("id", 1);
		// A key already present means that id is downloading, so a repeat start skips to returning
		// 0.
		if (!Constants.download.containsKey(i)) {
			// 设置通知栏的图标
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			// 设置通知在状态栏显示的文字情况
			notification.tickerText = intent.getStringExtra("name") + "开始下载";
			// 设置通知出现时间
			notification.when = System.currentTimeMillis();
			// 设置通知时灯光闪烁
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			Intent intent2 = new Intent(this, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, i, intent2, 0);
			// 下面CharSequence对象的内容是显示在状态栏的通知具体内容提示
			notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText).setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setContentTitle(intent.getStringExtra("name")).setContentText("0%").setContentIntent(pendingIntent).build();
			// 将notification对象交给系统管理
			Constants.download.put(i, 0);
			nm.notify(i, notification);
			// onStartCommand runs on the main thread, so the handler and all its UI work run there
			// too.
			myHandler = new MyHandler(this,Looper.myLooper(), this);
			downFile(intent.getStringExtra("url"), i, intent.getStringExtra("name"));
			return super.onStartCommand(intent, flags, startId);
		}
		return 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void downFile(final String url, final int id, final String name) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				File file = null;
				try {
					// Example: a url ending in "/foo.apk" gives segment "foo.apk", len 3, filename
					// "foo", and with id 7 the target is SDpath/app/foo_7.apk; a segment without
					// ".apk" makes substring throw, which lands in the generic failure branch.
					String arr[] = url.split("/");
					String ff = arr[arr.length - 1];
					int len = ff.indexOf(".apk");
					String filename = ff.substring(0, len);

					String path = Constants.SDpath + "/app";
					File file2 = new File(path);
					if (!file2.exists()) {
						file2.mkdirs();
					}
					file = new File(Constants.SDpath, "/app/" + filename + "_" + id + ".apk");
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file_path = new File(Constants.SDpath, "/app");
						if (!file_path.exists() && !file_path.isDirectory()) {
							file_path.mkdir();
						}
						if (file.exists()) {
							file.createNewFile();
						}
						BufferedInputStream bis = new BufferedInputStream(is);
						fileOutputStream = new FileOutputStream(file);
						BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
						long read = 0;
						byte[] buffer = new byte[1024];
						int readLength = 0;
						while ((readLength = bis.read(buffer)) != -1) {

							// 判断用户是否取消下载
							if (cancelUpdate) {
								break;
							}

							bos.write(buffer, 0, readLength);
							read += readLength;
							// Example: 512000 of 1024000 bytes read gives 50; the cast truncates,
							// so 49.9 becomes 49.
							int progress = (int) (((double) read / length) * 100);
							// Posts only when progress rose by at least one point, and writes the
							// map first, because MyHandler reads the percentage from the map
							// rather than from obj.
							if (progress - Constants.download.get(id) >= 1) {
								Constants.download.put(id, progress);
								Message msg = myHandler.obtainMessage(3, progress);
								Bundle bundle = new Bundle();
								bundle.putString("name", name);
								msg.setData(bundle);
								msg.arg1 = id;
								myHandler.sendMessage(msg);
							}
						}
						bos.flush();
						bos.close();
						fileOutputStream.flush();
						fileOutputStream.close();
						is.close();
						bis.close();
					}
					// 缓存完成，进入安装界面
					if (!cancelUpdate) {
						// Success passes the File as obj so the handler can launch the installer.
						Message msg = myHandler.obtainMessage(2, file);
						msg.arg1 = id;
						Bundle bundle = new Bundle();
						bundle.putString("name", name);
						msg.setData(bundle);
						myHandler.sendMessage(msg);
					} else {
						// 用户取消下载
						file.delete();
					}

				} catch (ClientProtocolException e) {
					// 删除出现异常的文件
					if (file.exists())
						file.delete();
					// ClientProtocolException extends IOException, so this branch must come first;
					// every failure posts code 4, which toasts, cancels the notification and stops
					// the service.
					Message msg = myHandler.obtainMessage(4, name + "下载失败：网络异常！");
					msg.arg1 = id;
					myHandler.sendMessage(msg);
				} catch (IOException e) {
					// 删除出现异常的文件
					if (file.exists())
						file.delete();
					Message msg = myHandler.obtainMessage(4, name + "下载失败：文件存储异常");
					msg.arg1 = id;
					myHandler.sendMessage(msg);
				} catch (Exception e) {
					// 删除出现异常的文件
					if (file != null && file.exists())
						file.delete();
					Message msg = myHandler.obtainMessage(4, name + "下载失败," + e.getMessage());
					msg.arg1 = id;
					myHandler.sendMessage(msg);
				}

			}
		});
	}

	/*
	 * 安装
	 */
	final void Instanll(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the context passed in is the service, not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// The package-archive MIME type routes this file Uri to the system installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
