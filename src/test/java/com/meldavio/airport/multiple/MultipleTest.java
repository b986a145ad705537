/*
 * Drives the Multiple segments page. Rows are added through the menu and filled by picking
 * suggestions, then the calculate, save, load and map items are checked against the results page,
 * the stored routes and the map arguments. setUp starts the app and opens the page, so every test
 * begins on an empty MultipleFragment. rows and airports read the input rows back, while the
 * results page is read through its own container. Routes saved earlier in a test are still there
 * for later load calls in it, and the load and discard tests rely on this.
 */
package com.meldavio.airport.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meldavio.airport.AppDriver;
import com.meldavio.airport.MainActivity;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.airport.AirportInfoFragment;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.greatcircle.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The Multiple segments page from its drawer row: airports picked in rows, the bundled Cessna 172
 * (110 kt, 30 kg per hour, 2 per kg) and the default unit, NM.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleTest {

    @Rule
    public AppDriver.Weather weather = new AppDriver.Weather();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppDriver.start();
        AppDriver.focus(activity);
        // Opens the page by its drawer row title; the assertion confirms that the drawer reached
        // it.
        AppDriver.openPage(activity, "Multiple segments");
        assertTrue(page() instanceof MultipleFragment);
    }

    @Test
    public void threeAirportsGiveLegsAndTotalWithFuelAndPrice() {
        route("LKPR", "EDDF", "EGLL");
        menu(R.id.action_calculate);

        // LKPR, EDDF and EGLL give one results row per airport and one leg row between each pair
        // of airports.
        assertTrue(page() instanceof MultipleResultsFragment);
        assertEquals("Cessna 172", text(activity.findViewById(R.id.multiple_results_aircraft)));
        // on a 6371 km sphere LKPR-EDDF is 219 NM and EDDF-EGLL 354 NM; at 110 kt that is 1.993 h
        // and 3.215 h, at 30 kg per hour 60 kg and 96 kg, at 2 per kg 120 and 193
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.multiple_results_airports_wrapper_container);
        // The five rows alternate airport, leg, airport, leg, airport.
        assertEquals(5, rows.getChildCount());
        assertTrue(text(rows.getChildAt(0).findViewById(R.id.airport_first_line)).contains("LKPR"));
        // 1.993 h shows as 2:00, 59.8 kg as 60 kg, and the price of 119.6 as 120.
        assertEquals("219 NM, 2:00 (110 kt)\n60 kg ~ 120\u00A4", text(rows.getChildAt(1).findViewById(R.id.multiple_results_partial)));
        assertTrue(text(rows.getChildAt(2).findViewById(R.id.airport_first_line)).contains("EDDF"));
        // 3.215 h is 3 h 12.9 min, which shows as 3:13; 96.45 kg shows as 96 and 192.9 as 193.
        assertEquals("354 NM, 3:13 (110 kt)\n96 kg ~ 193\u00A4", text(rows.getChildAt(3).findViewById(R.id.multiple_results_partial)));
        assertTrue(text(rows.getChildAt(4).findViewById(R.id.airport_first_line)).contains("EGLL"));
        // The totals are 573 NM and 5.208 h, which shows as 5:12. Fuel of 156.24 kg gives 156, and
        // 312.48 gives 312, so the totals come from the summed values: the rounded leg prices
        // would give 120 + 193 = 313.
        assertEquals("\u03A3 573 NM, 5:12 (110 kt)\n156 kg ~ 312\u00A4", text(activity.findViewById(R.id.multiple_results_overall_result)));
    }

    @Test
    public void calculateWithOneAirportShowsTheError() {
        route("LKPR");
        menu(R.id.action_calculate);

        // A single airport is not a valid list, so a toast appears and the page does not change.
        assertEquals(activity.getString(R.string.invalid_list_of_airports), ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof MultipleFragment);
    }

    @Test
    public void savedRouteLoadsBackAfterClearing() {
        route("LKTB", "LOWW", "LFPG");
        save("Vienna trip");
        // clear every row with its remove button
        ViewGroup rows = rows();
        // Each click must remove its row at once: the loop always takes the new first row and ends
        // only when the container is empty.
        while (rows.getChildCount() > 0) {
            rows.getChildAt(0).findViewById(R.id.multiple_airport_remove_item).performClick();
        }
        assertEquals(0, airports().size());

        AlertDialog dialog = load();
        // Only the one saved route is listed.
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        assertEquals("Vienna trip", text(row(dialog, 0).findViewById(R.id.multiple_load_name)));
        // Choosing the route rebuilds its three rows in the saved order.
        shadowOf(dialog).clickOnItem(0);
        AppDriver.idle();
        assertEquals(3, rows().getChildCount());
        List<String> airports = airports();
        // The rows show airport names, so the check is by name substring, and the message argument
        // prints the actual text on failure.
        assertTrue(airports.get(0), airports.get(0).contains("Brno"));
        assertTrue(airports.get(1), airports.get(1).contains("Vienna"));
        assertTrue(airports.get(2), airports.get(2).contains("Charles de Gaulle"));
    }

    @Test
    public void discardInTheLoadListDeletesTheRoute() {
        route("LKPR", "LKTB");
        // Saving the same rows under two names gives two stored routes.
        save("Alpha");
        save("Beta");
        AlertDialog dialog = load();
        // Discarding row 0 removes Alpha, as the later reload, which lists only Beta, shows.
        row(dialog, 0).findViewById(R.id.multiple_load_discard).performClick();
        AppDriver.idle();
        // The list in the open dialog shrinks at once.
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        dialog.dismiss();

        // Reloading proves that the delete was stored and not only taken out of the dialog.
        dialog = load();
        ListAdapter routes = dialog.getListView().getAdapter();
        assertEquals(1, routes.getCount());
        assertEquals("Beta", routes.getItem(0).toString());
        row(dialog, 0).findViewById(R.id.multiple_load_discard).performClick();
        dialog.dismiss();
        // With no routes left, load shows the error toast instead of a dialog.
        menu(R.id.action_load_multiple_segments);
        assertEquals(activity.getString(R.string.error_no_stored_route), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void airportRowOfTheResultsOpensItsInfo() {
        route("LKPR", "EGLL");
        menu(R.id.action_calculate);
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.multiple_results_airports_wrapper_container);
        // Child 2 is EGLL, because the rows go airport, leg, airport.
        rows.getChildAt(2).performClick();
        AppDriver.idle();

        assertTrue(page() instanceof AirportInfoFragment);
        // The info page receives the airport as a serialized argument.
        assertEquals("EGLL", ((Airport) page().getArguments().getSerializable("extra.airport")).icao);
    }

    @Test
    public void mapItemsOpenTheRouteMap() {
        route("LKPR", "EDDF", "EGLL");
        // Opens the map straight from the input page, without calculating first.
        menu(R.id.action_result_map);
        assertRouteMap();

        // Goes back to the input page, where the rows are kept, so that the results page's map
        // item can be tried next.
        activity.getSupportFragmentManager().popBackStack();
        AppDriver.idle();
        menu(R.id.action_calculate);
        menu(R.id.action_result_map);
        assertRouteMap();
    }

    @SuppressWarnings("unchecked")
    private void assertRouteMap() {
        assertTrue(page() instanceof MapFragment);
        List<Airport> airports = (List<Airport>) page().getArguments().getSerializable("extra.airports");
        assertEquals(3, airports.size());
        assertEquals("EDDF", airports.get(1).icao);
        assertEquals(1, page().getArguments().getInt("extra.mapType"));
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void menu(int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        AppDriver.idle();
    }

    private ViewGroup rows() {
        return (ViewGroup) activity.findViewById(R.id.multiple_airports_container);
    }

    /** Adds a row for each airport and picks it from the suggestions typed by its ICAO code. */
    private void route(String... icaos) {
        // Each airport needs its own add item, and the new row is always the last child.
        for (String icao : icaos) {
            menu(R.id.action_add_airport);
            ViewGroup rows = rows();
            AutoCompleteTextView field = (AutoCompleteTextView) rows.getChildAt(rows.getChildCount() - 1)
                    .findViewById(R.id.multiple_airport_item);
            AppDriver.pick(field, icao);
        }
        // Every pick must have filled a row.
        assertEquals(icaos.length, airports().size());
    }

    private List<String> airports() {
        List<String> texts = new ArrayList<String>();
        ViewGroup rows = rows();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(text(rows.getChildAt(i).findViewById(R.id.multiple_airport_item)));
        }
        return texts;
    }

    private void save(String name) {
        menu(R.id.action_save_multiple_segments);
        // Save opens a dialog whose view is the name field, and its positive button stores the
        // route.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private AlertDialog load() {
        menu(R.id.action_load_multiple_segments);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Builds the dialog row from the adapter, which gives access to its name and discard views.
     */
    private View row(AlertDialog dialog, int position) {
        return dialog.getListView().getAdapter().getView(position, null, new FrameLayout(activity));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
