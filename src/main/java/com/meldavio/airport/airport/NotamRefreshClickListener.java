/*
 * Turns a click on its view into a refreshNotam call on the AirportInfoFragment it holds.
 */
package com.meldavio.airport.airport;

import android.view.View;

class NotamRefreshClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  NotamRefreshClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.refreshNotam();
  }
}
