/*
 * Dismisses the owning PhotoActivity's progress dialog whenever any message reaches this handler,
 * whatever the message holds.
 */
package com.galsanix.wealthdoctor;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final PhotoActivity activity;
	
	DismissHandler(PhotoActivity photoActivity) {
		super();
		this.activity = photoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.mProgressDialog.dismiss();
	}
	
}
