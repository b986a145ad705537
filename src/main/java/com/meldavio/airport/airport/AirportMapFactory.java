/*
 * Gives a FragmentFactory caller a new MapFragment, with no arguments set, on each createFragment
 * call; newMapFragment returns the same thing typed as MapFragment.
 */
package com.meldavio.airport.airport;

import android.support.v4.app.Fragment;

import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.ui.FragmentFactory;

class AirportMapFactory implements FragmentFactory {
  final AirportInfoFragment fragment;

  AirportMapFactory(AirportInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Fragment createFragment() {
    return newMapFragment();
  }

  public MapFragment newMapFragment() {
    return new MapFragment();
  }
}
