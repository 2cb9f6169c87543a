/*
 * Shows the system photo layout with its title set. initUI must follow setContentView because it
 * looks up views in that layout. The exit label is given this activity as its click listener.
 */
package com.galsanix.wealthdoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 选择系统图片Activity
 * 
 */
public class SystemPhotoActivity extends Activity implements View.OnClickListener {

	private TextView textView_title_exit;
	private TextView textView_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemphoto);
		initUI();
	}

	public void initUI() {
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.camera_title);
	}

	@Override
	public void onClick(View v) {
	}

}
