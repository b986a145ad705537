/*
 * Hosts the great-circle form. It keeps one view model for its lifetime and builds the presenter
 * over each inflated layout. The model is restored from preferences on resume and saved on pause,
 * and the calculate and map menu actions are forwarded to the presenter.
 */
package com.meldavio.airport.greatcircle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.greatcircle.R;

public class GreatCircleFragment extends SherlockFragment {
	
	/**
	 * Created with the fragment, so it survives view recreation. Each presenter built in
	 * onCreateView registers itself as this model's listener.
	 */
	private GreatCircleViewModel viewModel = new GreatCircleViewModel();
	
	private GreatCircleFormPresenter presenter;
	
	private View view;
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.great_circle, container, false);
		
		// A new presenter per inflated view replaces the model's listener, so notifications reach
		// the current widgets.
		presenter = new GreatCircleFormPresenter(getSherlockActivity(), view, viewModel);
		
		setHasOptionsMenu(true);
		
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// load writes fields directly without notifying, so notifyAllChanged is what pushes the
		// restored values into the widgets.
		GreatCircleSettings.load(viewModel, getActivity());
		viewModel.notifyAllChanged();
		view.clearFocus();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Saving on every pause keeps preferences current for the next onResume load.
		GreatCircleSettings.save(viewModel, getActivity());
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.calculate_n_map_menu, menu);
	}
		
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
			case R.id.action_calculate:
				presenter.calculate();
				break;
			
			case R.id.action_result_map:
				presenter.showMap();
				break;
			
			default:
				break;
		}
		
		// Both handled actions still return the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}
	
	
}
