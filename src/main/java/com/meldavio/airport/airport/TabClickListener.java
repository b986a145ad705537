package com.meldavio.airport.airport;

import android.view.View;

class TabClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  TabClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.openRunwayMap(fragment.runways);
  }
}
