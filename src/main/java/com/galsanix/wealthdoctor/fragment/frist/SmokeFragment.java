/*
 * Implements the smoking page of the questionnaire. The smokenum_array options feed both a
 * SpinerPopWindow and an inline ListView shown through SmokeAdapter. A pick from either one goes
 * through setName. setName records the position, hides the inline list, shows the detail inputs
 * tied to that option and displays the chosen text. Tapping relative_down or img_down toggles the
 * inline list, using index as an open or closed flag. When the smoke_index argument is 1, Next
 * saves the answer and its detail fields under the keys SexeventRunnable later submits, then moves
 * to DrinkFragment.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.window.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class SmokeFragment extends Fragment implements OnClickListener, OnItemClickListener,IOnItemSelectListener {
	private QuestionnaireActivity mainActivity;
	private View parentView;
	private RelativeLayout relative_down;
	private ImageView img_down;
	private TextView txt_selectname;
	private LinearLayout liearn_fragment;
	private LinearLayout liearn_listfragment;
	private SpinerPopWindow mSpinerPopWindow;
	private NormalSpinerAdapter mAdapter;
	private Button bnt_next;
	private Button bnt_pre;
	private List<String> nameList = new ArrayList<String>();
	/**
	 * Starts at 0, so pressing Next without picking anything saves smoke as "1".
	 */
	private int position = 0;
	private ListView mListView;
	private SmokeAdapter adapter;
	/**
	 * 0 means the inline list is hidden and 1 means it is shown. Both the toggle and setName keep
	 * it in step with liearn_listfragment's visibility.
	 */
	private  int index = 0;
	private LinearLayout linear_smokedesc;
	private EditText edit_smoketime1, edit_smoketime2;
	private LinearLayout linear_smokedesc1;
	private EditText edit_startsmoketime;
	private EditText edit_smoketime;
	private int smoke_index;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Comes from the arguments bundle the creator supplies. Only the value 1 lets Next save
	    // and advance.
	    smoke_index =this.getArguments().getInt("smoke_index");
	}
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_wealth_smoke, null);
		mainActivity = (QuestionnaireActivity) getActivity();
		initUI();
		return parentView;
	}
	private void initUI() {
		relative_down = (RelativeLayout)parentView.findViewById(R.id.relative_down);
		relative_down.setOnClickListener(this);
		img_down = (ImageView)parentView.findViewById(R.id.img_down);
		img_down.setOnClickListener(this);
		txt_selectname = (TextView)parentView.findViewById(R.id.txt_selectname);
		bnt_next = (Button)parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button)parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		liearn_fragment = (LinearLayout)parentView.findViewById(R.id.liearn_fragment);
		liearn_listfragment = (LinearLayout)parentView.findViewById(R.id.liearn_listfragment);
		String[] nameS = getResources().getStringArray(R.array.smokenum_array);
		if(nameList != null){
			nameList.clear();
		}
		for (int i = 0; i < nameS.length; i++) {
			nameList.add(nameS[i]);
		}
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		// The popup and the ListView adapter are given the same nameList. Their rows are the same
		// options, and their positions map to the same saved codes.
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);
		mListView= (ListView)parentView.findViewById(R.id.mListView);
		adapter = new SmokeAdapter(this,mainActivity,R.layout.smoke_adapter,nameList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		linear_smokedesc =(LinearLayout)parentView.findViewById(R.id.linear_smokedesc);
		edit_smoketime1=(EditText)parentView.findViewById(R.id.edit_smoketime1);
		edit_smoketime2=(EditText)parentView.findViewById(R.id.edit_smoketime2);
		linear_smokedesc1 = (LinearLayout)parentView.findViewById(R.id.linear_smokedesc1);
		edit_startsmoketime =(EditText)parentView.findViewById(R.id.edit_startsmoketime);
		edit_smoketime =(EditText)parentView.findViewById(R.id.edit_smoketime);
	}
	public void refreshData(List<String> valueList, int pos) {  
        if (valueList == null || pos == -1) {  
            return;  
        }  
        mAdapter.refreshData(valueList, pos);
    }
	private void showSpinWindow(){
		mSpinerPopWindow.setWidth(liearn_fragment.getWidth()-40);
		mSpinerPopWindow.showAsDropDown(liearn_fragment);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		setName(position);
	}
	@Override
	public void onItemClick(int pos) {
		setName(pos);
	}
	private void setName(int pos) {
		// position is stored before the range check, so onClick sees it even if the check fails.
		position = pos;
		System.out.println("pos: "+pos);
		if(pos>=0&&pos<=nameList.size()){
			// Reset so the next tap on the toggle opens the list instead of closing an already
			// hidden one.
			index = 0;
			liearn_listfragment.setVisibility(View.GONE);
				String value = nameList.get(pos);
				// Option 1 shows the edit_smoketime1 and edit_smoketime2 block, and option 2 shows
				// the edit_startsmoketime and edit_smoketime block. These are the fields onClick
				// saves for those options.
				if(position ==1){
					linear_smokedesc.setVisibility(View.VISIBLE);
				}else if(position == 2){
					linear_smokedesc1.setVisibility(View.VISIBLE);
				}else{
					linear_smokedesc.setVisibility(View.GONE);
					linear_smokedesc1.setVisibility(View.GONE);
				}
				txt_selectname.setText(value);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		case R.id.bnt_next:
			if(smoke_index == 1){
				// Codes are position + 1, giving "1", "2" or "3". Option 1 also saves nosmoketime
				// and smokehistorycount, and option 2 saves startsmoketime and smokecount, each
				// trimmed. Fields that are not saved stay at whatever was stored before, or ""
				// when SexeventRunnable reads them.
				if(position == 0){
					SharedPreferencesUtil.saveData(mainActivity, "smoke", "1");
				}else if(position == 1){
					SharedPreferencesUtil.saveData(mainActivity, "smoke", "2");
					SharedPreferencesUtil.saveData(mainActivity, "nosmoketime", edit_smoketime1.getText().toString().trim());
					SharedPreferencesUtil.saveData(mainActivity, "smokehistorycount", edit_smoketime2.getText().toString().trim());
				}else if(position == 2){
					SharedPreferencesUtil.saveData(mainActivity, "smoke", "3");
					SharedPreferencesUtil.saveData(mainActivity, "startsmoketime", edit_startsmoketime.getText().toString().trim());
					SharedPreferencesUtil.saveData(mainActivity, "smokecount", edit_smoketime.getText().toString().trim());
				}
				// Reached for every position, so the page advances even when position is above 2
				// and nothing was saved.
				mainActivity.changeFragment(new DrinkFragment());
			}
			break;
		case R.id.relative_down:
		case R.id.img_down:
			// Opening the list hides both detail blocks so that only the options show. Closing
			// hides only the list, leaving the detail blocks hidden until the next pick.
			if(index == 0){
				index = 1;
				linear_smokedesc.setVisibility(View.GONE);
				liearn_listfragment.setVisibility(View.VISIBLE);
				linear_smokedesc1.setVisibility(View.GONE);
			}else{
				index =0;
				liearn_listfragment.setVisibility(View.GONE);
			}
			break;
		}
		
	}
	
}
