/*
 * Dismisses the fragment's progress dialog, if any, and shows the flagname value current at run
 * time as a short toast.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.Toast;

class FlagToastRunnable implements Runnable {
    final SelfBloodPressureFragment fragment;

    FlagToastRunnable(SelfBloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.pd != null)
            fragment.pd.dismiss();
        Toast.makeText(fragment.activity, fragment.flagname, Toast.LENGTH_SHORT)
                .show();
    }
}
