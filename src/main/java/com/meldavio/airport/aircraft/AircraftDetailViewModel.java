/*
 * Holds the edited aircraft's id, name and strategy index, and tells one registered listener which
 * field changed, by name. Notifications go out only when a listener is set; the name setter skips
 * equal values, while the strategy setter always notifies. The model can also travel through a
 * Parcel, which carries no listener.
 */
package com.meldavio.airport.aircraft;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.FieldChangeListener;

public class AircraftDetailViewModel implements Parcelable
{

    Long aircraftId;
    String name;
    int strategy;

    FieldChangeListener listener;


    public Long getAircraftId() {
        return aircraftId;
    }

    public void setAircraftId( final Long aircraftId ) {
        this.aircraftId = aircraftId;
    }


    public String getName() {
        return name;
    }

    public void setName( final String name ) {
        // The equality check stops feedback: a watcher that calls setName with the text the
        // listener just wrote finds it equal and returns without notifying.
        if( !AirportHelper.equalsNullSafe( name, this.name ) )
        {
            this.name = name;
            notifyNameChanged();
        }
    }

    public void notifyNameChanged() {
        if( listener != null )
            listener.onFieldChanged( "name" );
    }


    public int getStrategy() {
        return strategy;
    }

    public void setStrategy( final int strategy ) {
        // Notifies even when the value is unchanged, so re-selecting the current position still
        // refreshes strategy visibility.
        this.strategy = strategy;
        notifyStrategyChanged();
    }

    public void notifyStrategyChanged() {
        if( listener != null )
            listener.onFieldChanged( "strategy" );
    }

    public void setListener( final FieldChangeListener listener ) {
        this.listener = listener;
    }

    /**
     * Name first, then strategy; pushes a freshly filled model into a newly attached listener.
     */
    public void notifyAllChanged() {
        notifyNameChanged();
        notifyStrategyChanged();
    }

    public AircraftDetailViewModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( final Parcel out, final int flags ) {
        // writeValue keeps the id of a new aircraft as null.
        out.writeValue( aircraftId );
        out.writeString( name );
        out.writeInt( strategy );
    }

    public static final Parcelable.Creator CREATOR = new AircraftDetailViewModelCreator();


    /**
     * Reads the fields in the exact order writeToParcel writes them: id, string, int.
     */
    public AircraftDetailViewModel( final Parcel in ) {
        this.aircraftId = (Long) in.readValue( Long.class.getClassLoader() );
        this.name = in.readString();
        this.strategy = in.readInt();
    }

}
