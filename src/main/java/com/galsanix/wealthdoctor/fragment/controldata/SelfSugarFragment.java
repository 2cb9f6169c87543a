/*
 * Loads the followed user's latest 15 blood-sugar readings on a worker thread and parses them on
 * the main thread. The readings are drawn as a curve in a LineView. A broadcast receiver later
 * redraws the same data with a chosen point highlighted. drawqu(list) stores reversed copies in
 * the static EntityUtil.sugars, and the receiver reads that list. The worker passes failure text
 * to uiRun through flagname. The receiver is registered in onCreateView and unregistered in
 * onDestroyView.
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
import com.galsanix.wealthdoctor.entity.Sugar;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SelfSugarFragment extends Fragment implements View.OnClickListener {

	LinearLayout linearLayout_showdata;
	RelativeLayout quxian;
	private View parentView;
	Activity activity;

	private LineView lineView;
	private Line line;
	private RelativeLayout relative_leftbnt, relative_rightbnt;
	private Button leftbnt, rightbnt;
	private TextView textview_range;
	private TextView pulsedesc;
	private TextView time;
	private TextView txt_descpurse;
	private TextView txt_descpursetime;
	private TextView text_celiangmaibo;
	private Button bnt_celiangmaibo;
	private LinearLayout lieanr_puserdesc;
	private String high, low;
	/**
	 * Values handed to the Line. Each draw clears and refills this same list, so the Line always
	 * sees the latest values.
	 */
	private ArrayList<Double> map = new ArrayList<Double>();
	private List<Line> lines = new ArrayList<Line>();
	/**
	 * Failure text set by the worker thread just before uiRun is posted.
	 */
	String flagname = "无数据";

	/**
	 * Page number sent with a page size of "15". Nothing shown here changes it from 1.
	 */
	int page = 1;
	String toastName;
	MyProgressDialog pd = null;
	private CircleReceiver circleReceiver;
	TextView txt_puserdesc;
	ArrayList<Sugar> sugars = new ArrayList<Sugar>();
	Sugar sugar;
	private String infomessage;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView=inflater.inflate(R.layout.self_sugar_fragment, null);
		EntityUtil.flagname = "SugarFragment";
		activity = getActivity();
		
		quxian=(RelativeLayout) parentView.findViewById(R.id.snugar_line);
		// 记录曲线区域的高度
		quxian.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				final int height = quxian.getMeasuredHeight();
				final int width = quxian.getMeasuredWidth();
				EntityUtil.lineviewheight=height;
				return true;
			}
		});
		 
		// initUI must run before initdata, because the handler writes to txt_puserdesc and
		// lineView.
		initUI();//初始化控件
		initdata();//从网络加载数据
		// 注册广播接收者
		circleReceiver = new CircleReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(EntityUtil.sugerAction);
		// Registered on the host activity and unregistered in onDestroyView. Both calls must stay
		// paired.
		getActivity().registerReceiver(circleReceiver, mFilter);
		return parentView;
	}

	public void initUI() {
		lineView = (LineView) parentView.findViewById(R.id.snugar_lineView);//曲线控件
		txt_descpurse = (TextView) parentView.findViewById(R.id.select_line);
		txt_descpursetime = (TextView) parentView
				.findViewById(R.id.fragstatistics_txt_showmanlisttimesub);
		txt_puserdesc = (TextView) parentView.findViewById(R.id.fragsturiucetime_txt_showmanlisttimesub);
		text_celiangmaibo = (TextView) parentView.findViewById(R.id.tip1_text);
		bnt_celiangmaibo = (Button) parentView.findViewById(R.id.celiangbnt);
		bnt_celiangmaibo.setOnClickListener(this);
		textview_range = (TextView) parentView
				.findViewById(R.id.fragsugar_txt_desc);
		linearLayout_showdata = (LinearLayout) parentView.findViewById(R.id.fragshowdata_data);
	}

	public void testdata() {
	}

	/**
	 * Does nothing when "careuid" is empty. Any existing dialog is dismissed before being
	 * replaced, so a repeat call does not leave an orphaned dialog showing.
	 */
	public void initdata() {
		// 获取最近15条数据
		String uid = (String) SharedPreferencesUtil.getData(activity, "careuid",
				"");
		if (!TextUtils.isEmpty(uid)) {
			if (pd != null) {
				pd.dismiss();
			}
			pd=new MyProgressDialog(activity);
			pd.show();
			Toast.makeText(activity, "指令已发出，请等待2分钟", Toast.LENGTH_SHORT).show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = null;
					String did = (String) SharedPreferencesUtil.getData(
							activity, "careZdid", "did");
					String uid = (String) SharedPreferencesUtil.getData(
							activity, "careuid", "uid");
					result = WebServices.addSugar1(uid, did, page + "", "15", activity);
					if (result != null) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int back = jsonObject.getInt("result");
							if (back == 1) {// 成功
								// The message keeps the default what of 0. The handler ignores
								// what and reads only the "json" bundle entry.
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("json", result);
								message.setData(bundle);
								handler.sendMessage(message);
							} else {
								// A result other than 1 and a JSON error share this text. A null
								// response uses the different text below.
								flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
								handler.post(uiRun);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
							handler.post(uiRun);
						}
					} else {
						flagname = "指令未发送出去，请检查手表是否开机佩戴，通信是否通畅";
						handler.post(uiRun);
					}
				}
			}).start();
		}

	}

	/**
	 * 画曲线
	 * 
	 * @param list
	 */
	public void drawqu(ArrayList<Sugar> list) {

		// Reverses the list before drawing and stores copies in EntityUtil.sugars for the
		// receiver. For example, a list [a,b,c] becomes map [c.bg,b.bg,a.bg], and
		// EntityUtil.sugars becomes copies of [c,b,a]. Index 0 is highlighted.
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}
		if (EntityUtil.sugars != null) {
			EntityUtil.sugars.clear();
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			Sugar sugar = new Sugar();
			sugar.setBg(list.get(i).getBg());
			sugar.setReceivetime(list.get(i).getReceivetime());
			EntityUtil.sugars.add(sugar);
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			map.add(list.get(i).getBg());
		}
		line = new Line();
		line.setDoList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);
		LineView.setIndex(0);
		lineView.invalidate();
	}

	/**
	 * 画曲线
	 * 
	 * @param list
	 * @param index
	 */
	public void drawqu(ArrayList<Sugar> list, int index) {
		// Keeps the list order as given and does not touch EntityUtil.sugars. The receiver passes
		// EntityUtil.sugars itself, so clearing it here would empty the data before it is read.
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}
		// 往map里面存值
		for (int i = 0; i < list.size(); i++) {
			map.add(list.get(i).getBg());
		}
		line = new Line();
		line.setDoList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);
		LineView.setIndex(index);
		lineView.invalidate();

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {

		case R.id.celiangbnt:
			intent = new Intent();
			intent.setClass(activity, SelfPressSugarActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread and treats every message as a success payload. sugars is cleared
	 * before parsing. On a JSON error the exception is only printed and the curve is not redrawn.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (pd != null) {
				pd.dismiss();
			}
			Bundle data = msg.getData();
			String json = data.getString("json");
			if (sugars != null) {
				sugars.clear();
			}
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject jsonobject = new JSONObject(json);
					JSONArray array = jsonobject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						sugar = new Sugar();
						JSONObject object = (JSONObject) array.get(i);
						sugar.setBg(object.getDouble("bg"));
						sugar.setReceivetime(object.getString("receivetime"));
						sugars.add(sugar);
					}
					if (sugars != null) {
						// The curve is drawn only when at least one reading was parsed. Otherwise
						// the user sees a no-data message.
						if (sugars.size() > 0) {
							txt_puserdesc.setText("显示数量:最近15次");
							drawqu(sugars);
						} else {
							Toast.makeText(activity, "当前无数据", Toast.LENGTH_SHORT).show();
							txt_puserdesc.setText("最近无脉搏数据");
						}
					} else {
						txt_puserdesc.setText("最近无脉搏数据");
						Toast.makeText(activity, "当前无数据", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Dismisses the dialog and shows flagname. The data area is hidden only for the load-failure
	 * text, not for the no-response text.
	 */
	Runnable uiRun = new Runnable() {
		@Override
		public void run() {
			// 更新UI操作Toast
			if (pd != null) {
				pd.dismiss();
			}
			if ("数据加载失败,请检查当前的账户是否开通此项服务功能".equals(flagname)) {
				linearLayout_showdata.setVisibility(View.INVISIBLE);
			}
			Toast.makeText(activity, flagname, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onDestroyView() {
		// Balances the registerReceiver call in onCreateView on the same host activity.
		if (circleReceiver != null) {
			getActivity().unregisterReceiver(circleReceiver);
		}
		super.onDestroyView();
	}
	
	Runnable UIRunable = new Runnable() {

		@Override
		public void run() {
			// 更新UI操作，Toast
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(activity, toastName, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Static receiver with an explicit reference to the fragment, used to redraw its curve when a
	 * broadcast arrives.
	 */
	public static class CircleReceiver extends BroadcastReceiver {
		final SelfSugarFragment fragment;

		public CircleReceiver(SelfSugarFragment fragment) {
			super();
			this.fragment=fragment;
		}
		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing "point" extra gives 0. With 15 stored readings, point 14 redraws with the
			// last one highlighted, while point 15 fails the bounds check and shows the no-data
			// toast.
			int index = intent.getIntExtra("point",0);
			if (EntityUtil.sugars != null && index >= 0 && index < EntityUtil.sugars.size()
					&& EntityUtil.sugars.get(index) != null) {
				fragment.drawqu(EntityUtil.sugars,index);
			}else {
				Toast.makeText(fragment.getActivity(), "当前无数据", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
