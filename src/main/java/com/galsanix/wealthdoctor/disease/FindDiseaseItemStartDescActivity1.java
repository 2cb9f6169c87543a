/*
 * Shows the first description step as a list where several rows can be chosen but the last row is
 * exclusive. onCreate reads "position" and "type". The position (0 or 1) picks the resource set
 * for the heading and rows, and the click handler keeps the flags and clickposition consistent.
 * Next acts only on clickposition. For "sleep" it opens FindDiseaseItemDescActivity2 or
 * FindDiseaseItemDescActivity1, and for any other type it always opens
 * FindDiseaseItemDescActivity1, each with request code 211. A 201 result from the child is
 * returned as 201 and closes this screen.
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
public class FindDiseaseItemStartDescActivity1 extends Activity implements
		OnClickListener {
	private ListView listView;
	private Context context;

	private String type;

	/** 下一步 */
	private Button bnt_next;

	private TextView textView_title_exit;
	private TextView textView_title;
	private TextView textView1;
	private int position;

	List<DiseaseItemInfo> listStr = new ArrayList<DiseaseItemInfo>();
	ListViewAdapter adapter;
	/**
	 * Index of the row Next acts on: the row last tapped, or a row still chosen when that tap
	 * cleared it. It starts at 0 to match the preselected row.
	 */
	int clickposition=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_disease_item_desc);
		context = this;
		Bundle bd = getIntent().getExtras();
		// 0 selects the sleep resources and 1 selects the dis1 resources. initListView fills the
		// list only for these two values.
		position = bd.getInt("position");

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

	/** 初始化listView */
	private void initListView() {
		String[] datas = null;
		if(position==0){
			String text1=this.getResources().getString(R.string.find_disease_item_desc_sleep1_title);
			textView1.setText(text1);
			
			datas = this.getResources().getStringArray(R.array.find_disease_item_desc_sleep1);
			String title=this.getResources().getString(R.string.find_disease_item_sleep);
			textView_title.setText(title);
		}else if(position==1){

			String text1=this.getResources().getString(R.string.find_disease_item_desc_dis1_title);
			textView1.setText(text1);
			
			datas = this.getResources().getStringArray(R.array.find_disease_item_desc_dis1);
			String title=this.getResources().getString(R.string.find_disease_item_dis);
			textView_title.setText(title);
		}
			
			

		// Each resource string becomes a row, with only row 0 chosen at the start. clickposition
		// is reset to 0 here to match that row.
		for (int i = 0; i < datas.length; i++) {
			DiseaseItemInfo diseaseItemInfo = new DiseaseItemInfo();
			diseaseItemInfo.setDisease(datas[i]);
			if (i == 0) {
				clickposition=0;
				diseaseItemInfo.setIschoose(true);
			} else {
				diseaseItemInfo.setIschoose(false);
			}
			
			listStr.add(diseaseItemInfo);
		}
		// The adapter shares listStr, so the flag changes in the click handler show after
		// notifyDataSetChanged.
		adapter = new ListViewAdapter(this,
				context, R.layout.item_find_disease_item_desc, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Set first to the tapped row, then possibly moved below so it always points at a
				// row that is still chosen.
				clickposition = arg2;

				//最后一项单独处理
				if (arg2 == listStr.size() - 1) {

					//选中最后一项时，清除其他选项
					for (int i = 0; i < listStr.size() - 1; i++) {
						listStr.get(i).setIschoose(false);
					}

					listStr.get(arg2).setIschoose(true);
					adapter.notifyDataSetChanged();
					return;
				}

				//切换当前选项的选中状态
				listStr.get(arg2).setIschoose(!listStr.get(arg2).isIschoose());

				//判断listStr中其他是否有高亮
				boolean allFalse = true;
				// The scan covers every row except the last and finds the first one still chosen.
				// If the tap cleared its own row, clickposition moves there. For example, with
				// four rows where rows 0 and 2 are chosen, tapping 0 clears it, the scan stops at
				// row 2, and clickposition becomes 2. Tapping row 1 while row 0 is chosen sets row
				// 1, and clickposition stays 1.
				for (int i = 0; i < listStr.size()-1; i++) {
					if (listStr.get(i).isIschoose()) {
						allFalse = false;
						if (!listStr.get(arg2).isIschoose()) clickposition = i;
						break;
					}
				}
				// If no ordinary row is left chosen, the last row becomes chosen and clickposition
				// points at it. With four rows and only row 1 chosen, tapping row 1 clears it, and
				// row 3 is selected with clickposition 3.
				if (allFalse) {
					//其他都未选中时选中最后一项
					listStr.get(listStr.size() - 1).setIschoose(true);
					clickposition = listStr.size() - 1;
				} else {
					listStr.get(listStr.size() - 1).setIschoose(false);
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
			// Only clickposition is passed on; the other chosen rows do not reach the next screen.
			if (type.equals("sleep")) {
				//点击睡眠 按钮
				if (clickposition == 0) {
					intent = new Intent(context,
							FindDiseaseItemDescActivity2.class);
					intent.putExtra("nexttype", "nosleep");
					intent.putExtra("type", type);
					startActivityForResult(intent, 211);
				} else if(clickposition==1){
					intent = new Intent(context,
							FindDiseaseItemDescActivity1.class);
					Bundle mbd=new Bundle();
					mbd.putString("type", type);
					mbd.putInt("clickposition", clickposition);
					intent.putExtras(mbd);
					startActivityForResult(intent, 211);
					
				}
				

				
			}else{
				
				// For a type other than "sleep", every selection opens
				// FindDiseaseItemDescActivity1, with type and clickposition packed in a Bundle.
				intent = new Intent(context,
						FindDiseaseItemDescActivity1.class);
				Bundle mbd=new Bundle();
				mbd.putString("type", type);
				mbd.putInt("clickposition", clickposition);
				intent.putExtras(mbd);
				startActivityForResult(intent, 211);
				
				
				
			}

			break;

		case R.id.textView_title_exit:
			//点击退出 按钮
			FindDiseaseItemStartDescActivity1.this.finish();
			break;
		}
	}

	/** 处理返回界面 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 211:

			// Only result 201 under request 211 is echoed back, with an empty intent, before this
			// screen finishes. Other codes keep it open.
			if (resultCode == 201) {
				Intent intent = new Intent();
				setResult(201, intent);
				FindDiseaseItemStartDescActivity1.this.finish();
			}
			break;
		}

	}

	/**
	 * Caches a row's text and check image and is stored as the row's tag, so getView can reuse
	 * them.
	 */
	public static final class ViewHolder {

		public TextView textView1;
		public ImageView imageView1;
		final FindDiseaseItemStartDescActivity1 activity;

		public ViewHolder(FindDiseaseItemStartDescActivity1 activity) {
			this.activity = activity;
		}
	}

	static class ListViewAdapter extends
			ArrayAdapter<DiseaseItemInfo> {

		Context context;
		int resource;
		final FindDiseaseItemStartDescActivity1 activity;
		List<DiseaseItemInfo> objects;

		public ListViewAdapter(
				FindDiseaseItemStartDescActivity1 activity, Context context, int resource,
				List<DiseaseItemInfo> objects) {
			super(context, resource, objects);
			this.activity = activity;
			this.context = context;
			this.resource = resource;
			// A null list becomes an empty one in this field only; the superclass keeps the
			// argument as given.
			if (objects != null)
				this.objects = objects;
			else
				this.objects = new ArrayList<DiseaseItemInfo>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and gets a fresh holder; a recycled row reads its holder from
			// the tag. Because rows are recycled, the text and the image visibility are set again
			// on each call.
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
				// INVISIBLE keeps the image's space, so the text does not shift when a row is
				// chosen or cleared.
				holder.imageView1.setVisibility(View.INVISIBLE);
			}
		
		
			return convertView;
		}

	}
}
