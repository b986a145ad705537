package com.meldavio.airport.airport;

import java.io.Serializable;

/**
 * One airport as AirportDataSource reads it: country is the country name, altitude is in feet
 * and timezone is the zone id.
 */
public class Airport implements Serializable {

    public int id;
    public String name;
    public String city;
    public String country;
    public String countryCode;
    public String iata;
    public String icao;
    public double latitude;
    public double longitude;
    public int altitude;
    public String timezone;
}
