/*
 * Finds airports near a route in the background and reports them on the main thread.
 * doInBackground passes the first list parameter and the radius to AirportFinder.findAirports.
 * onPostExecute then hands the resulting set to the listener given to the constructor.
 */
package com.meldavio.airport.map;

import android.os.AsyncTask;

import com.meldavio.airport.AirportFinder;

import java.util.List;
import java.util.Set;

public class SearchTask extends AsyncTask {
    private SearchListener listener;
    private double radius;

    @Override
    protected Object doInBackground(Object[] params) {
        return findAirports((List[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Set) result);
    }

    public SearchTask(SearchListener callback, double radius) {
        this.listener = callback;
        this.radius = radius;
    }

    /**
     * Only points[0] is used; any further lists are ignored.
     */
    protected Set findAirports(List... points) {
        return AirportFinder.findAirports(points[0], this.radius);
    }

    protected void notifyResult(Set airports) {
        this.listener.onSearchDone(airports);
    }
}
