/*
 * Exercises the care tab of MainActivity and the activities it starts, under Robolectric. Each
 * test registers a relative and a logged-in user through TestSupport, optionally adds the relative
 * as a cared-for person, opens the tab and follows started Intents with next. Activities started
 * for a result are only recorded by Robolectric, so edit, camera and the photo picks build the
 * started activity, drive it and hand its result back with receiveResult. Checks read list
 * adapters, toasts, shared preferences and the server's own JSON through WebServices; the last
 * tests use garbled or unreachable servers to check the error paths.
 */
package com.galsanix.wealthdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.carefirst.activity.AddCarePeopleInfoListActivity;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.carelist.activity.CarePeopleInfoActivity;
import com.galsanix.wealthdoctor.carelist.activity.ConfirmServiceActivity;
import com.galsanix.wealthdoctor.carelist.activity.PeopleInfoActivity;
import com.galsanix.wealthdoctor.carelist.activity.ServiceInfoActivity;
import com.galsanix.wealthdoctor.carelist.activity.WealthDealWayActivity;
import com.galsanix.wealthdoctor.fragment.care.CareFragment;
import com.galsanix.wealthdoctor.fragment.me.PasswdEditActivity;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The care tab and the screens it opens, from MainActivity against the server stand-in; then their error paths. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {
	/**
	 * The application context for WebServices calls and preference reads.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * relative is the relative's phone and relUid the id its registration returned; preferences
	 * are compared to relUid.
	 */
	String relative, relUid;
	MainActivity main;

	/** Registers the relative and the user (logged in), adds the relative unless told not to, opens tab 2. */
	ListView careTab(boolean add) throws Exception {
		TestSupport.startServer();
		relative = TestSupport.newPhone();
		relUid = TestSupport.registerAndLogin(ctx, relative, "rel123");
		// Registered second, so this user, not the relative, is logged in when MainActivity is
		// built and addCarePeople adds the relative to this user's list.
		TestSupport.registerAndLogin(ctx, TestSupport.newPhone(), "me1234");
		if (add) {
			WebServices.addCarePeople(ctx, relative, "rel123", "外婆", "王芳");
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.realativeLayout2).performClick();
		// The tab switch is awaited, as its result isn't there right after the click.
		TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof CareFragment);
		// Waits for the loading dialog to close, so the list holds the server's rows.
		waitIdle();
		return (ListView) main.findViewById(R.id.care_list);
	}

	static void waitIdle() {
		// Idle means no dialog was ever shown or the latest one is closed.
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The next screen started (skipping others), built from the started Intent. */
	static <T extends Activity> T next(Class<T> cls) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!cls.getName().equals(intent.getComponent().getClassName()));
		// Built from the same Intent, so its extras reach the new activity.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps a row that opens EditTextActivity for result, types text there, saves and hands the result back. */
	static void edit(Activity host, int row, String text) {
		host.findViewById(row).performClick();
		// The request is kept so receiveResult can pair the editor's result with the request code
		// the host used.
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		EditTextActivity editor = next(EditTextActivity.class);
		((EditText) editor.findViewById(R.id.edit_content)).setText(text);
		// textView_text saves, which sets the editor's result code and Intent.
		editor.findViewById(R.id.textView_text).performClick();
		shadowOf(host).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	static void popup(int id) {
		// Only the latest popup is searched, so call this right after the tap that opened it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Taps the camera choice of the avatar popup and returns a photo into the file the camera was asked for. */
	static void camera(Activity host, int choice) throws Exception {
		TestSupport.mediaProvider();
		popup(choice);
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		// Writes a 90x90 PNG to the path in EXTRA_OUTPUT, the file the host handed to the camera.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(((android.net.Uri) request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
			android.graphics.Bitmap.createBitmap(90, 90, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK with no data Intent: the host has to read the photo from the file.
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
	}

	static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	static void tapRow(ListView list, int position) {
		// Lays out the rows, so getChildAt returns real views.
		shadowOf(list).populateItems();
		// The position doubles as the row id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Opens the add screen from the care list and fills in its four fields. */
	AddCarePeopleInfoListActivity addForm(String password) {
		main.findViewById(R.id.care_add).performClick();
		AddCarePeopleInfoListActivity add = next(AddCarePeopleInfoListActivity.class);
		// Nickname, name, the relative's phone, and the password the server checks for that phone,
		// each through an EditTextActivity round trip.
		edit(add, R.id.relativeLayout_nickname, "外公");
		edit(add, R.id.relativeLayout_img, "李明");
		edit(add, R.id.relativeLayout5, relative);
		edit(add, R.id.relativeLayout6, password);
		return add;
	}

	/** Back from the care tab to the home screen, whose guide button opens MedicalGuiActivity. */
	MedicalGuiActivity guide() {
		// Back on the care tab leads to the home screen that holds bnt_main_medicalgui.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.bnt_main_medicalgui).performClick();
		return next(MedicalGuiActivity.class);
	}

	PeopleInfoActivity personMenu() throws Exception {
		// Row 0 is the only person after careTab(true).
		tapRow(careTab(true), 0);
		return next(PeopleInfoActivity.class);
	}

	/**
	 * One row with the nickname; tapping it stores the chosen person and opens PeopleInfoActivity
	 * with her real name, and care_add opens the add screen.
	 */
	@Test
	public void careListChoosesAPersonAndHasAnAddButton() throws Exception {
		ListView list = careTab(true);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		assertEquals("外婆", ((TextView) list.getChildAt(0).findViewById(R.id.care_item_name)).getText().toString());
		tapRow(list, 0);
		// Tapping stores her uid under both chooseuid and careuid, and her nickname.
		assertEquals(relUid, SharedPreferencesUtil.getData(ctx, "chooseuid", ""));
		assertEquals(relUid, SharedPreferencesUtil.getData(ctx, "careuid", ""));
		assertEquals("外婆", SharedPreferencesUtil.getData(ctx, "nickname", ""));
		assertEquals("王芳", next(PeopleInfoActivity.class).getIntent().getStringExtra("truename"));
		main.findViewById(R.id.care_add).performClick();
		next(AddCarePeopleInfoListActivity.class);
	}

	@Test
	public void choosingAnotherPersonTakesHerDevices() throws Exception {
		ListView list = careTab(true);
		String nanny = TestSupport.newPhone();
		WebServices.addCode(nanny, ctx);
		WebServices.register(nanny, "rel123", TestSupport.lastSms(nanny), ctx);
		WebServices.addCarePeople(ctx, nanny, "rel123", "奶奶", "李红");
		// Only the first person gets device W400.
		WebServices.ConfirmOpenServiceNum(ctx, relUid, "W400", "1", "");
		// The broadcast with from = 2 is followed by a reload of the list, so two rows are
		// awaited.
		ctx.sendBroadcast(new Intent(CareFragment.ACTION).putExtra("from", 2));
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
		tapRow(list, 0);
		// The device id arrives from the server later, hence the wait.
		TestSupport.waitUntil(() -> "W400".equals(SharedPreferencesUtil.getData(ctx, "careEdid", "")));
		tapRow(list, 1);
		// The default "x" shows the value was stored as empty, not left missing.
		assertEquals("", SharedPreferencesUtil.getData(ctx, "careEdid", "x"));
		com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity pulse = Robolectric.buildActivity(com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity.class).setup().get();
		TestSupport.waitUntil(() -> "数据加载失败,请检查当前的账户是否开通此项服务功能".equals(toast()));
		assertEquals("奶奶", ((TextView) pulse.findViewById(R.id.textView_title)).getText().toString());
	}

	/**
	 * Adds a person with a picked avatar tile; she appears in the list, her tile index is stored
	 * and the questionnaire starts for her.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void addedPersonAppearsAndTheQuestionnaireStarts() throws Exception {
		ListView list = careTab(false);
		assertEquals(0, list.getAdapter().getCount());
		AddCarePeopleInfoListActivity add = addForm("rel123");
		add.findViewById(R.id.relativeLayout_photo).performClick();
		popup(R.id.txt_selectrelation);
		Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
		PhotoActivity photo = next(PhotoActivity.class);
		GridView grid = (GridView) photo.findViewById(R.id.id_gridView);
		// Tile 3 is picked; textView_right returns the choice as PhotoActivity's result.
		grid.performItemClick(null, 3, 3);
		photo.findViewById(R.id.textView_right).performClick();
		shadowOf(add).receiveResult(request, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		// Index 3 counts from 0, so the fourth image, image_color_04, must be shown.
		assertTrue(TestSupport.showsTile((ImageView) add.findViewById(R.id.imageView_uploadphoto), R.drawable.image_color_04));
		add.findViewById(R.id.bnt_exit).performClick();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).populateItems();
		assertEquals("外公", ((TextView) list.getChildAt(0).findViewById(R.id.care_item_name)).getText().toString());
		// The tile index is kept under relUid + "careimagecode".
		assertEquals(3, SharedPreferencesUtil.getData(ctx, relUid + "careimagecode", 1));
		next(QuestionnaireActivity.class);
		// Adding also makes her the chosen person.
		assertEquals(relUid, SharedPreferencesUtil.getData(ctx, "chooseuid", ""));
	}

	@Test
	public void personIsAddedWhenHisPhotoFileIsGone() throws Exception {
		ListView list = careTab(false);
		AddCarePeopleInfoListActivity add = addForm("rel123");
		add.findViewById(R.id.relativeLayout_photo).performClick();
		camera(add, R.id.txt_guestselect);
		// The photo's file name is the value saved under default_puid_camera.
		assertTrue(new java.io.File(com.galsanix.wealthdoctor.util.Constants.SDpath + SharedPreferencesUtil.getData(ctx, "default_puid_camera", "")).delete());
		add.findViewById(R.id.bnt_exit).performClick();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void personMenuOpensServicesInfoAndPlan() throws Exception {
		PeopleInfoActivity menu = personMenu();
		ListView rows = (ListView) menu.findViewById(R.id.listView);
		tapRow(rows, 0);
		assertEquals(relUid, next(ServiceInfoActivity.class).getIntent().getStringExtra("PUID"));
		tapRow(rows, 1);
		assertEquals("王芳", ((TextView) next(CarePeopleInfoActivity.class).findViewById(R.id.txt_name)).getText().toString());
		tapRow(rows, 2);
		assertEquals(relUid, next(WealthDealWayActivity.class).getIntent().getStringExtra("PUID"));
	}

	@Test
	public void personalInfoIsSavedToTheServer() throws Exception {
		tapRow((ListView) personMenu().findViewById(R.id.listView), 1);
		CarePeopleInfoActivity info = next(CarePeopleInfoActivity.class);
		edit(info, R.id.relativeLayout_nickname, "奶奶");
		edit(info, R.id.relativeLayout_address, "北京");
		// Runs pending layout so the row's child positions are current.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) info.findViewById(R.id.relativeLayout_address);
		// The third child must end left of where the second starts, so the typed address doesn't
		// overlap it.
		assertTrue(row.getChildAt(2).getRight() <= row.getChildAt(1).getLeft());
		info.findViewById(R.id.relativeLayout4).performClick();
		// Choosing woman is stored on the server as sex 1.
		popup(R.id.txt_woman);
		info.findViewById(R.id.relativeLayout_pwd).performClick();
		assertEquals(relUid, next(PasswdEditActivity.class).getIntent().getStringExtra("puid"));
		info.findViewById(R.id.bnt_exit).performClick();
		ListView list = (ListView) main.findViewById(R.id.care_list);
		TestSupport.waitUntil(() -> "奶奶".equals(((com.galsanix.wealthdoctor.entity.CareUser) list.getAdapter().getItem(0)).getNickname()));
		// Read from the server's list reply, not from the screen.
		JSONObject person = new JSONObject(WebServices.carePeopleList(ctx)).getJSONArray("data").getJSONObject(0);
		assertEquals("北京", person.getString("address"));
		assertEquals(1, person.getInt("sex"));
	}

	@Test
	public void boundDeviceFeedsThePersonsReadings() throws Exception {
		PeopleInfoActivity menu = personMenu();
		ListView rows = (ListView) menu.findViewById(R.id.listView);
		tapRow(rows, 0);
		ServiceInfoActivity services = next(ServiceInfoActivity.class);
		waitIdle();
		tapRow((ListView) services.findViewById(R.id.lv_service), 0);
		ConfirmServiceActivity confirm = next(ConfirmServiceActivity.class);
		((EditText) confirm.findViewById(R.id.passwdedit_did)).setText("W100");
		// a reply that can't be read is told as an error and the screen stays usable
		TestSupport.garbledServer();
		// Pressed with the garbled server in place.
		confirm.findViewById(R.id.bnt_next).performClick();
		TestSupport.waitUntil(() -> "出错了".equals(toast()));
		// The loading dialog must be closed after the error.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// Restarting the server brings back normal replies for the second press.
		TestSupport.startServer();
		confirm.findViewById(R.id.bnt_next).performClick();
		// A popup appearing is what marks a successful binding.
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		TestSupport.deviceData("W100", "pulse", "pulse", "72");
		// Reopening the services screen makes the app fetch careEdid again.
		tapRow(rows, 0);
		next(ServiceInfoActivity.class);
		TestSupport.waitUntil(() -> "W100".equals(SharedPreferencesUtil.getData(ctx, "careEdid", "")));
		// the pulse screen that the service list opens shows the bound watch's reading
		com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity pulse = Robolectric.buildActivity(com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity.class).setup().get();
		// The text stays empty until the reading loads, hence the wait.
		TestSupport.waitUntil(() -> "客户脉搏数据 72次/分".equals(((TextView) pulse.findViewById(R.id.txt_descpurse)).getText().toString()));
	}

	@Test
	public void healthPlanFromTheQuestionnaire() throws Exception {
		PeopleInfoActivity menu = personMenu();
		WebServices.AnswenerExam(ctx, relUid, "外婆", "王芳", "1", "1950-01-01", "80", "160", "1", "1", "1", "3", "", "", "", "10", "1", "1");
		tapRow((ListView) menu.findViewById(R.id.listView), 2);
		WealthDealWayActivity plan = next(WealthDealWayActivity.class);
		TestSupport.waitUntil(() -> ((TextView) plan.findViewById(R.id.medical_tv1)).getText().length() > 0);
		assertTrue(((TextView) plan.findViewById(R.id.medical_tv1)).getText().toString().contains("肥胖"));
		assertTrue(((TextView) plan.findViewById(R.id.medical_tv2)).getText().toString().contains("戒烟"));
		assertEquals(2, ((ListView) plan.findViewById(R.id.medical_lv1)).getAdapter().getCount());
	}

	@Test
	public void monitoringGuideForTheChosenPerson() throws Exception {
		careTab(true);
		tapRow((ListView) main.findViewById(R.id.care_list), 0);
		// W200 gets readings 70 and 90, so the guide must report their average, (70 + 90) / 2 =
		// 80.
		WebServices.ConfirmOpenServiceNum(ctx, relUid, "W200", "1", "");
		TestSupport.deviceData("W200", "pulse", "pulse", "70");
		TestSupport.deviceData("W200", "pulse", "pulse", "90");
		MedicalGuiActivity guide = guide();
		TestSupport.waitUntil(() -> ((TextView) guide.findViewById(R.id.medical_tv2)).getText().length() > 0);
		assertTrue(((TextView) guide.findViewById(R.id.medical_tv2)).getText().toString().contains("平均脉搏80"));
	}

	@Test
	public void unreadableGuideReplyIsToldAsNoData() throws Exception {
		careTab(true);
		tapRow((ListView) main.findViewById(R.id.care_list), 0);
		TestSupport.garbledServer();
		MedicalGuiActivity guide = guide();
		TestSupport.waitUntil(() -> "暂无数据".equals(toast()));
		assertEquals(View.VISIBLE, guide.findViewById(R.id.pic_example_action).getVisibility());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void addingShowsEachRefusalAndUploadsACameraAvatar() throws Exception {
		ListView list = careTab(false);
		main.findViewById(R.id.care_add).performClick();
		next(AddCarePeopleInfoListActivity.class).findViewById(R.id.bnt_exit).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("用户名或者密码不能为空", toast());
		AddCarePeopleInfoListActivity add = addForm("wrong");
		add.findViewById(R.id.bnt_exit).performClick();
		TestSupport.waitUntil(() -> "帐号密码效验错误".equals(toast()));
		add = addForm("rel123");
		add.findViewById(R.id.relativeLayout_photo).performClick();
		camera(add, R.id.txt_guestselect);
		add.findViewById(R.id.bnt_exit).performClick();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
		// After upload the server's icon is a URL.
		assertTrue(new JSONObject(WebServices.carePeopleList(ctx)).getJSONArray("data").getJSONObject(0).getString("icon").startsWith("http"));
		// The relative's uid maps to the preference key that holds the photo's file name.
		assertEquals("default_puid_camera", SharedPreferencesUtil.getData(ctx, relUid, ""));
		add = addForm("rel123");
		add.findViewById(R.id.bnt_exit).performClick();
		TestSupport.waitUntil(() -> "关注人已添加".equals(toast()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void personalInfoBirthdayAndAvatarPhotoAndPick() throws Exception {
		tapRow((ListView) personMenu().findViewById(R.id.listView), 1);
		CarePeopleInfoActivity info = next(CarePeopleInfoActivity.class);
		info.findViewById(R.id.relativeLayout_birthday).performClick();
		Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
		EditTextActivity editor = next(EditTextActivity.class);
		((android.widget.DatePicker) editor.findViewById(R.id.datePicker_born)).updateDate(1950, 4, 12);
		editor.findViewById(R.id.textView_text).performClick();
		shadowOf(info).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// DatePicker months count from 0, so month 4 is shown as 05.
		assertEquals("1950年05月12日", ((TextView) info.findViewById(R.id.textview__birthday)).getText().toString());
		info.findViewById(R.id.relativeLayout_imgae).performClick();
		camera(info, R.id.txt_guestselect1);
		TestSupport.waitUntil(() -> "图像上传成功".equals(toast()));
		assertTrue(new JSONObject(WebServices.carePeopleList(ctx)).getJSONArray("data").getJSONObject(0).getString("icon").startsWith("http"));
		info.findViewById(R.id.relativeLayout_imgae).performClick();
		popup(R.id.txt_selectrelation);
		request = shadowOf(info).getNextStartedActivityForResult().intent;
		PhotoActivity photo = next(PhotoActivity.class);
		((GridView) photo.findViewById(R.id.id_gridView)).performItemClick(null, 5, 5);
		photo.findViewById(R.id.textView_right).performClick();
		shadowOf(info).receiveResult(request, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		assertEquals(5, SharedPreferencesUtil.getData(ctx, relUid + "careimagecode", 1));
		// Index 5 counts from 0, so image_color_06; the empty relUid value shows the camera photo
		// is no longer used.
		assertTrue(TestSupport.showsTile((ImageView) info.findViewById(R.id.imageView_img), R.drawable.image_color_06));
		assertEquals("", SharedPreferencesUtil.getData(ctx, relUid, "x"));
	}

	@Test
	public void sugarDeviceShowsOnItsConfirmScreenAndADeviceOfAnotherIsRefused() throws Exception {
		PeopleInfoActivity menu = personMenu();
		WebServices.ConfirmOpenServiceNum(ctx, relUid, "G300", "3", "");
		ListView rows = (ListView) menu.findViewById(R.id.listView);
		tapRow(rows, 0);
		ServiceInfoActivity services = next(ServiceInfoActivity.class);
		waitIdle();
		tapRow((ListView) services.findViewById(R.id.lv_service), 2);
		ConfirmServiceActivity confirm = next(ConfirmServiceActivity.class);
		assertEquals("G300", ((EditText) confirm.findViewById(R.id.passwdedit_did)).getText().toString());
		// B900 is bound to accountid, the logged-in user, not to the relative.
		WebServices.ConfirmOpenServiceNum(ctx, (String) SharedPreferencesUtil.getData(ctx, "accountid", ""), "B900", "2", "");
		tapRow((ListView) services.findViewById(R.id.lv_service), 1);
		confirm = next(ConfirmServiceActivity.class);
		((EditText) confirm.findViewById(R.id.passwdedit_did)).setText("B900");
		confirm.findViewById(R.id.bnt_next).performClick();
		TestSupport.waitUntil(() -> "出错了".equals(toast()));
	}

	@Test
	public void noReadingsNoAnswersAndNoServer() throws Exception {
		PeopleInfoActivity menu = personMenu();
		tapRow((ListView) menu.findViewById(R.id.listView), 2);
		next(WealthDealWayActivity.class);
		TestSupport.waitUntil(() -> "服务器错误".equals(toast()));
		MedicalGuiActivity guide = guide();
		TestSupport.waitUntil(() -> "暂无数据".equals(toast()));
		assertEquals(View.VISIBLE, guide.findViewById(R.id.pic_example_action).getVisibility());
		System.setProperty("wealthdoctor.server", "http://127.0.0.1:1/");
		main.findViewById(R.id.realativeLayout2).performClick();
		TestSupport.waitUntil(() -> "连接错误".equals(toast()));
	}
}
