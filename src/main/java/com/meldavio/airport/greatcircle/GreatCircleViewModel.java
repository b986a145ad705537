/*
 * Holds the form state: two airport ids, a unit index and the cruise speed as typed text. Each
 * change is reported by field name to a single listener. It also travels between fragments as a
 * Parcelable, and because the listener is not written, a copy read from a parcel has none until
 * setListener is called.
 */
package com.meldavio.airport.greatcircle;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldavio.airport.FieldChangeListener;

public class GreatCircleViewModel implements Parcelable {
	
	/**
	 * -1 means no airport chosen. The presenter, the clear buttons and validation all use this
	 * value.
	 */
	int fromAirportId = -1;
	
	int toAirportId = -1;
	
	int unit;

    /**
     * Kept as the text the user typed. There is no setter here, so assigning it notifies no one by
     * itself.
     */
    String averageCruiseSpeed;
	
	FieldChangeListener listener;
	
	
	public GreatCircleViewModel() {
	}
	
	
	public void setFromAirport(int airportId) {
		fromAirportId = airportId;
		notifyFromAirportChanged();
	}
	
	public void notifyFromAirportChanged() {
		listener.onFieldChanged("fromAirport");
	}
	
	
	public void setToAirport(int airportId) {
		toAirportId = airportId;
		notifyToAirportChanged();
	}
	
	public void notifyToAirportChanged() {
		listener.onFieldChanged("toAirport");
	}
	
	
	public void setUnit(int unit) {
		this.unit = unit;
		notifyUnitChanged();
	}
	
	public void notifyUnitChanged() {
		listener.onFieldChanged("unit"); 
	}


    public void notifyAverageCruiseSpeedChanged() {
        listener.onFieldChanged("averageCruiseSpeed");
    }


	public void setListener(FieldChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Fires in the order from, to, unit, speed. The listener must already be set.
	 */
	public void notifyAllChanged() {
		notifyFromAirportChanged();
		notifyToAirportChanged();
		notifyUnitChanged();
        notifyAverageCruiseSpeedChanged();
	}
	
	
	// Parcelable implementation
	//--------------------------------------------------------------------------------
	
	public static final Parcelable.Creator CREATOR = new GreatCircleViewModelCreator();
	
	/**
	 * Reads in exactly the order writeToParcel writes. Changing one without the other mixes up the
	 * fields.
	 */
	public GreatCircleViewModel(Parcel in) {
		fromAirportId = in.readInt();
		toAirportId = in.readInt();
		unit = in.readInt();
        averageCruiseSpeed = in.readString();
	}

	/**
	 * 0 means the parcel carries no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(fromAirportId);
		dest.writeInt(toAirportId);
		dest.writeInt(unit);
        dest.writeString(averageCruiseSpeed);
	}

	
}
