package com.meldavio.airport.airport.admin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.airport.ui.FragmentHelper;

/**
 * Handles a click on the location button that opens a LocationPickerFragment.
 */
class LocationButtonListener implements View.OnClickListener {
    final AirportDetailController controller;
    final AirportDetailViewModel model;
    final SherlockFragmentActivity activity;

    LocationButtonListener(AirportDetailController controller, AirportDetailViewModel model, SherlockFragmentActivity activity) {
        this.controller = controller;
        this.model = model;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // Without both coordinate texts no location is passed, and the picker falls back to the
        // last known device location. Sign index 0 keeps the value and any other index negates it,
        // so "12.5" with sign 1 gives -12.5. Text that is not a number makes parseDouble throw.
        if (!TextUtils.isEmpty(model.getLatitude()) && !TextUtils.isEmpty(model.getLongitude())) {
            args.putDoubleArray("extra.location", new double[] { 
                    Double.parseDouble(model.getLatitude()) * (model.getLatitudeSign() == 0 ? 1 : -1),
                    Double.parseDouble(model.getLongitude()) * (model.getLongitudeSign() == 0 ? 1 : -1)
            });
        }
        LocationPickerFragment mapF = new LocationPickerFragment();
        mapF.setArguments(args);
        FragmentHelper.replaceFragment(activity, mapF);
    }
}
