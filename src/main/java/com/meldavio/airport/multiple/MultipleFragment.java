/*
 * Hosts the route editor. It inflates the layout, builds a MultiplePresenter around a view model
 * that lives as long as the fragment, and forwards options-menu actions to that presenter. On
 * every resume the view model is reloaded from preferences, then notifyAllChanged makes the
 * presenter rebuild the rows and reselect the spinners. On every pause the view model is written
 * back.
 */
package com.meldavio.airport.multiple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.greatcircle.R;

public class MultipleFragment extends SherlockFragment {

	/**
	 * Created once with the fragment and kept across view recreation; each new presenter registers
	 * itself as its listener.
	 */
	private MultipleViewModel viewModel = new MultipleViewModel();

	private MultiplePresenter presenter;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu is not called and the actions below are unreachable.
		setHasOptionsMenu(true);

		rootView = inflater.inflate(R.layout.multiple, container, false);
		presenter=new MultiplePresenter(this.getSherlockActivity(), rootView,viewModel);
	
		
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// load assigns a new airports list, so any reference to the old list held elsewhere no
		// longer reflects the model.
		ViewModelPersistence.load(viewModel, getActivity());
		
		// Loading only sets fields; this call is what pushes the loaded ids, aircraft and unit
		// into the rows and spinners.
		viewModel.notifyAllChanged();
		
		// prevent keyboard to popup and inputs to get focus
		rootView.clearFocus();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on pause captures row edits, moves and removals, which change viewModel.airports
		// directly without notifications.
		ViewModelPersistence.save(viewModel, getActivity());
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.multiple_menu, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_add_airport:
			presenter.addAirport();
			break;

		case R.id.action_calculate:
			presenter.showCalculation();
			break;

		case R.id.action_result_map:
			presenter.showMap();
			break;
			
		case R.id.action_load_multiple_segments:
			presenter.loadRoute();
			break;

		case R.id.action_save_multiple_segments:
			presenter.saveRoute();
			break;
			
		default:
			break;
		}

		// Handled items still fall through to the superclass result.
		return super.onOptionsItemSelected(item);
	}

	

}
