/*
 * Opens MapFragment inside a started MainActivity with the argument bundles that the route and
 * runway screens pass, then checks the map through its projection, simulated taps and rendered
 * pixels. open replaces the content fragment and idles, so the map is laid out and its first
 * camera change has happened before any check. at turns coordinates into screen pixels through
 * that camera, and tap and draw work on those pixels. Native graphics mode and a fixed screen
 * configuration let the pixel checks run on real drawing at a fixed density.
 */
package com.meldavio.airport.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.meldavio.airport.AirportFinder;
import com.meldavio.airport.AppDriver;
import com.meldavio.airport.MainActivity;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.airport.database.Runway;
import com.meldavio.airport.airport.database.RunwayFrequencyDao;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The maps as the result and airport info screens open them: MapFragment in MainActivity with the
 * arguments those screens build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapFragmentTest {

    /**
     * Idling after the replace lets the fragment create its view and map before tests read getMap
     * or getView.
     */
    private MapFragment open(MainActivity activity, Bundle args) {
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        FragmentHelper.replaceFragment(activity, fragment);
        AppDriver.idle();
        return fragment;
    }

    /** Prague to London, as the great-circle screen passes it. */
    private MapFragment openRoute() {
        MainActivity activity = AppDriver.start();
        ArrayList<Airport> airports = new ArrayList<Airport>();
        // Takes airports 1 and 6 from the bundled database, in route order; the tap checks show
        // which airports they are.
        airports.add(AirportDataSource.getInstance().getAirport(1));
        airports.add(AirportDataSource.getInstance().getAirport(6));
        Bundle args = new Bundle();
        args.putSerializable("extra.airports", airports);
        args.putInt("extra.mapType", 1);
        return open(activity, args);
    }

    /**
     * Gives the screen pixel of a coordinate under the current camera, so it holds only once the
     * camera has settled.
     */
    private static Point at(MapFragment fragment, double latitude, double longitude) {
        return fragment.getMap().getProjection().toScreenLocation(new LatLng(latitude, longitude));
    }

    /** Taps just above the point, on the bubble of a marker anchored there. */
    private static void tap(MapFragment fragment, Point p) {
        View view = fragment.getView();
        // The down at time 0 and the up at 10 ms, at the same spot with no movement between them,
        // make one short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 8, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y - 8, 0));
    }

    private static Bitmap draw(View view) {
        // ARGB_8888 keeps full colour, so the pixel equality checks compare exact colours.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void routeMapShowsBothAirportsAndTheLineFittedToBoth() {
        MapFragment fragment = openRoute();
        Point prague = at(fragment, 50.1008, 14.26);
        Point london = at(fragment, 51.4775, -0.4614);
        // the first camera change fitted both with the 50 px padding across the width
        View view = fragment.getView();
        // London lies west of Prague, so Prague's x is larger, and the gap equals the width less
        // 50 px on each side, within 2 px.
        assertEquals(view.getWidth() - 100, prague.x - london.x, 2);
        // Both points also stay inside the vertical padding.
        assertTrue(prague.y > 50 && london.y < view.getHeight() - 50);

        tap(fragment, prague);
        assertEquals("Vaclav Havel Airport Prague\nPrague, Czech Republic (CZ)", ShadowToast.getTextOfLatestToast());
        tap(fragment, london);
        assertEquals("London Heathrow\nLondon, United Kingdom (GB)", ShadowToast.getTextOfLatestToast());

        // the route line passes through the great circle's middle
        Point middle = at(fragment, AirportFinder.intermediateCoordinate(50.1008, 14.26, 51.4775, -0.4614, 0.5, true),
                AirportFinder.intermediateCoordinate(50.1008, 14.26, 51.4775, -0.4614, 0.5, false));
        Bitmap bitmap = draw(view);
        // Pixel (1, 1) stands for the bare map. The midpoint differs from it because the line is
        // drawn there, while 20 px below the midpoint matches it again, so the line is thinner
        // than 20 px.
        assertNotEquals(bitmap.getPixel(1, 1), bitmap.getPixel(middle.x, middle.y));
        assertEquals(bitmap.getPixel(1, 1), bitmap.getPixel(middle.x, middle.y + 20));
    }

    @Test
    public void searchAlongTheTrackFindsNearbyAirportsAndASecondTapRemovesThem() {
        MapFragment fragment = openRoute();
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // Idles at most 50 times and stops once searchActive turns true, so the toast is checked
        // only after the search has reported.
        for (int i = 0; i < 50 && !fragment.searchActive; i++) {
            AppDriver.idle();
        }
        // Karlovy Vary and Cologne lie within the default 20 NM of the track
        assertEquals("2 airports found", ShadowToast.getTextOfLatestToast());
        Point cologne = at(fragment, 50.8659, 7.1427);
        tap(fragment, cologne);
        assertEquals("Cologne Bonn\nCologne, Germany (DE)", ShadowToast.getTextOfLatestToast());

        // Selecting search a second time removes the airports it found.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        int shown = ShadowToast.shownToastCount();
        tap(fragment, cologne);
        // No new toast shows that nothing is left to tap at Cologne.
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void runwayMapDrawsTheRunwayLine() {
        MainActivity activity = AppDriver.start();
        // Loads the runways of airport 6, the route's London end; the check below draws against
        // the first one.
        ArrayList<Runway> runways = new ArrayList<Runway>(RunwayFrequencyDao.getInstance().getRunways(6));
        Bundle args = new Bundle();
        args.putSerializable("extra.runways", runways);
        args.putInt("extra.mapType", 8);
        MapFragment fragment = open(activity, args);

        // the first camera change centred the runways' box at zoom 12
        CameraPosition camera = fragment.getMap().getCameraPosition();
        // Expects exactly zoom 12, and a target within 1e-4 degrees of the centre of the runways'
        // box.
        assertEquals(12f, camera.zoom, 0);
        assertEquals(51.47125, camera.target.latitude, 1e-4);
        assertEquals(-0.45915, camera.target.longitude, 1e-4);
        // near the west end of 09L/27R, away from its label in the middle
        Runway r = runways.get(0);
        // A point 10% of the way from the low end to the high end of the first runway, clear of
        // the label at its midpoint.
        Point p = at(fragment, r.leLatitude + 0.1 * (r.heLatitude - r.leLatitude), r.leLongitude + 0.1 * (r.heLongitude - r.leLongitude));
        Bitmap bitmap = draw(fragment.getView());
        assertNotEquals(bitmap.getPixel(1, 1), bitmap.getPixel(p.x, p.y));
        // As in the route test, the line pixel differs from the background and the pixel 20 px
        // below it matches.
        assertEquals(bitmap.getPixel(1, 1), bitmap.getPixel(p.x, p.y + 20));
    }
}
