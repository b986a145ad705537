/*
 * Holds one METAR alert limit; the adapter reads these stored values as indexes into its label
 * arrays.
 */
package com.meldavio.airport.notification.metar;

public class MetarLimit {
	public int metarId;
	public String stationId;
	public Integer flightCategory;
	public Integer wind;
	public Integer skyCover;
	public Integer skyBaseAgl;
	public String visibility;
	public Integer visibilityUnit;
}
