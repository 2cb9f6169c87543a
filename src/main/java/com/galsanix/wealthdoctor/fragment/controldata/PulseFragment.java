/*
 * Shows a cared-for person's recent pulse readings as a curve and text. On view creation it tracks
 * the curve container's height through a pre-draw listener, binds the views, starts a background
 * load for the stored careuid and registers a CircleReceiver for point taps. PulseHandler fills
 * purseinfos from the reply and calls drawqu. The measure button sends a request on a worker
 * thread whose outcome comes back as toastName through ShowToastRunnable posted on handler. The
 * package-visible fields are the state these helper classes read and write, and pd is the single
 * progress dialog that callers dismiss before creating another.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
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
import com.galsanix.wealthdoctor.entity.PurseInfo;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

// 脉搏
public class PulseFragment extends Fragment implements View.OnClickListener {

	private View parentView;
	Activity activity;

	RelativeLayout quxian;
	private LineView lineView; // 画脉搏曲线

	private TextView time;

	private TextView pulsedesc;

	private Button bnt_celiangmaibo; // 测试脉搏的按钮

	TextView txt_descpurse; // 描述客户脉搏
	TextView txt_descpursetime; // 描述最后测量的脉搏测量时间

	TextView text_celiangmaibo;

	TextView txt_puserdesc; // 脉搏的描述

	String flagname = "无数据";

	private RelativeLayout relative_rightbnt;
	private RelativeLayout relative_leftbnt;

	private Button leftbnt;

	private Button rightbnt;

	/**
	 * 画曲线的需要的参数
	 */

	private Line line;

	/**
	 * Pulse values handed to the Line, in reverse of purseinfos order; each drawqu clears and
	 * refills it.
	 */
	private ArrayList<Integer> map = new ArrayList<Integer>();

	private List<Line> lines = new ArrayList<Line>();

	private LinearLayout lieanr_puserdesc;

	private LinearLayout linearLayout_showdata;

	TextView textview_range; // 脉搏范围

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.controldata_pulse, null);
		EntityUtil.flagname = "PulseFragment";
		activity = getActivity();
		quxian = (RelativeLayout) parentView.findViewById(R.id.pulse_quxian);

		ViewTreeObserver observer = quxian.getViewTreeObserver();

		// The listener runs before every draw of the view tree, so EntityUtil.lineviewheight
		// follows quxian's measured height after each layout.
		observer.addOnPreDrawListener(new QuxianPreDrawListener(this));

		initUI();
		// Must follow initUI, because the reply PulseHandler handles for this load writes into the
		// views bound there.
		initdata();

		// Registered on the activity each time the view is created and released in
		// onDestroyView. It reads purseinfos and the views, so it is set up after initUI.
		circleReceiver = new CircleReceiver(PulseFragment.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(EntityUtil.pulseleAction);
		// 注册广播
		getActivity().registerReceiver(circleReceiver, intentFilter);

		return parentView;
	}

	// 获取界面元素
	public void initUI() {
		lineView = (LineView) parentView.findViewById(R.id.pulse_line);

		txt_descpurse = (TextView) parentView.findViewById(R.id.txt_descpurse);
		txt_descpursetime = (TextView) parentView.findViewById(R.id.txt_descpursetime);
		txt_puserdesc = (TextView) parentView.findViewById(R.id.txt_puserdesc);

		text_celiangmaibo = (TextView) parentView.findViewById(R.id.text_celiangmaibo);

		bnt_celiangmaibo = (Button) parentView.findViewById(R.id.bnt_celiangmaibo);

		bnt_celiangmaibo.setOnClickListener(this);

		textview_range = (TextView) parentView.findViewById(R.id.textview_range);

		linearLayout_showdata = (LinearLayout) parentView.findViewById(R.id.linearLayout_showdata);

	}

	// 测试数据
	public void testdata() {
		// Fixed 15-value sample drawn in Line style, whereas drawqu uses Curve style.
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
		lineView.setMstyle(LineView.Mstyle.Line);

	}

	// 从网络获取数据
	public void initdata() {
		Toast.makeText(activity, "指令已发出，请等待2分钟", Toast.LENGTH_SHORT).show();
		// An empty careuid, the default when nothing is stored, means no person is selected; then
		// no load starts and only an open dialog is closed.
		String careuid = (String) SharedPreferencesUtil.getData(activity, "careuid", "");
		if (!TextUtils.isEmpty(careuid)) {
			if (pd != null) {
				pd.dismiss();
			}
			// The old dialog is dismissed before it is replaced so only one stays on screen;
			// PulseHandler dismisses this one when a message arrives.
			pd = new MyProgressDialog(activity);
			pd.show();
			new Thread(new PurseLoadRunnable(this, careuid)).start();
		} else {
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(activity, "您未选中关注人，请选中", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Redraws the curve from purseinfos with the first plotted point selected. Values are plotted
	 * in reverse list order: for readings [a, b, c] the curve shows c, b, a. EntityUtil.purseInfos
	 * must be non-null, since the copy loop adds to it directly.
	 */
	public void drawqu(ArrayList<PurseInfo> purseinfos) {
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}
		if (EntityUtil.purseInfos != null) {
			EntityUtil.purseInfos.clear();
		}
		// Fresh copies keep EntityUtil.purseInfos separate from purseinfos, which PulseHandler
		// clears on the next reply.
		for (int i = purseinfos.size() - 1; i >= 0; i--) {
			PurseInfo pulse = new PurseInfo();
			pulse.setPulse(purseinfos.get(i).getPulse());
			pulse.setReceivetime(purseinfos.get(i).getReceivetime());
			EntityUtil.purseInfos.add(pulse);
		}
		for (int i = purseinfos.size() - 1; i >= 0; i--) {
			map.add(purseinfos.get(i).getPulse());
		}
		line = new Line();
		line.setInList(map);
		lines.add(line);

		lineView.setLines(lines);
		lineView.setMstyle(LineView.Mstyle.Curve);

		// Index 0 is the first plotted value, which is the last element of purseinfos.
		lineView.setIndex(0);
		lineView.invalidate();
	}

	/**
	 * Same redraw, but it selects index, the point a CircleReceiver broadcast supplied. Index
	 * counts in plotted order, so it matches the reversed lookup CircleReceiver uses for the
	 * labels.
	 */
	public void drawqu(ArrayList<PurseInfo> purseinfos, int index) {
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}
		for (int i = purseinfos.size() - 1; i >= 0; i--) {
			map.add(purseinfos.get(i).getPulse());
		}

		line = new Line();
		line.setInList(map);
		lines.add(line);

		lineView.setLines(lines);
		lineView.setMstyle(LineView.Mstyle.Curve);

		lineView.setIndex(index);

		if (EntityUtil.purseInfos != null) {
			EntityUtil.purseInfos.clear();
		}
		for (int i = purseinfos.size() - 1; i >= 0; i--) {
			PurseInfo p = new PurseInfo();
			p.setPulse(purseinfos.get(i).getPulse());
			p.setReceivetime(purseinfos.get(i).getReceivetime());
			EntityUtil.purseInfos.add(p);
		}
		lineView.invalidate();
	}

	@Override
	public void onClick(View v) { // 按钮的点击事件
		switch (v.getId()) {
		case R.id.bnt_celiangmaibo: { // 测量脉搏的点击事件

			// Same dialog replacement as in initdata; ShowToastRunnable closes it once
			// SendPurseTimeRunnable posts the outcome.
			if (pd != null) {
				pd.dismiss();
			}
			pd = new MyProgressDialog(activity);
			pd.show();
			new Thread(new SendPurseTimeRunnable(this)).start();

		}
			break;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * worker threads reach the views only by posting to it.
	 */
	public Handler handler = new PulseHandler(this);

	PurseInfo puInfo;

	/**
	 * Readings from the latest reply in reply order. PulseHandler clears and refills it, and
	 * CircleReceiver and drawqu read it from the end.
	 */
	ArrayList<PurseInfo> purseinfos = new ArrayList<>();

	int page = 1;

	MyProgressDialog pd = null; // 请等待哟

	String infomessage;

	String high;
	String low;

	Runnable uiRun = new ShowFlagRunnable(this);

	private CircleReceiver circleReceiver; // 广播处理的实例

	// 当要销毁时，取消广播接收
	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, which runs once per view, so each created
		// view unregisters here.
		if (circleReceiver != null) {
			getActivity().unregisterReceiver(circleReceiver);
		}
		super.onDestroyView();
	}

	/**
	 * SendPurseTimeRunnable writes toastName before each post, so this reads the text for that
	 * outcome.
	 */
	Runnable UIRunable = new ShowToastRunnable(this);

	String toastName;

}
