/*
 * Drives MainActivity under Robolectric through the account flows: register, login messages,
 * "remember password" and the auto-login countdown, forgotten password and logout. The helpers set
 * text by view id, click and then run the main looper so posted work runs, and wait with
 * TestSupport.waitUntil for work done on other threads. Results are read from the fragment tagged
 * "fragment", from toasts and from the "save_file_name" preferences. Most tests first register an
 * account through TestSupport so the server knows the phone.
 */
package com.galsanix.wealthdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.fragment.login.AdsFragment;
import com.galsanix.wealthdoctor.fragment.login.ChongzhiFragment;
import com.galsanix.wealthdoctor.fragment.login.LoginFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.fragment.me.MineFragment;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, login, forgot password, logout, from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The password of every account registered here.
	 */
	static final String PWD = "pw1234";

	static MainActivity start() {
		// The server is started before the activity is built, so it is up for any request the new
		// screen makes.
		TestSupport.startServer();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Object screen(MainActivity a) {
		// The tests tell the current screen by the fragment tagged "fragment".
		return a.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	static void type(MainActivity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object pref(String key) {
		// The raw stored value is returned, so a missing key gives null and booleans stay Boolean
		// for assertEquals.
		return RuntimeEnvironment.getApplication().getSharedPreferences("save_file_name", 0).getAll().get(key);
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Waits for the toast, which the screen's worker thread has the main thread show. */
	static void toast(String text) {
		TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Reset so the next wait can't match this same toast again.
		ShadowToast.reset();
	}

	/** Types account and password on LoginFragment, optionally ticks "remember password", and logs in. */
	static void login(MainActivity a, String phone, String pwd, boolean remember) {
		type(a, R.id.edit_account, phone);
		type(a, R.id.edit_liuliangmima, pwd);
		if (remember) {
			// A click toggles the box, so this assumes it starts unticked.
			click(a, R.id.cbk_jizhuMima);
		}
		click(a, R.id.textView_login);
	}

	/** A registered account logged in with "remember password" through LoginFragment and AdsFragment to MainFragment. */
	static MainActivity home() throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.startServer();
		TestSupport.registerAndLogin(RuntimeEnvironment.getApplication(), phone, PWD);
		MainActivity a = start();
		login(a, phone, PWD, true);
		// The login reply comes back on another thread, hence waiting instead of asserting at
		// once.
		TestSupport.waitUntil(() -> screen(a) instanceof AdsFragment);
		click(a, R.id.bnt_ads_enter);
		assertTrue(screen(a) instanceof MainFragment);
		return a;
	}

	/**
	 * Full registration: ask for a code, type the code sent to the phone, set the password; the
	 * account ends up logged in and on MainFragment with the bottom bar visible.
	 */
	@Test
	public void register() {
		MainActivity a = start();
		click(a, R.id.bnt_next);
		String phone = TestSupport.newPhone();
		type(a, R.id.editphoneE, phone);
		click(a, R.id.bnt_yzm);
		toast(string(R.string.code_sucess));
		type(a, R.id.edit_yzm, TestSupport.lastSms(phone));
		type(a, R.id.edit_pwd, PWD);
		type(a, R.id.edit_confirmpwd, PWD);
		click(a, R.id.bnt_register);
		TestSupport.waitUntil(() -> screen(a) instanceof AdsFragment);
		// Registering also logs in: islogin is true and loginname is the phone.
		assertEquals(true, pref("islogin"));
		assertEquals(phone, pref("loginname"));
		click(a, R.id.bnt_ads_enter);
		assertTrue(screen(a) instanceof MainFragment);
		assertEquals(View.VISIBLE, a.findViewById(R.id.realativeLayout_bottom).getVisibility());
	}

	@Test
	public void registerMessages() throws Exception {
		MainActivity a = start();
		click(a, R.id.bnt_next);
		// Seven digits are refused before any code is requested.
		type(a, R.id.editphoneE, "1390000");
		click(a, R.id.bnt_yzm);
		toast(string(R.string.phone_error));
		click(a, R.id.bnt_register);
		// Empty fields are refused before anything is sent.
		toast("输入框不能为空");
		String phone = TestSupport.newPhone();
		type(a, R.id.editphoneE, phone);
		// Valid fields but a made-up code, with none sent yet, give code_oldtime.
		type(a, R.id.edit_yzm, "123456");
		type(a, R.id.edit_pwd, PWD);
		type(a, R.id.edit_confirmpwd, PWD);
		click(a, R.id.bnt_register);
		toast(string(R.string.code_oldtime));
		click(a, R.id.bnt_yzm);
		toast(string(R.string.code_sucess));
		// Appending "9" makes the real code wrong.
		type(a, R.id.edit_yzm, TestSupport.lastSms(phone) + "9");
		click(a, R.id.bnt_register);
		toast(string(R.string.code_error));
		// Registering the phone elsewhere first makes the next correct attempt fail with
		// registered.
		TestSupport.registerAndLogin(a, phone, PWD);
		click(a, R.id.bnt_yzm);
		toast(string(R.string.code_sucess));
		type(a, R.id.edit_yzm, TestSupport.lastSms(phone));
		click(a, R.id.bnt_register);
		toast(string(R.string.registered));
	}

	@Test
	public void loginRememberAndAutoLogin() throws Exception {
		home();
		// "Remember" stores the password itself under loginmima.
		assertEquals(PWD, pref("loginmima"));
		MainActivity b = start();
		assertTrue(screen(b) instanceof LoginFragment);
		assertEquals(PWD, ((TextView) b.findViewById(R.id.edit_liuliangmima)).getText().toString());
		click(b, R.id.cbk_jizhuMima1);
		click(b, R.id.textView_login);
		TestSupport.waitUntil(() -> screen(b) instanceof AdsFragment);
		MainActivity c = start();
		assertEquals("5s后自动登录...", ((TextView) c.findViewById(R.id.textView_login)).getText().toString());
		click(c, R.id.cbk_jizhuMima1);
		// Six seconds is past the 5 s countdown, so a login would already have started if
		// unticking had not stopped it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(screen(c) instanceof LoginFragment);
		assertEquals(string(R.string.login1), ((TextView) c.findViewById(R.id.textView_login)).getText().toString());
		MainActivity d = start();
		// Here the box is left alone; after 5 simulated seconds the countdown fires, and the reply
		// is then awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TestSupport.waitUntil(() -> screen(d) instanceof AdsFragment);
	}

	@Test
	public void loginAnsweredWhileTheAppIsInTheBackgroundGoesOn() throws Exception {
		home();
		ActivityController<MainActivity> b = Robolectric.buildActivity(MainActivity.class).setup();
		b.get().findViewById(R.id.textView_login).performClick();
		// The screen saves its state and stops right after the click, before the reply has
		// arrived.
		b.pause().saveInstanceState(new Bundle()).stop();
		TestSupport.waitUntil(() -> screen(b.get()) instanceof AdsFragment);
	}

	@Test
	public void leavingOrLoggingInStopsTheAutoLoginCountdown() throws Exception {
		home();
		// Forces the auto-login flag, so every MainActivity built below starts a countdown.
		SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "iszidongdenglu", true);
		click(start(), R.id.textView_zhuche);
		MainActivity b = start();
		type(b, R.id.edit_liuliangmima, PWD + "x");
		click(b, R.id.textView_login);
		toast(string(R.string.errorAccount));
		// A screen destroyed while counting down.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		int dialogs = ShadowDialog.getShownDialogs().size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// No new dialog may appear in the 6 s after all three countdowns would have ended.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void loginMessagesAndServerStopped() throws Exception {
		String phone = TestSupport.newPhone();
		MainActivity a = start();
		TestSupport.registerAndLogin(a, phone, PWD);
		click(a, R.id.txt_tiplogin);
		login(a, "", PWD, false);
		toast(string(R.string.getname));
		login(a, phone, PWD + "x", false);
		toast(string(R.string.errorAccount));
		String server = TestSupport.serverUrl();
		// Binding port 0 and then closing the socket leaves a local port that nobody listens on,
		// so the next login can't connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("wealthdoctor.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		try {
			login(a, phone, PWD, false);
			toast(string(R.string.error_net));
			TestSupport.garbledServer();
			login(a, phone, PWD, false);
			toast(string(R.string.fail));
		} finally {
			// Restored in finally, because the system property outlives this test.
			System.setProperty("wealthdoctor.server", server);
		}
		assertTrue(screen(a) instanceof LoginFragment);
	}

	@Test
	public void forgotPassword() throws Exception {
		String phone = TestSupport.newPhone();
		MainActivity a = start();
		TestSupport.registerAndLogin(a, phone, PWD);
		click(a, R.id.txt_tiplogin);
		click(a, R.id.textView_Forget);
		type(a, R.id.editText_phonenum, phone);
		click(a, R.id.button_yzm);
		toast("获取验证码成功");
		// Appending "9" makes the code wrong.
		type(a, R.id.editText1_yzm, TestSupport.lastSms(phone) + "9");
		click(a, R.id.button_nextStep);
		toast("短信验证码错误");
		type(a, R.id.editText1_yzm, TestSupport.lastSms(phone));
		click(a, R.id.button_nextStep);
		TestSupport.waitUntil(() -> screen(a) instanceof ChongzhiFragment);
		type(a, R.id.edit_pwd, "new123");
		type(a, R.id.edit_confirmpwd, "new124");
		click(a, R.id.bnt_chongzhi);
		toast(string(R.string.as_pwd_differ));
		type(a, R.id.edit_confirmpwd, "new123");
		click(a, R.id.bnt_chongzhi);
		toast(string(R.string.as_reset_success));
		// A successful reset goes back to the login screen.
		assertTrue(screen(a) instanceof LoginFragment);
		login(a, phone, "new123", false);
		TestSupport.waitUntil(() -> screen(a) instanceof AdsFragment);
	}

	@Test
	public void forgotPasswordUnregisteredPhone() {
		MainActivity a = start();
		click(a, R.id.txt_tiplogin);
		click(a, R.id.textView_Forget);
		type(a, R.id.editText_phonenum, TestSupport.newPhone());
		click(a, R.id.button_yzm);
		TestSupport.waitUntil(() -> a.findViewById(R.id.textView_2).getVisibility() == View.VISIBLE);
	}

	@Test
	public void logoutClearsRememberedLogin() throws Exception {
		MainActivity a = home();
		click(a, R.id.imageview4);
		assertTrue(screen(a) instanceof MineFragment);
		click(a, R.id.btn_bottom);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The confirm button lives in the popup, not in the activity.
		pw.getContentView().findViewById(R.id.menuConfirm).performClick();
		assertTrue(a.isFinishing());
		assertEquals("", pref("loginname"));
		assertEquals("", pref("loginmima"));
		assertEquals(false, pref("isremember"));
		MainActivity b = start();
		assertTrue(screen(b) instanceof LoginFragment);
		assertEquals("", ((TextView) b.findViewById(R.id.edit_account)).getText().toString());
	}
}
