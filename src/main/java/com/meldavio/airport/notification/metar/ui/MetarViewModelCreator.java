/*
 * Parcelable creator that rebuilds NotificationMetarViewModel objects from a parcel. The untyped
 * Creator methods delegate to typed helpers, so both the single object and the array are of the
 * concrete view model type.
 */
package com.meldavio.airport.notification.metar.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class MetarViewModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createViewModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createViewModelArray(size);
    }

    public NotificationMetarViewModel createViewModel(Parcel in) {
        // The field read order is set entirely by the view model's Parcel constructor.
        return new NotificationMetarViewModel(in);
    }

    public NotificationMetarViewModel[] createViewModelArray(int size) {
        return new NotificationMetarViewModel[size];
    }

}
