/*
 * Shows a titled about page with the app's version name, read from the package manager, and a back
 * link that closes the activity.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

/**
 * 
 * @categroy:关于我们
 */
public class AboutMeActivity extends Activity implements OnClickListener {
	private TextView textView_title_exit, textView_title, textView_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutme);
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.title);
		textView_title.setText(R.string.me_aboutme);

		textView_version = (TextView) findViewById(R.id.aboutme_version);
		try {
			// Looks up this app's own package, so NameNotFoundException is not expected; if it
			// happens, the version view keeps its layout text.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// The version name is passed as the format argument of R.string.me_version.
			textView_version.setText(getString(R.string.me_version, version));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();
			break;
		}
	}
}
