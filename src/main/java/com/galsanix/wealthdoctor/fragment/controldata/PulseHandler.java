/*
 * Turns a pulse-history JSON reply into fragment state and screen text. It closes the progress
 * dialog and rebuilds purseinfos from the "data" array. It then either fills the labels, range and
 * curve, or shows the no-data texts when the array is empty.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.entity.PurseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the full response from PurseLoadRunnable under the key "json" and applies it to the views on
 * the handler's thread.
 */
class PulseHandler extends Handler {
	final PulseFragment fragment;

	PulseHandler(PulseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (fragment.pd != null) {
			fragment.pd.dismiss();
		}
		Bundle bundle = msg.getData();
		// A missing or empty "json" value leaves purseinfos cleared and every view unchanged.
		String json = bundle.getString("json");
		if (fragment.purseinfos != null) {
			fragment.purseinfos.clear();
		}

		if (!TextUtils.isEmpty(json)) {
			try {
				// An absent key or a wrong type throws JSONException, which stops parsing at that
				// point; items already added stay in purseinfos and the views keep their old text.
				fragment.infomessage = new JSONObject(json).getString("info");
				fragment.high = new JSONObject(json).getString("high");
				fragment.low = new JSONObject(json).getString("low");
				JSONArray jsonArray = new JSONObject(json).getJSONArray("data");
				// 获取数据list
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each item gets a new object because the list keeps it; after the loop puInfo
					// refers to the last item.
					fragment.puInfo = new PurseInfo();
					// 获取每一项
					JSONObject itemObject = (JSONObject) jsonArray.get(i);
					fragment.puInfo.setPulse(itemObject.getInt("pulse"));
					fragment.puInfo.setReceivetime(itemObject.getString("receivetime"));
					fragment.purseinfos.add(fragment.puInfo);
				}
				if (fragment.purseinfos != null) {      //有数据
					if (fragment.purseinfos.size() > 0) {

						// The count in this label matches the page size of "15" that PurseLoadRunnable
						// requests.
						fragment.txt_puserdesc.setText("显示数量:最近15次");
						// The last element is shown as the current reading; CircleReceiver's point
						// 0 selects the same element.
						fragment.txt_descpurse.setText("客户脉搏数据 " + fragment.purseinfos.get(fragment.purseinfos.size() - 1).getPulse() + "次/分");
						fragment.txt_descpursetime.setText("测量时间: " + fragment.purseinfos.get(fragment.purseinfos.size() - 1).getReceivetime());

						fragment.text_celiangmaibo.setText(fragment.infomessage);
						fragment.textview_range.setText("上次正常范围" + fragment.low + "次/分-" + fragment.high + "次/分");

						fragment.drawqu(fragment.purseinfos);
					} else {
						fragment.txt_puserdesc.setText("最近无脉搏数据");
						fragment.text_celiangmaibo.setText("您最近无脉搏数据,请检查");
						// The range shows 0 to 0 here, though high and low were already parsed
						// from this reply.
						fragment.textview_range.setText("上次正常范围" + "0次/分-" + "0次/分");
					}

				} else {     //无数据
					fragment.txt_puserdesc.setText("最近无脉搏数据");
					fragment.text_celiangmaibo.setText("您最近无脉搏数据,请检查");
					fragment.textview_range.setText("上次正常范围" + "0次/分-" + "0次/分");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
