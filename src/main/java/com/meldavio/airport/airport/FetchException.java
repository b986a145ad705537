/*
 * Checked exception that the weather fetch code uses to wrap underlying failures.
 */
package com.meldavio.airport.airport;

public class FetchException extends Exception {
  public FetchException() {
  }

  public FetchException(Throwable throwable) {
    super(throwable);
  }
}
