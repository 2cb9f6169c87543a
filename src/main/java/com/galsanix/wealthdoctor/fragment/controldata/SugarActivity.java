/*
 * Hosts one of two fragments in the testinfo container, switched by two tab labels with a blue
 * underline. It also has a drop-down of four list items, opened from the right-hand title button.
 * onCreate reads the screen size, wires every view in initUI, and initData then fills and hooks up
 * the list. Choosing list item 0, 1 or 3 starts another activity and finishes this one. Tapping
 * the title, or getting an EXIT result for request 102, passes EXIT to this screen's caller and
 * finishes.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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

@SuppressLint("NewApi")
public class SugarActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Only 0 and 2 are used, one for each tab; each tab handler checks this value first so tapping
     * the current tab does not rebuild its fragment.
     */
    private int currentIndex = 0;// 当前Tab的页卡
    private int screen_WIDTH;
    private int screen_HEIGHT;
    private TextView textView_xuetang;
    private TextView textView_jinqijianceqingkuang;
    private TextView blue_line;
    LinearLayout testList;
    LinearLayout relayout_title;
    TextView textView_title_exit;
    TextView textView_zhongbiao;
    private TextView img_right;
    private TextView textView_title;
    private TextView textView_title_exit1;
    private TextView textView_zhongbiao1;
    private ImageView tiitleimg;
    private RelativeLayout relayout_title1;
    Context context;

    private ViewGroup.LayoutParams line_lp;
    private AllServiceAdapter adapter;

    private FragmentTransaction fragmentTransaction;

    private List<String> listStr = new ArrayList<String>();

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sugar_layout);
        context = this;
        WindowManager wm = this.getWindowManager();
        // The width is kept so the drop-down can be stretched to the full screen in onClick.
        screen_WIDTH = wm.getDefaultDisplay().getWidth();
        screen_HEIGHT = wm.getDefaultDisplay().getHeight();
        initUI();
        // After recreation the fragment manager restores the fragment that was last shown, so a
        // new SugarFragment is only added on a fresh start.
        if (savedInstanceState == null) {
            changeFragment(new SugarFragment());
        }
    }

    private void initUI() {
        textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
        textView_title_exit.setOnClickListener(this);
        textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
        textView_zhongbiao.setOnClickListener(this);
        relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
        relayout_title.setOnClickListener(this);
        img_right = (TextView) findViewById(R.id.img_right);
        img_right.setOnClickListener(this);
        textView_zhongbiao.setText(getResources().getText(R.string.blood));

        textView_xuetang = (TextView) findViewById(R.id.textView_xuetang);
        textView_xuetang.setOnClickListener(this);
        textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jinqijianceqingkuang);
        textView_jinqijianceqingkuang.setOnClickListener(this);
        blue_line = (TextView) findViewById(R.id.blue_line);

        tiitleimg = (ImageView) findViewById(R.id.tiitleimg);
        tiitleimg.setBackgroundResource(R.drawable.sugar_icon);
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_title.setText(""+(String) SharedPreferencesUtil.getData(context, "nickname",""));

        //中标以后的点击三角形出来的弹出框
        testList = (LinearLayout)findViewById(R.id.testList);
        // The drop-down starts hidden; tapping img_right shows it.
        testList.setVisibility(View.GONE);
        testList.setOnClickListener(this);
        textView_title_exit1 = (TextView) findViewById(R.id.textView_title_exit1);
        textView_title_exit1.setOnClickListener(this);
        textView_zhongbiao1 = (TextView) findViewById(R.id.textView_zhongbiao1);
        textView_zhongbiao1.setOnClickListener(this);
        relayout_title1 = (RelativeLayout) findViewById(R.id.relayout_title1);
        relayout_title1.setOnClickListener(this);
        //中标以后的点击三角形出来的弹出框

        listView = (ListView) findViewById(R.id.listView);
        initData();
    }

    private void initData() {
        String[] arrays = getResources().getStringArray(R.array.sugartest_items);
        // Only the first four entries are taken, so the array needs at least four or indexing
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            listStr.add(arrays[i]);
        }
        adapter = new AllServiceAdapter(this, context, R.layout.all_service_item, listStr);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                // Positions 0, 1 and 3 open another screen, which answers this screen's caller in
                // its place, and finish this one; position 2 is this screen.
                if (position == 0) {
                    i.setClass(context, MasterDataActivity.class);
                    startActivity(i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    finish();
                } else if (position == 1) {
                    i.setClass(context, BloodPressureActivity.class);
                    startActivity(i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    finish();
                } else if (position == 2) {
                    // Item 2 only closes the drop-down and brings back the title views, the same
                    // steps as the relayout_title1 click.
                    testList.setVisibility(View.GONE);
                    textView_title_exit.setVisibility(View.VISIBLE);
                    textView_zhongbiao.setVisibility(View.VISIBLE);
                    relayout_title.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    i.setClass(context, SelfHelpTestActivity.class);
                    startActivity(i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three title views act as a back button that reports EXIT to the caller.
            case R.id.textView_zhongbiao:
            case R.id.relayout_title:
            case R.id.textView_title_exit:
                Intent exitI= new Intent();
                setResult(MasterDataActivity.EXIT,exitI);
                finish();
                break;
            // Hides the drop-down and shows the normal title row again; img_right reverses these
            // steps.
            case R.id.relayout_title1:
            case R.id.textView_title_exit1:
                testList.setVisibility(View.GONE);
                textView_title_exit.setVisibility(View.VISIBLE);
                textView_zhongbiao.setVisibility(View.VISIBLE);
                relayout_title.setVisibility(View.VISIBLE);
                break;
            case R.id.img_right:
                testList.setVisibility(View.VISIBLE);
                // The cast needs testList's parent to be a RelativeLayout, or it throws
                // ClassCastException.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) testList
                        .getLayoutParams();
                lp.width = screen_WIDTH;
                testList.setLayoutParams(lp);
                textView_title_exit.setVisibility(View.GONE);
                textView_zhongbiao.setVisibility(View.GONE);
                relayout_title.setVisibility(View.GONE);
                break;
            // The registered listener makes the panel clickable, so taps on its blank area are
            // absorbed here and do nothing.
            case R.id.testList:
                break;
            case R.id.textView_xuetang:// 血糖
                if (currentIndex != 0) {
                    line_lp = blue_line.getLayoutParams();
                    // The underline is sized to the label's measured width plus dp2px(context, 6),
                    // which works only after layout has measured the label.
                    line_lp.width = textView_xuetang.getMeasuredWidth()
                            + DensityUtils.dp2px(context, 6);
                    blue_line.setLayoutParams(line_lp);
                    // A translation of 0 puts the line back at its laid-out position, under the
                    // first tab.
                    blue_line.setTranslationX(0.f);
                    currentIndex = 0;
                    changeFragment(new SugarFragment());
                }
                break;

            case R.id.textView_jinqijianceqingkuang:// 近期检测情况
                if (currentIndex != 2) {
                    line_lp = blue_line.getLayoutParams();
                    line_lp.width = textView_jinqijianceqingkuang.getMeasuredWidth()
                            + DensityUtils.dp2px(context, 6);
                    blue_line.setLayoutParams(line_lp);
                    blue_line.setTranslationX(textView_jinqijianceqingkuang.getLeft()
                            - textView_xuetang.getLeft());
                    // Set to 2, not 1: the tab checks compare against 0 and 2.
                    currentIndex = 2;
                    changeFragment(new SugarCurrenrFragment());
                }
                break;
        }

    }

    /**
     * Replaces whatever is in testinfo and tags it "fragment". The commit is applied later, and it
     * throws IllegalStateException if made after the activity's state was saved.
     */
    public void changeFragment(Fragment target) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.testinfo, target, "fragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        // Only request 102 with an EXIT result is handled; it sends EXIT up to this screen's
        // caller too, so a whole chain of screens closes. Other codes are ignored.
        switch (requestCode)
        {
            case 102:
                switch (resultCode)
                {
                    case MasterDataActivity.EXIT:
                        Intent exitI= new Intent();
                        setResult(MasterDataActivity.EXIT,exitI);
                        finish();
                        break;

                }


                break;

        }

    }

    /**
     * Shows each string of the list in the title view of all_service_item, using a holder stored
     * as the view's tag.
     */
    class AllServiceAdapter extends ArrayAdapter<String> {
        final SugarActivity activity;
        Context context;
        int resource;
        List<String> objects;

        public AllServiceAdapter(SugarActivity activity, Context context, int resource, List objects) {
            super(context, resource, objects);
            this.activity = activity;
            this.context = context;
            this.resource = resource;
            // getView reads text from this field, so it must be the same list that was given to
            // super.
            this.objects = objects == null ? new ArrayList<String>() : objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AllServiceViewHolder holder;
            if (convertView == null) {
                // Passing the parent with false gives the row the parent's layout params without
                // attaching it, which the ListView does itself.
                convertView = LayoutInflater.from(context).inflate(resource, parent, false);
                holder = new AllServiceViewHolder(activity);
                holder.content = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (AllServiceViewHolder) convertView.getTag();
            }
            holder.content.setText(objects.get(position));

            return convertView;
        }
    }

    static final class AllServiceViewHolder {
        public TextView content;
        final SugarActivity activity;

        AllServiceViewHolder(SugarActivity activity) {
            this.activity = activity;
        }
    }
}
