package com.meldavio.airport.airport;

import android.view.View;

class ShowDetailsClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  ShowDetailsClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.refreshMetar();
  }
}
