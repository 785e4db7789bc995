/*
 * Rebuilds NetswipeCardInformation from a Parcel through its Parcel constructor, and makes typed
 * arrays for the Parcelable framework.
 */
package com.ixrerex.netswipe.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

final class NetswipeCardInformationCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new NetswipeCardInformation(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new NetswipeCardInformation[size];
	}
}
