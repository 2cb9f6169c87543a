/*
 * Shows a person's health advice: a status text, joined investigation lines, two lists of name and
 * info pairs, and a service text. initdata starts WealthDealRunnable on a thread. handler fills
 * the views from the data object it sends, and UIRunnable shows errors. When opened with from ==
 * 1, leaving by the title button or the back key broadcasts to the care screen and brings
 * MainActivity to the top.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.WealthDesc;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WealthDealWayActivity extends Activity implements View.OnClickListener{

	private TextView textView_title,textView_title_exit ;
	/**
	 * A value of 1 selects the return path through MainActivity; other values just finish.
	 */
	private int from;
	String puid;
	Context context;
	
	TextView medical_titletv1, medical_titletvlow, medical_titletvlow1;
	private ListView medical_listview, medical_listview1;
	
	/**
	 * Passed to the adapters by reference, so they must be refilled in place with clear and
	 * addAll, not replaced, or the lists on screen stop updating.
	 */
	List<WealthDesc> wd = new ArrayList<WealthDesc>();
	List<WealthDesc> wd1 = new ArrayList<WealthDesc>();
	
	//--加载进度显示框
	MyProgressDialog pd = null;
	// 提示信息
		String mToaskName;
	
	WealthDealWayListViewAdapter listViewAdapter, listViewAdapter1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wealth_medical);
		Bundle extra = getIntent().getExtras();
		// getExtras() is used without a null check, so callers must supply extras; a missing from
		// reads as 0.
		from = extra.getInt("from");
		puid = extra.getString("PUID");
		context = this;
		initUI();
	}

	public void initUI() {
		textView_title_exit = (TextView) findViewById(R.id.left_title_closedname);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.title_tv);
		textView_title.setText(R.string.wealth_dealway);
		
		medical_titletv1 = (TextView) findViewById(R.id.medical_tv1);
		medical_titletvlow = (TextView) findViewById(R.id.medical_tv2);
		medical_titletvlow1 = (TextView) findViewById(R.id.medical_tv3);
		medical_listview = (ListView) findViewById(R.id.medical_lv1);
		medical_listview1 = (ListView) findViewById(R.id.medical_lv2);
		
		listViewAdapter = new WealthDealWayListViewAdapter(this, context, R.layout.item_health_service, wd);
		listViewAdapter1 = new WealthDealWayListViewAdapter(this, context, R.layout.item_health_service, wd1);
		
		medical_listview.setAdapter(listViewAdapter);
		medical_listview1.setAdapter(listViewAdapter1);
		
		initdata();
	}
	
	public void initdata() {
		pd = new MyProgressDialog(context);
		pd.show();
		new Thread(new WealthDealRunnable(WealthDealWayActivity.this)).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_title_closedname:
            if (from==1) {
				
				// The broadcast carries from = 2 to receivers of this action. CLEAR_TOP then
				// returns to MainActivity, closing activities above it if it is already in the
				// task.
				Intent intent_broad = new Intent("com.galsanix.wealthdoctor.fragment.care.CareFragment");
				Bundle bundle = new Bundle();
				bundle.putInt("from", 2);
				intent_broad.putExtras(bundle);
				sendBroadcast(intent_broad);
				Intent intent = new Intent(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);				
			}
			finish();
			break;

		}
	}

	
	
	/**
	 * Created on the main thread, so the runnable's message is handled where views may be changed.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				// Keys are read in order; a missing key throws and skips every later section,
				// which keeps its earlier content.
				try {
					JSONObject object = (JSONObject) msg.obj;
					String healthstatus = object.getString("healthstatus");
					medical_titletv1.setText(healthstatus);
					
					JSONArray array = object.getJSONArray("healthinvest");
					// Each info line ends with a newline; for example, entries "a" and "b" give
					// "a\nb\n".
					String strText = "";
					for (int i = 0; i < array.length(); i++) {
						JSONObject arrayobj = array.getJSONObject(i);
						strText += arrayobj.getString("info") + "\n";
					}
					medical_titletvlow.setText(strText);
					
					JSONArray array1 = object.getJSONArray("diseaserisk");
					// The whole list is built before wd is touched, so a bad entry throws while wd
					// still holds its old rows.
					List<WealthDesc> listwd = new ArrayList<WealthDesc>();
					for (int i = 0; i < array1.length(); i++) {
						JSONObject obj = array1.getJSONObject(i);
						WealthDesc wealth = new WealthDesc();
						wealth.setWealthType(obj.getString("name"));
						wealth.setWealthCase(obj.getString("info"));
						listwd.add(wealth);
					}
					wd.clear();
					wd.addAll(listwd);
					listViewAdapter.notifyDataSetChanged();
					
					JSONArray array2 = object.getJSONArray("timecheck");
					List<WealthDesc> listwd1 = new ArrayList<WealthDesc>();
					for (int i = 0; i < array2.length(); i++) {
						JSONObject obj = array2.getJSONObject(i);
						WealthDesc wealth = new WealthDesc();
						wealth.setWealthType(obj.getString("name"));
						wealth.setWealthCase(obj.getString("info"));
						listwd1.add(wealth);
					}
					wd1.clear();
					wd1.addAll(listwd1);
					listViewAdapter1.notifyDataSetChanged();
					
					String healthservice = object.getString("healthservice");
					medical_titletvlow1.setText(healthservice);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Error path: dismisses the progress dialog and shows mToaskName.
	 */
	Runnable UIRunnable = new Runnable() {
		@Override
		public void run() {
			if (pd != null)
				pd.dismiss();
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};
	
	 /**
		 * 拦截返回键
		 */
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Same return path as the title button; super.onKeyDown then keeps the default
				// back handling.
				if (from==1) {
					Intent intent_broad = new Intent("com.galsanix.wealthdoctor.fragment.care.CareFragment");
					Bundle bundle = new Bundle();
					bundle.putInt("from", 2);
					intent_broad.putExtras(bundle);
					sendBroadcast(intent_broad);
					Intent intent = new Intent(context, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);	
					break;
				}
				break;
			}
			return super.onKeyDown(keyCode, event);
		}
}
