package com.meldavio.airport.airport;

import android.support.v4.app.Fragment;

import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.ui.FragmentFactory;

class TafTabFactory implements FragmentFactory {
    final AirportInfoFragment fragment;

    TafTabFactory(AirportInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment createFragment() {
        return newWeatherFragment();
    }

    public MapFragment newWeatherFragment() {
        MapFragment weatherFragment = new MapFragment();
        return weatherFragment;
    }
}
