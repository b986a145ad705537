/*
 * Hosts the aircraft edit screen. When the arguments carry an aircraft id, the stored record fills
 * a fresh view model; otherwise the model starts empty. The controller binds that model to the
 * inflated layout. The done action validates, then either saves and pops the back stack or shows
 * the error in a toast.
 */
package com.meldavio.airport.aircraft;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.greatcircle.R;

public class AircraftDetailFragment extends SherlockFragment {

    private AircraftDetailController controller;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        final AircraftDetailViewModel aircraftViewModel;
        final Bundle args = getArguments();
        aircraftViewModel = new AircraftDetailViewModel();
        // args.get is checked first because getInt returns 0 for a missing key, which could not be
        // told apart from a real id.
        if( args != null && args.get( "AircraftIdExtra" ) != null )
        {
            final AircraftRecord aircraftRecord = AircraftDao.getInstance().getAircraft( args.getInt( "AircraftIdExtra" ) );
            aircraftViewModel.setAircraftId( aircraftRecord.aircraftId );
            aircraftViewModel.setName( aircraftRecord.name );
            aircraftViewModel.setStrategy( aircraftRecord.strategy );
        }
        final View panesView = inflater.inflate( R.layout.aircraft_detail, null );
        controller = new AircraftDetailController( getSherlockActivity(), panesView, aircraftViewModel );
        // Called after the controller is attached, so its listener pushes the loaded name and
        // strategy into the widgets; the setters above ran while no listener was set.
        aircraftViewModel.notifyAllChanged();

        this.setHasOptionsMenu( true );
        return panesView;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        inflater.inflate( R.menu.done_menu, menu );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem mi ) {

        boolean result = true;

        switch( mi.getItemId() )
        {
            case R.id.action_done:
                String error = this.controller.getValidationError();
                if( error != null )
                    Toast.makeText( getActivity(), error, Toast.LENGTH_LONG ).show();
                else
                {
                    controller.saveAircraft();
                    // The screen closes only after a successful save; after a validation error it
                    // stays open for correction.
                    getFragmentManager().popBackStack();
                }
                break;

            default:
                result = super.onOptionsItemSelected( mi );
        }

        return result;
    }
}
