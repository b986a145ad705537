/*
 * Supplies the METAR-specific hooks of AbstractXmlRetrieverTask for a single airport: the request
 * URL, the product type, the METAR record count in a parsed response, and the XML fragment to
 * extract.
 */
package com.meldavio.airport.airport;

import android.content.Context;

import com.meldavio.airport.AirportHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MetarFetchTask extends AbstractXmlRetrieverTask {
  public MetarFetchTask(Context context, ResultListener callback) {
    super(context, callback);
  }

  @Override
  protected Integer countRecords(Document doc) throws FetchException {
    NodeList metarNodes = WeatherDataUtils.selectMetarNodes(doc);
    // A null node list maps to a null count rather than 0.
    return metarNodes == null ? null : metarNodes.getLength();
  }

  @Override
  protected String buildUrl(Airport airport) {
    // The server base comes from the pref_weather_server preference; the query asks for the single
    // most recent METAR of the last 3 hours for the airport's ICAO code.
    return AirportHelper.getPrefString(context, "pref_weather_server", "http://aviationweather.gov") + "/adds/dataserver_current/httpparam?dataSource=metars&requestType=retrieve&format=xml&hoursBeforeNow=3&mostRecent=true&stationString=" + airport.icao;
  }

  @Override
  protected ProductType dataType() {
    return ProductType.METAR;
  }

  @Override
  protected String extractData(Document input) throws FetchException {
    return WeatherDataUtils.selectText(input, "/response/data/METAR");
  }
}
