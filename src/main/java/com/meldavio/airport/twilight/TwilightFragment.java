/*
 * Shows twilight times for one airport on one date. The airport and date come from the fragment
 * arguments, with the current time used when no date is given. bindViews fills a header with the
 * airport details and the date, then eight rows: four twilight kinds, each in GMT and in the
 * airport's own time zone, all formatted by AirportFinder.formatTwilight.
 */
package com.meldavio.airport.twilight;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.meldavio.airport.AirportFinder;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.DateTimeHelper;
import com.meldavio.airport.airport.Airport;
import com.meldavio.greatcircle.R;

import java.util.Date;
import java.util.TimeZone;

public class TwilightFragment extends SherlockFragment {
	
	/**
	 * Both are set only from the arguments in onCreateView and read by bindViews.
	 */
	private Airport airport;
	private Date date;
	
	/**
	 * Formats the date header and supplies the time format for every row. Its zone is switched to
	 * GMT before the date is printed.
	 */
	private final DateTimeHelper sunTimes = new DateTimeHelper();
	
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// get params
		Bundle args = getArguments();
		if (args != null) {
			this.airport = (Airport)args.get("extra.airport"); 
			this.date = (Date)args.get("extra.date");
			// A missing "extra.date" means now, so a caller can pass just the airport.
			if (this.date == null) {
				this.date = new Date();
			}
		}
		
		view = inflater.inflate(R.layout.twilight, null);
		
		// Must follow inflation, since it looks up views in the new layout.
		bindViews();
				
		return view;
	}

	
	/**
	 * Each row pair uses the same airport, date and twilight type and differs only in time zone:
	 * GMT or the airport's timezone.
	 */
	private void bindViews() {
		// Every row below recomputes its time from the same airport and date, so the rows stay
		// consistent with each other.
		Activity activity = getActivity();
		
		LinearLayout title = (LinearLayout) view.findViewById(R.id.twilight_airport_container);
		title.addView(AirportHelper.createAirportDetailView(activity.getLayoutInflater(), this.airport));
		

		// The date header is printed in GMT, so near midnight it can differ from the airport's
		// local date. TimeZone.getTimeZone returns GMT for an ID it does not recognize, in which
		// case the local rows match the GMT rows.
		sunTimes.setTimeZone(TimeZone.getTimeZone("GMT"));
		((TextView)view.findViewById(R.id.twilight_date)).setText(sunTimes.formatDate(getActivity(), this.date));
		
		((TextView)view.findViewById(R.id.twilight_official_gmt)).setText(AirportFinder.formatTwilight(airport, date, TwilightType.OFFICIAL, 
				TimeZone.getTimeZone("GMT"), sunTimes.getTimeFormat(getActivity())));
		((TextView)view.findViewById(R.id.twilight_official_local)).setText(AirportFinder.formatTwilight(airport, date, TwilightType.OFFICIAL, 
				TimeZone.getTimeZone(airport.timezone), sunTimes.getTimeFormat(getActivity())));
		
		((TextView)view.findViewById(R.id.twilight_civil_gmt)).setText(AirportFinder.formatTwilight(airport, date, TwilightType.CIVIL, 
				TimeZone.getTimeZone("GMT"), sunTimes.getTimeFormat(getActivity())));
		((TextView)view.findViewById(R.id.twilight_civil_local)).setText(AirportFinder.formatTwilight(airport, date, TwilightType.CIVIL, 
				TimeZone.getTimeZone(airport.timezone), sunTimes.getTimeFormat(getActivity())));
		
		((TextView)view.findViewById(R.id.twilight_nautical_gmt)).setText(AirportFinder.formatTwilight(airport, date, TwilightType.NAUTICAL,
				TimeZone.getTimeZone("GMT"), sunTimes.getTimeFormat(getActivity())));
		((TextView)view.findViewById(R.id.twilight_nautical_local)).setText(AirportFinder.formatTwilight(airport, date, TwilightType.NAUTICAL,
				TimeZone.getTimeZone(airport.timezone), sunTimes.getTimeFormat(getActivity())));
		
		((TextView)view.findViewById(R.id.twilight_astronomical_gmt)).setText(AirportFinder.formatTwilight(airport, date, TwilightType.ASTRONOMICAL, 
				TimeZone.getTimeZone("GMT"), sunTimes.getTimeFormat(getActivity())));
		((TextView)view.findViewById(R.id.twilight_astronomical_local)).setText(AirportFinder.formatTwilight(airport, date, TwilightType.ASTRONOMICAL, 
				TimeZone.getTimeZone(airport.timezone), sunTimes.getTimeFormat(getActivity())));
	}	

}
