/*
 * Shows a fixed list of three service entries from a string array and opens the screen that
 * matches the tapped row, using request code 102. The exit text in the title closes it. When a
 * child screen ends with MasterDataActivity.EXIT, this screen returns the same code to its own
 * caller and finishes, so an exit chosen deep in the flow closes each screen on the way back.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务页面
 */
public class AllServiceActivity extends Activity implements OnClickListener {

	private ListView listView;
	private TextView textView_title, textView_title_exit;
	private int from;
	Context context;
	private AllServiceAdapter adapter;
	private List<String> listStr = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allservice);
		context = this;
		Bundle bundle = new Bundle();
		from = bundle.getInt("from");
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.service);
		listView = (ListView) findViewById(R.id.list);
		initData();

	}

	private void initData() {
		String[] disease = getResources().getStringArray(R.array.favorite_disease);
		// Takes the first three entries of favorite_disease, so the array needs at least three
		// items or this throws ArrayIndexOutOfBoundsException; rows 0 to 2 match the branches in
		// onItemClick.
		for (int i = 0; i < 3; i++) {
			listStr.add(disease[i]);
		}
		adapter = new AllServiceAdapter(this, context, R.layout.item_disease_list, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Intent intent = new Intent();
				if (position == 0) {
					intent.setClass(context, MasterDataActivity.class);
				}else if (position == 1) {
					intent.setClass(context, BloodPressureActivity.class);
				}else if (position == 2) {
					intent.setClass(context, SugarActivity.class);
				}
				// onActivityResult matches request code 102 to pass EXIT further up.
				startActivityForResult(intent, 102);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		case 102:
			switch (resultCode) {
			case MasterDataActivity.EXIT:
				// Passing EXIT on lets this screen's own caller close in turn.
				setResult(MasterDataActivity.EXIT, new Intent());
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
