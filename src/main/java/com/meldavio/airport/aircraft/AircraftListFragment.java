/*
 * Hosts the aircraft list screen. onCreateView inflates the layout and builds the list controller,
 * and onResume reloads the list so aircraft added or edited on the detail screen appear. The
 * options menu either opens an empty detail screen for a new aircraft or shares every aircraft as
 * text by email.
 */
package com.meldavio.airport.aircraft;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;

public class AircraftListFragment extends SherlockFragment {

    private AircraftListController listController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment's menu items are not added to the action bar.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.aircraft, container, false);
        listController = new AircraftListController(getSherlockActivity(), view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // listController is built in onCreateView, which runs before onResume, so it is set by the
        // time this runs.
        listController.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.aircraft_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_aircraft:
                // Unlike a row click, no arguments bundle is attached, so the detail screen gets
                // no aircraft id.
                AircraftDetailFragment fragment = new AircraftDetailFragment();
                FragmentHelper.replaceFragment(getActivity(), fragment);
                break;
            case R.id.action_send_email:
                // The body is the DAO's text export of every aircraft with its saved properties.
                Intent intent = AirportHelper.sendEmail(this,
                        getString(R.string.author_email),
                        getString(R.string.share_aircraft_email_subject),
                        AircraftDao.getInstance().exportAsText());
                // Wrapping the intent in a chooser lets the user pick an email client each time.
                startActivity(Intent.createChooser(intent, getString(R.string.email_client)));
                break;
        }
        // Handled items also reach the superclass, which decides the return value.
        return super.onOptionsItemSelected(item);
    }
}
