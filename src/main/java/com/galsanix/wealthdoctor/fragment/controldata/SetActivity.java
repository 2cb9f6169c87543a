/*
 * Edits the monitoring settings that AppConfig keeps in the "AppConfig" preferences file. onCreate
 * binds AppConfig to that file and its editor, then fills one checkbox and seven number fields
 * from it. Tapping textView_text parses all seven fields first and only then saves all eight
 * values, shows a success toast and closes. If any field fails to parse, nothing is saved and
 * set_input_error is shown. textView_title_exit closes without saving.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.AppConfig;

/**
 * 监测设置
 */
public class SetActivity extends Activity implements OnClickListener {
	Context context;
	private TextView textView_title;
	private TextView textView_title_exit;
	private TextView textView_right;
	private CheckBox checkBox_heartautorefresh;
	private EditText edit_heartautorefreshseconds, edit_heartlowlimit, edit_hearthighlimit,
			edit_pulseshownumbers, edit_gpsshownumbers, edit_movingtargetlow, edit_movingtargethigh;
	private AppConfig appConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		context = this;
		SharedPreferences preferences = getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
		appConfig = AppConfig.getInstance();
		// initConfig runs before any getter below, so the fields show values from this file.
		appConfig.initConfig(preferences, preferences.edit());

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.title);
		textView_title.setText(R.string.set_title);
		textView_right = (TextView) findViewById(R.id.textView_text);
		textView_right.setOnClickListener(this);

		checkBox_heartautorefresh = (CheckBox) findViewById(R.id.checkBox_heartautorefresh);
		edit_heartautorefreshseconds = (EditText) findViewById(R.id.edit_heartautorefreshseconds);
		edit_heartlowlimit = (EditText) findViewById(R.id.edit_heartlowlimit);
		edit_hearthighlimit = (EditText) findViewById(R.id.edit_hearthighlimit);
		edit_pulseshownumbers = (EditText) findViewById(R.id.edit_pulseshownumbers);
		edit_gpsshownumbers = (EditText) findViewById(R.id.edit_gpsshownumbers);
		edit_movingtargetlow = (EditText) findViewById(R.id.edit_movingtargetlow);
		edit_movingtargethigh = (EditText) findViewById(R.id.edit_movingtargethigh);

		// The checkbox and fields are filled once, here; edits live only in the views until they
		// are saved.
		checkBox_heartautorefresh.setChecked(appConfig.getHeartAutoRefresh());
		// Concatenating with "" turns each int into text. Passing an int to setText directly would
		// be read as a string resource id.
		edit_heartautorefreshseconds.setText("" + appConfig.getHeartAutoRefreshSeconds());
		edit_heartlowlimit.setText("" + appConfig.getHeartLowLimit());
		edit_hearthighlimit.setText("" + appConfig.getHeartHighLimit());
		edit_pulseshownumbers.setText("" + appConfig.getPulseShowNumbers());
		edit_gpsshownumbers.setText("" + appConfig.getGPSShowNumbers());
		edit_movingtargetlow.setText("" + appConfig.getMovingTargetLow());
		edit_movingtargethigh.setText("" + appConfig.getMovingTargetHigh());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes without saving, so edits in the fields are dropped.
		case R.id.textView_title_exit:
			finish();
			break;
		case R.id.textView_text:
			try {
				// All seven fields are parsed before anything is saved, so one bad field saves
				// nothing. An empty field, "abc" or "99999999999" (too big for int) throws
				// NumberFormatException, while "-5" parses.
				int heartAutoRefreshSeconds = Integer.parseInt(edit_heartautorefreshseconds.getText().toString());
				int heartLowLimit = Integer.parseInt(edit_heartlowlimit.getText().toString());
				int heartHighLimit = Integer.parseInt(edit_hearthighlimit.getText().toString());
				int pulseShowNumbers = Integer.parseInt(edit_pulseshownumbers.getText().toString());
				int gpsShowNumbers = Integer.parseInt(edit_gpsshownumbers.getText().toString());
				int movingTargetLow = Integer.parseInt(edit_movingtargetlow.getText().toString());
				int movingTargetHigh = Integer.parseInt(edit_movingtargethigh.getText().toString());
				// The checkbox state cannot fail to parse, but it is still saved only after every
				// field has parsed.
				appConfig.saveConfig("HeartAutoRefresh", checkBox_heartautorefresh.isChecked());
				appConfig.saveConfig("HeartAutoRefreshSeconds", heartAutoRefreshSeconds);
				appConfig.saveConfig("HeartLowLimit", heartLowLimit);
				appConfig.saveConfig("HeartHighLimit", heartHighLimit);
				appConfig.saveConfig("PulseShowNumbers", pulseShowNumbers);
				appConfig.saveConfig("GPSShowNumbers", gpsShowNumbers);
				appConfig.saveConfig("MovingTargetLow", movingTargetLow);
				appConfig.saveConfig("MovingTargetHigh", movingTargetHigh);
				Toast.makeText(context, getResources().getString(R.string.set_save_success), Toast.LENGTH_SHORT).show();
				// Closes only after every value is saved.
				finish();
			} catch (NumberFormatException e) {
				// 空的输入框
				Toast.makeText(context, getResources().getString(R.string.set_input_error), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
