/*
 * One sky layer of a METAR report: its cover code and cloud base in feet, null when the report
 * gives none, plus the report it came from.
 */
package com.meldavio.airport.notification.metar;

public class SkyCondition {
	final MetarReport metarReport;
	public String skyCover;
	public Integer cloudBaseFt;

	public SkyCondition(MetarReport metarReport, String skyCover,
			Integer cloudBaseFt) {
		this.metarReport = metarReport;
		this.skyCover = skyCover;
		this.cloudBaseFt = cloudBaseFt;
	}
}
