/*
 * Shared helpers for the Robolectric tests. They point the app at a local HTTP server through the
 * wealthdoctor.server system property, create accounts and device readings on it, wait for the
 * app's background work by running the main looper, and tap chart points or compare pictures.
 * startServer launches StandInServer once and keeps its port in a static field; because it always
 * rewrites the property, calling it again undoes garbledServer or a port-1 URL. The account
 * helpers write the preferences the app reads, so the order of registerAndLogin calls decides who
 * is logged in.
 */
package com.galsanix.wealthdoctor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.DataDefine;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Test helpers: the server stand-in of stubs/server on this machine, waiting for the app's threads. */
public final class TestSupport {
	/**
	 * 0 until startServer has launched StandInServer, then the port it listens on.
	 */
	private static int port;
	/**
	 * Created on first use and kept for every later call.
	 */
	private static HttpServer garbled;
	/**
	 * Seeded from the clock so that runs sharing one server are unlikely to reuse numbers;
	 * newPhone increments it.
	 */
	private static int phones = (int) (System.nanoTime() % 1000000);

	/** Starts stubs/server/StandInServer once per class loader and points the app at it. */
	public static synchronized void startServer() {
		try {
			if (port == 0) {
				// Passes 0 and keeps the port it gets back. StandInServer is in the default
				// package, so reflection is the only way to call it from here.
				port = (Integer) Class.forName("StandInServer").getMethod("start", int.class).invoke(null, 0);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Set on every call, so this also switches the app back after garbledServer or a port-1
		// URL.
		System.setProperty("wealthdoctor.server", "http://127.0.0.1:" + port + "/");
	}

	/**
	 * Points the app at a server on this machine that answers every call with a body that is not JSON,
	 * as a proxy or a failing backend may.
	 */
	public static synchronized void garbledServer() {
		try {
			if (garbled == null) {
				garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				garbled.createContext("/", x -> {
					byte[] body = "<html>502 Bad Gateway</html>".getBytes("UTF-8");
					// Status 200 lets the app read the body, so the failure comes from parsing the
					// HTML and not from the HTTP status.
					x.sendResponseHeaders(200, body.length);
					x.getResponseBody().write(body);
					x.close();
				});
				garbled.start();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		System.setProperty("wealthdoctor.server", "http://127.0.0.1:" + garbled.getAddress().getPort() + "/");
	}

	public static String serverUrl() {
		return System.getProperty("wealthdoctor.server");
	}

	/** The SMS code the stand-in last sent to a phone. */
	public static String lastSms(String phone) {
		try {
			return (String) Class.forName("StandInServer").getMethod("lastSms", String.class).invoke(null, phone);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A phone number no other test has used. */
	public static synchronized String newPhone() {
		// The modulo keeps eight digits: with phones at 41, the call raises it to 42 and returns
		// 13900000042.
		return "139" + String.format("%08d", ++phones % 100000000);
	}

	/** Runs the main looper until the condition holds (the app's worker threads post back to it). */
	public static void waitUntil(BooleanSupplier condition) {
		// A 15 s deadline. The condition is checked after each idle(), so work posted by worker
		// threads runs first.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// Sleeps so that worker threads can make progress between looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Registers a new account through WebServices and saves the login the way the app does
	 * (accountid and key, "islogin"); returns the account id.
	 */
	public static String registerAndLogin(Context context, String phone, String password) throws Exception {
		// addCode comes first so that StandInServer has sent the code that lastSms reads for
		// register.
		WebServices.addCode(phone, context);
		JSONObject reply = new JSONObject(WebServices.register(phone, password, lastSms(phone), context));
		String accountid = reply.getString("accountid");
		SharedPreferencesUtil.saveData(context, "accountid", accountid);
		// key is the MD5 of accountid joined with today's date in shortFormatter's form.
		SharedPreferencesUtil.saveData(context, "key", CommonUtil.md5(accountid + DataDefine.shortFormatter.format(new Date())));
		SharedPreferencesUtil.saveData(context, "islogin", true);
		// uid is set to the account itself; chooseRelative later overwrites it with the relative's
		// uid.
		SharedPreferencesUtil.saveData(context, "uid", accountid);
		return accountid;
	}

	/** Posts a reading to the stand-in as a device would (method=deviceData); fields are name, value pairs. */
	public static void deviceData(String did, String type, String... fields) throws Exception {
		// did and type go in as they are; only field values are URL-encoded, and fields must come
		// in pairs or the loop reads past the array.
		StringBuilder body = new StringBuilder("method=deviceData&did=" + did + "&type=" + type);
		for (int i = 0; i < fields.length; i += 2) {
			body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl()).openConnection();
		// setDoOutput makes HttpURLConnection send the body as a POST.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// Anything but HTTP 200 with result 1 in the JSON reply fails the test.
		if (connection.getResponseCode() != 200 || new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8")).getInt("result") != 1) {
			throw new AssertionError("deviceData refused: " + body);
		}
	}

	/**
	 * Robolectric has no system media provider; a camera Intent with a file output asks it to scan
	 * the file (Intent.migrateExtraStreamToClipData) and takes the Uri it answers. This one answers the
	 * file's own Uri, so the camera result lands in that file.
	 */
	public static void mediaProvider() {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Answers every call, whatever its method, with the file Uri of arg.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Logs in a new account me (password 123456) caring for a newly registered relative named nickname, binds
	 * dids[i] to service i + 1 (E脉, blood pressure, sugar, self check; null = none) and chooses the relative
	 * with the prefs CareFragment and ConfirmServiceActivity save; returns the relative's uid.
	 */
	public static String chooseRelative(Context c, String me, String nickname, String... dids) throws Exception {
		startServer();
		// keys[i] is the preference that holds the device of service i + 1.
		String rel = newPhone(), keys[] = { "careEdid", "careBdid", "careSdid", "careZdid" };
		registerAndLogin(c, rel, "654321");
		// me registers last, so the saved login belongs to me.
		registerAndLogin(c, me, "123456");
		String uid = new JSONObject(WebServices.addCarePeople(c, rel, "654321", nickname, "王芳")).getString("uid");
		for (int i = 0; i < dids.length; i++) {
			if (dids[i] != null) {
				// The service number is i + 1 as a string; the last argument is left empty here.
				if (new JSONObject(WebServices.ConfirmOpenServiceNum(c, uid, dids[i], "" + (i + 1), "")).getInt("result") != 1) {
					throw new AssertionError("not bound: " + dids[i]);
				}
				SharedPreferencesUtil.saveData(c, keys[i], dids[i]);
			}
		}
		// All three keys hold the relative's uid, overwriting the uid that registerAndLogin saved
		// for me.
		for (String k : new String[] { "chooseuid", "careuid", "uid" }) {
			SharedPreferencesUtil.saveData(c, k, uid);
		}
		SharedPreferencesUtil.saveData(c, "nickname", nickname);
		return uid;
	}

	/** Builds the screen from started last, from the Intent it was started with. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the Intent from the queue, so each started screen can be
		// built this way only once.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The values a chart line holds. */
	public static List<? extends Number> points(Line line) {
		// getInList is preferred, and getDoList is used only when it is null.
		return line.getInList() != null ? line.getInList() : line.getDoList();
	}

	/** Taps the centre of point i's circle (on the first line) as LineView places it. */
	public static void tapPoint(LineView v, int i) {
		int w = v.getWidth(), h = v.getHeight();
		org.junit.Assert.assertTrue(w > 0 && h > 0);
		// Assumes a 20 dp margin and a vertical scale set by the largest value of any line.
		float margin = 20 * v.getResources().getDisplayMetrics().density, max = 0;
		int count = 0;
		for (Line line : v.getLines()) {
			count = Math.max(count, points(line).size());
			for (Number n : points(line)) {
				max = Math.max(max, n.floatValue());
			}
		}
		// Example: width 360 px, density 1, three points and i = 1 give x = 20 + 320 * 1 / 2 =
		// 180; a single point sits at the centre.
		float x = count <= 1 ? w / 2 : margin + (w - 2 * margin) * i / (count - 1);
		// Example: height 640 with values 70, 90 and 110 and i = 1 gives y = 20 + 600 * (1 - 90 /
		// 110), about 129; higher values sit nearer the top.
		float y = margin + (h - 2 * margin) * (1 - points(v.getLines().get(0)).get(i).floatValue() / max);
		long t = SystemClock.uptimeMillis();
		// DOWN and UP at the same spot and time make a tap; the looper then runs whatever the tap
		// posted.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether an avatar shows the picture of a PhotoActivity tile (centre pixels; GraphicsMode NATIVE). */
	public static boolean showsTile(ImageView avatar, int tile) {
		Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap(), picture = BitmapFactory.decodeResource(avatar.getResources(), tile);
		// Only the centre pixel of each picture is compared, so two different pictures with the
		// same centre colour also match.
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	private TestSupport() {
	}
}
