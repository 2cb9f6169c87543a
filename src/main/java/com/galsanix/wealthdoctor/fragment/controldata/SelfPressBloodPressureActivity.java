/*
 * Form screen that uploads four blood-pressure values (high, low, pulse, time) read from four text
 * fields. On submit, all four must be non-empty and a "careuid" must be stored. Then a progress
 * dialog opens and a worker thread calls pressBloodPressure with the stored device and user ids. A
 * JSON "result" of 1 sends message 1 to handler, which dismisses the dialog, shows success and
 * finishes. Any other outcome posts UIRunnable, which shows a failure toast and leaves the form
 * open. mToaskName carries the toast text from either thread to the main thread.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压数据输入
 *
 */
public class SelfPressBloodPressureActivity extends Activity implements OnClickListener{

	private String puid;
	/**
	 * Set to this activity in onCreate; used for dialogs, toasts and preferences, including from
	 * the worker thread.
	 */
	Context context;
	/**
	 * 顶部详情按钮
	 */
	private TextView img_right;
	
	/**
	 * 数据
	 */
	private EditText passwdedit_et1;
	/**
	 * passwdedit_et1 to et4 are read in that order as high, low, pulse and time on submit.
	 */
	private EditText passwdedit_et2;
	private EditText passwdedit_et3;
	private EditText passwdedit_et4;
	
	// 提交
	private Button submitBt;
	
	/**
	 * 顶部医生名
	 */
	private TextView textView_title;
	
	/**
	 * Text of the next toast; the worker thread writes it just before posting to handler.
	 */
	String mToaskName;
	private LinearLayout relayout_title;
	/**
	 * 返回按钮
	 */
	private TextView textView_title_exit;

	/**
	 * 中标
	 */
	private TextView textView_zhongbiao;

	/**
	 * 主要数据展示的标题
	 */
	private ImageView tiitleimg;
	
	private int from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses R.layout.activity_doctor_cheifcomplaint, so every id looked up below must exist in
		// that layout.
		setContentView(R.layout.activity_doctor_cheifcomplaint);
		context = this;
		
		// 返回
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);

		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.txtTJFW));

		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);

		img_right = (TextView) findViewById(R.id.img_right);
		// The details button has no role here, so it is hidden and gets no listener.
		img_right.setVisibility(View.GONE);

		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("数据输入");

		tiitleimg = (ImageView) findViewById(R.id.tiitleimg);
		tiitleimg.setBackgroundResource(R.drawable.selfcheck);
		
		passwdedit_et1 = (EditText) findViewById(R.id.passwdedit_et1);
		passwdedit_et2 = (EditText) findViewById(R.id.passwdedit_et2);
		
		passwdedit_et3 = (EditText) findViewById(R.id.passwdedit_et3);
		passwdedit_et4 = (EditText) findViewById(R.id.passwdedit_et4);
		submitBt = (Button) findViewById(R.id.submitBt);
		submitBt.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relayout_title:
		case R.id.textView_title_exit:
		case R.id.textView_zhongbiao:
			// Closes without setting a result.
			finish();
			break;
		case R.id.submitBt:
			// Values are trimmed, so a field holding only spaces counts as empty.
			final String high = passwdedit_et1.getText().toString().trim();
			final String low = passwdedit_et2.getText().toString().trim();
			final String pulse = passwdedit_et3.getText().toString().trim();
			final String time = passwdedit_et4.getText().toString().trim();
			if (TextUtils.isEmpty(high)
					|| TextUtils.isEmpty(low)
					|| TextUtils.isEmpty(pulse)
					|| TextUtils.isEmpty(time)) {
				mToaskName = getResources().getString(R.string.inputCompleteAllData);
				// pd may still be null here; UIRunnable checks for that before dismissing.
				handler.post(UIRunnable);
			} else {
				// With no stored careuid the tap does nothing: no toast and no upload.
				if (!TextUtils.isEmpty((String) SharedPreferencesUtil.getData(context,"careuid", ""))) {
					
					// A new dialog is made on each submit; both handler and UIRunnable dismiss it
					// through this field.
					pd = new MyProgressDialog(context);
					pd.show();
					new Thread(new PressBloodPressureRunnable(high, low, pulse, time))
							.start();
				}
			}
			break;
		}
	}

	/**
	 * Shared between onClick, handler and UIRunnable; it stays null until the first valid submit.
	 */
	MyProgressDialog pd = null;
	/**
	 * Created while the activity is built on the main thread, so messages and posted runnables run
	 * there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the success path sends what 1, so this screen finishes only after a successful
			// upload.
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	Runnable UIRunnable = new Runnable() {

		@Override
		public void run() {
			// Dismisses without finishing, so the user can correct the input and submit again.
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};

	/** 设备id的存储键：自助体检设备 */
	String getDidKey() {
		// Preference key under which the device id is stored.
		return "careZdid";
	}

	/** 上传血压数据（自助体检设备） */
	String pressBloodPressure(String did, String uid, String v1, String v2, String v3, String v4, Context c) {
		// Passes all arguments straight to WebServices.pressBloodPressure1 and returns its raw
		// response.
		return WebServices.pressBloodPressure1(did, uid, v1, v2, v3, v4, c);
	}

	/**
	 * 提交血压数据的线程
	 * 
	 */
	class PressBloodPressureRunnable implements Runnable {
		
		private String high;
		private String low;
		private String pulse;
		private String time;
		
		public PressBloodPressureRunnable(String high, String low, String pulse, String time) {
			super();
			this.high = high;
			this.low = low;
			this.pulse = pulse;
			this.time = time;
		}

		@Override
		public void run() {
			
			// The defaults "did" and "uid" apply only when a key is missing; onClick already
			// checked that careuid is not empty.
			String response = pressBloodPressure(
						(String) SharedPreferencesUtil.getData(context,getDidKey(), "did"),//设备id
						(String) SharedPreferencesUtil.getData(context,"careuid", "uid"),//用户id
						high, low, pulse, time, context);
			// A null response is reported as a failed link to the server, not as a data failure.
			if (response != null) {
				try {
					JSONObject obj = new JSONObject(response);
					// getInt throws JSONException if "result" is missing or not a number, and the
					// catch below reports that as a failure.
					int result = obj.getInt("result");// 1成功
					switch (result) {
					case 1:
						mToaskName = getResources().getString(R.string.dataExretSuccess);
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					default:
						mToaskName = getResources().getString(R.string.dataExretFail);
						handler.post(UIRunnable);
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					mToaskName = getResources().getString(R.string.dataExretFail);
					handler.post(UIRunnable);
				}

			} else {
				mToaskName = getResources().getString(R.string.linkServerFail);
				handler.post(UIRunnable);
			}
		}
	}
}
