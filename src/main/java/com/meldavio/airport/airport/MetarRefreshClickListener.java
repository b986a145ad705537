/*
 * Turns a click on its view into a refreshMetar call on the AirportInfoFragment it holds.
 */
package com.meldavio.airport.airport;

import android.view.View;

class MetarRefreshClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  MetarRefreshClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.refreshMetar();
  }
}
