package com.meldavio.airport.multiple;

import android.view.View;
import android.widget.AdapterView;

class MultipleSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final MultipleFragment fragment;

    MultipleSpinnerSelectionListener(MultipleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * One listener serves both spinners. The route spinner passes its row id as the route id; the
     * count spinner passes the position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.equals(fragment.routeSpinner)) {
            fragment.viewModel.loadRoute((int) id);
        } else if (parent.equals(fragment.countSpinner)) {
            fragment.viewModel.setCount(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
