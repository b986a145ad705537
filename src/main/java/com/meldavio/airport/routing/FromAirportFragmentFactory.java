/*
 * Supplies FragmentHelper with an AirportInfoFragment for the departure airport row;
 * createFragment delegates to createAirportFragment, which returns a new instance on each call.
 */
package com.meldavio.airport.routing;

import com.meldavio.airport.airport.AirportInfoFragment;
import com.meldavio.airport.ui.FragmentFactory;

class FromAirportFragmentFactory implements FragmentFactory {

    final FromAirportClickListener owner;

    FromAirportFragmentFactory(final FromAirportClickListener owner) {
        this.owner = owner;
    }

    @Override
    public android.support.v4.app.Fragment createFragment() {
        return createAirportFragment();
    }

    public AirportInfoFragment createAirportFragment() {
        return new AirportInfoFragment();
    }
}
