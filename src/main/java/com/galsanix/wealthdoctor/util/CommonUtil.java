/*
 * Static helpers: an MD5 hex string of text, a camera request that saves the photo under
 * Constants.SDpath with its name stored in preferences, and a Back press sent to whatever screen
 * backScreen holds.
 */
package com.galsanix.wealthdoctor.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.security.MessageDigest;

public class CommonUtil {

	/**
	 * 32位小写十六进制的MD5
	 */
	public static String md5(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff keeps the byte unsigned and %02x pads it, so 16 bytes always give 32
				// characters (0x0a becomes 0a).
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gives an empty string, not an exception.
			return "";
		}
	}

	/**
	 * 拍照作头像：照片存为 Constants.SDpath + fileName，文件名保存在 key 下
	 */
	public static void cameraHead(Activity activity, int requestCode, String key, String fileName) {
		File dir = new File(Constants.SDpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name is saved under key before the camera starts, so it is already stored when the
		// result arrives.
		SharedPreferencesUtil.saveData(activity, key, fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, fileName)));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The screen in front whose Back onBack presses (QuestionnaireActivity sets it while resumed).
	 */
	public static Activity backScreen;

	/**
	 * 模拟返回键: the Back of the screen in front, run on its UI thread
	 */
	public static void onBack() {
		// Read once into a local so the null check and the Runnable always use the same screen.
		final Activity activity = backScreen;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.onBackPressed();
				}
			});
		}
	}
}
