/*
 * Lets the user edit one value, picked by the int extra "from", and hands the result back to the
 * activity that started it. onCreate reads "from" once and adapts the screen: it sets the title,
 * and may switch to a masked password field, a phone keypad, or a date picker that replaces the
 * text box. onClick reads the same field to choose between the picked date and the typed text. It
 * only returns a value when that value is not empty.
 */
package com.galsanix.wealthdoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 编辑一项信息：标题由 "from" 决定，保存时 setResult(1)，内容放在 "content"。
 * from: 2/11 真实姓名, 4/15 账号, 5 密码, 10 昵称, 12 生日(yyyy-MM-dd), 13 电话, 14 地址
 */
public class EditTextActivity extends Activity implements OnClickListener {
	private TextView textView_title;
	private TextView textView_title_exit;
	private TextView textView_right;
	private EditText edit_content;
	private DatePicker datePicker_born;
	/**
	 * Set once in onCreate and read again in onClick, so both methods agree on whether the date
	 * picker or the text box holds the answer.
	 */
	int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edittext);
		// Defaults to 0 when the extra is missing; 0 matches no case below, so the title keeps
		// whatever the layout sets and the text box stays in use.
		from = getIntent().getIntExtra("from", 0);
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.title);

		textView_right = (TextView) findViewById(R.id.textView_text);
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setOnClickListener(this);

		edit_content = (EditText) findViewById(R.id.edit_content);
		datePicker_born = (DatePicker) findViewById(R.id.datePicker_born);
		switch (from) {
		case 2:
		case 11:
			textView_title.setText(R.string.edit_truename);
			break;
		case 4:
		case 15:
			textView_title.setText(R.string.edit_account);
			break;
		case 5:
			textView_title.setText(R.string.edit_password);
			// Combining the text class with the password variation makes the field mask what is
			// typed.
			edit_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 10:
			textView_title.setText(R.string.edit_nickname);
			break;
		case 12:
			textView_title.setText(R.string.edit_born);
			// Only this case hides the text box and shows the picker, which is why onClick reads
			// the picker only when from is 12.
			edit_content.setVisibility(View.GONE);
			datePicker_born.setVisibility(View.VISIBLE);
			break;
		case 13:
			textView_title.setText(R.string.edit_phone);
			edit_content.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 14:
			textView_title.setText(R.string.edit_address);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();
			break;
		case R.id.textView_text:
			String content;
			if (from == 12) {
				// DatePicker months count from 0, hence the +1; a picker on 0 (January), day 5,
				// year 1990 gives "1990-01-05".
				content = String.format("%04d-%02d-%02d", datePicker_born.getYear(),
						datePicker_born.getMonth() + 1, datePicker_born.getDayOfMonth());
			} else {
				// Trimming makes an input of only spaces become "", which the check below then
				// rejects.
				content = edit_content.getText().toString().trim();
			}
			// A formatted date is never empty, so in practice only the text path can end up here;
			// the screen stays open so the user can retry.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, R.string.edit_empty, Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("content", content);
			// Result code 1 tells the caller to read "content"; leaving through the exit button
			// skips setResult, so the caller gets the default cancelled result.
			setResult(1, intent);
			finish();
			break;
		}
	}
}
