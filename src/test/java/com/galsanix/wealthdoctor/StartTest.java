/*
 * Checks the first screen MainActivity picks. A fresh start shows TestFragment with its next and
 * login buttons and no bottom bar, and a start after "islogin" is saved as true shows
 * LoginFragment. The second activity reads the flag the first step saved, so the order inside the
 * test matters.
 */
package com.galsanix.wealthdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galsanix.wealthdoctor.fragment.frist.TestFragment;
import com.galsanix.wealthdoctor.fragment.login.LoginFragment;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first screen of a fresh start, and of a start with "islogin" saved. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTestFragmentThenLoginOnceLoggedIn() {
		TestSupport.startServer();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment") instanceof TestFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bnt_next).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_tiplogin).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.realativeLayout_bottom).getVisibility());
		// Saved through the first activity; the preferences outlive it, so the next build sees the
		// flag.
		SharedPreferencesUtil.saveData(activity, "islogin", true);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment") instanceof LoginFragment);
	}
}
