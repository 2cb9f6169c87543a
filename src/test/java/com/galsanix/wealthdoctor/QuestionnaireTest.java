/*
 * Steps QuestionnaireActivity through its pages against the server TestSupport starts and checks
 * the answers it submits, read back from that server's stored exams. The activity shows one step
 * at a time as the fragment tagged "fragment". Every helper looks that fragment up again after
 * idling the main looper, so it always works on the step now showing. Row taps go through views
 * built by the step's own adapter. Each test sets q before any helper runs, reaching the
 * questionnaire either through the care screens or by starting it with no intent.
 */
package com.galsanix.wealthdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.galsanix.wealthdoctor.carefirst.activity.AddCarePeopleInfoListActivity;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.carelist.activity.WealthDealWayActivity;
import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.fragment.care.CareFragment;
import com.galsanix.wealthdoctor.fragment.frist.*;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The questionnaire for a newly added care person; the relative picker of tabs 1/3 names the person added. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
	private QuestionnaireActivity q;

	private Fragment page() {
		// Idling first lets a fragment change queued by the last click take effect before the
		// lookup.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return q.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	private View view(int id) {
		return page().getView().findViewById(id);
	}

	private void next(Class<?> expected) {
		// Presses next, and if the step now showing is not the expected class, fails with that
		// step's simple name.
		view(R.id.bnt_next).performClick();
		assertTrue(page().getClass().getSimpleName(), expected.isInstance(page()));
	}

	private void pick(int list, int position) {
		AbsListView l = (AbsListView) view(list);
		// The row view built by the adapter is passed with the click, so a listener that reads the
		// clicked view gets one; position and id are both the row number.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	private void check(int box, int position) {
		AbsListView l = (AbsListView) view(R.id.grid);
		// The row is built fresh with no recycled view and never attached to the grid; only its
		// checkbox is clicked, so the later assertions rely on the tick being recorded for that
		// position.
		l.getAdapter().getView(position, null, l).findViewById(box).performClick();
	}

	@Test
	public void questionnaireSubmitsTheChosenAnswersForTheNewPerson() throws Exception {
		TestSupport.startServer();
		Context app = RuntimeEnvironment.getApplication();
		String phone = TestSupport.newPhone();
		// The care person's account; its id puid is the key the submitted exam is later looked up
		// under.
		String puid = TestSupport.registerAndLogin(app, phone, "p1");
		// A second account is registered and logged in after the first one.
		TestSupport.registerAndLogin(app, TestSupport.newPhone(), "p0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.realativeLayout2).performClick();
		CareTest.waitIdle();
		String reply = WebServices.addCarePeople(app, phone, "p1", "老爸", "张三");
		// The add reply reaches CareFragment through its broadcast with from set to 1, after which
		// the main screen starts the questionnaire.
		app.sendBroadcast(new Intent(CareFragment.ACTION).putExtra("from", 1).putExtra("content", reply));
		// A one-slot array holds the intent because the lambda may only capture effectively final
		// locals. Polling stops once MainActivity has started something.
		Intent[] started = new Intent[1];
		TestSupport.waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		q = Robolectric.buildActivity(QuestionnaireActivity.class, started[0]).setup().get();

		// Picking the woman image gives sex "1" in the sent answers.
		view(R.id.img_woman).performClick();
		next(WeightFragment.class);
		((EditText) view(R.id.edit_weight)).setText("80");
		next(HeightFragment.class);
		// Going back shows the weight step again, and next then returns to height.
		view(R.id.bnt_pre).performClick();
		assertTrue(page() instanceof WeightFragment);
		next(HeightFragment.class);
		View ruler = view(R.id.height_relative);
		// cm is 10 dp in pixels. At density 1.0 the finger goes down at x 300 and lifts at x 250,
		// a leftward drag of 5 cm that leaves the height sent below as 175.
		float cm = 10 * app.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300 - 5 * cm, 10, 0));
		next(WealthHistoryFragment.class);
		// Answers are sent 1-based. Ticking position 2 gives disease "3", smoke row 2 gives "3",
		// drink row 1 gives "2", and sexevent ticks at 0 and 2 give "1,3". The untouched family
		// and physical-symptom steps send "1".
		check(R.id.grid_cb, 2);
		next(FamilyFragment.class);
		next(PhysicalSymptomsFragment.class);
		next(SmokeFragment.class);
		pick(R.id.mListView, 2);
		((EditText) view(R.id.edit_startsmoketime)).setText("1990");
		((EditText) view(R.id.edit_smoketime)).setText("10");
		next(DrinkFragment.class);
		pick(R.id.mListView, 1);
		next(SexeventFragment.class);
		check(R.id.checkbox, 0);
		check(R.id.checkbox, 2);
		view(R.id.bnt_next).performClick();
		// Submission is over once the popup carrying bnt_start is the latest dialog.
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bnt_start) != null);

		// exams is the static map read from StandInServer, keyed by person id; the entry for puid
		// holds the fields the questionnaire posted.
		Map<?, ?> exam = (Map<?, ?>) ((Map<?, ?>) field("exams")).get(puid);
		String[] sent = { "nickname", "老爸", "truename", "张三", "sex", "1", "weight", "80", "height", "175", "disease", "3",
				"family", "1", "healthcheck", "1", "smoke", "3", "startsmoketime", "1990", "smokecount", "10", "drink", "2", "sexevent", "1,3" };
		for (int i = 0; i < sent.length; i += 2) {
			// The key doubles as the failure message.
			assertEquals(sent[i], sent[i + 1], exam.get(sent[i]));
		}
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.bnt_start).performClick();
		Intent plan = shadowOf(q).getNextStartedActivity();
		assertEquals(WealthDealWayActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(puid, plan.getStringExtra("PUID"));
		Activity shown = Robolectric.buildActivity(WealthDealWayActivity.class, plan).setup().get();
		// The plan screen's text fills in later, so it is polled: 80 kg at 175 cm gives 80 / 1.75²
		// = 80 / 3.0625 = 26.12, shown as BMI 26.1.
		TestSupport.waitUntil(() -> ((TextView) shown.findViewById(R.id.medical_tv1)).getText().toString().startsWith("BMI 26.1"));
	}

	/** A grid row shown for one option and then reused for another, as a scrolling grid does. */
	private void reuse(int from, int to) {
		AbsListView l = (AbsListView) view(R.id.grid);
		// The row built for from is passed as the recycled view for to, and the result is dropped.
		// The ticks that follow then show whether state from the first row carries into the reused
		// one.
		l.getAdapter().getView(to, l.getAdapter().getView(from, null, l), l);
	}

	@Test
	public void untickedOptionsAndUnansweredFieldsAreNotSent() throws Exception {
		TestSupport.startServer();
		String uid = TestSupport.registerAndLogin(RuntimeEnvironment.getApplication(), TestSupport.newPhone(), "p0");
		// Started with no intent, the questionnaire answers for the logged-in account, which is
		// why the exam is looked up under uid.
		q = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
		next(WeightFragment.class);
		next(HeightFragment.class);
		next(WealthHistoryFragment.class);
		check(R.id.grid_cb, 2);
		check(R.id.grid_cb, 3);
		// Position 2 ticked twice cancels out, leaving only 3 ticked, so disease is "4".
		check(R.id.grid_cb, 2);
		next(FamilyFragment.class);
		reuse(2, 0);
		// Two ticks on position 1 cancel out; with nothing ticked, family still goes as "1".
		check(R.id.grid_cb, 1);
		check(R.id.grid_cb, 1);
		next(PhysicalSymptomsFragment.class);
		reuse(2, 0);
		check(R.id.grid_cb, 1);
		// Position 1 ticked and unticked around position 3 leaves healthcheck "4".
		check(R.id.grid_cb, 3);
		check(R.id.grid_cb, 1);
		next(SmokeFragment.class);
		next(DrinkFragment.class);
		next(SexeventFragment.class);
		// The last row is built from recycled row 0 before positions 1, 2 and 1 are ticked, which
		// leaves only 2 and sexevent "3".
		reuse(0, ((AbsListView) view(R.id.grid)).getCount() - 1);
		check(R.id.checkbox, 1);
		check(R.id.checkbox, 2);
		check(R.id.checkbox, 1);
		view(R.id.bnt_next).performClick();
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bnt_start) != null);
		Map<?, ?> exam = (Map<?, ?>) ((Map<?, ?>) field("exams")).get(uid);
		// Untouched smoke goes as "1". Its unanswered detail fields are still sent as empty
		// strings rather than left out, since a missing key would read as null and fail.
		String[] sent = { "disease", "4", "family", "1", "healthcheck", "4", "sexevent", "3", "smoke", "1", "nosmoketime", "", "smokehistorycount", "",
				"startsmoketime", "", "smokecount", "" };
		for (int i = 0; i < sent.length; i += 2) {
			assertEquals(sent[i], sent[i + 1], exam.get(sent[i]));
		}
	}

	@Test
	public void relativePickerNamesThePersonAdded() throws Exception {
		TestSupport.startServer();
		Context app = RuntimeEnvironment.getApplication();
		String relative = TestSupport.newPhone();
		// The relative's account; its phone and password are typed into the add form later.
		TestSupport.registerAndLogin(app, relative, "rel123");
		TestSupport.registerAndLogin(app, TestSupport.newPhone(), "me1234");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.realativeLayout3).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.bnt_next).performClick();
		AddCarePeopleInfoListActivity add = Robolectric.buildActivity(AddCarePeopleInfoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The add form asks for the questionnaire as a request for a result; q is started from
		// that request intent.
		Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
		q = Robolectric.buildActivity(QuestionnaireActivity.class, request).setup().get();
		String[] names = q.getResources().getStringArray(R.array.MyRelative);
		// A row picked from popList shows as the selected name; the dropdown opened by img_down
		// then replaces it with row 1.
		pick(R.id.popList, 2);
		assertEquals(names[2], ((TextView) view(R.id.txt_selectname)).getText().toString());
		view(R.id.img_down).performClick();
		// The dropdown is a PopupWindow, found as the latest one shown in the application.
		View drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AbsListView l = (AbsListView) drop.findViewById(R.id.spiner_list);
		l.performItemClick(null, 1, 1);
		view(R.id.bnt_next).performClick();
		assertTrue(q.isFinishing());
		// The questionnaire's result goes back to the add form under the same request intent; the
		// nickname then shows the dropdown choice, not the row picked first.
		shadowOf(add).receiveResult(request, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
		assertEquals(names[1], ((TextView) add.findViewById(R.id.txt_nickname)).getText().toString());
		CareTest.edit(add, R.id.relativeLayout_img, "李明");
		CareTest.edit(add, R.id.relativeLayout5, relative);
		CareTest.edit(add, R.id.relativeLayout6, "rel123");
		// Leaving the form saves the person, and the main screen's care list is polled until it
		// holds that one person with the chosen nickname.
		add.findViewById(R.id.bnt_exit).performClick();
		AbsListView list = (AbsListView) main.findViewById(R.id.care_list);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1 && names[1].equals(((CareUser) list.getAdapter().getItem(0)).getNickname()));
		assertEquals(names[1], ((CareUser) list.getAdapter().getItem(0)).getNickname());
	}

	@Test
	public void submitFailuresShowTheirMessageAndNoPopup() throws Exception {
		TestSupport.startServer();
		Context app = RuntimeEnvironment.getApplication();
		TestSupport.registerAndLogin(app, TestSupport.newPhone(), "p0");
		// With the stored uid set to "0", the first submit ends with the exception_server toast.
		SharedPreferencesUtil.saveData(app, "uid", "0");
		q = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
		for (Class<?> c : new Class<?>[] { WeightFragment.class, HeightFragment.class, WealthHistoryFragment.class, FamilyFragment.class,
				PhysicalSymptomsFragment.class, SmokeFragment.class, DrinkFragment.class, SexeventFragment.class }) {
			next(c);
		}
		view(R.id.bnt_next).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.exception_server), ShadowToast.getTextOfLatestToast());
		String server = TestSupport.serverUrl();
		// Later submits take the server address from this property; here it points at port 1 on
		// the local host, and that submit ends with exception_internet.
		System.setProperty("wealthdoctor.server", "http://127.0.0.1:1/");
		try {
			view(R.id.bnt_next).performClick();
			// Each wait looks for a text different from the previous toast, so an earlier toast
			// cannot satisfy it. After the internet toast, the server text can only come from the
			// garbled reply.
			TestSupport.waitUntil(() -> app.getString(R.string.exception_internet).equals(ShadowToast.getTextOfLatestToast()));
			TestSupport.garbledServer();
			view(R.id.bnt_next).performClick();
			TestSupport.waitUntil(() -> app.getString(R.string.exception_server).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored in finally, so later tests reach the running server even if a wait fails.
			System.setProperty("wealthdoctor.server", server);
		}
		// No failed submit may leave the bnt_start popup, or any other dialog, showing.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
	}

	private static Object field(String name) throws Exception {
		// Reads a static field of the class named StandInServer by reflection. setAccessible
		// allows a private field, and get(null) works because the field is static.
		java.lang.reflect.Field f = Class.forName("StandInServer").getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
