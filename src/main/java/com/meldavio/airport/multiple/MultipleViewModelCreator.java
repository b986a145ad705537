/*
 * Parcelable creator that rebuilds MultipleViewModel objects through their Parcel constructor and
 * makes arrays of them.
 */
package com.meldavio.airport.multiple;

import android.os.Parcel;
import android.os.Parcelable;

// creator
final class MultipleViewModelCreator implements Parcelable.Creator<MultipleViewModel> {
	
	@Override
    public MultipleViewModel createFromParcel(Parcel in) {
        return createViewModel(in);
    }
	
	@Override
    public MultipleViewModel[] newArray(int size) {
        return createArray(size);
    }

    public MultipleViewModel createViewModel(Parcel in) {
        return new MultipleViewModel(in);
    }

    public MultipleViewModel[] createArray(int size) {
        // A negative size is clamped to 0, so newArray(-3) returns an empty array instead of
        // throwing NegativeArraySizeException.
        return new MultipleViewModel[Math.max(size, 0)];
    }
    
}
