/*
 * Drives the great-circle form in a Robolectric MainActivity and checks what each menu action puts
 * in the content frame. Each test first calls start, directly or through fillForm, and that sets
 * activity. The menu helper then selects an options item and idles, so the fragment transaction it
 * triggers has run before page reads the frame. The results tests go on to the map and airport
 * info screens that the results page opens.
 */
package com.meldavio.airport.greatcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldavio.airport.AppDriver;
import com.meldavio.airport.MainActivity;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.airport.AirportInfoFragment;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.greatcircle.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The great-circle page, the app's first, driven through its form as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class GreatCircleTest {

    /** the results refresh both airports' weather: from a loopback server with no data */
    @Rule
    public AppDriver.Weather weather = new AppDriver.Weather();

    /**
     * Set by start, and every helper reads it, so start must run before any of them.
     */
    private MainActivity activity;

    /**
     * Returns the fragment now in the content frame, which is current only after pending
     * transactions have run; this is why menu idles.
     */
    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Selects the options item as the framework would, then idles so the resulting page swap or
     * toast is finished before anything is asserted.
     */
    private void menu(int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        AppDriver.idle();
    }

    /** The app in front. */
    private void start() {
        activity = AppDriver.start();
        AppDriver.focus(activity);
    }

    /** Prague to London in statute miles at 800 mph. */
    private void fillForm() {
        start();
        assertTrue(page(activity) instanceof GreatCircleFragment);
        // Partial queries: the first test's assertions show they resolve to Vaclav Havel Airport
        // Prague and London Heathrow.
        AppDriver.pick((AutoCompleteTextView) activity.findViewById(R.id.great_circle_from), "Prag");
        AppDriver.pick((AutoCompleteTextView) activity.findViewById(R.id.great_circle_to), "EGL");
        ((Spinner) activity.findViewById(R.id.great_circle_unit)).setSelection(1);
        ((EditText) activity.findViewById(R.id.great_circle_average_cruise_speed)).setText("800");
        // Lets the unit selection reach the speed label, which must read mph for the statute-mile
        // unit at spinner index 1.
        AppDriver.idle();
        assertEquals("mph", text(activity, R.id.great_circle_average_cruise_speed_unit_label));
    }

    @Test
    public void calculateShowsDistanceTimeAndBearingsOfPickedAirports() {
        fillForm();
        assertEquals("Vaclav Havel Airport Prague", text(activity, R.id.great_circle_from));
        assertEquals("London Heathrow", text(activity, R.id.great_circle_to));
        menu(R.id.action_calculate);

        assertTrue(page(activity) instanceof GreatCircleResultsFragment);
        // 50.1008N 14.26E to 51.4775N 0.4614W on a 6371 km sphere: 1044 km = 649 mi, 0.811 h, 284.1 and 272.7 degrees
        assertEquals("649", text(activity, R.id.great_circle_results_distance));
        assertEquals("mi", text(activity, R.id.great_circle_results_distance_unit));
        assertEquals("800", text(activity, R.id.great_circle_results_speed));
        // 0.811 h is 48.7 minutes, which shows rounded as 0:49.
        assertEquals("0:49", text(activity, R.id.great_circle_results_duration));
        // Both bearings round to whole degrees: 284.1 becomes 284 and 272.7 becomes 273.
        assertEquals("284\u00B0 / 273\u00B0", text(activity, R.id.great_circle_results_initial_final_bearing));
        ViewGroup from = (ViewGroup) activity.findViewById(R.id.great_circle_results_from_container);
        // The from airport's block on the results page shows its ICAO code.
        assertTrue(((TextView) from.findViewById(R.id.airport_first_line)).getText().toString().contains("LKPR"));
    }

    @Test
    public void calculateWithoutArrivalShowsErrorAndNoResults() {
        fillForm();
        // The clear button beside the To field empties it and leaves From filled, so only the
        // arrival is missing.
        activity.findViewById(R.id.great_circle_to_clear).performClick();
        assertEquals("", text(activity, R.id.great_circle_to));
        menu(R.id.action_calculate);

        assertEquals(activity.getString(R.string.enter_from_and_to), ShadowToast.getTextOfLatestToast());
        // Validation failed, so no transaction ran and the form stays in the frame.
        assertTrue(page(activity) instanceof GreatCircleFragment);
    }

    @Test
    public void starredSuggestionIsOfferedInAnEmptyField() {
        start();
        AutoCompleteTextView from = (AutoCompleteTextView) activity.findViewById(R.id.great_circle_from);
        from.requestFocus();
        from.setText("LKPR");
        AppDriver.idle();
        // Builds the first suggestion row from the adapter so that its star checkbox can be
        // clicked.
        View row = from.getAdapter().getView(0, null, new FrameLayout(activity));
        CheckBox star = (CheckBox) row.findViewById(R.id.airport_item_favorite);
        star.performClick();

        AutoCompleteTextView to = (AutoCompleteTextView) activity.findViewById(R.id.great_circle_to);
        to.requestFocus();
        AppDriver.idle();
        // Focusing the empty To field opens the popup, which holds only the starred airport with
        // its code pair and a checked star.
        assertTrue(to.isPopupShowing());
        assertEquals(1, to.getAdapter().getCount());
        View offered = to.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("PRG/LKPR", ((TextView) offered.findViewById(R.id.airport_item_first_line)).getText().toString());
        assertTrue(((CheckBox) offered.findViewById(R.id.airport_item_favorite)).isChecked());
    }

    @Test
    public void resultsMapItemOpensTheRouteMap() {
        fillForm();
        menu(R.id.action_calculate);
        menu(R.id.action_result_map);

        Fragment map = page(activity);
        assertTrue(map instanceof MapFragment);
        // The map receives both airports in route order, from before to.
        List<Airport> airports = (List<Airport>) map.getArguments().getSerializable("extra.airports");
        assertEquals("LKPR", airports.get(0).icao);
        assertEquals("EGLL", airports.get(1).icao);
        // The same map type value that the map tests pass for a route.
        assertEquals(1, map.getArguments().getInt("extra.mapType"));
    }

    @Test
    public void resultsAirportRowOpensItsAirportInfo() {
        fillForm();
        menu(R.id.action_calculate);
        // Tapping the To row on the results page opens that airport's info page.
        activity.findViewById(R.id.great_circle_results_to_row).performClick();
        AppDriver.idle();

        Fragment info = page(activity);
        assertTrue(info instanceof AirportInfoFragment);
        assertTrue(((TextView) info.getView().findViewById(R.id.airport_first_line)).getText().toString().contains("EGLL"));
    }
}
