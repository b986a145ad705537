/*
 * Passes every click on its view to openTwilight of the AirportInfoFragment it was built with.
 */
package com.meldavio.airport.airport;

import android.view.View;

class CivilTwilightClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  CivilTwilightClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.openTwilight();
  }
}
