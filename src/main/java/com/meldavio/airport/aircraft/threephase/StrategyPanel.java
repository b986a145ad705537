/*
 * Base panel that loads and saves properties per aircraft and strategy type through AircraftDao.
 * It shows its view only when the selected type matches its own. Subclasses must set view and
 * properties before these methods are used.
 */
package com.meldavio.airport.aircraft.threephase;

import android.view.View;

import com.meldavio.airport.aircraft.dao.AircraftDao;

public abstract class StrategyPanel implements Strategy {
    protected View view;
    protected StrategyProperties properties;
    protected int strategyType;

    protected StrategyPanel(int strategyType) {
        this.strategyType = strategyType;
    }

    @Override
    public void loadProperties(long aircraftId) {
        AircraftDao.getInstance().loadStrategyProperties(aircraftId, strategyType, properties);
    }

    @Override
    public void saveProperties(long aircraftId) {
        AircraftDao.getInstance().saveStrategyProperties(aircraftId, strategyType, properties);
    }

    @Override
    public void setVisibleFor(int strategyType) {
        // Before createView the view is null, and nothing happens.
        if (view != null) {
            view.setVisibility(this.strategyType == strategyType ? View.VISIBLE : View.GONE);
        }
    }
}
