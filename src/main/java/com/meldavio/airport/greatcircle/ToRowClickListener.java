/*
 * Opens the airport detail screen for a results screen's arrival airport. It gets an
 * AirportInfoFragment from FragmentHelper, with ToFragmentFactory as the fallback, and swaps it
 * in.
 */
package com.meldavio.airport.greatcircle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldavio.airport.airport.AirportInfoFragment;
import com.meldavio.airport.ui.FragmentHelper;

class ToRowClickListener implements View.OnClickListener {

    final GreatCircleResultsFragment results;


    ToRowClickListener(GreatCircleResultsFragment results) {
        this.results = results;
    }


    @Override
    public void onClick(View view) {
        Fragment fragment = FragmentHelper.findFragmentOrDefault(results.getActivity(), AirportInfoFragment.class, new ToFragmentFactory(this));
        Bundle args = new Bundle();
        // Arguments are replaced on each click, so the fragment shows the results screen's current
        // arrival airport under "extra.airport".
        args.putSerializable("extra.airport", results.to);
        fragment.setArguments(args);

        FragmentHelper.replaceFragment(results.getActivity(), fragment);
    }

}
