/*
 * Supplies the TAF details to the XML retriever: a request for the latest TAF of the airport's
 * ICAO station within the last three hours, a count of TAF nodes that is null when none could be
 * selected, and the TAF element's text as the data to store.
 */
package com.meldavio.airport.airport;

import android.content.Context;

import com.meldavio.airport.AirportHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class TafRetrieverTask extends AbstractXmlRetrieverTask {

	public TafRetrieverTask(Context context, ResultListener listener) {
		super(context, listener);
	}

	@Override
	protected Integer countRecords(Document doc) throws FetchException {
		NodeList list = WeatherDataUtils.selectTafNodes(doc);
		return list == null ? null : Integer.valueOf(list.getLength());
	}

	@Override
	protected String buildUrl(Airport airport) {
		return AirportHelper.getPrefString(context, "pref_weather_server", "http://aviationweather.gov")+"/adds/dataserver_current/httpparam?dataSource=tafs&requestType=retrieve&format=xml&hoursBeforeNow=3&mostRecent=true&stationString="+airport.icao;
	}

	@Override
	protected ProductType dataType() {
		return ProductType.TAF;
	}

	@Override
	protected String extractData(Document doc) throws FetchException {
		return WeatherDataUtils.selectText(doc, "/response/data/TAF");
	}

}
