/*
 * Robolectric tests for the blood-pressure, blood-sugar and self-check sections. Each test first
 * makes a chosen care person, with the three devices bound or not, and may seed device readings.
 * It then reaches a section through open(row) and drives its tabs, entry screens, chart taps and
 * broadcasts, checking toasts, chart values and the labels the chart draws. Activities started
 * along the way are built by start, which also records their controllers in shown and destroys the
 * finished ones. click runs the main looper after a tap. tab does not, so a tab can be left before
 * its background load is handled.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.TestSupport;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.entity.ImageInfo;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.util.EntityUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Blood pressure, blood sugar and self check, opened from the home screen's service list. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTwoTest {
	/**
	 * Application context, used for the care-person login and for editing shared preferences
	 * directly.
	 */
	private final Context c = RuntimeEnvironment.getApplication();
	/** Devices of the chosen care person: blood-pressure meter, glucose meter, self-check device. */
	private final String bdid = "B" + TestSupport.newPhone(), sdid = "S" + TestSupport.newPhone(), zdid = "Z" + TestSupport.newPhone();
	/**
	 * Controllers of every activity built by start, in start order; start scans it to destroy
	 * screens that have finished.
	 */
	private final List<ActivityController<?>> shown = new ArrayList<>();

	@Test
	public void bloodPressureChartTapPulseTabEntryAndMeasurePulse() throws Exception {
		// Binds all three devices so the blood-pressure load finds bdid and the seeded reading
		// below.
		careWithDevices(true);
		TestSupport.deviceData(bdid, "bp", "sbp", "120", "dbp", "80", "pulse", "70", "receivetime", "2026-12-01 08:00:00");
		Activity bp = open(1);
		LineView chart = chart(bp, R.id.lineView, 1);
		// values lists one bracket per chart line, diastolic first, so the seeded 120/80 reading
		// shows as [[80], [120]].
		assertEquals("[[80], [120]]", values(chart));
		assertEquals("显示数量:最近15次", text(bp, R.id.txt_puserdesc));

		// The entry fields take systolic, diastolic, pulse and time in that order (et1..et4); the
		// later [[80, 88], [120, 135]] shows et1 as systolic and et2 as diastolic.
		Activity entry = entry(bp, R.id.bnt_celiangmaibo, R.id.submitBt, "135", "88", "75", "2026-12-02 09:00");
		// The entry screen finishes only after a successful submit, so waiting on isFinishing
		// waits for the server reply.
		TestSupport.waitUntil(entry::isFinishing);
		assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("血压测量", text(entry, R.id.textView_zhongbiao));

		// Going to the rate tab and back makes the blood-pressure tab load again, picking up the
		// new entry; waiting for two list rows keeps the rate load from overlapping the reload.
		click(bp, R.id.textView_jinqijianceqingkuang);
		TestSupport.waitUntil(() -> ((ListView) bp.findViewById(R.id.main_list)).getAdapter().getCount() == 2);
		click(bp, R.id.textView_xueya);
		chart = chart(bp, R.id.lineView, 2);
		assertEquals("[[80, 88], [120, 135]]", values(chart));
		// Tapping point 1 highlights the second reading, and drawn then shows both lines' values
		// at that point, diastolic before systolic.
		TestSupport.tapPoint(chart, 1);
		assertEquals("[88, 135]", drawn(chart).toString());

		click(bp, R.id.textView_maibo);
		// The pulse chart uses the lowercase lineview id, unlike the blood-pressure chart's
		// lineView.
		chart = chart(bp, R.id.lineview, 2);
		assertEquals("[[70, 75]]", values(chart));
		TestSupport.tapPoint(chart, 0);
		assertEquals("[70]", drawn(chart).toString());
		// The measure-pulse button sends a command, and the test waits for its success toast.
		click(bp, R.id.btn_get_pulse);
		TestSupport.waitUntil(() -> "指令发送成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void chartTapBroadcastBeyondTheReadingsSaysNoData() throws Exception {
		careWithDevices(true);
		Activity bp = open(1);
		BloodPressureFragment shown = (BloodPressureFragment) ((FragmentActivity) bp).getSupportFragmentManager().findFragmentByTag("fragment");
		// The tab's progress dialog closing marks the end of its load, so the broadcast is handled
		// against the loaded, empty reading list.
		TestSupport.waitUntil(() -> !shown.pd.isShowing());
		bp.sendBroadcast(new Intent(EntityUtil.bloodPressureAction).putExtra("point", 0));
		idle();
		assertEquals("当天无数据", ShadowToast.getTextOfLatestToast());
		click(bp, R.id.textView_maibo);
		// Reset so the next assertion sees a toast from the pulse broadcast, not the one left by
		// the first broadcast.
		ShadowToast.reset();
		// A point equal to the list size is one past the last index, so even a non-empty list
		// counts as having no data there.
		bp.sendBroadcast(new Intent(EntityUtil.bloodPressurepulseleAction).putExtra("point", EntityUtil.bloodpressurepurseInfos.size()));
		idle();
		assertEquals("当天无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadFailingAfterTheTabWasLeftIsStillTold() throws Exception {
		// No devices are bound, so every load in this test fails.
		careWithDevices(false);
		Activity bp = open(1);
		reloadAndLeave(bp);
		ShadowToast.reset();
		// Row 3 of the title list opens the self-check screen, whose blood-pressure tab is then
		// put through the same reload-and-leave steps.
		reloadAndLeave(switchTo(bp, 3));
	}

	@Test
	public void withoutAChosenPersonNothingIsLoadedOrSent() throws Exception {
		careWithDevices(true);
		// Removing careuid leaves no chosen care person while the login itself stays.
		c.getSharedPreferences("save_file_name", Context.MODE_PRIVATE).edit().remove("careuid").commit();
		ShadowToast.reset();
		Activity bp = open(1);
		Activity entry = entry(bp, R.id.bnt_celiangmaibo, R.id.submitBt, "135", "88", "75", "2026-12-02 09:00");
		// pd staying null shows the submit built no progress dialog, so no request went out.
		assertEquals(null, ((SelfPressBloodPressureActivity) entry).pd);
		switchTo(bp, 3);
		// Switching to self check must not show the command-sent toast, since no command may be
		// sent without a chosen person.
		assertFalse(ShadowToast.showedToast("指令已发出，请等待2分钟"));
		// For sugar, et1 takes the value, et2 the reading's label text and et3 stays empty.
		Activity sugarEntry = entry(open(2), R.id.bnt_celiangwendu, R.id.submitBt, "7.0", "餐后血糖", "", "2026-12-02 09:00");
		assertEquals(null, ((PressSugarActivity) sugarEntry).pd);
	}

	@Test
	public void unreadableBloodPressureRepliesAreToldAsFailures() throws Exception {
		careWithDevices(true);
		Activity bp = open(1);
		// Server replies become unreadable from here on; startServer in finally runs even when an
		// assertion fails.
		TestSupport.garbledServer();
		try {
			// Leaving the blood-pressure tab and coming back reloads it, this time with an
			// unreadable reply.
			click(bp, R.id.textView_maibo);
			click(bp, R.id.textView_xueya);
			TestSupport.waitUntil(() -> "数据加载失败,请检查当前的账户是否开通此项服务功能".equals(ShadowToast.getTextOfLatestToast()));
			Activity entry = entry(bp, R.id.bnt_celiangmaibo, R.id.submitBt, "135", "88", "75", "2026-12-02 09:00");
			TestSupport.waitUntil(() -> "数据提交失败".equals(ShadowToast.getTextOfLatestToast()));
			// A failed submit leaves the entry screen open so the values can be sent again.
			assertFalse(entry.isFinishing());
		} finally {
			TestSupport.startServer();
		}
	}

	@Test
	public void sugarChartTapAndEntryTypedByLabel() throws Exception {
		careWithDevices(true);
		// sugartype 1 seeds a reading of the first type, next to the 7.0 entry whose label maps to
		// type 2.
		TestSupport.deviceData(sdid, "sugar", "bg", "5.6", "sugartype", "1", "receivetime", "2026-12-01 07:00:00");
		Activity sugar = open(2);
		assertEquals("[[5.6]]", values(chart(sugar, R.id.lineview, 1)));

		Activity entry = entry(sugar, R.id.bnt_celiangwendu, R.id.submitBt, "7.0", "餐后血糖", "", "2026-12-02 09:00");
		TestSupport.waitUntil(entry::isFinishing);
		assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());

		// 7.0 is normal only after a meal (the label's type 2), so all readings count as normal
		click(sugar, R.id.textView_jinqijianceqingkuang);
		ListView rates = (ListView) sugar.findViewById(R.id.main_list);
		TestSupport.waitUntil(() -> rates.getAdapter().getCount() == 2);
		// Row 1 of the rate list holds the normal-rate percentage, 100 because both readings are
		// normal.
		assertEquals("100", ((ImageInfo) rates.getAdapter().getItem(1)).getTipname());
		click(sugar, R.id.textView_xuetang);
		LineView chart = chart(sugar, R.id.lineview, 2);
		assertEquals("[[5.6, 7.0]]", values(chart));
		TestSupport.tapPoint(chart, 1);
		assertEquals("[7.0]", drawn(chart).toString());
		// Title-list row 1 is blood pressure, row 2 sugar and row 3 self check, matching the rows
		// open takes.
		assertTrue(switchTo(sugar, 1) instanceof BloodPressureActivity);
	}

	@Test
	public void sugarUnreadableRepliesAreToldEvenAfterTheTabIsLeft() throws Exception {
		careWithDevices(true);
		TestSupport.deviceData(sdid, "sugar", "bg", "5.6", "sugartype", "1", "receivetime", "2026-12-01 07:00:00");
		Activity sugar = open(2);
		// Waiting for the first chart makes sure the initial load succeeded before replies turn
		// unreadable.
		chart(sugar, R.id.lineview, 1);
		TestSupport.garbledServer();
		try {
			Activity entry = entry(sugar, R.id.bnt_celiangwendu, R.id.submitBt, "7.0", "餐后血糖", "", "2026-12-02 09:00");
			TestSupport.waitUntil(() -> "数据提交失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(entry.isFinishing());
			click(sugar, R.id.textView_jinqijianceqingkuang);
			// With unreadable replies the rate tab reports its failure with the upload-failed
			// toast.
			TestSupport.waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
			// The sugar tab is opened and left at once, so its failure comes back after the rate
			// tab has replaced it.
			leaveWhileLoading(sugar, R.id.textView_xuetang, R.id.textView_jinqijianceqingkuang);
			// showedToast checks every toast since the reset in leaveWhileLoading, because a later
			// toast may have covered this one.
			TestSupport.waitUntil(() -> ShadowToast.showedToast("数据加载失败,请检查当前的账户是否开通此项服务功能"));
		} finally {
			TestSupport.startServer();
		}
	}

	@Test
	public void selfCheckFromTitleListWithBloodPressureSugarAndPulseTabs() throws Exception {
		careWithDevices(true);
		// The seeded reading goes to the self-check device zdid, so only the self-check screen
		// shows it.
		TestSupport.deviceData(zdid, "bp", "sbp", "118", "dbp", "76", "pulse", "66", "receivetime", "2026-12-01 08:00:00");
		Activity bp = open(1);
		Activity self = switchTo(bp, 3);
		assertTrue(self instanceof SelfHelpTestActivity);
		assertEquals("[[76], [118]]", values(chart(self, R.id.lineview, 1)));

		Activity entry = entry(self, R.id.bnt_celiangmaibo, R.id.submitBt, "150", "95", "80", "2026-12-02 09:00");
		TestSupport.waitUntil(entry::isFinishing);
		click(self, R.id.textView_xuetang);
		// Zero points means waiting until the sugar chart has no line at all, as no sugar reading
		// exists yet.
		assertEquals(0, chart(self, R.id.snugar_lineView, 0).getLines().size());
		// The self-check sugar entry uses its own button and submit ids, with the same field order
		// as the sugar section's entry.
		entry = entry(self, R.id.celiangbnt, R.id.passwd_submit_bt, "6.5", "随机血糖", "", "2026-12-02 10:00");
		TestSupport.waitUntil(entry::isFinishing);
		assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());

		click(self, R.id.textView_xueya);
		LineView chart = chart(self, R.id.lineview, 2);
		// Coming back to the blood-pressure tab reloads it with both the seeded reading and the
		// 150/95 entry.
		assertEquals("[[76, 95], [118, 150]]", values(chart));
		TestSupport.tapPoint(chart, 1);
		assertEquals("[95, 150]", drawn(chart).toString());
		click(self, R.id.textView_xuetang);
		assertEquals("[[6.5]]", values(chart(self, R.id.snugar_lineView, 1)));
		click(self, R.id.textView_maibo);
		// The pulse line combines the seeded 66 and the entered 80.
		assertEquals("[[66, 80]]", values(chart(self, R.id.lineview, 2)));
		assertTrue(switchTo(self, 2) instanceof SugarActivity);
	}

	@Test
	public void selfCheckSugarUnreadableRepliesAreToldEvenAfterTheTabIsLeft() throws Exception {
		careWithDevices(true);
		TestSupport.deviceData(zdid, "bp", "sbp", "118", "dbp", "76", "pulse", "66", "receivetime", "2026-12-01 08:00:00");
		Activity self = switchTo(open(1), 3);
		chart(self, R.id.lineview, 1);
		TestSupport.garbledServer();
		try {
			String failed = "数据加载失败,请检查当前的账户是否开通此项服务功能";
			click(self, R.id.textView_xuetang);
			// The failure toast must appear before the entry is opened, which proves the sugar
			// tab's load handled the unreadable reply.
			TestSupport.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
			Activity entry = entry(self, R.id.celiangbnt, R.id.passwd_submit_bt, "6.5", "随机血糖", "", "2026-12-02 10:00");
			TestSupport.waitUntil(() -> "数据提交失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(entry.isFinishing());
			click(self, R.id.textView_jinqijianceqingkuang);
			TestSupport.waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
			leaveWhileLoading(self, R.id.textView_xuetang, R.id.textView_jinqijianceqingkuang);
			TestSupport.waitUntil(() -> ShadowToast.showedToast(failed));
		} finally {
			TestSupport.startServer();
		}
	}

	/** Opens tab `to` and at once tab `away`, before the first tab's load has answered. */
	private static void leaveWhileLoading(Activity a, int to, int away) {
		// Reset first so the caller's showedToast can only match toasts raised after this switch.
		ShadowToast.reset();
		// tab is used instead of click so the main looper does not run between the two switches.
		tab(a, to);
		tab(a, away);
	}

	@Test
	public void serverUnreachableShowsNoConnectionMessages() throws Exception {
		careWithDevices(true);
		// The server property points at an address nothing answers on, so every request fails to
		// connect.
		System.setProperty("wealthdoctor.server", "http://127.0.0.1:1/");
		try {
			Activity bp = open(1);
			// Opening the blood-pressure screen sends a device command, and its failure shows the
			// command-not-sent toast.
			TestSupport.waitUntil(() -> "指令未发送出去，请检查手表是否开机佩戴，通信是否通畅".equals(ShadowToast.getTextOfLatestToast()));
			Activity entry = entry(bp, R.id.bnt_celiangmaibo, R.id.submitBt, "135", "88", "75", "2026-12-02 09:00");
			TestSupport.waitUntil(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(entry.isFinishing());
		} finally {
			TestSupport.startServer();
		}
	}

	@Test
	public void emptyEntryFieldsAndUnopenedServiceShowTheirMessages() throws Exception {
		careWithDevices(false);
		Activity sugar = open(2);
		TestSupport.waitUntil(() -> "数据加载失败,请检查当前的账户是否开通此项服务功能".equals(ShadowToast.getTextOfLatestToast()));
		// After a failed load the data layout stays invisible.
		assertEquals(View.INVISIBLE, sugar.findViewById(R.id.linearlayout_showdata).getVisibility());

		Activity entry = entry(sugar, R.id.bnt_celiangwendu, R.id.submitBt, "", "餐前血糖", "", "2026-12-02 09:00");
		// An empty value is refused on the spot with the empty-input toast, before any request.
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(entry.isFinishing());
		Activity bp = open(1);
		// The pulse field (et3) is left empty, which brings up a different toast asking for every
		// field.
		entry = entry(bp, R.id.bnt_celiangmaibo, R.id.submitBt, "135", "88", "", "2026-12-02 09:00");
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		assertFalse(entry.isFinishing());
	}

	/** Logs in with a relative as chosen care person, the three devices bound when asked. */
	private void careWithDevices(boolean bind) throws Exception {
		// When bind is set the device list is null followed by the three ids; otherwise it is
		// empty.
		TestSupport.chooseRelative(c, TestSupport.newPhone(), "妈妈", bind ? new String[] { null, bdid, sdid, zdid } : new String[0]);
	}

	/** Home screen → service list → the row's section screen. */
	private Activity open(int row) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Setting MainFragment and running the looper makes sure its service button exists before
		// it is clicked.
		main.changeFragment(new MainFragment());
		idle();
		click(main, R.id.bnt_main_service);
		Activity services = start(main);
		((ListView) services.findViewById(R.id.list)).performItemClick(null, row, row);
		Activity section = start(services);
		// Every section screen shows the care person's nickname as its title, which confirms the
		// chosen person reached it.
		assertEquals("妈妈", text(section, R.id.textView_title));
		return section;
	}

	/** Builds the activity the screen started; screens that finished meanwhile are destroyed, as the system does. */
	private Activity start(Activity from) throws Exception {
		// Robolectric does not destroy a finished activity on its own, so finished screens are
		// paused, stopped and destroyed here before the next one is built.
		for (ActivityController<?> shown : shown) {
			if (shown.get().isFinishing() && !shown.get().isDestroyed()) {
				shown.pause().stop().destroy();
			}
		}
		// The next started intent is taken from the starting screen, and its component's class is
		// built with setup, which creates, starts and resumes it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		shown.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
		return shown.get(shown.size() - 1).get();
	}

	/** Picks a row of the screen's title list, which closes the screen and opens that section. */
	private Activity switchTo(Activity screen, int row) throws Exception {
		// img_right opens the title list; a row click must finish the current screen before the
		// new one is built.
		click(screen, R.id.img_right);
		assertTrue(shadowOf((ListView) screen.findViewById(R.id.listView)).performItemClick(row));
		assertTrue(screen.isFinishing());
		return start(screen);
	}

	/** Opens an entry screen with the button, fills et1..et4 and submits. */
	private Activity entry(Activity screen, int button, int submit, String... values) throws Exception {
		click(screen, button);
		Activity entry = start(screen);
		// values must hold at least four strings, one for each of et1..et4, or the loop goes out
		// of bounds; every caller passes four.
		int[] ids = { R.id.passwdedit_et1, R.id.passwdedit_et2, R.id.passwdedit_et3, R.id.passwdedit_et4 };
		for (int i = 0; i < ids.length; i++) {
			((EditText) entry.findViewById(ids[i])).setText(values[i]);
		}
		click(entry, submit);
		return entry;
	}

	/**
	 * Waits for the blood-pressure tab's failed load, loads the tab again and leaves it once that load has
	 * failed but before the main looper has shown it; the failure is still shown and the dialog closed.
	 */
	private static void reloadAndLeave(Activity a) throws Exception {
		String failed = "数据加载失败,请检查当前的账户是否开通此项服务功能";
		TestSupport.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		tab(a, R.id.textView_maibo);
		Fragment left = tab(a, R.id.textView_xueya);
		// Polls the left fragment's private flagname for up to 500 × 20 ms (10 s) until the failed
		// load has recorded the failure message.
		for (int i = 0; i < 500 && !failed.equals(ReflectionHelpers.getField(left, "flagname")); i++) {
			Thread.sleep(20);
		}
		ShadowToast.reset();
		// Leaving the tab only after the failure is recorded checks that the message queued on the
		// main looper is still shown and the dialog closed.
		tab(a, R.id.textView_maibo);
		TestSupport.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((Dialog) ReflectionHelpers.getField(left, "pd")).isShowing());
	}

	/** Shows a tab's fragment at once, without running the main looper. */
	private static Fragment tab(Activity a, int id) {
		// executePendingTransactions commits the fragment swap the click posted, so the tagged
		// fragment returned is already the new tab.
		a.findViewById(id).performClick();
		((FragmentActivity) a).getSupportFragmentManager().executePendingTransactions();
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("fragment");
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the main looper until it is idle, so work posted by the click has finished before
		// the caller goes on.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The chart of the shown tab once it holds that many points. */
	private static LineView chart(Activity a, int id, int points) {
		// The view is looked up again on each poll because a tab switch replaces the fragment and
		// its chart.
		TestSupport.waitUntil(() -> {
			LineView v = (LineView) a.findViewById(id);
			// For points zero the chart must be empty; otherwise its first line must hold exactly
			// that many points.
			return v != null && (points == 0 ? v.getLines().isEmpty() : !v.getLines().isEmpty() && TestSupport.points(v.getLines().get(0)).size() == points);
		});
		return (LineView) a.findViewById(id);
	}

	private static String values(LineView v) {
		List<Object> out = new ArrayList<>();
		for (Line line : v.getLines()) {
			// Each line's point list is added in order; toString gives the nested form, for
			// example [[80, 88], [120, 135]].
			out.add(TestSupport.points(line));
		}
		return out.toString();
	}

	/** The values the chart writes beside its highlighted points. */
	private static List<String> drawn(LineView v) {
		List<String> texts = new ArrayList<>();
		// Draws into a Canvas subclass that records each drawText string instead of painting it,
		// sized to the view's current width and height.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}
}
