/*
 * Spinner adapter over String items, adding nothing to AbstractSpinerAdapter.
 */
package com.galsanix.wealthdoctor.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
