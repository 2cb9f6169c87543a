/*
 * Lets the user edit a phone number and submit it to the server. The submit label checks the
 * field, shows a progress dialog and runs PhoneRunnable on a new thread. The worker puts a message
 * in mToaskName and hands off to the main thread in one of two ways. On success it sends a message
 * to handler, which returns the number to the caller with result code 100 and closes. On any
 * failure it posts UIable, which only dismisses the dialog and shows the message.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @categroy:手机号
 */
public class UdpatePhoneActivity extends Activity implements OnClickListener {
	Context context;
	private TextView textView_title;
	private TextView textView_title_exit;
	private ImageView img_right;
	private TextView textView_right;
	/**
	 * Starts as the "phone" extra and is replaced with the edited text on submit; the success path
	 * sends this field back to the caller.
	 */
	String mPhone;
	/**
	 * Written on the worker thread just before the hand-off, then read on the main thread by
	 * handler or UIable to build the toast.
	 */
	String mToaskName;
	private EditText edit_nickname;
	MyProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatephone_main);
		context = this;
		mPhone = getIntent().getStringExtra("phone");
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.title);
		textView_title.setText(R.string.string_phone_update);

		textView_right = (TextView) findViewById(R.id.textView_text);
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setOnClickListener(this);

		edit_nickname = (EditText) findViewById(R.id.edit_nickname);

		// Shows the number without its first three characters, so the extra must be non-null and
		// at least three characters long; for example "ABC123" appears as "123".
		edit_nickname.setText(mPhone.substring(3));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();
			break;
		case R.id.textView_text:
			mPhone = edit_nickname.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				Toast.makeText(
						this,
						"手机号不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			pd = new MyProgressDialog(context);
			pd.show();
			// The network call runs off the main thread, and the dialog stays up until handler or
			// UIable dismisses it.
			new Thread(new PhoneRunnable(mPhone)).start();
			break;
		}
	}

	class PhoneRunnable implements Runnable {
		private String phone;

		public PhoneRunnable(String phone) {
			this.phone = phone;
		}

		@Override
		public void run() {
			String result = WebServices.updatepeoplePhone(context, phone);
			// A null reply counts as a network failure. A reply whose "result" is not 1, or that
			// fails to parse or lacks an integer "result", counts as a request failure.
			if (result != null) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					int code = json.getInt("result");
					if (code == 1) {
						mToaskName = "修改手机号码成功";

						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);

					} else {
						mToaskName = "请求失败";
						handler.post(UIable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mToaskName = "请求失败";
					handler.post(UIable);
				}
			} else {
				mToaskName = "网络异常";
				handler.post(UIable);
			}
		}
	}
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so its messages and posted runnables run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				data.putExtra("phone", mPhone);
				// The caller receives result code 100 with the "phone" extra; leaving through the
				// exit label sets no result.
				setResult(100, data);
				finish();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	Runnable UIable = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};

}
