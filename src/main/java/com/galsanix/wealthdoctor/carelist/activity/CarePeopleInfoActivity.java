/*
 * Shows a care person's profile, received as intent extras, and lets the user edit it. It also
 * saves the whole profile and uploads a new avatar. Tapping a row opens EditTextActivity, using
 * the field's constant both as the "from" extra and as the request code; onActivityResult then
 * writes the returned "content" into the field and its TextView. Sex is picked in a popup, and so
 * are the photo source options. The save button and the camera result each start a background
 * thread that calls WebServices. Those threads report back on the main thread through handler,
 * using the shared mToaskName and pd fields.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.EditTextActivity;
import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.PhotoActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.me.PasswdEditActivity;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.util.ImageUtils;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**修改贴身医生用户信息
 * 
 *
 */
public class CarePeopleInfoActivity extends Activity implements OnClickListener
{

	private RelativeLayout relativeLayout_nickname;
	private RelativeLayout relativeLayout_name;
	private RelativeLayout relativeLayout_birthday;
	private RelativeLayout relativeLayout_contact;
	private RelativeLayout relativeLayout4;
	private RelativeLayout relativeLayout_img;
	private RelativeLayout relativeLayout_address;
	private RelativeLayout relativeLayout5;
	private RelativeLayout relativeLayout_pwd;

	private TextView textView_title_exit;
	private TextView txt_man;
	private TextView txt_woman;
	private Button bnt_exit;
	private TextView textView_title;
	private TextView imageView3_nickname;
	private TextView txt_name;
	private TextView imageView4_;
	private TextView textview__birthday;
	private TextView textview_address;
	private TextView textview_contact;
	private TextView imageView5_;

	/**
	 * Only one popup reference is kept, for the sex, photo-source or photo-option window. Opening
	 * another one overwrites it, which is why several click paths dismiss pw first.
	 */
	private PopupWindow pw;
	private TextView txt_selectrelation;
	private TextView txt_guestselect;
	private TextView txt_guestselect1;
	private TextView txt_cancle;
	private ImageView imageView__photo;
	private ImageView imageView_uploadphoto;
	private RelativeLayout relativeLayout_photo;
	String puid;
	Context context;
	/**
	 * Request code given to CommonUtil.cameraHead, so its result can be told apart from the editor
	 * and PhotoActivity results in onActivityResult.
	 */
	private static final int CameraREQUESTCODE = 210;
	private String path;
	private Bitmap bg;

	/** 昵称 */
	private static final int Nickname = 10;

	/**
	 * Request code and "from" value for the real-name editor, like the other field constants from
	 * 10 to 15.
	 */
	private static final int Truename = 11;

	/** 生日 */
	private static final int Born = 12;
	/** 电话 */
	private static final int Phone = 13;

	private static final int Address = 14;

	/**
	 * Request code and "from" value for the account editor; the result handler writes it into
	 * imageView5_.
	 */
	private static final int Account = 15;

	String nickname;
	String truename;
	String born;
	String phone;
	String address;
	private String account;
	/**
	 * Text of the next toast; it is written on a worker thread before the thread posts to handler,
	 * and read on the main thread.
	 */
	String mToaskName;

	private ImageView imageView_img;

	/**
	 * Read from the extras, but the avatar shown is built from the local file or a default
	 * drawable, not from this value.
	 */
	private String icon;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_carepersoninfo);
		context = this;

		// Every field value comes from the starting intent's extras, so initUI must run after
		// these reads to display them.
		Bundle bundel = this.getIntent().getExtras();
		nickname = bundel.getString("nickname");
		puid = bundel.getString("uid");
		truename = bundel.getString("truename");
		born = bundel.getString("born");
		sex = bundel.getInt("sex");
		phone = bundel.getString("phone");
		address = bundel.getString("address");
		icon = bundel.getString("icon");
		account = bundel.getString("account");
		initUI();
		initimage();
	}

	public void initUI()
	{
		textView_title_exit = (TextView) findViewById(R.id.Titlebar_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.tv_titlebartext);
		textView_title.setText(getResources().getString(R.string.careperson_info));

		relativeLayout_nickname = (RelativeLayout) this.findViewById(R.id.relativeLayout_nickname);
		relativeLayout_nickname.setOnClickListener(this);
		imageView3_nickname = (TextView) this.findViewById(R.id.imageView3_nickname);
		imageView3_nickname.setText(nickname);

		relativeLayout_img = (RelativeLayout) this.findViewById(R.id.relativeLayout_imgae);
		relativeLayout_img.setOnClickListener(this);
		imageView_img = (ImageView) this.findViewById(R.id.imageView_img);

		relativeLayout_name = (RelativeLayout) this.findViewById(R.id.relativeLayout_name);
		relativeLayout_name.setOnClickListener(this);
		txt_name = (TextView) this.findViewById(R.id.txt_name);
		txt_name.setText(truename);

		relativeLayout4 = (RelativeLayout) this.findViewById(R.id.relativeLayout4);
		relativeLayout4.setOnClickListener(this);
		imageView4_ = (TextView) this.findViewById(R.id.imageView4_);
		// sex 0 displays 男 and any other value displays 女; txt_man and txt_woman set it back to 0
		// or 1.
		if (sex == 0)
		{
			imageView4_.setText("男");
		}
		else
		{
			imageView4_.setText("女");
		}

		relativeLayout_birthday = (RelativeLayout) this.findViewById(R.id.relativeLayout_birthday);
		relativeLayout_birthday.setOnClickListener(this);
		textview__birthday = (TextView) this.findViewById(R.id.textview__birthday);
		// "1980-05-12" shows as 1980年05月12日; a born never set ("") shows nothing.
		String[] birth = born.split("-");
		if (birth.length > 2)
		textview__birthday.setText(birth[0] + "年" + birth[1] + "月" + birth[2] + "日");

		relativeLayout_contact = (RelativeLayout) this.findViewById(R.id.relativeLayout_contact);
		relativeLayout_contact.setOnClickListener(this);
		textview_contact = (TextView) this.findViewById(R.id.textview_contact);
		textview_contact.setText(phone);

		relativeLayout_address = (RelativeLayout) this.findViewById(R.id.relativeLayout_address);
		relativeLayout_address.setOnClickListener(this);
		textview_address = (TextView) this.findViewById(R.id.textview_address);
		textview_address.setText(address);

		relativeLayout5 = (RelativeLayout) this.findViewById(R.id.relativeLayout5);
		imageView5_ = (TextView) this.findViewById(R.id.imageView5_);
		imageView5_.setText(account);

		relativeLayout_pwd = (RelativeLayout) this.findViewById(R.id.relativeLayout_pwd);
		relativeLayout_pwd.setOnClickListener(this);

		bnt_exit = (Button) this.findViewById(R.id.bnt_exit);
		bnt_exit.setOnClickListener(this);
	}

	public void initimage()
	{
		// The avatar file name is stored in preferences under the puid key and appended to
		// Constants.SDpath. If no name is stored, the empty default leaves just the directory
		// path.
		path = Constants.SDpath + (String) SharedPreferencesUtil.getData(this, puid, "");
		Bitmap bmImage = initHeader(path);

		if (bmImage != null)
		{
			imageView_img.setImageBitmap(bmImage);
		}
		else
		{
			// 没有本地头像时按保存的编号显示默认头像
			Constants.CAREIMAGE_CODE = (Integer) SharedPreferencesUtil.getData(this, puid + "careimagecode", 1);
			// If no code is stored the default is 1 (head1). Codes 0 to 8 pick head0 to head8, and
			// any other code falls back to icon_touxiang.
			switch (Constants.CAREIMAGE_CODE)
			{
			case 0:
				imageView_img.setImageBitmap(initImageResource(R.drawable.head0));
				break;

			case 1:
				imageView_img.setImageBitmap(initImageResource(R.drawable.head1));
				break;

			case 2:
				imageView_img.setImageBitmap(initImageResource(R.drawable.head2));
				break;

			case 3:
				imageView_img.setImageBitmap(initImageResource(R.drawable.head3));
				break;

			case 4:
				imageView_img.setImageBitmap(initImageResource(R.drawable.head4));
				break;

			case 5:
				imageView_img.setImageBitmap(initImageResource(R.drawable.head5));
				break;
			case 6:
				imageView_img.setImageBitmap(initImageResource(R.drawable.head6));
				break;
			case 7:
				imageView_img.setImageBitmap(initImageResource(R.drawable.head7));
				break;
			case 8:
				imageView_img.setImageBitmap(initImageResource(R.drawable.head8));
				break;
			default:
				imageView_img.setImageBitmap(initImageResource(R.drawable.icon_touxiang));
				break;
			}
		}
	}

	/**
	 * Scratch bitmap shared by initImageResource and initHeader; each call overwrites it with the
	 * latest scaled, rounded result.
	 */
	private Bitmap tmp = null;
	int sex;

	/**
	 * Decodes the drawable, scales it to a square whose side is its own width, then rounds the
	 * corners with radius half that width, which makes a circle. For example, a drawable 120 px
	 * wide becomes 120x120 with radius 60.
	 */
	public Bitmap initImageResource(int imageid)
	{
		bg = addBitmap(imageid);
		int v_width = bg.getWidth();
		tmp = BitmapFactory.decodeResource(getResources(), imageid);
		tmp = Bitmap.createScaledBitmap(tmp, v_width, v_width, true);
		tmp = ImageUtils.toRoundCorner(tmp, v_width / 2);
		return tmp;
	}

	private Bitmap addBitmap(int r)
	{
		return BitmapFactory.decodeResource(getResources(), r);
	}

	/**
	 * Returns null when the file is missing or cannot be decoded, which makes initimage fall back
	 * to a default drawable. A found file is scaled to a 45 dp square and rounded with half that
	 * side, so it shows as a circle.
	 */
	private Bitmap initHeader(String path)
	{
		Bitmap bmImage = null;
		File f = new File(path);
		if (f.exists())
		{
			int size = DensityUtils.dp2px(this, 45);
			// The path is registered in ImageDealUtil's cache here and released in onDestroy.
			ImageDealUtil.addBitmapToCache(path);
			tmp = ImageDealUtil.getBitmapByPath(path);

			if (tmp != null)
			{
				tmp = Bitmap.createScaledBitmap(tmp, size, size, true);
				tmp = ImageUtils.toRoundCorner(tmp, size / 2);
				bmImage = tmp;
			}
		}
		return bmImage;
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.Titlebar_exit:
			// The popup is dismissed before finishing so its window does not outlive the activity.
			if (pw != null)
			{
				pw.dismiss();
			}
			finish();
			break;

		case R.id.relativeLayout_nickname:
			Intent intent = new Intent(context, EditTextActivity.class);
			Bundle bundel = new Bundle();
			bundel.putInt("from", Nickname);
			intent.putExtras(bundel);
			startActivityForResult(intent, Nickname);
			break;

		case R.id.relativeLayout_name:
			intent = new Intent(context, EditTextActivity.class);
			bundel = new Bundle();
			bundel.putInt("from", Truename);
			intent.putExtras(bundel);
			startActivityForResult(intent, Truename);
			break;

		case R.id.relativeLayout5:
			intent = new Intent(context, EditTextActivity.class);
			bundel = new Bundle();
			bundel.putInt("from", Account);
			intent.putExtras(bundel);
			startActivityForResult(intent, Account);
			break;

		case R.id.relativeLayout4:
			if (pw != null)
			{
				pw.dismiss();
			}
			// Rebuilds the sex popup on every tap; the previous one was dismissed just above,
			// because pw is about to be replaced.
			showPopSex(v);
			break;

		case R.id.relativeLayout_birthday:
			intent = new Intent(context, EditTextActivity.class);
			bundel = new Bundle();
			bundel.putInt("from", Born);
			intent.putExtras(bundel);
			startActivityForResult(intent, Born);
			break;

		case R.id.relativeLayout_contact:
			intent = new Intent(context, EditTextActivity.class);
			bundel = new Bundle();
			bundel.putInt("from", Phone);
			intent.putExtras(bundel);
			startActivityForResult(intent, Phone);
			break;

		case R.id.relativeLayout_address:
			intent = new Intent(context, EditTextActivity.class);
			bundel = new Bundle();
			bundel.putInt("from", Address);
			intent.putExtras(bundel);
			startActivityForResult(intent, Address);

			break;

		case R.id.relativeLayout_pwd:
			Intent intent2_pwd = new Intent();

			intent2_pwd.setClass(this, PasswdEditActivity.class);
			Bundle bundel1 = new Bundle();
			bundel1.putInt("from", 2);
			bundel1.putString("puid", puid);
			intent2_pwd.putExtras(bundel1);
			startActivity(intent2_pwd);
			break;

		case R.id.bnt_exit:
			// Sends all current values in one request, including any edits made on this screen,
			// and blocks the screen with a progress dialog until a handler path dismisses it.
			pd = new MyProgressDialog(context);
			pd.show();
			new Thread(new CarePeopleInfoRunnable()).start();
			break;

		case R.id.relativeLayout_imgae:
		case R.id.relativeLayout_photo:
		case R.id.imageView_img:
			showPopDesc(v, R.layout.popwindow_selphoto);
			break;

		case R.id.txt_selectrelation:
			if (pw != null)
			{
				pw.dismiss();
			}
			// The request code 23 result reloads the avatar whatever the result code, because
			// PhotoActivity is given the puid and type and can change the stored image.
			Intent mIntent = new Intent();
			mIntent.setClass(this, PhotoActivity.class);
			mIntent.putExtra("type", "careinfo");
			mIntent.putExtra("puid", puid);
			startActivityForResult(mIntent, 23);
			if (pw != null)
			{
				pw.dismiss();
			}
			break;

		case R.id.txt_cancle:

			if (pw != null)
			{
				pw.dismiss();
			}
			break;

		case R.id.txt_guestselect1:

			// The photo popup stays open here; onActivityResult dismisses it only when the camera
			// returns RESULT_OK.
			CommonUtil.cameraHead(this, CameraREQUESTCODE, puid, puid);
			break;

		case R.id.txt_man:
			if (pw != null)
			{
				pw.dismiss();
			}
			sex = 0;
			imageView4_.setText("男");
			break;

		case R.id.txt_woman:
			if (pw != null)
			{
				pw.dismiss();
			}
			sex = 1;
			imageView4_.setText("女");
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the same full-screen, bottom-anchored photo popup as showPopDesc, but also binds
	 * txt_guestselect.
	 */
	public void showPhoto(View parent, int layout)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		View view = inflater.inflate(layout, null);

		txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);
		txt_cancle.setOnClickListener(this);

		txt_selectrelation = (TextView) view.findViewById(R.id.txt_selectrelation);
		txt_selectrelation.setOnClickListener(this);

		txt_guestselect = (TextView) view.findViewById(R.id.txt_guestselect);
		txt_guestselect.setOnClickListener(this);

		txt_guestselect1 = (TextView) view.findViewById(R.id.txt_guestselect1);
		txt_guestselect1.setOnClickListener(this);

		// The popup covers the whole screen and is focusable (last argument true), so it takes
		// touches until dismissed.
		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);
		// 需要设置一下此参数，点击外边可消失
		pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transgrey)));
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void showPopDesc(View v, int p_layout)
	{
		LayoutInflater inflater = LayoutInflater.from(this);

		View view = inflater.inflate(p_layout, null);

		txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);
		txt_cancle.setOnClickListener(this);

		txt_selectrelation = (TextView) view.findViewById(R.id.txt_selectrelation);
		txt_selectrelation.setOnClickListener(this);

		((TextView) view.findViewById(R.id.txt_guestselect1)).setOnClickListener(this);

		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);

		pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transgrey)));
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	public void showPopSex(View v)
	{

		LayoutInflater inflater = LayoutInflater.from(context);

		// The man and woman options only change sex and its label; nothing is sent until the save
		// button runs CarePeopleInfoRunnable.
		View view = inflater.inflate(R.layout.popupwindow_sex, null);

		txt_man = (TextView) view.findViewById(R.id.txt_man);
		txt_man.setOnClickListener(this);

		txt_woman = (TextView) view.findViewById(R.id.txt_woman);
		txt_woman.setOnClickListener(this);

		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);
		// 需要设置一下此参数，点击外边可消失
		pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transgrey)));

		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case CameraREQUESTCODE:
			if (resultCode == RESULT_OK)
			{
				// The file name is read again from preferences, since the camera helper was handed
				// the puid and may have stored a new name.
				path = Constants.SDpath + (String) SharedPreferencesUtil.getData(this, puid, "");
				if (pw != null)
				{
					pw.dismiss();
				}

				Bitmap bmImage = initHeader(path);
				if (bmImage != null)
				{
					// The bitmap uploaded is the 45 dp rounded version from initHeader, not the
					// full-size file, encoded as a hex string of PNG bytes.
					String imagestr = bitmaptoString(bmImage);
					pd = new MyProgressDialog(context);
					pd.show();
					new Thread(new UploadImageRunnable(imagestr)).start();
				}
			}

			break;

		case Nickname:
			// The editors signal a saved value with result code 1, not RESULT_OK, and return it in
			// the "content" extra. Any other code leaves the field unchanged.
			if (resultCode == 1)
			{

				nickname = data.getExtras().getString("content");
				imageView3_nickname.setText(nickname);
			}
			break;
		case Truename:

			if (resultCode == 1)
			{

				truename = data.getExtras().getString("content");
				txt_name.setText(truename);
			}
			break;
		case Born:

			if (resultCode == 1)
			{
				born = data.getExtras().getString("content");

				// Expects a dash-separated value such as "1990-01-02", which becomes 1990年01月02日.
				String[] birth = born.split("-");
				textview__birthday.setText(birth[0] + "年" + birth[1] + "月" + birth[2] + "日");
			}
			break;
		case Phone:
			if (resultCode == 1)
			{
				phone = data.getExtras().getString("content");
				textview_contact.setText(phone);
			}
			break;
		case Address:

			if (resultCode == 1)
			{

				address = data.getExtras().getString("content");
				textview_address.setText(address);
			}
			break;
		case Account:

			if (resultCode == 1)
			{

				account = data.getExtras().getString("content");
				imageView5_.setText(account);
			}
			break;

		case 23:

			initimage();
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the cache entry made by initHeader under the same path, so the path must not
		// change between load and destroy without a release.
		if (path != null)
		{
			ImageDealUtil.releaseImage(path);
		}
	}

	public String bitmaptoString(Bitmap bitmap)
	{
		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the bytes produced.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = bytesToHexString(bytes);
		return string;
	}

	/**
	 * Each byte becomes two lowercase hex characters, so the output is twice the byte count. For
	 * example, 0x0A gives "a", padded to "0a", and byte -1 is masked with 0xFF to 255, giving
	 * "ff". Null or empty input returns null rather than an empty string.
	 */
	public static String bytesToHexString(byte[] src)
	{
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0)
		{
			return null;
		}
		for (int i = 0; i < src.length; i++)
		{
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2)
			{
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * Runs off the main thread and sends the profile fields with sex converted to a string such as
	 * "0". A JSON result of 1 sends message 1 to handler. A different result or unparsable JSON
	 * shows update_fail, and a null response shows service_connect_fail.
	 */
	private class CarePeopleInfoRunnable implements Runnable
	{

		@Override
		public void run()
		{
			String data = WebServices.updateAllPeople(context, puid, truename, nickname, sex + "", born, phone, address);
			if (data != null)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject.getInt("result") == 1)
					{
						mToaskName = "修改成功";
						// Success uses a message with what 1, not UIRunnable, so that handler can
						// also broadcast the change and return to MainActivity.
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
					else
					{
						mToaskName = Constants.getResouceString(context, R.string.update_fail);
						handler.post(UIRunnable);
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
					mToaskName = Constants.getResouceString(context, R.string.update_fail);
					handler.post(UIRunnable);
				}
			}
			else
			{
				mToaskName = Constants.getResouceString(context, R.string.service_connect_fail);
				handler.post(UIRunnable);
			}

		}

	}

	/**
	 * Posted after a successful avatar upload. It dismisses the progress dialog, shows a toast and
	 * reloads the avatar from the local file through initimage.
	 */
	Runnable updateRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			if (pd != null)
			{
				if (pd != null)
				{
					pd.dismiss();
				}
			}
			Toast.makeText(context, "图像上传成功", Toast.LENGTH_SHORT).show();
			initimage();
		}
	};

	/**
	 * Uploads the hex image string for puid on a worker thread. The outcome is handled like
	 * CarePeopleInfoRunnable, except that success posts updateRunnable instead of a message.
	 */
	private class UploadImageRunnable implements Runnable
	{

		private String imagestr;

		public UploadImageRunnable(String imagestr)
		{
			super();
			this.imagestr = imagestr;
		}

		@Override
		public void run()
		{
			String data = WebServices.careuploadImage(puid, context, imagestr);

			if (data != null)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject.getInt("result") == 1)
					{

						handler.post(updateRunnable);
					}
					else
					{
						mToaskName = Constants.getResouceString(context, R.string.update_fail);
						handler.post(UIRunnable);
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
					mToaskName = Constants.getResouceString(context, R.string.update_fail);
					handler.post(UIRunnable);
				}
			}
			else
			{
				mToaskName = Constants.getResouceString(context, R.string.service_connect_fail);
				handler.post(UIRunnable);
			}

		}

	}

	/**
	 * Replaced each time a save or upload starts; whichever main-thread callback runs next
	 * dismisses the latest dialog.
	 */
	MyProgressDialog pd = null;

	/**
	 * Created as a field during construction on the main thread, so posts and messages from the
	 * worker threads run there and can touch views and toasts.
	 */
	Handler handler = new Handler()
	{

		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{

			case 1:
				if (pd != null)
				{
					pd.dismiss();
				}
				Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();

				// Broadcasts a "from" value of 3 with this action string so receivers registered
				// for it can refresh. FLAG_ACTIVITY_CLEAR_TOP then brings MainActivity forward and
				// finishes this screen if it sits above MainActivity in the task.
				Intent broadIntent = new Intent("com.galsanix.wealthdoctor.fragment.care.CareFragment");

				Bundle mBun = new Bundle();
				mBun.putInt("from", 3);
				broadIntent.putExtras(mBun);

				sendBroadcast(broadIntent);

				Intent intent1;
				intent1 = new Intent(context, MainActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				break;

			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Shared failure path for both worker threads: it dismisses the progress dialog and shows
	 * whatever message the thread put in mToaskName.
	 */
	Runnable UIRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			if (pd != null)
			{
				if (pd != null)
				{
					pd.dismiss();
				}
			}
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};
}
