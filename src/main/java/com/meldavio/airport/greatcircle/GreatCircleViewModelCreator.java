/*
 * Rebuilds view models from parcels for Android's Parcelable mechanism. The raw Creator methods
 * delegate to typed helpers that return GreatCircleViewModel and arrays of it.
 */
package com.meldavio.airport.greatcircle;

import android.os.Parcel;
import android.os.Parcelable;

final class GreatCircleViewModelCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newModelArray(size);
    }


    public GreatCircleViewModel createModel(Parcel source) {
        return new GreatCircleViewModel(source);
    }

    /**
     * Array slots start as null, as with any new Java object array.
     */
    public GreatCircleViewModel[] newModelArray(int size) {
        return new GreatCircleViewModel[size];
    }


}
