/*
 * Checks that the two password fields are filled and equal, then sends the new password for the
 * account from a worker thread. On success, the worker sends message 1 to handler, which toasts
 * and returns to LoginFragment. On a server failure or a missing reply, it sets toastFlagname and
 * posts UiRunnable, which only toasts. The exit link picks TestFragment or LoginFragment from the
 * stored "islogin" flag. A new pd is created for each submit and dismissed by whichever path
 * reports back.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.frist.TestFragment;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码：为参数 "account" 设置新密码，成功后回到登录
 */
public class ChongzhiFragment extends Fragment implements OnClickListener
{
	private TextView textView_title_exit;
	private EditText edit_pwd, edit_confirmpwd;
	private Button bnt_chongzhi;
	private View parentView;
	MainActivity mainActivity;
	MyProgressDialog pd = null;
	String account, toastFlagname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parentView = inflater.inflate(R.layout.fragment_chongzhi, null);
		mainActivity = (MainActivity) getActivity();
		EntityUtil.flagname = "ChongzhiFragment";
		// The fragment must be created with arguments that hold "account"; getArguments returns
		// null when none were set.
		account = getArguments().getString("account");
		initUI();
		return parentView;
	}

	public void initUI()
	{
		textView_title_exit = (TextView) parentView.findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		edit_pwd = (EditText) parentView.findViewById(R.id.edit_pwd);
		edit_confirmpwd = (EditText) parentView.findViewById(R.id.edit_confirmpwd);
		bnt_chongzhi = (Button) parentView.findViewById(R.id.bnt_chongzhi);
		bnt_chongzhi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.textView_title_exit:
				// The stored flag defaults to false, so a missing "islogin" leads to TestFragment.
				boolean islogin = (Boolean) SharedPreferencesUtil.getData(mainActivity, "islogin", false);
				if (islogin == false)
				{
					mainActivity.changeFragment(new TestFragment());
				} else
				{
					mainActivity.changeFragment(new LoginFragment());
				}
				break;

			case R.id.bnt_chongzhi:
				String pwd = edit_pwd.getText().toString();
				String confirmpwd = edit_confirmpwd.getText().toString();
				// The empty check comes before the comparison, so two empty fields give the
				// empty-field toast rather than a mismatch.
				if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmpwd))
				{
					Toast.makeText(mainActivity, "输入框不能为空", Toast.LENGTH_SHORT).show();
				} else if (!pwd.equals(confirmpwd))
				{
					Toast.makeText(mainActivity, Constants.getResouceString(mainActivity, R.string.as_pwd_differ), Toast.LENGTH_SHORT).show();
				} else
				{
					pd = new MyProgressDialog(mainActivity);
					pd.show();
					// The network call runs off the UI thread; only handler and UiRunnable touch
					// views afterwards.
					new Thread(new ResetRunnable(account, pwd)).start();
				}
				break;
		}
	}

	/**
	 * 在子线程里请求重置密码，结果交给 handler
	 */
	class ResetRunnable implements Runnable
	{
		private String account, pwd;

		public ResetRunnable(String account, String pwd)
		{
			this.account = account;
			this.pwd = pwd;
		}

		@Override
		public void run()
		{
			String result = WebServices.resetPassword(account, pwd, mainActivity);
			if (result != null)
			{
				try
				{
					// Only a result of 1 counts as success; any other code is shown as the generic
					// failure text.
					if (new JSONObject(result).getInt("result") == 1)
					{
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else
					{
						// toastFlagname is written on the worker thread and read in UiRunnable, so
						// it is set before the post.
						toastFlagname = Constants.getResouceString(mainActivity, R.string.fail);
						handler.post(UiRunnable);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			} else
			{
				toastFlagname = Constants.getResouceString(mainActivity, R.string.error_net);
				handler.post(UiRunnable);
			}
		}
	}

	/**
	 * Shared by both failure paths: it hides the dialog if one exists, then toasts toastFlagname.
	 */
	Runnable UiRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (pd != null)
			{
				pd.dismiss();
			}
			Toast.makeText(mainActivity, toastFlagname, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Bound to the looper of the thread that creates the fragment, where handleMessage and the
	 * posted UiRunnable then run.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				if (pd != null)
				{
					pd.dismiss();
				}
				Toast.makeText(mainActivity, Constants.getResouceString(mainActivity, R.string.as_reset_success), Toast.LENGTH_SHORT).show();
				mainActivity.changeFragment(new LoginFragment());
			}
			super.handleMessage(msg);
		}
	};
}
