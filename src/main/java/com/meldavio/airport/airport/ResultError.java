/*
 * Failure kinds a retriever task can report, each able to carry an exception.
 */
package com.meldavio.airport.airport;

public enum ResultError {

	NO_NETWORK_CONNECTION,
	NO_DATA_LOADED,
	NO_RESULTS_IN_DATA,
	EXCEPTION;	
	
	public Exception cause;
	
};
