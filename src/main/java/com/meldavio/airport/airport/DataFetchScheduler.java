/*
 * Starts background fetches of the METAR, TAF and NOTAM for one airport. A product is fetched only
 * when WeatherDataUtils.isFresh reports that its cached copy is outdated. Each task is given a
 * null listener.
 */
package com.meldavio.airport.airport;

import android.content.Context;

public class DataFetchScheduler {
  public static void refreshAll(Context ctx, Airport airport) {
    if (!WeatherDataUtils.isFresh(airport.id, ProductType.METAR, ctx)) {
      new MetarFetchTask(ctx, null).execute(new Airport[]{airport});
    }
    if (!WeatherDataUtils.isFresh(airport.id, ProductType.TAF, ctx)) {
      new TafRetrieverTask(ctx, null).execute(new Airport[]{airport});
    }
    if (!WeatherDataUtils.isFresh(airport.id, ProductType.NOTAM, ctx)) {
      new NotamRetrieverTask(ctx, null).execute(new Airport[]{airport});
    }
  }
}
