/*
 * Base for background tasks that fetch one XML weather product for one airport and save it to the
 * local database. The subclass supplies the request URL, the record count, the text to store and
 * the product type. retrieve() checks the network, then fetches, parses, counts and saves, in that
 * order. doInBackground runs retrieve() off the UI thread, and onPostExecute hands the resulting
 * TaskResult to the listener on the UI thread. Only the first airport in the parameters is used,
 * so execute needs at least one.
 */
package com.meldavio.airport.airport;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

import org.w3c.dom.Document;

import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.db.AirportDataSource;

public abstract class AbstractXmlRetrieverTask extends BaseRetrieverTask {

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs execute to be called with an Airport array; any other array type fails
		// here with a ClassCastException.
		return retrieve((Airport[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((TaskResult)result);
	}

	protected AbstractXmlRetrieverTask(Context context, ResultListener listener) {
		super(context, listener);
	}

	protected TaskResult retrieve(Airport ... airports) {
		Log.d(TAG, "doInBackground with params ["+Arrays.toString(airports)+"]");
		TaskResult result = new TaskResult();
		try {
			if (!AirportHelper.isNetworkAvailable(context)) {
				result = new TaskResult(ResultError.NO_NETWORK_CONNECTION);
			} else {
				String dataRawXml = WeatherDataUtils.fetchUrl(buildUrl(airports[0]));
				Document doc = WeatherDataUtils.parseXml(dataRawXml);
				Integer numberOfRecords = countRecords(doc);
				// A null count means nothing could be selected from the document, which is
				// reported apart from a zero count, where the response parsed but held no records.
				if (numberOfRecords == null) {
					Log.d(TAG, "no data loaded");
					result = new TaskResult(ResultError.NO_DATA_LOADED);
				} else if (numberOfRecords == 0) {
					Log.d(TAG, "no results in data");
					result = new TaskResult(ResultError.NO_RESULTS_IN_DATA);
				} else {
					Log.d(TAG, "successfully received data");
					AirportDataSource source = AirportDataSource.getInstance();
					String data = extractData(doc);
					source.saveAirportInfo(airports[0].id, dataType(), data);
					Log.d(TAG, "data successfully stored into the db");
					
					result = new TaskResult();
					result.success = true;
				}
				
			}
		} catch (FetchException e) {
			Log.e(TAG, "problem with retrieving data", e);
			result = new TaskResult(ResultError.EXCEPTION);
			result.error.cause = e;
		}
		
		return result;
	}


	protected void deliverResult(TaskResult result) {
		if (listener != null) {
			listener.onResult(result);
		}
	}
	
	protected abstract ProductType dataType();
	
	protected abstract Integer countRecords(Document doc) throws FetchException;
	protected abstract String buildUrl(Airport airport);
	protected abstract String extractData(Document doc) throws FetchException;

	private static final String TAG = "com.meldavio.airport.airport.AbstractXmlRetrieverTask";

}
