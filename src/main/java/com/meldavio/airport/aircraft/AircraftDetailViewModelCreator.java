/*
 * Rebuilds AircraftDetailViewModel objects from a Parcel for the model's CREATOR field, and makes
 * typed arrays, treating a negative size as zero instead of throwing.
 */
package com.meldavio.airport.aircraft;

import android.os.Parcel;
import android.os.Parcelable;

final class AircraftDetailViewModelCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel( final Parcel parcel ) {
        return createModel( parcel );
    }

    @Override
    public Object[] newArray( final int size ) {
        return createModelArray( size );
    }

    public AircraftDetailViewModel createModel( Parcel parcel ) {
        return new AircraftDetailViewModel( parcel );
    }

    public AircraftDetailViewModel[] createModelArray( int size ) {
        return new AircraftDetailViewModel[Math.max( size, 0 )];
    }
}
