/*
 * Refreshes METAR data for a list of stations in the background. loadMetars checks the network,
 * passes the first list to MetarsRetriever.refreshStations, and reports success, no network, or
 * the fetch exception through the listener on the UI thread. Unlike the XML tasks, it stores
 * nothing itself and counts no records.
 */
package com.meldavio.airport.airport;

import android.content.Context;
import android.util.Log;

import com.meldavio.airport.AirportHelper;

import java.util.Arrays;
import java.util.List;

public class MetarRetrieverTask extends BaseRetrieverTask {

	public MetarRetrieverTask(Context context, ResultListener listener) {
		super(context, listener);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// execute must be given List arguments; only the first list is refreshed.
		return loadMetars((List[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((TaskResult)result);
	}
	
	
	protected TaskResult loadMetars(List ... params) {
		Log.d(TAG, "doInBackground with params ["+Arrays.toString(params)+"]");
		TaskResult result = null;
		try {
			if (!AirportHelper.isNetworkAvailable(context)) {
				result = new TaskResult(ResultError.NO_NETWORK_CONNECTION);
			} else {
				MetarsRetriever.refreshStations(context, params[0]);
				result = new TaskResult();
				result.success = true;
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

	private static final String TAG = "com.meldavio.airport.airport.MetarsRetrieverTask";

}
