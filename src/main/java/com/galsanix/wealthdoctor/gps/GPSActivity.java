/*
 * Lists location records for a monitored device and shows a chosen record on a map. initUI finds
 * the views and wires the listeners, then initdata fetches records on a worker thread. The handler
 * parses the reply on the main thread into both the locations list and the adapter; the two must
 * stay in step because a row click indexes locations by the clicked position. Tapping a row
 * converts its coordinates, places marker mMarkerA and opens an info window with the time and
 * address. Most other taps end the activity with a result code for the caller; the
 * bnt_celiangmaibo button sends a request through WebServices and toasts the outcome.
 */
package com.galsanix.wealthdoctor.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.Location;
import com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：定位记录界面
 */
@SuppressLint("NewApi")
public class GPSActivity extends Activity implements OnClickListener {

	
	private LinearLayout relayout_title;
	private TextView textView_title_exit;
	private TextView textView_maibo;
	private ViewGroup.LayoutParams line_lp;
	private TextView textView_weizhixinxi;
	private TextView textView_yundong;
	private TextView textView_jinqijianceqingkuang;
	private Context context;

	private ListView main_list;
	private ImageView tiitleimg;
	public Button maiimage;
	private Button locationimage;
	
	public TextView maitxt;
	private TextView locationtext;
	public RelativeLayout relative_mai;
	private RelativeLayout relative_location;
	private Button locationtip;
	LocationAdapter locationAdapter;	
	public Button care_img;
	public TextView care_title;
	public Button care_load;

	private RelativeLayout relative_phone;
	private RelativeLayout relative_set;
	private RelativeLayout relative_all;
	public Button allimage;
	public Button phoneimage;
	public TextView care_phonetxt;
	private TextView blue_line;
	public Button setimage;
	public TextView care_settxt;
	public TextView care_alltxt;
	RelativeLayout relative_center;
	private Button bnt_celiangmaibo;
	private MapView mMapView;
	BaiduMap mBaiduMap;
	InfoWindow mInfoWindow;
	/**
	 * Marker for the record now shown. locationGPS replaces it on every call, and both info-window
	 * builders act only when the marker they are given is this one.
	 */
	Marker mMarkerA;
	Location location;
	/**
	 * Index into locations of the row last tapped. Both popup builders read it, so it must be set
	 * before the popup for that record opens.
	 */
	int indexposition;
	/**
	 * Page number sent with each query; nothing here changes it from 1.
	 */
	int page=1;

	/**
	 * Parsed records in reply order, kept parallel to the adapter's own list so that a list
	 * position and indexposition address the same record in both.
	 */
	ArrayList<Location> locations=new ArrayList<Location>();
	private String isflagname="projectfragment";
	private boolean islocationclick=false;
	private int currentIndex=0;
	private Button care_history;//监护历史
	public LinearLayout linearcare_location;

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this screen's name in the shared static EntityUtil.flagname.
		setContentView(R.layout.activity_gps);
		EntityUtil.flagname="GPSFragment";

		//init ui
		initUI();
	}
	/**
	 * Progress dialog for the running request. Each request assigns a new one, and handler or
	 * UIRunable dismisses it.
	 */
	MyProgressDialog pd = null;
    /**
     * Message for UIRunable, set on a worker thread just before UIRunable is posted to handler.
     */
    String toastName;
	/**
	 * Finds the views, registers this activity and anonymous listeners for clicks, and ends by
	 * starting the first load through initdata.
	 */
	@SuppressLint("NewApi")
	public void initUI(){
		//获取Context
		context = this;
		// 地图初始化
		mMapView = (MapView)findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		//获取列表
		main_list=(ListView)findViewById(R.id.list);
		// Passing null gives the adapter a fresh empty list of its own; see LocationAdapter.
		locationAdapter=new LocationAdapter(this, R.layout.main_listview_item, null);
		main_list.setAdapter(locationAdapter);
		main_list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps while no records are loaded; otherwise the position comes from the
				// adapter, whose rows mirror locations.
				if(locations.size()>0){
					indexposition=position;
					double latitude=locations.get(position).getLatitude();
					// A latitude of exactly 0 marks a record whose latitude arrived as an empty
					// string in the handler, so a toast is shown instead of a marker.
					if(latitude!=0){
						locationGPS(latitude, locations.get(position).getLongtitude());
						// Hidden once a record is on the map; the handler makes it visible again
						// on each reload.
						relative_center.setVisibility(View.GONE);
						// locationGPS has just replaced mMarkerA, so the popup opens at once on
						// the new marker.
						initToaskUI(mMarkerA);
					}else{
						Toast.makeText(getApplicationContext(),"无位置",Toast.LENGTH_SHORT).show();
					}
					
				}
			}
					});
		
		//点击地图
		
		mBaiduMap.clear();
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener(){

				// On a tap of mMarkerA shows a popup with only the address. Returning true
				// consumes the tap for every marker, including ones that get no popup.
				public boolean onMarkerClick(final Marker marker) {
					Button button = new Button(getApplicationContext());
					button.setBackgroundResource(R.drawable.popup);
					OnInfoWindowClickListener listener = null;
					if (marker == mMarkerA) {
						button.setText(locations.get(indexposition).getAddress());
						button.setTextColor(Color.BLACK);
						button.setTextSize(12);
						// The popup is 200 dp wide and 80 dp tall, converted to pixels through
						// dip2px.
						button.setWidth(dip2px(GPSActivity.this,200));
						button.setHeight(dip2px(GPSActivity.this,80));
						button.setPadding(dip2px(GPSActivity.this,20), 0, dip2px(GPSActivity.this,20), dip2px(GPSActivity.this,10));
						// Tapping the popup moves the marker 0.005 degrees in both latitude and
						// longitude and hides the window; for example a latitude of 39.963175
						// becomes 39.968175.
						listener = new OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								LatLng ll = marker.getPosition();
								LatLng llNew = new LatLng(ll.latitude + 0.005,
										ll.longitude + 0.005);
								marker.setPosition(llNew);
								mBaiduMap.hideInfoWindow();
							}
						};
						LatLng ll = marker.getPosition();
						// The popup is drawn from the button as a bitmap and anchored at the
						// marker's current position, with -47 passed as its vertical offset.
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(button), ll, -47,
								listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					} 
					return true;
				}});
		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		
		tiitleimg=(ImageView) findViewById(R.id.iamge_title);
		tiitleimg.setOnClickListener(this);
		
		textView_maibo = (TextView) findViewById(R.id.textView_maibo);
		textView_maibo.setOnClickListener(this);
		
		
		textView_weizhixinxi = (TextView) findViewById(R.id.textView_weizhixinxi);
		textView_weizhixinxi.setOnClickListener(this);
		textView_yundong = (TextView) findViewById(R.id.textView_yundong);
		textView_yundong.setOnClickListener(this);

		textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jinqijianceqingkuang);
		textView_jinqijianceqingkuang.setOnClickListener(this);
		
		blue_line=(TextView) findViewById(R.id.blueline_location);
		
		relative_center = (RelativeLayout) findViewById(R.id.relative_center);
		bnt_celiangmaibo = (Button) findViewById(R.id.bnt_celiangmaibo);  
		bnt_celiangmaibo.setOnClickListener(this);  
		initdata();
	}
	/**
	 * Converts dp to whole pixels by multiplying by the screen density and adding 0.5 before
	 * truncation; 200 dp at density 1.5 gives 300.5, returned as 300.
	 */
	public int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (dpValue * scale + 0.5f);  
	}  
	/**
	 * Builds the same kind of popup as the marker listener, but 100 dp tall with the receive time
	 * above the address. It is called right after locationGPS, so the marker's position is already
	 * the converted one.
	 */
	public void initToaskUI(final Marker marker){
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);
		OnInfoWindowClickListener listener = null;
		if (marker == mMarkerA) {
			button.setText(locations.get(indexposition).getReceivetime()+"\n\n"+locations.get(indexposition).getAddress());
			button.setTextColor(Color.BLACK);
			button.setTextSize(12);
			button.setWidth(dip2px(GPSActivity.this,200));
			button.setHeight(dip2px(GPSActivity.this,100));
			button.setPadding(dip2px(GPSActivity.this,20), 0, dip2px(GPSActivity.this,20), dip2px(GPSActivity.this,10));
			listener = new OnInfoWindowClickListener() {
				public void onInfoWindowClick() {
					LatLng ll = marker.getPosition();
					LatLng llNew = new LatLng(ll.latitude + 0.005,
							ll.longitude + 0.005);
					marker.setPosition(llNew);
					mBaiduMap.hideInfoWindow();
				}
			};
			LatLng ll = marker.getPosition();
			mInfoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(button), ll, -47,
					listener);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} 
	}
	/**
	 * Places a marker at fixed coordinates and centres the map on it at zoom 16, without clearing
	 * existing overlays first.
	 */
	public void testdata(){
		MarkerOptions ooA;
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		//构建MarkerOption，用于在地图上添加Marker
		LatLng latLng = new LatLng(39.963175, 116.400244);
		ooA = new MarkerOptions().position(latLng).icon(bitmap);
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		.target(latLng).zoom(16.0f).build());
		mBaiduMap.setMapStatus(u);
	}
	/**
	 * Clears the map's overlays first so only the new marker remains, then centres the map on it
	 * at zoom 16.
	 */
	public void locationGPS(double latitude,double longitude){
		mBaiduMap.clear();
		MarkerOptions ooA;
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		//构建MarkerOption，用于在地图上添加Marker
		LatLng  latLng = new LatLng (latitude,longitude);
		// The stored values are converted from GPS coordinates into the map's own coordinate
		// system; the converted point, not the raw one, is used for both the marker and the camera
		// target.
		CoordinateConverter  converter  = new CoordinateConverter();
		converter.from(CoordType.GPS);

		// latLng待转换坐标
		converter.coord(latLng);
		LatLng desLatLng = converter.convert();
		ooA = new MarkerOptions().position(desLatLng).icon(bitmap).zIndex(18); 
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		.target(desLatLng).zoom(16.0f).build());
		mBaiduMap.setMapStatus(u);
	
	}
	
	/**
	 * Shows the progress dialog and queries records off the main thread. Results return only
	 * through handler: a message on success, or UIRunable with a toast on any failure.
	 */
	public void initdata(){
		pd = new MyProgressDialog(this);
		pd.show();
		new Thread(new Runnable() {
			
			
			public void run() {
				
				String uid=(String) SharedPreferencesUtil.getData(GPSActivity.this, "careuid", "uid");
				String size="15";
				String did=(String) SharedPreferencesUtil.getData(GPSActivity.this, "careEdid", "did");
				// Always requests page 1, with "15" passed as the size argument.
				String json=WebServices.LocationService(uid, did, page+"", size, GPSActivity.this);
				if(json!=null){
					try {

						JSONObject object = new JSONObject(json);
						int result = object.getInt("result");
						// Only a result of 1 counts as success. Any other value, unparsable JSON
						// or a null reply shows loginfail or loginerror and leaves the list
						// unchanged.
						if (result == 1) {
							Message msg=new Message();
							Bundle bundle=new Bundle();
							bundle.putString("json", json);
							msg.setData(bundle);
							// The raw reply text travels in the bundle under "json" and is parsed
							// again on the main thread, where the views may be touched.
							handler.sendMessage(msg);
							
						}else {
							toastName=Constants.getResouceString(
									GPSActivity.this, R.string.loginfail);
							handler.post(UIRunable);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toastName=Constants.getResouceString(
								GPSActivity.this, R.string.loginfail);
						handler.post(UIRunable);
					}
				
				
					
				}else{
					toastName=Constants.getResouceString(
							GPSActivity.this, R.string.loginerror);
					handler.post(UIRunable);
				}
				
			}
		}).start();
		
	}
	/**
	 * Created with the activity on the main thread, so both the success message from initdata and
	 * every posted UIRunable run there.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(pd!=null){
				pd.dismiss();
			}
				String jsondata=msg.getData().getString("json");
				// Both lists are emptied before refilling, so a reload replaces the records
				// instead of appending to them.
				if(locationAdapter!=null){
				locationAdapter.clear();
				}
				if(locations!=null){
					locations.clear();
				}
				relative_center.setVisibility(View.VISIBLE);
				try {

					JSONObject object = new JSONObject(jsondata);
					
						JSONArray array = object.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							 location=new Location();
							JSONObject objectj=(JSONObject) array.get(i);
							
							String longtitude=objectj.getString("longtitude");
							String latitude=objectj.getString("latitude");
							// An empty coordinate string is stored as 0.0, which the row click
							// then treats as a record with no position.
							if(!(longtitude==null)&&!longtitude.equals("")){
								location.setLongtitude(Double.parseDouble(longtitude));
							}else{
								location.setLongtitude(Double.parseDouble("0.0"));
							}
							if(!(latitude==null)&&!latitude.equals("")){
								location.setLatitude(Double.parseDouble(latitude));
							}else{
								location.setLatitude(Double.parseDouble("0.0"));
							}
							location.setAddress(objectj.getString("address"));
							location.setReceivetime(objectj.getString("receivetime"));
							
							// The same object goes into both lists so that their indices stay
							// aligned.
							locationAdapter.add(location);
							locations.add(location);
						}
						
				} catch (JSONException e) {
					// A parse error stops the loop, so rows before the faulty one stay loaded and
					// later rows are dropped.
					e.printStackTrace();
				}
				// Needed because the adapter's add and clear work on its own list and do not notify
				// the view; also after a row that fails to parse, as the list was already refilled.
				locationAdapter.notifyDataSetChanged();
				
		}
	};
	 /**
	 * 关闭进度框并提示toastName
	 */
	Runnable UIRunable =new Runnable() {   
        @Override   
        public void run() {  
        	// Runs on the main thread through handler.post, so it may dismiss pd and show the
        	// toast.
        	if(pd!=null){
    			pd.dismiss();
    		}
        	Toast.makeText(GPSActivity.this, toastName, Toast.LENGTH_SHORT).show();
        };  
	};
	
	@Override
	public void onDestroy() {
		// Each lifecycle call is forwarded to the map view so the map pauses, resumes and is
		// destroyed together with the activity.
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onClick(View view) {

		// Most cases close this screen and hand a result code back to the caller through setResult
		// before finish.
		switch (view.getId()) {
		case R.id.textView_maibo:// 脉搏
			setResult(MasterDataActivity.DATAPURSU, new Intent());
			finish();
			break;
			
		
		// This is the current screen, so the tap does nothing.
		case R.id.textView_weizhixinxi:// 位置信息
			break;
		case R.id.textView_yundong:// 运动
			setResult(MasterDataActivity.DATAYUNDONG, new Intent());
			finish();
			break;
		case R.id.textView_title_exit:
		case R.id.iamge_title:
		case R.id.relayout_title:
			setResult(MasterDataActivity.ACTICITYFINISH, new Intent());
			finish();
			break;
			
		case R.id.textView_jinqijianceqingkuang:// 近期监测
			setResult(MasterDataActivity.CURRENTID, new Intent());
			finish();
			break;  
		case R.id.bnt_celiangmaibo:// 测量脉搏
			// A new dialog replaces pd. This follows the same worker-thread pattern as initdata,
			// but both success and failure end in UIRunable, only with different messages.
			pd = new MyProgressDialog(this);
			pd.show();
			new Thread(new Runnable() {
				
				
				public void run() {
					String did=(String) SharedPreferencesUtil.getData(GPSActivity.this, "careEdid", "did");
					String json=WebServices.sendlocalTime(did,GPSActivity.this);
					if(json!=null){
						try {

							JSONObject object = new JSONObject(json);
							int result = object.getInt("result");
							if (result == 1) {
								toastName=Constants.getResouceString(
										GPSActivity.this, R.string.sendmessagesuccess);
								handler.post(UIRunable);
								
							}else {
								toastName=Constants.getResouceString(
										GPSActivity.this, R.string.sendmessagefail);
								handler.post(UIRunable);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							toastName=Constants.getResouceString(
									GPSActivity.this, R.string.sendmessagefail);
							handler.post(UIRunable);
						}
					}else{
						toastName=Constants.getResouceString(
								GPSActivity.this, R.string.loginerror);
						handler.post(UIRunable);
					}
				}
			}).start();
			break;
	case R.id.textView_bloodpressure:
		
		setResult(MasterDataActivity.BLOODPRESSURE, new Intent());
		finish();
		
		break;
	case R.id.textView_sugar:
		
		setResult(MasterDataActivity.SUGAR, new Intent());
		finish();
		
		break;

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns CURRENTID, the same result as the recent-monitoring tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(MasterDataActivity.CURRENTID, new Intent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds records in its own list, not in ArrayAdapter's storage. add, clear, getCount and
	 * getItem are overridden to use only that list.
	 */
	class LocationAdapter extends ArrayAdapter<Location> {
		 private Context context;
		 private int textViewResourceId;
		 private List<Location> objects;
		 
		 public LocationAdapter(Context context, int textViewResourceId, List objects) {
		  super(context, textViewResourceId, objects);
		  this.context=context;
		  this.textViewResourceId=textViewResourceId;
		  // A null argument becomes a fresh list, so add works from the start.
		  this.objects=objects==null?new ArrayList<Location>():objects;
		 }
		 
		 public void add(Location object) {
		  objects.add(object);
		 }

		 public void clear() {
		  objects.clear();
		 }
		 
		 public int getCount() {
		  return objects.size();
		 }

		 public Location getItem(int index) {
		  return objects.get(index);
		 }
		 
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			  final ViewHolder holder;
			  // Each row is inflated once and tagged with a ViewHolder; a recycled view keeps its
			  // holder and only has its text reset.
			  if (convertView == null) {
			 convertView = getLayoutInflater().inflate(textViewResourceId, null);
			   holder = new ViewHolder();
			   holder.usernameview = (TextView) convertView.findViewById(R.id.usernamelocation);
			   convertView.setTag(holder);
			  } else {
			   holder = (ViewHolder) convertView.getTag();
			  }
			  Location item = getItem(position);
			  // Rows are numbered from 1: position 0 shows "1. 定位时间: 【" followed by the receive
			  // time and "】".
			  holder.usernameview.setText((position+1) + ". 定位时间: 【" + item.getReceivetime()+"】");
			  return convertView;
		 }

	 
	}
	public class ViewHolder {
		private ImageView careimage;
		private TextView nameview;
		private TextView ageview;

		private TextView tipnameview;
		private TextView locationview;
		private TextView tipflag;

		/**
		 * The only holder field that getView fills and reads.
		 */
		TextView usernameview;
	 
		 public ViewHolder() {
		 }
	 
	}
}
