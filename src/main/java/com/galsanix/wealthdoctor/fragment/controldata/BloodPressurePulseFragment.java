/*
 * Shows pulse readings as a curve and sends pulse-measurement requests through WebServices. On
 * creation it inflates the layout and binds the views. When the shared EntityUtil.bloodPressures
 * list holds readings, it copies their pulses into the shared EntityUtil.bloodpressurepurseInfos
 * list and draws them through drawqu. A receiver registered on the host activity gets a point
 * index and redraws the curve from that shared list with that index set. Network calls run on
 * plain threads, and their results come back through handler, which parses pulse JSON messages and
 * runs the toast runnables on the main thread.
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
import com.galsanix.wealthdoctor.entity.PurseInfo;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压，脉搏新页面
 */
public class BloodPressurePulseFragment extends Fragment implements View.OnClickListener{
	private View parentView;
	String flagname = "无数据";
	private LineView lineView;
	private Line line;
	/**
	 * Pulse values behind the single Line in lines; each drawqu overload clears and refills it, so
	 * one curve never mixes values from two calls.
	 */
	private ArrayList<Integer> map = new ArrayList<Integer>();
	private List<Line> lines = new ArrayList<Line>();
	private TextView txt_puserdesc;
	private TextView txt_descpurse;
	private TextView txt_descpursetime;
	private TextView text_celiangmaibo;
	private Button bnt_celiangmaibo;
	PurseInfo puInfo;
	String high, low, infomessage;
	int page = 1;// 加载第一页
	MyProgressDialog pd = null;
	private Button leftbnt;
	private Button rightbnt;
	private RelativeLayout relative_leftbnt;
	private RelativeLayout relative_rightbnt;
	/**
	 * Filled only by handler from the "data" array of a pulse JSON reply and cleared at the start
	 * of each message, so it holds only the latest reply.
	 */
	ArrayList<PurseInfo> purseinfos = new ArrayList<PurseInfo>();
	private TextView time;
	private CircleReceiver circleReceiver;// 广播接收者
	private LinearLayout lieanr_puserdesc;
	TextView textview_range;
	RelativeLayout quxian;
	private LinearLayout linearLayout_showdata;
	Activity activity;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_bloodpressurepulse,
				null);
		EntityUtil.flagname = "BloodPressurePulseFragment";
		activity = getActivity();
		quxian = (RelativeLayout) parentView.findViewById(R.id.quxian);
		ViewTreeObserver vto = quxian.getViewTreeObserver();
		// The listener is never removed, so every pre-draw overwrites the shared
		// EntityUtil.lineviewheight with the container's current measured height; returning true
		// lets each draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				int height = quxian.getMeasuredHeight();
				quxian.getMeasuredWidth();
				EntityUtil.lineviewheight = height;
				return true;
			}
		});
		initUI();
		// blooddata writes to views that initUI binds, so initUI must run first.
		blooddata();

		// The receiver is registered on the host activity, so it must be unregistered in
		// onDestroyView. Otherwise the activity keeps delivering point selections to a dead view.
		circleReceiver = new CircleReceiver(this);
		// 添加广播监听
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(EntityUtil.bloodPressurepulseleAction);
		getActivity().registerReceiver(circleReceiver, intentFilter);
		return parentView;
	}

	/**
	 * 血压脉搏界面数据
	 */
	public void blooddata() {
		// When the shared list is null or empty, nothing is drawn and the label keeps the text
		// from the layout.
		if (EntityUtil.bloodPressures != null) // 判断最近是否有血压数据
		{
			if (EntityUtil.bloodPressures.size() > 0) {
				txt_puserdesc.setText("显示数量:最近15次");
				drawqu(EntityUtil.bloodPressures);
			}
		}
	}

	public void initUI() {
		lineView = (LineView) parentView.findViewById(R.id.lineview);
		txt_descpurse = (TextView) parentView
				.findViewById(R.id.firt_idp_details);
		txt_descpursetime = (TextView) parentView
				.findViewById(R.id.Second_idp_details);
		txt_puserdesc = (TextView) parentView.findViewById(R.id.purse_txt);
		text_celiangmaibo = (TextView) parentView
				.findViewById(R.id.first_msg_tv);
		bnt_celiangmaibo = (Button) parentView
				.findViewById(R.id.btn_get_pulse);
		bnt_celiangmaibo.setOnClickListener(this);
		textview_range = (TextView) parentView.findViewById(R.id.range);
		linearLayout_showdata = (LinearLayout) parentView.findViewById(R.id.layout_data);
	}

	/**
	 * 测试数据
	 */
	public void testdata() {
		map.add(53);
		map.add(0);
		map.add(58);
		map.add(65);
		map.add(78);
		map.add(33);
		map.add(90);
		map.add(187);
		map.add(82);
		map.add(74);
		map.add(66);
		map.add(74);
		map.add(147);
		map.add(88);
		map.add(35);

		line = new Line();
		line.setInList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Line);
	}

	/**
	 * 初始化数据
	 */
	public void initdata() {
		// Dismisses a dialog left from an earlier request before showing a new one, so only one is
		// on screen.
		if (pd != null) {
			pd.dismiss();
		}
		pd = new MyProgressDialog(activity);
		pd.show();
		Toast.makeText(activity,
				"指令已发出，请等待2分钟", Toast.LENGTH_SHORT).show();
		// The WebServices call runs off the main thread; its results reach the views only through
		// handler.
		new Thread(new Runnable() {
			public void run() {
				String did = (String) SharedPreferencesUtil.getData(
						activity, "careBdid", "did");
				String uid = (String) SharedPreferencesUtil.getData(
						activity, "careuid", "uid");
				// Sends page (1 unless changed) and "15" as strings, which matches the "最近15次"
				// label.
				String json = WebServices.addPulse(uid, did,
						page + "", "15", getActivity());
				if (json != null) {
					JSONObject js = null;
					try {
						js = new JSONObject(json);
						int result = js.getInt("result");
						// Only result 1 passes the raw JSON on to handleMessage; flagname is set
						// before sending so the later uiRun toast shows the matching outcome.
						if (result == 1) {
							Message msg = new Message();
							Bundle bd = new Bundle();
							bd.putString("json", json);
							msg.setData(bd);
							flagname = "数据加载成功";
							handler.sendMessage(msg);
						} else {
							flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					flagname = "指令未发送出去，请检查手表是否开机佩戴，通信是否通畅";
				}
				// Posted after sendMessage on the same handler, so the list update runs before the
				// dialog closes; on a JSONException flagname keeps its previous value.
				handler.post(uiRun);
			}
		}).start();
	}

	/**
	 * Created with the fragment on the main thread; messages carry JSON under the key "json", and
	 * uiRun and UIRunable are posted to it as well.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = msg.getData().getString("json");
			if (purseinfos != null) {
				purseinfos.clear();
			}

			// A missing or empty json leaves the views untouched, although purseinfos has already
			// been cleared.
			if (!TextUtils.isEmpty(json)) {
				try {
					// The string is parsed again for each field; a missing key throws
					// JSONException and skips every view update below.
					infomessage = new JSONObject(json).getString("info");
					high = new JSONObject(json).getString("high");
					low = new JSONObject(json).getString("low");

					JSONArray array = new JSONObject(json).getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						puInfo = new PurseInfo();
						JSONObject jsobj = (JSONObject) array.get(i);
						puInfo.setPulse(jsobj.getInt("pulse"));
						puInfo.setReceivetime(jsobj.getString("receivetime"));
						purseinfos.add(puInfo);
					}

					if (purseinfos != null) {
						if (purseinfos.size() > 0) {
							txt_puserdesc.setText("显示数量:最近15次");
							// Shows the last array element; for example data
							// [{pulse:72},{pulse:80}] shows "客户脉搏数据 80次/分" and the second item's
							// receivetime.
							txt_descpurse.setText("客户脉搏数据 "
									+ purseinfos.get(purseinfos.size() - 1)
											.getPulse() + "次/分");
							txt_descpursetime.setText("测量时间: "
									+ purseinfos.get(purseinfos.size() - 1)
											.getReceivetime());
							text_celiangmaibo.setText(infomessage);
							textview_range.setText("上次正常范围" + low + "次/分-"
									+ high + "次/分");
						} else {
							// An empty data array resets the range text to 0-0 and sets the
							// no-data messages.
							txt_puserdesc.setText("最近无脉搏数据");
							text_celiangmaibo.setText("您最近无脉搏数据,请检查");
							textview_range.setText("上次正常范围" + 0 + "次/分-"
									+ 0 + "次/分");
						}
					} else {
						txt_puserdesc.setText("最近无脉搏数据");
						text_celiangmaibo.setText("您最近无脉搏数据,请检查");
						textview_range.setText("上次正常范围" + 0 + "次/分-" + 0
								+ "次/分");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 线程更新UI
	 */
	Runnable uiRun = new Runnable() {
		@Override
		public void run() {
			// Runs for every outcome of initdata; it shows flagname, which reads "无数据" if no
			// branch has changed it.
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(activity, flagname, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 画曲线
	 */
	public void drawqu(ArrayList<BloodPressure> array) {
		// The shared EntityUtil.bloodpressurepurseInfos is also rebuilt below, so indices the
		// receiver gets always refer to the list from the latest call.
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}

		if (EntityUtil.bloodpressurepurseInfos != null) {
			EntityUtil.bloodpressurepurseInfos.clear();
		}

		// EntityUtil.bloodPressures is already in the blood-pressure chart's order; keep it.
		for (int i = 0; i < array.size(); i++) {
			PurseInfo purseinfo = new PurseInfo();
			purseinfo.setPulse(array.get(i).getIpulse());
			purseinfo.setReceivetime(array.get(i).getReceivetime());
			EntityUtil.bloodpressurepurseInfos.add(purseinfo);
		}

		// Filled in the same order as bloodpressurepurseInfos, so a point index on the curve and an
		// index into that shared list (and into the blood-pressure chart) name the same reading.
		for (int j = 0; j < array.size(); j++) {
			// For example, readings with ipulse 70, 82 and 65 give map [70, 82, 65] and a
			// three-point curve.
			map.add(array.get(j).getIpulse());
		}

		line = new Line();
		line.setInList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);
		// Resets the static LineView index, which all LineView instances share, to 0 after a full
		// reload.
		LineView.setIndex(0);
		lineView.invalidate();
	}

	/**
	 * 按选中的点重画曲线
	 */
	public void drawqu(ArrayList<PurseInfo> array, int index) {
		// Unlike the other overload, this leaves the shared list untouched and sets the static
		// LineView index to the chosen point, so the same values are redrawn with a new index.
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}

		for (int j = 0; j < array.size(); j++) {
			map.add(array.get(j).getPulse());// 获得曲线数据
		}
		line = new Line();
		line.setInList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);
		LineView.setIndex(index);
		lineView.invalidate();
	}

	/**
	 * 监听点击事件
	 */
	public void onClick(View v) {
		// initUI wires only btn_get_pulse to this listener, so any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_get_pulse:
			if (pd != null) {
				pd.dismiss();
			}
			pd = new MyProgressDialog(activity);
			pd.show();
			// 测量脉搏
			new Thread(new Runnable() {
				public void run() {
					String did = (String) SharedPreferencesUtil
							.getData(activity, "careBdid", "did");
					// Only the did value is sent here; unlike initdata, no uid is read.
					String json = WebServices.sendPurseTime(did,
							activity);
					// Each branch below, including the JSONException one, sets toastName and posts
					// UIRunable, so the dialog shown above is dismissed in each of these cases.
					if (json != null) {
						JSONObject js = null;
						try {
							js = new JSONObject(json);
							int result = js.getInt("result");
							if (result == 1) {
								toastName = Constants
										.getResouceString(activity,
												R.string.uploadpurSuccess);
								handler.post(UIRunable);
							} else {
								toastName = Constants.getResouceString(
										activity,
										R.string.uploadpurFailed);
								handler.post(UIRunable);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							toastName = Constants.getResouceString(
									activity,
									R.string.uploadpurFailed);
							handler.post(UIRunable);
						}
					} else {
						toastName = Constants.getResouceString(activity,
								R.string.mart_not_send);
						handler.post(UIRunable);
					}
				}
			}).start();
			break;
		}
	}
	
	
	
	/**
	 * Written on the worker thread just before each post and read by UIRunable on the main thread.
	 */
	String toastName;
	Runnable UIRunable = new Runnable() {

		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(activity, toastName, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onDestroyView() {
		if (null != circleReceiver) {
			getActivity().unregisterReceiver(circleReceiver);
		}
		// Unregistering before calling super keeps the work within this callback, while
		// getActivity still returns the host that registered the receiver.
		super.onDestroyView();
	}

	public static class CircleReceiver extends BroadcastReceiver {
		/**
		 * Kept so onReceive can call drawqu on this fragment's chart.
		 */
		final BloodPressurePulseFragment fragment;
		public CircleReceiver(BloodPressurePulseFragment fragment) {
			super();
			this.fragment = fragment;
		}

		/**
		 * With 15 entries in the shared list, point 14 redraws the curve with the last point's
		 * index; point 15, a negative value or a null entry shows the "当天无数据" toast instead.
		 */
		public void onReceive(Context context, Intent intent) {
			// 获得选中点的位置
			int point = intent.getIntExtra("point", 0);
			// point defaults to 0 when the broadcast carries no "point" extra. It indexes the shared
			// list built by drawqu(ArrayList<BloodPressure>), so it follows that list's (chart)
			// order.
			if (point >= 0 && point < EntityUtil.bloodpressurepurseInfos.size() && EntityUtil.bloodpressurepurseInfos.get(point) != null) {
				fragment.drawqu(EntityUtil.bloodpressurepurseInfos, point);
			} else {
				Toast.makeText(fragment.getActivity(), "当天无数据", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
