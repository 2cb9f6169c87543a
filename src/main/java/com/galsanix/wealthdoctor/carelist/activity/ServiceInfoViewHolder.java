/*
 * Holds one service row's views, found once on inflation and kept as the row's tag for reuse.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class ServiceInfoViewHolder {
	public ImageView icon;
	public TextView txt_introduct;
	TextView txt_introductdesc;
	public TextView youhui_tip;
	final ServiceInfoActivity activity;
	public ServiceInfoViewHolder(ServiceInfoActivity activity){
		this.activity=activity;
	}
}
