/*
 * Keeps exactly one questionnaire page in R.id.container, swapping pages through the support
 * fragment manager. It also registers itself as CommonUtil.backScreen while it is in front.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.frist.RelativeFragment;
import com.galsanix.wealthdoctor.fragment.frist.SexFragment;
import com.galsanix.wealthdoctor.util.CommonUtil;

/**
 * Hosts the questionnaire pages, one at a time. It opens on SexFragment, or on RelativeFragment
 * when started with the boolean extra "relative". Each page it changes to goes on the back stack,
 * so Back (and CommonUtil.onBack) returns to the page before; Back on the first page closes it.
 */
public class QuestionnaireActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnaire);
		// Only on first creation; after a recreation the fragment manager restores the page
		// itself, and adding another would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment first = getIntent().getBooleanExtra("relative", false) ? new RelativeFragment() : new SexFragment();
			// This first page is not put on the back stack, which is what lets Back on it close
			// the activity.
			getSupportFragmentManager().beginTransaction().replace(R.id.container, first, "fragment").commit();
		}
	}

	public void changeFragment(Fragment targetFragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Every page uses the tag "fragment", so whatever page is in the container can always be
		// found under that one tag.
		fragmentTransaction.replace(R.id.container, targetFragment, "fragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume so CommonUtil.backScreen points to this screen whenever it is in
		// front.
		CommonUtil.backScreen = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared only while it still points here, so a screen that has since registered itself
		// keeps its entry.
		if (CommonUtil.backScreen == this) {
			CommonUtil.backScreen = null;
		}
	}
}
