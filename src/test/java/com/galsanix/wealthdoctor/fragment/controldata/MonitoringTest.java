/*
 * Drives the service list and the E脉 screens end to end against StandInServer: MasterDataActivity
 * with its pulse, steps and recent-status tabs, plus GPSActivity and SetActivity. Each test calls
 * setup to register a fresh user and relative with four device ids and posts readings with
 * TestSupport.deviceData. It then logs in through MainActivity and builds each screen from the
 * Intent the one before it started. Failure cases switch the server property to garbled replies or
 * port 1, or clear a saved device id, then check the toast each action shows, restoring the server
 * in finally blocks. Results between screens are passed by hand with receiveResult.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galsanix.wealthdoctor.TestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.TestSupport;
import com.galsanix.wealthdoctor.gps.GPSActivity;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.fragment.login.AdsFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The service list and the E脉 monitoring screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {
	/**
	 * The Robolectric application; preferences written through it are the ones the activities
	 * read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Phone number of the logged-in user, set by setup.
	 */
	private String me;
	/** Device ids of the person's E脉 watch, blood-pressure meter, glucose meter and self-check box. */
	private final String[] dids = new String[4];

	/** A relative with the four services bound to devices, chosen as the care person; the user is logged in. */
	private void setup() throws Exception {
		// The device ids contain the user's phone, so they are new each run: with me 13900000042,
		// dids[0] is D113900000042.
		me = TestSupport.newPhone();
		for (int i = 0; i < 4; i++) {
			dids[i] = "D" + (i + 1) + me;
		}
		TestSupport.chooseRelative(app, me, "老王", dids);
		// as on a phone: the share screenshot goes to the external storage
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	/** Logs in on LoginFragment, enters through AdsFragment and opens the service list from MainFragment. */
	private AllServiceActivity services() {
		// A fresh MainActivity starts on LoginFragment because chooseRelative saved islogin.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TextView) main.findViewById(R.id.edit_account)).setText(me);
		((TextView) main.findViewById(R.id.edit_liuliangmima)).setText("123456");
		main.findViewById(R.id.textView_login).performClick();
		// Login and the ads screen switch fragments after background replies, hence the waits.
		TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof AdsFragment);
		main.findViewById(R.id.bnt_ads_enter).performClick();
		TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MainFragment);
		main.findViewById(R.id.bnt_main_service).performClick();
		// The service list is built from the Intent that MainFragment started.
		return Robolectric.buildActivity(AllServiceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Lets the loads a test started post back while its screens are alive. */
	@After
	public void settle() throws Exception {
		// The sleep gives worker threads time to finish their requests, and the looper run then
		// delivers their results before teardown.
		Thread.sleep(300);
		TestSupport.waitUntil(() -> true);
	}

	private static void clickRow(ListView list, int row) {
		// The shadow clicks a row by its position without needing it on screen.
		shadowOf(list).performItemClick(row);
	}

	private MasterDataActivity master() {
		AllServiceActivity list = services();
		clickRow((ListView) list.findViewById(R.id.list), 0);
		return next(list, MasterDataActivity.class);
	}

	@Test
	public void serviceListOpensPulseBloodPressureAndSugar() throws Exception {
		setup();
		AllServiceActivity list = services();
		ListView rows = (ListView) list.findViewById(R.id.list);
		// Four services are bound, but the list shows three rows, matched against three screens.
		assertEquals(3, rows.getAdapter().getCount());
		Class<?>[] screens = { MasterDataActivity.class, BloodPressureActivity.class, SugarActivity.class };
		for (int i = 0; i < 3; i++) {
			clickRow(rows, i);
			assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
		clickRow(rows, 0);
		// Peek leaves the Intent queued for next() and keeps it for passing the result back.
		Intent open = shadowOf(list).peekNextStartedActivityForResult().intent;
		MasterDataActivity master = next(list, MasterDataActivity.class);
		master.findViewById(R.id.textView_title_exit).performClick();
		assertTrue(master.isFinishing());
		// Handed back to the list, the master's exit result makes the list finish with EXIT as
		// well.
		shadowOf(list).receiveResult(open, shadowOf(master).getResultCode(), null);
		assertTrue(list.isFinishing());
		assertEquals(MasterDataActivity.EXIT, shadowOf(list).getResultCode());
	}

	@Test
	public void pulseReadingsChartTapMeasureSwitchAndExit() throws Exception {
		setup();
		// Three readings on three days give three chart points.
		TestSupport.deviceData(dids[0], "pulse", "pulse", "70", "receivetime", "2026-12-01 08:00:00");
		TestSupport.deviceData(dids[0], "pulse", "pulse", "90", "receivetime", "2026-12-02 08:00:00");
		TestSupport.deviceData(dids[0], "pulse", "pulse", "110", "receivetime", "2026-12-03 08:00:00");
		MasterDataActivity master = master();
		PulseFragment pulse = (PulseFragment) master.getSupportFragmentManager().findFragmentByTag("fragment");
		TestSupport.waitUntil(() -> pulse.purseinfos.size() == 3);
		assertEquals("老王", ((TextView) master.findViewById(R.id.textView_title)).getText().toString());
		// Before any tap, the description shows the first reading.
		assertEquals("客户脉搏数据 70次/分", pulse.txt_descpurse.getText().toString());
		assertEquals("上次正常范围60次/分-100次/分", pulse.textview_range.getText().toString());
		LineView chart = (LineView) master.findViewById(R.id.pulse_line);
		assertEquals(3, chart.getLines().get(0).getInList().size());
		// Tapping point 1 shows the second reading and its time.
		TestSupport.tapPoint(chart, 1);
		assertEquals("客户脉搏数据 90次/分", pulse.txt_descpurse.getText().toString());
		assertEquals("测量时间: 2026-12-02 08:00:00", pulse.txt_descpursetime.getText().toString());
		master.findViewById(R.id.bnt_celiangmaibo).performClick();
		String sent = app.getString(R.string.zhiling_fasong_chengg);
		// The measure command's reply comes from a worker, so the toast is awaited.
		TestSupport.waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
		master.findViewById(R.id.img_right).performClick();
		// Row 1 of the menu opened by img_right starts BloodPressureActivity and finishes this
		// screen.
		clickRow((ListView) master.findViewById(R.id.listView1), 1);
		assertEquals(BloodPressureActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
		assertTrue(master.isFinishing());
	}

	@Test
	public void pulseLoadFailingAfterTheTabWasLeftIsStillTold() throws Exception {
		setup();
		MasterDataActivity master = master();
		PulseFragment first = (PulseFragment) master.getSupportFragmentManager().findFragmentByTag("fragment");
		TestSupport.waitUntil(() -> !first.pd.isShowing());
		// An empty careEdid makes the next pulse load fail.
		SharedPreferencesUtil.saveData(app, "careEdid", "");
		String failed = "数据加载失败,请检查当前的账户是否开通此项服务功能";
		// tab() shows the fragment without running the looper, so the failed reply cannot be
		// handled before the tab is left.
		PulseFragment left = (PulseFragment) tab(master, R.id.textView_maibo);
		// Waits up to 10 s (500 × 20 ms) for the worker to set flagname to the failure message,
		// without running the looper.
		for (int i = 0; i < 500 && !failed.equals(left.flagname); i++) {
			Thread.sleep(20);
		}
		// Earlier toasts are cleared so that only one posted after leaving the tab counts; that
		// tab's dialog must be dismissed as well.
		ShadowToast.reset();
		tab(master, R.id.textView_jianceqingkuang);
		TestSupport.waitUntil(() -> ShadowToast.showedToast(failed));
		assertFalse(left.pd.isShowing());
	}

	/** Shows a tab's fragment at once, without running the main looper. */
	private static Fragment tab(MasterDataActivity a, int id) {
		a.findViewById(id).performClick();
		// Runs the pending transaction now, so the new tab is current while replies are still
		// queued on the looper.
		a.getSupportFragmentManager().executePendingTransactions();
		return a.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	@Test
	public void pulseWithoutAChosenPersonAsksForOne() throws Exception {
		setup();
		// careuid is removed directly from the save_file_name preferences, while the other keys
		// stay set.
		app.getSharedPreferences("save_file_name", android.content.Context.MODE_PRIVATE).edit().remove("careuid").commit();
		master();
		assertTrue(ShadowToast.showedToast("您未选中关注人，请选中"));
	}

	@Test
	public void locationListMapLocateNowAndTabs() throws Exception {
		setup();
		TestSupport.deviceData(dids[0], "location", "longtitude", "116.40", "latitude", "39.90", "address", "北京东城", "receivetime", "2026-12-01 09:00:00");
		// The second reading has empty coordinates and an empty address.
		TestSupport.deviceData(dids[0], "location", "longtitude", "", "latitude", "", "address", "", "receivetime", "2026-12-02 09:00:00");
		MasterDataActivity master = master();
		master.findViewById(R.id.textView_weizhi).performClick();
		Intent open = shadowOf(master).peekNextStartedActivityForResult().intent;
		GPSActivity gps = next(master, GPSActivity.class);
		ListView list = (ListView) gps.findViewById(R.id.list);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
		BaiduMap map = ((MapView) gps.findViewById(R.id.bmapView)).getMap();
		// Row 0 holds the reading with empty coordinates, so it toasts and adds no marker; row 1
		// places a marker within 0.01 of latitude 39.90.
		clickRow(list, 0);
		assertEquals("无位置", ShadowToast.getTextOfLatestToast());
		assertEquals(0, map.getMarkers().size());
		clickRow(list, 1);
		assertEquals(39.90, map.getMarkers().get(0).getPosition().latitude, 0.01);
		// The info window text is receivetime, a blank line, then the address.
		assertEquals("2026-12-01 09:00:00\n\n北京东城", ((TextView) map.getInfoWindow().getBitmapDescriptor().getView()).getText().toString());
		gps.findViewById(R.id.bnt_celiangmaibo).performClick();
		String sent = app.getString(R.string.sendmessagesuccess);
		TestSupport.waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
		int[] tabs = { R.id.textView_yundong, R.id.textView_jinqijianceqingkuang, R.id.textView_maibo };
		Class<?>[] shown = { PassometerFragment.class, SugarCurrenrFragment.class, PulseFragment.class };
		for (int i = 0; i < 3; i++) {
			// Each click finishes the screen, so a new GPSActivity is built from the same Intent
			// for every tab.
			GPSActivity tab = Robolectric.buildActivity(GPSActivity.class, open).setup().get();
			tab.findViewById(tabs[i]).performClick();
			assertTrue(tab.isFinishing());
			// Passing the result back makes the master switch to the matching fragment.
			shadowOf(master).receiveResult(open, shadowOf(tab).getResultCode(), null);
			master.getSupportFragmentManager().executePendingTransactions();
			assertEquals(shown[i], master.getSupportFragmentManager().findFragmentByTag("fragment").getClass());
		}
	}

	@Test
	public void unreadableRepliesOnPulseRecentAndLocationAreToldAsFailures() throws Exception {
		setup();
		MasterDataActivity master = master();
		PulseFragment pulse = (PulseFragment) master.getSupportFragmentManager().findFragmentByTag("fragment");
		TestSupport.waitUntil(() -> !pulse.pd.isShowing());
		// From here on every reply is HTML, so each screen must report a failure.
		TestSupport.garbledServer();
		try {
			toast(() -> master.findViewById(R.id.textView_maibo).performClick(), "数据加载失败,请检查当前的账户是否开通此项服务功能");
			SugarCurrenrFragment recent = (SugarCurrenrFragment) tab(master, R.id.textView_jianceqingkuang);
			// The recent tab is left before its reply is handled; its failure toast and dialog
			// dismissal must still happen.
			tab(master, R.id.textView_yundong);
			TestSupport.waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.uploadfail)));
			assertTrue(!recent.pd.isShowing());
			master.findViewById(R.id.textView_weizhi).performClick();
			GPSActivity[] gps = new GPSActivity[1];
			// GPSActivity loads its list as it is created, so the failure toast follows its
			// creation.
			toast(() -> gps[0] = next(master, GPSActivity.class), app.getString(R.string.loginfail));
			toast(() -> gps[0].findViewById(R.id.bnt_celiangmaibo).performClick(), app.getString(R.string.sendmessagefail));
		} finally {
			// Points the app back at StandInServer for later tests.
			TestSupport.startServer();
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a phone screen, with room for the chart under the step circle
	public void stepsDayCircleChartTapAndMonthView() throws Exception {
		setup();
		// Three readings over two days: 3000 steps on the first, then 1000 and 2000 on the second.
		TestSupport.deviceData(dids[0], "steps", "steps", "3000", "receivetime", "2026-12-01 10:00:00");
		TestSupport.deviceData(dids[0], "steps", "steps", "1000", "receivetime", "2026-12-02 08:00:00");
		TestSupport.deviceData(dids[0], "steps", "steps", "2000", "receivetime", "2026-12-02 12:00:00");
		MasterDataActivity master = master();
		master.findViewById(R.id.textView_yundong).performClick();
		master.getSupportFragmentManager().executePendingTransactions();
		PassometerFragment day = (PassometerFragment) master.getSupportFragmentManager().findFragmentByTag("fragment");
		TestSupport.waitUntil(() -> day.passometerRoads.size() == 2);
		// The day view opens on the later day, whose two readings add up to 3000, shown as 2.1 km;
		// mProgress is read by reflection.
		assertEquals(3000, (int) ReflectionHelpers.getField(day.passometer, "mProgress"));
		assertEquals("12月02日", day.textView_date.getText().toString());
		assertEquals("步行了2.1公里", day.roaddesc.getText().toString());
		assertEquals(2, day.lineView.getLines().get(0).getInList().size());
		// Point 0 of the day chart is the 1000 reading; tapping it moves the circle to that value
		// and shows the full date.
		TestSupport.tapPoint(day.lineView, 0);
		assertEquals(1000, (int) ReflectionHelpers.getField(day.passometer, "mProgress"));
		assertEquals("2026年12月02日", day.textView_date.getText().toString());
		master.findViewById(R.id.two_image).performClick();
		master.getSupportFragmentManager().executePendingTransactions();
		PassometerFragment1 month = (PassometerFragment1) master.getSupportFragmentManager().findFragmentByTag("fragment");
		TestSupport.waitUntil(() -> month.passometerRoads.size() == 2);
		// The month chart has one point per day, and both days total 3000.
		assertEquals("[3000, 3000]", month.lineView.getLines().get(0).getInList().toString());
		assertEquals("共3000步，步行了2.1公里", month.roaddesc.getText().toString());
		TestSupport.tapPoint(month.lineView, 0);
		assertEquals("12月01日", month.textView_date.getText().toString());
		master.findViewById(R.id.one_image).performClick();
		master.getSupportFragmentManager().executePendingTransactions();
		PassometerFragment back = (PassometerFragment) master.getSupportFragmentManager().findFragmentByTag("fragment");
		// Going back to the day view loads the same two days again.
		TestSupport.waitUntil(() -> back.passometerRoads.size() == 2);
	}

	@Test
	public void stepsLoadFailingAfterTheTabIsLeftIsStillTold() throws Exception {
		setup();
		MasterDataActivity master = master();
		PulseFragment pulse = (PulseFragment) master.getSupportFragmentManager().findFragmentByTag("fragment");
		TestSupport.waitUntil(() -> !pulse.pd.isShowing());
		// Port 1 is expected to refuse connections, so the steps load fails with network_fail.
		System.setProperty("wealthdoctor.server", "http://127.0.0.1:1/");
		try {
			PassometerFragment steps = (PassometerFragment) tab(master, R.id.textView_yundong);
			// Leaving the steps tab before its failure is handled must still give the toast and
			// dismiss its dialog.
			tab(master, R.id.textView_jianceqingkuang);
			TestSupport.waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.network_fail)));
			assertTrue(!steps.pd.isShowing());
		} finally {
			TestSupport.startServer();
		}
	}

	@Test
	public void recentStatusShowsSugarRates() throws Exception {
		setup();
		// Stamped with the current time, unlike the fixed times in the other tests.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		TestSupport.deviceData(dids[2], "sugar", "bg", "5.0", "sugartype", "0", "receivetime", today);
		TestSupport.deviceData(dids[2], "sugar", "bg", "15.0", "sugartype", "0", "receivetime", today);
		AllServiceActivity services = services();
		Class[] sections = { MasterDataActivity.class, BloodPressureActivity.class, SugarActivity.class };
		// MasterDataActivity reaches its recent status through a different tab id than the other
		// two screens.
		int[] tabs = { R.id.textView_jianceqingkuang, R.id.textView_jinqijianceqingkuang, R.id.textView_jinqijianceqingkuang };
		for (int i = 0; i < 3; i++) {
			clickRow((ListView) services.findViewById(R.id.list), i);
			android.support.v4.app.FragmentActivity section = (android.support.v4.app.FragmentActivity) next(services, sections[i]);
			section.findViewById(tabs[i]).performClick();
			section.getSupportFragmentManager().executePendingTransactions();
			ListView list = (ListView) section.findViewById(R.id.main_list);
			TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
			android.view.View row = list.getAdapter().getView(1, null, list);
			assertEquals("血糖正常率", ((TextView) row.findViewById(R.id.username)).getText().toString());
			// A 50% rate from two readings means one of them counts as normal; the text is split
			// between tipname and tipflag.
			assertEquals("50%", ((TextView) row.findViewById(R.id.tipname)).getText().toString() + ((TextView) row.findViewById(R.id.tipflag)).getText());
		}
	}

	@Test
	public void shareUploadsScreenThenQqAndWeChat() throws Exception {
		setup();
		MasterDataActivity master = master();
		master.findViewById(R.id.button_share).performClick();
		android.widget.PopupWindow pw = shadowOf(app).getLatestPopupWindow();
		assertEquals(0x80000000, ((android.graphics.drawable.ColorDrawable) pw.getBackground()).getColor());
		// The first share option writes a screenshot to external storage before sharing; the share
		// itself ends in failure here.
		pw.getContentView().findViewById(R.id.rlayout_weixinatom).performClick();
		TestSupport.waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "com/qiao/ya/img/data_1.png").exists());
		master.findViewById(R.id.button_share).performClick();
		// The other option ends with the programming_plzinstallwinxin toast.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rlayout_weixin).performClick();
		String none = app.getString(R.string.programming_plzinstallwinxin);
		TestSupport.waitUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingsSaveAndShowAgain() throws Exception {
		setup();
		MasterDataActivity master = master();
		master.findViewById(R.id.button_set).performClick();
		SetActivity set = next(master, SetActivity.class);
		((TextView) set.findViewById(R.id.edit_heartlowlimit)).setText("50");
		((TextView) set.findViewById(R.id.edit_movingtargethigh)).setText("");
		// An empty moving target is refused with set_input_error, and the screen stays open.
		set.findViewById(R.id.textView_text).performClick();
		assertEquals(app.getString(R.string.set_input_error), ShadowToast.getTextOfLatestToast());
		((TextView) set.findViewById(R.id.edit_movingtargethigh)).setText("12000");
		set.findViewById(R.id.textView_text).performClick();
		assertTrue(set.isFinishing());
		// A fresh SetActivity must show the values saved above.
		SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals("50", ((TextView) again.findViewById(R.id.edit_heartlowlimit)).getText().toString());
		assertEquals("12000", ((TextView) again.findViewById(R.id.edit_movingtargethigh)).getText().toString());
	}
	/** Waits for a toast after clearing the earlier ones. */
	private static void toast(Runnable action, String text) {
		// Clearing first stops a toast from an earlier step from satisfying the wait.
		ShadowToast.reset();
		action.run();
		TestSupport.waitUntil(() -> ShadowToast.showedToast(text));
	}

	@Test
	public void pulseWithoutReadingsThenEachTabWithoutWatch() throws Exception {
		setup();
		MasterDataActivity master = master();
		PulseFragment empty = (PulseFragment) master.getSupportFragmentManager().findFragmentByTag("fragment");
		TestSupport.waitUntil(() -> !empty.pd.isShowing());
		// With no readings, the empty-data text and a 0 to 0 range are shown.
		assertEquals("最近无脉搏数据", empty.txt_puserdesc.getText().toString());
		assertEquals("上次正常范围0次/分-0次/分", empty.textview_range.getText().toString());
		// An empty careEdid makes each following request fail, each with its own toast.
		SharedPreferencesUtil.saveData(app, "careEdid", "");
		toast(() -> master.findViewById(R.id.textView_maibo).performClick(), "数据加载失败,请检查当前的账户是否开通此项服务功能");
		toast(() -> master.findViewById(R.id.bnt_celiangmaibo).performClick(), app.getString(R.string.zhiling_fasong_shibai));
		toast(() -> master.findViewById(R.id.textView_yundong).performClick(), app.getString(R.string.getting_error));
		master.findViewById(R.id.textView_weizhi).performClick();
		GPSActivity[] gps = new GPSActivity[1];
		toast(() -> gps[0] = next(master, GPSActivity.class), app.getString(R.string.loginfail));
		toast(() -> gps[0].findViewById(R.id.bnt_celiangmaibo).performClick(), app.getString(R.string.sendmessagefail));
	}

	@Test
	public void serverUnreachableEachTabSaysSo() throws Exception {
		setup();
		AllServiceActivity list = services();
		// Set after the list has opened, so only the master and the screens after it meet the
		// unreachable port.
		System.setProperty("wealthdoctor.server", "http://127.0.0.1:1/");
		clickRow((ListView) list.findViewById(R.id.list), 0);
		MasterDataActivity[] master = new MasterDataActivity[1];
		toast(() -> master[0] = next(list, MasterDataActivity.class), "指令未发送出去，请检查手表是否开机佩戴，通信是否通畅");
		toast(() -> master[0].findViewById(R.id.bnt_celiangmaibo).performClick(), app.getString(R.string.chaoshi));
		toast(() -> master[0].findViewById(R.id.textView_yundong).performClick(), app.getString(R.string.network_fail));
		toast(() -> master[0].findViewById(R.id.textView_jianceqingkuang).performClick(), app.getString(R.string.conntexception));
		ShadowToast.reset();
		master[0].findViewById(R.id.button_share).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rlayout_weixinatom).performClick();
		// The share upload fails without a toast: only the dialog closes.
		TestSupport.waitUntil(() -> !master[0].pd.isShowing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		master[0].findViewById(R.id.textView_weizhi).performClick();
		GPSActivity[] gps = new GPSActivity[1];
		toast(() -> gps[0] = next(master[0], GPSActivity.class), app.getString(R.string.loginerror));
		toast(() -> gps[0].findViewById(R.id.bnt_celiangmaibo).performClick(), app.getString(R.string.loginerror));
	}

	@Test
	public void locationScreenResultsTheMasterActsOn() throws Exception {
		setup();
		MasterDataActivity master = master();
		master.findViewById(R.id.textView_weizhi).performClick();
		// Unlike peek, this removes the Intent, because GPSActivity is built from it by hand.
		Intent open = shadowOf(master).getNextStartedActivityForResult().intent;
		GPSActivity gps = Robolectric.buildActivity(GPSActivity.class, open).setup().get();
		// Back on the location screen returns a result that makes the master show the
		// recent-status tab.
		gps.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		shadowOf(master).receiveResult(open, shadowOf(gps).getResultCode(), null);
		master.getSupportFragmentManager().executePendingTransactions();
		assertTrue(master.getSupportFragmentManager().findFragmentByTag("fragment") instanceof SugarCurrenrFragment);
		int[] ids = { R.id.textView_bloodpressure, R.id.textView_sugar };
		Class<?>[] screens = { BloodPressureActivity.class, SugarActivity.class };
		for (int i = 0; i < 2; i++) {
			// A fresh master is built for each button, because acting on these results finishes
			// it.
			MasterDataActivity m = Robolectric.buildActivity(MasterDataActivity.class).setup().get();
			GPSActivity g = Robolectric.buildActivity(GPSActivity.class, open).setup().get();
			g.findViewById(ids[i]).performClick();
			shadowOf(m).receiveResult(open, shadowOf(g).getResultCode(), null);
			assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
			assertTrue(m.isFinishing());
		}
		gps = Robolectric.buildActivity(GPSActivity.class, open).setup().get();
		// Exit on GPSActivity finishes the master as well.
		gps.findViewById(R.id.textView_title_exit).performClick();
		shadowOf(master).receiveResult(open, shadowOf(gps).getResultCode(), null);
		assertTrue(master.isFinishing());
	}
}
