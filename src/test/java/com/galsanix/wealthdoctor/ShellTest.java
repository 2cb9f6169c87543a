/*
 * Drives MainActivity under Robolectric to check its shell: the version-check dialog and the
 * UpdateService download it starts, switching tabs with the bottom bar, Back handling with the
 * exit popup, and the care tips shown for a chosen relative. Version tests restart StandInServer
 * on its current port with another version, and they always restore 1.0 in a finally block so
 * later tests see no update. Screens are read through AccountTest helpers. Background work is
 * awaited with TestSupport.waitUntil, which runs the main looper between checks.
 */
package com.galsanix.wealthdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.fragment.care.CareFragment;
import com.galsanix.wealthdoctor.fragment.frist.TestFragment;
import com.galsanix.wealthdoctor.fragment.frist.UserNameFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.fragment.me.MineFragment;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.service.SalarmServer;
import com.galsanix.wealthdoctor.net.UpdateService;

import java.io.File;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Update, tabs and Back, care tips: the shell of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	/** Restarts the stand-in on its port reporting the given version; the next startServer() call of a test must restart it as 1.0. */
	private static void serverVersion(String version) throws Exception {
		// Called first so the port is known even if no test has started the server yet; it also
		// resets the app's server property to that port.
		TestSupport.startServer();
		// The port is read back from the property startServer just set, so the restart reuses it
		// and the app's URL stays valid.
		int port = new URL(TestSupport.serverUrl()).getPort();
		// StandInServer sits in the default package, so it can only be reached by reflection; the
		// third argument is passed as null.
		Class.forName("StandInServer").getMethod("start", int.class, String.class, String.class).invoke(null, port, version, null);
	}

	/**
	 * Starts MainActivity against a server that reports the given version and waits up to 15 s for
	 * the dialog. The finally block restores 1.0 even if the wait times out, and the message check
	 * ties the dialog to that version.
	 */
	private static AlertDialog updateDialog(String version) throws Exception {
		serverVersion(version);
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			serverVersion("1.0");
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("app新版本" + version + "，请升级", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void updateDownloadsAndInstalls() throws Exception {
		// 1.5 against 1.0 is less than a whole version ahead, so the dialog keeps its cancel
		// button; compare wholeVersionGapHasNoCancel.
		AlertDialog dialog = updateDialog("1.5");
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		Application app = RuntimeEnvironment.getApplication();
		// Cleared so that the next started service is the one the positive button starts, not one
		// left over from setup.
		shadowOf(app).clearStartedServices();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// Robolectric only records startService, so the service is created and started by hand
		// from the recorded Intent.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		// Waits up to 15 s for the service's worker to post something to the main looper; the loop
		// ends as soon as a task is pending.
		for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		// Runs just that one posted task before the progress notification is read.
		shadowOf(Looper.getMainLooper()).runOneTask();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress is expected under notification id 1, and its text must read 100% once the
		// download is done.
		Notification progress = shadowOf(nm).getNotification(1);
		assertEquals("100%", shadowOf(progress).getContentText().toString());
		// The install Intent is started from a worker, so it is awaited rather than read at once.
		TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A non-empty file at the Intent's path shows that the package was actually written.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void wholeVersionGapHasNoCancel() throws Exception {
		// 2.0 against 1.0 is a whole version ahead, so the dialog must offer no cancel.
		assertFalse(updateDialog("2.0").getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
	}

	@Test
	public void versionThatIsNotADecimalIsNoUpdate() throws Exception {
		serverVersion("1.0.1");
		try {
			// The runnable is run on the test thread after setup, so its check is done before
			// idle() handles anything it posted.
			new MainActivity.UpdateAppRunnable(Robolectric.buildActivity(MainActivity.class).setup().get()).run();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			serverVersion("1.0");
		}
		// A value like 1.0.1 cannot be read as a decimal, so no dialog may appear.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateServiceRestartedWithoutItsIntent() {
		// A null Intent, as Android passes when it restarts a service, must not make
		// onStartCommand throw; the test asserts nothing beyond that.
		Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 2);
	}

	private static void back(MainActivity a) {
		// onKeyDown is called directly, then the main looper runs so that any fragment change or
		// popup it started is shown.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a view, then checks which fragment is shown and whether the bottom bar is VISIBLE or
	 * GONE.
	 */
	private static void tab(MainActivity a, int id, Class<?> screen, int bar) {
		AccountTest.click(a, id);
		assertEquals(screen, AccountTest.screen(a).getClass());
		assertEquals(bar, a.findViewById(R.id.realativeLayout_bottom).getVisibility());
	}

	@Test
	public void tabsBackAndExitPopup() throws Exception {
		MainActivity a = AccountTest.home();
		// Care and Mine keep the bottom bar; the UserNameFragment screens, reached from textview1
		// or realativeLayout3, hide it.
		tab(a, R.id.textview2, CareFragment.class, View.VISIBLE);
		tab(a, R.id.imageview4, MineFragment.class, View.VISIBLE);
		tab(a, R.id.textview1, UserNameFragment.class, View.GONE);
		tab(a, R.id.realativeLayout3, UserNameFragment.class, View.GONE);
		tab(a, R.id.realativeLayout4, MineFragment.class, View.VISIBLE);
		// Back from Mine or Care returns to MainFragment rather than closing the app.
		back(a);
		assertEquals(MainFragment.class, AccountTest.screen(a).getClass());
		tab(a, R.id.realativeLayout2_care, CareFragment.class, View.VISIBLE);
		back(a);
		assertEquals(MainFragment.class, AccountTest.screen(a).getClass());
		// Back on MainFragment opens the exit popup instead of finishing: cancel closes the popup
		// and leaves the activity running, and confirm finishes it.
		back(a);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.cancellayout_btn).performClick();
		assertFalse(pw.isShowing());
		assertFalse(a.isFinishing());
		back(a);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirmlayout_btn).performClick();
		assertTrue(a.isFinishing());
	}

	/** The pulse screen (which sets its own flagname) opens over MainActivity and closes. */
	private static void pulseScreenOver(MainActivity a) {
		android.app.Instrumentation i = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		i.callActivityOnPause(a);
		Robolectric.buildActivity(com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity.class).setup().get().finish();
		i.callActivityOnResume(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backOnCareAndHomeAfterThePulseScreen() throws Exception {
		MainActivity a = AccountTest.home();
		AccountTest.click(a, R.id.textview2);
		// Opened while Care is showing, Back must still lead home. Opened again on home, Back must
		// give the exit popup and not finish.
		pulseScreenOver(a);
		back(a);
		assertEquals(MainFragment.class, AccountTest.screen(a).getClass());
		pulseScreenOver(a);
		back(a);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void mineHomeButtonLeavesTabsSelectable() throws Exception {
		MainActivity a = AccountTest.home();
		tab(a, R.id.imageview4, MineFragment.class, View.VISIBLE);
		AccountTest.click(a, R.id.right_btn);
		assertEquals(MainFragment.class, AccountTest.screen(a).getClass());
		tab(a, R.id.imageview4, MineFragment.class, View.VISIBLE);
	}

	@Test
	public void backFromStartScreens() {
		MainActivity a = AccountTest.start();
		AccountTest.click(a, R.id.bnt_next);
		back(a);
		assertEquals(TestFragment.class, AccountTest.screen(a).getClass());
		back(a);
		assertTrue(a.isFinishing());
		MainActivity b = AccountTest.start();
		AccountTest.click(b, R.id.txt_tiplogin);
		back(b);
		assertTrue(b.isFinishing());
	}

	@Test
	public void careTipsOfTheChosenPerson() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// did is built from the relative's phone, so each run gets a device id that no earlier run
		// has bound.
		String relative = TestSupport.newPhone(), did = "EW" + relative, mum = TestSupport.newPhone();
		TestSupport.startServer();
		// Both accounts must exist before addCarePeople can add them by phone and password.
		TestSupport.registerAndLogin(app, relative, AccountTest.PWD);
		TestSupport.registerAndLogin(app, mum, AccountTest.PWD);
		MainActivity a = AccountTest.home();
		String uid = new JSONObject(WebServices.addCarePeople(a, relative, AccountTest.PWD, "dad", "Wang")).getString("uid");
		WebServices.addCarePeople(a, mum, AccountTest.PWD, "mum", "Li");
		// Binds the device to service 1 for the first relative only; mum has no device, so her row
		// must show no tips.
		WebServices.ConfirmOpenServiceNum(a, uid, did, "1", "1380000");
		// A pulse of 130 is the reading the tips are expected to flag.
		TestSupport.deviceData(did, "pulse", "pulse", "130");
		AccountTest.click(a, R.id.textview2);
		ListView list = (ListView) a.findViewById(R.id.care_list);
		// The list loads in the background. Waiting for two rows, with the first being the
		// relative bound above, fixes which row holds the device.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2 && uid.equals(((CareUser) list.getAdapter().getItem(0)).getUid()));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(SalarmServer.class.getName(), start.getComponent().getClassName());
		// Started by hand because Robolectric only records startService; it is destroyed in
		// finally so its work stops with the test.
		ServiceController<SalarmServer> service = Robolectric.buildService(SalarmServer.class, start).create().startCommand(0, 1);
		try {
			TextView tips = (TextView) a.findViewById(R.id.care_tips);
			TestSupport.waitUntil(() -> tips.getVisibility() == View.VISIBLE);
			assertEquals("脉搏130次/分，偏高", tips.getText().toString());
			// Choosing the relative without a device hides the tips at once, with no looper run in
			// between.
			list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
			assertEquals(View.GONE, tips.getVisibility());
		} finally {
			service.destroy();
		}
	}
}
