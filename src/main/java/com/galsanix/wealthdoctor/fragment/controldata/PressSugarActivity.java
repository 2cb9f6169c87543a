/*
 * Screen for entering a blood-glucose reading and sending it from a worker thread. onCreate sets
 * up the title bar and the four input fields and routes their clicks to onClick. On submit,
 * onClick checks the fields, turns the reading type into a code and, if a care uid is stored,
 * shows a progress dialog and starts PressSugarRunnable with the values. The handler and
 * UIRunnable then dismiss that dialog and toast mToaskName on the main thread; a what == 1 message
 * also closes the screen.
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
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

public class PressSugarActivity extends Activity implements OnClickListener {
	Context context;
	private LinearLayout relayout_title;
	private ImageView tiitleimg;
	private TextView img_right;
	private TextView textView_title, textView_title_exit, textView_zhongbiao;
	private Button submitBt;
	private int from;
	private String puid;
	private EditText passwdedit_et1,passwdedit_et2,passwdedit_et3,passwdedit_et4;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_presssugar);
		context = this;
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(this.getResources().getText(R.string.submit));
		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("数据输入");
		tiitleimg = (ImageView) findViewById(R.id.tiitleimg);
		tiitleimg.setBackgroundResource(R.drawable.iconfont_clock_c3);

		passwdedit_et1 = (EditText) findViewById(R.id.passwdedit_et1);
		passwdedit_et2 = (EditText) findViewById(R.id.passwdedit_et2);
		passwdedit_et3 = (EditText) findViewById(R.id.passwdedit_et3);
		passwdedit_et4 = (EditText) findViewById(R.id.passwdedit_et4);
		submitBt = (Button) findViewById(R.id.submitBt);
		submitBt.setOnClickListener(this);
	}

	MyProgressDialog pd = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of the three title-bar views closes the screen without submitting anything.
		case R.id.textView_title_exit:
		case R.id.relayout_title:
		case R.id.textView_zhongbiao:
			finish();
			break;
		case R.id.submitBt:
			String passwdedit_et1Value = passwdedit_et1.getText().toString().trim();
			String passwdedit_et2Value = passwdedit_et2.getText().toString().trim();
			String passwdedit_et3Value = passwdedit_et3.getText().toString().trim();
			String passwdedit_et4Value = passwdedit_et4.getText().toString().trim();
			// The third field is not checked, so it may be passed on empty; the error toast goes
			// through the handler like later results do.
			if (TextUtils.isEmpty(passwdedit_et1Value) || TextUtils.isEmpty(passwdedit_et2Value) || TextUtils.isEmpty(passwdedit_et4Value)){
				mToaskName = getResources().getString(R.string.passwdedit_noNullStr);
				handler.post(UIRunnable);
				return;
			}
			// map the selected measurement type to the server's type code
			String irtype = "1";

			// Example: "随机血糖" gives "0" and "餐后两小时血糖" gives "2"; any text matching none of the
			// four keeps the default "1".
			if (passwdedit_et2Value.equals("餐前血糖")) {
				irtype = "1";
			} else if (passwdedit_et2Value.equals("随机血糖")) {
				irtype = "0";
			} else if (passwdedit_et2Value.equals("餐后血糖")||passwdedit_et2Value.equals("餐后两小时血糖")) {
				irtype = "2";
			}
			// If no careuid is stored, nothing happens: no dialog, no thread and no message.
			String uid = (String) SharedPreferencesUtil.getData(context, "careuid", "");
			if (!TextUtils.isEmpty(uid)) {
				pd = new MyProgressDialog(context);
				pd.show();
				// The runnable gets this activity plus the trimmed first, third and fourth values,
				// with irtype in place of the raw second field.
				Thread thread = new Thread( new PressSugarRunnable(this,passwdedit_et1Value,irtype,passwdedit_et3Value,passwdedit_et4Value));
				thread.start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both the handler and UIRunnable toast whatever this holds when they run, so it must be set
	 * before they are triggered.
	 */
	String mToaskName;
	// what == 1: upload succeeded, show the message and close
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd!=null) {
					pd.dismiss();
				}
				Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	Runnable UIRunnable = new Runnable() {

		@Override
		public void run() {
			// pd is still null when validation fails before any upload has started.
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};

}
