/*
 * Rebuilds AirportDetailViewModel objects from a Parcel through the model's Parcel constructor,
 * and makes typed arrays; a negative size gives an empty array instead of throwing.
 */
package com.meldavio.airport.airport.admin;

import android.os.Parcel;
import android.os.Parcelable;

final class AirportDetailViewModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newModelArray(size);
    }

    public AirportDetailViewModel[] newModelArray(int size) {
        return new AirportDetailViewModel[Math.max(size, 0)];
    }

    public AirportDetailViewModel readModel(Parcel parcel) {
        return new AirportDetailViewModel(parcel);
    }
}
