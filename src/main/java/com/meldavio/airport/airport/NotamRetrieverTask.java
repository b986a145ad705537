/*
 * Fetches the NOTAM page for one airport by posting an ICAO query form to the configured NOTAM
 * server. It extracts the raw notice texts from the returned HTML and saves them to the database
 * as the NOTAM product. The work runs in doInBackground, and the TaskResult reaches the listener
 * on the UI thread. Unlike the XML tasks, it does not check network availability first, so a
 * connection problem shows up as an EXCEPTION result.
 */
package com.meldavio.airport.airport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import org.htmlcleaner.HtmlCleaner;

import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.db.AirportDataSource;

public class NotamRetrieverTask extends BaseRetrieverTask {
	
	public NotamRetrieverTask(Context context, ResultListener listener) {
		super(context, listener);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadNotams((Airport[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((TaskResult)result);
	}

	protected TaskResult loadNotams(Airport ... airports) {
		Log.d(TAG, "doInBackground with params ["+Arrays.toString(airports)+"]");
		TaskResult result = new TaskResult();
		try {
			HttpClient client = new DefaultHttpClient();
			// The server base comes from the pref_notam_server preference, with a default, and the
			// fixed path asks for lookup by ICAO code.
			HttpPost request = new HttpPost(AirportHelper.getPrefString(context, "pref_notam_server", "https://pilotweb.nas.faa.gov")+"/PilotWeb/notamRetrievalByICAOAction.do?method=displayByICAOs");
			List<NameValuePair> p = new ArrayList<NameValuePair>(2);
	        p.add(new BasicNameValuePair("formatType", "ICAO"));
	        // Only the first airport's ICAO code is queried.
	        p.add(new BasicNameValuePair("retrieveLocId", airports[0].icao));
	        p.add(new BasicNameValuePair("reportType", "RAW"));
	        p.add(new BasicNameValuePair("actionType", "notamRetrievalByICAOs"));
	        p.add(new BasicNameValuePair("submit", "View NOTAMs"));
	        request.setEntity(new UrlEncodedFormEntity(p));
	        HttpResponse response = client.execute(request);
	        String data = EntityUtils.toString(response.getEntity());
	        // Shut down once the body has been read into a string; the client is not reused.
	        client.getConnectionManager().shutdown();
	        HtmlCleaner cleaner = new HtmlCleaner();
	        // HtmlCleaner turns the page into a tree so the XPath can pick the text of each pre
	        // block inside the spans of the notamRight div.
	        Object [] loaded = cleaner.clean(data).evaluateXPath("//div[@id='notamRight']/span/pre/text()");  
	        if (loaded == null || loaded.length == 0) {
	        	Log.d(TAG, "no results in data");
	        	result = new TaskResult(ResultError.NO_RESULTS_IN_DATA);
	        } else {
	        	Log.d(TAG, "successfully received data");
	        	String dataString = "";
	        	// Notices are joined with blank lines and the outer whitespace is trimmed; for two
	        	// notices A and B, the stored text is A, a blank line, then B.
	        	for (Object e: loaded) {
	        		dataString = dataString + e.toString() + "\n\n";
	        	}
	        	dataString = dataString.trim();
	        	AirportDataSource source = AirportDataSource.getInstance();
	        	source.saveAirportInfo(airports[0].id, ProductType.NOTAM, dataString);
	        	Log.d(TAG, "data successfully stored into the db");
	        	
	        	result = new TaskResult();
	        	result.success = true;
	        }
		} catch (Exception e) {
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

	private static final String TAG = "com.meldavio.airport.airport.NotamRetrieverTask";

}
