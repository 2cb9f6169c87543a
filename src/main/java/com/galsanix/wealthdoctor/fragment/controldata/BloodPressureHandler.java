/*
 * Turns the JSON reply passed on by DataLoadRunnable into BloodPressure entries on the fragment,
 * then redraws the chart through the fragment's drawqu. It reads and writes the fragment's
 * package-private fields directly.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.entity.BloodPressure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BloodPressureHandler extends Handler {
    final SelfBloodPressureFragment fragment;


    BloodPressureHandler(SelfBloodPressureFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String strJson = msg.getData().getString("json");

        // Cleared first so the list holds only this reply's entries, not those of earlier loads.
        if (fragment.bloodPressures != null)
            fragment.bloodPressures.clear();
        if (!TextUtils.isEmpty(strJson)) {
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Entries are appended in "data" array order; a missing key or wrong type throws,
                // leaving the entries parsed so far in the list but undrawn.
                for (int i = 0; i < jsonArray.length(); i++) {
                    fragment.bloodPressure = new BloodPressure();
                    JSONObject job = (JSONObject) jsonArray.get(i);
                    fragment.bloodPressure.setiDbp(job.getInt("iDbp"));
                    fragment.bloodPressure.setiSbp(job.getInt("iSbp"));
                    fragment.bloodPressure.setIpulse(job.getInt("ipulse"));
                    fragment.bloodPressure.setReceivetime(job
                            .getString("receivetime"));
                    fragment.bloodPressures.add(fragment.bloodPressure);
                }
                // Index 0 is handed on to LineView.setIndex; an empty array leaves the previous
                // chart and label untouched.
                if (fragment.bloodPressures != null && fragment.bloodPressures.size() > 0) {
                    fragment.drawqu(fragment.bloodPressures, 0);
                    // 底部显示数据个数
                    fragment.txt_puserdesc.setText("显示数量:" + "最近15次");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
