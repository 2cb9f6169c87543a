/*
 * Runs a phone-number sign-up screen. The code button asks the server for a verification code and
 * starts a 90-second countdown. The register button sends the phone, code and password, but only
 * while that countdown is still running. Each request runs on a new thread through NetRunnable,
 * which stores the message to show in toastFlagname and then posts UiRunnable or UiRunnable1 to
 * handler, or sends it message 2, so the dialog, toasts and button text change on the handler's
 * thread. pd is the progress dialog shown before each request and dismissed by whichever callback
 * ends it.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.frist.TestFragment;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DataDefine;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegiesterFragment extends Fragment implements View.OnClickListener {

	private TextView textView_title_exit;
	MainActivity mainActivity;
	private EditText edit_pwd;
	private EditText edit_confirmpwd;
	private Button bnt_next;
	private Button bnt_register;
	private TextView currentlogin;
	private View parentView;
	private EditText edit_yzm;
	// 网络请求时显示的加载框
	MyProgressDialog pd = null;
	/**
	 * Whole seconds left on the code countdown, written by MyCount.onTick; it starts at 0, so
	 * registering is refused until a code has been requested.
	 */
	long count = 0;

	public void initUI() {
		Txt_editphone = (EditText) parentView.findViewById(R.id.editphoneE);
		edit_pwd = (EditText) parentView.findViewById(R.id.edit_pwd);
		edit_yzm = (EditText) parentView.findViewById(R.id.edit_yzm);
		edit_confirmpwd = (EditText) parentView
				.findViewById(R.id.edit_confirmpwd);
		textView_title_exit = (TextView) parentView
				.findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		bnt_register = (Button) parentView.findViewById(R.id.bnt_register);
		bnt_register.setOnClickListener(this);
		currentlogin = (TextView) parentView.findViewById(R.id.currentlogin_Id);
		currentlogin.setOnClickListener(this);
		bnt_yzm = (Button) parentView.findViewById(R.id.bnt_yzm);
		bnt_yzm.setOnClickListener(this);
		// Ninety seconds counted down in one-second ticks; the same instance is restarted by every
		// code request.
		mCounttime = new MyCount(90 * 1000, 1000);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		parentView = inflater.inflate(R.layout.fragment_register, null);
		mainActivity = (MainActivity) getActivity();
		EntityUtil.flagname = "RegiesterFragment";
		initUI();
		return parentView;
	}

	public RegiesterFragment() {
	}

	private String codestr;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			// The exit label goes back to the login screen when the stored islogin flag is true,
			// otherwise to TestFragment; the flag defaults to false when unset.
			boolean islogin = (Boolean) SharedPreferencesUtil.getData(mainActivity, "islogin", false);
			if(islogin){
				mainActivity.changeFragment(new LoginFragment());
			}else{
				mainActivity.changeFragment(new TestFragment());
			}
			break;
		case R.id.bnt_register:
			String phoneStr = Txt_editphone.getText().toString();
			edityzmStr = edit_yzm.getText().toString();
			String pwdStr = edit_pwd.getText().toString();
			String pwdStr2 = edit_confirmpwd.getText().toString();
			if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(edityzmStr)
					&& !TextUtils.isEmpty(pwdStr2)
					&& !TextUtils.isEmpty(pwdStr)) {
				// When the two passwords differ or the phone is not 11 characters long, the click
				// shows nothing and sends nothing.
				if (pwdStr.equals(pwdStr2) && phoneStr.length() == 11) {
					// A code counts as expired once one second or less is left, e.g. count 1 from
					// the last tick or 0 before any request; the countdown is then reset and the
					// user is told to fetch a new code.
					if (count <= 1) {
						count = 0;
						if (mCounttime != null) {
							// Calling onFinish directly restores the button text through handler
							// and cancels the timer, the same as a natural finish.
							mCounttime.onFinish();
						}
						toastFlagname = mainActivity.getResources().getString(
								R.string.code_oldtime);
						Toast.makeText(mainActivity, toastFlagname,
								Toast.LENGTH_SHORT).show();
						return;
					}
					pd = new MyProgressDialog(mainActivity);
					pd.show();
					new Thread(new NetRunnable(phoneStr, edityzmStr, pwdStr2,
							2)).start();
				}
			} else {
				Toast.makeText(mainActivity, "输入框不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.currentlogin_Id:
			mainActivity.changeFragment(new LoginFragment());
			break;
		case R.id.bnt_yzm:
			String phonestr = Txt_editphone.getText().toString();
			if (!TextUtils.isEmpty(phonestr)) {
				if (phonestr.length() == 11) {
					// The countdown starts before the request is sent, so count becomes positive
					// as the first tick arrives, whatever the server answers.
					mCounttime.start();
					pd = new MyProgressDialog(mainActivity);
					pd.show();
					new Thread(new NetRunnable(phonestr, 1)).start();
				} else {
					toastFlagname = mainActivity.getResources().getString(
							R.string.phone_error);
					Toast.makeText(mainActivity, toastFlagname,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mainActivity, Constants.getResouceString(mainActivity, R.string.loginphone),
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * Phone field and code button, read by the background request and by the posted runnables.
	 */
	EditText Txt_editphone;
	Button bnt_yzm;
	private String edityzmStr;

	MyCount mCounttime;

	// 验证码倒计时
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Posting to handler keeps the text reset on the handler's thread even when onFinish
			// is called from NetRunnable's worker thread.
			handler.post(ui);
			mCounttime.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, e.g. 45300 ms left gives count 45 and the label
			// "45s".
			count = millisUntilFinished / 1000;
			bnt_yzm.setText(count + "s");
		}

	}

	Runnable ui = new Runnable() {
		@Override
		public void run() {
			bnt_yzm.setText("点击获取");
		}
	};

	/**
	 * The two-argument constructor with type 1 requests a code; any other type registers with the
	 * stored phone, code and password.
	 */
	class NetRunnable implements Runnable {
		private String phoneStr;
		private int type;
		private String codeStr1;
		private String pwdStr;
		

		public NetRunnable(String phoneStr, int type) {
			this.phoneStr = phoneStr;
			this.type = type;
		}

		public NetRunnable(String phoneStr, String codeStr1, String pwdStr,
				int type) {
			this.phoneStr = phoneStr;
			this.codeStr1 = codeStr1;
			this.pwdStr = pwdStr;
			this.type = type;
		}

		@Override
		public void run() {
			if (type == 1) {
				String data = WebServices.addCode(phoneStr, mainActivity);
				if (data != null) {
					try {
						JSONObject jo = new JSONObject(data);
						int result = jo.getInt("result");
						// A result of 1 means the code was sent; any other value or unparsable
						// JSON is shown as a network error, and a null response as a data error.
						if (result == 1) {
							toastFlagname = Constants.getResouceString(mainActivity, R.string.code_sucess);
							handler.post(UiRunnable);
						} 
						else {
							toastFlagname = Constants.getResouceString(mainActivity, R.string.net_error);
							handler.post(UiRunnable);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toastFlagname = Constants.getResouceString(mainActivity, R.string.net_error);
						handler.post(UiRunnable);
					}

				} else {
					toastFlagname = Constants.getResouceString(mainActivity, R.string.error_data);;
					handler.post(UiRunnable);
				}
			} else {
				String data = WebServices.register(phoneStr, pwdStr, codeStr1, mainActivity);			
				if (data != null) {
					try {
						JSONObject jo = new JSONObject(data);
						int result = jo.getInt("result");
						if (result == 1) {
							// Stops the countdown so the code button shows its idle text again.
							mCounttime.onFinish();
							String acoid = new JSONObject(data).getString("accountid");
							Date date = new Date();
							// The account key is the MD5 of the account id joined to today's date
							// in shortFormatter's format, so its value changes when the date does.
							String mdStr = CommonUtil.md5(acoid+DataDefine.shortFormatter.format(date));
							SharedPreferencesUtil.saveData(mainActivity, EntityUtil.AccountKEY, mdStr);
							SharedPreferencesUtil.saveData(mainActivity, EntityUtil.AccountID, acoid);
							Message msg = new Message();
							msg.what = 2;
							// Message 2 moves the success work (saving login state and switching
							// screens) onto the handler's thread.
							handler.sendMessage(msg);
						} else if (result == 4) {
							toastFlagname = Constants.getResouceString(mainActivity, R.string.registered);
							handler.post(UiRunnable1);
						} else if (result == 5) {
							toastFlagname = Constants.getResouceString(mainActivity, R.string.code_error);
							handler.post(UiRunnable1);
						}else {
							toastFlagname = Constants.getResouceString(mainActivity, R.string.net_error);
							handler.post(UiRunnable1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toastFlagname = Constants.getResouceString(mainActivity, R.string.net_error);
						handler.post(UiRunnable1);
					}

				} else {
					// A null register response uses UiRunnable, so unlike the other register
					// failures the code button keeps its countdown text.
					toastFlagname = Constants.getResouceString(mainActivity, R.string.error_data);
					handler.post(UiRunnable);
				}
			}
		}
	}

	/**
	 * Message text written by the worker thread just before it posts a runnable that reads it.
	 */
	String toastFlagname;

	/**
	 * The handler is created with the fragment and uses that thread's looper, so every runnable
	 * posted here that touches views relies on the fragment being built on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				if (pd != null)
					pd.dismiss();
				//保存数据 
				SharedPreferencesUtil.saveData(mainActivity, "islogin", true);
				SharedPreferencesUtil.saveData(mainActivity, "loginname", Txt_editphone.getText().toString());
				SharedPreferencesUtil.saveData(mainActivity, "isremember", false);
				SharedPreferencesUtil.saveData(mainActivity, "iszidongdenglu", false);
				SharedPreferencesUtil.saveData(mainActivity, "loginmima", "");
				mainActivity.changeFragment(new AdsFragment());
			}
			super.handleMessage(msg);
		}
	};

	Runnable UiRunnable = new Runnable() {
		@Override
		public void run() {
			if (pd != null)
				pd.dismiss();
			Toast.makeText(mainActivity, toastFlagname, Toast.LENGTH_SHORT)
					.show();
		}
	};
	/**
	 * Same as UiRunnable, but it also puts the idle text back on the code button after a failed
	 * registration.
	 */
	Runnable UiRunnable1 = new Runnable() {
		@Override
		public void run() {
			bnt_yzm.setText("点击获取");
			if (pd != null)
				pd.dismiss();
			Toast.makeText(mainActivity, toastFlagname, Toast.LENGTH_SHORT)
					.show();
		}
	};

}
