/*
 * Runs the personal-center screen, which shows the user's nickname, sex, bound phone and avatar
 * and lets the user change them, change the password or log out. Network calls run on plain
 * threads through AddPeopleRunnable and UploadImageRunnable. Results come back to the UI through
 * handler messages (what 1 for the profile, 2 after an avatar download, 3 after a sex change) or
 * by setting mToaskName and posting UIable. The field pw holds whichever bottom popup is open, and
 * the popup buttons feed the same onClick switch. Avatars are read from Constants.SDpath under a
 * file name kept in the shared preference "user_cameraHead", then scaled and rounded for display.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.PhotoActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.util.ImageUtils;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 个人中心
 */
public class MineFragment extends Fragment implements OnClickListener {
	/**
	 * Host activity, set in onCreateView; every preference read, toast, receiver registration and
	 * popup inflation goes through it, so it must be set before initUI runs.
	 */
	MainActivity mainActivity;
	private TextView textView_title;
	private ImageView imageView_upload;
	private ImageView imageView_img;
	private TextView text_imgdesc;
	TextView textview_sex;
	private RelativeLayout relativeLayout_img, relativeLayout_sex;
	private RelativeLayout relative_sex;
	private RelativeLayout pwdlay;
	private RelativeLayout relativeLayout_question;
	private RelativeLayout relativeLayout_aboutme;
	TextView text_phone;
	private RelativeLayout relativeLayout_phone;
	private TextView pwdtv;
	private ImageView pwdiv;
	private RelativeLayout relativeLayout_nickname;
	private TextView textView_title_exit;
	private Button bnt_exit;
	private View parentView;
	/**
	 * The single popup currently shown; each show method replaces it, and the cancel, confirm and
	 * picker branches in onClick dismiss it if present.
	 */
	PopupWindow pw;
	/**
	 * Created in initdata and shown before each background request; the handler, UIable or the
	 * later branches in onClick dismiss it.
	 */
	MyProgressDialog pd = null;
	private Button canclebutton; // 取消按钮
	private Button confirmbutton; // 确定按钮
	/**
	 * Used both as the AddPeopleRunnable type and as the handler message code for the profile
	 * fetch; the sex update uses 3 for both roles.
	 */
	public static final int ADDPEOPLELIST = 0x01; // 获取添加人列表
	TextView text_nickname;
	/**
	 * Avatar path last built by initimage, kept so onDestroy can release its cached image.
	 */
	private String path;
	/**
	 * Intent extra keys, used both when launching the edit screens and when reading their results.
	 */
	public static final String TEXT_NICKNAME = "nickname";
	public static final String TEXT_PHONE = "phone";
	private TextView txt_man, txt_woman;
	private TextView txt_guestselect;
	private TextView txt_guestselect1;
	private TextView txt_cancle, txt_selectrelation;
	/**
	 * Request codes that onActivityResult switches on; CameraREQUESTCODE is handed to
	 * CommonUtil.cameraHead instead.
	 */
	public static final int NICKNAME_CODE = 20, PHONE_CODE = 21,
			CameraREQUESTCODE = 22, SYSTEM_CODE = 23;
	private MineReceiver mRec;
	/**
	 * Message text for UIable; worker threads write it just before posting UIable.
	 */
	String mToaskName;
	private Bitmap bg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_person, null);
		EntityUtil.flagname = "MineFragment"; // 传当前Fragment类名称值
		// The host must be a MainActivity, or this cast throws; it is assigned before initUI and
		// initdata because both use it.
		mainActivity = (MainActivity) getActivity();
		initUI();
		initdata();
		return parentView;
	}

	public void initdata() {
		// Listens for EntityUtil.CameraAction on the activity; onDestroy unregisters it.
		mRec = new MineReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(EntityUtil.CameraAction);
		mainActivity.registerReceiver(mRec, filter);
		pd = new MyProgressDialog(mainActivity);
		// The dialog is shown before the thread starts; each of the fetch's three coded outcomes
		// (success, bad result or parse error, null response) ends in a dismiss.
		pd.show();
		new Thread(new AddPeopleRunnable(this, ADDPEOPLELIST)).start();
	}

	public void initUI() {
		textView_title_exit = (TextView) parentView
				.findViewById(R.id.right_btn);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title = (TextView) parentView.findViewById(R.id.middle_btn);
		textView_title.setText(R.string.meigeren);
		relativeLayout_img = (RelativeLayout) parentView
				.findViewById(R.id.relativeLayout_img);
		text_imgdesc = (TextView) parentView
				.findViewById(R.id.person_imasetting_txt);
		imageView_upload = (ImageView) parentView
				.findViewById(R.id.person_imasetting_img);
		imageView_img = (ImageView) parentView.findViewById(R.id.person_img);
		bnt_exit = (Button) parentView.findViewById(R.id.btn_bottom);
		pwdtv = (TextView) parentView.findViewById(R.id.nav_pwd);
		pwdlay = (RelativeLayout) parentView.findViewById(R.id.nav_pwdlay);
		pwdiv = (ImageView) parentView.findViewById(R.id.nav_pwdimg);
		relativeLayout_sex = (RelativeLayout) parentView
				.findViewById(R.id.relativeLayout_sex);
		relativeLayout_aboutme = (RelativeLayout) parentView
				.findViewById(R.id.relativeLayout_aboutme);
		relativeLayout_question = (RelativeLayout) parentView
				.findViewById(R.id.relativeLayout_question);
		relativeLayout_nickname = (RelativeLayout) parentView
				.findViewById(R.id.relativeLayout_nickname);
		relativeLayout_phone = (RelativeLayout) parentView
				.findViewById(R.id.relativeLayout_phone);
		text_nickname = (TextView) parentView.findViewById(R.id.text_nickname);
		text_phone = (TextView) parentView
				.findViewById(R.id.person_nickname_img);
		// Shows a fixed prefix plus the saved login name, with the literal "loginname" as the
		// fallback value, until the fetched profile replaces it.
		text_phone.setText("已绑定"
				+ SharedPreferencesUtil.getData(mainActivity, "loginname",
						"loginname"));
		textview_sex = (TextView) parentView.findViewById(R.id.text_sex);
		relative_sex = (RelativeLayout) parentView
				.findViewById(R.id.relativeLayout_sex);
		relative_sex.setOnClickListener(this);
		relativeLayout_nickname.setOnClickListener(this);
		relativeLayout_phone.setOnClickListener(this);
		relativeLayout_question.setOnClickListener(this);
		relativeLayout_aboutme.setOnClickListener(this);
		textView_title_exit.setOnClickListener(this);
		imageView_img.setOnClickListener(this);
		imageView_upload.setOnClickListener(this);
		text_imgdesc.setOnClickListener(this);
		relativeLayout_img.setOnClickListener(this);
		bnt_exit.setOnClickListener(this);
		relativeLayout_sex.setOnClickListener(this);
		pwdtv.setOnClickListener(this);
		pwdlay.setOnClickListener(this);
		pwdiv.setOnClickListener(this);
		// Draws the cached or default avatar at once, before the server answers.
		initimage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns to the home tab: the four tab icons are deselected and their labels reset to the
		// normal color before a new MainFragment is swapped in.
		case R.id.right_btn:
			mainActivity.imageView1.setSelected(false);
			mainActivity.imageView2.setSelected(false);
			mainActivity.imageView3.setSelected(false);
			mainActivity.imageView4.setSelected(false);
			mainActivity.getTextView1().setTextColor(
					getResources().getColor(R.color.main_textcolor));
			mainActivity.getTextView2().setTextColor(
					getResources().getColor(R.color.main_textcolor));
			mainActivity.getTextView3().setTextColor(
					getResources().getColor(R.color.main_textcolor));
			mainActivity.getTextView4().setTextColor(
					getResources().getColor(R.color.main_textcolor));
			mainActivity.changeFragment(new MainFragment());
			break;
		case R.id.person_img:
		case R.id.person_imasetting_txt:
		case R.id.relativeLayout_img:
		case R.id.person_imasetting_img:
			showPhoto(v, R.layout.selectinterest_view);
			break;
		case R.id.btn_bottom:
			showPopDesc(v);
			break;
		case R.id.menuDismiss:
			if (pw != null) {
				pw.dismiss();
			}
			break;
		case R.id.relativeLayout_sex:
			showPopSex(v);
			break;
		// Logs out by blanking the saved name and password and turning off the remember and
		// auto-login flags, then finishing the host activity.
		case R.id.menuConfirm:
			SharedPreferencesUtil.saveData(mainActivity, "loginname", "");
			SharedPreferencesUtil.saveData(mainActivity, "loginmima", "");
			SharedPreferencesUtil.saveData(mainActivity, "isremember", false);
			SharedPreferencesUtil.saveData(mainActivity, "iszidongdenglu", false);
			mainActivity.finish();
			break;
		case R.id.relativeLayout_aboutme:
			Intent aboutme = new Intent();
			aboutme.setClass(mainActivity, AboutMeActivity.class);
			startActivity(aboutme);
			break;
		case R.id.relativeLayout_question:
			Intent question = new Intent();
			question.setClass(mainActivity, UserQuestionActivity.class);
			startActivity(question);
			break;
		case R.id.nav_pwd:
		case R.id.nav_pwdimg:
		case R.id.nav_pwdlay:
			Intent i = new Intent();
			i.setClass(mainActivity, PasswdEditActivity.class);
			Bundle b = new Bundle();
			b.putInt("from", 1); // 判断是哪里访问修改密码界面的
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.relativeLayout_nickname:
			Intent nickname = new Intent();
			nickname.putExtra(TEXT_NICKNAME, text_nickname.getText().toString());
			nickname.setClass(mainActivity, UpdateNickNameActivity.class);
			startActivityForResult(nickname, NICKNAME_CODE);
			break;
		case R.id.relativeLayout_phone:
			// The extra carries the label text as shown, prefix included.
			startActivityForResult(new Intent(mainActivity, UdpatePhoneActivity.class).putExtra(TEXT_PHONE, text_phone.getText().toString()), PHONE_CODE);
			break;
		case R.id.btn_photograpg: // 拍照
			// The file name is the fixed prefix plus the login name, built the same way as the
			// cache name used when the profile icon is downloaded.
			String imagenamestr = "intelligentdoctorimage_" + (String) SharedPreferencesUtil.getData(
					mainActivity, "loginname", "");
			CommonUtil.cameraHead(mainActivity, CameraREQUESTCODE,
					"user_cameraHead", imagenamestr);
			break;
		case R.id.btn_selectrelation: // 从本地选择
			Intent intent = new Intent();
			intent.setClass(mainActivity, PhotoActivity.class);
			intent.putExtra("type", "mineinfo");
			startActivityForResult(intent, SYSTEM_CODE);
			if (pw != null) {
				pw.dismiss();
			}
			break;
		case R.id.tx_cancel:
			if (pw != null) {
				pw.dismiss();
			}
			break;
		// The sex popup sends "0" from its confirm button and "1" from its dismiss button; handler
		// case 3 shows the male label for "0" and the female label otherwise.
		case R.id.menuConfirm_sex:
			if (pw != null) {
				pw.dismiss();
			}
			pd.show();
			new Thread(new AddPeopleRunnable(this, 3, "0")).start();
			break;
		case R.id.menuDismiss_sex:
			if (pw != null) {
				pw.dismiss();
			}
			if (pd != null) {
				pd.dismiss();
			}
			pd.show();
			new Thread(new AddPeopleRunnable(this, 3, "1")).start();
			break;
		}
	}

	/**
	 * Ends any failed request on the UI thread by closing the dialog and toasting whatever
	 * mToaskName holds when it runs.
	 */
	Runnable UIable = new Runnable() {

		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(mainActivity, mToaskName, Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the fragment, so
	 * handleMessage and every posted runnable run there and may touch views only if that is the UI
	 * thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADDPEOPLELIST:
				if (pd != null) {
					pd.dismiss();
				}
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					text_nickname.setText(jsonObject.getString("nickname"));
					// getInt and getString throw JSONException when a key is missing, so a profile
					// without "sex" still shows its nickname but skips the sex, icon and phone
					// steps.
					int sex = jsonObject.getInt("sex");
					textview_sex.setText(sex == 0 ? "男" : "女");
					final String url = jsonObject.getString("icon");
					text_phone.setText("已绑定" + jsonObject.getString("phone"));
					// A null or empty icon URL leaves the avatar that initUI already drew.
					if (url != null && !"".equals(url)) {
						System.out.println("icon" + url);
						final String imagenamestr = "intelligentdoctorimage_"
								+ (String) SharedPreferencesUtil.getData(
										mainActivity, "loginname", "");
						File sdcardTempFile = new File(Constants.SDpath,
								imagenamestr);
						if (sdcardTempFile.exists()) { // 本地如果有图片，就直接从本地读取显示
							SharedPreferencesUtil.saveData(mainActivity,
									"user_cameraHead", imagenamestr);
							initimage();
						} else {
							// Downloads on a new thread and then sends what 2 so initimage runs on
							// the handler's thread; the preference is saved even if the download
							// left no file, in which case initimage falls back to a default
							// avatar.
							new Thread(new Runnable() {
								@Override
								public void run() {
									WebServices.getBitmapGet(url,
											Constants.SDpath, imagenamestr);
									SharedPreferencesUtil.saveData(mainActivity,
											"user_cameraHead", imagenamestr);
									Message msg = new Message();
									msg.what = 2;
									handler.sendMessage(msg);
								}
							}).start();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				initimage();
				break;
			case 3:
				if (pd != null) {
					pd.dismiss();
				}
				String sexx = msg.getData().getString("sex"); // 0：男 1：女
				if (!TextUtils.isEmpty(sexx)) {
					if (sexx.equals("0")) {
						textview_sex.setText(Constants.getResouceString(
								mainActivity, R.string.boy2_item));
					} else {
						textview_sex.setText(Constants.getResouceString(
								mainActivity, R.string.girl2_item));
					}
				}
				break;
			}
			super.handleMessage(msg);
		}

	};
	Runnable updateRunnable = new Runnable() {
		public void run() {
			Toast.makeText(mainActivity, "图像上传成功", Toast.LENGTH_SHORT).show();
			initimage();
		}
	};

	/**
	 * Reaches the fragment through the outer instance, not through the constructor argument.
	 */
	class MineReceiver extends BroadcastReceiver {

		MineReceiver(MineFragment fragment) {
			super();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			// Extras without "from" read as 0, so only an explicit 1 starts an upload.
			int from = b.getInt("from");
			if (from == 1) { // 上传新的头像
				if (pw != null) {
					pw.dismiss();
				}
				String headPath = Constants.SDpath
						+ (String) SharedPreferencesUtil.getData(mainActivity,
								"user_cameraHead", "");
				// initHeader returns null when the file is missing or cannot be decoded, and then
				// nothing is uploaded and no message is shown.
				Bitmap photo = initHeader(headPath);
				if (photo != null) {
					String imagestring = bitmaptoString(photo);
					new Thread(new UploadImageRunnable(MineFragment.this,
							imagestring)).start();
				}
			}
		}

	}

	/**
	 * The type picks the request: ADDPEOPLELIST fetches the profile, 3 sends the sex held in the
	 * three-argument form; any other type does nothing.
	 */
	class AddPeopleRunnable implements Runnable {
		private int type;
		private String sex;

		public AddPeopleRunnable(MineFragment fragment, int type) {
			this.type = type;
		}

		public AddPeopleRunnable(MineFragment fragment, int type,
				String sex) {
			this.type = type;
			this.sex = sex;
		}

		@Override
		public void run() {
			switch (type) {
			case ADDPEOPLELIST:
				// A null response yields the jsonerror text; a result other than 1 or unparsable
				// JSON yields the neterror text.
				String str = WebServices.addpeopleinfo(mainActivity);
				if (str != null) {
					try {
						JSONObject jsonObject = new JSONObject(str);
						int result = jsonObject.getInt("result");
						if (result == 1) {
							Message msg = new Message();
							msg.what = ADDPEOPLELIST;
							msg.obj = jsonObject;
							handler.sendMessage(msg);
						} else {
							mToaskName = Constants.getResouceString(
									mainActivity, R.string.neterror);
							handler.post(UIable);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mToaskName = Constants.getResouceString(
								mainActivity, R.string.neterror);
						handler.post(UIable);
					}
				} else {
					mToaskName = Constants.getResouceString(mainActivity,
							R.string.jsonerror);
					handler.post(UIable);
				}
				break;
			case 3: 
				// The message is only sent on success; every failure path instead sets mToaskName
				// and posts UIable.
				Message msg = new Message();
				String result = WebServices.updatepeopleSex(mainActivity,
						sex);
				if (result != null) {
					try {
						JSONObject jo = new JSONObject(result);
						int code = jo.getInt("result");
						if (code == 1) {
							msg.what = 3;
							Bundle bl = new Bundle();
							bl.putString("sex", sex);
							msg.setData(bl);
							handler.sendMessage(msg);
						} else {
							mToaskName = Constants.getResouceString(
									mainActivity, R.string.neterror);
							handler.post(UIable);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mToaskName = Constants.getResouceString(
								mainActivity, R.string.neterror);
						handler.post(UIable);
					}
				} else {
					mToaskName = Constants.getResouceString(mainActivity,
							R.string.jsonerror);
					handler.post(UIable);
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Sends the hex-encoded avatar; a result of 1 posts updateRunnable, which toasts and redraws
	 * from the local file, and any other outcome goes through UIable.
	 */
	class UploadImageRunnable implements Runnable {
		private String imagestr;

		public UploadImageRunnable(MineFragment fragment,
				String imagestring) {
			super();
			this.imagestr = imagestring;
		}

		@Override
		public void run() {
			String result = WebServices.uploaduserimage(mainActivity, imagestr);
			if (result != null) {
				try {
					JSONObject jo = new JSONObject(result);
					int code = jo.getInt("result");
					if (code == 1) {
						handler.post(updateRunnable);
					} else {
						mToaskName = Constants.getResouceString(mainActivity,
								R.string.neterror);
						handler.post(UIable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mToaskName = Constants.getResouceString(mainActivity,
							R.string.neterror);
					handler.post(UIable);
				}
			} else {
				mToaskName = Constants.getResouceString(mainActivity,
						R.string.jsonerror);
				handler.post(UIable);
			}
		}

	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// SYSTEM_CODE redraws no matter the resultCode, so a cancelled picker simply redraws the
		// current avatar; the edit screens report success with resultCode 100.
		switch (requestCode) {
		case SYSTEM_CODE: // 从系统获得图片
			initimage();
			break;
		case NICKNAME_CODE:
			if (resultCode == 100) { // 修改成功
				String nickname = data.getStringExtra(TEXT_NICKNAME);
				text_nickname.setText(nickname);
			}
			break;
		case PHONE_CODE:
			if (resultCode == 100) { // 修改成功
				String phone = data.getStringExtra(TEXT_PHONE);
				text_phone.setText("已绑定" + phone);
			}
			break;
		}
	}

	/**
	 * 
	 * @Description: 显示pw窗口
	 */
	public void showPopDesc(View v) {
		View vPopWindow = LayoutInflater.from(mainActivity).inflate(
				R.layout.popwindow_menu, null, false);
		canclebutton = (Button) vPopWindow.findViewById(R.id.menuDismiss);
		canclebutton.setOnClickListener(this);
		confirmbutton = (Button) vPopWindow.findViewById(R.id.menuConfirm);
		confirmbutton.setOnClickListener(this);
		// The popup fills the whole screen and is focusable, and a transparent background drawable
		// is set, so the inflated layout draws its own bottom sheet.
		pw = new PopupWindow(vPopWindow, ScreenUtils
				.getScreenWidth(mainActivity), ScreenUtils
				.getScreenHeight(mainActivity), true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.trans));
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 显示选择照片的pw
	 * 
	 * @param v
	 * @param layout
	 */
	public void showPhoto(View v, int layout) {
		// The layout is passed in, and its cancel, pick-local, camera and btn_goforselect views
		// all feed onClick.
		View vPopWindow1 = LayoutInflater.from(mainActivity).inflate(layout,
				null, false);
		txt_cancle = (TextView) vPopWindow1.findViewById(R.id.tx_cancel);
		txt_cancle.setOnClickListener(this);
		txt_selectrelation = (TextView) vPopWindow1
				.findViewById(R.id.btn_selectrelation);
		txt_selectrelation.setOnClickListener(this);
		txt_guestselect = (TextView) vPopWindow1
				.findViewById(R.id.btn_goforselect);
		txt_guestselect.setOnClickListener(this);
		txt_guestselect1 = (TextView) vPopWindow1
				.findViewById(R.id.btn_photograpg);
		txt_guestselect1.setOnClickListener(this);

		pw = new PopupWindow(vPopWindow1, ScreenUtils
				.getScreenWidth(mainActivity), ScreenUtils
				.getScreenHeight(mainActivity), true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.trans));
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 
	 * @Description: 显示选择性别的pw
	 */
	public void showPopSex(View v) {
		View vPopWindow = LayoutInflater.from(mainActivity).inflate(
				R.layout.popwindow_menu_sex, null, false);
		txt_man = (TextView) vPopWindow.findViewById(R.id.menuConfirm_sex);
		txt_man.setOnClickListener(this);
		txt_woman = (TextView) vPopWindow.findViewById(R.id.menuDismiss_sex);
		txt_woman.setOnClickListener(this);
		pw = new PopupWindow(vPopWindow, ScreenUtils
				.getScreenWidth(mainActivity), ScreenUtils
				.getScreenHeight(mainActivity), true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.trans));
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 
	 * @Title: initimage
	 * @Description: 初始化头像
	 * @return void
	 */
	public void initimage() {
		// Built from the preference on every call, so a new file name saved elsewhere takes effect
		// on the next redraw.
		path = Constants.SDpath
				+ (String) SharedPreferencesUtil.getData(mainActivity,
						"user_cameraHead", "");

		Bitmap bm = initHeader(path);
		if (bm != null) {
			imageView_img.setImageBitmap(bm);
		} else {
			// Used only when no avatar file can be loaded; the saved index defaults to 1, so a new
			// user gets imageuser_2. Indexes 0 to 8 map to imageuser_1 to imageuser_9, and any
			// other value leaves the current image in place.
			Constants.IMAGE_CODE = (Integer) SharedPreferencesUtil.getData(
					mainActivity, "mineimagecode", 1);
			switch (Constants.IMAGE_CODE) {
			case 0:
				imageView_img.setImageBitmap(initImageResource(R.drawable.imageuser_1));
				break;
			case 1:
				imageView_img.setImageBitmap(initImageResource(R.drawable.imageuser_2));
				break;
			case 2:
				imageView_img.setImageBitmap(initImageResource(R.drawable.imageuser_3));
				break;
			case 3:
				imageView_img.setImageBitmap(initImageResource(R.drawable.imageuser_4));
				break;
			case 4:
				imageView_img.setImageBitmap(initImageResource(R.drawable.imageuser_5));
				break;
			case 5:
				imageView_img.setImageBitmap(initImageResource(R.drawable.imageuser_6));
				break;
			case 6:
				imageView_img.setImageBitmap(initImageResource(R.drawable.imageuser_7));
				break;
			case 7:
				imageView_img.setImageBitmap(initImageResource(R.drawable.imageuser_8));
				break;
			case 8:
				imageView_img.setImageBitmap(initImageResource(R.drawable.imageuser_9));
				break;
			default:
				break;
			}
		}
	}

	public Bitmap initImageResource(int id) {
		// The circle size comes from the resource's own width d. Scaling to d by d squares the
		// image, and radius d/2 makes it round. For example, a width of 90 gives a 90 by 90 image
		// with radius 45.
		int d = 0;
		// bg keeps the first decode and is read here for its width; the scaled image is made from
		// a second decode in tmp.
		bg = BitmapFactory.decodeResource(getResources(), id);
		d = bg.getWidth();
		tmp = BitmapFactory.decodeResource(getResources(), id);
		tmp = Bitmap.createScaledBitmap(tmp, d, d, true);
		tmp = ImageUtils.toRoundCorner(tmp, d / 2);
		return tmp;
	}

	/**
	 * Scratch bitmap written by both initImageResource and initHeader; callers must use the
	 * returned value before the next call overwrites it.
	 */
	private Bitmap tmp = null;

	private Bitmap addBitmap(int res) {
		return BitmapFactory.decodeResource(getResources(), res);
	}

	// 文件不存在时返回 null
	final Bitmap initHeader(String path) {
		// Reset first so a missing file cannot return the bitmap left here by an earlier call.
		tmp = null;
		File file = new File(path);
		if (file.exists()) {
			// The avatar is a 45 dp circle; if dp2px gives 90 px, the bitmap becomes 90 by 90 with
			// corner radius 45.
			int wh = DensityUtils.dp2px(mainActivity, 45);
			ImageDealUtil.addBitmapToCache(path);
			tmp = ImageDealUtil.getBitmapByPath(path);
			if (tmp != null) {
				tmp = Bitmap.createScaledBitmap(tmp, wh, wh, true);
				tmp = ImageUtils.toRoundCorner(tmp, wh / 2);
			}
		}
		return tmp;
	}

	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成十六进制字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value 80 here.
		bitmap.compress(CompressFormat.PNG, 80, bStream);
		byte[] buff = bStream.toByteArray();
		string = bytesToHexString(buff);
		return string;
	}

	/**
	 * Turns each byte into two lowercase hex digits, so the string is twice the byte count; for
	 * example, 1000 bytes become 2000 characters.
	 */
	public static String bytesToHexString(byte[] bytes) {
	    StringBuilder stringBuilder = new StringBuilder("");
	    // A null or empty array gives null, not an empty string.
	    if (bytes == null || bytes.length <= 0) 
	    {
	        return null;
	    } 
	    for (int i = 0; i < bytes.length; i++) 
	    {
	        // Masking drops sign extension: byte -1 becomes 255 and prints "ff", where
	        // toHexString(-1) alone would give "ffffffff".
	        int v = bytes[i] & 0xFF;
	        String hv = Integer.toHexString(v);
	        // Values below 16 print one digit, so a zero is added first; for example, 10 gives "a"
	        // and is written "0a".
	        if (hv.length() < 2) 
	        {
	            stringBuilder.append(0);
	        }
	        stringBuilder.append(hv);
	    }
	    return stringBuilder.toString();
	}

	@Override
	public void onDestroy() {
		// path is set only once initimage has run, so the null check covers a fragment destroyed
		// before its view was built.
		if (path != null) {
			ImageDealUtil.releaseImage(path);
		}
		if (mRec != null) {
			// The receiver was registered on the activity in initdata, so it is unregistered from
			// the same activity before the fragment goes away.
			mainActivity.unregisterReceiver(mRec);
		}
		super.onDestroy();
	}
}
