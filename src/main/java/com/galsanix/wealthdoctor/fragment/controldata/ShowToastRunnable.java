/*
 * Runs on the fragment's handler to close any progress dialog and show toastName, which is set
 * just before posting, as a short toast.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
	final PulseFragment fragment;

	ShowToastRunnable(PulseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.pd != null) {
			fragment.pd.dismiss();
		}
		Toast.makeText(fragment.activity, fragment.toastName, Toast.LENGTH_SHORT).show();
	}
}
