package com.meldavio.airport.airport.admin;

import com.actionbarsherlock.view.MenuItem;

/**
 * Listens for expand and collapse events on the SearchView menu item in the AirportListFragment
 */
class SearchCollapseListener implements MenuItem.OnActionExpandListener {
    final AirportListFragment owner;

    SearchCollapseListener(AirportListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // When collapsing the SearchActionView, clear the filter
        owner.adapter.setFilter("");
        // Returning true lets the item collapse after the filter is cleared.
        return true;
    }

}
