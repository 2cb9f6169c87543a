/*
 * Runs one of three forgot-password requests on a worker thread, chosen by type. It reports to
 * ForgetPwdFragment either through its handler or by setting toastFlagname and posting UiRunnable.
 * Each reply is JSON whose integer "result" picks the outcome: 1 is success, 4 has its own branch
 * in the code check and the number check, and any other value gives the fail string. A null reply
 * always gives the error_net string.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

// type 1: send verification code, 2: check verification code, 3: check phone number
class NetRunnable implements Runnable
{

	/**
	 * codeStr stays null with the three-argument constructor, which is used for types 1 and 3.
	 */
	private String phoneStr, codeStr;
	private int type;
	final ForgetPwdFragment fragment;

	public NetRunnable(ForgetPwdFragment forgetPwdFragment, String account, int type)
	{
		fragment = forgetPwdFragment;
		this.phoneStr = account;
		this.type = type;
	}

	public NetRunnable(ForgetPwdFragment forgetPwdFragment, String account, String code, int type)
	{
		fragment = forgetPwdFragment;
		this.phoneStr = account;
		this.codeStr = code;
		this.type = type;
	}

	@Override
	public void run()
	{

		// Any type other than 1, 2 or 3 does nothing.
		if (type == 1)
		{
			String result = WebServices.addCode(phoneStr, fragment.mainActivity);
			if (result != null)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					int resultid = jsonObject.getInt("result");
					if (resultid == 1)
					{
						// The text is set before the message so that handler case 4 can show it.
						fragment.toastFlagname = "获取验证码成功";
						Message msg = new Message();
						msg.what = 4;
						fragment.handler.sendMessage(msg);
					} else
					{
						fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity, R.string.fail);
						fragment.handler.post(fragment.UiRunnable);

					}

				} catch (JSONException e)
				{
					// A JSON error is only logged; the fragment gets no message or toast, and the
					// same holds for types 2 and 3.
					e.printStackTrace();
				}

			} else
			{

				fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity, R.string.error_net);
				fragment.handler.post(fragment.UiRunnable);

			}

		} else if (type == 2)
		{
			String result = WebServices.YZCode(phoneStr, codeStr, fragment.mainActivity);

			if (result != null)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					int resultid = jsonObject.getInt("result");
					if (resultid == 1)
					{

						Message msg = new Message();
						msg.what = 2;
						// The phone number travels in obj and becomes ChongzhiFragment's "account"
						// argument.
						msg.obj = phoneStr;
						fragment.handler.sendMessage(msg);

					} else if (resultid == 4)
					{
						// Result 4 on the code check gets its own toast text instead of the
						// generic fail string.
						fragment.toastFlagname = "短信验证码错误";
						fragment.handler.post(fragment.UiRunnable);
					} else
					{
						fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity, R.string.fail);
						fragment.handler.post(fragment.UiRunnable);
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			} else
			{
				fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity, R.string.error_net);
				fragment.handler.post(fragment.UiRunnable);
			}
		} else if (type == 3)
		{
			String result = WebServices.phoneNum(phoneStr, fragment.mainActivity);
			if (result != null)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					int resultid = jsonObject.getInt("result");
					if (resultid == 1)
					{
						Message msg = new Message();
						msg.what = 1;
						// Success carries the number back so the handler can start the type 1
						// request with it.
						msg.obj = phoneStr;
						fragment.handler.sendMessage(msg);
					} else if (resultid == 4)
					{
						// Result 4 is sent without text; handler case 3 updates the views instead
						// of showing a toast.
						Message msg = new Message();
						msg.what = 3;
						fragment.handler.sendMessage(msg);
					} else
					{
						fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity, R.string.fail);
						fragment.handler.post(fragment.UiRunnable);
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			} else
			{
				fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity, R.string.error_net);
				fragment.handler.post(fragment.UiRunnable);
			}
		}

	}
}
