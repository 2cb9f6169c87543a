/*
 * Writes its own name into the shared EntityUtil.flagname when its view is built, then waits for
 * the enter button. That button replaces this fragment with MainFragment through the hosting
 * MainActivity.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.util.EntityUtil;

/**
 * 登录、注册之后的广告页，进入首页
 */
public class AdsFragment extends Fragment implements OnClickListener
{
	private View parentView;
	MainActivity mainActivity;
	private Button bnt_enter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parentView = inflater.inflate(R.layout.fragment_ads, null);
		// The cast requires the host to be MainActivity, since onClick uses it to switch
		// fragments.
		mainActivity = (MainActivity) getActivity();
		EntityUtil.flagname = "AdsFragment";
		bnt_enter = (Button) parentView.findViewById(R.id.bnt_ads_enter);
		bnt_enter.setOnClickListener(this);
		return parentView;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bnt_ads_enter:
				mainActivity.changeFragment(new MainFragment());
				break;
		}
	}
}
