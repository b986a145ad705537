/*
 * Opens the detail screen for a tapped aircraft row. The tapped position selects a row in the
 * list's cursor, and column 0 of that row becomes the aircraft id. That id goes into a new
 * AircraftDetailFragment as an argument before FragmentHelper swaps the fragment in.
 */
package com.meldavio.airport.aircraft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.airport.ui.FragmentHelper;

class AircraftItemClickListener implements AdapterView.OnItemClickListener {
    final AircraftListController controller;
    final SherlockFragmentActivity activity;

    AircraftItemClickListener(AircraftListController controller, SherlockFragmentActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // This moves the adapter's shared cursor, which stays there afterwards. Column 0 is _id
        // because queryAll selects _id first.
        controller.adapter.getCursor().moveToPosition(position);
        int aircraftId = controller.adapter.getCursor().getInt(0);
        Fragment fragment = new AircraftDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("AircraftIdExtra", aircraftId);
        fragment.setArguments(bundle);
        FragmentHelper.replaceFragment(activity, fragment);
    }
}
