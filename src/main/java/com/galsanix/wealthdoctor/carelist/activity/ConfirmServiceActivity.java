/*
 * Confirms that a care service is opened for a person, using a device id the user can edit before
 * sending. On create it reads sim, dname, servicetype and PUID from the intent, looks up a stored
 * did for dname, and prefills the input with it. Pressing next sends puid, did, servicetype and
 * sim to WebServices.ConfirmOpenServiceNum on a worker thread, which stores the message in
 * mToaskName and posts a UI runnable through handler. On success a full-screen popup appears, and
 * its confirm button saves dname under "confirmservice".
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Description:确认服务
 */
public class ConfirmServiceActivity extends Activity implements OnClickListener{

	/**
	 * Created anew for each request in the bnt_next branch and dismissed by whichever UI runnable
	 * runs, both of which null-check it.
	 */
	MyProgressDialog pd = null;

	private TextView textView_title;
	private TextView textView_title_exit;
	
	Button bnt_next;

	/**
	 * puid and sim come from intent extras unchanged; did is first filled by didData, then
	 * replaced by the edited field text on each next press.
	 */
	String puid;
	String sim;
	String did;
	private String dname;
	Context context;

	/**
	 * Passed unchanged to the web service as the service type of the request.
	 */
	String servicetype;

	/**
	 * Set by showPopDesc and cleared when the popup's confirm button is pressed, so the null check
	 * in onClick skips dismissing a popup that is already gone.
	 */
	private PopupWindow pw;

	private View view;

	private Button canclebutton;

	private Button confirmbutton;

	private EditText passwdedit_did;

	private EditText curpasswdEt;

	private EditText passwdedit_tv2;

	/**
	 * Written on the worker thread just before a runnable is posted, and read by that runnable on
	 * the main thread to fill the toast.
	 */
	String mToaskName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_service_activity);

		context = this;
		sim = getIntent().getStringExtra("sim");
		dname = getIntent().getStringExtra("dname");
		servicetype = getIntent().getStringExtra("servicetype");
		puid = getIntent().getStringExtra("PUID");

		System.out.println("dname---" + dname);
		// didData must run before initUI, since initUI copies did into the edit field. It also
		// needs context, which is set above. An empty or unmatched dname leaves did null and the
		// field empty.
		didData(dname);
		initUI();

	}

	public void initUI() {

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.confirm_service);
		
		passwdedit_did = (EditText) findViewById(R.id.passwdedit_did);
		passwdedit_did.setText(did == null ? "" : did);

		bnt_next = (Button) findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);

	}

	/**
	 * Picks a SharedPreferences key from one of four exact dname labels and casts the stored value
	 * to String; a dname matching none of them leaves did as it was.
	 */
	public void didData(String dname) {
		if (!TextUtils.isEmpty(dname)) {
			if (dname.equals("E脉监测")) {
				did = (String) SharedPreferencesUtil.getData(context,
						"careEdid", "did");
				System.out.println("did---->" + did);
			} else if (dname.equals("血压测量")) {
				did = (String) SharedPreferencesUtil.getData(context,
						"careBdid", "did");
			} else if (dname.equals("血糖测量")) {
				did = (String) SharedPreferencesUtil.getData(context,
						"careSdid", "did");
			} else if (dname.equals("自助体检")) {
				did = (String) SharedPreferencesUtil.getData(context,
						"careZdid", "did");
			}
			System.out.println("did---" + did);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();

			break;

		// Dismissing and nulling pw first means the popup closes even though nothing else happens
		// on this screen; only dname is saved.
		case R.id.confirmbutton:
			if (pw != null) {
				pw.dismiss();
				pw = null;
			}

			SharedPreferencesUtil.saveData(context,
					"confirmservice", dname);

			break;

		case R.id.bnt_next:

			// The server gets whatever the user typed, not necessarily the stored value from
			// didData.
			did = passwdedit_did.getText().toString();
			
			// An empty field does nothing at all: no dialog, no request and no message.
			if(!TextUtils.isEmpty(did)){
			pd = new MyProgressDialog(context);
			pd.show();
			// The request runs off the main thread; every UI change goes back through
			// handler.post.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String string=WebServices.ConfirmOpenServiceNum(
							ConfirmServiceActivity.this, puid, did, servicetype,sim);
					// A null reply is reported as a request timeout rather than as an error.
					if(string!=null){

						try {
							JSONObject json=new JSONObject(string);
							// Only result 1 counts as success and opens the confirmation popup.
							// Any other value, or an unreadable reply, just shows the error toast.
							if(json.getInt("result")==1){
								mToaskName=getResources().getString(R.string.success);
								handler.post(UIable1);

							} else{
								mToaskName=getResources().getString(R.string.error);
								handler.post(UIable);

							}
						
						} catch (JSONException e) {
							e.printStackTrace();
							mToaskName=getResources().getString(R.string.error);
							handler.post(UIable);
						}
							
					}else{
						mToaskName=getResources().getString(R.string.request_timeout);
						handler.post(UIable);

					
					}
				}
			}).start();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Failure path: closes the progress dialog and shows the error or timeout text.
	 */
	Runnable UIable = new Runnable() {

		@Override
		public void run() {
			if(pd != null)
				pd.dismiss();

			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Success path: closes the dialog, opens the confirmation popup anchored to bnt_next, then
	 * shows the success text.
	 */
	Runnable UIable1 = new Runnable() {

		@Override
		public void run() {
			if(pd != null)
				pd.dismiss();
			showPopDesc(bnt_next);
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Built on the main thread during construction, so its posted runnables run there;
	 * handleMessage has no cases because only post is used.
	 */
	Handler handler=new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}

		}

	};
	
	/**
	 * Opens a focusable popup sized to the whole screen with a transparent background; v only
	 * supplies the window to attach to, at the bottom with no offset.
	 */
	public void showPopDesc(View v) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.reset_confirmservice_dialog, null);

		confirmbutton = (Button) view.findViewById(R.id.confirmbutton);
		confirmbutton.setOnClickListener(this);

		pw = new PopupWindow(view,ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.transparent));
		pw.setBackgroundDrawable(cd);
		
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
}
