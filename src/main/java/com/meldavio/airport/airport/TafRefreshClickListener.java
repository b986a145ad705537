/*
 * Forwards each click on its view to refreshTaf of the AirportInfoFragment passed to the
 * constructor.
 */
package com.meldavio.airport.airport;

import android.view.View;

class TafRefreshClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  TafRefreshClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.refreshTaf();
  }
}
