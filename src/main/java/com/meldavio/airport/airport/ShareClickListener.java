package com.meldavio.airport.airport;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
  final AirportInfoFragment fragment;

  ShareClickListener(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.refreshTaf();
  }
}
