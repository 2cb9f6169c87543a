/*
 * Fetches the stored care user's blood pressure records and draws them as two lines in a LineView.
 * initdata calls WebServices.addBloodPressure on a worker thread. A successful JSON reply goes to
 * the main-thread handler, which parses it into bloodPressures and calls drawqu. Any failure sets
 * flagname and posts uiRun to show it as a toast. A broadcast on EntityUtil.bloodPressureAction
 * carries a "point" extra; the receiver checks that index against bloodPressures and redraws with
 * it selected.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.drawline.LineView.Mstyle;
import com.galsanix.wealthdoctor.entity.BloodPressure;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureFragment extends Fragment implements View.OnClickListener{
	private TextView time;
	private LineView lineView;
	private View parentView;
	private Button bnt_celiangmaibo;
	private TextView text_celiangmaibo;
	private Line line;
	private Button leftbnt;
	TextView txt_puserdesc;
	
	private Button rightbnt;
	private CircleReceiver circleReceiver;
	private RelativeLayout relative_leftbnt;
	private RelativeLayout relative_rightbnt;
	private TextView txt_descpurse;
	private TextView txt_descpursetime;
	private TextView pulsedesc;
	private String infomessage;
	private String high;
	private String low;

	Activity activity;
	BloodPressure bloodPressure;
	/**
	 * Message shown by uiRun. The worker thread assigns it just before posting uiRun, so the toast
	 * shows whichever failure was hit.
	 */
	String flagname = "无数据";
	private TextView textview_range;
	private LinearLayout lieanr_puserdesc;
	/**
	 * Working list for one line's values. Each series gets a new list, so each Line keeps the list
	 * it was given.
	 */
	private ArrayList<Integer> map  = new ArrayList<Integer>();
	private List<Line> lines = new ArrayList<Line>();
	RelativeLayout quxian;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView=inflater.inflate(R.layout.activity_blood_pressure, null);
		EntityUtil.flagname = "BloodPressureFragment";
		activity = this.getActivity();
		quxian =(RelativeLayout)parentView.findViewById(R.id.lay_xuexa);
		// Before each draw this stores the measured height of the chart container in
		// EntityUtil.lineviewheight. Returning true lets the frame draw.
		quxian.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int height  = quxian.getMeasuredHeight();
				int width  = quxian.getMeasuredWidth();
				EntityUtil.lineviewheight = height;
				return true;
			}
		});
		// initUI has to run first, because the handler later writes to lineView and txt_puserdesc.
		initUI();
		initdata();
		circleReceiver = new CircleReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(EntityUtil.bloodPressureAction);
		// The receiver registered here is unregistered in onDestroyView. Keep the two calls paired.
		getActivity().registerReceiver(circleReceiver, filter);
		
		return parentView;
	}
	public void initUI(){
		lineView= (LineView) parentView.findViewById(R.id.lineView);
		
		
		txt_descpurse=(TextView) parentView.findViewById(R.id.txt_descpurse);
		txt_descpursetime=(TextView) parentView.findViewById(R.id.txt_descpursetime);
		
		txt_puserdesc = (TextView) parentView.findViewById(R.id.txt_puserdesc);
		text_celiangmaibo=(TextView) parentView.findViewById(R.id.text_celiangmaibo);
		bnt_celiangmaibo=(Button) parentView.findViewById(R.id.bnt_celiangmaibo);
		bnt_celiangmaibo.setOnClickListener(this);
		textview_range=(TextView) parentView.findViewById(R.id.textview_range);
	}
	/**
	 * 测试数据
	 */
	public void testdata(){
		
		map.add(0);
		map.add(0);
		map.add(58);
		map.add(65);
		map.add(78);
		map.add(33);
		map.add(90);
		map.add(107);
		map.add(82);
		map.add(74);
		map.add(66);
		map.add(74);
		map.add(107);
		map.add(88);
		map.add(35);
		line = new Line();
		line.setInList(map);
		line.setType(0);
		lines.add(line);
		map = new ArrayList<Integer>();
		map.add(153);
		map.add(100);
		map.add(158);
		map.add(165);
		map.add(178);
		map.add(133);
		map.add(190);
		map.add(207);
		map.add(182);
		map.add(174);
		map.add(166);
		map.add(174);
		map.add(207);
		map.add(188);
		map.add(135);
		line = new Line();
		line.setType(1);
		line.setInList(map);
		lines.add(line);
		
		
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Line);
		
	}
	int page = 1;
	MyProgressDialog pd = null;
	
	public void initdata(){
		String uid = (String) SharedPreferencesUtil.getData(activity,"careuid","");
		// With no stored uid nothing is requested and no dialog is shown.
		if (!TextUtils.isEmpty(uid)) {
			// Any earlier dialog is dismissed, so a repeated call does not leave a dialog on
			// screen with no reference to it.
			if(null!=pd)
				pd.dismiss();
			 pd = new MyProgressDialog(activity);
			 pd.show();
			Toast.makeText(activity, "指令已发出，请等待2分钟", Toast.LENGTH_SHORT).show();
			// The network call runs off the main thread. Results come back through handler, and
			// failures through uiRun.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String did = (String) SharedPreferencesUtil.getData(activity,"careBdid","did");
					String indexJson = WebServices
							.addBloodPressure((String) SharedPreferencesUtil.getData(activity,"careuid","uid"), did, page + "",
									"15", getActivity());
					if (!TextUtils.isEmpty(indexJson)) {
						try {
							// There are three outcomes: result 1 sends the raw JSON to handler;
							// another result or unparsable JSON gives the service message; an
							// empty reply gives the not-sent message.
							if (new JSONObject(indexJson).getInt("result") == 1) {
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("json", indexJson);
								message.setData(bundle);
								handler.sendMessage(message);
							}else {
								flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
								handler.post(uiRun);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
							handler.post(uiRun);
						}
					}else {
						flagname = "指令未发送出去，请检查手表是否开机佩戴，通信是否通畅";
						handler.post(uiRun);
					}
				}
			
			}).start();
		}
	}
	ArrayList<BloodPressure> bloodPressures = new ArrayList<BloodPressure>();
	/**
	 * A Handler built without a Looper binds to the thread that constructs the fragment, so
	 * handleMessage and posted runnables run there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(pd!=null){
				pd.dismiss();
			}
			String json = msg.getData().getString("json");
			
			// The list is cleared before parsing. An empty or failed reply therefore empties it
			// but leaves the last chart drawn.
			if(null!=bloodPressures){
				bloodPressures.clear();
			}
			
			if (!TextUtils.isEmpty(json)) {
				
				JSONObject root;
				try {
					root = new JSONObject(json);
					JSONArray array = root.getJSONArray("data");
					
					// If a record lacks a field, a JSONException ends the loop. Records parsed
					// before it stay in bloodPressures, and drawqu is skipped.
					for (int i = 0; i < array.length(); i++) {
						bloodPressure = new BloodPressure();
						JSONObject obj = (JSONObject) array.get(i);
						bloodPressure.setiDbp(obj.getInt("iDbp")); //舒张压
						bloodPressure.setiSbp(obj.getInt("iSbp")); //收缩压
						bloodPressure.setIpulse(obj.getInt("ipulse"));
						bloodPressure.setReceivetime(obj.getString("receivetime"));
						bloodPressures.add(bloodPressure);
					}
					
					if(null!=bloodPressures&&bloodPressures.size()>0){
					drawqu(bloodPressures, 0);
					// The 15 matches the page size passed to addBloodPressure.
					txt_puserdesc.setText("显示数量:最近"+15+"次");
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};
	String toastName;
	Runnable uiRun = new Runnable() {
		@Override
		public void run() {
			if (null != pd) {
				pd.dismiss();
			}
			Toast.makeText(activity,flagname,Toast.LENGTH_SHORT).show();
			
		}
	};
	Runnable UIRunable = new Runnable() {
		@Override
		public void run() {
			if (null != pd) {
				pd.dismiss();
			}
			Toast.makeText(activity,toastName,Toast.LENGTH_SHORT).show();
		
		}
	};
	
	
	/**
	 * Rebuilds the chart from the records in reverse list order. Diastolic values form the type 0
	 * line and systolic values form the type 1 line. The data is drawn as a curve with index point
	 * selected. The reversed copies also replace EntityUtil.bloodPressures so other code can read
	 * them.
	 */
	public void drawqu(ArrayList<BloodPressure> bloodPressures,int point){
		
		if(null!=map){
			map.clear();
		}
		if(null!=lines){
			lines.clear();
		}
	   
		if(null!=EntityUtil.bloodPressures){
			EntityUtil.bloodPressures.clear();
		}
		
		// Example: records [A, B, C] give EntityUtil.bloodPressures [C, B, A]. The two loops below
		// order the line values the same way.
		for(int i = bloodPressures.size()-1;i>=0;i--){
			BloodPressure entity = new BloodPressure();
			entity.setiDbp(bloodPressures.get(i).getiDbp());
			entity.setiSbp(bloodPressures.get(i).getiSbp());
			entity.setIpulse(bloodPressures.get(i).getIpulse());
			entity.setReceivetime(bloodPressures.get(i).getReceivetime());
			EntityUtil. bloodPressures.add(entity);
		}
		
		// map is given a new list here so the cleared list is not reused for the new lines.
		map = new ArrayList<Integer>();
		for(int i = bloodPressures.size()-1;i>=0;i--){
			map.add(bloodPressures.get(i).getiDbp());
		}
		line = new Line();
		line.setInList(map);
		line.setType(0);
		lines.add(line);
		map = new ArrayList<Integer>();
		for(int i = bloodPressures.size()-1;i>=0;i--){
			map.add(bloodPressures.get(i).getiSbp());
		}
		line = new Line();
		line.setInList(map);
		line.setType(1);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);
		// setIndex is called on the LineView class, not on this instance. invalidate then forces a
		// redraw with the new lines and index.
		LineView.setIndex(point);
		lineView.invalidate();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the measurement screen. This fragment's data is only reloaded through initdata or
		// the broadcast.
		case R.id.bnt_celiangmaibo:
			Intent intent = new Intent();
			intent.setClass(getActivity(), PressBloodPressureActivity.class);
			startActivity(intent);
			
			break;
		default:
			break;
		}
		
		
	}
	
	
	
	@Override
	public void onDestroyView() {
		if (circleReceiver != null) {
			getActivity().unregisterReceiver(circleReceiver);
		}
		super.onDestroyView();
	}

	/**
	 * 其他地方发送広播
	 * */
	public class CircleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			 // A broadcast without the extra selects index 0.
			 int point = intent.getIntExtra("point", 0);
			 	// The point has to index an existing entry in the last parsed list. Otherwise,
			 	// including when the list is empty, only a toast is shown.
			 	if(point >= 0 && point < bloodPressures.size() && null!=bloodPressures.get(point)){
			 		drawqu(bloodPressures, point);
			 	}else{
			 	Toast.makeText(getActivity(), "当天无数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
