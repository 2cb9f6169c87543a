/*
 * Collects a blood-sugar reading from four text fields, checks it, and submits it to a web service
 * on a background thread. The result comes back to the UI thread through the activity's Handler.
 * Before reporting, the worker writes the message text into the shared mToaskName field. A result
 * code of 1 shows a toast and closes the screen. Every other outcome posts UIRunnable, which shows
 * the message and leaves the form open.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

public class SelfPressSugarActivity extends Activity implements View.OnClickListener {
	/**
	 * Text for the next toast. It is set just before UIRunnable is posted or message 1 is sent,
	 * and read on the main thread when that runs.
	 */
	String mToaskName;

	private TextView textView_title_exit;
	private TextView textView_zhongbiao;
	private LinearLayout relayout_title;
	private ImageView tiitleimg;
	private TextView textView_title;
	private TextView img_right;

	private EditText passwdedit_et1;
	private EditText passwdedit_et2;
	private EditText passwdedit_et3;
	private EditText passwdedit_et4;

	private Button submitBt;

	/**
	 * Created only when a submission starts. Both the success handler and UIRunnable check it for
	 * null before dismissing it.
	 */
	MyProgressDialog pd = null;

	Context context;
	private String puid;
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfpresssugar_activity);
		context = this;
		textView_title_exit = (TextView) findViewById(R.id.textView_exit);
		textView_title_exit.setOnClickListener(this);
		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.textsure));
		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("数据输入");
		tiitleimg = (ImageView) findViewById(R.id.tiitleimg);
		tiitleimg.setBackgroundResource(R.drawable.titleremind);

		// 初始化控件
		passwdedit_et1 = (EditText) findViewById(R.id.passwdedit_et1);
		passwdedit_et2 = (EditText) findViewById(R.id.passwdedit_et2);
		passwdedit_et3 = (EditText) findViewById(R.id.passwdedit_et3);
		passwdedit_et4 = (EditText) findViewById(R.id.passwdedit_et4);
		submitBt = (Button) findViewById(R.id.passwd_submit_bt);
		submitBt.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// All three title-bar views close the screen without submitting.
		case R.id.textView_exit:// 返回按钮
		case R.id.textView_zhongbiao:// 返回按钮
		case R.id.relayout_title:// 返回按钮
			this.finish();
			break;
		case R.id.passwd_submit_bt:// 提交按钮
			String sugar = passwdedit_et1.getText().toString().trim();
			String sugarType = passwdedit_et2.getText().toString().trim();
			String remark = passwdedit_et3.getText().toString().trim();
			String time = passwdedit_et4.getText().toString().trim();

			// 判断输入不能为空
			if (TextUtils.isEmpty(sugar) || TextUtils.isEmpty(sugarType) || TextUtils.isEmpty(time)) {
				mToaskName = getResources().getString(R.string.toask_psuwd_empty);
				handler.post(UIRunnable);
				return;
			} else {
				// The type text maps to a code, with "1" as the fallback. For example, "随机血糖"
				// gives "0", "餐后两小时血糖" gives "2", and any text not listed keeps "1".
				String type = "1";
				// 根据血糖类型确定提交的类型代码

				if (sugarType.equals("餐前血糖")) {
					type = "1";
				} else if (sugarType.equals("随机血糖")) {
					type = "0";
				} else if (sugarType.equals("餐后血糖") || sugarType.equals("餐后两小时血糖")) {
					type = "2";
				}
				// 已选择关注用户时才提交
				if (!TextUtils.isEmpty((String) SharedPreferencesUtil.getData(context, "careuid", ""))) {
					pd = new MyProgressDialog(context);
					pd.show();
					// The network call runs off the main thread. The runnable reports back only
					// through handler and UIRunnable.
					new Thread(new SelfPressSugarRunnable(this, sugar, type, remark, time)).start();
				}
				break;
			}
		default:
			break;
		}
	}

	/**
	 * Built in a field initializer on the main thread, so handleMessage runs on the UI thread.
	 * Only what == 1, the success case, dismisses the dialog, shows the toast and finishes the
	 * activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 提交成功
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
	/**
	 * Shared path for validation and failure messages. It dismisses the dialog if one exists and
	 * shows mToaskName, but does not finish the activity, so the user can retry.
	 */
	Runnable UIRunnable = new Runnable() {

		@Override
		public void run() {
			// 更新UI操作，Toast

			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * Static nested class holding an explicit reference to the activity, which it uses for
	 * context, resources, handler and the message field.
	 */
	static class SelfPressSugarRunnable implements Runnable {

		final SelfPressSugarActivity activity;
		private String sugar;
		private String type;
		private String remark;
		private String time;

		public SelfPressSugarRunnable(SelfPressSugarActivity activity, String sugar,
				String type, String remark, String time) {
			this.activity = activity;
			this.sugar = sugar;
			this.type = type;
			this.remark = remark;
			this.time = time;

		}

		public void run() {

			String relust = null;
			// Falls back to the literal defaults "did" and "uid" when the keys are absent.
			String zdid = (String) SharedPreferencesUtil.getData(activity.context, "careZdid", "did");
			String uid = (String) SharedPreferencesUtil.getData(activity.context, "careuid", "uid");
			relust = WebServices.pressSugar(zdid, uid, sugar, type,
					time, activity.context);
			// There are three outcomes. A null response gives one message, result 1 gives the
			// success message, and any other result or unparseable JSON gives the same error
			// message.
			if (relust != null) {
				JSONObject jsonObject;

				try {
					jsonObject = new JSONObject(relust);
					int result = jsonObject.getInt("result");
					if (result == 1) {// 成功
						// The message text is written before the message is sent, so handleMessage
						// reads the right text.
						activity.mToaskName = activity.getResources().getString(R.string.winfourlqse1);
						Message message = new Message();
						message.what = 1;
						activity.handler.sendMessage(message);
					} else {
						activity.mToaskName = activity.getResources().getString(R.string.yanzmsn);
						activity.handler.post(activity.UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.mToaskName = activity.getResources().getString(R.string.yanzmsn);
					activity.handler.post(activity.UIRunnable);
				}
			} else {
				activity.mToaskName = activity.getResources().getString(R.string.winfiple2);
				activity.handler.post(activity.UIRunnable);
			}
		}
	}

}
