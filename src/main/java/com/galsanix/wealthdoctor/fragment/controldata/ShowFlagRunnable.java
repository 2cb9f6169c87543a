/*
 * Closes the fragment's progress dialog, if one exists, and shows flagname as a short toast; a
 * null flagname would show as "null".
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.Toast;

class ShowFlagRunnable implements Runnable {
	final PulseFragment fragment;

	ShowFlagRunnable(PulseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.pd != null) {
			fragment.pd.dismiss();
		}
		Toast.makeText(fragment.activity, fragment.flagname + "", Toast.LENGTH_SHORT).show();
	}
}
