/*
 * Drives the route editing screen. It listens to MultipleViewModel by field name and mirrors each
 * change into the UI, rebuilding airport rows or selecting spinner items. Each row gets remove,
 * move and autocomplete listeners that edit viewModel.airports and rows directly, and those two
 * lists must stay index-aligned. Menu actions validate the id list first. They then open the
 * results fragment or the map, or show dialogs that save or load named routes through
 * RouteDatabase.
 */
package com.meldavio.airport.multiple;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.FieldChangeListener;
import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.db.AirportAdapter;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.multiple.route.RouteDatabase;
import com.meldavio.airport.multiple.route.RouteListAdapter;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiplePresenter implements FieldChangeListener {
	/**
	 * Used for inflating, toasts, strings and fragment swaps; SaveClickListener reads it for its
	 * toast.
	 */
	SherlockFragmentActivity activity;

	/**
	 * Shared with MultipleFragment, which loads and saves it; row listeners edit its airports list
	 * in place.
	 */
	MultipleViewModel viewModel;

	/**
	 * View of whole fragment
	 */
	private View rootView;
	
	/**
	 * List of {@link LinearLayout}, items to the airport list
	 */
	List<LinearLayout> rows = new ArrayList<LinearLayout>();
	
	
	/**
	 * Its selected position is viewModel.unit itself, as set in onFieldChanged.
	 */
	final Spinner unitSpinner;
	final Spinner aircraftSpinner;
	
	public MultiplePresenter( SherlockFragmentActivity context,
			View rootView, MultipleViewModel vm) {
		this.activity = context;
		this.viewModel = vm;
		this.rootView=rootView;
		// Registering first means the notifyAllChanged call on resume reaches this presenter.
		this.viewModel.setListener(this);
		
		
		
		
		unitSpinner = (Spinner) rootView.findViewById(R.id.multiple_unit);
		unitSpinner.setOnItemSelectedListener(new MultipleSpinnerSelectionListener(this));

		aircraftSpinner = (Spinner) rootView.findViewById(R.id.multiple_aircraft);
		Cursor c = AircraftDao.getInstance().queryAll();
		// With an empty cursor no adapter is set on the aircraft spinner.
		if (c.getCount() > 0) {
			// The "name" column fills android.R.id.text1. As a CursorAdapter, the adapter reports
			// the cursor's _id as each item id, and onFieldChanged matches that id against
			// viewModel.aircraft.
			String[] from = { "name" };
			int[] to = { android.R.id.text1 };

			SimpleCursorAdapter adapter = new SimpleCursorAdapter(
					activity, android.R.layout.simple_spinner_item, c,
					from, to);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			aircraftSpinner.setAdapter(adapter);
		} 
		aircraftSpinner.setOnItemSelectedListener(new MultipleSpinnerSelectionListener(this));
		
	}

	
	/**
	 * Row and id are appended together so they keep the same index; -1 marks an empty row that
	 * validate rejects until an airport is picked.
	 */
	void addAirport() {
		addAirportRow(-1);
		viewModel.airports.add(-1);
	}
	
	/**
	 * Creates new row in the list with appropriate listeners.
	 * @param airportId id of the airport to show, or -1 for an empty row
	 */
	private void addAirportRow(int airportId) {
		LayoutInflater inflater = activity
				.getLayoutInflater();

		LinearLayout container = (LinearLayout) rootView
				.findViewById(R.id.multiple_airports_container);

		LinearLayout airportWrapper = (LinearLayout) inflater.inflate(R.layout.multiple_item,
				null);

		// Appending to the container and to rows in the same call keeps row i paired with the i-th
		// id.
		container.addView(airportWrapper);
		rows.add(airportWrapper);

		ImageButton button = (ImageButton) airportWrapper
				.findViewById(R.id.multiple_airport_remove_item);
		button.setOnClickListener(new RemoveRowListener(this));

		button = (ImageButton) airportWrapper
				.findViewById(R.id.multiple_airport_move_item_up);
		button.setOnClickListener(new MoveUpListener(this));

		button = (ImageButton) airportWrapper
				.findViewById(R.id.multiple_airport_move_item_down);
		button.setOnClickListener(new MoveDownListener(this));

		AutoCompleteTextView tv = (AutoCompleteTextView) airportWrapper
				.findViewById(R.id.multiple_airport_item);

		tv.setAdapter(new AirportAdapter(activity, AirportDataSource.getInstance()));

		tv.setOnItemClickListener(new MultipleItemClickListener(
				this, airportWrapper));
		
		// A -1 row stays blank; otherwise the row shows the title built by AirportHelper for that
		// airport.
		if (airportId!=-1) {
			// When called from onFieldChanged, ids that getAirport cannot resolve have already
			// been dropped.
			Airport a=AirportDataSource.getInstance().getAirport(airportId);
			tv.setText(AirportHelper.getAirportTitle(activity, a));
		}
	}
	
	
	@Override
	public void onFieldChanged(String fieldName) {
		// The list is rebuilt from scratch: all old rows are removed, unresolvable ids are purged,
		// and one row is added per remaining id.
		if ("airports".equals(fieldName)) {
			// redraw the airport list
			LinearLayout container = (LinearLayout) rootView.findViewById(R.id.multiple_airports_container);
			
			// remove all rows from the view
			for (View view : rows) {
				container.removeView(view);
			}
			
			rows.clear();
			
			// check if all airports available in database
			Set<Integer> brokenAirports=new HashSet<Integer>();
			// A Set collects each unresolvable id once, and removeAll then drops every occurrence:
			// [5,9,5] with 5 missing becomes [9].
			for (int airport : viewModel.airports) {
				Airport found=AirportDataSource.getInstance().getAirport(airport);
				if (found==null) {
					brokenAirports.add(airport);
				}
			}
			
			// Purging before rebuilding leaves rows and ids with equal length and matching order.
			viewModel.airports.removeAll(brokenAirports);
				
			for (int a : viewModel.airports) {
				addAirportRow(a);
			}
			

		} else if ("aircraft".equals(fieldName)) {
			// search for the aircraft id in the spinner items
			SpinnerAdapter adapter =  aircraftSpinner.getAdapter();
			// Linear scan over item ids; if none equals viewModel.aircraft, the current selection
			// stays.
			for (int i=0; i<adapter.getCount(); i++) {
				
				if (adapter.getItemId(i)==viewModel.aircraft) {
					aircraftSpinner.setSelection(i);
					break;
				}
				
			}
		} else if ("unit".equals(fieldName)) {
			unitSpinner.setSelection(viewModel.unit);
		}
		
		
	}
	
	/**
	 * After validation, passes the whole view model as a Parcelable; MultipleResultsFragment reads
	 * it back under the same "viewModel" key.
	 */
	void showCalculation() {
		String err = validate();
		if (err != null) {
			Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
		} else {

			Fragment f = new MultipleResultsFragment();

			// pass parameters
			Bundle args = new Bundle();

			args.putParcelable("viewModel",viewModel);
			f.setArguments(args);

			FragmentHelper.replaceFragment(activity, f);
		}

	}
	
	/**
	 * The map gets resolved Airport objects rather than ids, so each id is looked up here; map
	 * type 1 is also what the results screen's map action passes.
	 */
	void showMap() {
		
		String err = this.validate();

		if (err != null) {
			Toast.makeText(activity, err, Toast.LENGTH_SHORT)
					.show();
		} else {
			// copy objects
			ArrayList<Airport> data = new ArrayList<Airport>();

			for (Integer id : viewModel.airports) {
				data.add(AirportDataSource.getInstance().getAirport(id));
			}

			// open activity map
			Fragment f = new MapFragment();

			// pass parameters
			Bundle args = new Bundle();

			// copy list from viewmodel
			args.putSerializable("extra.airports", data);
			args.putInt("extra.mapType", 1);
			f.setArguments(args);
			FragmentHelper.replaceFragment(this.activity, f);

		}
	}
	
	/**
	 * Check if we have some airports prepared for the calculation
	 * @return error message, or null if the list is valid
	 */
	private String validate() {
		// Rule examples: [] and [12] fail on size, [12,-1,30] fails on the -1 placeholder, and
		// [12,30] passes.
		String err;
		// we should have at least two valid airports
		if (viewModel.airports.size()<2) {
			err=this.activity.getString(R.string.invalid_list_of_airports);
		} else {
			err = null;
			
			for (int id : viewModel.airports) {
				if (id==-1) {
					err=activity.getString(R.string.invalid_list_of_airports);
					break;
				}
			}
		}

		return err;
	}
	
	/**
	 * Only a list that passes validate can be saved. The name is typed into a dialog, and its save
	 * button is handled by SaveClickListener, which calls saveRouteNamed.
	 */
	public void saveRoute() {
		String err = this.validate();

		if (err != null) {
			Toast.makeText(activity, err, Toast.LENGTH_SHORT)
					.show();
		} else {
			final EditText input = new EditText(activity);
			
			final AlertDialog dialog=new AlertDialog.Builder(activity)
					.setTitle(R.string.name)
					.setView(input)
					.setPositiveButton(R.string.save, new SaveClickListener(this, input))
					.setNegativeButton(R.string.cancel, new CancelClickListener(this)).create();

			// show the software keyboard when the input gets focus
			
            input.setFocusable(true);
            
            // Attached after create() because FocusListener needs the dialog to reach its window.
            input.setOnFocusChangeListener(new FocusListener(this, dialog));
           
            dialog.show();
			
		}
	}
	
	
	/**
	 * Saves current list of airports under provided name
	 */
	final void saveRouteNamed(String name) {
		// Stores the ids in their current order under the given name.
		RouteDatabase.getInstance().saveRoute(name,viewModel.airports);
	}
	
	public void loadRoute() {
		List routes=RouteDatabase.getInstance().loadRoutes();
		// With no stored routes a toast is shown instead of an empty picker.
		if (routes.size()==0) {
			Toast.makeText(activity, R.string.error_no_stored_route, Toast.LENGTH_SHORT).show();
		} else {
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setTitle(R.string.select_route);
			final RouteListAdapter adapter=new RouteListAdapter(activity, routes);
		
			// RouteSelectListener needs the adapter to turn a clicked position into a route id.
			builder.setAdapter(adapter, new RouteSelectListener(this, adapter));
			
			builder.create().show();
		}
	}
	

}
