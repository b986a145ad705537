/*
 * Fills the aircraft list view from the DAO's cursor and sends row clicks to the detail screen.
 * refresh swaps in a new query so changes made elsewhere appear.
 */
package com.meldavio.airport.aircraft;

import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.greatcircle.R;

public class AircraftListController {

    AircraftListAdapter adapter;

    public AircraftListController(final SherlockFragmentActivity activity, View view) {
        ListView aircraftList = (ListView) view.findViewById(R.id.aircraft_list);
        AircraftDao dao = AircraftDao.getInstance();
        adapter = new AircraftListAdapter(activity, dao.queryAll());
        aircraftList.setAdapter(adapter);
        aircraftList.setOnItemClickListener(new AircraftItemClickListener(this, activity));
    }

    public void refresh() {
        // This requeries the whole table. The click listener reads ids from whichever cursor the
        // adapter holds at that moment.
        adapter.changeCursor(AircraftDao.getInstance().queryAll());
    }
}
