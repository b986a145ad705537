/*
 * Opens the detail screen for a tapped airport row. It moves the list adapter's cursor to the
 * tapped position and reads column 0 as the airport id. That id is passed to a new
 * AirportDetailFragment under "AirportIdExtra" before that fragment replaces the current one.
 */
package com.meldavio.airport.airport.admin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.ui.FragmentHelper;

/**
 * Listens to click events on rows in the AirportListFragment and displays
 * an AirportDetailFragment.
 */
class AirportItemClickListener implements AdapterView.OnItemClickListener {
    final AirportListFragment owner;
    final FragmentActivity activity;

    AirportItemClickListener(AirportListFragment owner, FragmentActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This moves the adapter's own cursor, so its position changes as a side effect.
        owner.adapter.getCursor().moveToPosition(position);
        int airportId = owner.adapter.getCursor().getInt(0);
        Fragment newFragment = new AirportDetailFragment();
        Bundle args = new Bundle();
        args.putInt("AirportIdExtra", airportId);
        newFragment.setArguments(args);
        FragmentHelper.replaceFragment(activity, newFragment);
    }
}
