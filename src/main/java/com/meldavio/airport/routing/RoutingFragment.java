/*
 * Fragment that hosts the routing form. It inflates the layout, hands the view and a view model it
 * owns to a RoutingViewBinder, and sends the calculate and map menu actions to that binder. On
 * every resume it reloads the view model from preferences and re-announces all fields, and on
 * every pause it writes the model back.
 */
package com.meldavio.airport.routing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.greatcircle.R;

public class RoutingFragment extends SherlockFragment {

    /**
     * Created once per fragment instance and kept when the view is recreated. onResume overwrites
     * its fields from preferences.
     */
    private RoutingViewModel viewModel = new RoutingViewModel();
    private RoutingViewBinder viewBinder;
    private View view;

    public RoutingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Without this, onCreateOptionsMenu is not called and the calculate and map actions never
        // appear.
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.routing, container, false);
        viewBinder = new RoutingViewBinder(getSherlockActivity(), view, viewModel);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //read from shared preferences
        RoutingPreferences.loadRoutingState(viewModel, getActivity());
        // loadRoutingState assigns fields directly, without notifications, so this call pushes
        // every loaded value to the binder's listener.
        viewModel.notifyAllChanged();
        view.clearFocus();
    }

    @Override
    public void onPause() {
        super.onPause();

        RoutingPreferences.saveRoutingState(viewModel, getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.calculate_n_map_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch( item.getItemId() ){
            case R.id.action_calculate:
                viewBinder.calculate();
                break;
            case R.id.action_result_map:
                viewBinder.showRouteMap();
                break;
            default:
                break;
        }

        // Menu items are handled above, but the superclass result is still returned for every
        // item.
        return super.onOptionsItemSelected(item);
    }
}
