/*
 * Shows a user's blood pressure readings as a two-line chart and lets them open a new measurement
 * screen. onCreateView finds the views, starts a background load through DataLoadRunnable and
 * registers CircleReceiver; BloodPressureHandler stores the loaded readings in bloodPressures and
 * calls drawqu, while CircleReceiver redraws the same list with a chosen point index. The
 * package's helper classes use the package-private fields directly, so activity and the views from
 * initUI must be set before a load result arrives.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.galsanix.wealthdoctor.entity.BloodPressure;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己的血压测量
 * 
 */
public class SelfBloodPressureFragment extends Fragment implements
		View.OnClickListener {
	private View parentView;
	/**
	 * Text shown by uiRun; DataLoadRunnable overwrites it before each post.
	 */
	String flagname = "无数据";
	private TextView time, text_celiangmaibo;// 时间，测量按钮旁字
	private LineView lineView;
	private Line line;
	private LinearLayout lieanr_puserdesc;// 趋线图底部的矩形
	private TextView txt_descpurse, txt_descpursetime;// 脉搏测量说明
	TextView txt_puserdesc;
	private RelativeLayout relative_leftbnt, relative_rightbnt;
	private Button leftbnt, rightbnt, bnt_celiangmaibo;
	private String high, low, infomessage; // 脉搏 高压低压
	private TextView textview_range;
	private ArrayList<Integer> map = new ArrayList<Integer>();
	private List<Line> lines = new ArrayList<Line>();
	int page = 1;
	/**
	 * The single progress dialog kept; initdata dismisses any earlier one before creating a new
	 * one, and the toast runnables dismiss it when loading ends.
	 */
	MyProgressDialog pd = null;
	// 存储血压的数据
	ArrayList<BloodPressure> bloodPressures = new ArrayList<BloodPressure>();
	/** 接收到数据，展现数据 */
	public Handler handler = new BloodPressureHandler(this);
	RelativeLayout quxian;
	/** 点击下边圆圈的广播接收器 */
	private CircleReceiver circleReceiver;
	String toastName;
	Activity activity;
	BloodPressure bloodPressure;
	Runnable uiRun = new FlagToastRunnable(this);
	Runnable UIRunable = new ToastNameRunnable(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater
				.inflate(R.layout.maibo_detail_fragmens, null);
		EntityUtil.flagname = "BloodPressureFragment";
		// Must be assigned before initdata, which passes it to SharedPreferencesUtil and the
		// dialog, and before any runnable uses it for a toast.
		activity = this.getActivity();
		quxian = (RelativeLayout) parentView.findViewById(R.id.quxian);
		// Keeps EntityUtil.lineviewheight updated with the chart area's measured height before
		// each draw.
		quxian.getViewTreeObserver().addOnPreDrawListener(
				new QuxianPreDrawListener(this));
		initUI();
		initdata();
		circleReceiver = new CircleReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(EntityUtil.bloodPressureAction);
		// Must stay paired with the unregisterReceiver call in onDestroyView.
		getActivity().registerReceiver(circleReceiver, filter);
		return parentView;
	}

	/**
	 * Must run before a load result arrives, since drawqu and BloodPressureHandler use lineView
	 * and txt_puserdesc.
	 */
	public void initUI() {
		lineView = (LineView) parentView.findViewById(R.id.lineview);
		txt_descpurse = (TextView) parentView
				.findViewById(R.id.txt_descpurse);
		txt_descpursetime = (TextView) parentView
				.findViewById(R.id.txt_descpursetime);
		txt_puserdesc = (TextView) parentView
				.findViewById(R.id.txt_descnum);
		text_celiangmaibo = (TextView) parentView
				.findViewById(R.id.text_celiangmaibo);
		bnt_celiangmaibo = (Button) parentView.findViewById(R.id.bnt_celiangmaibo);
		bnt_celiangmaibo.setOnClickListener(this);
		textview_range = (TextView) parentView.findViewById(R.id.textview_range);
	}

	/** 用测试数据画线 */
	public void testdata() {

		// Builds two fixed 15-point lines, type 0 then type 1, and sets them on lineView in Line
		// style rather than Curve.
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
		lineView.setMstyle(LineView.Mstyle.Line); // line or curve

	}

	public void initdata() {
		// Loads only when the careuid value read from SharedPreferencesUtil is not empty;
		// otherwise no dialog, toast or request happens.
		if (!TextUtils.isEmpty((String) SharedPreferencesUtil.getData(activity,
				"careuid", ""))) {
			if (pd != null) {
				pd.dismiss();
			}

			pd = new MyProgressDialog(activity);
			pd.show();
			Toast.makeText(activity, "指令已发出，请等待2分钟", Toast.LENGTH_SHORT).show();
			// 异步加载
			new Thread(new DataLoadRunnable(this)).start();
		}
	}

	/**
	 * Rebuilds the chart from list, reading it from last element to first, so for list [a, b, c]
	 * each line plots c, b, a. Copies of every entry go into the static EntityUtil.bloodPressures
	 * in that reversed order, iDbp values form the type 0 line and iSbp values the type 1 line,
	 * and index goes to LineView.setIndex before invalidate requests a redraw.
	 */
	public void drawqu(ArrayList<BloodPressure> list, int index) {
		// 重置
		if (map != null)
			map.clear();
		if (lines != null)
			lines.clear();
		// Cleared so the shared static list mirrors only the entries drawn now.
		if (EntityUtil.bloodPressures != null)
			EntityUtil.bloodPressures.clear();
		// 放入一个实体集合
		for (int i = list.size() - 1; i >= 0; i--) {
			BloodPressure bp = new BloodPressure();
			bp.setiDbp(list.get(i).getiDbp());
			bp.setiSbp(list.get(i).getiSbp());
			bp.setIpulse(list.get(i).getIpulse());
			bp.setReceivetime(list.get(i).getReceivetime());
			EntityUtil.bloodPressures.add(bp);
		}
		// 画出低压
		map = new ArrayList<Integer>();
		for (int i = list.size() - 1; i >= 0; i--) {
			map.add(list.get(i).getiDbp());
		}
		line = new Line();
		line.setInList(map);
		line.setType(0);
		lines.add(line);

		// 画出高压
		map = new ArrayList<Integer>();
		for (int i = list.size() - 1; i >= 0; i--) {
			map.add(list.get(i).getiSbp());
		}
		line = new Line();
		line.setInList(map);
		line.setType(1);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(LineView.Mstyle.Curve); // line or curve
		LineView.setIndex(index);
		lineView.invalidate();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// Opens SelfPressBloodPressureActivity; clicks on other ids are ignored.
		case R.id.bnt_celiangmaibo:
				intent = new Intent();
				intent.setClass(getActivity(), SelfPressBloodPressureActivity.class);
				startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Undoes the registration made in onCreateView; the null check skips it when no receiver
		// was created.
		if (circleReceiver != null)
			getActivity().unregisterReceiver(circleReceiver);
		super.onDestroyView();
	}

	/**
	 * Redraws the chart with the point index carried in the "point" extra of an
	 * EntityUtil.bloodPressureAction broadcast.
	 */
	public static class CircleReceiver extends BroadcastReceiver {

		final SelfBloodPressureFragment fragment;

		public CircleReceiver(SelfBloodPressureFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra means 0. An index outside bloodPressures, such as 15 with 15 entries
			// or any index while the list is empty, shows the toast instead of redrawing.
			int i = intent.getIntExtra("point", 0);
			if (i >= 0 && i < fragment.bloodPressures.size()
					&& fragment.bloodPressures.get(i) != null) {
				fragment.drawqu(fragment.bloodPressures,i);
			} else // 由点击到无数据的circle 弹出提示框，当天无数据
			{
				Toast.makeText(fragment.getActivity(), "当天无数据", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	class QuxianPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		final SelfBloodPressureFragment fragment;

		QuxianPreDrawListener(SelfBloodPressureFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Runs before every draw of quxian; returning true lets the draw go ahead.
		 */
		public boolean onPreDraw() {
			int height = fragment.quxian.getMeasuredHeight();
			fragment.quxian.getMeasuredWidth();
			EntityUtil.lineviewheight = height;
			return true;
		}
	}
}
