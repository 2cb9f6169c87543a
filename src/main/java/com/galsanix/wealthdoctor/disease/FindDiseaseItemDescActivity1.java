/*
 * First question screen of the disease finder, with the "type" extra set to "sleep" or "dis".
 * initListView picks the title, prompt and options for that type and builds a one-choice list with
 * the first option chosen. The Next button turns the chosen position into an advisertype. It then
 * opens either the advice screen or FindDiseaseItemDescActivity7, always with request 211. When a
 * later screen returns 201, this one also returns 201 and closes, so Finish on the advice screen
 * closes the whole chain.
 */
package com.galsanix.wealthdoctor.disease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.DiseaseItemInfo;

import java.util.ArrayList;
import java.util.List;

/** 选择问题类别界面-》问题描述界面（睡眠：嗜睡；疾病：症状持续时间） */
public class FindDiseaseItemDescActivity1 extends Activity implements
		OnClickListener {
	private ListView listView;
	private Context context;

	/**
	 * Drives both which options are loaded and how the Next button maps the choice, so both places
	 * must treat the same values.
	 */
	private String type;

	/** 下一步 */
	private Button bnt_next;

	private TextView textView_title_exit;
	private TextView textView_title;
	private TextView textView1;

	/**
	 * Set by the Next button from the chosen position and sent on as the "advisertype" extra.
	 */
	private String advisertype;// 本级advisertype //解决方案

	/**
	 * The same list the adapter draws from, so changing the ischoose flags here and notifying the
	 * adapter redraws the marks.
	 */
	List<DiseaseItemInfo> listStr = new ArrayList<DiseaseItemInfo>();
	ListViewAdapter adapter;
	/**
	 * Starts at 0, which matches the first option being marked as chosen before any tap.
	 */
	int clickposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_disease_item_desc);
		context = this;
		Bundle bd = getIntent().getExtras();
		type = bd.getString("type");

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title=(TextView)findViewById(R.id.textView_title);
		
		textView1=(TextView)findViewById(R.id.textView1);
		bnt_next = (Button) findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView1);
		initListView();

	}

	private void initListView() {
		String[] datas = null;
		
		if (type.equals("sleep")) {
			String title=this.getResources().getString(R.string.find_disease_item_sleep);
			textView_title.setText(title);
			
			datas = getResources().getStringArray(
					R.array.find_disease_item_desc_sleep3);
			String text1=this.getResources().getString(R.string.find_disease_item_desc_sleep3_title);
			textView1.setText(text1);
		} else if (type.equals("dis")) {
			String title=this.getResources().getString(R.string.find_disease_item_dis);
			textView_title.setText(title);
			
			datas = getResources().getStringArray(
					R.array.find_disease_item_desc_dis2);
			String text1=this.getResources().getString(R.string.find_disease_item_desc_dis2_title);
			textView1.setText(text1);
		}

		// Only the first option starts chosen, so the list always has exactly one mark.
		for (int i = 0; i < datas.length; i++) {
			DiseaseItemInfo diseaseItemInfo = new DiseaseItemInfo();
			diseaseItemInfo.setDisease(datas[i]);
			if (i == 0) {
				diseaseItemInfo.setIschoose(true);
			} else {
				diseaseItemInfo.setIschoose(false);
			}
			
			listStr.add(diseaseItemInfo);
		}
		adapter = new ListViewAdapter(context, R.layout.item_find_disease_item_desc, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Keeps a single choice: the tapped row is marked and every other one is cleared,
				// then the adapter redraws. Tapping row 2 of three leaves only row 2 marked and
				// clickposition at 2.
				clickposition = arg2;

				for (int i = 0; i < listStr.size(); i++) {
					if (i == arg2) {
						listStr.get(arg2).setIschoose(true);
					} else {
						listStr.get(i).setIschoose(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bnt_next:
			if (type.equals("sleep")) {
				// For "sleep", position 0 leads straight to advice, and position 1 goes on to one
				// more question screen, which also gets the type and advisertype.
				if (clickposition == 0) {
					advisertype = "less_sleep";
					intent = new Intent(context,
							FindDiseaseDealAdviserActivity.class);
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type", type);
					startActivityForResult(intent, 211);
				} else if (clickposition == 1) {
					advisertype = "non_day_one_sleep";
					intent = new Intent(context,
							FindDiseaseItemDescActivity7.class);
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type", type);
					startActivityForResult(intent, 211);
				}
			} else if (type.equals("dis")) {
				// For "dis", 0 is "dis_short", 1 is "dis_long", and any other position is
				// "dis_repeat"; a tap on row 2 opens the advice for "dis_repeat".
				if (clickposition == 0) {
					advisertype = "dis_short";
				} else if (clickposition == 1) {
					advisertype = "dis_long";
				} else {
					advisertype = "dis_repeat";
				}
				intent = new Intent(context,
						FindDiseaseDealAdviserActivity.class);
				intent.putExtra("advisertype", advisertype);
				intent.putExtra("type", type);
				// Every next screen is opened with request 211, so onActivityResult handles them
				// all the same way.
				startActivityForResult(intent, 211);
			}

			break;

		case R.id.textView_title_exit:
			FindDiseaseItemDescActivity1.this.finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 211:

			// 下级界面返回201时，本界面也一并返回201并关闭
			if (resultCode == 201) {
				Intent intent = new Intent();
				setResult(201, intent);
				FindDiseaseItemDescActivity1.this.finish();
			}
			break;
		}

	}

	/**
	 * Draws each DiseaseItemInfo as a text row plus a mark image shown only for the chosen item.
	 */
	class ListViewAdapter extends ArrayAdapter<DiseaseItemInfo> {

		Context context;
		int resource;
		List<DiseaseItemInfo> objects;

		public ListViewAdapter(Context context, int resource,
				List<DiseaseItemInfo> objects) {
			super(context, resource, objects);
			this.context = context;
			this.resource = resource;
			this.objects = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows; the holder stored in the tag saves looking the views up again.
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(resource, parent, false);
				holder = new ViewHolder();
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.imageView1=(ImageView)convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DiseaseItemInfo info = objects.get(position);
			holder.textView1.setText(info.getDisease());
			if(info.isIschoose()){
				holder.imageView1.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the mark's space, so row text does not shift
				// when the choice moves.
				holder.imageView1.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}

	}

	/**
	 * Caches a row's two views.
	 */
	final class ViewHolder {
		TextView textView1;
		ImageView imageView1;
	}

}
