/*
 * Lets the user edit a nickname and submit it to the server. The submit label rejects empty input,
 * shows MyProgressDialog and starts NickNameRunnable on a new thread. The worker sets mToaskName
 * from a string resource id through Constants.getResouceString, then takes one of two paths. On
 * success it sends message 1 to handler, which dismisses the dialog, shows a toast, returns the
 * new nickname with result code 100 and finishes. Otherwise it posts UIable, which only dismisses
 * the dialog and shows a toast, so the screen stays open for another try.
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
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @categroy:昵称
 */
public class UpdateNickNameActivity extends Activity implements OnClickListener {
	Context context;
	private TextView textView_title;
	private TextView textView_title_exit;
	private ImageView img_right;
	private TextView textView_right;
	String mNickname;
	String mToaskName;
	private EditText edit_nickname;
	MyProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatenickname_main);
		context = this;
		mNickname = getIntent().getStringExtra("nickname");
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.title);
		textView_title.setText(R.string.string_nickname_update);

		textView_right = (TextView) findViewById(R.id.textView_text);
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setOnClickListener(this);

		edit_nickname = (EditText) findViewById(R.id.edit_nickname);
		// Appending an empty string turns a missing "nickname" extra into the text "null" rather
		// than throwing.
		edit_nickname.setText(mNickname + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();
			break;
		case R.id.textView_text:
			mNickname = edit_nickname.getText().toString();
			// TextUtils.isEmpty rejects only zero-length input, so a nickname made of spaces is
			// still sent.
			if (TextUtils.isEmpty(mNickname)) {
				Toast.makeText(
						this,
						UpdateNickNameActivity.this.getResources().getString(R.string.string_nickname_error),
						Toast.LENGTH_SHORT).show();
				break;
			}
			pd = new MyProgressDialog(context);
			pd.show();
			// The runnable gets its own copy of the text at submit time; mNickname holds the same
			// value and is what the success path returns.
			new Thread(new NickNameRunnable(mNickname)).start();
			break;
		}
	}

	class NickNameRunnable implements Runnable {
		private String nickname;

		public NickNameRunnable(String nickname) {
			this.nickname = nickname;
		}

		@Override
		public void run() {
			String result = WebServices.updatepeopleNickname(context, nickname);
			// There are three outcomes. A null reply gives the network-error resource. A "result"
			// other than 1, or a missing or unparsable field, gives the failure resource. Only
			// result 1 gives the success resource and ends the screen.
			if (result != null) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					int code = json.getInt("result");
					if (code == 1) {
						mToaskName = Constants.getResouceString(UpdateNickNameActivity.this, R.string.toast_nickname_success);

						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);

					} else {
						mToaskName = Constants.getResouceString(UpdateNickNameActivity.this, R.string.toast_nickname_failed);
						handler.post(UIable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mToaskName = Constants.getResouceString(UpdateNickNameActivity.this, R.string.toast_nickname_failed);
					handler.post(UIable);
				}
			} else {
				mToaskName = Constants.getResouceString(UpdateNickNameActivity.this, R.string.toast_erro);
				handler.post(UIable);
			}
		}
	}

	/**
	 * Runs on the main thread because it is built with the activity. Only message 1 is handled,
	 * and any other value just falls through to the superclass.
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
				data.putExtra("nickname", mNickname);
				// Result code 100 with the "nickname" extra is what the caller reads; the exit
				// label finishes without setting a result.
				setResult(100, data);
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Failure path: the activity and its edited text stay in place, so submitting again creates a
	 * fresh dialog and a fresh thread.
	 */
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
