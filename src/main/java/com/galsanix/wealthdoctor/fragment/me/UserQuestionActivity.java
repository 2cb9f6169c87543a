/*
 * Lists the user help questions from the user_question string array and opens
 * QuestionDisplayActivity for the tapped one. The list position is passed as "from" and the row
 * text as "title". The array order must therefore match the five answer resources that the display
 * screen picks by index. ListViewAdapter keeps its own list instead of the ArrayAdapter's, and
 * initListView fills it after the adapter is attached.
 */
package com.galsanix.wealthdoctor.fragment.me;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @categroy:用户问题列表
 */
public class UserQuestionActivity extends Activity implements OnClickListener {
	private ListView listview;
	ListViewAdapter adapter;
	private TextView textView_title_exit, textView_title;
	private TextView medical_titletv, medical_tv1, medical_tv2, medical_tv3, medical_tv4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_question_main);
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.title);
		textView_title.setText(R.string.string_userquiz);
		listview = (ListView) findViewById(R.id.listView_review);
		// Passing null makes the adapter start with a new empty list; rows arrive later from
		// initListView.
		adapter = new ListViewAdapter(UserQuestionActivity.this, R.layout.list_usequestion, null);

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(UserQuestionActivity.this, QuestionDisplayActivity.class);
				Bundle bundle = new Bundle();
				// The row position doubles as the answer index on the display screen, where
				// positions past 4 show no answer text.
				bundle.putInt("from", position);
				bundle.putString("title", adapter.getItem(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		initListView();
	}

	public void initListView() {
		// Each array entry becomes one row, kept in array order.
		String[] items = getResources().getStringArray(R.array.user_question);
		for (int i = 0; i < items.length; i++) {
			adapter.add(items[i]);
		}
		// The adapter's add does not notify, so this single call after the loop is what makes the
		// rows appear.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();
			break;

		}
	}

	public final class ViewHolder {
		public TextView youhui_tip;
		public ImageView icon;
		public TextView txt_introduct;
	}

	/**
	 * The superclass is built without a list, so add, clear, getCount, getItem and getView all use
	 * the objects field here. The inherited storage stays empty and these methods never touch it.
	 */
	class ListViewAdapter extends ArrayAdapter<String> {
		private List<String> objects;
		private Context context;
		private int resource;

		public ListViewAdapter(Context context, int resource, List<String> objects) {
			super(context, resource);
			this.context = context;
			this.resource = resource;
			// A list supplied by the caller is used as-is, not copied, so later changes to it
			// appear after a notify.
			this.objects = objects == null ? new ArrayList<String>() : objects;
		}

		public void add(String model) {
			this.objects.add(model);
		}

		@Override
		public void clear() {
			// Empties the backing list without notifying; callers must call notifyDataSetChanged
			// themselves.
			objects.clear();
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		public String getItem(int position) {
			return objects.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered. On reuse, the ViewHolder
			// tag saves the findViewById lookups. Only txt_introduct is filled for each row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resource, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.img_back);
				holder.txt_introduct = (TextView) convertView.findViewById(R.id.txt_introduct);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String item = objects.get(position);
			holder.txt_introduct.setText(item);

			return convertView;
		}
	}
}
