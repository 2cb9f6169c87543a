/*
 * Shows a list of Sugar readings as a curve, plotted from their bg values. On view creation,
 * initdata starts a LoadRunnable thread that asks WebServices.addSugar for 15 readings. A success
 * result goes as JSON through handler to DataHandler, which parses the readings and calls drawqu.
 * A failure sets flagname and posts LoadErrorRunnable to show it. drawqu also keeps a reversed
 * copy in the shared EntityUtil.sugars, which CircleReceiver redraws with a selected point when a
 * broadcast on EntityUtil.sugerAction arrives.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.drawline.LineView.Mstyle;
import com.galsanix.wealthdoctor.entity.Sugar;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SugarFragment extends Fragment implements OnClickListener {
    /**
     * This is the message LoadErrorRunnable shows. The loading thread overwrites it before posting
     * uiRun, so the new text is in place when the runnable reads it.
     */
    String flagname = "无数据";
    private View parentView;
    private CircleReceiver circleReceiver;
    private LineView lineView;
    /**
     * Holds the y values of the one curve drawn; each drawqu call clears and rebuilds it.
     */
    private ArrayList<Double> map = new ArrayList<Double>();
    private Line line;
    private List<Line> lines = new ArrayList<Line>();
    private String high;
    private String low;
    private TextView time;
    private Button bnt_celiangmaibo, leftbnt, rightbnt;

    private RelativeLayout relative_leftbnt, relative_rightbnt;
    /**
     * The page number sent to addSugar as a string; nothing shown changes it from 1.
     */
    int page = 1;
    /**
     * initdata shows this dialog; DataHandler or LoadErrorRunnable dismisses it, depending on how
     * the load ends.
     */
    MyProgressDialog pd = null;
    RelativeLayout quxian;
    /**
     * DataHandler fills this with readings in the order the server sends them, clearing it first
     * on every message.
     */
    ArrayList<Sugar> sugars = new ArrayList<Sugar>();
    Sugar sugar;
    LinearLayout linearLayout_showdata;
    private String infomessage;
    Activity activity;
    TextView txt_puserdesc;
    private LinearLayout lieanr_puserdesc;
    String toastName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.sugerfragmentt, null);
        EntityUtil.flagname = "SugarFragment";
        activity = this.getActivity();
        quxian = (RelativeLayout) parentView.findViewById(R.id.quxian);
        // Stores quxian's measured height in EntityUtil.lineviewheight on every pre-draw pass, so
        // the stored value follows later layout changes; returning true lets each draw go ahead.
        quxian.getViewTreeObserver().addOnPreDrawListener(
                new OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int h = quxian.getMeasuredHeight();
                        int w = quxian.getMeasuredWidth();
                        EntityUtil.lineviewheight = h;
                        return true;
                    }
                });
        // The views must be bound before the load starts, because the handler later writes to
        // txt_puserdesc and lineView.
        initUI();
        initdata();
        circleReceiver = new CircleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EntityUtil.sugerAction);
        // Registered on the activity, so onDestroyView must unregister it on that same activity.
        getActivity().registerReceiver(circleReceiver, filter);


        return parentView;
    }


    /**
     * Binds views by id; only bnt_celiangmaibo gets a click listener.
     */
    public void initUI() {
        lineView = (LineView) parentView.findViewById(R.id.lineview);
        txt_descpurse = (TextView) parentView.findViewById(R.id.txt_descpurse);
        txt_descpursetime = (TextView) parentView.findViewById(R.id.txt_descpursetime);
        txt_puserdesc = (TextView) parentView.findViewById(R.id.txt_puserdesc);
        text_celiangmaibo = (TextView) parentView.findViewById(R.id.text_celiangwendu);
        bnt_celiangmaibo = (Button) parentView.findViewById(R.id.bnt_celiangwendu);
        bnt_celiangmaibo.setOnClickListener(this);
        textview_range = (TextView) parentView.findViewById(R.id.textview_range);
        linearLayout_showdata = (LinearLayout) parentView.findViewById(R.id.linearlayout_showdata);
    }

    private TextView text_celiangmaibo, textview_range, pulsedesc;
    private TextView txt_descpurse;
    private TextView txt_descpursetime;

    public void testdata() {

    }

    /**
     * A load starts only when the "careuid" preference is non-empty; with an empty uid, no dialog,
     * toast or thread appears. A dialog left from an earlier call is dismissed first, so only one
     * is on screen.
     */
    public void initdata() {
        String uid = (String) SharedPreferencesUtil.getData(activity,
                "careuid", "");
        if (!TextUtils.isEmpty(uid)) {
            if (pd != null) {
                pd.dismiss();
            }
            pd = new MyProgressDialog(activity);
            pd.show();
            Toast.makeText(activity, "指令已发出，请等待2分钟", Toast.LENGTH_SHORT)
                    .show();
            // The network call runs off the main thread, and its outcome comes back through
            // handler or uiRun.
            new Thread(new LoadRunnable()).start();
        }

    }

    // Draws the curve from the loaded data and keeps a reversed copy in EntityUtil.sugars
    public void drawqu(ArrayList<Sugar> sugars) {
        if (map != null) {
            map.clear();
        }
        if (lines != null) {
            lines.clear();
        }
        if (EntityUtil.sugars != null) {
            EntityUtil.sugars.clear();
        }
        // Walks the input from last to first, so server order [a, b, c] becomes [c, b, a] in
        // EntityUtil.sugars; each copy holds only bg and receivetime.
        for (int i = sugars.size() - 1; i >= 0; i--) {
            Sugar sugar = new Sugar();
            sugar.setBg(sugars.get(i).getBg());
            sugar.setReceivetime(sugars.get(i).getReceivetime());
            EntityUtil.sugars.add(sugar);
        }
        // map uses the same reversed order, so curve point i matches EntityUtil.sugars index i.
        for (int i = sugars.size() - 1; i >= 0; i--) {
            map.add(sugars.get(i).getBg());
        }
        line = new Line();
        line.setDoList(map);
        lines.add(line);
        lineView.setLines(lines);
        lineView.setMstyle(Mstyle.Curve);
        // Index 0 selects the first point of the reversed list, which is the last reading
        // received.
        LineView.setIndex(0);
        lineView.invalidate();
    }

    /**
     * 画曲线
     */
    public void drawqu(ArrayList<Sugar> sugars, int p) {
        if (map != null) {
            map.clear();
        }
        if (lines != null) {
            lines.clear();
        }
        // Keeps the input order. CircleReceiver passes the already reversed EntityUtil.sugars, so
        // the curve keeps the layout of the first draw and only the selected index p changes.
        for (int i = 0; i < sugars.size(); i++) {
            map.add(sugars.get(i).getBg());
        }
        line = new Line();
        line.setDoList(map);
        lines.add(line);
        lineView.setLines(lines);
        lineView.setMstyle(Mstyle.Curve);
        LineView.setIndex(p);
        lineView.invalidate();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens PressSugarActivity.
            case R.id.bnt_celiangwendu:
                intent = new Intent();
                intent.setClass(activity, PressSugarActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * The handler is created when the fragment is constructed, so it binds to that thread's
     * Looper; messages from LoadRunnable are handled there, not on the loading thread.
     */
    public Handler handler = new DataHandler(SugarFragment.this);

    /**
     * A static nested class that reaches the fragment's fields only through the father reference
     * given at construction.
     */
    static class DataHandler extends Handler {
        final SugarFragment father;

        DataHandler(SugarFragment father) {
            this.father = father;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing first closes the dialog even when the JSON is empty or fails to parse.
            if (father.pd != null) {
                father.pd.dismiss();
            }
            String json = msg.getData().getString("json");
            if (father.sugars != null) {
                father.sugars.clear();
            }
            // If the json string is empty, the message only dismisses the dialog and clears
            // sugars.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    // Expects a "data" array whose elements have a numeric "bg" and a string
                    // "receivetime". A missing key throws JSONException, which is caught below;
                    // the readings parsed so far stay in sugars but nothing is drawn.
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        father.sugar = new Sugar();
                        JSONObject jsonobject = (JSONObject) jsonArray.get(i);
                        father.sugar.setBg(jsonobject.getDouble("bg"));
                        father.sugar.setReceivetime(jsonobject
                                .getString("receivetime"));
                        father.sugars.add(father.sugar);
                    }
                    if (father.sugars != null) {
                        // An empty "data" array leaves the curve unchanged and shows only the
                        // no-data toast and text.
                        if (father.sugars.size() > 0) {
                            father.txt_puserdesc.setText("显示数量:最近15次");
                            father.drawqu(father.sugars);
                        } else {
                            Toast.makeText(father.activity, "当前无数据", Toast.LENGTH_SHORT)
                                    .show();
                            father.txt_puserdesc.setText("最近无脉搏数据");
                        }
                    } else {
                        father.txt_puserdesc.setText("最近无脉搏数据");
                        Toast.makeText(father.activity, "当前无数据", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    ;
    Runnable uiRun = new LoadErrorRunnable(SugarFragment.this);

    /**
     * Runs on handler's thread after a failed load, showing whatever text flagname holds at that
     * moment.
     */
    static class LoadErrorRunnable implements Runnable {
        final SugarFragment father;

        LoadErrorRunnable(SugarFragment father) {
            this.father = father;
        }

        @Override
        public void run() {
            if (father.pd != null) {
                father.pd.dismiss();
            }
            // Hides the data layout only for the text set when the result is not 1 or cannot be
            // parsed; the text for a null response leaves it visible.
            if ("数据加载失败,请检查当前的账户是否开通此项服务功能".equals(father.flagname)) {
                father.linearLayout_showdata.setVisibility(View.INVISIBLE);
            }
            Toast.makeText(father.activity, father.flagname,
                    Toast.LENGTH_SHORT).show();
        }
    }

    ;

    Runnable UIRunable = new Runnable() {

        @Override
        public void run() {

            if (pd != null) {
                pd.dismiss();
            }
            Toast.makeText(activity, toastName, Toast.LENGTH_SHORT).show();

        }
    };

    class LoadRunnable implements Runnable {
        @Override
        public void run() {
            // The defaults here are "did" and "uid", unlike initdata's empty default, so a missing
            // preference still sends a value.
            String did = (String) SharedPreferencesUtil.getData(activity,
                    "careSdid", "did");

            String uid = (String) SharedPreferencesUtil.getData(activity,
                    "careuid", "uid");

            // Asks for the current page with a size of "15".
            String json = WebServices.addSugar(uid, did, page + "", "15",
                    activity);
            // A null response means the request got no reply; the thread sets the matching
            // message, posts uiRun and stops.
            if (json != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // Only a result of 1 counts as success. The whole JSON string is passed on, so
                    // DataHandler parses it a second time to read "data".
                    int result = jsonObject.getInt("result");
                    if (result == 1) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("json", json);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
                        handler.post(uiRun);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
                    handler.post(uiRun);
                }

            } else {
                flagname = "指令未发送出去，请检查手表是否开机佩戴，通信是否通畅";
                handler.post(uiRun);
                return;
            }


        }
    }

    @Override
    public void onDestroyView() {
        // Skips unregistering if the receiver was never created.
        if (circleReceiver != null) {
            getActivity().unregisterReceiver(circleReceiver);
        }
        super.onDestroyView();
    }

    public class CircleReceiver extends BroadcastReceiver {

        public CircleReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // point defaults to 0 when the extra is missing. It indexes EntityUtil.sugars, whose
            // reversed order matches the curve drawn by drawqu.
            int point = intent.getIntExtra("point", 0);
            if (EntityUtil.sugars.get(point) != null) {
                drawqu(EntityUtil.sugars, point);
            } else {
                Toast.makeText(getActivity(), "当前无数据", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
