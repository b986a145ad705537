/*
 * Hosts the airport edit screen and ties it to an AirportDetailViewModel and an
 * AirportDetailController. A fresh view model is made on attach. The optional airport id from the
 * arguments is put into it before the controller is built around the inflated layout. The done
 * menu action asks the controller for a validation message; only when there is none does it save
 * and pop back.
 */
package com.meldavio.airport.airport.admin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.greatcircle.R;

public class AirportDetailFragment extends SherlockFragment {

    private AirportDetailController controller;
    private AirportDetailViewModel viewModel;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.viewModel = new AirportDetailViewModel();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        // The key is checked before getInt, which would give 0 for a missing key. So a new airport
        // keeps a null id.
        if (arguments != null && arguments.get("AirportIdExtra") != null) {
            viewModel.setId(arguments.getInt("AirportIdExtra"));
        }
        View v = inflater.inflate(R.layout.airport_admin_detail, null);
        // The controller only exists from here on, so setCoordinates and onDetach depend on
        // onCreateView having run.
        this.controller = new AirportDetailController(this.getSherlockActivity(), v, viewModel);
        this.setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.done_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_done:
                // A null message means the input passed validation. Any other value is shown to
                // the user and the screen stays open.
                final String validationError = this.controller.validationError();
                if (validationError != null) {
                    Toast.makeText(getActivity(), validationError, Toast.LENGTH_LONG).show();
                } else {
                    this.controller.save();
                    this.getFragmentManager().popBackStack();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public void setCoordinates(double[] coords) {
        this.controller.setCoordinates(coords);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.controller.destroyLoaders();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
