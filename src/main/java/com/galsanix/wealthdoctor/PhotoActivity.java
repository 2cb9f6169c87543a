/*
 * Shows a grid of nine built-in drawables, lets the user pick one, and on confirm stores the
 * picked index in shared preferences. The launching intent's "type" extra decides which preference
 * keys are written. Selection state lives in the package-visible iamgeAdapter and clickpoint,
 * which ItemClickListener updates on each tap. The exit label finishes with RESULT_CANCELED; the
 * confirm label finishes with result code 100.
 */
package com.galsanix.wealthdoctor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.adapter.PhotoAdapter;
import com.galsanix.wealthdoctor.entity.ImageFloder;
import com.galsanix.wealthdoctor.entity.ImageInfo;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.ListImageDirPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 选择系统图片Activity
 * 
 */
public class PhotoActivity extends Activity implements View.OnClickListener {
	private File mImgDir;
	private List<String> mImgs;

	private GridView mGirdView;
	private PhotoAdapter mAdapter;
	private HashSet<String> mDirPaths = new HashSet<String>();

	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

	private RelativeLayout mBottomLy;

	private TextView mChooseDir;
	private TextView mImageCount;
	private int mPicsSize;
	private int mScreenHeight;

	private ListImageDirPopupWindow mListImageDirPopupWindow;

	private TextView textView_title_exit;
	private TextView textView_title;
	private TextView textView_right;

	private String type;
	
	private GridView gridview;
	private String puid;
	ImageInfoAdapter iamgeAdapter;
	ProgressDialog mProgressDialog;
	/**
	 * Dismisses mProgressDialog when a message arrives.
	 */
	private Handler mHandler = new DismissHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_position);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		// type picks the preference keys used when the choice is confirmed.
		type = super.getIntent().getStringExtra("type");
		try {
			puid = super.getIntent().getStringExtra("puid");
		} catch (Exception e) {
			puid = null;
		}
		// initView looks up views in the layout, so it must run after setContentView.
		initView();
	}

	private void initView() {
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.camera_title);
		// 确认选择按钮
		textView_right = (TextView) findViewById(R.id.textView_right);
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setOnClickListener(this);
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		// The adapter starts empty and is filled by initdata, which initView calls once the
		// adapter is set on the grid.
		iamgeAdapter = new ImageInfoAdapter(this, this, R.layout.gridview_item,null);
		mGirdView.setAdapter(iamgeAdapter);
		mGirdView.setOnItemClickListener(new ItemClickListener(this));
		initdata();
	}
	int totalCount = 0;
	
	/**
	 * Adds one ImageInfo per drawable in array order, so grid position i shows imageIds[i]; with
	 * nine entries the positions run 0 to 8.
	 */
	public void initdata(){
		int[] imageIds = new int[] { R.drawable.image_color_01,
				  R.drawable.image_color_02, R.drawable.image_color_03,
				  R.drawable.image_color_04, R.drawable.image_color_05,
				  R.drawable.image_color_06, R.drawable.image_color_07,
				  R.drawable.image_color_08, R.drawable.image_color_09,};
		for (int i = 0; i < imageIds.length ; i++) {
			ImageInfo info = new ImageInfo();
			info.setImageId(imageIds[i]);
			// 默认选中第一张
			if(i==0){
				info.setSelected(true);
			}else{
				info.setSelected(false);
			}
			iamgeAdapter.add(info);
		}
		
		 iamgeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			setResult(RESULT_CANCELED);
			PhotoActivity.this.finish();
			break;
		case R.id.textView_right:
			String name = "intelligentdoctorimage_" + (String) SharedPreferencesUtil.getData(this, "loginname", "");
			// Constants.IMAGE_CODE receives the same index that is saved in preferences below.
			Constants.IMAGE_CODE = clickpoint;
			// Each type clears one preference entry and stores the index under its own key; any
			// other type stores nothing but still finishes with result 100.
			if (type.equals("mineinfo")) {
				SharedPreferencesUtil.saveData(this, "user_cameraHead", "");
				SharedPreferencesUtil.saveData(this, "mineimagecode", clickpoint);
			} else if (type.equals("careinfo")) {
				// Both keys are built from puid: the bare puid is cleared and puid plus
				// "careimagecode" holds the index, so each puid keeps its own choice.
				SharedPreferencesUtil.saveData(this, puid, "");
				SharedPreferencesUtil.saveData(this, puid + "careimagecode", clickpoint);
			} else if (type.equals("addcareinfo")) {
				SharedPreferencesUtil.saveData(this, "default_puid_camera", "");// 不拼接puid
				SharedPreferencesUtil.saveData(this, "addcareimagecode", clickpoint);
			}

			// The result intent carries the fixed integer 23 under "nickname"; the chosen index
			// travels through the preferences, not this intent.
			Intent intent = new Intent();
			int imageRes = 23;
			intent.putExtra("nickname", imageRes);
			setResult(100, intent);
			PhotoActivity.this.finish();
			break;

		}
	}
	/**
	 * Index of the selected grid item, set by ItemClickListener and read when the choice is
	 * confirmed.
	 */
	int clickpoint = 0;
}
