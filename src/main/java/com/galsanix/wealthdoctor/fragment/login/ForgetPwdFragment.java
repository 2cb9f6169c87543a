/*
 * Drives the forgot-password screen. The code button first checks the phone number on a worker
 * thread, and if the server accepts it a second request sends the code. The next button checks the
 * entered code and, on success, opens ChongzhiFragment with the phone number in its arguments. All
 * network work runs in NetRunnable instances, which either write toastFlagname and post UiRunnable
 * or send numbered messages to handler, so every view change runs on the thread that created the
 * fragment. A 60-second CountDownTimer shows the remaining seconds on the code button and is reset
 * through onFinish.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

public class ForgetPwdFragment extends Fragment implements OnClickListener
{
	private Button bnt_next;
	Button bnt_yzm;
	private TextView textView_title, textView_title_exit;
	EditText Txt_editphone;
	private EditText edit_yzm, edit_pwd, edit_confirmpwd;
	private String codestr, edityzmStr;
	private TextView currentlogin;
	private View parentView;
	MainActivity mainActivity;
	TextView textView_1, textView_2;
	/**
	 * Created on each code request and dismissed by UiRunnable or by handler; it stays null until
	 * the first code request.
	 */
	MyProgressDialog pd = null;
	CountDownTimer mCounttime;
	/**
	 * Toast text written by NetRunnable on its worker thread just before it posts UiRunnable or
	 * sends message 4, which both read it.
	 */
	String toastFlagname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parentView = inflater.inflate(R.layout.fragment_login1, null);
		mainActivity = (MainActivity) getActivity();
		// Records in the shared EntityUtil.flagname which screen is showing.
		EntityUtil.flagname = "ForgetPwdFragment";
		initUI();
		return parentView;
	}

	public void initUI()
	{

		Txt_editphone = (EditText) parentView.findViewById(R.id.editText_phonenum);
		edit_yzm = (EditText) parentView.findViewById(R.id.editText1_yzm);

		textView_title_exit = (TextView) parentView.findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) parentView.findViewById(R.id.textView_title);
		textView_title.setText(mainActivity.getResources().getString(R.string.forgetpwd));
		bnt_next = (Button) parentView.findViewById(R.id.button_nextStep);
		bnt_next.setOnClickListener(this);

		textView_1 = (TextView) parentView.findViewById(R.id.textView_1);
		textView_2 = (TextView) parentView.findViewById(R.id.textView_2);

		bnt_yzm = (Button) parentView.findViewById(R.id.button_yzm);
		bnt_yzm.setOnClickListener(this);

		// 60 second countdown shown on the verification code button
		mCounttime = new CountDownTimer(60 * 1000, 1000)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{
				// Whole seconds left, by integer division, so 45300 ms shows as "45s".
				bnt_yzm.setText((millisUntilFinished / 1000) + "s");

			}

			@Override
			public void onFinish()
			{

				// Posting ui restores the idle label and cancel stops further ticks, so onFinish
				// can also be called directly to abort a running countdown.
				handler.post(ui);
				mCounttime.cancel();
			}
		};

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_nextStep:

				// Stops the code countdown and restores the button label before the input is
				// checked.
				mCounttime.onFinish();

				String editphoneStr = Txt_editphone.getText().toString();
				edityzmStr = edit_yzm.getText().toString();
				if (TextUtils.isEmpty(editphoneStr) || TextUtils.isEmpty(edityzmStr))
				{
					Toast.makeText(mainActivity, "输入框不能为空", Toast.LENGTH_SHORT).show();
				} else
				{
					// Only an 11-character phone number starts the type 2 code check; any other
					// length returns without a message.
					if (editphoneStr.length() == 11)
					{
						new Thread(new NetRunnable(this, editphoneStr, edityzmStr, 2)).start();
					}

				}
				break;

			case R.id.textView_title_exit:
				// islogin defaults to false when it was never stored, so the exit link leads to
				// TestFragment until a login has succeeded and to LoginFragment after that.
				boolean islogin = (Boolean) SharedPreferencesUtil.getData(mainActivity, "islogin", false);
				if (islogin == false)
				{
					TestFragment fragment = new TestFragment();
					mainActivity.changeFragment(fragment);
				} else
				{
					LoginFragment fragment = new LoginFragment();
					mainActivity.changeFragment(fragment);
				}

				break;

			case R.id.button_yzm:

				String account = Txt_editphone.getText().toString();
				if (!TextUtils.isEmpty(account))
				{

					if (account.length() == 11)
					{
						// The countdown starts before the server answers; message 3 from the
						// handler ends it early.
						mCounttime.start();

						pd = new MyProgressDialog(mainActivity);
						pd.show();

						// Type 3 checks the number first, and its success reply (message 1) is
						// what starts the type 1 request that sends the code.
						new Thread(new NetRunnable(this, account, 3)).start();
					} else
					{
						Toast.makeText(mainActivity, "手机号码不为11位", Toast.LENGTH_SHORT).show();
					}

				} else
				{
					Toast.makeText(mainActivity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				}
		}
	}

	/**
	 * Shared failure path: hides the progress dialog if there is one and shows toastFlagname;
	 * worker threads post it onto handler.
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
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the fragment. NetRunnable sends it what 1 (number accepted, obj is the phone), 2
	 * (code accepted, obj is the phone), 3 (number check returned 4) and 4 (code sent).
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				textView_2.setVisibility(View.GONE);
				Txt_editphone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				String account = (String) msg.obj;
				// Chains into the type 1 request with the same number; the progress dialog from
				// the code button stays up until message 4 or UiRunnable dismisses it.
				new Thread(new NetRunnable(ForgetPwdFragment.this, account, 1)).start();

			} else if (msg.what == 2)
			{
				if (pd != null)
				{
					pd.dismiss();
				}
				ChongzhiFragment chongzhiFragment = new ChongzhiFragment();

				// Forwards the phone number under the key "account" for ChongzhiFragment.
				String data = (String) msg.obj;
				Bundle bundle = new Bundle();
				bundle.putString("account", data);
				chongzhiFragment.setArguments(bundle);
				mainActivity.changeFragment(chongzhiFragment);

			} else if (msg.what == 3)
			{
				// Resets the code button at once instead of waiting for the 60 seconds to run out.
				mCounttime.onFinish();
				if (pd != null)
				{
					pd.dismiss();
				}
				textView_2.setVisibility(View.VISIBLE);
				Txt_editphone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right, 0);
			} else if (msg.what == 4)
			{
				if (pd != null)
				{
					pd.dismiss();
				}
				// toastFlagname holds the text that NetRunnable type 1 set before sending this
				// message.
				Toast.makeText(mainActivity, toastFlagname, Toast.LENGTH_SHORT).show();
				textView_1.setVisibility(View.VISIBLE);
				Txt_editphone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrong, 0);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Restores the idle label of the code button; the timer's onFinish posts it.
	 */
	Runnable ui = new Runnable()
	{
		@Override
		public void run()
		{
			bnt_yzm.setText("点击获取");
		}
	};

}
