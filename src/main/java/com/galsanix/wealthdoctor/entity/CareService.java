/*
 * Carries only dname. writeToParcel writes that one string, and CREATOR rebuilds a CareService by
 * reading it back. Any field added later must be written and read in the same order in both
 * places, or the parcel will be misread.
 */
package com.galsanix.wealthdoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service a care person has opened, passed between the care screens as a Parcelable.
 */
public class CareService implements Parcelable {
	private String dname;

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dname);
	}

	/**
	 * Parcelable needs this static CREATOR to rebuild objects, for example when a list of them is
	 * put into a Bundle.
	 */
	public static final Parcelable.Creator<CareService> CREATOR = new Parcelable.Creator<CareService>() {
		@Override
		public CareService createFromParcel(Parcel source) {
			CareService service = new CareService();
			service.setDname(source.readString());
			return service;
		}

		@Override
		public CareService[] newArray(int size) {
			return new CareService[size];
		}
	};
}
