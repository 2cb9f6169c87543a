/*
 * Shows the advice text chosen by the "advisertype" extra. A Finish button returns 201, and each
 * earlier question screen passes that 201 on and closes, unwinding the whole flow. The exit button
 * closes only this screen.
 */
package com.galsanix.wealthdoctor.disease;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

/** 问题描述界面-》解决方案界面 */
public class FindDiseaseDealAdviserActivity extends Activity implements
		OnClickListener {

	private TextView textView_title_exit;
	private TextView textView_title;
	private TextView textView_adviser;
	/** 完成 */
	private Button bnt_finish;

	private String advisertype;// 解决方案

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_disease_deal_adviser);
		Bundle bd = getIntent().getExtras();
		// Read once here; it is used only to look up the advice text below.
		advisertype = bd.getString("advisertype");

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.find_disease_adviser_title);

		textView_adviser = (TextView) findViewById(R.id.textView_adviser);
		bnt_finish = (Button) findViewById(R.id.bnt_finish);
		bnt_finish.setOnClickListener(this);

		// 按advisertype取对应的建议
		String[] types = getResources().getStringArray(R.array.find_disease_adviser_types);
		String[] texts = getResources().getStringArray(R.array.find_disease_adviser_texts);
		// types and texts are parallel arrays, so the match at types[i] shows texts[i]; with no
		// match the layout's own text stays, and with duplicates the last match wins because the
		// loop never stops early.
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(advisertype)) {
				textView_adviser.setText(texts[i]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_finish:
			// 返回201，上级界面依次返回201并关闭
			Intent intent = new Intent();
			// 201 is the code the earlier screens check in onActivityResult to close themselves
			// too.
			setResult(201, intent);
			FindDiseaseDealAdviserActivity.this.finish();
			break;

		case R.id.textView_title_exit:
			// Closing without setResult returns the default cancelled result, so only this screen
			// closes.
			FindDiseaseDealAdviserActivity.this.finish();
			break;
		}
	}

}
