/*
 * Performs one login request off the main thread and hands the outcome to LoginFragment. A result
 * of 1 stores account data and preferences and then sends message 1. Result 3, any other result, a
 * JSON error and a null response each set mToaskName to a string and post UIRunnable. The fragment
 * must already be attached, because mainActivity is read on the worker thread.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DataDefine;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRunnable implements Runnable
{
	private String account;
	private String pwd;
	final LoginFragment fragment;

	public LoginRunnable(LoginFragment loginFragment, String account, String pwd)
	{

		fragment = loginFragment;
		this.account = account;
		this.pwd = pwd;

	}

	@Override
	public void run()
	{
		// A null result is treated below as a network failure.
		String result = WebServices.login(account, pwd, fragment.mainActivity);

		if (result != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(result);

				// getInt throws JSONException when "result" is missing or not numeric, which ends
				// in the fail toast.
				int resultid = jsonObject.getInt("result");
				if (resultid == 1)
				{
					String accountid = jsonObject.getString("accountid");
					Date date = new Date();
					// The stored key is CommonUtil.md5 of the account id joined with the current
					// date as formatted by DataDefine.shortFormatter, so it differs between dates
					// that format differently.
					String mdStr = CommonUtil.md5(accountid + DataDefine.shortFormatter.format(date));
					SharedPreferencesUtil.saveData(fragment.mainActivity, EntityUtil.AccountKEY, mdStr);
					SharedPreferencesUtil.saveData(fragment.mainActivity, EntityUtil.AccountID, accountid);

					// The password is kept only when remember is ticked; otherwise any earlier
					// stored password is overwritten with an empty string.
					if (fragment.isremember == true)
					{
						SharedPreferencesUtil.saveData(fragment.mainActivity, "loginmima", pwd);

					} else
					{
						SharedPreferencesUtil.saveData(fragment.mainActivity, "loginmima", "");
					}

					SharedPreferencesUtil.saveData(fragment.mainActivity, "isremember", fragment.isremember);
					SharedPreferencesUtil.saveData(fragment.mainActivity, "iszidongdenglu", fragment.iszidongdenglu);

					Message msg = new Message();
					msg.what = 1;
					// Preferences are written before this message is sent, so they are already
					// saved when the handler switches screens.
					fragment.handler.sendMessage(msg);
				} else if (resultid == 3)
				{
					fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.errorAccount);
					fragment.handler.post(fragment.UIRunnable);
				} else
				{
					fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.fail);
					fragment.handler.post(fragment.UIRunnable);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
				fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.fail);
				fragment.handler.post(fragment.UIRunnable);
			}

		} else
		{

			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.error_net);
			fragment.handler.post(fragment.UIRunnable);
		}

	}
}
