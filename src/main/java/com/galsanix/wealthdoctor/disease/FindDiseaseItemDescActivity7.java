/*
 * Shows one step of a question flow as a single-choice list. onCreate reads the "type" and
 * "advisertype" extras, and initListView fills the list from string resources when they are
 * "sleep" and "non_day_one_sleep". The row tapped last is kept in clickposition, and Next maps it
 * to a new advisertype and opens the advice screen or FindDiseaseItemDescActivity8 with request
 * code 211. When that screen returns 201, this one returns 201 too and closes, so the whole chain
 * unwinds together.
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

/** 出现问题描述界面-》选择问题类别界面 */
public class FindDiseaseItemDescActivity7 extends Activity implements
		OnClickListener {
	private ListView listView;
	private Context context;

	private String type;

	/** 下一步 */
	private Button bnt_next;

	private TextView textView_title_exit;
	private TextView textView_title;
	private TextView textView1;
	/** 下个问题的编号 */
	private String nexttype;
	/**
	 * Taken from the incoming "advisertype" extra. Together with type it decides both the list
	 * content and the Next routing, so the checks in initListView and onClick must stay in step.
	 */
	private String madvisertype;// 上一级advisertype //解决方案

	private String advisertype;// 本级advisertype //解决方案

	private int position;

	List<DiseaseItemInfo> listStr = new ArrayList<DiseaseItemInfo>();
	ListViewAdapter adapter;
	/**
	 * Index of the chosen row. As an int field it starts at 0, which matches the row preselected
	 * in initListView, so Next works without any tap.
	 */
	int clickposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_disease_item_desc);
		context = this;
		Bundle bd = getIntent().getExtras();
		madvisertype = bd.getString("advisertype");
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
		
		
		if (type.equals("sleep")&&madvisertype.equals("non_day_one_sleep")) {
			String title=this.getResources().getString(R.string.find_disease_item_sleep);
			textView_title.setText(title);
			
			datas = getResources().getStringArray(
					R.array.find_disease_item_desc_sleep7);
			String text1=this.getResources().getString(R.string.find_disease_item_desc_sleep7_title);
			textView1.setText(text1);
		}

		// Builds one DiseaseItemInfo per resource string and marks only row 0 as chosen, so the
		// check image starts on the first row.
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
		// The adapter holds this same listStr. Changing isIschoose on its items and calling
		// notifyDataSetChanged redraws the marks without rebuilding the list.
		adapter = new ListViewAdapter(this,
				context, R.layout.item_find_disease_item_desc, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				clickposition = arg2;

				// Single choice: only the tapped row ends up chosen. For example, tapping row 2 of
				// three clears rows 0 and 1 and sets row 2.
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
			if (type.equals("sleep")&&madvisertype.equals("non_day_one_sleep")) {
				// Rows 0 and 1 both send "day_one_sleep" to the advice screen. Row 2 sends
				// "non_day_one_sleep", the value FindDiseaseItemDescActivity8 checks before it
				// fills its list. Any other row does nothing. Request code 211 is the one
				// onActivityResult watches.
				if (clickposition == 0||clickposition==1) {
					advisertype = "day_one_sleep";
					intent = new Intent(context,
							FindDiseaseDealAdviserActivity.class);
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type", type);
					startActivityForResult(intent, 211);
				} 
				else if(clickposition==2){
					advisertype = "non_day_one_sleep";
					intent = new Intent(context,
							FindDiseaseItemDescActivity8.class);
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type", type);
					startActivityForResult(intent, 211);
					
				}
				

				
			}
			

			break;

		case R.id.textView_title_exit:
			FindDiseaseItemDescActivity7.this.finish();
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
				// The reply carries no extras; only the 201 code is set. Any other result code
				// leaves this screen open.
				Intent intent = new Intent();
				setResult(201, intent);
				FindDiseaseItemDescActivity7.this.finish();
			}
			break;
		}

	}

	/**
	 * Caches the two row views and is stored as the row's tag, so recycled rows skip findViewById.
	 */
	public static final class ViewHolder {

		public TextView textView1;
		public ImageView imageView1;
		final FindDiseaseItemDescActivity7 activity;

		public ViewHolder(FindDiseaseItemDescActivity7 activity) {
			this.activity = activity;
		}
	}

	static class ListViewAdapter extends
			ArrayAdapter<DiseaseItemInfo> {

		Context context;
		int resource;
		final FindDiseaseItemDescActivity7 activity;
		List<DiseaseItemInfo> objects;

		public ListViewAdapter(
				FindDiseaseItemDescActivity7 activity, Context context, int resource,
				List<DiseaseItemInfo> objects) {
			super(context, resource, objects);
			this.activity = activity;
			this.context = context;
			this.resource = resource;
			// A null list is replaced by an empty one for getView's use; the superclass still gets
			// the argument as passed.
			if (objects != null)
				this.objects = objects;
			else
				this.objects = new ArrayList<DiseaseItemInfo>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and tagged with a fresh holder, while a recycled row reuses
			// its tagged holder. Both the text and the image visibility are set below on each call
			// so that recycled rows show current data.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(resource, parent, false);
				holder = new ViewHolder(activity);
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
				// INVISIBLE keeps the image's space, so the text stays aligned whether or not the
				// row is chosen.
				holder.imageView1.setVisibility(View.INVISIBLE);
			}
		
		
			return convertView;
		}

	}
}
