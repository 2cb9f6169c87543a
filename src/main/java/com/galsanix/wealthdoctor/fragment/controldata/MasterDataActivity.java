/*
 * Shows one of three data fragments in a host container and lets the user share a screenshot of
 * the screen. A tab row swaps PulseFragment, PassometerFragment or SugarCurrenrFragment and moves
 * an underline view beneath the chosen tab, while the location tab opens GPSActivity, whose result
 * code picks the next tab or screen in onActivityResult. Sharing starts in a pop-up. The chosen
 * target captures the window, saves it as a PNG, hex-encodes it and uploads it on a background
 * thread. The reply comes back through handler with msg.what equal to the share type: 1 calls
 * shareToQQ and 2 calls shareToWeiXin, both with the saved file path in filepathStr. A drop-down
 * list opens the test screens, forwarding this activity's result to its caller.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.gps.GPSActivity;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every click on the tabs, title bar, list header, share pop-up and settings controls is routed to
 * the single onClick below, keyed by view id.
 */
@SuppressLint("NewApi")
public class MasterDataActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Holds the shown tab: 2 for PulseFragment, 4 for PassometerFragment, 5 for SugarCurrenrFragment. 3
	 * is never assigned.
	 */
	private int currentIndex = 0;
	/**
	 * Row texts for the drop-down list, filled once by initData with four entries.
	 */
	private List<String> listStr = new ArrayList<String>();
	private AllServiceAdapter adapter;
	private TextView textView_zhongbiao1, textView_title_exit1,
			textView_maibo, textView_weizhixinxi, textView_yundong,
			textView_jinqijianceqingkuang,
			img_right, textView_title;
	TextView textView_zhongbiao, textView_title_exit;
	private TextView textView_share, textView_set;
	private Button button_share, button_set;
	private ImageView tiitleimg;
	private TextView blue_line;
	/**
	 * Static and replaced with a new instance on every share call, so it always holds the client
	 * from the latest share.
	 */
	public static IWXAPI api;
	private ListView listView;
	LinearLayout testList, relayout_title;
	private RelativeLayout relativeLayout_share, relayout_title1,relativeLayout_set;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Read once in onCreate; screen_WIDTH later sets the drop-down list to full screen width.
	 */
	private int screen_WIDTH, screen_HEIGHT;
	/**
	 * Reused by every tab switch to resize the underline view.
	 */
	private ViewGroup.LayoutParams line_lp;
	/**
	 * Kept so the cancel and target clicks in onClick can dismiss the pop-up opened by
	 * showPopDesc.
	 */
	private PopupWindow pw;
	/**
	 * Result codes that GPSActivity may return for request 101, handled in onActivityResult. EXIT
	 * is also what this activity returns to its own caller to close it.
	 */
	public static final int BLOODPRESSURE = 198;
	public static final int SUGAR = 199;
	/**
	 * Static so onActivityResult can pass the share result on to the Tencent SDK, which then calls
	 * BaseUiListener.
	 */
	public static Tencent mTencent;
	public static final int ACTICITYFINISH = 201;
	public static final int DATAPURSU = 202;
	public static final int DATALOCATION = 203;
	public static final int DATAYUNDONG = 204;
	public static final int CURRENTID = 205;
	public static final int EXIT = 210;
	Context context;
	private TextView txt_cancle;

	/**
	 * Shown while the screenshot uploads; dismissed by handler on success or by UIRunnable on
	 * failure.
	 */
	MyProgressDialog pd = null;
	private Button confirmbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.masterdata_activity);
		context = this;
		WindowManager mManager = this.getWindowManager();
		screen_WIDTH = mManager.getDefaultDisplay().getWidth();
		screen_HEIGHT = mManager.getDefaultDisplay().getHeight();
		// Set before the first fragment is created, so fragments built from here read the value 1.
		Constants.fragmenttype = 1;
		initUI();
		// Only on a fresh start. After recreation the FragmentManager restores the fragment
		// itself, so replacing here would build a second one. currentIndex starts at 0, so the
		// first tap on the pulse tab still builds a new PulseFragment.
		if (savedInstanceState == null) {
			changeFragment(new PulseFragment());
		}
	}

	// 初始化布局
	public void initUI() {
		// Must run after setContentView, since every lookup here reads the inflated layout.
		relativeLayout_share = (RelativeLayout) findViewById(R.id.relativeLayout_share);
		relativeLayout_share.setOnClickListener(this);

		button_share = (Button) findViewById(R.id.button_share);
		button_share.setOnClickListener(this);

		textView_share = (TextView) findViewById(R.id.textView_share);
		textView_share.setOnClickListener(this);

		textView_maibo = (TextView) findViewById(R.id.textView_maibo);
		textView_maibo.setOnClickListener(this);

		textView_weizhixinxi = (TextView) findViewById(R.id.textView_weizhi);
		textView_weizhixinxi.setOnClickListener(this);

		textView_yundong = (TextView) findViewById(R.id.textView_yundong);
		textView_yundong.setOnClickListener(this);

		textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jianceqingkuang);
		textView_jinqijianceqingkuang.setOnClickListener(this);

		blue_line = (TextView) findViewById(R.id.blue_line);

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);

		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.title_masterdata));

		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);

		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setOnClickListener(this);

		tiitleimg = (ImageView) findViewById(R.id.img_left);
		tiitleimg.setBackgroundResource(R.drawable.logo_im);

		textView_title = (TextView) findViewById(R.id.textView_title);
		// The title shows the stored nickname, or an empty string when none is saved.
		textView_title.setText(""+ (String) SharedPreferencesUtil.getData(MasterDataActivity.this, "nickname", ""));

		testList = (LinearLayout) findViewById(R.id.testList);
		// Hidden until img_right is tapped; textView_title_exit1 or relayout_title1 hide it again.
		testList.setVisibility(View.GONE);
		testList.setOnClickListener(this);

		textView_title_exit1 = (TextView) findViewById(R.id.textView_title_exit1);
		textView_title_exit1.setOnClickListener(this);

		textView_zhongbiao1 = (TextView) findViewById(R.id.textView_zhongbiao1);
		textView_zhongbiao1.setOnClickListener(this);

		relayout_title1 = (RelativeLayout) findViewById(R.id.relayout_title1);
		relayout_title1.setOnClickListener(this);

		relativeLayout_set = (RelativeLayout) findViewById(R.id.relativeLayout_set);
		relativeLayout_set.setOnClickListener(this);

		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);

		textView_set = (TextView) findViewById(R.id.textView_set);
		textView_set.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView1);

		// Runs last because initData attaches the adapter to listView, which must already be
		// bound.
		initData();

	}


	/**
	 * Builds a full-screen, focusable pop-up with a translucent black background and anchors it at
	 * the bottom of the clicked view. Its cancel and two target rows all report to onClick.
	 */
	public void showPopDesc(View chartview) {
		View popview = LayoutInflater.from(context).inflate(
				R.layout.share_popupwindow_layout, null);

		txt_cancle = (TextView) popview.findViewById(R.id.txt_cancle);
		txt_cancle.setOnClickListener(this);

		popview.findViewById(R.id.rlayout_weixinatom).setOnClickListener(this);

		popview.findViewById(R.id.rlayout_weixin).setOnClickListener(this);

		pw = new PopupWindow(popview,ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenHeight(context),true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.translucent_black));
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(chartview, Gravity.BOTTOM, 0, 0);
	}

	private void shareToWeiXin1(String pic) {
		// Sends a webpage message to the timeline scene, using pic as the page URL and a drawable
		// resource as the thumbnail. Nothing is sent when registration fails, and only a toast
		// appears when the app is not installed.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		if (api.registerApp("YOUR_WX_APP_ID")) {
			if (!api. isWXAppInstalled())
			{
				Toast.makeText(context,getResources().getString(R.string.programming_plzinstallwinxin),Toast.LENGTH_SHORT).show();
			}else{
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = pic;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = getResources().getString(R.string.app_name);
				msg.description = getResources().getString(R.string.title_share);
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.register_ic_patient);
				msg.setThumbImage(thumb);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the request's transaction id, so
				// back-to-back requests get distinct ids.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		}
	}

	/**
	 * Shared by shareToWeiXin and initHeader, which both overwrite it with a freshly decoded
	 * bitmap.
	 */
	private Bitmap tmp = null;
	/**
	 * 分享到微信好友会话
	 *
	 * @param filepathpic
	 * @param titleUrl
	 */
	final void shareToWeiXin(String filepathpic,String titleUrl)
	{

		// 通过WXAPIFactory工厂获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		// 将该app注册到微信
		if (api.registerApp("YOUR_WX_APP_ID")) {

			// When registration fails, nothing is sent and no message appears.
			if (!api. isWXAppInstalled())
			{
				Toast.makeText(context,getResources().getString(R.string.programming_plzinstallwinxin),Toast.LENGTH_SHORT).show();
			}else
			{

				WXWebpageObject webpage = new WXWebpageObject();
				// titleUrl is the shareurl from the upload reply, and the message links to it.
				webpage.webpageUrl = titleUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = getResources().getString(R.string.app_name);
				msg.description = getResources().getString(R.string.title_share);

				// The full-size screenshot is decoded from the saved file, scaled to a 100x100
				// thumbnail, and then recycled, since only the scaled copy is used after this.
				tmp=BitmapFactory.decodeFile(filepathpic);
				Bitmap scale = Bitmap.createScaledBitmap(tmp, 100, 100, true);

				tmp.recycle();
				Bitmap bb = compressBitmap(scale);
				msg.setThumbImage(bb);
				// The scaled copy is recycled only after setThumbImage has been handed the bitmap.
				scale.recycle();


				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Session scene, so the message goes to a chat rather than the timeline scene used
				// by shareToWeiXin1.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		}
	}


	/**
	 * 分享到QQ上
	 * @param filepathpic
	 */
	final void shareToQQ(String filepathpic,String targeturl){
		// The instance is stored in the static mTencent so onActivityResult can forward the SDK's
		// result to it.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		final Bundle params = new Bundle();
		params.putString("req_type", "MCQAROE4cRlcyqJF");
		params.putString("title", getResources().getString(R.string.app_name));
		params.putString("summary", getResources().getString(R.string.title_share));
		params.putString("targetUrl", targeturl);
		// The local path of the saved screenshot, which is the file written by
		// GetandSaveCurrentImage1.
		params.putString("imageLocalUrl", filepathpic);
		params.putString("appName",getResources().getString(R.string.app_name));
		// The result reaches BaseUiListener only after onActivityResult has passed it to mTencent.
		mTencent.shareToQQ((Activity) context, params,new BaseUiListener(this));
	}

	/**
	 * Turns the three SDK outcomes into long toasts saying the share was cancelled, succeeded or
	 * failed.
	 */
	class BaseUiListener implements IUiListener {
		final MasterDataActivity activity;

		BaseUiListener(MasterDataActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onCancel() {
			Toast.makeText(activity.context, "分享取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(activity.context, "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override

		public void onError(UiError e) {
			Toast.makeText(activity.context, "分享失败", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 获取当前屏幕的截图，含状态栏
	 *
	 * @param type
	 * @return
	 */
	private Bitmap GetandSaveCurrentImage(int type) {
		// 1.构建Bitmap
		Display display = getWindowManager().getDefaultDisplay();

		// Full display size in pixels; the type argument does not affect the capture.
		int w = display.getWidth();
		int h = display.getHeight();

		Bitmap Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );

		// 2.获取屏幕
		View decorview = this.getWindow().getDecorView();
		// getDrawingCache renders the decor view only while caching is on, so it is switched on
		// just before the read and off afterwards.
		decorview.setDrawingCacheEnabled(true);
		Bmp = decorview.getDrawingCache();

		decorview.setDrawingCacheEnabled(false);

		return Bmp;
	}

	/**
	 * Path of the last saved screenshot. It is written here before the upload starts and read by
	 * handler when the reply arrives, so the share always uses the most recent capture.
	 */
	String filepathStr;
	/**
	 * 获取当前屏幕的截图，含状态栏，保存后上传并分享
	 *
	 * @param type 分享类型
	 */
	private void GetandSaveCurrentImage1(int type) {
		// 1.构建Bitmap
		Display display = getWindowManager().getDefaultDisplay();

		int w = display.getWidth() / 2;
		int h = display.getHeight() / 2;

		Bitmap Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_4444 );

		// 2.获取屏幕
		View decorview = this.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		Bmp = decorview.getDrawingCache();


		// The file name is fixed, so each share overwrites the previous screenshot in the same
		// folder.
		String SavePath = getSDCardPath() + "/com/qiao/ya/img";
		FileOutputStream fos = null;
		// 3.保存Bitmap
		try {
			File path = new File(SavePath);
			filepathStr = SavePath+  "/data_1.png";
			File file = new File(filepathStr);
			// The folder is created before the file, because createNewFile fails when the parent
			// directory is missing.
			if (!path.exists())
			{
				path.mkdirs();
			}
			if (!file.exists())
			{
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			if (null != fos) {

				// PNG is lossless, so Bitmap.compress ignores the quality value of 10 here.
				Bmp.compress(Bitmap.CompressFormat.PNG,10
				, fos);
				fos.flush();
				fos.close();
				//压缩后的截图
				Bitmap  yasuohouDatapicBitmap = initHeader(filepathStr);
				String pictureStr =  bitmaptoString(yasuohouDatapicBitmap);
				decorview.setDrawingCacheEnabled(false);
				// Any earlier dialog is dismissed first, so at most one progress dialog stays on
				// screen.
				if (pd != null) {
					pd.dismiss();
				}
				pd = new MyProgressDialog(context);
				pd.show();
				// The upload runs off the main thread. Its result returns to the UI thread only
				// through handler.
				new Thread(new NetRunnable(MasterDataActivity.this,pictureStr,Bmp,type)).start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread. The dialog is dismissed before any share starts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (pd != null)
			{
				pd.dismiss();
			}
			switch (msg.what) {
				// Type 1 comes from the rlayout_weixinatom row and leads to shareToQQ with the
				// saved file and the reply's shareurl.
				case 1:
					//qq
					String json = msg.getData().getString("json");
					try {
						JSONObject jsonobject = new JSONObject(json);
						// A reply without shareurl throws JSONException, which is caught, so no
						// share happens and the dialog is already gone.
						String titleUrl = jsonobject.getString("shareurl");
						shareToQQ(filepathStr,titleUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Type 2 comes from the rlayout_weixin row and leads to a chat share through
				// shareToWeiXin.
				case 2:

					String json1 = msg.getData().getString("json");
					try {
						JSONObject jsonobject = new JSONObject(json1);
						String titleUrl = jsonobject.getString("shareurl");
						shareToWeiXin(filepathStr,titleUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		};
	};

	/**
	 * Posted to handler on each failed upload path, only to remove the progress dialog.
	 */
	Runnable UIRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (pd != null)
			{
				pd.dismiss();
			}
		}

	};

	/**
	 * Uploads the encoded screenshot on a background thread and reports back through handler.
	 */
	class NetRunnable implements Runnable
	{
		final MasterDataActivity activity;
		private String iconStr; //压缩后截图的十六进制字符串
		private Bitmap Bmp;
		private int type;

		public NetRunnable(MasterDataActivity activity,String iconStr,Bitmap Bmp,int type)
		{
			this.activity = activity;
			this.iconStr = iconStr;
			this.Bmp = Bmp;
			this.type = type;
		}

		@Override
		public void run()
		{
			// When nothing is stored, the defaults "did" and "uid" are sent as they are.
			String careedid = (String) SharedPreferencesUtil.getData(context, "careEdid", "did");
			// The share type is sent as a string, so type 2 is sent as "2".
			String json = WebServices.iconImage(
					(String) SharedPreferencesUtil.getData(context, "careuid", "uid"),
					careedid,iconStr,""+type,context);
			if (json != null)
			{
				try {
					JSONObject jsonobject = new JSONObject(json);
					int result = jsonobject.getInt("result");
					// Only result 1 carries the reply on to the share step, with type echoed back
					// as msg.what. Any other result, a null reply or one that fails to parse only
					// dismisses the dialog.
					if (result == 1) {
						android.os.Message msg1 = new android.os.Message();
						msg1.what = type;
						Bundle data1 = new Bundle();
						data1.putString("json", json);
						msg1.setData(data1);
						handler.sendMessage(msg1);
					} else {
						handler.post(UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.post(UIRunnable);
				}
			} else {
				handler.post(UIRunnable);
			}
		}

	};


	/**
	 * Returns tmp. When the file is absent, tmp is left unchanged and returned as is, which may be
	 * null.
	 */
	private Bitmap initHeader(String url) {

		File file = new File(url);
		if (file.exists()) {

			ImageDealUtil.addBitmapToCache(url);
			tmp = ImageDealUtil.getBitmapByPath(url);
		}
		return tmp;
	}

	/**
	 * 以JPEG质量30压缩到内存流，返回原图
	 * @param bitmap
	 * @return
	 */
	public Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
		return bitmap;
	}

	/**
	 * 指定最大数值
	 *
	 * @param bitmap
	 * @param maxSize
	 * @return
	 */
	public Bitmap compressBitmap(Bitmap bitmap, float maxSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
		while (baos.toByteArray().length > maxSize) {
			options -= 5;
			baos.reset();
			if (options <= 0) {
				break;
			}
			bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
		}
		return bitmap;
	}

	/**
	 * 注意Bitmap的大小
	 *
	 * @param bitmap
	 * @return
	 */
	public long getBitmapsize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	// 把bitmap转换成String
	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 20, bStream);
		byte[] bytes = bStream.toByteArray();
		string = bytesToHexString(bytes);
		return string;
	}

	/**
	 * 从字节数组到十六进制字符串转换
	 */
	public String bytesToHexString(byte[] src) {
		String stmp = "";
		StringBuilder sb = new StringBuilder("");
		// A null or empty array yields null, not an empty string.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int n = 0; n < src.length; n++) {
			// The mask makes the byte unsigned, so -1 becomes "ff" and not "ffffffff".
			stmp = Integer.toHexString(src[n] & 0xFF);
			// Single-digit values are padded so every byte gives two characters; 10 gives "a",
			// which is written as "0a".
			if (stmp.length() < 2) {
				sb.append(0);
			}
			sb.append(stmp);
		}
		return sb.toString();
	}

	// 获取SD卡的根目录
	private String getSDCardPath() {
		// Returns null when external storage is not mounted.
		String path = null;
		File sdDir = null;
		String sdcardExist = Environment.getExternalStorageState();
		if (sdcardExist.equals(Environment.MEDIA_MOUNTED)) {
			sdDir = Environment.getExternalStorageDirectory();
			path = sdDir.toString();
		}
		return path;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		// Each group of three ids (text, button and layout) acts the same, so the whole area of a
		// control responds.
		switch (arg0.getId()) {
		case R.id.textView_share:
		case R.id.button_share:
		case R.id.relativeLayout_share:
			showPopDesc(arg0);
			break;
		case R.id.textView_set:
		case R.id.button_set:
		case R.id.relativeLayout_set:
			Intent intent2 = new Intent();
			intent2.setClass(MasterDataActivity.this, SetActivity.class);
			startActivity(intent2);
			break;
		case R.id.textView_maibo:
			// Each tab checks currentIndex so tapping the shown tab again does nothing.
			if (currentIndex != 2) {
				line_lp = blue_line.getLayoutParams();
				// The underline is 6dp wider than the tab text and is shifted by the tab's left
				// edge minus the first tab's left edge. For example, if maibo sits at 0px and
				// yundong at 200px, the underline moves 200px.
				line_lp.width = DensityUtils.dp2px(context,6) +textView_maibo.getMeasuredWidth();
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(0);
				currentIndex = 2;
				changeFragment(new PulseFragment());
			}
			break;
		case R.id.textView_weizhi:
			// This tab opens GPSActivity with request 101 and does not change currentIndex; the
			// next tab is chosen in onActivityResult.
			if (currentIndex != 3) {

				Intent intent = new Intent();
				intent.setClass(MasterDataActivity.this, GPSActivity.class);
				startActivityForResult(intent, 101);
			}
			break;
		case R.id.textView_yundong:
			if (currentIndex != 4) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = DensityUtils.dp2px(context,6) +textView_yundong.getMeasuredWidth();
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_yundong.getLeft()
						- textView_maibo.getLeft());
				currentIndex = 4;
				changeFragment(new PassometerFragment());
			}
			break;
		case R.id.textView_jianceqingkuang:
			if (currentIndex != 5) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = DensityUtils.dp2px(context,6) +textView_jinqijianceqingkuang.getMeasuredWidth();
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_jinqijianceqingkuang
						.getLeft() - textView_maibo.getLeft());
				currentIndex = 5;
				changeFragment(new SugarCurrenrFragment());
			}
			break;
		case R.id.img_right:

			// The list is widened to the full screen width, and the normal title bar views are
			// hidden while it shows.
			testList.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) testList.getLayoutParams();
			lp.width = screen_WIDTH;
			testList.setLayoutParams(lp);
			textView_title_exit.setVisibility(View.GONE);
			textView_zhongbiao.setVisibility(View.GONE);
			relayout_title.setVisibility(View.GONE);

			break;
		case R.id.textView_title_exit:
		case R.id.relayout_title:
		case R.id.textView_zhongbiao:
			// Returns EXIT so the caller knows to close as well.
			setResult(EXIT, new Intent());
			finish();
			break;
		case R.id.textView_title_exit1:
		case R.id.relayout_title1:
			testList.setVisibility(View.GONE);
			textView_title_exit.setVisibility(View.VISIBLE);
			textView_zhongbiao.setVisibility(View.VISIBLE);
			relayout_title.setVisibility(View.VISIBLE);
			break;

		case R.id.txt_cancle:
			//取消
			if (pw != null) {
				pw.dismiss();
			}
			break;

		case R.id.rlayout_weixin:
			if (pw != null) {
				pw.dismiss();
			}

			// Without a stored uid the screenshot and upload are skipped.
			if (!TextUtils.isEmpty((String) SharedPreferencesUtil.getData(context, "careuid", ""))) {
				GetandSaveCurrentImage1(2);
			}

			break;
		case R.id.rlayout_weixinatom:
			if (pw != null) {
				pw.dismiss();
			}
			if (!TextUtils.isEmpty((String) SharedPreferencesUtil.getData(context, "careuid", ""))) {
				// Type 1 sends the later share to shareToQQ.
				GetandSaveCurrentImage1(1);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Each call replaces whatever fragment is in host_fragment under the same tag, so only one
	 * data fragment is attached at a time. The commit runs asynchronously.
	 */
	public void changeFragment(Fragment fragment) {
		fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.host_fragment, fragment, "fragment");
		fragmentTransaction.commit();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			// Forwarded first, whatever the request code, so a pending share result reaches
			// BaseUiListener.
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case 101:
			switch (resultCode) {
				case DATAPURSU:
					line_lp = blue_line.getLayoutParams();
					line_lp.width = DensityUtils.dp2px(context,6) + textView_maibo.getMeasuredWidth();
					blue_line.setLayoutParams(line_lp);
					// The offset is the same tab minus itself, which is 0, so the underline
					// returns to the first tab.
					blue_line.setTranslationX(textView_maibo.getLeft() - textView_maibo.getLeft());
					currentIndex = 2;
					changeFragment(new PulseFragment());
					break;

				case DATAYUNDONG:
					line_lp = blue_line.getLayoutParams();
					line_lp.width = DensityUtils.dp2px(context,6) + textView_yundong.getMeasuredWidth();
					blue_line.setLayoutParams(line_lp);
					blue_line.setTranslationX(textView_yundong.getLeft() - textView_maibo.getLeft());
					currentIndex = 4;
					changeFragment(new PassometerFragment());
					break;

				case CURRENTID:
					line_lp = blue_line.getLayoutParams();
					line_lp.width = DensityUtils.dp2px(context,6) + textView_jinqijianceqingkuang.getMeasuredWidth();
					blue_line.setLayoutParams(line_lp);
					blue_line.setTranslationX(textView_jinqijianceqingkuang.getLeft() - textView_maibo.getLeft());
					currentIndex = 5;
					changeFragment(new SugarCurrenrFragment());
					break;
				case ACTICITYFINISH:
					finish();
					break;
				// Starts the test screen with request 102 and finishes this activity at once.
				case BLOODPRESSURE:
					startActivityForResult(new Intent(context, BloodPressureActivity.class), 102);
					finish();
					break;
				case SUGAR:
					startActivityForResult(new Intent(context, SugarActivity.class), 102);
					finish();
					break;

					default:
						break;
			}
			break;
		case 102:

			// EXIT from request 102 is passed on to this activity's caller before finishing.
			switch (resultCode) {
			case EXIT:
				setResult(EXIT, new Intent());
				finish();
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	private void initData() {
		String[] stringArray = getResources().getStringArray(R.array.programming_checkItem);
		// Takes exactly the first four entries, so the string array must hold at least four items
		// or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 4; i++){
			listStr.add(stringArray[i]);
		}
		adapter = new AllServiceAdapter(MasterDataActivity.this, context,R.layout.test_item, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,int position, long id) {
				Intent intent = new Intent();
				// Row 0 only closes the list. Rows 1 to 3 open a test screen, which answers this
				// activity's caller in its place (so its EXIT still closes that caller), and finish
				// this activity right away.
				if (position == 0) {

					testList.setVisibility(View.GONE);
					textView_title_exit.setVisibility(View.VISIBLE);
					textView_zhongbiao.setVisibility(View.VISIBLE);
					relayout_title.setVisibility(View.VISIBLE);
				} else if (position == 1) {// 血压测试
					intent.setClass(context, BloodPressureActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					finish();
				} else if (position == 2) {// 血糖测试
					intent.setClass(context, SugarActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					finish();
				} else if (position == 3) {// 自助测试
					intent.setClass(context, SelfHelpTestActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					finish();
				}
			}
		});
	}

	/**
	 * Binds each string in objects1 to the test_content TextView of a recycled row.
	 */
	class AllServiceAdapter extends ArrayAdapter<String> {
		final MasterDataActivity activity;

		Context context;
		int resource;
		List<String> objects1;

		public AllServiceAdapter(MasterDataActivity activity, final Context context, final int resource, final List objects) {
			super(context, resource, objects);
			this.activity = activity;
			this.context = context;
			this.resource = resource;
			// A null list is replaced by an empty list, so getView never reads from null.
			this.objects1 = objects == null ? new ArrayList<String>() : objects;
		}

		@Override
		public View getView(final int position, View convertView,final ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is none to reuse, and caches its TextView in the tag
			// so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(resource, parent, false);
				holder = new ViewHolder(activity);
				holder.content = (TextView) convertView.findViewById(R.id.test_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.content.setText(objects1.get(position));
			return convertView;
		}
	}

	/**
	 * Holds the cached TextView for one list row.
	 */
	final class ViewHolder
	{
		public TextView content;
		final MasterDataActivity activity;

		ViewHolder(MasterDataActivity activity){
			this.activity = activity;
		}
	}

}
