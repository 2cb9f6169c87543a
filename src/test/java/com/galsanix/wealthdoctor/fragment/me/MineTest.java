/*
 * Robolectric tests for the Me tab and the screens it opens, run against a live local server that
 * WebServices calls directly. login registers a new phone number and openMine builds MainActivity
 * once, taps the fourth tab and waits until MineFragment's progress dialog closes. After that,
 * tests tap fragment or popup views and open edit screens with TestSupport.next. Results are
 * handed back through returnResult, and the outcome is checked on the fragment's labels, the
 * avatar bitmap and the server profile. Edit screens are expected to finish only on success, and
 * to stay open with a toast on empty input, an unreachable server or an unreadable reply.
 */
package com.galsanix.wealthdoctor.fragment.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galsanix.wealthdoctor.TestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.PhotoActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.TestSupport;
import com.galsanix.wealthdoctor.carelist.activity.CarePeopleInfoActivity;
import com.galsanix.wealthdoctor.carelist.activity.PeopleInfoActivity;
import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The Me tab (MineFragment) and the screens it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {
	/**
	 * Application context, used for WebServices calls and shared preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Phone number of the last login; changeOwnAndCarePersonPassword logs in twice and keeps the
	 * first number as the relative.
	 */
	private String phone;
	/**
	 * Built once and reused, so a second openMine taps the tab again on the same activity.
	 */
	private MainActivity main;
	/**
	 * Assigned inside openMine's wait condition once the tagged fragment is a MineFragment.
	 */
	private MineFragment mine;

	/** Registers and logs in, saving "loginname" as the login screen does. */
	private void login() throws Exception {
		TestSupport.startServer();
		phone = TestSupport.newPhone();
		TestSupport.registerAndLogin(app, phone, "123456");
		// The Me tab reads loginname, so it is saved the same way a real login saves it.
		SharedPreferencesUtil.saveData(app, "loginname", phone);
	}

	/** Starts MainActivity (unless started), taps tab 4 and waits for the profile request to end. */
	private void openMine() {
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		TestSupport.waitUntil(() -> true);
		main.imageView4.performClick();
		// The fragment is captured inside the condition so mine is set by the time the dialog is
		// seen closed; pd not showing means the profile request has ended.
		TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MineFragment
				&& !(mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("fragment")).pd.isShowing());
	}

	private void click(int id) {
		mine.getView().findViewById(id).performClick();
	}

	private void clickPopup(int id) {
		// Asserting the popup is open first makes a tap that failed to show it fail here, not on a
		// missing view.
		assertTrue(mine.pw.isShowing());
		mine.pw.getContentView().findViewById(id).performClick();
	}

	/** Hands the result of a finished screen back to MainActivity, as the system does. */
	private void returnResult(Activity screen) {
		// The screen's own intent stands in as the request intent, with the result code and data
		// the screen set before finishing.
		shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private JSONObject profile() throws Exception {
		// Reads the logged-in user's profile from the server, so a test can check what was
		// actually saved.
		return new JSONObject(WebServices.addpeopleinfo(app));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void tap(AdapterView<?> list, int position) {
		// Position is passed as both position and id, with a null view.
		list.performItemClick(null, position, position);
	}

	private ImageView avatar() {
		return mine.getView().findViewById(R.id.person_img);
	}

	private static Bitmap shown(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	private static int center(ImageView v) {
		// Samples the middle pixel, for example (4, 4) on the 8×8 images built by png, so a solid
		// colour can be checked.
		return shown(v).getPixel(shown(v).getWidth() / 2, shown(v).getHeight() / 2);
	}

	private static byte[] png(int color) {
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the bytes.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void profileLoadsWithDownloadedAvatar() throws Exception {
		login();
		byte[] icon = png(Color.RED);
		WebServices.updatepeopleNickname(app, "小明");
		WebServices.updatepeopleSex(app, "1");
		// The icon goes up as a hex string made by the fragment's own bytesToHexString, the same
		// encoding the fragment uses.
		WebServices.uploaduserimage(app, MineFragment.bytesToHexString(icon));
		openMine();
		String name = "intelligentdoctorimage_" + phone;
		// The avatar arrives after the profile load, so the test waits until it shows the uploaded
		// red.
		TestSupport.waitUntil(() -> center(avatar()) == Color.RED);
		assertEquals(name, SharedPreferencesUtil.getData(app, "user_cameraHead", ""));
		assertEquals("小明", mine.text_nickname.getText().toString());
		// Sex 1 shows as the label that the sex popup test gets after switching from the default.
		assertEquals("女", mine.textview_sex.getText().toString());
		assertEquals("已绑定" + phone, mine.text_phone.getText().toString());
		// The downloaded avatar is written under Constants.SDpath with the same bytes that were
		// uploaded.
		assertArrayEquals(icon, Files.readAllBytes(new File(Constants.SDpath, name).toPath()));
	}

	@Test
	public void sexPopupSavesSex() throws Exception {
		login();
		openMine();
		assertEquals("男", mine.textview_sex.getText().toString());
		click(R.id.relativeLayout_sex);
		// menuDismiss_sex picks the other sex, which is saved as 1 and closes the popup.
		clickPopup(R.id.menuDismiss_sex);
		TestSupport.waitUntil(() -> !mine.pd.isShowing());
		assertEquals("女", mine.textview_sex.getText().toString());
		assertEquals(1, profile().getInt("sex"));
		assertFalse(mine.pw.isShowing());
	}

	@Test
	public void nicknameScreenSavesNickname() throws Exception {
		login();
		openMine();
		click(R.id.relativeLayout_nickname);
		UpdateNickNameActivity edit = next(main, UpdateNickNameActivity.class);
		type(edit, R.id.edit_nickname, "阿福");
		edit.findViewById(R.id.textView_text).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
		// The fragment updates its nickname label only from the result handed back here.
		returnResult(edit);
		assertEquals("阿福", mine.text_nickname.getText().toString());
		assertEquals("阿福", profile().getString("nickname"));
	}

	@Test
	public void phoneScreenSavesPhone() throws Exception {
		login();
		openMine();
		click(R.id.relativeLayout_phone);
		UdpatePhoneActivity edit = next(main, UdpatePhoneActivity.class);
		// The phone screen reuses the nickname screen's edit_nickname id and starts filled with
		// the current number.
		assertEquals(phone, ((EditText) edit.findViewById(R.id.edit_nickname)).getText().toString());
		assertEquals("修改手机号", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		type(edit, R.id.edit_nickname, "13800000001");
		edit.findViewById(R.id.textView_text).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		returnResult(edit);
		assertEquals("已绑定13800000001", mine.text_phone.getText().toString());
		assertEquals("13800000001", profile().getString("phone"));
	}

	@Test
	public void avatarFromPicturesOrCameraUpload() throws Exception {
		login();
		File dir = new File(Constants.SDpath);
		// Clears Constants.SDpath so no avatar file left by an earlier test can be shown.
		for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
			f.delete();
		}
		dir.delete();
		openMine();
		click(R.id.relativeLayout_img);
		clickPopup(R.id.btn_selectrelation);
		PhotoActivity photo = next(main, PhotoActivity.class);
		// Grid position 4 is saved as mineimagecode 4 and shown as image_color_05.
		tap(photo.findViewById(R.id.id_gridView), 4);
		photo.findViewById(R.id.textView_right).performClick();
		returnResult(photo);
		assertEquals(4, SharedPreferencesUtil.getData(app, "mineimagecode", 0));
		assertTrue(shown(avatar()).sameAs(mine.initImageResource(R.drawable.image_color_05)));
		takePhoto(Color.BLUE);
		// After the camera upload the server profile holds a non-empty icon.
		assertFalse(profile().getString("icon").isEmpty());
	}

	@Test
	public void cameraPhotoIsNotReplacedByTheOldDownloadedAvatar() throws Exception {
		login();
		WebServices.uploaduserimage(app, MineFragment.bytesToHexString(png(Color.RED)));
		openMine();
		TestSupport.waitUntil(() -> center(avatar()) == Color.RED);
		takePhoto(Color.BLUE);
		// right_btn leaves the Me tab; openMine then reopens it on the same MainActivity.
		click(R.id.right_btn);
		openMine();
		// The reopened tab must still show the blue photo, not the red avatar downloaded before
		// it.
		assertEquals(Color.BLUE, center(avatar()));
	}

	/** Takes a photo from the avatar popup: the camera writes the picture, MainActivity gets RESULT_OK. */
	private void takePhoto(int color) throws Exception {
		TestSupport.mediaProvider();
		click(R.id.person_imasetting_txt);
		clickPopup(R.id.btn_photograpg);
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes the picture to the file named by the capture intent's EXTRA_OUTPUT Uri, which the
		// fragment then reads after RESULT_OK.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			out.write(png(color));
		}
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> "图像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(color, center(avatar()));
	}

	@Test
	public void faqListOpensEachAnswer() throws Exception {
		login();
		openMine();
		click(R.id.relativeLayout_question);
		UserQuestionActivity list = next(main, UserQuestionActivity.class);
		ListView listView = list.findViewById(R.id.listView_review);
		// Answer strings in list order; each list row must open a screen showing the matching
		// answer.
		int[] answers = { R.string.qestion_display_1, R.string.qestion_display_2, R.string.qestion_display_3, R.string.qestion_display_4, R.string.qestion_display_5 };
		assertEquals(answers.length, listView.getAdapter().getCount());
		for (int i = 0; i < answers.length; i++) {
			tap(listView, i);
			QuestionDisplayActivity answer = next(list, QuestionDisplayActivity.class);
			// The answer screen's title is the exact text of the tapped list item.
			assertEquals(listView.getAdapter().getItem(i), ((TextView) answer.findViewById(R.id.text_title)).getText().toString());
			assertEquals(app.getString(answers[i]), ((TextView) answer.findViewById(R.id.text_content)).getText().toString());
		}
	}

	@Test
	public void about() throws Exception {
		login();
		openMine();
		click(R.id.relativeLayout_aboutme);
		AboutMeActivity about = next(main, AboutMeActivity.class);
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.aboutme_version)).getText().toString());
		about.findViewById(R.id.textView_title_exit).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void changeOwnAndCarePersonPassword() throws Exception {
		login();
		String relative = phone;
		// The second login becomes the user, and the first number is added as that user's care
		// person with its own password.
		login();
		WebServices.addCarePeople(app, relative, "123456", "妈妈", "李梅");
		openMine();
		click(R.id.nav_pwdlay);
		changePassword(next(main, PasswdEditActivity.class), "123456", "654321");
		// A login result of 1 with the new password shows that the server stored the change.
		assertEquals(1, new JSONObject(WebServices.login(phone, "654321", app)).getInt("result"));

		main.imageView2.performClick();
		// The care list loads asynchronously, so the test waits for its single row with the given
		// nickname.
		TestSupport.waitUntil(() -> main.findViewById(R.id.care_list) != null && ((ListView) main.findViewById(R.id.care_list)).getAdapter().getCount() == 1
				&& "妈妈".equals(((CareUser) ((ListView) main.findViewById(R.id.care_list)).getAdapter().getItem(0)).getNickname()));
		tap(main.findViewById(R.id.care_list), 0);
		PeopleInfoActivity menu = next(main, PeopleInfoActivity.class);
		// Row 1 of the person menu opens the care person's info screen, which holds the password
		// entry.
		tap(menu.findViewById(R.id.listView), 1);
		CarePeopleInfoActivity info = next(menu, CarePeopleInfoActivity.class);
		info.findViewById(R.id.relativeLayout_pwd).performClick();
		changePassword(next(info, PasswdEditActivity.class), "123456", "111111");
		assertEquals(1, new JSONObject(WebServices.login(relative, "111111", app)).getInt("result"));
	}

	@Test
	public void editScreensRefuseEmptyOrWrongInput() throws Exception {
		login();
		openMine();
		click(R.id.relativeLayout_nickname);
		submit(next(main, UpdateNickNameActivity.class), R.id.edit_nickname, "", R.id.textView_text, "昵称不能为空");
		click(R.id.relativeLayout_phone);
		submit(next(main, UdpatePhoneActivity.class), R.id.edit_nickname, "", R.id.textView_text, "手机号不能为空");
		click(R.id.nav_pwd);
		PasswdEditActivity password = next(main, PasswdEditActivity.class);
		// The checks run in order: empty old password, then new passwords that differ, then a
		// wrong old password, the only one the server has to reject.
		submit(password, R.id.passwdedit_et1, "", R.id.submitBt, "密码不能为空");
		type(password, R.id.passwdedit_et1, "123456");
		type(password, R.id.passwdedit_et2, "111111");
		submit(password, R.id.passwdedit_et3, "222222", R.id.submitBt, "两次输入的新密码不一致");
		type(password, R.id.passwdedit_et1, "000000");
		submit(password, R.id.passwdedit_et3, "111111", R.id.submitBt, "原密码错误");
		// Nothing was saved, so the phone and the original password must still be valid.
		assertEquals(phone, profile().getString("phone"));
		assertEquals(1, new JSONObject(WebServices.login(phone, "123456", app)).getInt("result"));
	}

	@Test
	public void unreachableServerGivesEachScreensMessage() throws Exception {
		login();
		System.setProperty("wealthdoctor.server", "http://127.0.0.1:1/");
		openMine();
		// The same server failure gives a different toast on each screen, so each message is
		// checked where it is shown.
		assertEquals("数据解析错误", ShadowToast.getTextOfLatestToast());
		click(R.id.relativeLayout_sex);
		clickPopup(R.id.menuConfirm_sex);
		TestSupport.waitUntil(() -> !mine.pd.isShowing());
		assertEquals("数据解析错误", ShadowToast.getTextOfLatestToast());
		click(R.id.relativeLayout_nickname);
		submit(next(main, UpdateNickNameActivity.class), R.id.edit_nickname, "阿福", R.id.textView_text, "出错了");
		click(R.id.relativeLayout_phone);
		submit(next(main, UdpatePhoneActivity.class), R.id.edit_nickname, "13800000001", R.id.textView_text, "网络异常");
		click(R.id.nav_pwd);
		PasswdEditActivity password = next(main, PasswdEditActivity.class);
		type(password, R.id.passwdedit_et1, "123456");
		type(password, R.id.passwdedit_et2, "111111");
		submit(password, R.id.passwdedit_et3, "111111", R.id.submitBt, "网络连接失败");
	}

	@Test
	public void unreadableReplyGivesEachScreensMessage() throws Exception {
		login();
		TestSupport.garbledServer();
		openMine();
		// With unreadable replies the profile load shows the network-failure toast.
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		click(R.id.relativeLayout_sex);
		clickPopup(R.id.menuConfirm_sex);
		TestSupport.waitUntil(() -> !mine.pd.isShowing());
		click(R.id.relativeLayout_nickname);
		submit(next(main, UpdateNickNameActivity.class), R.id.edit_nickname, "阿福", R.id.textView_text, "昵称修改失败");
		click(R.id.relativeLayout_phone);
		submit(next(main, UdpatePhoneActivity.class), R.id.edit_nickname, "13800000001", R.id.textView_text, "请求失败");
		TestSupport.mediaProvider();
		click(R.id.person_imasetting_txt);
		clickPopup(R.id.btn_photograpg);
		Intent camera = shadowOf(main).getNextStartedActivity();
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png(Color.BLUE));
		// Reset so the wait matches the upload's failure toast, not the identical one left from
		// opening the tab.
		ShadowToast.reset();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types into one field, taps the button and waits for the message; the screen stays open. */
	private static void submit(Activity screen, int field, String text, int button, String message) {
		type(screen, field, text);
		// Reset before the tap so an earlier toast with the same text cannot satisfy the wait.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		TestSupport.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	private static void changePassword(PasswdEditActivity edit, String old, String neu) {
		// et1 takes the old password; et2 and et3 take the new one twice so the match check
		// passes.
		type(edit, R.id.passwdedit_et1, old);
		type(edit, R.id.passwdedit_et2, neu);
		type(edit, R.id.passwdedit_et3, neu);
		edit.findViewById(R.id.submitBt).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}
}
