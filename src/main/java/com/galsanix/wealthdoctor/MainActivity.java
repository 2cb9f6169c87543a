/*
 * Hosts the app's screens as fragments in one container with a four-tab bottom bar, and checks for
 * app updates at start-up. onCreate builds the views, starts a background update check and
 * SalarmServer, and then shows TestFragment or LoginFragment depending on the stored "islogin"
 * flag. Tab clicks and the back key both route through changeFragment, which also decides whether
 * the bottom bar is shown. The back key chooses its action from EntityUtil.flagname. The update
 * check runs on a worker thread whose reply reaches the main thread through handler, which may
 * open one of two upgrade dialogs that start UpdateService; SalarmServer is stopped again in
 * onDestroy.
 */
package com.galsanix.wealthdoctor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.dialog.ShowDailog;
import com.galsanix.wealthdoctor.fragment.care.CareFragment;
import com.galsanix.wealthdoctor.fragment.frist.TestFragment;
import com.galsanix.wealthdoctor.fragment.frist.UserNameFragment;
import com.galsanix.wealthdoctor.fragment.login.LoginFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.fragment.me.MineFragment;
import com.galsanix.wealthdoctor.net.UpdateService;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.service.SalarmServer;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private android.support.v4.app.FragmentTransaction fragmentTransaction;
	private RelativeLayout relativeLayout1,relativeLayout2,relativeLayout2_care,relativeLayout3,relativeLayout4,relativeLayout4_me;
	private RelativeLayout relativeLayout_bottom;
	private RelativeLayout fragmentre;
	public TextView textView1,textView2,textView3,textView4;
	public Button imageView1,imageView2,imageView3,imageView4;
	private Button confirmbutton;
	private Button canclebutton;
	private TextView txt_updatedesc;
	/**
	 * The exit-confirmation popup from showPopDesc; null before the first one is shown and after
	 * onPause. Its buttons are handled in onClick, and an upgrade dialog closes it before
	 * appearing.
	 */
	PopupWindow pw;

	/**
	 * Receives what == 1 from UpdateAppRunnable. The bundle holds the raw server JSON
	 * under "json".
	 */
	Handler handler = new Handler() {
		// Runs on the main thread, since the handler is created in a field initializer while the
		// activity is constructed there, so it may touch views and open dialogs.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String json = msg.getData().getString("json");
				try {
					// Each key is read from a fresh parse of the same string; a missing key throws
					// JSONException and the whole reply is dropped.
					String ver = new JSONObject(json).getString("ver");
					String verupdateurl = new JSONObject(json).getString("verupdateurl");
					// Both "ver" and the installed versionName are read as decimals; one that is not
					// (or a missing installed one) counts as no update. Example: installed 2.0, server
					// 2.5 gives 0.5, so the optional dialog appears; server 3.0 gives 1.0, so the dialog
					// without a cancel button appears; a gap of 0 or less shows nothing.
					if (Double.parseDouble(ver) - Double.parseDouble(getVersion()) < 1&&Double.parseDouble(ver) - Double.parseDouble(getVersion())>0) {
						if (pw != null) {
							pw.dismiss();
						}
						showPopUpdateAppDesc(ver,verupdateurl);
					}else if (Double.parseDouble(ver) - Double.parseDouble(getVersion()) >= 1) {
						if (pw != null) {
							pw.dismiss();
						}
						showPopUpdateAppDesc1(ver,verupdateurl);
					}
				} catch (JSONException | NumberFormatException | NullPointerException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	public TextView getTextView4() {
		return textView4;
	}

	public TextView getTextView3() {
		return textView3;
	}

	public TextView getTextView2() {
		return textView2;
	}

	public TextView getTextView1() {
		return textView1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initUI();
		autoUpdateApp();
		initService();
		// Not logged in shows TestFragment; logged in shows LoginFragment.
		if(!(Boolean) SharedPreferencesUtil.getData(this, "islogin",false)){
			if (savedInstanceState == null) {
				changeFragment(new TestFragment());
			}
		}else{
			if (savedInstanceState == null) {
				changeFragment(new LoginFragment());
			}
		}

	}
	//开启后台服务
	public void initService() {
		// Paired with the stopService call in onDestroy.
		Intent intent=new Intent();
		intent.setClass(this,SalarmServer.class);
		startService(intent);
	}
	/**
	 * Returns the installed versionName, or null if the package lookup throws; the update handler
	 * then treats null as no update through its caught NullPointerException.
	 */
	public String getVersion() {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String version = packInfo.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void autoUpdateApp() {
		// Each call starts a new thread; any reply arrives as message 1 on handler.
		new Thread(new UpdateAppRunnable(this)).start();
	}

	public void initUI() {
		relativeLayout_bottom = (RelativeLayout) findViewById(R.id.realativeLayout_bottom);
		relativeLayout4=(RelativeLayout) findViewById(R.id.realativeLayout4);
		relativeLayout4.setOnClickListener(this);
		relativeLayout4_me=(RelativeLayout) findViewById(R.id.realativeLayout4_me);
		imageView4 = (Button) findViewById(R.id.imageview4);
		imageView4.setOnClickListener(this);
		textView4 = (TextView) findViewById(R.id.textview4);
		textView4.setOnClickListener(this);
		relativeLayout4_me.setOnClickListener(this);
		
		relativeLayout3=(RelativeLayout) findViewById(R.id.realativeLayout3);
		relativeLayout3.setOnClickListener(this);
		imageView3 = (Button) findViewById(R.id.imageview3);
		imageView3.setOnClickListener(this);
		textView3 = (TextView) findViewById(R.id.textview3);
		textView3.setOnClickListener(this);
		
		relativeLayout2 = (RelativeLayout) findViewById(R.id.realativeLayout2);
		relativeLayout2_care= (RelativeLayout) findViewById(R.id.realativeLayout2_care);
		imageView2 = (Button) findViewById(R.id.imageview2);
		textView2 = (TextView) findViewById(R.id.textview2);
		relativeLayout2.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		textView2.setOnClickListener(this);
		relativeLayout2_care.setOnClickListener(this);
		
		relativeLayout1 = (RelativeLayout) findViewById(R.id.realativeLayout1);
		imageView1 = (Button) findViewById(R.id.imageview1);
		textView1 = (TextView) findViewById(R.id.textview1);
		relativeLayout1.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		textView1.setOnClickListener(this);
		fragmentre = (RelativeLayout) findViewById(R.id.realativeLayout5);
	}

	/**
	 * Replaces whatever is in R.id.container, always under the tag "fragment". The bottom bar is
	 * shown only for MainFragment, MineFragment and CareFragment and hidden for any other screen,
	 * such as TestFragment or LoginFragment.
	 */
	public void changeFragment(Fragment targetFragment) {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.container, targetFragment, "fragment");
		// A server reply may switch the screen after the app went to the background.
		fragmentTransaction.commitAllowingStateLoss();
		if (targetFragment instanceof MainFragment||targetFragment instanceof MineFragment||targetFragment instanceof CareFragment) {
			relativeLayout_bottom.setVisibility(View.VISIBLE);
		}else{
			relativeLayout_bottom.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// Several clickable views map to each tab's case. The isSelected check on that tab's
		// button keeps a second tap on the current tab from rebuilding its fragment; the chosen
		// tab gets the selected state and the "kind" text color while the other tabs are reset.
		switch (v.getId()) {
		case R.id.realativeLayout4:
		case R.id.realativeLayout4_me:
		case R.id.imageview4:
		case R.id.textview4:
			if (!imageView4.isSelected()) {
				imageView4.setSelected(true);
				imageView3.setSelected(false);
				imageView2.setSelected(false);
				imageView1.setSelected(false);
				textView4.setTextColor(getResources().getColor(R.color.text_color_kind));
				textView3.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView2.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView1.setTextColor(getResources().getColor(R.color.text_color_normal));
				changeFragment(new MineFragment());
			}
			break;
		
		case R.id.realativeLayout3:
		case R.id.imageview3:
		case R.id.textview3:
			if (!imageView3.isSelected()) {
				imageView3.setSelected(true);
				imageView4.setSelected(false);
				imageView2.setSelected(false);
				imageView1.setSelected(false);
				textView1.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView2.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView4.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView3.setTextColor(getResources().getColor(R.color.text_color_kind));
				changeFragment(new UserNameFragment());
			}
			break;
		case R.id.realativeLayout2:
		case R.id.realativeLayout2_care:
		case R.id.imageview2:
		case R.id.textview2:
			if (!imageView2.isSelected()) {
				imageView2.setSelected(true);
				imageView4.setSelected(false);
				imageView3.setSelected(false);
				imageView1.setSelected(false);
				textView4.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView3.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView1.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView2.setTextColor(getResources().getColor(R.color.text_color_kind));
				changeFragment(new CareFragment());
			}
			break;

		// Like tab 3, this tab opens a UserNameFragment, but marks tab 1 as selected.
		case R.id.realativeLayout1:
		case R.id.imageview1:
		case R.id.textview1:
			if (!imageView1.isSelected()) {
				imageView1.setSelected(true);
				imageView4.setSelected(false);
				imageView3.setSelected(false);
				imageView2.setSelected(false);
				
				textView4.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView3.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView2.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView1.setTextColor(getResources().getColor(R.color.text_color_kind));
				changeFragment(new UserNameFragment());
			}
			break;
		// The confirm and cancel buttons belong to the exit popup built in showPopDesc, which
		// registers this activity as their listener.
		case R.id.confirmlayout_btn:// 确认退出
			finish();

			break;
		case R.id.cancellayout_btn:// 取消退出
			if (pw != null) {
				pw.dismiss();
			}
			break;
		}
	}
	public RelativeLayout getRelativeLayout4() {
		return relativeLayout4;
	}

	public void setRelativeLayout4(RelativeLayout relativeLayout4) {
		this.relativeLayout4 = relativeLayout4;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed and returns true. From MineFragment or CareFragment it
		// clears all tab highlights and returns to MainFragment. From MainFragment, or from
		// TestFragment while logged in, it shows the exit popup. From RegiesterFragment it goes to
		// TestFragment or LoginFragment depending on "islogin". In every remaining case the
		// activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (EntityUtil.flagname.equals("MineFragment")||EntityUtil.flagname.equals("CareFragment")
					) {
				imageView1.setSelected(false);
				imageView4.setSelected(false);
				imageView3.setSelected(false);
				imageView2.setSelected(false);
				textView4.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView3.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView2.setTextColor(getResources().getColor(R.color.text_color_normal));
				textView1.setTextColor(getResources().getColor(R.color.text_color_normal));
				changeFragment(new MainFragment());
			}else if(EntityUtil.flagname.equals("TestFragment")){
				if(!(Boolean) SharedPreferencesUtil.getData(this, "islogin",false)){
					finish();
				}else{
					showPopDesc(fragmentre);
				}
			}else if(EntityUtil.flagname.equals("RegiesterFragment")){
				if(!(Boolean) SharedPreferencesUtil.getData(this, "islogin",false)){
					changeFragment(new TestFragment());
				}else{
					changeFragment(new LoginFragment());
				}
			}else if(EntityUtil.flagname.equals("LoginFragment")){
				finish();
			}else if(EntityUtil.flagname.equals("MainFragment")){
				showPopDesc(fragmentre);
			}else{
				finish();
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds a new popup from R.layout.ad on each call and stores it in pw, replacing any earlier
	 * reference. It covers the full screen using sizes from ScreenUtils, takes focus and sits on a
	 * translucent black background; view serves only as the anchor for showAtLocation.
	 */
	public void showPopDesc(View view) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupWindow = inflater.inflate(R.layout.ad, null);
		
		canclebutton=(Button) popupWindow.findViewById(R.id.cancellayout_btn);
		canclebutton.setOnClickListener(this);
		confirmbutton=(Button) popupWindow.findViewById(R.id.confirmlayout_btn);
		confirmbutton.setOnClickListener(this);
		
		pw = new PopupWindow(popupWindow, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);

		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.translucent_black));
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closing and clearing pw here means the popup never outlives the visible activity, and
		// the later null checks in onClick and handler find nothing to dismiss.
		if(pw!=null){
			pw.dismiss();
			pw=null;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 22 sends EntityUtil.CameraAction with from=1, the
		// same broadcast UploadImageRunnable sends.
		if (resultCode == RESULT_OK && requestCode==MineFragment.CameraREQUESTCODE) {
			Intent intent = new Intent(EntityUtil.CameraAction);
			Bundle bundle = new Bundle();
			bundle.putInt("from",1);
			intent.putExtras(bundle);
			sendBroadcast(intent);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent=new Intent();
		intent.setClass(this,SalarmServer.class);
		stopService(intent);
	}
	 /**
	  * Optional upgrade dialog, used when the server is ahead by less than one whole version.
	  * Confirming with a non-empty url sets Constants.isDownload to "down" and starts
	  * UpdateService with the url, id 1 and a file name taken from the url. With an empty url,
	  * confirming only closes the dialog, and so does cancel.
	  */
	 public void showPopUpdateAppDesc(final String version,final String url) {
		 String message = "app新版本" + version + "，请升级";
		 String title = "";
		 ShowDailog.Builder builder = new ShowDailog.Builder(MainActivity.this);
		 builder.setMessage(message);
		 builder.setTitle(title);
		 builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
				 if (!TextUtils.isEmpty(url)) {
					 Constants.isDownload = "down";
					 Intent intent = new Intent();
					 intent.putExtra("url", url);
					 intent.putExtra("id", 1);
					 intent.putExtra("name", getProjectName(url));
					 intent.setClass(MainActivity.this, UpdateService.class);
					 startService(intent);

				 }
			 }
		 });
		 builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			 }
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
	 /**
	  * Same as showPopUpdateAppDesc but with only the confirm button; used when the server version
	  * is at least one whole version ahead.
	  */
	 public void showPopUpdateAppDesc1(final String version,final String url) {
		 String message = "app新版本" + version + "，请升级";
		 String title = "";
		 ShowDailog.Builder builder = new ShowDailog.Builder(MainActivity.this);
		 builder.setMessage(message);
		 builder.setTitle(title);
		 
		 builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
				 if (!TextUtils.isEmpty(url)) {
					 Constants.isDownload = "down";
					 Intent intent = new Intent();
					 intent.putExtra("url", url);
					 intent.putExtra("id", 1);
					 intent.putExtra("name", getProjectName(url));
					 intent.setClass(MainActivity.this, UpdateService.class);
					 startService(intent);
					 
				 }
			 }
		 });
		 Dialog dialog = builder.create();
		 dialog.show();
	 }
	 /**
	  * Scans every running service, with Integer.MAX_VALUE lifting the count limit, for
	  * UpdateService by its fully qualified class name.
	  */
	 private boolean isServiceRunning() {
		 ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		 for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			 if ("com.galsanix.wealthdoctor.net.UpdateService".equals(service.service.getClassName())) {
				 return true;
			 }
		 }
		 return false;
	 }
	 /**
	  * Takes the text after the last '/' up to the first ".apk"; for example, "files/doctor.apk"
	  * gives "doctor". If that last part has no ".apk", indexOf returns -1 and substring throws
	  * StringIndexOutOfBoundsException.
	  */
	 final String getProjectName(String url) {
		 String[] array = url.split("/");
		 String name = array[array.length - 1];
		 name = name.substring(0, name.indexOf(".apk"));
		 return name;
	 }

	/**
	 * Runs the update request off the main thread by calling WebServices.updateApp with "1". A
	 * null reply sends nothing, so no dialog appears; any other reply goes to handler as message 1
	 * with the JSON under "json".
	 */
	static class UpdateAppRunnable implements Runnable {
		final MainActivity activity;
	
		UpdateAppRunnable(MainActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void run() {
			String json = WebServices.updateApp(activity, "1");
			if (json != null) {
				Message message = new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("json", json);
				message.setData(bundle);
				activity.handler.sendMessage(message);
			}
		}
	}

	/**
	 * Uploads imagestr and, when the reply's "reslut" field is 1, sends the same CameraAction
	 * broadcast with from=1 as onActivityResult. A null reply or a JSONException sends nothing.
	 */
	static class UploadImageRunnable implements Runnable{
		final MainActivity activity;
		private String imagestr;
		public UploadImageRunnable(MainActivity activity, String imagestr){
			this.activity = activity;
			this.imagestr= imagestr;
		}
	
		public void run() {
			String json = WebServices.uploaduserimage(activity, imagestr);
			if(json != null){
				try {
					JSONObject jsonObject = new JSONObject(json);
					if(jsonObject.getInt("reslut")==1){
						Intent intent = new Intent(EntityUtil.CameraAction);
						Bundle bundle = new Bundle();
						bundle.putInt("from",1);
						intent.putExtras(bundle);
						activity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
