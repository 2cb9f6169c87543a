/*
 * Hosts one of four fragments in R.id.fragment and switches them from four tab labels, with a blue
 * underline that is resized and shifted under the selected tab; currentIndex records the selected
 * tab so a repeated tap does nothing. A hidden full-width list panel opens from img_right and
 * hides the top bar while it is shown. Its rows come from the first four entries of the testdata
 * array. Rows 0 to 2 open another screen and close this one, and row 3 closes the panel. The title
 * controls and an EXIT answer under request 102 both end this screen with MasterDataActivity.EXIT.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自助测试界面
 */
@SuppressLint("NewApi")
public class SelfHelpTestActivity extends FragmentActivity implements OnClickListener{

	/**
	 * 顶部详情按钮
	 */
	private TextView img_right;

	/**
	 * 顶部医生名
	 */
	private TextView textView_title;

	/**
	 * 上下文对象
	 */
	Context context;
	/**
	 * Top bar container; a tap on it exits like the back button, and it is hidden while the list
	 * panel is open.
	 */
	LinearLayout relayout_title;
	/**
	 * Overlay panel holding listView; it starts GONE and is shown by img_right.
	 */
	LinearLayout testList;

	/**
	 * 返回按钮
	 */
	TextView textView_title_exit;

	/**
	 * 中标
	 */
	TextView textView_zhongbiao;

	/**
	 * 主要数据展示的标题
	 */
	private ImageView tiitleimg;

	/**
	 * 血压
	 */
	private TextView textView_xueya;

	/**
	 * 血糖
	 */
	private TextView textView_xuetang;

	/**
	 * 脉搏
	 */
	private TextView textView_maibo;

	/**
	 * 近期检测情况
	 */
	private TextView textView_jinqijianceqingkuang;

	/**
	 * Fragment转换
	 */
	private FragmentTransaction fragmentTransaction;

	/**
	 * 蓝色下划线
	 */
	private TextView blue_line;
	/**
	 * Layout params of blue_line, fetched again on every tab tap before its width is changed.
	 */
	private ViewGroup.LayoutParams line_lp;

	/**
	 * 当前选中的吊带页面
	 */
	private int currentIndex = 0;

	//底部列表弹出的视图界面
	/**
	 * 标题栏
	 */
	private TextView textView_title_exit1;
	/**
	 * Title bar of the list panel; a tap on it closes the panel, like textView_title_exit1.
	 */
	private RelativeLayout relayout_title1;
	private TextView textView_zhongbiao1;
	private ListView listView;

	/**
	 * 数据列表
	 */
	private List<String> listStr = new ArrayList<String>();

	/**
	 * 所有数据的适配器
	 */
	private AllServiceAdapter adapter;

	/**
	 * 列表项视图缓存
	 */
	final class ViewHolder {
		/**
		 * The row's txtTest view, looked up once per inflated row.
		 */
		public TextView content;
	}

	/**
	 * 屏幕的宽和高
	 */
	private int screen_WIDTH, screen_HEIGHT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_help_test);
		context = this;

		//获取屏幕的宽和高
		WindowManager wm = getWindowManager();
		// Width in pixels, used only to stretch the list panel to the full screen width when it
		// opens.
		screen_WIDTH = wm.getDefaultDisplay().getWidth();
		screen_HEIGHT = wm.getDefaultDisplay().getHeight();
		
		// initUI also calls initData, so the list has its adapter before any tap can open the
		// panel.
		initUI();
		
		// After a recreation the fragment manager restores the fragment already in R.id.fragment,
		// so the default tab is only added on first creation.
		if (savedInstanceState == null) {
			changeFragment(new SelfBloodPressureFragment());
		}
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initUI() {
		//标题和中标
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);

		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.txtTJFW));

		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);

		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setOnClickListener(this);

		tiitleimg = (ImageView) findViewById(R.id.tiitleimg);
		tiitleimg.setBackgroundResource(R.drawable.selfcheck);

		//血压布局
		textView_xueya = (TextView) findViewById(R.id.textView_xueya);
		textView_xueya.setOnClickListener(this);

		//血糖布局
		textView_xuetang = (TextView) findViewById(R.id.textView_xuetang);
		textView_xuetang.setOnClickListener(this);

		//脉搏布局
		textView_maibo = (TextView) findViewById(R.id.textView_maibo);
		textView_maibo.setOnClickListener(this);

		//近期检测情况
		textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jinqijianceqingkuang);
		textView_jinqijianceqingkuang.setOnClickListener(this);

		//蓝色滚动条
		blue_line = (TextView) findViewById(R.id.blue_line);

		//标题栏
		textView_title = (TextView) findViewById(R.id.textView_title);
		// Shows the stored nickname; the default "" gives an empty title when none was saved.
		textView_title.setText("" + (String) SharedPreferencesUtil.getData(context, "nickname", ""));

		//底部列表弹出的视图界面
		testList = (LinearLayout) findViewById(R.id.testList);
		testList.setVisibility(View.GONE);
		// There is no case for this id in onClick, so a tap on the panel's background falls
		// through the switch.
		testList.setOnClickListener(this);

		/**
		 * 标题栏
		 */
		textView_title_exit1 = (TextView) findViewById(R.id.textView_title_exit1);
		textView_title_exit1.setOnClickListener(this);
		textView_zhongbiao1 = (TextView) findViewById(R.id.textView_zhongbiao1);
		textView_zhongbiao1.setOnClickListener(this);
		relayout_title1 = (RelativeLayout) findViewById(R.id.relayout_title1);
		relayout_title1.setOnClickListener(this);

		/**
		 * listView
		 */
		listView = (ListView) findViewById(R.id.listView);

		// Fills listStr and wires the row click handling.
		initData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relayout_title:
		case R.id.textView_title_exit://退出
		case R.id.textView_zhongbiao://标题
			// Returns MasterDataActivity.EXIT to the caller before closing.
			Intent intent = new Intent();
			setResult(MasterDataActivity.EXIT, intent);
			finish();
			break;
		case R.id.img_right://详情
			testList.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) testList.getLayoutParams();
			// The cast needs testList's parent to be a RelativeLayout, otherwise it throws
			// ClassCastException.
			params.width = screen_WIDTH;
			testList.setLayoutParams(params);

			// The main title controls are hidden so that only the panel's own title bar remains
			// active.
			textView_title_exit.setVisibility(View.GONE);
			textView_zhongbiao.setVisibility(View.GONE);

			relayout_title.setVisibility(View.GONE);

			break;
		case R.id.textView_title_exit1:
		case R.id.relayout_title1:
			// Reverses the img_right case: the panel is hidden and the main title controls come
			// back.
			testList.setVisibility(View.GONE);
			textView_title_exit.setVisibility(View.VISIBLE);
			textView_zhongbiao.setVisibility(View.VISIBLE);

			relayout_title.setVisibility(View.VISIBLE);

			break;

		case R.id.textView_xueya:
			// A tap on the tab already shown does nothing, so the fragment is not replaced by an
			// identical one.
			if (currentIndex != 0) {
				line_lp = blue_line.getLayoutParams();
				// The underline is the tab's measured width plus 6dp; for example, a 120px tab at
				// density 2 gives 120 + 12 = 132px.
				line_lp.width = textView_xueya.getMeasuredWidth() + DensityUtils.dp2px(context, 6.0f);
				blue_line.setLayoutParams(line_lp);
				// The blood pressure tab is the reference point for the offsets, so it gets
				// translation 0.
				blue_line.setTranslationX(0.0f);
				currentIndex = 0;
				changeFragment(new SelfBloodPressureFragment());
			}

			break;
		case R.id.textView_xuetang:
			if (currentIndex != 1) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_xuetang.getMeasuredWidth() + DensityUtils.dp2px(context, 6.0f);
				blue_line.setLayoutParams(line_lp);
				// The offset is measured from the blood pressure tab's left edge; for example, a
				// left edge of 300 against 40 shifts the line by 260px.
				blue_line.setTranslationX(textView_xuetang.getLeft() - textView_xueya.getLeft());//左右滚动

				currentIndex = 1;
				changeFragment(new SelfSugarFragment());
			}

			break;
		case R.id.textView_maibo:
			if (currentIndex != 2) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_maibo.getMeasuredWidth() + DensityUtils.dp2px(context, 6.0f);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_maibo.getLeft() - textView_xueya.getLeft());//左右滚动

				currentIndex = 2;
				changeFragment(new BloodPressurePulseFragment());
			}

			break;
		case R.id.textView_jinqijianceqingkuang:
			if (currentIndex != 3) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_jinqijianceqingkuang.getMeasuredWidth() + DensityUtils.dp2px(context, 6.0f);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_jinqijianceqingkuang.getLeft() - textView_xueya.getLeft());//左右滚动

				currentIndex = 3;
				changeFragment(new SugarCurrenrFragment());
			}

			break;
		}
	}

	/**
	 * fragment转换
	 * 
	 */
	public void changeFragment(Fragment fragment) {
		// Each call starts a fresh transaction, and the field only holds the latest one.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment is in the container and adds this one under the tag
		// "fragment".
		fragmentTransaction.replace(R.id.fragment, fragment, "fragment");
		// commit is asynchronous, and it throws IllegalStateException if called after the
		// activity's state was saved.
		fragmentTransaction.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and other result codes are ignored.
		switch (requestCode) {
		// A 210 answer under request 102 closes this screen with 210 too. The screens the list
		// opens answer this screen's caller directly.
		case 102:
			switch (resultCode) {
			case MasterDataActivity.EXIT:
				Intent intent = new Intent();
				setResult(MasterDataActivity.EXIT, intent);
				finish();
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// The array needs at least four entries or the loop throws ArrayIndexOutOfBoundsException;
		// any further entries are ignored.
		String testdata[] = getResources().getStringArray(R.array.testdata);

		for (int i = 0; i < 4; ++i) {
			listStr.add(testdata[i]);
		}

		adapter = new AllServiceAdapter(this, context,
				R.layout.list_local_yes_local, listStr);
		// Rows are drawn from listStr, which is the same list that was filled above.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Positions 0 to 2 open another screen, which answers this screen's caller in its
				// place, and close this one. Position 3 only closes the panel, as textView_title_exit1
				// does.
				if (position == 0) {
					
					intent.setClass(context, MasterDataActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					// Finishing right away takes this screen off the back stack.
					finish();
				}else if (position == 1){
				
					intent.setClass(context, BloodPressureActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					finish();
				}else if(position == 2){

					intent.setClass(context, SugarActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					finish();
				}else if(position == 3){

					testList.setVisibility(View.GONE);
					
					textView_title_exit.setVisibility(View.VISIBLE);
					textView_zhongbiao.setVisibility(View.VISIBLE);

					relayout_title.setVisibility(View.VISIBLE);

				}
			}
		});
	}
	/**
	 * 列表适配器
	 * 
	 */
	class AllServiceAdapter extends ArrayAdapter<String> {
		/**
		 * Holds the list passed in, listStr, so getView reads the same entries the adapter counts.
		 */
		Context context;
		int resource;
		List<String> objects;

		public AllServiceAdapter(SelfHelpTestActivity activity, Context context,
				int resource, List<String> objects) {
			super(context, resource, objects);
			this.context = context;
			this.resource = resource;
			// Only this field is replaced by an empty list on null; the super call still receives
			// the argument as given.
			this.objects = objects == null ? new ArrayList<String>() : objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when there is no recycled view; attachToRoot is false because
			// ListView adds the row itself.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resource,
						parent, false);

				holder = new ViewHolder();
				holder.content = (TextView) convertView.findViewById(R.id.txtTest);

				// The holder is kept in the tag, so a recycled row skips findViewById.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled row is always given the text for its new position, so old text never
			// shows.
			holder.content.setText(objects.get(position));

			return convertView;
		}
	}
}
