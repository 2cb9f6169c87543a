/*
 * Shows the two latest measurement rates for the stored care uid. onCreateView sets up an
 * ImageInfoAdapter, then initdata shows a progress dialog and asks WebServices.currentSugarInfo on
 * a background thread. A reply with result 1 is sent as raw JSON text to handler on the handler's
 * looper, which parses monthrate and bgrate and pairs them with labels from
 * Sugartest_details_items. Any failure puts a message in flagname and posts uiRun, which dismisses
 * the dialog and shows a toast. pd, lists and flagname are shared by the worker thread and that
 * looper.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.ImageInfo;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SugarCurrenrFragment extends Fragment implements View.OnClickListener {
    private Bitmap bg;
    private View parentView;
    private ListView main_list;
    ImageInfoAdapter iamgeAdapter;
    private ImageView headimage;
    private Button details;
    Activity careActivity;
    List<String> lists=new ArrayList<String>();
    MyProgressDialog pd=null;

    /**
     * This Handler takes no Looper argument, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(pd!=null){
                pd.dismiss();
            }
            String json = msg.getData().getString("json");
            if(lists!=null){
                // Only the value list is cleared; the adapter keeps any rows it already holds.
                lists.clear();
            }
            try{
                JSONObject j = new JSONObject(json);
                String des= j.getString("data");
                if(des!=null){
                    // The "data" value is parsed a second time as its own object. This works
                    // whether it arrives as a nested object or as a JSON string.
                    JSONObject jsonobjectdate= new JSONObject(des);
                    // The order matters: monthrate pairs with label 0 and bgrate with label 1.
                    lists.add(jsonobjectdate.getString("monthrate"));
                    lists.add(jsonobjectdate.getString("bgrate"));
                }
                String[] arrays = careActivity.getResources().getStringArray(R.array.Sugartest_details_items);
                // The label array must have at least as many entries as lists, here two.
                for (int i = 0; i < lists.size(); i++) {
                    ImageInfo data=new ImageInfo();
                    data.setUsername(arrays[i]);
                    data.setTipname(lists.get(i));
                    iamgeAdapter.add(data);
                }
                iamgeAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                flagname= Constants.getResouceString(careActivity, R.string.uploadfail);
                // The toast runs after this handleMessage returns, since post queues uiRun on the
                // same looper.
                handler.post(uiRun);
            }

        }
    };
    /**
     * Written on the worker thread just before uiRun is posted, and read when uiRun runs.
     */
    String flagname;
    Runnable uiRun = new Runnable() {
        public void run() {
            if(pd!=null){
                pd.dismiss();
            }
            Toast.makeText(careActivity, flagname, Toast.LENGTH_SHORT).show();
        }
    };
    private Bitmap tmp = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.widget_detailinfo_normal, container, false);
        EntityUtil.flagname="CareFragment";
        careActivity=getActivity();
        initUI();
        initdata();
        return parentView;
    }

    public void initUI() {
        main_list = (ListView) parentView.findViewById(R.id.main_list);
        // Passing null makes the adapter start with its own empty list.
        iamgeAdapter = new ImageInfoAdapter(this,this.getActivity(), R.layout.widget_careimage_item, null);
        main_list.setAdapter(iamgeAdapter);

    }
    /**
     * Adds one row per label with no value and makes no network request.
     */
    public void testdata(){
        String[] arrays = this.getResources().getStringArray(R.array.Sugartest_details_items);
        for (int i = 0; i < arrays.length; i++) {
            ImageInfo data=new ImageInfo();
            data.setUsername(arrays[i]);
            iamgeAdapter.add(data);
        }
        iamgeAdapter.notifyDataSetChanged();
    }
    public void initdata(){

        // Without a stored uid nothing is requested.
        String careuid=(String) SharedPreferencesUtil.getData(this.getActivity(),"careuid","");
        if(!TextUtils.isEmpty(careuid)){
            // Any earlier dialog is dismissed before it is replaced, so a repeat call does not
            // leave one on screen.
            if(pd!=null){
                pd.dismiss();
            }
            pd= new MyProgressDialog(getActivity());
            pd.show();
            new Thread(new Runnable() {
                public void run() {
                    // Both ids are read again inside the thread. Their defaults differ from the
                    // empty default checked above.
                    String sdid=(String) SharedPreferencesUtil.getData(careActivity,"careSdid","did");
                    String uid=(String) SharedPreferencesUtil.getData(careActivity,"careuid","uid");
                    String webresult = WebServices.currentSugarInfo(uid, sdid, careActivity);
                    if (webresult != null) {
                        JSONObject j;
                        try {
                            j = new JSONObject(webresult);
                            // Only result 1 goes to the handler. Any other value, a missing
                            // "result" key or text that is not JSON leads to the uploadfail toast.
                            int result = j.getInt("result");// 1操作成功
                            if (result == 1) {
                                Message msg = new Message();
                                Bundle b = new Bundle();// 存放数据
                                // Only the raw text is passed on; the handler parses it again on
                                // its own looper.
                                b.putString("json", webresult);
                                msg.setData(b);
                                handler.sendMessage(msg);
                            } else {
                                flagname= Constants.getResouceString(careActivity, R.string.uploadfail);
                                handler.post(uiRun);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            flagname= Constants.getResouceString(careActivity, R.string.uploadfail);
                            handler.post(uiRun);
                        }

                    }else{
                        // A null reply means the request failed, so the connection-error message
                        // is shown instead.
                        flagname= Constants.getResouceString(careActivity, R.string.conntexception);
                        handler.post(uiRun);
                    }

                }
            }).start();
        }
    }
    /**
     * No view ids are handled; every click falls through to the empty default branch.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
