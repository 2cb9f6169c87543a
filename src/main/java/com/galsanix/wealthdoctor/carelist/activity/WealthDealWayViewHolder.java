/*
 * Holds one advice row's views, found once on inflation and kept as the row's tag for reuse.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class WealthDealWayViewHolder {
	public ImageView icon;
	public TextView txt_introduct;
	public TextView txt_introductdesc;
	final WealthDealWayActivity activity;
	public WealthDealWayViewHolder(WealthDealWayActivity activity){
		this.activity=activity;
	}
}
