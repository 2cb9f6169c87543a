/*
 * Shows the current mToaskName as a toast on the handler's thread, and first closes the progress
 * dialog if one was created.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.widget.Toast;

class UiRunnable implements Runnable {
	final AddCarePeopleInfoListActivity activity;
	UiRunnable(AddCarePeopleInfoListActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.pd != null) {
			activity.pd.dismiss();
		}
		Toast.makeText(activity.context, activity.mToaskName, Toast.LENGTH_SHORT)
				.show();
	}
}
