/*
 * Hosts one of three fragments under a tab row, with a blue underline that moves to the tapped tab
 * and a menu list that covers the title to jump to other screens. Tab taps swap the fragment in
 * framelayout_main, and currentIndex keeps a tap on the tab already shown from rebuilding it. Exit
 * controls return MasterDataActivity.EXIT to the caller, which in AllServiceActivity closes that
 * screen as well. Menu rows either start another screen with the result forwarded to this screen's
 * caller and then finish, or just hide the menu.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压界面
 */
@SuppressLint("NewApi")
public class BloodPressureActivity extends FragmentActivity implements OnClickListener{
	Context context;
	private int screen_WIDTH, screen_HEIGHT;
	private FragmentTransaction fragmentTransaction;
	LinearLayout relayout_title,testList;
	TextView textView_title_exit,textView_zhongbiao;
	private TextView img_right, blue_line, textView_title, textView_xueya, textView_maibo, textView_jinqijianceqingkuang,textView_title_exit1,textView_zhongbiao1;
	/**
	 * Index of the tab shown: 0 is BloodPressureFragment, 1 is BloodPressurePulseFragment and 2 is
	 * SugarCurrenrFragment. It starts at 0 to match the fragment added in onCreate.
	 */
	private int currentIndex = 0;// 当前页
	private ViewGroup.LayoutParams line_lp;
	private ImageView tiitleimg;
	private ListView listView;
	private BloodPressureAdapter adapter;
	private List<String> listStr = new ArrayList<String>();
	private RelativeLayout relayout_title1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bloodpressure);
		context = this;
		WindowManager windowManager = getWindowManager();
		// The screen width is later given to the menu overlay so that it spans the display.
		screen_WIDTH = windowManager.getDefaultDisplay().getWidth();
		screen_HEIGHT = windowManager.getDefaultDisplay().getHeight();
		// Sets the shared static Constants.fragmenttype to 2 before any fragment is created.
		Constants.fragmenttype = 2;
		initUI();
		// On recreation the fragment manager restores the last fragment itself, so a new one is
		// added only on first creation; adding one here as well would replace the restored
		// fragment.
		if (savedInstanceState == null) {
			changeFragment(new BloodPressureFragment());
		}
	}

	private void initUI() {
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongxindingwei);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.data));
		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setOnClickListener(this);
		tiitleimg = (ImageView) findViewById(R.id.img_name);
		tiitleimg.setBackgroundResource(R.drawable.xinxiticon);
		textView_xueya = (TextView) findViewById(R.id.textView_xueya);
		textView_xueya.setOnClickListener(this);
		textView_maibo = (TextView) findViewById(R.id.textView_maibo);
		textView_maibo.setOnClickListener(this);
		textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jinqijianceqingkuang);
		textView_jinqijianceqingkuang.setOnClickListener(this);
		blue_line = (TextView) findViewById(R.id.blue_line);
		textView_title = (TextView) findViewById(R.id.textView_title);
		// Shows the stored nickname, with an empty string as the default when none is saved.
		textView_title.setText("" + (String) SharedPreferencesUtil.getData(context, "nickname", ""));
		testList = (LinearLayout) findViewById(R.id.layoutList);
		// The menu overlay starts hidden; img_right shows it.
		testList.setVisibility(View.GONE);
		testList.setOnClickListener(this);
		textView_title_exit1 = (TextView) findViewById(R.id.textView_title_exit1);
		textView_title_exit1.setOnClickListener(this);
		textView_zhongbiao1 = (TextView) findViewById(R.id.textView_zhongxindingwei1);
		textView_zhongbiao1.setOnClickListener(this);
		relayout_title1 = (RelativeLayout) findViewById(R.id.rl_title1);
		relayout_title1.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_xueya:
			if (currentIndex != 0) {
				line_lp = blue_line.getLayoutParams();
				// The underline spans the tab's measured width plus 6 dp converted to pixels.
				line_lp.width = textView_xueya.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				// The first tab is the underline's home position, so its offset is zero.
				blue_line.setTranslationX(0);
				currentIndex = 0;
				changeFragment(new BloodPressureFragment());
			}
			break;
		case R.id.textView_maibo:
			if (currentIndex != 1) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_maibo.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				// Shifts the underline by the gap between this tab's left edge and the first
				// tab's; for example, if xueya starts at 20 and maibo at 260, it moves 240 px.
				blue_line.setTranslationX(textView_maibo.getLeft() - textView_xueya.getLeft());
				currentIndex = 1;
				changeFragment(new BloodPressurePulseFragment());
			}
			break;

		case R.id.textView_jinqijianceqingkuang:
			if (currentIndex != 2) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_jinqijianceqingkuang.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_jinqijianceqingkuang.getLeft() - textView_xueya.getLeft());
				currentIndex = 2;
				changeFragment(new SugarCurrenrFragment());
			}

			break;

		// Each of these three controls ends the screen with EXIT so that the caller can close too.
		case R.id.textView_title_exit:
		case R.id.textView_zhongxindingwei:
		case R.id.relayout_title:
			setResult(MasterDataActivity.EXIT, new Intent());
			finish();
			break;
		case R.id.img_right:
			testList.setVisibility(View.VISIBLE);
			// The cast requires testList to sit in a RelativeLayout; its width is set to the full
			// screen width read in onCreate.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)testList.getLayoutParams();
			layoutParams.width = screen_WIDTH;
			testList.setLayoutParams(layoutParams);
			// The main title controls are hidden while the menu is up.
			textView_title_exit.setVisibility(View.GONE);
			textView_zhongbiao.setVisibility(View.GONE);
			relayout_title.setVisibility(View.GONE);
			break;
		// Closing the menu brings back the title controls that img_right hid.
		case R.id.textView_title_exit1:
		case R.id.rl_title1:
			testList.setVisibility(View.GONE);
			textView_title_exit.setVisibility(View.VISIBLE);
			textView_zhongbiao.setVisibility(View.VISIBLE);
			relayout_title.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}


	/**
	 * Replaces whatever fragment is in framelayout_main. The transaction is not added to the back
	 * stack, so Back leaves the activity instead of returning to the previous tab. commit applies
	 * the change asynchronously.
	 */
	public void changeFragment(Fragment targetFragment) {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.framelayout_main, targetFragment, "fragment");
		fragmentTransaction.commit();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// As in AllServiceActivity, an EXIT from a child started with code 102 is passed to this
		// screen's caller before this screen finishes.
		switch (requestCode) {
		case 102:
			switch (resultCode) {
			case MasterDataActivity.EXIT:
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
	
	private void initData() {
		String[] disease = getResources().getStringArray(R.array.favorite_disease);
		// Takes the first four favorite_disease entries, so the array needs at least four items;
		// their positions 0 to 3 are the branches below.
		for (int i = 0; i < 4; i++) {
			listStr.add(disease[i]);
		}
		adapter = new BloodPressureAdapter(this, context, R.layout.item_disease_list, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Intent intent = new Intent();
				// Rows 0, 2 and 3 open their screen, which answers this screen's caller in its place,
				// and close this one.
				if (position == 0) {
					intent.setClass(context, MasterDataActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					finish();
				}else if (position == 1) {
					// Row 1 only closes the menu, the same as textView_title_exit1.
					testList.setVisibility(View.GONE);
					textView_title_exit.setVisibility(View.VISIBLE);
					textView_zhongbiao.setVisibility(View.VISIBLE);
					relayout_title.setVisibility(View.VISIBLE);
				}else if (position == 2) {
					intent.setClass(context, SugarActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					finish();
				}else if (position == 3) {
					intent.setClass(context, SelfHelpTestActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					finish();
				}
			}
		});
	}
}
