/*
 * Receives a retriever task's outcome, called from onPostExecute on the UI thread.
 */
package com.meldavio.airport.airport;

public interface ResultListener {

	public void onResult(TaskResult result);

}
