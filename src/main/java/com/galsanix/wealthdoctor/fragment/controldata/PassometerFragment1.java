/*
 * Shows the step totals of recent days as a curve, plus the date, steps and kilometers of one
 * chosen day. initdata fetches the data on a worker thread, using the device id stored under
 * "careEdid" and the uid stored under "careuid". A result-1 reply goes to handler, which builds
 * one PassometerRoad per day, oldest first, and draws the daily totals; other outcomes set
 * flagname and post uiRun for a toast. CircleReceiver gets a "point" index by broadcast and calls
 * showDay with it; it is registered in onCreateView and unregistered in onDestroy.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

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
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.entity.PassometerRoad;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

//计步器月视图：每天的总步数
public class PassometerFragment1 extends Fragment implements View.OnClickListener {
	private View parentView;
	private MasterDataActivity mainActivity;
	private TextView textView_dayimage;
	TextView textView_date;
	TextView roaddesc;
	LineView lineView;
	/**
	 * Days in oldest-first order. Index i here is also index i in map and point i of the curve.
	 */
	ArrayList<PassometerRoad> passometerRoads=new ArrayList<PassometerRoad>();
	/** 每天的总步数. */
	private ArrayList<Integer> map = new ArrayList<Integer>();
	private List<Line> lines = new ArrayList<Line>();
	private Line line;
	private CircleReceiver circleReceiver;
	MyProgressDialog pd = null;
	/**
	 * Toast text for uiRun, set by the worker thread before it posts.
	 */
	String flagname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set on every view creation so shared code knows this fragment is current.
		EntityUtil.flagname="PassometerFragment1";
		// The cast requires the host to be MasterDataActivity, which also supplies changeFragment.
		mainActivity = (MasterDataActivity) getActivity();
		parentView = inflater.inflate(R.layout.activity_passometerfragment1,null);
		circleReceiver=new CircleReceiver(this);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(EntityUtil.passometerAction1);
		mainActivity.registerReceiver(circleReceiver, intentFilter);
		initUI();
		initdata();
		return parentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	}

	public void initdata() {
		// Dismisses any earlier dialog before a new one replaces the reference.
		if(pd!=null)
		{
			pd.dismiss();
		}
		pd = new MyProgressDialog(mainActivity);
		pd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String did= (String) SharedPreferencesUtil.getData(mainActivity, "careEdid", "did");
				// 一个月：最近31天
				String result=WebServices.RoadService(((String) SharedPreferencesUtil.getData(mainActivity,"careuid", "uid")), did, "1", "31", mainActivity);
				if(result!=null)
				{
					try {
						// Only result 1 forwards the reply, and it passes the raw string, which
						// handler parses again.
						int stutasCode=new JSONObject(result).getInt("result");
						if(stutasCode==1)
						{
							Message message=new Message();
							Bundle bundle=new Bundle();
							bundle.putString("json", result);
							message.setData(bundle);
							handler.sendMessage(message);
						}
						else
						{
							flagname=mainActivity.getResources().getString(R.string.getting_error);
							handler.post(uiRun);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else
				{
					flagname=mainActivity.getResources().getString(R.string.network_fail);
					handler.post(uiRun);
				}
			}
		}).start();
	}

	/**
	 * Only the worker thread sends to it, always with the reply under "json".
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(pd!=null)
			{
				pd.dismiss();
			}
			String data=msg.getData().getString("json");
			try {
				JSONArray array = new JSONObject(data).getJSONArray("data");
				passometerRoads.clear();
				map.clear();
				// 服务器最新的一天在前，曲线从最早的一天画起
				for(int i=array.length()-1;i>=0;i--)
				{
					PassometerRoad passometerRoad=new PassometerRoad();
					JSONObject jsonObject= (JSONObject) array.get(i);
					JSONArray jsonArray=jsonObject.getJSONArray("totalsteps");
					ArrayList<Integer> totalstepss=new ArrayList<Integer>();
					// A day's total is the sum of its "totalsteps" entries. Example: [300, 1200,
					// 500] gives 1800.
					int total=0;
					for(int j=0;j<jsonArray.length();j++)
					{
						totalstepss.add(jsonArray.getInt(j));
						total=total+jsonArray.getInt(j);
					}
					passometerRoad.setTotalsteps(totalstepss);
					passometerRoad.setTotal(total);
					passometerRoad.setReceivetime(jsonObject.getString("receivetime"));
					passometerRoads.add(passometerRoad);
					// map holds the same totals as passometerRoads, so the curve points line up
					// with the days.
					map.add(total);
				}
				// With no days, the curve and text are left as they were.
				if(passometerRoads.size()!=0)
				{
					lines.clear();
					line = new Line();
					line.setInList(map);
					lines.add(line);
					lineView.setLines(lines);
					lineView.setMstyle(LineView.Mstyle.Curve);
					// After the reversal the newest day is last, so it is shown first.
					showDay(passometerRoads.size()-1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 显示第index天的日期、总步数和公里数，并选中曲线上该点
	 */
	public void showDay(int index)
	{
		// index must be within passometerRoads; CircleReceiver checks this before calling.
		PassometerRoad passometerRoad=passometerRoads.get(index);
		String time=passometerRoad.getReceivetime();
		// Characters 5–6 go before 月 and 8–9 before 日, so receivetime needs at least 10
		// characters.
		textView_date.setText(time.substring(5, 7)+"月"+time.substring(8, 10)+"日");
		// Example: 12345 steps give a distance of 8641 m, shown as 8641 / 1000 = 8.641 km.
		roaddesc.setText("共"+passometerRoad.getTotal()+"步，步行了"+(double)passometerRoad.getDistance()*1.0/1000+"公里");
		LineView.setIndex(index);
		// Redraws the curve so the newly set index is drawn.
		lineView.invalidate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one_image:
			// Replaces this month view with PassometerFragment through the host activity.
			mainActivity.changeFragment(new PassometerFragment());
			break;
		default:
			break;
		}
	}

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

	//圆广播接收器
	public static class CircleReceiver extends BroadcastReceiver {
		/**
		 * A static class holding an explicit fragment reference, because the receiver reads that
		 * fragment's day list and calls showDay.
		 */
		final PassometerFragment1 fragment;

		public CircleReceiver(PassometerFragment1 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "point" extra reads as 0, the oldest day.
			int index = intent.getIntExtra("point", 0);
			// Out-of-range indexes, including any index when nothing has loaded yet, show a toast
			// instead.
			if(index>=0&&index<fragment.passometerRoads.size())
			{
				fragment.showDay(index);
			}
			else
			{
				Toast.makeText(fragment.getActivity(), "当天无数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
