/*
 * Every public call passes name, value pairs to post, which adds the stored credentials,
 * URL-encodes the form as UTF-8 and reads the whole reply as UTF-8 text. Callers parse that text
 * as JSON themselves and treat null as a network failure. The calls block until the reply is read,
 * and the screens here call them from worker threads. getBitmapGet is the only call that skips
 * post; it downloads a URL straight into a file through the shared copy helper.
 */
package com.galsanix.wealthdoctor.net;

import android.content.Context;

import com.galsanix.wealthdoctor.util.DataDefine;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls of the app's server. Each one posts a form (method, its arguments, accountid and key) to
 * the server URL and returns the reply body, or null when the server cannot be reached.
 */
public class WebServices {

	/**
	 * kv holds name, value pairs. A null value is sent as an empty string.
	 */
	private static String post(Context c, String method, String... kv) {
		StringBuilder form = new StringBuilder("method=" + method);
		// The caller's pairs come first and the four credential slots follow: kv of ("type","1")
		// gives type, 1, accountid, stored id, key, stored key. kv must hold an even number of
		// strings; an odd count sends all[i + 1] past the end and throws
		// ArrayIndexOutOfBoundsException.
		String[] all = new String[kv.length + 4];
		System.arraycopy(kv, 0, all, 0, kv.length);
		all[kv.length] = "accountid";
		// A missing preference gives an empty string, so a call made before login still sends
		// empty accountid= and key= fields.
		all[kv.length + 1] = (String) SharedPreferencesUtil.getData(c, "accountid", "");
		all[kv.length + 2] = "key";
		all[kv.length + 3] = (String) SharedPreferencesUtil.getData(c, "key", "");
		try {
			for (int i = 0; i < all.length; i += 2) {
				// Only the values are encoded; the method and names are appended as they are, and
				// every name here is plain letters. Example: the value "a b&c" becomes a+b%26c.
				form.append('&').append(all[i]).append('=').append(URLEncoder.encode(all[i + 1] == null ? "" : all[i + 1], "UTF-8"));
			}
			// When the "wealthdoctor.server" system property is set, it replaces
			// DataDefine.WebServiceURL as the target.
			HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("wealthdoctor.server", DataDefine.WebServiceURL)).openConnection();
			// setDoOutput must come before getOutputStream, and the body is written and closed
			// before the reply is read.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// getInputStream throws an IOException for an HTTP error status, so those replies also
			// come back as null.
			copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1, then closes both streams, so callers must not
	 * reuse either stream.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
	}

	public static String updateApp(Context c, String type) {
		return post(c, "updateApp", "type", type);
	}

	public static String uploaduserimage(Context c, String image) {
		return post(c, "uploaduserimage", "image", image);
	}

	public static String AnswenerExam(Context c, String uid, String nickname, String truename, String sex, String born, String weight, String height, String disease, String family, String healthcheck, String smoke, String nosmoketime, String smokehistorycount, String startsmoketime, String smokecount, String drink, String sexevent) {
		// Each of the seventeen answers goes under its own field name, and a null answer is sent
		// as an empty string by post.
		return post(c, "AnswenerExam", "uid", uid, "nickname", nickname, "truename", truename, "sex", sex, "born", born, "weight", weight, "height", height, "disease", disease, "family", family, "healthcheck", healthcheck,
				"smoke", smoke, "nosmoketime", nosmoketime, "smokehistorycount", smokehistorycount, "startsmoketime", startsmoketime, "smokecount", smokecount, "drink", drink, "sexevent", sexevent);
	}

	/**
	 * Downloads url into the file dir + name, creating dir when missing. A failed download leaves
	 * whatever was written.
	 */
	public static void getBitmapGet(String url, String dir, String name) {
		try {
			// mkdirs returns false when the directory already exists; the result is ignored, so an
			// existing directory is fine.
			new File(dir).mkdirs();
			// FileOutputStream creates or truncates the file, and copy fills it and closes both
			// streams.
			copy(new URL(url).openStream(), new FileOutputStream(new File(dir, name)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String addpeopleinfo(Context c) {
		// Sends only the method name with the stored accountid and key.
		return post(c, "addpeopleinfo");
	}

	public static String updatepeopleSex(Context c, String sex) {
		return post(c, "updatepeopleSex", "sex", sex);
	}

	public static String updatepeoplePhone(Context c, String phone) {
		return post(c, "updatepeoplePhone", "phone", phone);
	}

	public static String updatepeopleNickname(Context c, String nickname) {
		return post(c, "updatepeopleNickname", "nickname", nickname);
	}

	public static String addCode(String phone, Context c) {
		return post(c, "addCode", "phone", phone);
	}

	public static String YZCode(String phone, String code, Context c) {
		return post(c, "YZCode", "phone", phone, "code", code);
	}

	public static String phoneNum(String phone, Context c) {
		return post(c, "phoneNum", "phone", phone);
	}

	public static String login(String account, String password, Context c) {
		return post(c, "login", "account", account, "password", password);
	}

	public static String register(String phone, String pwd, String code, Context c) {
		return post(c, "register", "phone", phone, "pwd", pwd, "code", code);
	}

	public static String addPulse(String uid, String did, String page, String size, Context c) {
		// page and size are sent unchanged as text: page "1" and size "10" add &page=1&size=10 to
		// the form.
		return post(c, "addPulse", "uid", uid, "did", did, "page", page, "size", size);
	}

	public static String currentSugarInfo(String uid, String did, Context c) {
		return post(c, "currentSugarInfo", "uid", uid, "did", did);
	}

	public static String addBloodPressure(String uid, String did, String page, String size, Context c) {
		return post(c, "addBloodPressure", "uid", uid, "did", did, "page", page, "size", size);
	}

	public static String addBloodPressure1(String uid, String did, String page, String size, Context c) {
		return post(c, "addBloodPressure1", "uid", uid, "did", did, "page", page, "size", size);
	}

	public static String addSugar(String uid, String did, String page, String size, Context c) {
		return post(c, "addSugar", "uid", uid, "did", did, "page", page, "size", size);
	}

	public static String addSugar1(String uid, String did, String page, String size, Context c) {
		return post(c, "addSugar1", "uid", uid, "did", did, "page", page, "size", size);
	}

	public static String RoadService(String uid, String did, String page, String size, Context c) {
		return post(c, "RoadService", "uid", uid, "did", did, "page", page, "size", size);
	}

	public static String sendPurseTime(String did, Context c) {
		return post(c, "sendPurseTime", "did", did);
	}

	public static String pressSugar(String did, String uid, String value1, String type, String value4, Context c) {
		return post(c, "pressSugar", "did", did, "uid", uid, "value1", value1, "type", type, "value4", value4);
	}

	public static String pressBloodPressure(String did, String uid, String value1, String value2, String value3, String value4, Context c) {
		return post(c, "pressBloodPressure", "did", did, "uid", uid, "value1", value1, "value2", value2, "value3", value3, "value4", value4);
	}

	public static String pressBloodPressure1(String did, String uid, String value1, String value2, String value3, String value4, Context c) {
		return post(c, "pressBloodPressure1", "did", did, "uid", uid, "value1", value1, "value2", value2, "value3", value3, "value4", value4);
	}

	public static String iconImage(String uid, String did, String image, String type, Context c) {
		return post(c, "iconImage", "uid", uid, "did", did, "image", image, "type", type);
	}

	public static String addCarepeoplewealthZhi(Context c, String chooseuid) {
		return post(c, "addCarepeoplewealthZhi", "chooseuid", chooseuid);
	}

	public static String LocationService(String uid, String did, String page, String size, Context c) {
		return post(c, "LocationService", "uid", uid, "did", did, "page", page, "size", size);
	}

	public static String sendlocalTime(String did, Context c) {
		return post(c, "sendlocalTime", "did", did);
	}

	public static String addCarePeople(Context c, String account, String password, String nickname, String truename) {
		return post(c, "addCarePeople", "account", account, "password", password, "nickname", nickname, "truename", truename);
	}

	/**
	 * Uses the same method name as the overload above and adds an "image" field.
	 */
	public static String addCarePeople(Context c, String account, String password, String nickname, String truename, String image) {
		return post(c, "addCarePeople", "account", account, "password", password, "nickname", nickname, "truename", truename, "image", image);
	}

	public static String addCarepeopleTipInfo(Context c, String chooseuid) {
		return post(c, "addCarepeopleTipInfo", "chooseuid", chooseuid);
	}

	public static String ConfirmOpenServiceNum(Context c, String puid, String did, String servicetype, String sim) {
		return post(c, "ConfirmOpenServiceNum", "puid", puid, "did", did, "servicetype", servicetype, "sim", sim);
	}

	public static String updateservice(Context c, String puid) {
		return post(c, "updateservice", "puid", puid);
	}

	public static String updateAllPeople(Context c, String puid, String truename, String nickname, String sex, String born, String phone, String address) {
		return post(c, "updateAllPeople", "puid", puid, "truename", truename, "nickname", nickname, "sex", sex, "born", born, "phone", phone, "address", address);
	}

	public static String careuploadImage(String puid, Context c, String image) {
		return post(c, "careuploadImage", "puid", puid, "image", image);
	}

	public static String wealthExample(String puid, Context c) {
		return post(c, "wealthExample", "puid", puid);
	}

	public static String carePeopleList(Context c) {
		return post(c, "carePeopleList");
	}

	/**
	 * An empty puid changes the password of the logged-in account.
	 */
	public static String updatePassword(Context c, String puid, String oldpwd, String newpwd) {
		return post(c, "updatePassword", "puid", puid, "oldpwd", oldpwd, "newpwd", newpwd);
	}

	public static String resetPassword(String account, String newpwd, Context c) {
		// Uses the account and new password only; the stored accountid and key are still appended
		// by post.
		return post(c, "resetPassword", "account", account, "newpwd", newpwd);
	}
}
