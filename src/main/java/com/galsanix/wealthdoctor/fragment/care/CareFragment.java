/*
 * Shows the list of care people loaded from the server and lets the user choose one. loadList
 * shows a dialog and runs CareListRunnable on a worker thread, which parses the reply into
 * CareUser objects. Success goes to handler as message 1, which replaces the shared
 * EntityUtil.careUsers list that CareAdapter and the item clicks both read; failures set
 * mToaskName and post UIRunnable for a toast. CareReceiver reloads the list on ACTION broadcasts
 * and shows tips on SALARM_ACTION. A person is chosen, either by click or after being added,
 * through saveChoose, which writes preferences and fetches that person's devices in
 * DeviceRunnable.
 */
package com.galsanix.wealthdoctor.fragment.care;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.AddCarePeopleInfoListActivity;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.carelist.activity.PeopleInfoActivity;
import com.galsanix.wealthdoctor.carelist.activity.ServiceInfoActivity;
import com.galsanix.wealthdoctor.entity.CareService;
import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关爱：关爱的人列表。点一个人即选中他（chooseuid, careuid, uid, nickname）并打开 PeopleInfoActivity。
 */
public class CareFragment extends Fragment implements OnClickListener {
	/**
	 * Broadcast action that makes CareReceiver reload the list; its int extra "from" picks the
	 * case.
	 */
	public static final String ACTION = "com.galsanix.wealthdoctor.fragment.care.CareFragment";
	/**
	 * Broadcast action whose "healthservice" extra is shown as tips instead of reloading the list.
	 */
	public static final String SALARM_ACTION = "com.galsanix.wealth.salarm";
	MainActivity mainActivity;
	private View parentView;
	private TextView textView_title;
	private TextView textView_add;
	TextView textView_tips;
	private ListView listView;
	CareAdapter adapter;
	MyProgressDialog pd = null;
	/**
	 * Text that UIRunnable shows. The worker thread sets it right before posting UIRunnable, so
	 * the toast reads the latest value.
	 */
	String mToaskName;
	/** uid of the person just added: the questionnaire starts for him once the list is loaded. */
	String addUid;
	private CareReceiver mRec;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_care, null);
		// The cast requires the host activity to be MainActivity; any other host throws
		// ClassCastException here.
		mainActivity = (MainActivity) getActivity();
		initUI();
		// Must run after initUI: the load result reaches handler, which calls notifyDataSetChanged
		// on the adapter that initUI creates.
		initdata();
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		EntityUtil.flagname = "CareFragment"; // 传当前Fragment类名称值，回到前台时也要设置（监测页面会改它）
	}

	public void initUI() {
		textView_title = (TextView) parentView.findViewById(R.id.care_title);
		textView_title.setText(R.string.tab_care);
		textView_add = (TextView) parentView.findViewById(R.id.care_add);
		textView_add.setOnClickListener(this);
		textView_tips = (TextView) parentView.findViewById(R.id.care_tips);
		listView = (ListView) parentView.findViewById(R.id.care_list);
		adapter = new CareAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes EntityUtil.careUsers directly, which is the same list the
				// adapter counts, so each row maps to its user.
				CareUser user = EntityUtil.careUsers.get(position);
				// Stores the selection before PeopleInfoActivity opens; the bundle below also
				// carries every profile field.
				saveChoose(user);
				Intent intent = new Intent(mainActivity, PeopleInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("nickname", user.getNickname());
				bundle.putString("uid", user.getUid());
				bundle.putString("truename", user.getTruename());
				bundle.putString("born", user.getBorn());
				bundle.putInt("sex", user.getSex());
				bundle.putString("phone", user.getPhone());
				bundle.putString("address", user.getAddress());
				bundle.putString("icon", user.getIcon());
				bundle.putString("account", user.getAccount());
				// putParcelableArrayList needs Parcelable elements, which CareService provides.
				bundle.putParcelableArrayList("careopenservice", user.getCareServices());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * The receiver is registered here and unregistered in onDestroy.
	 */
	public void initdata() {
		mRec = new CareReceiver();
		IntentFilter filter = new IntentFilter();
		// Both actions share one receiver; onReceive tells them apart by intent action.
		filter.addAction(ACTION);
		filter.addAction(SALARM_ACTION);
		mainActivity.registerReceiver(mRec, filter);
		loadList();
	}

	public void loadList() {
		// Each call creates and shows a new dialog in pd; handler or UIRunnable later dismisses
		// whichever dialog pd holds at that time.
		pd = new MyProgressDialog(mainActivity);
		pd.show();
		// The network call runs off the main thread; results come back through handler.
		new Thread(new CareListRunnable()).start();
	}

	/** 保存选中的关爱人，其他页面从这里读取；他的设备号从服务器取，前一个人的提示隐藏 */
	void saveChoose(CareUser user) {
		// The same uid is stored under three keys. Other screens here read "careuid" for their
		// uploads and loads.
		SharedPreferencesUtil.saveData(mainActivity, "chooseuid", user.getUid());
		SharedPreferencesUtil.saveData(mainActivity, "careuid", user.getUid());
		SharedPreferencesUtil.saveData(mainActivity, "uid", user.getUid());
		SharedPreferencesUtil.saveData(mainActivity, "nickname", user.getNickname());
		ServiceInfoActivity.clearZero(mainActivity);
		// The device lookup runs on its own thread, so saveChoose returns without waiting for it.
		new Thread(new DeviceRunnable(user.getUid())).start();
		textView_tips.setVisibility(View.GONE);
	}

	/** Stores the chosen person's bound devices by service name, as ServiceInfoActivity does. */
	class DeviceRunnable implements Runnable {
		/**
		 * Captured at construction, so a later choice does not change which person's devices this
		 * run stores.
		 */
		final String uid;

		DeviceRunnable(String uid) {
			this.uid = uid;
		}

		@Override
		public void run() {
			try {
				// The reply must hold a "data" array, and each entry needs "dname" and "did". Any
				// exception is printed and ends the loop, so entries after a bad one are not
				// saved.
				JSONArray data = new JSONObject(WebServices.updateservice(mainActivity, uid)).getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					ServiceInfoActivity.savaData(mainActivity, data.getJSONObject(i).getString("dname"), data.getJSONObject(i).getString("did"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.care_add:
			startActivity(new Intent(mainActivity, AddCarePeopleInfoListActivity.class));
			break;
		}
	}

	/** Shows the "info" of each tip of SalarmServer's reply. */
	void showTips(String json) {
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			// One line per tip, with trim dropping the final newline. Example: tips "a" and "b"
			// build "a\nb\n", which is shown as "a\nb".
			String text = "";
			for (int i = 0; i < data.length(); i++) {
				text += data.getJSONObject(i).getString("info") + "\n";
			}
			textView_tips.setText(text.trim());
			// An empty "data" array still makes the tips view visible, with empty text. A parse
			// failure leaves the view as it was.
			textView_tips.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class CareListRunnable implements Runnable {
		@Override
		public void run() {
			// Runs on the worker thread. A null reply counts as a connection failure below.
			String result = WebServices.carePeopleList(mainActivity);
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					// Only result 1 is treated as success; any other value shows server_error.
					if (json.getInt("result") == 1) {
						JSONArray data = json.getJSONArray("data");
						ArrayList<CareUser> users = new ArrayList<CareUser>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = data.getJSONObject(i);
							CareUser user = new CareUser();
							// "uid" is required: getString throws if it is missing, and then the
							// whole list fails with jsonerror. The other fields fall back to "" or
							// 0.
							user.setUid(obj.getString("uid"));
							user.setNickname(obj.optString("nickname"));
							user.setTruename(obj.optString("truename"));
							user.setBorn(obj.optString("born"));
							user.setSex(obj.optInt("sex"));
							user.setPhone(obj.optString("phone"));
							user.setAddress(obj.optString("address"));
							user.setIcon(obj.optString("icon"));
							user.setAccount(obj.optString("account"));
							// "services" is optional; each element is read as a plain string and
							// becomes one CareService name.
							JSONArray services = obj.optJSONArray("services");
							for (int j = 0; services != null && j < services.length(); j++) {
								CareService service = new CareService();
								service.setDname(services.getString(j));
								user.getCareServices().add(service);
							}
							users.add(user);
						}
						// what 1 is the only case handler acts on; the parsed list travels in obj.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = users;
						handler.sendMessage(msg);
					} else {
						mToaskName = Constants.getResouceString(mainActivity, R.string.server_error);
						handler.post(UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mToaskName = Constants.getResouceString(mainActivity, R.string.jsonerror);
					handler.post(UIRunnable);
				}
			} else {
				mToaskName = Constants.getResouceString(mainActivity, R.string.connect_error);
				handler.post(UIRunnable);
			}
		}
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that constructs the
	 * fragment. That is why the worker thread posts through it instead of touching views.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				// The shared list is refilled in place rather than replaced, so the adapter and
				// item clicks keep reading the same object.
				EntityUtil.careUsers.clear();
				EntityUtil.careUsers.addAll((ArrayList<CareUser>) msg.obj);
				adapter.notifyDataSetChanged();
				// 新添加的关爱人：选中他并开始健康问卷
				for (int i = 0; addUid != null && i < EntityUtil.careUsers.size(); i++) {
					CareUser user = EntityUtil.careUsers.get(i);
					if (addUid.equals(user.getUid())) {
						saveChoose(user);
						// truename and born are stored only on this path, on top of the keys that
						// saveChoose writes.
						SharedPreferencesUtil.saveData(mainActivity, "truename", user.getTruename());
						SharedPreferencesUtil.saveData(mainActivity, "born", user.getBorn());
						mainActivity.startActivity(new Intent(mainActivity, QuestionnaireActivity.class));
					}
				}
				// Cleared after every load, whether or not the uid was found, so a later reload
				// does not start the questionnaire again.
				addUid = null;
				break;
			}
			super.handleMessage(msg);
		}
	};

	Runnable UIRunnable = new Runnable() {
		@Override
		public void run() {
			// Dismisses the dialog on every failure path too, because the worker thread cannot
			// touch it.
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(mainActivity, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};

	class CareReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Tips broadcasts return early so they never trigger a reload.
			if (SALARM_ACTION.equals(intent.getAction())) {
				showTips(intent.getStringExtra("healthservice"));
				return;
			}
			// A missing "from" reads as 0 and matches no case, so nothing happens.
			switch (intent.getIntExtra("from", 0)) {
			case 1:// 添加了关爱人，content 是服务器的回复
				try {
					// If "content" cannot be parsed, addUid keeps its old value and the list is
					// still reloaded below.
					addUid = new JSONObject(intent.getStringExtra("content")).getString("uid");
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadList();
				break;
			case 2:
			// Cases 2 and 3 only reload; neither one selects anyone.
			case 3:
				loadList();
				break;
			}
		}
	}

	/**
	 * Reads the static EntityUtil.careUsers, so it shows whatever handler last put there.
	 */
	class CareAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return EntityUtil.careUsers.size();
		}

		@Override
		public CareUser getItem(int position) {
			return EntityUtil.careUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView offers one, and inflates a new one only
			// otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(mainActivity).inflate(R.layout.item_care_people, parent, false);
			}
			((TextView) convertView.findViewById(R.id.care_item_name)).setText(getItem(position).getNickname());
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		// mRec is null if initdata never ran, and unregistering a receiver that was never
		// registered would throw.
		if (mRec != null) {
			mainActivity.unregisterReceiver(mRec);
		}
		super.onDestroy();
	}
}
