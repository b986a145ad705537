package com.meldavio.airport.airport;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  ClearClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.refreshNotam();
  }
}
