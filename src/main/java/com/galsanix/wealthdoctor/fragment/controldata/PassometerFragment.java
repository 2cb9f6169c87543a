/*
 * Shows step-count records. onCreateView registers a receiver for point-selection broadcasts,
 * opens a progress dialog and starts a worker thread that fetches records over the network. On
 * success the worker passes the raw JSON to the handler; on failure it puts a status text in
 * flagname for uiRun to show. The handler parses each record's per-slot step counts and totals
 * them, and drawqu plots the chosen record as a curve in lineView while the ring view shows a step
 * count. Broadcasts then move the highlighted point, and the two tab views replace this fragment
 * through the hosting activity.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.entity.PassometerRoad;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;
import com.galsanix.wealthdoctor.view.Passometer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//计步器界面
public class PassometerFragment extends Fragment implements View.OnClickListener {
	private View parentView;
	private MasterDataActivity mainActivity; 
	private TextView textView_dayimage;
	private TextView textView_monthimage;
	private TextView blue_line;
	private ViewGroup.LayoutParams line_lp;
	/**
	 * Selected tab: 0 for the first tab, 1 for the second. A fresh instance starts at 0, so
	 * tapping the first tab here does nothing.
	 */
	private int currentIndex;
	RelativeLayout quxian1;
	TextView textView_date;
	ArrayList<PassometerRoad> passometerRoads=new ArrayList<PassometerRoad>();
	/**
	 * Page number sent to the record service. It stays 1 in this class, so each load requests the
	 * first page.
	 */
	private int page = 1;
	/** 存储所有点的数据集合. */
	private ArrayList<Integer> map = new ArrayList<Integer>();
	/** 存储所有Line对象. */
	private List<Line> lines = new ArrayList<Line>();
	private Line line;
	LineView lineView;
	/**
	 * Set by the handler to the position of the drawn record, the last entry of passometerRoads.
	 */
	int index=0;
	TextView roaddesc;
	Passometer passometer;
	/**
	 * The record whose steps, date and distance the receiver reads. It is an empty record until
	 * the first successful load.
	 */
	PassometerRoad mPassometerRoad=new PassometerRoad();
	private CircleReceiver circleReceiver;
	private ArrayList<Integer> distances=new ArrayList<Integer>();//行走公里数
	private ArrayList<Integer> calories=new ArrayList<Integer>();//热量
	/**
	 * Scratch reference reused while parsing. After a non-empty parse it points at the last record
	 * built, the same object as mPassometerRoad, and the receiver reads it too.
	 */
	PassometerRoad passometerRoad;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EntityUtil.fpass="first";
		EntityUtil.flagname="PassometerFragment";
		EntityUtil.flag="PassometerFragment";
		mainActivity = (MasterDataActivity) getActivity();
		parentView = inflater.inflate(R.layout.activity_passometerfragment,null);
		passometer = (Passometer) parentView
				.findViewById(R.id.passometer);
		passometer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			
			}
		});
		quxian1 = (RelativeLayout) parentView
				.findViewById(R.id.quxian1);
		// Stores the chart container's measured height in EntityUtil.lineviewheight before each
		// draw, so the stored value follows layout changes.
		quxian1.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						int quxian1_height = quxian1.getMeasuredHeight();
						int quxian1_width = quxian1.getMeasuredWidth();
						EntityUtil.lineviewheight = quxian1_height;
						// Returning true lets the pending draw go ahead; false would cancel this
						// frame.
						return true;
					}
				});
		circleReceiver=new CircleReceiver(this);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(EntityUtil.passometerAction);
		// This is registered on the activity, so onDestroyView must unregister it on the same
		// activity.
		mainActivity.registerReceiver(circleReceiver, intentFilter);
		initUI();
		initdata();
		return parentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Removing the receiver here stops broadcasts from touching views that are being torn
		// down.
		if(circleReceiver!=null)
		{
			mainActivity.unregisterReceiver(circleReceiver);
		}
		
	}

	public void initUI() {
		textView_date=(TextView) parentView.findViewById(R.id.textView_date);
		lineView = (LineView) parentView.findViewById(R.id.line_view1);
		roaddesc= (TextView) parentView.findViewById(R.id.roaddesc);
		textView_dayimage = (TextView) parentView.findViewById(R.id.one_image);
		textView_dayimage.setOnClickListener(this);

		textView_monthimage = (TextView) parentView.findViewById(R.id.two_image);
		textView_monthimage.setOnClickListener(this);
		blue_line = (TextView) parentView.findViewById(R.id.blue_line);

	}

	public void initdata() {
		// Any earlier dialog is dismissed before a new one is made, so repeated loads leave no
		// dialog stuck on screen.
		if(pd!=null)
		{
			pd.dismiss();
		}
		pd = new MyProgressDialog(mainActivity);
		pd.show();
		// The network call runs off the main thread. Either the handler or uiRun dismisses this
		// dialog when the call finishes.
		PassometerRunnable passometerRunnable=new PassometerRunnable(this, page, 15);
		Thread passometerThread =new Thread(passometerRunnable);
		passometerThread.start();

	}
	
	
	
	
	/**
	 * Created while the fragment is constructed, so it delivers to that thread's looper, normally
	 * the main thread. Only the worker's success path sends it messages, and their bundle holds
	 * the whole response under "json".
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(pd!=null)
			{
				pd.dismiss();
			}
			Bundle bundle=msg.getData();
			String data=bundle.getString("json");
			try {
				JSONObject object=new JSONObject(data);
				JSONArray array = object.getJSONArray("data");
				if(passometerRoads!=null)
				{
					passometerRoads.clear();
				}
				// Walks the "data" array from its end, so passometerRoads holds the records
				// reversed: array [A, B, C] becomes [C, B, A], and A, element 0, ends up last.
				for(int i=array.length()-1;i>=0;i--)
				{
					passometerRoad=new PassometerRoad();
					JSONObject jsonObject= (JSONObject) array.get(i);
					JSONArray jsonArray=jsonObject.getJSONArray("totalsteps");
				ArrayList<Integer> totalstepss=new ArrayList<Integer>();
				
				if(totalstepss!=null)
				{
					totalstepss.clear();
				}
				// Sums the step slots; for example, totalsteps [100, 250, 50] gives a total of
				// 400.
				int total=0;
				for(int j=0;j<jsonArray.length();j++)
				{
					totalstepss.add(jsonArray.getInt(j));
					total=total+jsonArray.getInt(j);
				}
				passometerRoad.setTotalsteps(totalstepss);
				System.out.println("total:---> "+total);
				passometerRoad.setTotal(total);
				String receivetime=jsonObject.getString("receivetime");
				
				passometerRoad.setReceivetime(receivetime);
				passometerRoads.add(passometerRoad);
				}
				// An empty "data" array leaves the chart and the ring unchanged.
				if(passometerRoads.size()!=0)
				{
					// Takes the last list entry, which is element 0 of the response. The ring
					// shows its summed total because passometerRoad refers to that same record.
					mPassometerRoad=passometerRoads.get(passometerRoads.size()-1);
				passometer.setmProgress(passometerRoad.getTotal());
				drawqu(mPassometerRoad);
				index=passometerRoads.size()-1;
				
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Renders one record: a date label, a distance label and a single-curve chart of its step
	 * slots with the last slot highlighted. map, lines and lineView's list are cleared first so
	 * earlier records are not drawn again.
	 */
	public void drawqu(PassometerRoad passometerRoad)
	{
		String time=passometerRoad.getReceivetime();
		StringBuffer date_sb=new StringBuffer();
		// Builds "MM月dd日" from characters 5-6 and 8-9, so receivetime needs at least 10 characters
		// laid out like yyyy-MM-dd.
		date_sb.append(time.charAt(5)+""+time.charAt(6)).append("月").append(time.charAt(8)+""+time.charAt(9)+"日");
		textView_date.setText(date_sb.toString());
		// Divides the distance by 1000 for kilometres; 2500 gives 2.5公里.
		roaddesc.setText("步行了"+(double)passometerRoad.getDistance()*1.0/1000+"公里");
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}
		if (lineView.getLines() != null) {
			lineView.getLines().clear();
		}
		
		for(int i=0;i<passometerRoad.getTotalsteps().size();i++)
		{
			System.out.println("passometerRoad.getTotalsteps().get(i): "+i+"--->"+passometerRoad.getTotalsteps().get(i));
			map.add(passometerRoad.getTotalsteps().get(i));
		}

		line = new Line();
		line.setInList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(LineView.Mstyle.Curve);
		// The highlighted point is kept in a static on LineView. With 24 slots it is 23; an empty
		// slot list gives -1.
		LineView.setIndex(map.size()-1);
		lineView.invalidate();
	}
	/**
	 * Appends 24 fixed sample points to map and another Line to lines without clearing either,
	 * then redraws.
	 */
	public void testdata() {
		// 模拟一条线的测试数据
		map.add(10);
		map.add(0);
		map.add(150);
		map.add(5);
		map.add(30);
		map.add(16);
		map.add(20);
		map.add(100);
		map.add(1000);
		map.add(0);
		map.add(5235);
		map.add(5);
		map.add(30);
		map.add(1450);
		map.add(533);
		map.add(2000);
		map.add(10);
		map.add(1034);
		map.add(0);
		map.add(1325);
		map.add(5);
		map.add(3230);
		map.add(10);
		map.add(5888);
		line = new Line();
		line.setInList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(LineView.Mstyle.Curve);
		lineView.invalidate();

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.one_image: {
			if (currentIndex != 0) {

				line_lp = blue_line.getLayoutParams();
				// The indicator is set to the tab's measured width plus 6 dp and, for the first
				// tab, moved back to offset 0.
				line_lp.width = textView_dayimage.getMeasuredWidth()
						+ DensityUtils.dp2px(getActivity(), 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(0);

				currentIndex = 0;
				// Swapping in a new instance rebuilds the view and reloads the data.
				mainActivity.changeFragment(new PassometerFragment());

			}

			break;
		}
		case R.id.two_image: {
			if (currentIndex != 1) {

				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_monthimage.getMeasuredWidth()
						+ DensityUtils.dp2px(getActivity(), 6);

				blue_line.setLayoutParams(line_lp);
				// Shifts the indicator by the gap between the two tabs' left edges so it sits
				// under the second tab.
				blue_line.setTranslationX(textView_monthimage.getLeft()
						- textView_dayimage.getLeft());

				currentIndex = 1;
				mainActivity.changeFragment(new PassometerFragment1());

			}
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Status text written on the worker thread and shown by uiRun on the handler's thread.
	 */
	String flagname;
	/**
	 * Posted by the worker on each failure path; it dismisses the dialog and toasts flagname.
	 */
	Runnable uiRun = new Runnable() {
		@Override
		public void run() {
			if(pd!=null)
			{
				pd.dismiss();
			}
			Toast.makeText(mainActivity, ""+ flagname, Toast.LENGTH_SHORT).show();
		}
	};
	MyProgressDialog pd = null;

	//圆广播接收器
	public static class CircleReceiver extends BroadcastReceiver {
		final PassometerFragment fragment;

		public CircleReceiver(PassometerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Index of the chart point to select; if the extra is missing, slot 0 is selected.
			int index = intent.getIntExtra("point", 0);
			// Only a null slot value counts as no data; a zero still updates the views.
			if(fragment.mPassometerRoad.getTotalsteps().get(index)!=null)
			{
			System.out.println("mPassometerRoad---size>"+fragment.mPassometerRoad.getTotalsteps().get(index));
			fragment.passometer.setmProgress(fragment.mPassometerRoad.getTotalsteps().get(index));
			String time=fragment.mPassometerRoad.getReceivetime();
			StringBuffer date_sb=new StringBuffer();
			// Full date "yyyy年MM月dd日" from characters 0-3, 5-6 and 8-9 of receivetime.
			date_sb.append(time.charAt(0)+""+time.charAt(1)+""+time.charAt(2)+""+time.charAt(3)).append("年").append(time.charAt(5)+""+time.charAt(6)).append("月").append(time.charAt(8)+""+time.charAt(9)+"日");
			fragment.textView_date.setText(date_sb.toString());
			fragment.roaddesc.setText("步行了"+(double)fragment.mPassometerRoad.getDistance()*1.0/1000+"公里");
			LineView.setIndex(index);
			// Sets the progress again from passometerRoad, which after a load is the same record
			// as mPassometerRoad, so the ring shows this slot's count.
			fragment.passometer.setmProgress(fragment.passometerRoad.getTotalsteps().get(index));
			fragment.lineView.invalidate();
			}
			else
			{
				Toast.makeText(fragment.getActivity(), "当天无数据", Toast.LENGTH_SHORT).show();
			}
		
		}
	}

	//获取计步器数据接口
	static class PassometerRunnable implements Runnable {
		final PassometerFragment fragment;
		//第几页，显示条数
		private int page;
		private int recent;
		
		public PassometerRunnable(PassometerFragment fragment,int page,int recent){
			this.fragment=fragment;
			this.page=page;
			this.recent=recent;
		}

		@Override
		public void run() {
			
			// The device and user ids are read through SharedPreferencesUtil from "careEdid" and
			// "careuid" and cast to String.
			String did= (String) SharedPreferencesUtil.getData(fragment.mainActivity, "careEdid", "did");
			
			// A blocking call on this worker thread; the page size sent is the literal 15. A null
			// result is treated as a network failure.
			String result=WebServices.RoadService(((String) SharedPreferencesUtil.getData(fragment.mainActivity,"careuid", "uid")), did, page+"", 15+"", fragment.mainActivity);
			
			if(result!=null)
			{
				JSONObject object;
				try {
					object = new JSONObject(result);
					int stutasCode=object.getInt("result");
					// A "result" of 1 marks success; any other code shows getting_error.
					if(stutasCode==1)
					{
						//成功时使用
						Message message=new Message();
						Bundle bundle=new Bundle();
						bundle.putString("json", result);
						message.setData(bundle);
						fragment.handler.sendMessage(message);
						// flagname is set after the message is sent, and uiRun is not posted on
						// this path, so no toast appears on success.
						fragment.flagname=fragment.mainActivity.getResources().getString(R.string.getting_success);
						
					}
					else
					{
						fragment.flagname=fragment.mainActivity.getResources().getString(R.string.getting_error);
						fragment.handler.post(fragment.uiRun);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					fragment.flagname="解析异常";
					fragment.handler.post(fragment.uiRun);
				}
				
			}
			else
			{
				fragment.flagname=fragment.mainActivity.getResources().getString(R.string.network_fail);
				fragment.handler.post(fragment.uiRun);
			}
		}
	}
}
