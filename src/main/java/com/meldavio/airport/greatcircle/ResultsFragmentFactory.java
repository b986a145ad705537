/*
 * The fallback factory that the form's calculate action passes to
 * FragmentHelper.findFragmentOrDefault. Each createFragment call builds a new
 * GreatCircleResultsFragment.
 */
package com.meldavio.airport.greatcircle;

import android.support.v4.app.Fragment;

import com.meldavio.airport.ui.FragmentFactory;

class ResultsFragmentFactory implements FragmentFactory {

    final GreatCircleFormPresenter presenter;


    ResultsFragmentFactory(GreatCircleFormPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public Fragment createFragment() {
        return createResults();
    }


    public GreatCircleResultsFragment createResults() {
        return new GreatCircleResultsFragment();
    }
}
