/*
 * Factory that FromRowClickListener passes to FragmentHelper.findFragmentOrDefault when the
 * departure row is tapped.
 */
package com.meldavio.airport.greatcircle;

import android.support.v4.app.Fragment;

import com.meldavio.airport.airport.AirportInfoFragment;
import com.meldavio.airport.ui.FragmentFactory;

class FromFragmentFactory implements FragmentFactory {

    final FromRowClickListener parent;


    FromFragmentFactory(FromRowClickListener listener) {
        this.parent = listener;
    }


    @Override
    public Fragment createFragment() {
        return createAirportPicker();
    }


    /**
     * Typed variant behind createFragment. It builds a new AirportInfoFragment on every call, so
     * no state carries over between calls.
     */
    public AirportInfoFragment createAirportPicker() {
        return new AirportInfoFragment();
    }

}
