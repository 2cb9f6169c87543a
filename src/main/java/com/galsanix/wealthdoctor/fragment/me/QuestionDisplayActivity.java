/*
 * Shows one help question. The title comes straight from the launching intent's extras. The body
 * is one of five fixed string resources, chosen by the integer "from" index, which the question
 * list sets to the tapped row's position. The back label only closes the screen.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

/**
 * 
 * @categroy:查看问题
 */
public class QuestionDisplayActivity extends Activity implements OnClickListener {
	private Context context;
	private TextView textView_title_exit, textView_title, text_title, text_content;
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qestion_display_main);
		context = this;
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a launch without "from" shows the
		// first answer. The extras bundle itself must be present.
		from = bundle.getInt("from");

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.title);
		textView_title.setText("查看问题");

		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(bundle.getString("title"));
		text_content = (TextView) findViewById(R.id.text_content);
		// Index 0 to 4 maps to answers 1 to 5. Any other value leaves the content view with its
		// layout text.
		if (from == 0) {
			text_content.setText(R.string.qestion_display_1);
		} else if (from == 1) {
			text_content.setText(R.string.qestion_display_2);
		} else if (from == 2) {
			text_content.setText(R.string.qestion_display_3);
		} else if (from == 3) {
			text_content.setText(R.string.qestion_display_4);
		} else if (from == 4) {
			text_content.setText(R.string.qestion_display_5);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();
			break;
		}
	}
}
