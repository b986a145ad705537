/*
 * Drives the Aircraft page of a freshly started MainActivity through its menu items, list rows and
 * form widgets, then checks what the screen shows, which toasts and dialogs appear, and what the
 * stored records compute. Each test starts with open(), adds or edits aircraft through the same
 * form helpers, and reads the list back through names(), which lays the ListView out first so its
 * rows exist as child views. performance() looks up the stored aircraft by list position, so it
 * depends on the list showing rows in AircraftDao.queryAll order. Tests find added rows by name
 * with lastIndexOf rather than by a fixed position.
 */
package com.meldavio.airport.aircraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldavio.airport.AppDriver;
import com.meldavio.airport.MainActivity;
import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.airport.aircraft.threephase.StrategyProperties;
import com.meldavio.airport.aircraft.threephase.FlightPerformance;
import com.meldavio.airport.aircraft.threephase.PerformanceCalculator;
import com.meldavio.airport.aircraft.threephase.ThreePhaseCalculation;
import com.meldavio.greatcircle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The Aircraft page as a user goes: list, add, edit, checks, delete and e-mail export. The bundled
 * Cessna 172 is left as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class AircraftTest {

    @Test
    public void listShowsBundledAircraft() {
        MainActivity activity = open();
        assertTrue( names( activity ).contains( "Cessna 172" ) );
    }

    @Test
    public void addWithAverageStrategyIsListedAndReopensWithItsValues() {
        MainActivity activity = open();
        // add() fills the average-strategy form, saves it and asserts the list page returns, so
        // the checks below read stored values back.
        add( activity, "Piper PA-28" );
        List<String> names = names( activity );
        assertTrue( names.contains( "Piper PA-28" ) );

        // lastIndexOf picks one row even if the name appears more than once; the same index then
        // feeds performance(), which relies on the list and queryAll sharing order.
        tapRow( activity, names.lastIndexOf( "Piper PA-28" ) );
        View page = page( activity ).getView();
        assertEquals( "Piper PA-28", text( page, R.id.aircraft_detail_name ) );
        // Strategy position 0 is the average strategy that add() leaves in place, and each field
        // and spinner must come back exactly as add() entered it, including the decimal texts
        // "35.5" and "2.5".
        assertEquals( 0, spinner( page, R.id.aircraft_detail_strategy ) );
        assertEquals( "105", text( page, R.id.strategy_average_cruise_true_air_speed ) );
        assertEquals( 2, spinner( page, R.id.strategy_average_cruise_true_air_speed_unit ) );
        assertTrue( ( (CheckBox) page.findViewById( R.id.strategy_average_consumption ) ).isChecked() );
        assertEquals( "35.5", text( page, R.id.strategy_average_consumption_per_hour ) );
        assertEquals( 1, spinner( page, R.id.strategy_average_consumption_per_hour_unit ) );
        assertEquals( 1, spinner( page, R.id.strategy_average_fuel_type ) );
        assertEquals( "2.5", text( page, R.id.strategy_average_price ) );
        assertEquals( 1, spinner( page, R.id.strategy_average_price_unit ) );
        // 35.5 l of fuel type 1 (0.8 kg/l) per hour for 2 h
        assertEquals( 56.8, performance( names.lastIndexOf( "Piper PA-28" ) ).getFuelUsed( 2 ), 1e-9 );
    }

    @Test
    public void editToThreePhasesGivesThatStrategysSpeedAndFuel() {
        MainActivity activity = open();
        add( activity, "Mooney M20" );
        List<String> names = names( activity );
        tapRow( activity, names.lastIndexOf( "Mooney M20" ) );
        View page = page( activity ).getView();
        ( (Spinner) page.findViewById( R.id.aircraft_detail_strategy ) ).setSelection( 1 );
        AppDriver.idle();
        ViewGroup panels = (ViewGroup) page.findViewById( R.id.aircraft_detail_strategy_container );
        assertEquals( View.GONE, panels.getChildAt( 0 ).getVisibility() );
        assertEquals( View.VISIBLE, panels.getChildAt( 1 ).getVisibility() );
        type( page, R.id.strategy_three_phases_tas_1st_phase, "100" );
        type( page, R.id.strategy_three_phases_tas_1st_time, "30" );
        type( page, R.id.strategy_three_phases_tas_2nd_phase, "200" );
        type( page, R.id.strategy_three_phases_tas_last_phase, "120" );
        type( page, R.id.strategy_three_phases_tas_last_time, "30" );
        select( page, R.id.strategy_three_phases_tas_unit, 2 );
        // Consumption is ticked, with an idle, before the fuel fields it governs are typed into.
        page.findViewById( R.id.strategy_three_phases_consumption ).performClick();
        AppDriver.idle();
        type( page, R.id.strategy_three_phases_consumption_1st_phase, "10" );
        type( page, R.id.strategy_three_phases_consumption_2nd_phase, "4" );
        type( page, R.id.strategy_three_phases_consumption_last_phase, "6" );
        type( page, R.id.strategy_three_phases_price, "3" );
        // the fuel times still empty
        menu( activity, R.id.action_done );
        // The failed save leaves the form in front, so the same page view is still valid for the
        // two time fields typed next.
        assertEquals( activity.getString( R.string.error_time_not_specified ), ShadowToast.getTextOfLatestToast() );
        type( page, R.id.strategy_three_phases_consumption_1st_time, "30" );
        type( page, R.id.strategy_three_phases_consumption_last_time, "30" );
        // This second save has every time filled and goes through.
        menu( activity, R.id.action_done );

        // The calculator takes distance in kilometres and returns km/h, hence 1.852 on both sides:
        // 310 NM is 574.12 km and 155 kt is 287.06 km/h.
        FlightPerformance performance = performance( names.lastIndexOf( "Mooney M20" ) );
        // Strategy 1 must yield the three-phase calculator from
        // PerformanceCalculator.createCalculator.
        assertTrue( performance instanceof ThreePhaseCalculation );
        // 310 NM: climb 50 NM and descent 60 NM in one hour, 200 NM at 200 kt: 310 NM in 2 h, 155 kt
        assertEquals( 155 * 1.852, performance.getTrueAirSpeed( 310 * 1.852 ), 0.01 );
        // within climb and descent (1 h) the 16 kg spread evenly; then 4 kg per hour
        assertEquals( 8, performance.getFuelUsed( 0.5 ), 1e-9 );
        // Worked: 0.5 h is half the hour of climb and descent, 16 × 0.5 = 8; 2 h is that hour plus
        // one cruise hour, 16 + 4 × 1 = 20.
        assertEquals( 20, performance.getFuelUsed( 2 ), 1e-9 );
        assertTrue( performance.isConsumptionEnabled() );
    }

    @Test
    public void emptyNameShowsTheErrorAndSavesNothing() {
        MainActivity activity = open();
        // Counting first lets the final check hold whatever aircraft the list already shows.
        int before = names( activity ).size();
        menu( activity, R.id.action_add_aircraft );
        View page = page( activity ).getView();
        // Only the speed is filled, so the name stays empty and is the one error the toast must
        // name.
        type( page, R.id.strategy_average_cruise_true_air_speed, "100" );
        menu( activity, R.id.action_done );
        assertEquals( activity.getString( R.string.error_aircraft_empty_name ), ShadowToast.getTextOfLatestToast() );
        // The failed save leaves the detail page showing; popping the back stack returns to the
        // list without saving.
        assertTrue( page( activity ) instanceof AircraftDetailFragment );
        activity.getSupportFragmentManager().popBackStack();
        AppDriver.idle();
        assertEquals( before, names( activity ).size() );
    }

    @Test
    public void deleteAsksAndRemovesARowButNotTheLast() {
        MainActivity activity = open();
        add( activity, "Robin DR400" );
        // deletes every row but the bundled Cessna, each after a confirmation
        List<String> names = names( activity );
        while ( names.size() > 1 ) {
            // Row 0 is skipped only while it holds the Cessna, so the loop works wherever the
            // bundled aircraft sits.
            int row = names.get( 0 ).equals( "Cessna 172" ) ? 1 : 0;
            discard( activity, row );
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals( activity.getString( R.string.are_you_sure ), shadowOf( dialog ).getMessage().toString() );
            // The positive button confirms; each round must drop the count by exactly one, so a
            // delete that removed several rows or none fails here.
            dialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
            AppDriver.idle();
            List<String> after = names( activity );
            assertEquals( names.size() - 1, after.size() );
            names = after;
        }
        assertEquals( "Cessna 172", names.get( 0 ) );

        // Clearing the recorded dialogs makes the null check below prove that the last row shows
        // no confirmation at all.
        ShadowAlertDialog.reset();
        discard( activity, 0 );
        // With one aircraft left the discard button only toasts and the row stays.
        assertEquals( activity.getString( R.string.message_only_one_aircraft ), ShadowToast.getTextOfLatestToast() );
        assertNull( ShadowAlertDialog.getLatestAlertDialog() );
        assertEquals( 1, names( activity ).size() );
    }

    @Test
    public void emailItemStartsChooserListingTheAircraft() {
        MainActivity activity = open();
        menu( activity, R.id.action_send_email );
        Intent chooser = shadowOf( activity ).getNextStartedActivity();
        assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
        // The chooser wraps the e-mail intent in EXTRA_INTENT; its EXTRA_TEXT holds the plain-text
        // listing of the stored aircraft.
        Intent email = chooser.getParcelableExtra( Intent.EXTRA_INTENT );
        String body = email.getStringExtra( Intent.EXTRA_TEXT );
        // The body is the failure message, so a mismatch prints the whole listing; the trailing "
        // | " pins each field's end, so a speed of 1100 would not match.
        assertTrue( body, body.contains( "Name: Cessna 172 | Strategy: 0 | " ) );
        assertTrue( body, body.contains( "cruiseTrueAirSpeed: 110 | " ) );
    }

    /**
     * Every test starts here, on a newly started activity showing the aircraft list.
     */
    private static MainActivity open() {
        MainActivity activity = AppDriver.start();
        AppDriver.openPage( activity, "Aircraft" );
        return activity;
    }

    /** Adds an aircraft with the average strategy through the form. */
    private static void add( MainActivity activity, String name ) {
        menu( activity, R.id.action_add_aircraft );
        View page = page( activity ).getView();
        type( page, R.id.aircraft_detail_name, name );
        type( page, R.id.strategy_average_cruise_true_air_speed, "105" );
        select( page, R.id.strategy_average_cruise_true_air_speed_unit, 2 );
        page.findViewById( R.id.strategy_average_consumption ).performClick();
        type( page, R.id.strategy_average_consumption_per_hour, "35.5" );
        select( page, R.id.strategy_average_consumption_per_hour_unit, 1 );
        select( page, R.id.strategy_average_fuel_type, 1 );
        type( page, R.id.strategy_average_price, "2.5" );
        select( page, R.id.strategy_average_price_unit, 1 );
        menu( activity, R.id.action_done );
        // Being back on the list means the save passed validation.
        assertTrue( page( activity ) instanceof AircraftListFragment );
    }

    /** The routing screens' chain: the aircraft in that row, its strategy's properties, its calculator. */
    private static FlightPerformance performance( int row ) {
        Cursor cursor = AircraftDao.getInstance().queryAll();
        // Cursor position equals list row only while the list shows queryAll's rows in the same
        // order; column 0 holds the id passed to getAircraft.
        cursor.moveToPosition( row );
        AircraftRecord aircraft = AircraftDao.getInstance().getAircraft( cursor.getInt( 0 ) );
        cursor.close();
        // The DAO fills this object in place for the aircraft's strategy before the calculator is
        // built from it.
        StrategyProperties properties = new StrategyProperties();
        AircraftDao.getInstance().loadStrategyProperties( aircraft.aircraftId, aircraft.strategy, properties );
        return PerformanceCalculator.createCalculator( aircraft.strategy, properties );
    }

    private static Fragment page( MainActivity activity ) {
        return activity.getSupportFragmentManager().findFragmentById( R.id.content_frame );
    }

    private static void menu( MainActivity activity, int id ) {
        // The item carries only the id; the idle lets any page change or toast the handler causes
        // finish before the caller checks.
        activity.onMenuItemSelected( Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem( id ) );
        AppDriver.idle();
    }

    private static ListView list( MainActivity activity ) {
        ListView list = (ListView) page( activity ).getView().findViewById( R.id.aircraft_list );
        // Without a measure and layout the ListView has no child views; rows beyond 4000 px would
        // get none and be missed by names(), tapRow() and discard().
        list.measure( View.MeasureSpec.makeMeasureSpec( 480, View.MeasureSpec.EXACTLY ),
                View.MeasureSpec.makeMeasureSpec( 4000, View.MeasureSpec.EXACTLY ) );
        list.layout( 0, 0, 480, 4000 );
        return list;
    }

    private static List<String> names( MainActivity activity ) {
        ListView list = list( activity );
        List<String> names = new ArrayList<String>();
        // Only laid-out children are read, so names follow on-screen order and their indexes are
        // the row positions tapRow() and discard() use.
        for ( int i = 0; i < list.getChildCount(); i++ ) {
            names.add( text( list.getChildAt( i ), R.id.aircraft_item_name ) );
        }
        return names;
    }

    private static void tapRow( MainActivity activity, int row ) {
        ListView list = list( activity );
        // The row view, position and adapter id are passed as a real tap supplies them, so the
        // list's click handling opens the detail page.
        list.performItemClick( list.getChildAt( row ), row, list.getItemIdAtPosition( row ) );
        AppDriver.idle();
    }

    private static void discard( MainActivity activity, int row ) {
        // The click goes to the discard button inside the given row.
        list( activity ).getChildAt( row ).findViewById( R.id.aircraft_item_discard ).performClick();
        AppDriver.idle();
    }

    private static String text( View view, int id ) {
        return ( (TextView) view.findViewById( id ) ).getText().toString();
    }

    private static int spinner( View view, int id ) {
        return ( (Spinner) view.findViewById( id ) ).getSelectedItemPosition();
    }

    private static void type( View page, int id, String text ) {
        ( (EditText) page.findViewById( id ) ).setText( text );
    }

    private static void select( View page, int id, int position ) {
        ( (Spinner) page.findViewById( id ) ).setSelection( position );
        // Unlike type(), a selection is followed by an idle, so whatever the spinner's listener
        // posts has run before the next step.
        AppDriver.idle();
    }
}
