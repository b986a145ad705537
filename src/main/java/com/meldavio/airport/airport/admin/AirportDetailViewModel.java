/*
 * Holds the editable fields of one airport as strings and boxed numbers, so the edit form can keep
 * empty values as null. Each setter stores a value and then reports the field's name to an
 * optional FieldChangeListener. The controller can set that listener to refresh bound views. For
 * all fields but the longitude sign, the setter writes and notifies only when the value really
 * changes. The Parcelable support carries only the id and the name.
 */
package com.meldavio.airport.airport.admin;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldavio.airport.FieldChangeListener;

public class AirportDetailViewModel implements Parcelable {

    private Integer id;
    private String name;
    private Integer country;
    private String icao;
    private String iata;
    private String city;
    private String altitude;
    private Integer latitudeSign;
    private String latitude;
    private Integer longitudeSign;
    private String longitude;
    private Integer timezone;

    /**
     * Optional observer. When it is null, every notify method does nothing.
     */
    FieldChangeListener listener;

    public AirportDetailViewModel() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // A change is any move between distinct values, null to a value, or a value to null. For
        // example, setting "X" when name is "X" stores nothing and fires no event, while setting
        // null over "X" does both.
        if ((name != null && !name.equals(this.name)) || (name == null && this.name != null)) {
            this.name = name;
            notifyNameChanged();
        }
    }

    /**
     * Reports the literal field name "name". A listener tells fields apart by these strings, so
     * renaming one string breaks that match.
     */
    public void notifyNameChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("name");
        }
    }

    public Integer getCountry() {
        return country;
    }

    public void setCountry(Integer country) {
        if ((country != null && !country.equals(this.country)) || (country == null && this.country != null)) {
            this.country = country;
            notifyCountryChanged();
        }
    }

    public void notifyCountryChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("country");
        }
    }

    public String getIcao() {
        return icao;
    }

    public void setIcao(String icao) {
        if ((icao != null && !icao.equals(this.icao)) || (icao == null && this.icao != null)) {
            this.icao = icao;
            notifyIcaoChanged();
        }
    }

    public void notifyIcaoChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("icao");
        }
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        if ((iata != null && !iata.equals(this.iata)) || (iata == null && this.iata != null)) {
            this.iata = iata;
            notifyIataChanged();
        }
    }

    public void notifyIataChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("iata");
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        if ((city != null && !city.equals(this.city)) || (city == null && this.city != null)) {
            this.city = city;
            notifyCityChanged();
        }
    }

    public void notifyCityChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("city");
        }
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        if ((altitude != null && !altitude.equals(this.altitude)) || (altitude == null && this.altitude != null)) {
            this.altitude = altitude;
            notifyAltitudeChanged();
        }
    }

    public void notifyAltitudeChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("altitude");
        }
    }

    public Integer getLatitudeSign() {
        return latitudeSign;
    }

    public void setLatitudeSign(Integer latitudeSign) {
        if ((latitudeSign != null && !latitudeSign.equals(this.latitudeSign)) || (latitudeSign == null && this.latitudeSign != null)) {
            this.latitudeSign = latitudeSign;
            notifyLatitudeSignChanged();
        }
    }

    public void notifyLatitudeSignChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("latitudeSign");
        }
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Latitude is kept as text, with its hemisphere held apart in latitudeSign. This lets partial
     * user input exist before validation.
     */
    public void setLatitude(String latitude) {
        if ((latitude != null && !latitude.equals(this.latitude)) || (latitude == null && this.latitude != null)) {
            this.latitude = latitude;
            notifyLatitudeChanged();
        }
    }

    public void notifyLatitudeChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("latitude");
        }
    }

    public Integer getLongitudeSign() {
        return longitudeSign;
    }

    /**
     * This setter stores the value and notifies on every call, with no equality check.
     */
    public void setLongitudeSign(Integer longitudeSign) {
        this.longitudeSign = longitudeSign;
        notifyLongitudeSignChanged();
    }

    public void notifyLongitudeSignChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("longitudeSign");
        }
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        if ((longitude != null && !longitude.equals(this.longitude)) || (longitude == null && this.longitude != null)) {
            this.longitude = longitude;
            notifyLongitudeChanged();
        }
    }

    public void notifyLongitudeChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("longitude");
        }
    }

    public Integer getTimezone() {
        return timezone;
    }

    public void setTimezone(Integer timezone) {
        if ((timezone != null && !timezone.equals(this.timezone)) || (timezone == null && this.timezone != null)) {
            this.timezone = timezone;
            notifyTimezoneChanged();
        }
    }

    public void notifyTimezoneChanged() {
        if (this.listener != null) {
            this.listener.onFieldChanged("timezone");
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AirportDetailViewModel{");
        sb.append("timezone=").append(timezone);
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append(", longitudeSign=").append(longitudeSign);
        sb.append(", latitude='").append(latitude).append('\'');
        sb.append(", latitudeSign=").append(latitudeSign);
        sb.append(", altitude='").append(altitude).append('\'');
        sb.append(", country=").append(country);
        sb.append(", city='").append(city).append('\'');
        sb.append(", iata='").append(iata).append('\'');
        sb.append(", icao='").append(icao).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", id=").append(id);
        // Appends Object's own toString, the class name and hash, after the field list.
        sb.append("} ").append(super.toString());
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id and name are written. They must be read back in the same order by the Parcel
        // constructor, and every other field comes back null.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public AirportDetailViewModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Built by AirportDetailViewModelCreator, which Android uses to rebuild instances from a
     * Parcel.
     */
    public static final Creator CREATOR
            = new AirportDetailViewModelCreator();

    public void setListener(FieldChangeListener listener) {
        this.listener = listener;
    }
}
