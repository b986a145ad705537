/*
 * Weather products cached per airport. Each has an index, the preference key that holds its
 * refresh interval, and that interval's default in minutes.
 */
package com.meldavio.airport.airport;

public enum ProductType {
  METAR(0, "prefAutoRefreshMetar", "120"),
  TAF(1, "prefAutoRefreshTaf", "240"),
  NOTAM(2, "prefAutoRefreshNotam", "1440");

  public int index;
  public String prefKey;
  public String defaultInterval;

  ProductType(int index, String prefKey, String defaultInterval) {
    this.index = index;
    this.prefKey = prefKey;
    this.defaultInterval = defaultInterval;
  }
}
