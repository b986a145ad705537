/*
 * Holds the editor's state: airport ids in route order, a unit index and an aircraft id. It
 * reports changes to a single FieldChangeListener by field name ("airports", "aircraft", "unit").
 * It is Parcelable so MultiplePresenter can hand it to the results screen. The parcel holds the
 * ids as an array, then unit, then aircraft, and the Parcel constructor reads them in that same
 * order.
 */
package com.meldavio.airport.multiple;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldavio.airport.FieldChangeListener;

import java.util.ArrayList;
import java.util.List;

public class MultipleViewModel implements Parcelable {

	/**
	 * Only one listener; the notify methods call it without a check, so setListener must run
	 * before any setter or notify.
	 */
	FieldChangeListener listener;

	int unit;

	int aircraft;

	// an id of Airport
	List<Integer> airports = new ArrayList<Integer>();

	public MultipleViewModel() {
	}

	public MultipleViewModel(Parcel in) {
		Object[] airportsInfo = in.readArray(MultipleViewModel.class.getClassLoader());
		for (Object object : airportsInfo) {
			airports.add((Integer) object);
		}
		// Read after the array to match the order in writeToParcel.
		unit=in.readInt();
		aircraft=in.readInt();
	}
	
	public void setListener(FieldChangeListener listener) {
		this.listener = listener;
	}

	public void setUnit(int unit) {
		this.unit = unit;
		notifyUnitChanged();
	}

	public void notifyUnitChanged() {
		listener.onFieldChanged("unit");
	}

	public void setAircraft(int aircraft) {
		this.aircraft = aircraft;
		notifyAircraftChanged();
	}

	public void notifyAircraftChanged() {
		listener.onFieldChanged("aircraft");
	}

	
	public void notifyAirportsChanged() {
		listener.onFieldChanged("airports");
	}

	/**
	 * Notifies the listener about changes of all fields
	 */
	public void notifyAllChanged() {
		notifyAirportsChanged();
		notifyAircraftChanged();
		notifyUnitChanged();
	}

	/**
	 * Replace the airport at provided index
	 */
	public void setAirport(int index, int airport) {
		// List.set only replaces, so index must already exist.
		this.airports.set(index, airport);
		notifyAirportsChanged();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here and the read order in the Parcel constructor must stay identical.
		dest.writeArray(airports.toArray());
		dest.writeInt(unit);
		dest.writeInt(aircraft);
	}

	
	/**
	 * Required by Parcelable for Bundle.getParcelable and get to rebuild the object.
	 */
	public static final Parcelable.Creator<MultipleViewModel> CREATOR=new MultipleViewModelCreator();

	
}
