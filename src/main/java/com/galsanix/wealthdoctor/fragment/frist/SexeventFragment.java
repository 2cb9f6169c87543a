/*
 * Implements a questionnaire page: a grid of check boxes built from the sexevent string array,
 * with the last option checked at start. Next encodes the choices into a string and saves it under
 * "sexevent". It then shows a progress dialog and runs SexeventRunnable on a new thread. That
 * runnable reports back on handler: what 1 dismisses the progress dialog and opens a popup. On
 * failure it sets mToaskName and posts UIRunnable to show a toast. The popup's start button comes
 * back into onClick, which closes the popup and opens WealthDealWayActivity.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.carelist.activity.WealthDealWayActivity;
import com.galsanix.wealthdoctor.entity.CBoxInfo;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SexeventFragment extends Fragment implements OnClickListener{
	QuestionnaireActivity mainActivity;
	private View parentView;
	private Button bnt_next;
	private Button bnt_pre;
	private GridView grid;
	/**
	 * GridListAdapter receives this same list, so the CBoxInfo entries here are where onClick
	 * reads the checked state.
	 */
	List<CBoxInfo> listStr = new ArrayList<CBoxInfo>();
	GridListAdapter adapter;
	MyProgressDialog pd = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainActivity = (QuestionnaireActivity) getActivity();
		parentView = inflater.inflate(R.layout.fragment_sex_frist, null);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		grid = (GridView)parentView.findViewById(R.id.grid);
		intiGrid();
		return parentView;
	}
	private void intiGrid() {
		String[] name =getResources().getStringArray(R.array.sexevent);
		listStr.clear();
		for (int i = 0; i < name.length; i++) {
			CBoxInfo box = new CBoxInfo();
			// The last option starts checked and the rest unchecked; with five names, only index 4
			// is checked.
			if(i == name.length-1){
					box.setChecked(true);
			}else{
					box.setChecked(false);
			}
			box.setContent(name[i]);
			listStr.add(box);
		}
		adapter = new GridListAdapter(this,mainActivity,R.layout.checkboxadapter,listStr);
		grid.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		case R.id.bnt_next:
			String temp = "";
			// With the last option unchecked, the 1-based numbers of the other checked options are
			// joined by commas. For example, checked indices 0 and 2 give "1,3,", and substring
			// drops the final comma. With the last option checked, appending the int 1 to "" gives
			// "1".
			if(!listStr.get(listStr.size()-1).isChecked()){
				for (int i = 0; i < listStr.size()-1; i++) {
					if(listStr.get(i).isChecked()){
						temp += (i+1)+",";
					}
				}
				temp = temp.substring(0, temp.length()-1);
			}else{
				temp += 1;
			}
			SharedPreferencesUtil.saveData(mainActivity, "sexevent", temp);
			// pd is a field so that both handler and UIRunnable can dismiss it from the main
			// thread.
			pd = new MyProgressDialog(mainActivity);
			pd.show();
			new Thread(new SexeventRunnable(this)).start();
			break;
		// bnt_start lives in the popup, and showPopDesc registers this fragment as its listener.
		// This branch can only run after showPopDesc has assigned dialog.
		case R.id.bnt_start:
			dialog.dismiss();
			Intent intent = new Intent(mainActivity, WealthDealWayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("from", 1);
			// The uid is read with the same default, "uid", that SexeventRunnable uses when
			// submitting.
			bundle.putString("PUID", (String) SharedPreferencesUtil.getData(mainActivity, "uid", "uid"));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
	Dialog dialog;
	public void showPopDesc() {
		// Each call builds a new Dialog and overwrites the field, so dismiss acts on the most
		// recent popup.
		dialog = new Dialog(mainActivity, R.style.TranslucentNoTitle);
		Window dialogWindow = dialog.getWindow();

		View dialogView = LayoutInflater.from(mainActivity).inflate(
				R.layout.health_popwindow, null);
		Button bnt_start = (Button) dialogView.findViewById(R.id.bnt_start);
		bnt_start.setOnClickListener(this);
		dialogWindow.setContentView(dialogView);
		dialog.show();

	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment.
	 * Messages sent from the worker thread are therefore handled there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(pd != null){
					pd.dismiss();
				}
				showPopDesc();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Written by the worker thread just before it posts UIRunnable, which reads it when showing
	 * the toast.
	 */
	String mToaskName;
	Runnable UIRunnable = new Runnable() {
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(mainActivity, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};
	
}
