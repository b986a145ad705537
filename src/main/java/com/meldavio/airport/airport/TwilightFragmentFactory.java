/*
 * Creates a new TwilightFragment with no arguments on each createFragment call, so every call
 * yields a separate instance; newTwilightFragment returns it with its concrete type.
 */
package com.meldavio.airport.airport;

import android.support.v4.app.Fragment;

import com.meldavio.airport.twilight.TwilightFragment;
import com.meldavio.airport.ui.FragmentFactory;

class TwilightFragmentFactory implements FragmentFactory {
    final AirportInfoFragment fragment;

    TwilightFragmentFactory(AirportInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment createFragment() {
        return newTwilightFragment();
    }

    public TwilightFragment newTwilightFragment() {
        return new TwilightFragment();
    }
}
