package com.meldavio.airport.airport;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  RefreshClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.openAirportMap();
  }
}
