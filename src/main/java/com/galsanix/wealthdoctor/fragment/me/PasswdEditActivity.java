/*
 * Checks three password fields on the UI thread, then calls WebServices.updatePassword on a worker
 * thread. Results come back through mToaskName in one of two ways. UIRunnable dismisses pd and
 * toasts. A message with what 1 does the same and also closes the activity.
 */
package com.galsanix.wealthdoctor.fragment.me;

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
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @categroy:修改密码 (from 1 = 自己的密码, from 2 = puid 对应的关爱的人的密码)
 */
public class PasswdEditActivity extends Activity implements OnClickListener {
	Context context;
	private TextView textView_title, textView_title_exit;
	private EditText passwdedit_et1, passwdedit_et2, passwdedit_et3;
	private Button submitBt;
	private int from;
	private String puid;
	String mToaskName;
	MyProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwdedit);
		context = this;
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent has no extras, so every caller must pass "from".
		from = bundle.getInt("from");
		// 修改自己的密码时 puid 为空
		puid = from == 2 ? bundle.getString("puid") : "";

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.title_modifypasswd);

		passwdedit_et1 = (EditText) findViewById(R.id.passwdedit_et1);
		passwdedit_et2 = (EditText) findViewById(R.id.passwdedit_et2);
		passwdedit_et3 = (EditText) findViewById(R.id.passwdedit_et3);
		submitBt = (Button) findViewById(R.id.submitBt);
		submitBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();
			break;
		case R.id.submitBt:
			// All three fields are trimmed, so surrounding spaces are never sent and a field of
			// only spaces counts as empty.
			String oldpwd = passwdedit_et1.getText().toString().trim();
			String newpwd = passwdedit_et2.getText().toString().trim();
			String newpwd2 = passwdedit_et3.getText().toString().trim();
			if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(newpwd2)) {
				mToaskName = getResources().getString(R.string.me_passwd_empty);
				// Validation errors reuse UIRunnable; this submit's dialog is not shown yet, so
				// only the toast matters.
				handler.post(UIRunnable);
				return;
			}
			// Only the two new fields are compared here; the old password is checked by the server
			// and comes back as code 3.
			if (!newpwd.equals(newpwd2)) {
				mToaskName = getResources().getString(R.string.me_passwd_notsame);
				handler.post(UIRunnable);
				return;
			}
			pd = new MyProgressDialog(context);
			pd.show();
			new Thread(new PasswdRunnable(oldpwd, newpwd)).start();
			break;
		}
	}

	class PasswdRunnable implements Runnable {
		private String oldpwd, newpwd;

		public PasswdRunnable(String oldpwd, String newpwd) {
			this.oldpwd = oldpwd;
			this.newpwd = newpwd;
		}

		@Override
		public void run() {
			String result = WebServices.updatePassword(context, puid, oldpwd, newpwd);
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("result");
					// Code 1 closes the screen through handler, 3 reports a wrong old password,
					// and any other code is a general failure.
					if (code == 1) {
						mToaskName = getResources().getString(R.string.me_passwd_success);
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} else if (code == 3) {
						mToaskName = getResources().getString(R.string.me_passwd_olderror);
						handler.post(UIRunnable);
					} else {
						mToaskName = getResources().getString(R.string.me_passwd_failed);
						handler.post(UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				mToaskName = getResources().getString(R.string.neterror);
				handler.post(UIRunnable);
			}
		}
	}

	/**
	 * Only what 1 acts: it hides the dialog, toasts the success text, then finishes the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	Runnable UIRunnable = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};
}
