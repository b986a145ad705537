/*
 * Drives the app's Routing page end to end under Robolectric, then checks which fragment fills
 * content_frame and what its views show. setUp starts the activity and opens the page from the
 * drawer. The helpers fill the form, set dates through the real picker dialogs and fire option
 * items without a menu. Each test then calculates, opens the map or fails on a bad wind speed.
 * assertRoute holds the figures that the calculating tests share.
 */
package com.meldavio.airport.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The Routing page from its drawer row: Prague to London in the bundled Cessna 172 (110 kt,
 * 30 kg/h, 2 per kg) against a 20 kt headwind, with the form's defaults: NM, 5 % route
 * compensation, 10 NM SID/STAR, 10 min taxi. 564 NM direct, 602 NM route at 90 kt ground speed:
 * 6:41 airborne, 6:51 with taxi; the point of equal time at (110 + 20) / 220 of the route.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoutingTest {

    @Rule
    public AppDriver.Weather weather = new AppDriver.Weather();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The order matters: the activity is started, then focused, and only then is the page
        // opened. The assertion makes every test begin on the form rather than on whatever page
        // the app opened first.
        activity = AppDriver.start();
        AppDriver.focus(activity);
        AppDriver.openPage(activity, "Routing");
        assertTrue(page() instanceof RoutingFragment);
    }

    /**
     * The fragment now in content_frame; after a menu action or row click, this is how the tests
     * see where the app went.
     */
    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The departure and arrival rows of the results reuse the same child ids, so the lookup is
     * scoped to the row's container; activity.findViewById alone would find only the first row's
     * view.
     */
    private String text(int container, int id) {
        return ((TextView) activity.findViewById(container).findViewById(id)).getText().toString();
    }

    /**
     * Passes a RoboMenuItem straight to onMenuItemSelected, so no options menu has to be inflated
     * or opened, then calls AppDriver.idle before anything is read.
     */
    private void menu(int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        AppDriver.idle();
    }

    /** Sets 15 June 2025 and the hour through the pickers of the departure or the arrival row. */
    private void when(int dateButton, int timeButton, int hour) {
        activity.findViewById(dateButton).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 5 is June.
        date.updateDate(2025, 5, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each dialog is fetched as the latest one right after its button is clicked, so the date
        // dialog must be confirmed before the time button is pressed.
        activity.findViewById(timeButton).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private void fillForm(String windSpeed) {
        AppDriver.pick((AutoCompleteTextView) activity.findViewById(R.id.routing_from), "LKPR");
        AppDriver.pick((AutoCompleteTextView) activity.findViewById(R.id.routing_to), "EGLL");
        ((EditText) activity.findViewById(R.id.routing_average_wind_speed)).setText(windSpeed);
        AppDriver.idle();
        // The "kt" label confirms that the unit default is in force before any test relies on it.
        assertEquals("kt", text(R.id.routing_average_wind_speed_unit_label));
    }

    private void assertRoute() {
        assertTrue(page() instanceof RoutingResultsFragment);
        assertEquals("564 NM / 602 NM / 736 NM", text(R.id.routing_results_distance));
        // Ground speed 110 − 20 = 90 kt.
        assertEquals("90 kt / 110 kt", text(R.id.routing_results_speed));
        // 602 NM / 90 kt ≈ 6.69 h, or 6:41 airborne; the 10 minutes of taxi make 6:51.
        assertEquals("6:51 h / 6:41 h", text(R.id.routing_results_duration));
        // 602 × 130 / 220 ≈ 355.7 NM, and 355.7 / 90 ≈ 3.95 h, or 3:57.
        assertEquals("356 NM / 3:57 h", text(R.id.routing_results_pet));
        assertEquals("Cessna 172", text(R.id.routing_results_aircraft));
        // 30 kg/h for 6:51 at 2 per kg
        assertEquals("206 kg", text(R.id.consumption_results_consumption));
        // 206 kg × 2 would give 412. The price therefore comes from the unrounded amount, about
        // 205.5 kg × 2.
        assertEquals("411\u00A4", text(R.id.consumption_results_price));
    }

    @Test
    public void departureTimeGivesArrivalInGmtAndBothZones() {
        fillForm("20");
        when(R.id.routing_departure_time_date, R.id.routing_departure_time_time, 9);
        menu(R.id.action_calculate);

        assertRoute();
        // 09:00 in Prague (UTC+2) is 07:00 GMT; 6:51 later 13:51 GMT, 14:51 in London (UTC+1)
        assertEquals("6/15/25 7:00 AM GMT", text(R.id.routing_results_from_container, R.id.routing_results_datetime_gmt));
        assertEquals("6/15/25 9:00 AM Europe/Prague", text(R.id.routing_results_from_container, R.id.routing_results_datetime_local));
        assertEquals("6/15/25 1:51 PM GMT", text(R.id.routing_results_to_container, R.id.routing_results_datetime_gmt));
        assertEquals("6/15/25 2:51 PM Europe/London", text(R.id.routing_results_to_container, R.id.routing_results_datetime_local));
    }

    @Test
    public void arrivalTimeGivesDeparture() {
        fillForm("20");
        when(R.id.routing_arrival_time_date, R.id.routing_arrival_time_time, 18);
        menu(R.id.action_calculate);

        assertTrue(page() instanceof RoutingResultsFragment);
        // 18:00 in London is 17:00 GMT; 6:51 earlier 10:08 GMT, 12:08 in Prague
        assertEquals("6/15/25 10:08 AM GMT", text(R.id.routing_results_from_container, R.id.routing_results_datetime_gmt));
        assertEquals("6/15/25 12:08 PM Europe/Prague", text(R.id.routing_results_from_container, R.id.routing_results_datetime_local));
        // The arrival keeps the entered time, only converted to GMT.
        assertEquals("6/15/25 5:00 PM GMT", text(R.id.routing_results_to_container, R.id.routing_results_datetime_gmt));
    }

    @Test
    public void windSpeedThatIsNoNumberShowsTheErrorAndNoResults() {
        fillForm("");
        // An invalid input ends with the toast; no results page replaces the form.
        menu(R.id.action_calculate);

        assertEquals(activity.getString(R.string.invalid_average_wind_speed), ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof RoutingFragment);
    }

    @Test
    public void mapShowsThePointOfEqualTimeLabel() {
        fillForm("20");
        // The map action works from the filled form alone, with no calculate first, and hands over
        // the point of equal time as the "extra.pet" argument.
        menu(R.id.action_result_map);

        MapFragment map = (MapFragment) page();
        // 130/220 of the great circle from Prague to London
        LatLng given = map.getArguments().getParcelable("extra.pet");
        assertEquals(51.13934, given.latitude, 1e-5);
        assertEquals(5.66237, given.longitude, 1e-5);
        // the label is drawn above the point; the same height above the route's third is empty
        View view = map.getView();
        // The view is drawn into a bitmap; the class's NATIVE graphics mode makes real pixels, so
        // colours can be compared.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Point pet = map.getMap().getProjection().toScreenLocation(given);
        // a third of the way
        Point third = map.getMap().getProjection().toScreenLocation(new LatLng(50.76461, 9.45630));
        // Pixel (1, 1) stands for the empty background. 12 px above the PET point must differ from
        // it, and the same offset above the third must not, so a match at the third shows nothing
        // else is drawn there.
        assertNotEquals(bitmap.getPixel(1, 1), bitmap.getPixel(pet.x, pet.y - 12));
        assertEquals(bitmap.getPixel(1, 1), bitmap.getPixel(third.x, third.y - 12));
    }

    @Test
    public void resultAirportRowOpensItsAirportInfo() {
        fillForm("20");
        menu(R.id.action_calculate);
        // A click on the arrival row of the results must open the info page of that airport.
        activity.findViewById(R.id.routing_results_to_row).performClick();
        AppDriver.idle();

        assertTrue(page() instanceof AirportInfoFragment);
        // The info page gets the Airport itself as "extra.airport", and its ICAO code is checked
        // here before the shown text.
        assertEquals("EGLL", ((Airport) page().getArguments().getSerializable("extra.airport")).icao);
        assertTrue(text(R.id.airport_first_line).contains("EGLL"));
    }
}
