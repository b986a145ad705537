/*
 * Shows one airport's detail screen. It covers the airport passed in the fragment arguments, its
 * runways and frequencies from the local database, local time, official and civil twilight in GMT
 * and local time, and the cached METAR, TAF and NOTAM text. onCreateView loads the lists, inflates
 * the layout and calls populateViews, which renders everything and starts a background task for
 * each weather product whose cache is not fresh. onPause cancels any task still running and hides
 * the progress indicator. The options menu opens an airport map and holds a share intent whose
 * text is rebuilt from the same cached data.
 */
package com.meldavio.airport.airport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.meldavio.airport.AirportFinder;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.DateTimeHelper;
import com.meldavio.airport.airport.database.Frequency;
import com.meldavio.airport.airport.database.Runway;
import com.meldavio.airport.airport.database.RunwayFrequencyDao;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.twilight.TwilightFragment;
import com.meldavio.airport.twilight.TwilightType;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AirportInfoFragment extends SherlockFragment {

	/**
	 * Set from the arguments in onCreateView; rendering, refresh and share methods read its id,
	 * timezone and icao, so it must be present before the view is built.
	 */
	Airport airport;
	/**
	 * Raw list of Runway objects loaded once per view creation; it is cast to List<Runway> where
	 * it is iterated.
	 */
	List runways;
	private List frequencies;
	
	View view;
	
	/**
	 * Formats the local date-time and twilight times; its time zone is set to the airport's zone
	 * before each use in populateViews and buildShareText.
	 */
	private DateTimeHelper sharedHelper = new DateTimeHelper();
	private ShareActionProvider shareProvider;


	/**
	 * Kept so onPause can cancel it; each refreshMetar call replaces it, so only the latest task
	 * of each kind is held.
	 */
	private MetarFetchTask metarTask;

	private TafRetrieverTask tafTask;

	private NotamRetrieverTask notamTask;
	/**
	 * Formats the last-update stamps of the weather rows; this class does not change its time
	 * zone.
	 */
	DateTimeHelper sharedListHelper = new DateTimeHelper();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold "extra.airport", because the DAO lookups that follow dereference
		// airport.id.
		Bundle args = getArguments();
		if (args != null) {
			airport = (Airport)args.get("extra.airport");
		}
        runways = RunwayFrequencyDao.getInstance().getRunways(airport.id);
        frequencies = RunwayFrequencyDao.getInstance().getFrequencies(airport.id);
		
		// Inflated without a parent so populateViews can fill it before it is returned and
		// attached.
		view = inflater.inflate(R.layout.airport_info, null);
		populateViews();
		
		// Required for onCreateOptionsMenu to be called, and that method creates the share
		// provider that updateShareIntent depends on.
		setHasOptionsMenu(true);
		
        return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		
		// cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute, so no
		// result reaches its callback; this is why the indicator is cleared above.
		if (metarTask != null)
			metarTask.cancel(true);
		if (tafTask != null)
			tafTask.cancel(true);
		if (notamTask != null)
			notamTask.cancel(true);
	}

	/**
	 * Renders the stored data first and only then starts refreshes for stale products, so stored
	 * values appear at once while stale ones are fetched in the background.
	 */
	private void populateViews() {
        // render airport detail
        LinearLayout airportLayout = (LinearLayout)view.findViewById(R.id.airport_info_airport_container);
        airportLayout.addView(AirportHelper.createAirportDetailView(getActivity().getLayoutInflater(), airport));
        
        // render twilight info
        sharedHelper.setTimeZone(TimeZone.getTimeZone(airport.timezone));
        // One timestamp is shared by the clock row and all four twilight rows, so they all
        // describe the same instant.
        Date now = new Date();
        ((TextView)view.findViewById(R.id.airport_info_local_date_time)).setText(sharedHelper.formatDateTime(getActivity(), now));
        
        ((TextView)view.findViewById(R.id.airport_info_official_gmt)).setText(AirportFinder.formatTwilight(airport, now, TwilightType.OFFICIAL, TimeZone.getTimeZone("GMT"), sharedHelper.getTimeFormat(getActivity())));
        ((TextView)view.findViewById(R.id.airport_info_official_local)).setText(AirportFinder.formatTwilight(airport, now, TwilightType.OFFICIAL, TimeZone.getTimeZone(airport.timezone), sharedHelper.getTimeFormat(getActivity())));
        view.findViewById(R.id.airport_info_official_row).setOnClickListener(new OfficialTwilightClickListener(this));
        
        ((TextView)view.findViewById(R.id.airport_info_civil_gmt)).setText(AirportFinder.formatTwilight(airport, now, TwilightType.CIVIL, TimeZone.getTimeZone("GMT"), sharedHelper.getTimeFormat(getActivity())));
        ((TextView)view.findViewById(R.id.airport_info_civil_local)).setText(AirportFinder.formatTwilight(airport, now, TwilightType.CIVIL, TimeZone.getTimeZone(airport.timezone), sharedHelper.getTimeFormat(getActivity())));
        view.findViewById(R.id.airport_info_civil_row).setOnClickListener(new CivilTwilightClickListener(this));

        // render METAR
        try {
        	updateMetar();
        } catch (FetchException e) {
			// A read failure for one product only shows a toast; rendering goes on with the next
			// section.
			Toast.makeText(getActivity(), getString(R.string.error_airport_info_processing, e.getMessage()), Toast.LENGTH_LONG).show();			
        }
        view.findViewById(R.id.airport_info_metar_row).setOnClickListener(new MetarRefreshClickListener(this));
        
        // render TAF
        try {
            updateTaf();
        } catch (FetchException e) {
			Toast.makeText(getActivity(), getString(R.string.error_airport_info_processing, e.getMessage()), Toast.LENGTH_LONG).show();			
        }
        view.findViewById(R.id.airport_info_taf_row).setOnClickListener(new TafRefreshClickListener(this));
        
        // render NOTAM
		try {
	        // NOTAM has no update method, so its cached text is rendered inline here.
	        String notamText = WeatherDataUtils.getNotamText(airport);
			Date notamLastModified = WeatherDataUtils.getLastUpdate(airport.id, ProductType.NOTAM);
	        if (notamText != null) {
	    		((TextView)view.findViewById(R.id.airport_info_notam)).setText(notamText);
	    		((TextView)view.findViewById(R.id.airport_info_notam_lastupdate)).setText(sharedListHelper.formatLastUpdate(getActivity(), notamLastModified));
	        }
        } catch (FetchException e) {
			Toast.makeText(getActivity(), getString(R.string.error_airport_info_processing, e.getMessage()), Toast.LENGTH_LONG).show();			
        }
        view.findViewById(R.id.airport_info_notam_row).setOnClickListener(new NotamRefreshClickListener(this));
        
        // refresh in background
        if (!WeatherDataUtils.isFresh(airport.id, ProductType.METAR, getActivity())) {
        	refreshMetar();
        }
        if (!WeatherDataUtils.isFresh(airport.id, ProductType.TAF, getActivity())) {
        	refreshTaf();
        }
        if (!WeatherDataUtils.isFresh(airport.id, ProductType.NOTAM, getActivity())) {
        	refreshNotam();
        }
        
        // render runways info
        if (runways.size() > 0) {
            LinearLayout wrapperLayout = (LinearLayout)view.findViewById(R.id.airport_info_runway_wrapper_container);
            View wrapperView = getActivity().getLayoutInflater().inflate(R.layout.airport_info_wrapper, null);
            TextView label = (TextView)wrapperView.findViewById(R.id.airport_info_wrapper_label);
            label.setText(R.string.runways_label);
            LinearLayout infoLayout = (LinearLayout)wrapperView.findViewById(R.id.airport_info_container);
            wrapperLayout.addView(wrapperView);
            // Unchecked cast of the raw list; an element that is not a Runway would throw a
            // ClassCastException here.
            for (Runway r: ((List<Runway>)runways)) {
                View runwayView = getActivity().getLayoutInflater().inflate(R.layout.airport_info_runway_item, null);
                ((TextView)runwayView.findViewById(R.id.airport_info_runway_name)).setText(r.getRunwayIdent());
                ((TextView)runwayView.findViewById(R.id.airport_info_runway_detail)).setText(r.getSummary());
                infoLayout.addView(runwayView);
            }
            // The runway row opens the map only if at least one runway has coordinates; otherwise
            // the location marker is set INVISIBLE rather than GONE, so it keeps its space in the
            // row.
            boolean hasCoordinates = false;
            for (Object r: runways) {
            	if (((Runway)r).hasCoordinates()) {
            		hasCoordinates = true;
            		break;
            	}
            }
        	if (hasCoordinates) {
                view.findViewById(R.id.airport_info_runways_row).setOnClickListener(new RunwayMapClickListener(this));
        	} else {
        		view.findViewById(R.id.airport_info_runways_location).setVisibility(View.INVISIBLE);
        	}
        }
        // render frequencies info
        if (frequencies.size() > 0) {
            LinearLayout wrapperLayout = (LinearLayout)view.findViewById(R.id.airport_info_frequency_wrapper_container);
            View wrapperView = getActivity().getLayoutInflater().inflate(R.layout.airport_info_wrapper, null);
            LinearLayout infoLayout = (LinearLayout)wrapperView.findViewById(R.id.airport_info_container);
            TextView label = (TextView)wrapperView.findViewById(R.id.airport_info_wrapper_label);
            label.setText(R.string.frequencies_label);
            wrapperLayout.addView(wrapperView);
            for (Frequency f: ((List<Frequency>)frequencies)) {
                View frequencyView = getActivity().getLayoutInflater().inflate(R.layout.airport_info_frequency_item, null);
                ((TextView)frequencyView.findViewById(R.id.airport_info_frequency)).setText(f.getDisplayText());
                infoLayout.addView(frequencyView);
            }
        }
	}

	/**
	 * Reuses a map fragment if FragmentHelper finds one, otherwise builds one through the factory,
	 * then replaces the current screen with it.
	 */
	final void openRunwayMap(List runways) {
		Fragment runwayMapFragment = FragmentHelper.findFragmentOrDefault(getActivity(), MapFragment.class, new RunwayMapFactory(this));
		
		Bundle args = new Bundle();
		// put data into map
		ArrayList<Runway> data = new ArrayList<Runway>(runways);
		args.putSerializable("extra.runways", data);
		// Map type value read by the map fragment; the airport map menu action passes 4 instead.
		args.putInt("extra.mapType", 8);
		runwayMapFragment.setArguments(args);

		FragmentHelper.replaceFragment(getActivity(), runwayMapFragment);
	}

	final void openTwilight() {
		// Opens the twilight screen for this airport, reusing a twilight fragment when one is
		// found.
		Fragment fragment = FragmentHelper.findFragmentOrDefault(getActivity(), TwilightFragment.class, new TwilightFragmentFactory(this));
		
		Bundle args = new Bundle();
		// put data into map
		args.putSerializable("extra.airport", airport);
		fragment.setArguments(args);

		FragmentHelper.replaceFragment(getActivity(), fragment);
	}

	/**
	 * Reads the cached METAR text, fetch time and observation time; when no text is cached, the
	 * rows keep their current content. It is not private, so other classes in the package can
	 * redraw the row.
	 */
	final void updateMetar() throws FetchException {
		String metarText = WeatherDataUtils.getMetarRawText(airport);
		Date metarLastModified = WeatherDataUtils.getLastUpdate(airport.id, ProductType.METAR);
		Calendar observedTime = WeatherDataUtils.getMetarObservationTime(airport);
		if (metarText != null) {
			((TextView)view.findViewById(R.id.airport_info_metar)).setText(metarText);
			((TextView)view.findViewById(R.id.airport_info_metar_lastupdate)).setText(sharedListHelper.formatLastUpdate(getActivity(), metarLastModified));
			((TextView)view.findViewById(R.id.airport_info_metar_label)).setText(getString(R.string.metar_label)+" "+getString(R.string.oberved_time, AirportHelper.formatAge(observedTime)));
		}
	}

	/**
	 * Same pattern as updateMetar, using the TAF issue time in the label.
	 */
	final void updateTaf() throws FetchException {
		String tafText = WeatherDataUtils.getTafRawText(airport);
		Date tafLastModified = WeatherDataUtils.getLastUpdate(airport.id, ProductType.TAF);
		Calendar issueTime = WeatherDataUtils.getTafIssueTime(airport);
		if (tafText != null) {
			((TextView)view.findViewById(R.id.airport_info_taf)).setText(tafText);
			((TextView)view.findViewById(R.id.airport_info_taf_lastupdate)).setText(sharedListHelper.formatLastUpdate(getActivity(), tafLastModified));
			((TextView)view.findViewById(R.id.airport_info_taf_label)).setText(getString(R.string.taf_label)+" "+getString(R.string.issued_time, AirportHelper.formatAge(issueTime)));
		}
	}

	/**
	 * Shows the progress indicator and starts the task with the activity as its context; the
	 * callback receives both this fragment and the activity.
	 */
	final void refreshMetar() {
		SherlockFragmentActivity activity = getSherlockActivity();
		activity.setSupportProgressBarIndeterminateVisibility(true);
		
		metarTask = new MetarFetchTask(activity, 
				new MetarCallback(this, activity));
		metarTask.execute(new Airport[]{airport});
	}

	final void refreshTaf() {
		SherlockFragmentActivity activity = getSherlockActivity();
		activity.setSupportProgressBarIndeterminateVisibility(true);
		
		tafTask = new TafRetrieverTask(activity, 
				new TafCallback(this, activity));
		// Exactly one airport is passed; the XML task base reads only the first element.
		tafTask.execute(new Airport[]{airport});
	}

	final void refreshNotam() {
		SherlockFragmentActivity activity = getSherlockActivity();
		activity.setSupportProgressBarIndeterminateVisibility(true);
		
		notamTask = new NotamRetrieverTask(activity, 
				new NotamCallback(this, activity));
		// NotamRetrieverTask also reads only the first airport.
		notamTask.execute(new Airport[]{airport});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the map action is handled here; every other item goes to the superclass.
		boolean result;
        switch (item.getItemId()) {
	        case R.id.action_airport_info_map:
	    		Fragment airportMapFragment = FragmentHelper.findFragmentOrDefault(getActivity(), MapFragment.class, new AirportMapFactory(this));
	    		
	    		Bundle args = new Bundle();
	    		// put data into map
	    		args.putSerializable("extra.airport", airport);
	    		// Map type value that differs from the 8 passed for the runway map.
	    		args.putInt("extra.mapType", 4);
	    		airportMapFragment.setArguments(args);
	
	    		FragmentHelper.replaceFragment(getActivity(), airportMapFragment);
	            result = true;
	            break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        
        return result;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.airport_info_menu, menu);
		MenuItem shareItem = menu.findItem(R.id.action_airport_info_share_provider);
		// The share provider is set only here, so updateShareIntent does nothing until the menu
		// has been created.
		shareProvider = (ShareActionProvider)shareItem.getActionProvider();
		// Share targets are ranked by past use, which is recorded in this history file.
		shareProvider.setShareHistoryFileName("share_history.xml");
		shareProvider.setShareIntent(createShareIntent());
		updateShareIntent();
	}
	
	/**
	 * Plain-text send intent whose text is rebuilt on each call, so it reflects the data cached at
	 * that moment.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
		return shareIntent;
	}
	
	final void updateShareIntent() {
		if (shareProvider != null) {
			shareProvider.setShareIntent(createShareIntent());
		}
	}

	/**
	 * Builds a text form of the screen: airport description, local time, twilight, runways,
	 * frequencies, then METAR, TAF and NOTAM with their age and last-update stamps, ending with
	 * the generated-by note. It uses the activity for strings and formats, so the fragment must be
	 * attached.
	 */
	private String buildShareText() {
		String shareText = "";
		
		shareText += AirportHelper.describeAirport(airport)+"\n\n";

        // twilight info
        sharedHelper.setTimeZone(TimeZone.getTimeZone(airport.timezone));
        Date now = new Date();
		shareText += getString(R.string.local_date_time_label)+": "+sharedHelper.formatDateTime(getActivity(), now);
		shareText += "\n";

		shareText += "\n";
		// Each twilight type gets a labelled GMT line followed by an unlabelled local-time line.
		shareText += getString(R.string.twilight_official_label)+": "+AirportFinder.formatTwilight(airport, now, TwilightType.OFFICIAL, TimeZone.getTimeZone("GMT"), sharedHelper.getTimeFormat(getActivity()));
		shareText += "\n";
		shareText += AirportFinder.formatTwilight(airport, now, TwilightType.OFFICIAL, TimeZone.getTimeZone(airport.timezone), sharedHelper.getTimeFormat(getActivity()));		
		shareText += "\n";
		shareText += "\n";
		shareText += getString(R.string.twilight_civil_label)+": "+AirportFinder.formatTwilight(airport, now, TwilightType.CIVIL, TimeZone.getTimeZone("GMT"), sharedHelper.getTimeFormat(getActivity()));		
		shareText += "\n";
		shareText += AirportFinder.formatTwilight(airport, now, TwilightType.CIVIL, TimeZone.getTimeZone(airport.timezone), sharedHelper.getTimeFormat(getActivity()));		
		shareText += "\n";
		shareText += "\n";

        // render runways
        if (runways.size() > 0) {
    		shareText += getString(R.string.runways_label)+": ";
    		shareText += "\n";
            for (Runway r: ((List<Runway>)runways)) {
                shareText += r.getRunwayIdent()+": "+r.getSummary();
        		shareText += "\n";
            }
    		shareText += "\n";
    		shareText += "\n";
        }
        // render frequencies
        if (frequencies.size() > 0) {
    		shareText += getString(R.string.frequencies_label)+": ";
    		shareText += "\n";
            for (Frequency f: ((List<Frequency>)frequencies)) {
                shareText += f.getDisplayText();
        		shareText += "\n";
            }
    		shareText += "\n";
    		shareText += "\n";
        }
        // render METAR
        try {
			String metarText = WeatherDataUtils.getMetarRawText(airport);
			Date metarLastModified = WeatherDataUtils.getLastUpdate(airport.id, ProductType.METAR);
			Calendar observedTime = WeatherDataUtils.getMetarObservationTime(airport);
			if (metarText != null) {
				shareText += getString(R.string.metar_label)+" "+getString(R.string.oberved_time, AirportHelper.formatAge(observedTime));
				shareText += "\n";
				shareText += metarText;
				shareText += "\n";
				shareText += sharedListHelper.formatLastUpdate(getActivity(), metarLastModified);
			}
        } catch (FetchException e) {
			// Read failures here are only logged, so sharing still works with the sections that
			// could be read.
			Log.i("com.meldavio.airport.airport.AirportInfoActivity", "Exception", e);
		}
		shareText += "\n";
		shareText += "\n";
        
        // render TAF
        try {
			String tafText = WeatherDataUtils.getTafRawText(airport);
			Date tafLastModified = WeatherDataUtils.getLastUpdate(airport.id, ProductType.TAF);
			Calendar issueTime = WeatherDataUtils.getTafIssueTime(airport);
			if (tafText != null) {
				shareText += getString(R.string.taf_label)+" "+getString(R.string.issued_time, AirportHelper.formatAge(issueTime));
				shareText += "\n";
				shareText += tafText;
				shareText += "\n";
				shareText += sharedListHelper.formatLastUpdate(getActivity(), tafLastModified);
			}
        } catch (FetchException e) {
			Log.i("com.meldavio.airport.airport.AirportInfoActivity", "Exception", e);
		}
		shareText += "\n";
		shareText += "\n";

        // render NOTAM
		try {
	        String notamText = WeatherDataUtils.getNotamText(airport);
			Date notamLastModified = WeatherDataUtils.getLastUpdate(airport.id, ProductType.NOTAM);
	        if (notamText != null) {
				shareText += getString(R.string.notam_label);
				shareText += "\n";
				shareText += notamText;
				shareText += "\n";
				shareText += sharedListHelper.formatLastUpdate(getActivity(), notamLastModified);
	        }
        } catch (FetchException e) {
			Log.i("com.meldavio.airport.airport.AirportInfoActivity", "Exception", e);
		}
		shareText += "\n";
		shareText += "\n";
		shareText += getString(R.string.results_generated_by);

		return shareText;
	}

}
