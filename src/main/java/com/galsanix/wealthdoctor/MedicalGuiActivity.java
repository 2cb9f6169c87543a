/*
 * Shows the monitoring guide for the person whose id is stored under "chooseuid". onCreate wires
 * the title bar, whose button closes the screen, and calls initdata, which opens a progress dialog
 * and fetches the data on a worker thread. A reply with result 1 reaches handler as message 1
 * carrying the "data" array, and the first record of that array fills in the date range and two
 * message texts. Every failure goes through UIRunnable, with the toast text left in mToaskName.
 */
package com.galsanix.wealthdoctor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*E脉监测指南
 * 
 */
public class MedicalGuiActivity extends Activity implements View.OnClickListener{
	
	Context context;
	private TextView textView_title;
	private TextView textView_title_exit;
	private TextView medical_tv1;
	TextView medical_tv2;
	private TextView medical_tv3;
	TextView medical_tv4;
	TextView medical_titletv;
	TextView textView_example;
	MyProgressDialog pd=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chiaction);
		context = this;
		 textView_title_exit=(TextView) findViewById(R.id.title_btn);
		 textView_title_exit.setVisibility(View.VISIBLE);
		 textView_title_exit.setOnClickListener(this);
		 textView_title=(TextView) findViewById(R.id.title_txt);
		 textView_title.setText(R.string.medicalgui);
		 medical_titletv= (TextView) findViewById(R.id.medical_tv_title);
		 medical_tv1= (TextView) findViewById(R.id.medical_tv1);
		 medical_tv2= (TextView) findViewById(R.id.medical_tv2);
		 medical_tv3= (TextView) findViewById(R.id.medical_tv3);
		 medical_tv4= (TextView) findViewById(R.id.medical_tv4);
		 textView_example=(TextView) findViewById(R.id.pic_example_action);
		 initdata();
	}
	
	/**
	 * Created while the activity is constructed, so handleMessage and the posted runnables run on
	 * the main thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					if (pd != null) {
						pd.dismiss();
					}
					// Only the first element of "data" is used. An empty array or a missing key
					// throws here and is told as no data.
					try {
						JSONObject jsonObject = ((JSONArray) msg.obj).getJSONObject(0);
						String message = jsonObject.getString("message");
						// split takes a regex, hence the escaped '|'. "a|b" puts "a" in
						// medical_tv2 and "b" in medical_tv4. Text that splits into any other
						// number of parts goes whole into medical_tv2 and clears medical_tv4.
						String[] split = message.split("\\|");
						String startdate = jsonObject.getString("startdate");
						String enddate = jsonObject.getString("enddate");
						medical_titletv.setText("E脉监测日期"+startdate+"~"+enddate);
						if (split.length == 2) {
							medical_tv2.setText(split[0]);
							medical_tv4.setText(split[1]);
						}else {
							medical_tv2.setText(jsonObject.getString("message"));
							medical_tv4.setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
						mToaskName = Constants.getResouceString(context, R.string.nodata);
						// This already runs on the main thread, so UIRunnable is called directly
						// rather than posted.
						UIRunnable.run();
					}
					break;
			}
			super.handleMessage(msg);
		};
	};
	
	public void initdata(){
		pd = new MyProgressDialog(context);
		pd.show();
	   new Thread(new Runnable() {
		public void run() {
			String chooseuid = (String)SharedPreferencesUtil.getData(context, "chooseuid", "");
			String json = WebServices.addCarepeoplewealthZhi(context,chooseuid);
			if(null!=json){
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Only result 1 passes the "data" array on. Any other result or a JSON error
					// shows the no-data text through UIRunnable, and a null reply shows the
					// no-network text.
					if(jsonObject.getInt("result")==1){
						Message msg = new Message();
						msg.what = 1;
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						msg.obj = jsonArray;
						handler.sendMessage(msg);	
					}else{
						mToaskName = Constants.getResouceString(context, R.string.nodata);
						handler.post(UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mToaskName = Constants.getResouceString(context, R.string.nodata);
					handler.post(UIRunnable);
				}
				
			}else{
				mToaskName = Constants.getResouceString(context, R.string.noNetworkConnet);
				handler.post(UIRunnable);
			}
		}
	}).start();
	}

	/**
	 * Written on the worker thread just before UIRunnable is posted, and read when UIRunnable
	 * runs.
	 */
	String mToaskName;
	/**
	 * Runs on the main thread for the no-data, unreadable-reply and no-network cases. It closes the
	 * progress dialog, reveals the example text and shows the message.
	 */
	Runnable UIRunnable=new Runnable(){
		
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			textView_example.setVisibility(View.VISIBLE);
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
		
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn:
			finish();
			break;
		}
	}
}
