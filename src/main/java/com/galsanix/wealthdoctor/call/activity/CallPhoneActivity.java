/*
 * Shows a screen whose title bar can close it and whose single button places a phone call straight
 * away to a fixed number through the ACTION_CALL intent. All clicks go through the one onClick
 * switch, keyed on view id. showPopDesc can raise a screen-sized popup whose two buttons only
 * dismiss it; it stores the window in pw so that onClick can close it.
 */
package com.galsanix.wealthdoctor.call.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.ScreenUtils;

public class CallPhoneActivity extends Activity implements OnClickListener{
	
	private TextView textView_title_exit;
	private TextView textView_title;
	private Button confirmbutton;
	private Button canclebutton;

	private Context context;
	private PopupWindow pw;
	private Button bnt_callphone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.call_phone);
		initUI();
	}

	/**
	 * Looks up the title-bar and call views in the call_phone layout, so it must run after
	 * setContentView. The exit text is made visible here and, like the call button, is routed to
	 * this activity's onClick.
	 */
	public void initUI(){
		
	    textView_title_exit = (TextView)findViewById(R.id.textView_title_exit);
	    textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		
		textView_title = (TextView)findViewById(R.id.textView_title);
		textView_title.setText(getResources().getString(R.string.callphone));
		
		bnt_callphone = (Button)findViewById(R.id.bnt_callphone);
		bnt_callphone.setOnClickListener(this);
    }
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.bnt_callphone:
			// ACTION_CALL dials with no confirmation screen, and Android allows that only when the
			// app holds the CALL_PHONE permission; without it, startActivity throws a
			// SecurityException.
			intent = new Intent("android.intent.action.CALL",Uri
					.parse("tel:4000000000"));// 'tel:xxx' 是固定写法
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.textView_title_exit://退出当前系统
			finish();
			break;
		// Only the popup's buttons reach this case, and they get this listener only inside
		// showPopDesc, which also sets pw.
		case R.id.confirmbutton:
		case R.id.canclebutton:
			pw.dismiss();
			break;
		}
	}
	/**
     * 显示弹出框
     */
	public void showPopDesc(View parentview){
		View v = LayoutInflater.from(this).inflate(R.layout.selectpop, null);
		confirmbutton = (Button)v.findViewById(R.id.confirmbutton);
		confirmbutton.setOnClickListener(this);
		canclebutton = (Button)v.findViewById(R.id.canclebutton);
		canclebutton.setOnClickListener(this);
		// The popup is as large as the screen and focusable, so it takes touches and key events
		// until it is dismissed. The gray drawable fills the area behind the inflated layout,
		// which is anchored to the bottom of the parent's window.
		pw = new PopupWindow(v, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.gray));
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(parentview, Gravity.BOTTOM, 0, 0);
	}

}
