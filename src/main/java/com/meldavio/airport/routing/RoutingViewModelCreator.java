/*
 * Rebuilds RoutingViewModel instances from a Parcel through its Parcel constructor and allocates
 * typed arrays for unmarshalling.
 */
package com.meldavio.airport.routing;

import android.os.Parcel;
import android.os.Parcelable;

final class RoutingViewModelCreator implements Parcelable.Creator<RoutingViewModel> {
	@Override
	public RoutingViewModel createFromParcel(Parcel in) {
		return new RoutingViewModel(in);
	}

	@Override
	public RoutingViewModel[] newArray(int size) {
		return new RoutingViewModel[size];
	}

}
