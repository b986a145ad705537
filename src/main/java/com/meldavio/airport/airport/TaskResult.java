/*
 * Outcome of a retriever task: a success flag, or an error kind.
 */
package com.meldavio.airport.airport;

public class TaskResult {
	
	public boolean success = false;
	
	public ResultError error;
	
	public TaskResult() {}
	
	public TaskResult(ResultError error) {
		super();
		this.error = error;
	}
	
}
