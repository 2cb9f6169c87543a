/*
 * Collects the details of a person to follow (nickname, real name, account, password and an
 * optional photo) and submits them to the server. Each text field is filled by launching
 * EditTextActivity, or QuestionnaireActivity for a relation name, for a result. The request code
 * is also passed as the "from" extra, and onActivityResult copies the returned text into the
 * matching TextView. A photo comes from the gallery or the camera; initimage reloads it from a
 * file name kept in SharedPreferences and shows it scaled and rounded. On submit, a CareRunnable
 * thread calls the web service and reports back through the handler and UIRunnable, which share pd
 * and mToaskName with this activity.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.EditTextActivity;
import com.galsanix.wealthdoctor.PhotoActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.util.ImageUtils;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 添加关注人，填写关注人信息
 *
 */
public class AddCarePeopleInfoListActivity extends Activity implements OnClickListener{
	/**
	 * The activity itself, set in onCreate. CareRunnable, ResultHandler and UiRunnable read it
	 * from their own classes, so it is package-visible.
	 */
	Context context;
	private TextView textView_title_exit;
	private TextView textView_title;
	private RelativeLayout relativeLayout_nickname;
	private TextView txt_nicknamedesc;
	private ImageView imageView_nickname;
	private RelativeLayout relativeLayout_img;
	private TextView text_img;
	private ImageView imageView_img;
	private RelativeLayout relativeLayout_photo;
	private ImageView imageView_uploadphoto;
	private ImageView imageView__photo;
	private RelativeLayout relativeLayout5;
	private RelativeLayout relativeLayout6;
	private Button bnt_exit;
	private TextView txt_cancle;
	private TextView txt_selectrelation;
	private PopupWindow pw;
	private TextView txt_nickname;
	private TextView txt_name;
	private TextView txt_guestselect;
	private TextView imageView5_;
	private TextView imageView6_;

	/**
	 * Progress dialog shown during the upload. It is null until the first valid submit, which is
	 * why both result paths check it before dismissing.
	 */
	MyProgressDialog pd = null;
	/**
	 * Request codes for startActivityForResult. The same value goes to EditTextActivity as the
	 * "from" extra, and onActivityResult routes the reply by it, so each must stay distinct from
	 * the others and from 23 and 210.
	 */
	private static final int head = 3;
	private static final int account = 4;
	private static final int mima = 5;
	/**
	 * The new person's uid, filled in by ResultHandler from the success response and used as the
	 * SharedPreferences key for the photo.
	 */
	String puid;
	private static final int nickname = 1;
	private static final int nickname1 = 10;
	private static final int truename = 2;
	private static final int CameraREQUESTCODE = 210;
	/**
	 * Message text shared with UiRunnable and ResultHandler. It is written just before the handler
	 * is posted to, so the toast shows the latest value.
	 */
	String mToaskName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addcarepeopleinfo_list);
		context = this;
		initUI();
		// When the activity is started with "relative" set to true, the relation picker opens
		// right away; its answer comes back under request code nickname (1) and fills
		// txt_nickname.
		if (getIntent().getBooleanExtra("relative", false)) {// 首页tab 1/3：先选称呼（RelativeFragment）
			startActivityForResult(new Intent(this, QuestionnaireActivity.class).putExtra("relative", true), nickname);
		}
	}
	
	/**
	 * Binds the views of addcarepeopleinfo_list and sends every tappable row, label and icon to
	 * onClick, so a tap anywhere in a row acts the same. It must follow setContentView.
	 */
	public void initUI(){
		
	   textView_title_exit = (TextView)findViewById(R.id.textView_title_exit);
	    textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		
		textView_title = (TextView)findViewById(R.id.textView_title);
		textView_title.setText(getResources().getString(R.string.addcarepeopleinfo));
		
		relativeLayout_nickname = (RelativeLayout)findViewById(R.id.relativeLayout_nickname);
		txt_nicknamedesc = (TextView)findViewById(R.id.txt_nicknamedesc);
		imageView_nickname = (ImageView)findViewById(R.id.imageView_nickname);
		txt_nickname = (TextView)findViewById(R.id.txt_nickname);
		relativeLayout_nickname.setOnClickListener(this);
		txt_nickname.setOnClickListener(this);
		imageView_nickname.setOnClickListener(this);
		
		relativeLayout_img = (RelativeLayout)findViewById(R.id.relativeLayout_img);
		text_img = (TextView)findViewById(R.id.text_img);
		imageView_img = (ImageView)findViewById(R.id.imageView_img);
		relativeLayout_img.setOnClickListener(this);
		text_img.setOnClickListener(this);
		imageView_img.setOnClickListener(this);
		
		relativeLayout_photo = (RelativeLayout)findViewById(R.id.relativeLayout_photo);
		imageView_uploadphoto = (ImageView)findViewById(R.id.imageView_uploadphoto);
		imageView__photo = (ImageView)findViewById(R.id.imageView__photo);
		relativeLayout_photo.setOnClickListener(this);
		imageView_uploadphoto.setOnClickListener(this);
		imageView__photo.setOnClickListener(this);
		
		txt_name = (TextView)findViewById(R.id.txt_name);
		
		imageView5_ = (TextView)findViewById(R.id.imageView5_);
		imageView6_ = (TextView)findViewById(R.id.imageView6_);
		
		relativeLayout5 = (RelativeLayout)findViewById(R.id.relativeLayout5);
		relativeLayout5.setOnClickListener(this);
		relativeLayout6 = (RelativeLayout)findViewById(R.id.relativeLayout6);
		relativeLayout6.setOnClickListener(this);
		
		bnt_exit = (Button)findViewById(R.id.bnt_exit);
		bnt_exit.setOnClickListener(this);
    }
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.relativeLayout_nickname:
		case R.id.txt_nickname:
		case R.id.imageView_nickname://昵称
			// The nickname editor uses request code nickname1 (10) and "from" 10, kept apart from
			// nickname (1), which belongs to the relation picker.
			intent = new Intent(context, EditTextActivity.class);
			Bundle bundlenickname = new Bundle();
			bundlenickname.putInt("from", nickname1);
			intent.putExtras(bundlenickname);
			startActivityForResult(intent, nickname1);
			break;
		case R.id.relativeLayout_img:
		case R.id.imageView_img:
		case R.id.text_img:
			intent = new Intent(context, EditTextActivity.class);
			Bundle bundletruename = new Bundle();
			bundletruename.putInt("from", truename);
			intent.putExtras(bundletruename);
			startActivityForResult(intent, truename);
			break;
		case R.id.bnt_exit:
			//获取输入框中的信息
			String nicknames = txt_nickname.getText().toString().trim();
			String truenames = txt_name.getText().toString().trim();
			String accounts = imageView5_.getText().toString().trim();
			String mimas = imageView6_.getText().toString().trim();
			// All four fields must be non-empty after trimming. Otherwise the error goes out
			// through UIRunnable and no thread starts; pd may still be null at that point, which
			// UiRunnable allows for.
			if(TextUtils.isEmpty(nicknames) || TextUtils.isEmpty(truenames) || TextUtils.isEmpty(accounts) || TextUtils.isEmpty(mimas)){
				mToaskName = "用户名或者密码不能为空";
				handler.post(UIRunnable);
			}else{
				pd = new MyProgressDialog(context);
				pd.show();
				// A path equal to Constants.SDpath alone means the stored file name was empty (see
				// initimage), so it counts as no photo, just as null and empty do.
				if(path!=null&&!"".equals(path)&& !Constants.SDpath.equals(path)){
					// The picture is scaled to a 45dp square and rounded before it is PNG-encoded
					// and hex-encoded, so the upload matches the preview. A file since removed or
					// unreadable gives no image, which the server takes as none.
					Bitmap tempBitmap = initHeader(path);
					String heaserstring = tempBitmap == null ? null : bitmaptoString(tempBitmap);
					new Thread(new CareRunnable(this,1, nicknames, truenames, accounts, mimas,heaserstring)).start();
				}else{
					new Thread(new CareRunnable(this,0, nicknames, truenames, accounts, mimas)).start();
				}
			}
			break;
		case R.id.relativeLayout5:
			intent = new Intent(context, EditTextActivity.class);
			Bundle bundleaccount = new Bundle();
			bundleaccount.putInt("from", account);
			intent.putExtras(bundleaccount);
			startActivityForResult(intent, account);
			break;
		case R.id.relativeLayout6:
			intent = new Intent(context, EditTextActivity.class);
			Bundle bundlemima = new Bundle();
			bundlemima.putInt("from", mima);
			intent.putExtras(bundlemima);
			startActivityForResult(intent, mima);
			break;
		case R.id.relativeLayout_photo:
		case R.id.imageView__photo:
		case R.id.imageView_uploadphoto:
			// Opens the photo source chooser. Its three entries are wired in showPopDesc and
			// handled by the txt_cancle, txt_selectrelation and txt_guestselect cases below.
			showPopDesc(v, R.layout.uploadbig_headphoto);
			break;
		case R.id.textView_title_exit://退出当前系统
			finish();
			break;
		case R.id.txt_cancle:
			if(pw != null){
				pw.dismiss();
			}
			break;
		case R.id.txt_selectrelation://选择本机图库
			if(pw != null){
				pw.dismiss();
			}
			intent = new Intent();
			intent.setClass(this, PhotoActivity.class);
			intent.putExtra("type", "addcareinfo");
			// The "type" extra tells PhotoActivity which screen it serves; its reply arrives under
			// request code 23.
			startActivityForResult(intent, 23);//相册返回
			break;
		case R.id.txt_guestselect://选择拍照
			if(pw != null){
				pw.dismiss();
			}
			// Passes the "default_puid_camera" name, which is also the SharedPreferences key that
			// initimage reads to build the photo path.
			CommonUtil.cameraHead(this,CameraREQUESTCODE,"default_puid_camera","default_puid_camera");
			break;
		}
	}
	/**
     * 显示弹出框
     */
	public void showPopDesc(View parentview,int id){
		// Inflates the given layout, which must contain txt_cancle, txt_selectrelation and
		// txt_guestselect, because each is looked up and given a listener with no null check.
		View v = LayoutInflater.from(this).inflate(id, null);
		
		txt_cancle = (TextView)v.findViewById(R.id.txt_cancle);
		txt_cancle.setOnClickListener(this);
		txt_selectrelation = (TextView)v.findViewById(R.id.txt_selectrelation);
		txt_selectrelation.setOnClickListener(this);
		txt_guestselect = (TextView)v.findViewById(R.id.txt_guestselect);
		txt_guestselect.setOnClickListener(this);
		
		// Keeps the popup in pw so that the chooser cases in onClick can dismiss it before acting.
		pw = new PopupWindow(v, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.gray));
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(parentview, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Both are created along with the activity on the main thread, so the handler delivers
	 * messages and posted runnables there; worker threads reach them through these fields.
	 */
	Handler handler = new ResultHandler(this);
	Runnable UIRunnable = new UiRunnable(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EditTextActivity and the relation picker report success with result code 1 rather than
		// RESULT_OK; any other code leaves the field unchanged.
		switch (requestCode) {
		case nickname:
			// The relative picker (RelativeFragment) hands the name back with result code 1.
			if(resultCode==1){
				Bundle bundlenickname = data.getExtras();
				txt_nickname.setText(bundlenickname.getString("nickname"));
			}
			break;
		case truename:
			if(resultCode==1){
				Bundle bundletruename = data.getExtras();
				txt_name.setText(bundletruename.getString("content"));
			}
			break;
		case account:
			if(resultCode==1){
				Bundle bundleaccount = data.getExtras();
				imageView5_.setText(bundleaccount.getString("content"));
			}
			break;
		case mima:
			if(resultCode==1){
				Bundle bundlemima = data.getExtras();
				// The password view is made visible only once a value has come back.
				imageView6_.setVisibility(View.VISIBLE);
				imageView6_.setText(bundlemima.getString("content"));
			}
			break;
		case CameraREQUESTCODE://自定义照相机返回值
			// Only a confirmed camera shot reloads the picture, while the gallery case below
			// reloads whatever result code arrives.
			if (resultCode == RESULT_OK) {
				initimage();
			}
			break;
		case 23://相册返回
			initimage();
			break;
		case nickname1:
			if (resultCode == 1) {
				Bundle bundle = data.getExtras();
				txt_nickname.setText(bundle.getString("content"));
			}
			break;
		default:
			break;
		
		}
	}
	/**
	 * Rebuilds path from Constants.SDpath plus the file name stored under "default_puid_camera",
	 * so with nothing stored the path is SDpath alone, which onClick and ResultHandler read as no
	 * photo. If that file gives no bitmap, the preview falls back to a built-in head chosen by the
	 * stored "addcareimagecode" (default 1), and that code is also copied into
	 * Constants.ADDCAREIMAGE_CODE.
	 */
	public void initimage(){
		path = Constants.SDpath + (String) SharedPreferencesUtil.getData(this,"default_puid_camera","");
		Bitmap bm = initHeader(path);
		if (bm != null) {
			imageView_uploadphoto.setImageBitmap(bm);
		} else {
			Constants.ADDCAREIMAGE_CODE = (Integer) SharedPreferencesUtil.getData(this, "addcareimagecode", 1);
			switch (Constants.ADDCAREIMAGE_CODE) {
			case 0:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.head0));
				break;
			case 1:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.head1));
				break;
			case 2:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.head2));
				break;
			case 3:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.head3));
				break;
			case 4:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.head4));
				break;
			case 5:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.head5));
				break;
			case 6:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.head6));
				break;
			case 7:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.head7));
				break;
			case 8:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.head8));
				break;
			// Codes outside 0 to 8 get the right_header2 image.
			default:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.right_header2));
				break;
			}
		}
	}
	/** 初始化头像 */
	private Bitmap tmp = null;
	/**
	 * Photo path built by initimage. It is null until a photo is picked, and onClick and
	 * ResultHandler check it to decide whether one was chosen.
	 */
	String path;
	/**
	 * Returns null when the file is missing or cannot be decoded. Otherwise it scales the picture
	 * to a square 45dp on a side, converted to pixels, and rounds it with a radius of half the
	 * side, so 90 pixels gives a radius of 45. The result sits in the shared tmp field, which
	 * initImageResource also overwrites.
	 */
	private Bitmap initHeader(String path) {
		if (new File(path).exists()) {
			int height = DensityUtils.dp2px(this, 45.0F);
			ImageDealUtil.addBitmapToCache(path);
			tmp = ImageDealUtil.getBitmapByPath(path);
			if (tmp != null) {
				tmp = Bitmap.createScaledBitmap(tmp, height, height, true);
				tmp = ImageUtils.toRoundCorner(tmp, height / 2);
			}
			return tmp;
		} else {
			return null;
		}
	}
	private Bitmap bg;
	/**
	 * Decodes a drawable and scales it to a square whose side is the decoded width, so a 120 by
	 * 150 image becomes 120 by 120. It is then rounded with a radius of half that side, here 60.
	 */
	public Bitmap initImageResource(int id) {
		bg = BitmapFactory.decodeResource(getResources(), id);
		int width = bg.getWidth();
		tmp = BitmapFactory.decodeResource(getResources(), id);
		tmp = Bitmap.createScaledBitmap(tmp, width, width, true);
		tmp = ImageUtils.toRoundCorner(tmp, width / 2);
		return tmp;
	}
	/**
	 * Encodes the bitmap as lossless PNG, for which the quality value 100 has no effect. It
	 * returns the bytes as lowercase hex, two characters per byte, so the string is twice the PNG
	 * size.
	 */
	public String bitmaptoString(Bitmap bitmap){
		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = bytesToHexString(bytes);
		return string;
	}
	/**
	 * Returns null for a null or empty array. Each byte is masked with 0xFF so negative bytes map
	 * to 128 to 255, and one-digit results are zero-padded: byte -1 gives "ff" and byte 10 gives
	 * "0a".
	 */
	public static String bytesToHexString(byte[] src){
		StringBuilder stringBuilder = new StringBuilder("");  
		if (src == null || src.length <= 0) {  
		    return null;  
		}  
		for (int i = 0; i < src.length; i++) {  
		    int v = src[i] & 0xFF;  
		    String hv = Integer.toHexString(v);  
		    if (hv.length() < 2) {  
		        stringBuilder.append(0);  
		    }  
		    stringBuilder.append(hv);  
		}  
		return stringBuilder.toString();  
	}
}
