/*
 * Shows one airport, a route, or a set of runways on a Google map, depending on the mapType bit
 * flags in the fragment arguments. It also adds options menu actions for map type, zooming and an
 * airport search along the route. onCreateView draws markers and lines at once but leaves camera
 * placement to a one-shot camera-change listener. That listener calls back zoomToAirport,
 * fitAirports or fitRunways once the map reports its first camera change. The search action runs
 * SearchTask in the background; its callback fills markers and sets searchActive, and the next
 * search action removes those markers and clears the flag.
 */
package com.meldavio.airport.map;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.airport.AirportFinder;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.airport.database.Runway;
import com.meldavio.greatcircle.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MapFragment extends BaseMapFragment {
	
	/**
	 * Holds whatever getMap returns; the drawing steps in onCreateView run only when it is
	 * non-null.
	 */
	GoogleMap map;
	// Bit flags: 1 or 2 airport route (2 adds the point of equal time), 4 single airport, 8 runways
	private int mapType;

	/**
	 * Route airports from the arguments, set only for flags 1 or 2; the menus, the option actions
	 * and AirportsFitListener read it.
	 */
	List airports;
	Airport airport;
	
	
	/**
	 * Markers added by the search, kept so the search toggle can remove them; airport markers from
	 * showAirport are not kept here.
	 */
	private List markers = new ArrayList();
	/**
	 * True while search markers are shown; AirportSearchCallback sets it and the next search
	 * action clears it.
	 */
	boolean searchActive = false;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        
        map = getMap();
        Bundle b = getArguments();
        // Flags are checked in priority order (4, then 1 or 2, then 8), so only one drawing branch
        // runs. For example, mapType 6 (4|2) shows only the single airport.
        mapType = b.getInt("extra.mapType");

        
        /*
         * Show determined airport
         */
        if ((mapType & 4) != 0) {
        	airport = (Airport)b.getSerializable("extra.airport");
        	// If the map or the airport is missing, the map stays empty and no listener is set.
        	if (map != null && airport != null) {
        		showAirport(airport);
        		// Camera placement waits for the first camera change; the listener zooms and then
        		// unregisters itself.
        		map.setOnCameraChangeListener(new AirportZoomListener(this));
        	}
        }
        /*
         * Draw and fit to airports to route.
         */
        else if ((mapType & 1) != 0 
        		|| (mapType & 2) != 0) {
        	// drawRoute joins these airports in list order, and the search uses the same list as
        	// its input.
        	airports = (ArrayList)b.getSerializable("extra.airports");
        	LatLng p = null;
        	if ((mapType & 2) != 0) {
        		// The point of equal time is read only when flag 2 is set; flag 1 alone leaves p
        		// null, so no label is drawn.
        		p = b.getParcelable("extra.pet");
        	}
			if (map != null) {
				showAirports(airports, p);
				drawRoute(airports);
				map.setOnCameraChangeListener(new AirportsFitListener(this));
			}
        }
        else if ((mapType & 8) != 0) {
        	// Each runway with coordinates becomes a line plus an ident label; RunwaysFitListener
        	// later centres the camera on them.
        	List runways = (ArrayList)b.getSerializable("extra.runways");
        	if (map != null) {
        		for (Object o : runways) {
        			drawRunway((Runway)o);
        		}
        		map.setOnCameraChangeListener(new RunwaysFitListener(this, runways));
			}
        }
        
        
		return result;
	}

	

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
		// The layers menu is always added. The two-airport menu is added only for exactly two
		// route airports, and the search menu for two or more. Example: a route of 3 airports gets
		// the layers and search menus only.
		inflater.inflate(R.menu.map_layers_menu, menu);
		if ((mapType & 1) != 0
				|| (mapType & 2) != 0) {
			if (airports != null && airports.size() == 2) {
				inflater.inflate(R.menu.map_two_airports_menu, menu);
			}
		}
		if ((mapType & 1) != 0
				|| (mapType & 2) != 0) {
			if (airports != null && airports.size() >= 2) {
				inflater.inflate(R.menu.map_search_menu, menu);
			}
		}
		
	}

	
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
        // Any map type other than normal, such as hybrid, switches to normal.
        case R.id.action_satellite:
        	// Toggle between normal (1) and satellite (2) map type
        	map.setMapType(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        			        	
            break;
        case R.id.action_search: {
        	// The search item acts as a toggle: a second press removes the search markers instead
        	// of searching again.
        	if (searchActive) {
        		searchActive = false;
        		removeMarkers(markers);
        	}
        	else {

        		SherlockFragmentActivity activity = getSherlockActivity();
        		// AirportSearchCallback hides the spinner again when results arrive.
        		activity.setSupportProgressBarIndeterminateVisibility(true);

        		// The radius preference is stored as a string defaulting to "20". It is parsed
        		// with Double.valueOf and converted between AirportFinder's unit codes 2 and 0
        		// before it is used as the search radius.
        		String s = AirportHelper.getPrefString(activity,
        				"pref_map_track_distance",
        				"20");
        		double d = AirportFinder.convertDistance(Double.valueOf(s), 2, 0);

        		SearchTask task = new SearchTask(new AirportSearchCallback(this, activity), d);
        		// The route list is wrapped as the single varargs element, since SearchTask reads
        		// only the first one.
        		task.execute(new List[]{airports});
        	}
            break;
        }
        case R.id.action_departure:
        	// Departure is index 0 and arrival is index 1 of the route list.
        	zoomToAirport((Airport)airports.get(0));
        	break;
        case R.id.action_arrival:
        	zoomToAirport((Airport)airports.get(1));
        	break;
        case R.id.action_track:
        	fitAirports(airports);
        	break;
        default:
                break;
        }
        // Returns true even for ids that match no case, so every item counts as handled.
        return true;
	}

	
	
	/**
	 * A null set adds nothing. Each airport gets a white label of its joined IATA/ICAO codes, with
	 * its name as title and "city, country (code)" as snippet. Each marker is stored in markers so
	 * the search toggle can remove it.
	 */
	void addAirportMarkers(Set ap) {
		if (ap != null) {
        	IconGenerator ig = new IconGenerator(getActivity());
        	ig.setContentPadding(0, 0, 0, 0);
        	ig.setStyle(IconGenerator.STYLE_WHITE);
        	Iterator iAp = ap.iterator();
        	while (iAp.hasNext()) {
        		Airport a = (Airport)iAp.next();
        		Marker m = addMarker(
        			ig, AirportHelper.joinNonEmpty(a.iata, a.icao),
        			new LatLng(a.latitude, a.longitude),
        			a.name, a.city + ", " + a.country + " (" + a.countryCode + ")"
        		);
        		markers.add(m);
        	}
        }
	}
	
	
	
	/**
	 * Removes each marker from the map, then empties the list so it can collect the next search's
	 * markers.
	 */
	private void removeMarkers(List l) {
		Iterator iM = l.iterator();
		while (iM.hasNext()) {
			Marker m = (Marker)iM.next();
			m.remove();
		}
		l.clear();
	}
	
	
	/**
	 * Airports get red labels through showAirport; the optional point of equal time gets a blue
	 * label with no title or snippet.
	 */
	private void showAirports(List l, LatLng pointOfEqual) {
		Iterator iA = l.iterator();
		while (iA.hasNext()) {
			showAirport((Airport)iA.next());
		}
		if (pointOfEqual != null) {
			IconGenerator ig = new IconGenerator(getActivity());
			ig.setContentPadding(0, 0, 0, 0);
			ig.setStyle(IconGenerator.STYLE_BLUE);
			addLabel(ig, getString(R.string.point_of_equal_time_label), pointOfEqual);
		}
	}
	
	
	/**
	 * The marker is not added to markers, so the search toggle never removes it.
	 */
	private void showAirport(Airport a) {
		IconGenerator ig = new IconGenerator(getActivity());
		ig.setContentPadding(2, 0, 2, 0);
		ig.setStyle(IconGenerator.STYLE_RED);
		addMarker(ig, AirportHelper.joinNonEmpty(a.iata, a.icao),
				new LatLng(a.latitude, a.longitude),
				a.name, a.city + ", " + a.country + " (" + a.countryCode + ")");
	}
	
	
	/**
	 * Builds the smallest latitude/longitude box holding every airport and moves the camera to it
	 * with 50 px padding. Example: airports at (10, 20) and (40, -5) give a southwest corner of
	 * (10, -5) and a northeast corner of (40, 20).
	 */
	void fitAirports(List l) {
		Bounds b = new Bounds(this);
		Iterator iAir = l.iterator();
        while (iAir.hasNext()) {
        	Airport a = (Airport)iAir.next();
        	if (a.latitude > b.maxLat) {
				b.maxLat = a.latitude;
			}
			if (a.latitude < b.minLat) {
				b.minLat = a.latitude;
			}
			if (a.longitude > b.maxLng) {
				b.maxLng = a.longitude;
			}
			if (a.longitude < b.minLng) {
				b.minLng = a.longitude;
			}
        }
        
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(b.minLat, b.minLng),
        		new LatLng(b.maxLat, b.maxLng)), 50);
        map.moveCamera(cu);
	}
	
	/**
	 * Centres on the airport at zoom 12; used for single-airport maps and for the departure and
	 * arrival actions.
	 */
	void zoomToAirport(Airport a) {
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(a.latitude, a.longitude), 12.0F);
        map.moveCamera(cu);
	}
	
	
	/**
	 * Gathers the extent of both ends of every runway that has coordinates, then centres on the
	 * middle of that box at zoom 12 rather than fitting to it. Example: ends at latitudes 51.0 and
	 * 51.2 give a centre latitude of 51.1.
	 */
	final void fitRunways(List runways) {
		Bounds b = new Bounds(this);
		Iterator iRw = runways.iterator();
		while (iRw.hasNext()) {
			Runway r = (Runway) iRw.next();
			if (r.hasCoordinates()) {
				if (r.leLatitude > b.maxLat) {
					b.maxLat = r.leLatitude;
				}
				if (r.leLatitude < b.minLat) {
					b.minLat = r.leLatitude;
				}
				if (r.leLongitude > b.maxLng) {
					b.maxLng = r.leLongitude;
				}
				if (r.leLongitude < b.minLng) {
					b.minLng = r.leLongitude;
				}
				if (r.heLatitude > b.maxLat) {
					b.maxLat = r.heLatitude;
				}
				if (r.heLatitude < b.minLat) {
					b.minLat = r.heLatitude;
				}
				if (r.heLongitude > b.maxLng) {
					b.maxLng = r.heLongitude;
				}
				if (r.heLongitude < b.minLng) {
					b.minLng = r.heLongitude;
				}
			}
		}
		// If no runway has coordinates, the inverted starting bounds give a centre of (0, 0),
		// since (-90+90)/2 and (-180+180)/2 are both 0.
		LatLng center = new LatLng((b.maxLat + b.minLat) / 2, (b.maxLng + b.minLng) / 2);
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(center, 12.0F);
		map.moveCamera(cu);
	}
	
	
	/**
	 * Draws one geodesic polyline through all airports in list order, so each leg follows a great
	 * circle.
	 */
	private void drawRoute(List a) {
		PolylineOptions o = new PolylineOptions();
		Iterator iAir = a.iterator();
		while (iAir.hasNext()) {
			Airport ap = (Airport)iAir.next();
			o.add(new LatLng(ap.latitude, ap.longitude));
		}
		// An alpha of 100 out of 255 makes the brown line about 39% opaque.
		o.color(Color.argb(100, 139, 69, 19));
		o.width(6.0F);
		o.geodesic(true);
		map.addPolyline(o);
	}
	
	
	/**
	 * Runways without coordinates are skipped. Otherwise a straight line joins the two ends, and a
	 * blue "le/he" ident label sits at their midpoint.
	 */
	private void drawRunway(Runway r) {
		if (r.hasCoordinates()) {
			PolylineOptions o = new PolylineOptions();
			o.color(Color.argb(100, 139, 69, 19));
			o.width(6.0F);
			o.geodesic(false);
			o.add(new LatLng(r.leLatitude, r.leLongitude));
			o.add(new LatLng(r.heLatitude, r.heLongitude));
			map.addPolyline(o);
			IconGenerator ig = new IconGenerator(getActivity());
			ig.setContentPadding(2, 0, 2, 0);
			ig.setStyle(IconGenerator.STYLE_BLUE);
			addLabel(ig, r.leIdent + "/" + r.heIdent, 
					new LatLng((r.leLatitude 
							+ r.heLatitude) / 2F,
					(r.leLongitude
							+ r.heLongitude) / 2F));
		}
	}
	
	
	
	/**
	 * Renders the text into a bitmap icon, placed at the generator's own anchor point. Title and
	 * snippet are set only when non-null.
	 */
	private Marker addMarker(IconGenerator ig, String text, LatLng p, String name, String snippet) {
		MarkerOptions o = new MarkerOptions()
			.icon(BitmapDescriptorFactory.fromBitmap(ig.makeIcon(text)))
			.position(p)
			.anchor(ig.getAnchorU(), ig.getAnchorV());
		if (name != null) {
			o.title(name);
		}
		if (snippet != null) {
			o.snippet(snippet);
		}
		return getMap().addMarker(o);
	}
	
	
	/**
	 * A label is a marker with no title or snippet, so tapping it opens no info window.
	 */
	private void addLabel(IconGenerator ig, String text, LatLng position) {
		addMarker(ig, text, position, null, null);
	}
}
