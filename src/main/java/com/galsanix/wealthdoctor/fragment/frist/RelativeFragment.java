/*
 * In this last questionnaire step, the user picks a relative name from the MyRelative string
 * array. The pick can be made in the inline ListView or in a SpinerPopWindow dropdown, which opens
 * on a tap of the down area or its arrow. Both pickers share nameList, and both selection
 * callbacks end in setName, which writes the chosen name into txt_selectname. Next, relabelled
 * with the finish string, puts that text into the activity's intent as "nickname", sets result
 * code 1 and finishes the activity. Previous calls CommonUtil.onBack().
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.adapter.AbstractSpinerAdapter.IOnItemSelectListener;
import com.galsanix.wealthdoctor.adapter.NormalSpinerAdapter;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.window.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class RelativeFragment extends Fragment implements OnClickListener, OnItemClickListener, IOnItemSelectListener {
	private View parentView;
	private RelativeLayout relative_down;
	private LinearLayout liearn_fragment;
	private ListView mListView;
	private TextView txt_selectname;
	private ImageView img_down;
	private Button bnt_next, bnt_pre;
	private NormalSpinerAdapter mAdapter;
	private SpinerPopWindow mSpinerPopWindow;
	private QuestionnaireActivity mainActivity;

	/**
	 * This is the backing list for both pickers, and the positions either callback reports index
	 * into it.
	 */
	private List<String> nameList = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_relative, null);
		mainActivity = (QuestionnaireActivity) getActivity();
		initUI();
		return parentView;
	}

	public void initUI() {
		relative_down = (RelativeLayout) parentView.findViewById(R.id.relative_down);
		relative_down.setOnClickListener(this);
		img_down = (ImageView) parentView.findViewById(R.id.img_down);
		img_down.setOnClickListener(this);
		txt_selectname = (TextView) parentView.findViewById(R.id.txt_selectname);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_next.setText(R.string.finish);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		liearn_fragment = (LinearLayout) parentView.findViewById(R.id.liearn_fragment);
		String[] relative = getResources().getStringArray(R.array.MyRelative);
		for (int i = 0; i < relative.length; i++) {
			nameList.add(relative[i]);
		}
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		// The popup and the inline list are both filled from nameList with 0 as the default item
		// argument.
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);
		mListView = (ListView) parentView.findViewById(R.id.popList);
		mAdapter = new NormalSpinerAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		refreshData(nameList, 0);
	}

	/**
	 * Forwards to the list adapter only when a list is given and defItem is not -1. Otherwise the
	 * adapter keeps its current data.
	 */
	public void refreshData(List<String> list, int defItem) {
		if (list != null && defItem != -1) {
			mAdapter.refreshData(list, defItem);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			Intent intent = mainActivity.getIntent();
			Bundle bundle = new Bundle();
			// Sends whatever txt_selectname shows at this moment, so if nothing was picked, the
			// layout's initial text is what goes back.
			bundle.putString("nickname", txt_selectname.getText().toString());
			intent.putExtras(bundle);
			// Result code 1 reuses the intent that started the activity as the result data, which
			// now carries the nickname extra.
			mainActivity.setResult(1, intent);
			mainActivity.finish();
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		case R.id.relative_down:
		case R.id.img_down:
			showSpinWindow();
			break;
		}
	}

	private void showSpinWindow() {
		// The popup is 40 pixels narrower than the container and drops down beneath it, so a
		// container 720 wide gives a width of 680.
		mSpinerPopWindow.setWidth(liearn_fragment.getWidth() - 40);
		mSpinerPopWindow.showAsDropDown(liearn_fragment);
	}

	// 弹出下拉框选择值
	@Override
	public void onItemClick(int pos) {
		setName(pos);
	}

	private void setName(int pos) {
		// Positions that fail this check leave the label unchanged.
		if (pos >= 0 && pos <= nameList.size()) {
			String value = nameList.get(pos);
			txt_selectname.setText(value);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps in the inline list reach the same setName as popup selections, so both pickers
		// update the label in the same way.
		setName(position);
	}

}
