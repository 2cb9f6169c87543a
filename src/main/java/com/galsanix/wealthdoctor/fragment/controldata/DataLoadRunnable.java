/*
 * Fetches blood pressure data off the UI thread, started from the fragment's initdata, and reports
 * back through the fragment's handler. A reply whose "result" is 1 is forwarded as a message for
 * BloodPressureHandler; each outcome then sets the fragment's flagname and posts uiRun, which
 * dismisses the progress dialog and shows that text.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DataLoadRunnable implements Runnable {
    final SelfBloodPressureFragment fragment;

    DataLoadRunnable(SelfBloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        String did = (String) SharedPreferencesUtil.getData(fragment.activity, "careZdid", "did");
        String strresult = WebServices.addBloodPressure1((String) SharedPreferencesUtil.getData(fragment.activity, "careuid", "uid"), did, fragment.page + "", "15", fragment.getActivity());

        // A null reply gets its own text; a result other than 1 and unparseable JSON share a
        // second one.
        if (strresult != null) {
            try {
                JSONObject jsonObject = new JSONObject(strresult);
                if (jsonObject.getInt("result") == 1) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("json", strresult);
                    msg.setData(bundle);
                    // The message is queued before uiRun is posted, so the handler parses and
                    // draws the data before the dialog closes and the toast appears.
                    fragment.handler.sendMessage(msg);
                    fragment.flagname = "数据加载成功";
                    fragment.handler.post(fragment.uiRun);
                } else {
                    fragment.flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
                    fragment.handler.post(fragment.uiRun);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                fragment.flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
                fragment.handler.post(fragment.uiRun);
            }
        } else {
            fragment.flagname = "指令未发送出去，请检查手表是否开机佩戴，通信是否通畅";
            fragment.handler.post(fragment.uiRun);
        }
    }
}
