/*
 * Fetches the latest METAR for several stations in one request and caches each one under its
 * airport. It joins the station codes into the query, then downloads and parses the XML. It then
 * stores each METAR element, serialized, under the airport id that matches its station.
 */
package com.meldavio.airport.airport;

import android.content.Context;
import android.util.Log;

import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.db.AirportDataSource;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Retrieves METARs for a group of airports.
 */
public class MetarsRetriever {
  public static void refreshStations(Context ctx, List stations) throws FetchException {
    // Codes are joined with a comma and an encoded space, so ["EDDF","EGLL"] becomes
    // "EDDF,%20EGLL".
    String stationList = StringUtils.join(stations, ",%20");
    StringBuilder url = new StringBuilder();
    url.append(AirportHelper.getPrefString(ctx, "pref_weather_server", "http://aviationweather.gov")).append("/adds/dataserver_current/httpparam?dataSource=metars&requestType=retrieve&format=xml&mostRecentForEachStation=true&hoursBeforeNow=3&stationString=").append(stationList);
    String response = WeatherDataUtils.fetchUrl(url.toString());
    Document document = WeatherDataUtils.parseXml(response);
    NodeList metarNodes = WeatherDataUtils.selectMetarNodes(document);
    for (int i = 0; i < metarNodes.getLength(); i++) {
      Node metarNode = metarNodes.item(i);
      String icao = WeatherDataUtils.selectNodeText(metarNode, "station_id");
      // Elements without a station_id, or whose ICAO code has no airport in the local database,
      // are skipped.
      if (icao == null) {
        continue;
      }
      Integer airportId = AirportDataSource.getInstance().getAirportIdByIcao(icao);
      if (airportId == null) {
        continue;
      }
      // Each element is stored as its own XML fragment rooted at METAR, the shape that
      // extractMetarRawText reads back.
      AirportDataSource.getInstance().saveAirportInfo(airportId, ProductType.METAR, WeatherDataUtils.nodeToString(metarNode));
    }
    Log.d(MetarsRetriever.class.getName(), response);
  }
}
