/*
 * Holds the routing form's state and reports changes by field name to a single
 * FieldChangeListener. Setters store a value and usually fire the matching notification. Date and
 * time setters also switch timeMode and re-announce all six time fields, because the mode concerns
 * both the departure and the arrival side. The model can be written to and read from a Parcel in
 * one fixed field order, and RoutingPreferences fills its fields directly for persistence.
 */
package com.meldavio.airport.routing;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import com.meldavio.airport.FieldChangeListener;

public class RoutingViewModel implements Parcelable {


    /**
     * -1 marks that no airport is selected; the same holds for toAirport.
     */
    int fromAirport = -1;
    /**
     * Time of day and calendar date are kept in separate Time objects. The setters change only
     * hour and minute here, and only year, month and monthDay in the date objects.
     */
    final Time departureTime = new Time();
    final Time departureDate = new Time();
    int departureTimezone;
    int toAirport = -1;
    final Time arrivalTime = new Time();
    final Time arrivalDate = new Time();
    int arrivalTimezone;
    // 0 = departure time is given, 1 = arrival time is given
    int timeMode;
    int unit;
    int aircraft;
    int averageWindDirection;
    String averageWindSpeed;
    int greatCircleCompensation;
    int taxiTime;
    String sidStarCompensation;

    /**
     * Every notify method dereferences this field, so setListener must run before any setter or
     * notify call.
     */
    FieldChangeListener listener;

    public RoutingViewModel() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other shifts every later value.
     */
    public RoutingViewModel(Parcel in) {
        timeMode = in.readInt();
        fromAirport = in.readInt();
        toAirport = in.readInt();
        // Restores from the epoch milliseconds that writeToParcel produced with toMillis(true).
        departureTime.set(in.readLong());
        departureDate.set(in.readLong());
        departureTimezone = in.readInt();
        arrivalTime.set(in.readLong());
        arrivalDate.set(in.readLong());
        arrivalTimezone = in.readInt();
        unit = in.readInt();
        aircraft = in.readInt();
        averageWindDirection = in.readInt();
        averageWindSpeed = in.readString();
        greatCircleCompensation = in.readInt();
        taxiTime = in.readInt();
        sidStarCompensation = in.readString();
    }

    public void setFromAirport(int fromAirport) {
        this.fromAirport = fromAirport;
        notifyFromAirportChanged();
    }

    public void notifyFromAirportChanged() {
        listener.onFieldChanged("fromAirport");
    }

    public void setDepartureTime(int hourOfDay, int minute) {
        // Only hour and minute change; the other Time fields keep their previous values.
        departureTime.hour = hourOfDay;
        departureTime.minute = minute;
        // Setting a departure value makes departure the given side. All time fields are
        // re-announced so both sides can refresh.
        timeMode = 0;
        notifyTimeFieldsChanged();
    }

    public void notifyDepartureTimeChanged() {
        listener.onFieldChanged("departureTimeTime");
    }

    public void setArrivalTime(int hourOfDay, int minute) {
        arrivalTime.hour = hourOfDay;
        arrivalTime.minute = minute;
        // Setting an arrival value makes arrival the given side (timeMode 1).
        timeMode = 1;
        notifyTimeFieldsChanged();
    }

    public void notifyArrivalTimeChanged() {
        listener.onFieldChanged("arrivalTimeTime");
    }

    public void setDepartureDate(int year, int month, int day) {
        departureDate.year = year;
        departureDate.month = month;
        departureDate.monthDay = day;
        timeMode = 0;
        notifyTimeFieldsChanged();
    }

    public void notifyDepartureDateChanged() {
        listener.onFieldChanged("departureTimeDate");
    }

    public void setToAirport(int toAirport) {
        this.toAirport = toAirport;
        notifyToAirportChanged();
    }

    public void notifyToAirportChanged() {
        listener.onFieldChanged("toAirport");
    }

    public void setArrivalDate(int year, int month, int day) {
        arrivalDate.year = year;
        arrivalDate.month = month;
        arrivalDate.monthDay = day;
        timeMode = 1;
        notifyTimeFieldsChanged();
    }

    public void notifyArrivalDateChanged() {
        listener.onFieldChanged("arrivalTimeDate");
    }

    public void setDepartureTimezone(int departureTimezone) {
        // Unlike most setters this one does not notify, so notifyDepartureTimezoneChanged must be
        // called if listeners need the change. The same holds for setArrivalTimezone.
        this.departureTimezone = departureTimezone;
    }

    public void notifyDepartureTimezoneChanged() {
        listener.onFieldChanged("departureTimeTimezone");
    }

    public void setArrivalTimezone(int arrivalTimezone) {
        this.arrivalTimezone = arrivalTimezone;
    }

    public void notifyArrivalTimezoneChanged() {
        listener.onFieldChanged("arrivalTimeTimezone");
    }

    /**
     * Fires six notifications in a fixed order: departure time, date and timezone, then arrival
     * time, date and timezone.
     */
    public void notifyTimeFieldsChanged() {
        notifyDepartureTimeChanged();
        notifyDepartureDateChanged();
        notifyDepartureTimezoneChanged();
        notifyArrivalTimeChanged();
        notifyArrivalDateChanged();
        notifyArrivalTimezoneChanged();
    }

    public boolean isDepartureMode() {
        // A timeMode other than 0 or 1 makes both isDepartureMode and isArrivalMode false.
        return timeMode == 0;
    }

    public boolean isArrivalMode() {
        return 1 == timeMode;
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

    /**
     * There is no setter for the wind speed or SID/STAR strings. They change through direct field
     * access and are announced only by these notify calls.
     */
    public void notifyAverageWindSpeedChanged() {
        listener.onFieldChanged("averageWindSpeed");
    }

    public void setAverageWindDirection(int averageWindDirection) {
        this.averageWindDirection = averageWindDirection;
        notifyAverageWindDirectionChanged();
    }

    public void notifyAverageWindDirectionChanged() {
        listener.onFieldChanged("averageWindDirection");
    }

    public void setGreatCircleCompensation(int greatCircleCompensation) {
        this.greatCircleCompensation = greatCircleCompensation;
        notifyGreatCircleCompensationChanged();
    }

    public void notifyGreatCircleCompensationChanged() {
        listener.onFieldChanged("greatCircleCompensation");
    }

    public void setTaxiTime(int taxiTime) {
        this.taxiTime = taxiTime;
        notifyTaxiTimeChanged();
    }

    public void notifyTaxiTimeChanged() {
        listener.onFieldChanged("taxiTime");
    }

    public void notifySidStarCompensationChanged() {
        listener.onFieldChanged("sidStarCompensation");
    }

    /**
     * Announces all fifteen fields. It is used after bulk loads that bypass the setters, such as
     * the preference load in RoutingFragment.onResume.
     */
    public void notifyAllChanged() {
        notifyFromAirportChanged();
        notifyDepartureTimeChanged();
        notifyDepartureDateChanged();
        notifyDepartureTimezoneChanged();
        notifyToAirportChanged();
        notifyArrivalTimeChanged();
        notifyArrivalDateChanged();
        notifyArrivalTimezoneChanged();
        notifyUnitChanged();
        notifyAircraftChanged();
        notifyAverageWindSpeedChanged();
        notifyAverageWindDirectionChanged();
        notifyGreatCircleCompensationChanged();
        notifyTaxiTimeChanged();
        notifySidStarCompensationChanged();
    }

    public void setListener(FieldChangeListener changeListener) {
        listener = changeListener;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor field for field: timeMode first, then
        // the airports, the times and the rest.
        dest.writeInt(timeMode);
        dest.writeInt(fromAirport);
        dest.writeInt(toAirport);
        // Each Time is flattened to epoch milliseconds, so time and date survive the trip but any
        // Time field left unnormalized is resolved here.
        dest.writeLong(departureTime.toMillis(true));
        dest.writeLong(departureDate.toMillis(true));
        dest.writeInt(departureTimezone);
        dest.writeLong(arrivalTime.toMillis(true));
        dest.writeLong(arrivalDate.toMillis(true));
        dest.writeInt(arrivalTimezone);
        dest.writeInt(unit);
        dest.writeInt(aircraft);
        dest.writeInt(averageWindDirection);
        dest.writeString(averageWindSpeed);
        dest.writeInt(greatCircleCompensation);
        dest.writeInt(taxiTime);
        dest.writeString(sidStarCompensation);
    }

    /**
     * The Parcelable mechanism looks up this static field by name to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new RoutingViewModelCreator();
}
