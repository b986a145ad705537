/*
 * On a click, calls openRunwayMap with the fragment's own runways field, which is read at click
 * time rather than at construction.
 */
package com.meldavio.airport.airport;

import android.view.View;

class RunwayMapClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  RunwayMapClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.openRunwayMap(fragment.runways);
  }
}
