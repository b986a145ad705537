/*
 * Opens the departure airport's info screen when its row in the routing results is tapped: it gets
 * an AirportInfoFragment from FragmentHelper, passing a factory that can create one, stores the
 * owner's fromAirport under "extra.airport" and hands it to FragmentHelper.replaceFragment.
 */
package com.meldavio.airport.routing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldavio.airport.airport.AirportInfoFragment;
import com.meldavio.airport.ui.FragmentHelper;

class FromAirportClickListener implements View.OnClickListener {

    final RoutingResultsFragment owner;

    FromAirportClickListener(RoutingResultsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        Fragment fragment = FragmentHelper.findFragmentOrDefault(owner.getActivity(), AirportInfoFragment.class, new FromAirportFragmentFactory(this));
        Bundle bundle = new Bundle();

        bundle.putSerializable("extra.airport", owner.fromAirport);
        fragment.setArguments(bundle);

        FragmentHelper.replaceFragment(owner.getActivity(), fragment);
    }
}
