package com.meldavio.airport.airport;

import android.support.v4.app.Fragment;

import com.meldavio.airport.twilight.NotamFragment;
import com.meldavio.airport.ui.FragmentFactory;

class NotamTabFactory implements FragmentFactory {
    final AirportInfoFragment fragment;

    NotamTabFactory(AirportInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment createFragment() {
        return newNotamFragment();
    }

    public NotamFragment newNotamFragment() {
        NotamFragment notamFragment = new NotamFragment();
        return notamFragment;
    }
}
