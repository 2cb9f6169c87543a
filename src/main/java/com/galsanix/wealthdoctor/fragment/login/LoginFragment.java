/*
 * Shows the login form, filled from SharedPreferences when the remember flag is stored, and can
 * run a five-second auto-login countdown through handler messages with what 2. Pressing login, or
 * the countdown reaching zero, starts a LoginRunnable on a worker thread. That runnable reads
 * isremember and iszidongdenglu from this fragment and writes mToaskName. It reports back either
 * by posting UIRunnable for a toast or by sending message 1, which stores the login state and
 * switches to AdsFragment. Cancelling auto-login, pressing login or destroying the view removes
 * pending what 2 messages, so the countdown cannot fire afterwards.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.Calendar;

public class LoginFragment extends Fragment implements OnClickListener
{

	private TextView forget, register;
	/**
	 * Filled in initUI from the current calendar, with month made 1-based.
	 */
	private int year, month, day;
	private Button confirmbutton, canclebutton;
	private EditText edit_pwd;

	private View parentView;
	MainActivity mainActivity;
	/**
	 * Full-screen popup created by showPopDesc; null when none is shown.
	 */
	private PopupWindow pw;

	EditText edit_account;
	CheckBox cbkRemember, cbk_zddl;
	TextView login;
	MyProgressDialog pd = null;
	/**
	 * Start from the stored preferences and then follow the check boxes; LoginRunnable saves both
	 * back after a successful login.
	 */
	boolean isremember = false, iszidongdenglu = false;
	/**
	 * loginaccount and loginmima hold the stored values that auto-login uses; mToaskName is the
	 * toast text that UIRunnable reads.
	 */
	String loginaccount, loginmima, mToaskName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parentView = inflater.inflate(R.layout.fragment_login, null);
		EntityUtil.flagname = "LoginFragment";
		mainActivity = (MainActivity) getActivity();
		// Both flags default to false when nothing has been stored yet.
		isremember = (Boolean) SharedPreferencesUtil.getData(mainActivity, "isremember", false);
		iszidongdenglu = (Boolean) SharedPreferencesUtil.getData(mainActivity, "iszidongdenglu", false);

		loginaccount = (String) SharedPreferencesUtil.getData(mainActivity, "loginname", "");
		loginmima = (String) SharedPreferencesUtil.getData(mainActivity, "loginmima", "");

		initUI();
		return parentView;
	}

	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (buttonView == cbkRemember)
			{
				isremember = isChecked;
			} else if (buttonView == cbk_zddl)
			{
				iszidongdenglu = isChecked;
				// Turning auto-login on or off also sets the remember box, which re-enters this
				// listener and makes isremember match.
				cbkRemember.setChecked(isChecked);
				if (iszidongdenglu == false)
				{
					// Unticking auto-login cancels the pending countdown message and restores the
					// normal button text.
					handler.removeMessages(2);
					login.setText(getResources().getString(R.string.login1));
				}
			}
		}
	};

	public void initUI()
	{

		edit_account = (EditText) parentView.findViewById(R.id.edit_account);
		edit_pwd = (EditText) parentView.findViewById(R.id.edit_liuliangmima);
		cbkRemember = (CheckBox) parentView.findViewById(R.id.cbk_jizhuMima);
		cbkRemember.setOnCheckedChangeListener(onCheckedChangeListener);

		// The remember listener is attached before setChecked, so isremember stays true; the
		// stored password is shown only in this case.
		if (isremember != false)
		{
			cbkRemember.setChecked(true);
			edit_account.setText(loginaccount);
			edit_pwd.setText(loginmima);

		}

		cbk_zddl = (CheckBox) parentView.findViewById(R.id.cbk_jizhuMima1);
		cbk_zddl.setOnCheckedChangeListener(onCheckedChangeListener);
		login = (TextView) parentView.findViewById(R.id.textView_login);
		login.setOnClickListener(this);

		register = (TextView) parentView.findViewById(R.id.textView_zhuche);
		register.setOnClickListener(this);

		forget = (TextView) parentView.findViewById(R.id.textView_Forget);
		forget.setOnClickListener(this);

		if (iszidongdenglu != false)
		{
			// Setting the box fires the listener, which also ticks the remember box.
			cbk_zddl.setChecked(true);
			login.setText("5s后自动登录...");
			Message msg = new Message();
			msg.what = 2;
			// Countdown trace: the label starts at 5s and this message arrives after 1 s to show
			// 4s. Each later message lowers arg1, and the one carrying 0 arrives 5 s after start
			// and begins the login.
			msg.arg1 = 4;
			handler.sendMessageDelayed(msg, 1000);

		}

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.textView_zhuche:
				mainActivity.changeFragment(new RegiesterFragment());
				break;
			case R.id.textView_Forget:
				mainActivity.changeFragment(new ForgetPwdFragment());
				break;
			case R.id.textView_login:
				// A manual login overrides any running auto-login countdown.
				handler.removeMessages(2);
				login.setText(getResources().getString(R.string.login1));
				String account = edit_account.getText().toString();
				String pwd = edit_pwd.getText().toString();
				if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd))
				{
					// Accounts that are not 11 characters long are ignored without a message.
					if (account.length() == 11)
					{
						// Dismisses any dialog left from an earlier attempt before a new one is
						// created.
						if (pd != null)
						{
							pd.dismiss();
							pd = null;
						}

						pd = new MyProgressDialog(mainActivity);
						pd.show();
						new Thread(new LoginRunnable(this, account, pwd)).start();
					}
				} else
				{

					// An empty account or password reuses UIRunnable to show the getname string.
					mToaskName = Constants.getResouceString(mainActivity, R.string.getname);
					handler.post(UIRunnable);

				}
				break;

			// Both buttons of the popup from showPopDesc only close it.
			case R.id.textView_Cancle:
			case R.id.textView_OK:
				if (pw != null)
				{
					pw.dismiss();
					pw = null;
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void onDestroyView()
	{
		// Stops a pending countdown message from touching views or starting a login after the view
		// is gone.
		handler.removeMessages(2);
		super.onDestroyView();
	}

	/**
	 * Replaces any open popup with a new one, so at most one is shown.
	 */
	public void showTime(View v)
	{
		if (pw != null)
		{
			pw.dismiss();
			pw = null;
		}

		showPopDesc(v);

	}

	public void showPopDesc(View v)
	{
		View view = LayoutInflater.from(mainActivity).inflate(R.layout.morentimedialog, null);
		canclebutton = (Button) view.findViewById(R.id.textView_Cancle);
		canclebutton.setOnClickListener(this);

		confirmbutton = (Button) view.findViewById(R.id.textView_OK);
		confirmbutton.setOnClickListener(this);

		// Sized to the whole screen and focusable; the translucent black background lets the
		// screen behind show through.
		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity), ScreenUtils.getScreenHeight(mainActivity), true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.translucent_black));
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Toast path shared with LoginRunnable: dismisses the dialog if there is one and shows
	 * mToaskName.
	 */
	Runnable UIRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			if (pd != null)
			{
				pd.dismiss();
			}

			Toast.makeText(mainActivity, mToaskName, Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * Bound to the Looper of the thread that constructs the fragment; LoginRunnable sends what 1
	 * from its worker thread, and what 2 drives the countdown.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					if (pd != null)
					{
						pd.dismiss();
					}
					SharedPreferencesUtil.saveData(mainActivity, "islogin", true);
					// Saves whatever the account field shows at this moment as the account name.
					SharedPreferencesUtil.saveData(mainActivity, "loginname", edit_account.getText().toString());
					mainActivity.changeFragment(new AdsFragment());
					break;

				case 2:
					// auto login countdown, arg1 holds the remaining seconds
					int time = msg.arg1;

					// Auto-login uses the stored loginaccount and loginmima, not what the fields
					// contain.
					if (time == 0)
					{
						pd = new MyProgressDialog(mainActivity);
						pd.show();
						new Thread(new LoginRunnable(LoginFragment.this, loginaccount, loginmima)).start();
					} else
					{
						login.setText(time + "s" + "后自动登录...");

						// Each step schedules a fresh message, 1 s later, with arg1 one lower.
						msg = handler.obtainMessage();
						msg.what = 2;
						msg.arg1 = --time;
						handler.sendMessageDelayed(msg, 1000);
					}
					break;

				default:
					break;
			}

			super.handleMessage(msg);

		}
	};

}
