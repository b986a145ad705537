/*
 * Contract for a strategy input panel: build its view, validate it, load and save its properties
 * by aircraft id, and show itself for a type.
 */
package com.meldavio.airport.aircraft.threephase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface Strategy {
    View createView(LayoutInflater inflater);
    String validate(Context context);
    void loadProperties(long aircraftId);
    void saveProperties(long aircraftId);
    void setVisibleFor(int strategyType);
}
