/*
 * Shows one list row per name in the services string array and marks a row bound when the incoming
 * careopenservice list has an entry with that name. A background ServiceInfoPeopleInfoRunnable
 * fetches the person's devices. On success, handler blanks the four stored device keys, saves each
 * returned id and copies did and sim onto rows by index. On failure, the runnable sets mToaskName
 * and posts UIable. Tapping a row opens ConfirmServiceActivity with that row's data.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.CarePeopleInfo;
import com.galsanix.wealthdoctor.entity.CareService;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceInfoActivity extends Activity implements  View.OnClickListener{
	
	/** 返回键 */
	private TextView textView_title_exit;
	/** 标题 */
	private TextView textView_title;
	private ListView listView;
	ServiceInfoListViewAdapter adapter;
	/** 通用的进度条 */
	MyProgressDialog pd = null;
	/**
	 * Message text for UIable; the background runnable writes it before posting UIable.
	 */
	String mToaskName;
	Context context;
	String puid;
	private String titleName;
	private List<String> objects;
	private CarePeopleInfo carePeopleInfo;
	
	private ArrayList<CareService> careServices = new ArrayList<CareService>();
	
	/**
	 * Created on the main thread, so the what == 1 message from the runnable is handled where the
	 * adapter may be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				try {
					JSONArray array=(JSONArray)msg.obj;
					// Blanking all four keys first means a service missing from this response
					// keeps no id saved for an earlier person.
					clearZero(context);
					// Row i takes entry i, so the server's order must match the services array. A
					// missing key throws, which ends the loop and skips the refresh below.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject=array.getJSONObject(i);
						String sim=jsonObject.getString("sim");
						String did=jsonObject.getString("did");
						String dname=jsonObject.getString("dname");
						savaData(context,dname,did);
						// Records which person the saved ids belong to.
						SharedPreferencesUtil.saveData(ServiceInfoActivity.this, "careuid", puid);
						adapter.getItem(i).setDid(did);
						adapter.getItem(i).setSim(sim);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	Runnable UIable = new Runnable() {
		@Override
		public void run() {
			if (pd != null)
				pd.dismiss();
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_serviceinfo_list); 
	    context=this;
	    Bundle extra = getIntent().getExtras();
		// getExtras() is used without a null check, so callers must start this activity with
		// extras holding PUID.
		puid = extra.getString("PUID");
		careServices=extra.getParcelableArrayList("careopenservice");
		initUI();
	}
	
	public void initUI(){
		textView_title_exit=(TextView) findViewById(R.id.left_title_closedname);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title=(TextView) findViewById(R.id.title_tv);
		textView_title.setText(Constants.getResouceString(this, R.string.careservice));
		listView = (ListView) findViewById(R.id.lv_service);
		// Passing null makes the adapter keep its own list, which initListView fills.
		adapter = new ServiceInfoListViewAdapter(this,context,R.layout.list_serviceinfo_item,null);
		listView.setAdapter(adapter);
		initListView();
	}
	
	/**
	 * 初始化listview的数据
	 */
	private void initListView() {
		pd = new MyProgressDialog(context);
		pd.show();
		// The thread starts before the rows exist, but its reply is handled on this main thread
		// only after initListView returns, so the rows are in place by then.
		new Thread(new ServiceInfoPeopleInfoRunnable(ServiceInfoActivity.this,puid)).start();
		objects = new ArrayList<String>();
		String[] strs = getResources().getStringArray(R.array.services);
		String confrimservice = (String)SharedPreferencesUtil.getData(context,"confirmservice", "");
		
		if(adapter!=null){
			adapter.clear();
		}
		for(int i=0;i<strs.length;i++){
			carePeopleInfo=new CarePeopleInfo();
			carePeopleInfo.setBang(false);
			// A row is bound when any service has a non-empty name equal to this string; for
			// example, an entry named like strs[1] marks the second row bound.
			if(careServices!=null&&careServices.size()>=1){
				for(int j=0;j<careServices.size();j++){
					if(!TextUtils.isEmpty(careServices.get(j).getDname())&&careServices.get(j).getDname().equals(strs[i])){
						carePeopleInfo.setBang(true);
					}
				}
			}
			carePeopleInfo.setDname(strs[i]);
			adapter.add(carePeopleInfo);
		}
		// The adapter's add does not notify, so this one call shows all the added rows.
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("PUID", puid);
				// did and sim are whatever the handler copied onto this row; before the reply they
				// keep the row's initial values.
				intent.putExtra("did", adapter.getItem(position).getDid());
				intent.putExtra("sim", adapter.getItem(position).getSim());
				intent.putExtra("dname", adapter.getItem(position).getDname());
				// Service type is the one-based position: the first row sends "1", the third "3".
				intent.putExtra("servicetype", (position + 1) + "");
				intent.setClass(ServiceInfoActivity.this,
						ConfirmServiceActivity.class);
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_title_closedname:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores the id under a key chosen by service name. A name not in this list stores nothing.
	 * CareFragment stores the devices of the person chosen there the same way.
	 */
	public static void savaData(Context context,String dname,String did){
		// A null or empty name saves nothing; a name outside the four saves nothing but still
		// prints.
		if(!TextUtils.isEmpty(dname)){
			if(dname.equals("E脉监测")){
			    SharedPreferencesUtil.saveData(context, "careEdid", did);
			    System.out.println("dd1");
			}else if(dname.equals("血压测量")){
				SharedPreferencesUtil.saveData(context, "careBdid", did);
			}else if(dname.equals("血糖测量")){
				SharedPreferencesUtil.saveData(context, "careSdid", did);
				
			}else if(dname.equals("自助体检")){
				
				SharedPreferencesUtil.saveData(context, "careZdid", did);
			}
			System.out.println("dd");
		}
	}
	public static void clearZero(Context context){
		SharedPreferencesUtil.saveData(context, "careEdid","");
		SharedPreferencesUtil.saveData(context, "careBdid", "");
		SharedPreferencesUtil.saveData(context, "careSdid", "");
		SharedPreferencesUtil.saveData(context, "careZdid", "");
	}
}
