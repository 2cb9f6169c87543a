/*
 * Shows a menu of actions for one cared-for person, titled with their nickname. onCreate copies
 * the person's fields and their list of open care services from the intent extras, and initUI and
 * initListView fill the list from the people_infos string array. Tapping row 0, 1 or 2 starts
 * another activity with the fields that screen needs; other rows do nothing. The inner adapter
 * keeps rows in its own list and marks the fourth row with a tip in place of the icon.
 */
package com.galsanix.wealthdoctor.carelist.activity;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.CareService;

import java.util.ArrayList;
import java.util.List;

public class PeopleInfoActivity extends Activity implements OnClickListener{

	private TextView textView_title;
	private TextView textView_title_exit;
	
	private ListView listView;
	String nickname;
	String puid;
	String truename;
	String born;
	int sex;
	String phone;
	String address;
	String icon;
	String account;
	
	private Context context;
	private List<String> objects;
	private ListViewAdapter adapter;
	/**
	 * Replaced in onCreate by the list from the extras, which is null when the caller did not put
	 * "careopenservice".
	 */
	ArrayList<CareService> careServices=new ArrayList<CareService>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_info_activity);
		
		context=this;
		
		// The caller must supply extras; getExtras returns null when there are none, and the reads
		// below would then fail.
		Bundle bundle=getIntent().getExtras();
		nickname=bundle.getString("nickname");
		puid=bundle.getString("uid");
		truename=bundle.getString("truename");
		born=bundle.getString("born");
		// Bundle.getInt returns 0 when "sex" is absent.
		sex=bundle.getInt("sex");
		phone=bundle.getString("phone");
		address=bundle.getString("address");
		icon=bundle.getString("icon");
		account=bundle.getString("account");
		careServices=bundle.getParcelableArrayList("careopenservice");
		
		initUI();
	
	}
	
	public void initUI() {
		
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(nickname);
		
		listView=(ListView) findViewById(R.id.listView);

		// Passing null makes the adapter create its own empty list; rows are added after
		// setAdapter in initListView.
		adapter = new ListViewAdapter(context, 
				R.layout.listitem_with_img, null);
		listView.setAdapter(adapter);
		
		initListView();
	}
	

	
	private void initListView(){
		
		objects = new ArrayList<String>();
		// Row order comes from this array, and both the click positions 0 to 2 and the tip on
		// position 3 depend on that order.
		String[] stringArray  = getResources().getStringArray(R.array.people_infos);
		for(int i = 0; i < stringArray.length; i++){
			adapter.add(stringArray[i]);
		}
		// Required because the overridden add only changes the adapter's own list and does not
		// notify the ListView.
		adapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Forwards the open-service list and the person's id, which arrived as "uid" but
				// is sent under the key "PUID".
				if(position == 0){
					Intent intent = new Intent();
					intent.setClass(PeopleInfoActivity.this,
							ServiceInfoActivity.class);	
					
					Bundle bundle= new Bundle();
					bundle.putParcelableArrayList("careopenservice", careServices);
					bundle.putString("PUID", puid);
					intent.putExtras(bundle);
					startActivity(intent);	

				}else if(position == 1){
					Intent intent = new Intent();
					intent.setClass(PeopleInfoActivity.this,
							CarePeopleInfoActivity.class);	
					
					Bundle bundle= new Bundle();
					bundle.putString("nickname", nickname);
					bundle.putString("uid", puid);
					bundle.putString("truename", truename);
					bundle.putString("born", born);
					bundle.putInt("sex", sex);
					bundle.putString("phone", phone);
					bundle.putString("address", address);
					bundle.putString("icon", icon);
					bundle.putString("account", account);
					intent.putExtras(bundle);
					startActivity(intent);	
				}else if(position == 2){
					Intent intent = new Intent();
					intent.setClass(PeopleInfoActivity.this,
							WealthDealWayActivity.class);	
					
					Bundle bundle= new Bundle();
					bundle.putInt("from", 2);
					bundle.putString("PUID", puid);
					intent.putExtras(bundle);
					startActivity(intent);	
				}
				
				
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

	/**
	 * Overrides add, clear, getCount and getItem to use its own objects list, so the storage
	 * inside ArrayAdapter stays empty and is never read.
	 */
	class ListViewAdapter extends ArrayAdapter<String> {
		private Context context;
		private int resource;
		private List<String> objects;

		/**
		 * A non-null list is used directly, so the caller and the adapter share it.
		 */
		public ListViewAdapter(Context context, int resource, List list) {
			super(context,resource);
			this.context = context;
			this.resource = resource;
			objects = (list == null ? new ArrayList() : list);
		}

		@Override
		public void add(String item) {
			objects.add(item);
		}

		@Override
		public void clear() {
			objects.clear();
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public String getItem(int position) {
			return objects.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resource,parent,false);
				holder = new ViewHolder();
				holder.icon = ((ImageView) convertView.findViewById(R.id.icon));
				holder.txt_introduct = ((TextView) convertView.findViewById(R.id.txt));
				holder.youhui_tip = ((TextView) convertView.findViewById(R.id.youhui_tip));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String advInfo = objects.get(position);
			// the fourth row shows the tip text instead of the arrow icon
			if (position == 3) {
				holder.youhui_tip.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.youhui_tip.setVisibility(View.GONE);
				holder.icon.setVisibility(View.VISIBLE);
			}
			holder.txt_introduct.setText(advInfo);
			return convertView;
		}

	}

	/**
	 * Caches a row's three child views so getView does not look them up again for recycled rows.
	 */
	public final class ViewHolder {
		public ImageView icon;
		public TextView txt_introduct;
		public TextView youhui_tip;
	}

}
