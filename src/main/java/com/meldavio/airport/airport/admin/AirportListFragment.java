/*
 * Shows the airport list with fast scrolling and an action bar search box. The adapter is built
 * from AirportDataSource using the sort clause from AirportHelper, and its cursor is reloaded on
 * every resume, so the list is re-read whenever the fragment returns to the foreground. Typing in
 * the search view filters the adapter on each change, and collapsing the view clears the filter
 * through SearchCollapseListener. Tapping a row or the add item replaces this fragment with an
 * AirportDetailFragment.
 */
package com.meldavio.airport.airport.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.airport.ui.IndexableListView;
import com.meldavio.greatcircle.R;

public class AirportListFragment extends SherlockFragment implements SearchView.OnQueryTextListener {
    AirportListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.airport_admin, container, false);
        IndexableListView list = (IndexableListView) view.findViewById(R.id.airport_list);
        list.setFastScrollEnabled(true);
        adapter = new AirportListAdapter(getActivity(), AirportDataSource.getInstance().getAirportsWhere(
                AirportHelper.getSortOrderClause(getActivity())));
        list.setAdapter(adapter);

        SherlockFragmentActivity activity = getSherlockActivity();
        list.setOnItemClickListener(new AirportItemClickListener(this, activity));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.adapter.reloadCursor();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        SearchView searchView = new SearchView(actionBar.getThemedContext());
        searchView.setQueryHint(getActivity().getString(R.string.search_for_airports));
        searchView.setOnQueryTextListener(this);
        inflater.inflate(R.menu.airport_menu, menu);

        // The search view is built in code and attached as the action view of the inflated item,
        // so the inflation above must come first.
        menu.findItem(R.id.action_search_airport).setActionView(searchView).setOnActionExpandListener(new SearchCollapseListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_add_airport:
            AirportDetailFragment detailsFragment = new AirportDetailFragment();
            FragmentHelper.replaceFragment(getActivity(), detailsFragment);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView default; filtering already
        // happens in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every change, including the empty string when the query is cleared.
        this.adapter.setFilter(newText);
        return true;
    }
}
