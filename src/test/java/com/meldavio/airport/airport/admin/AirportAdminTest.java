/*
 * Drives the Airports page of a freshly started MainActivity: the sorted list and its search, the
 * add and edit form with its checks, deletion behind a confirmation, the location picker, touch
 * handling on the list, and the content provider over the same tables. Menu actions go through
 * menu(), which builds a new options menu from the activity on every call, so tap() and search()
 * see the items of the page showing at that moment. Results are read both from widgets and
 * straight from the database, with count() returning the first integer of a query's first row.
 * Each test calls open() first, as it sets the activity field the helpers use.
 */
package com.meldavio.airport.airport.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.google.android.gms.maps.model.LatLng;
import com.meldavio.airport.AppDriver;
import com.meldavio.airport.MainActivity;
import com.meldavio.airport.MyApplication;
import com.meldavio.greatcircle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Airports page, driven from its drawer row as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class AirportAdminTest {

    /**
     * Null until open() runs; every helper reads it.
     */
    MainActivity activity;

    @Test
    public void listShowsBundledAirportsInChosenSortAndSearchNarrowsIt() {
        // Written before open(), so the list is built with ICAO ordering; commit() stores it
        // synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE )
                .edit().putString( "pref_airport_sorting", "icao" ).commit();
        open();
        ListView list = list();
        // The list must hold exactly as many rows as airports that join to a country.
        assertEquals( count( "select count(*) from airport a, country c where a.country = c._id" ), list.getCount() );
        String previous = "";
        for ( int i = 0; i < list.getCount(); i++ ) {
            // Column 6 is read as the ICAO code; rows without one may sit anywhere and leave the
            // comparison unchanged, while the others must not decrease.
            String icao = ( (Cursor) list.getItemAtPosition( i ) ).getString( 6 );
            assertTrue( previous + " before " + icao, icao == null || previous.compareTo( icao ) <= 0 );
            previous = icao == null ? previous : icao;
        }
        // The first row's cursor column 1 must be what the row shows as its second line.
        assertEquals( ( (Cursor) list.getItemAtPosition( 0 ) ).getString( 1 ), text( list.getChildAt( 0 ), R.id.airport_admin_second_line ) );

        search( "Frankfurt" );
        assertEquals( 1, list.getCount() );
        assertEquals( "Frankfurt am Main", text( list.getChildAt( 0 ), R.id.airport_admin_second_line ) );
        // Collapsing the search restores the full list of 52 airports.
        menu().findItem( R.id.action_search_airport ).collapseActionView();
        assertEquals( 52, list.getCount() );
    }

    @Test
    public void addedAirportIsListedAndSuggested() {
        open();
        tap( R.id.action_add_airport );
        fillForm( "Zlin Test Field", "Zlin", "49.23", "17.61" );
        type( R.id.airport_admin_detail_iata, "ZZT" );
        type( R.id.airport_admin_detail_icao, "LKZT" );
        type( R.id.airport_admin_detail_altitude, "880" );
        ( (Spinner) activity.findViewById( R.id.airport_admin_detail_latitude_sign ) ).setSelection( 1 );
        // select() finds entries by shown name, so no country or timezone id is hardcoded.
        select( R.id.airport_admin_detail_country, "Germany" );
        select( R.id.airport_admin_detail_timezone, "Europe/Berlin" );
        tap( R.id.action_done );

        // The 52 listed before plus the new one.
        assertEquals( 53, list().getCount() );
        search( "Zlin" );
        // The first line joins IATA and ICAO with a slash.
        assertEquals( "ZZT/LKZT", text( list().getChildAt( 0 ), R.id.airport_admin_first_line ) );
        AppDriver.openPage( activity, "Great circle" );
        AppDriver.focus( activity );
        AutoCompleteTextView from = (AutoCompleteTextView) activity.findViewById( R.id.great_circle_from );
        // The new ICAO prefix must be suggested in the Great circle field, and picking it fills in
        // the airport's name.
        AppDriver.pick( from, "LKZ" );
        assertEquals( "Zlin Test Field", from.getText().toString() );
        // The joins read back timezone and country names rather than their ids.
        Cursor row = MyApplication.getDatabase().rawQuery( "select a.altitude, a.latitude, a.longitude, t.name, c.name from airport a, timezone t, country c where a.timezone = t._id and a.country = c._id and a.icao = 'LKZT'", null );
        assertTrue( row.moveToFirst() );
        assertEquals( 880, row.getInt( 0 ) );
        assertEquals( -49.23, row.getDouble( 1 ), 1e-9 );
        assertEquals( 17.61, row.getDouble( 2 ), 1e-9 );
        assertEquals( "Europe/Berlin", row.getString( 3 ) );
        assertEquals( "Germany", row.getString( 4 ) );
    }

    @Test
    public void emptyNameOrLatitudeShowsErrorAndSavesNothing() {
        open();
        // Counted before the attempts so the last check proves neither failed save wrote a row.
        int airports = count( "select count(*) from airport" );
        tap( R.id.action_add_airport );
        fillForm( "", "Zlin", "49.23", "17.61" );
        tap( R.id.action_done );
        // The latitude is still filled, so the blank name is what fails this first save.
        assertEquals( activity.getString( R.string.error_airport_empty_name ), ShadowToast.getTextOfLatestToast() );
        type( R.id.airport_admin_detail_name, "Zlin Test Field" );
        type( R.id.airport_admin_detail_latitude, "" );
        tap( R.id.action_done );
        assertEquals( activity.getString( R.string.error_airport_empty_latitude ), ShadowToast.getTextOfLatestToast() );
        // The detail form is still shown after both failures.
        assertNotNull( activity.findViewById( R.id.airport_admin_detail_name ) );
        assertEquals( airports, count( "select count(*) from airport" ) );
    }

    @Test
    public void editedAirportIsStored() {
        open();
        search( "Frankfurt" );
        list().performItemClick( list().getChildAt( 0 ), 0, 0 );
        AppDriver.idle();
        assertEquals( "Frankfurt am Main", ( (EditText) activity.findViewById( R.id.airport_admin_detail_name ) ).getText().toString() );
        Spinner country = (Spinner) activity.findViewById( R.id.airport_admin_detail_country );
        // Spinner rows are cursors whose column 1 is the shown name, as select() also relies on.
        assertEquals( "Germany", ( (Cursor) country.getSelectedItem() ).getString( 1 ) );
        type( R.id.airport_admin_detail_city, "Frankfurt/Main" );
        tap( R.id.action_done );

        Cursor row = MyApplication.getDatabase().rawQuery( "select city, latitude, longitude, country from airport where icao = 'EDDF'", null );
        assertTrue( row.moveToFirst() );
        assertEquals( "Frankfurt/Main", row.getString( 0 ) );
        // Only the city was edited; the coordinates must survive the save, checked loosely as
        // above 50 and 8.
        assertTrue( row.getDouble( 1 ) > 50 && row.getDouble( 2 ) > 8 );
        // count() returns the first column of the first row, here Germany's _id, which the
        // airport's country column must hold.
        assertEquals( count( "select _id from country where name = 'Germany'" ), row.getInt( 3 ) );
    }

    @Test
    public void deleteAsksAndRemovesTheAirport() {
        open();
        search( "Cologne" );
        // The row's own discard button asks first; nothing is removed until the positive button is
        // clicked.
        list().getChildAt( 0 ).findViewById( R.id.airport_admin_item_discard ).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals( activity.getString( R.string.are_you_sure ), org.robolectric.Shadows.shadowOf( dialog ).getMessage().toString() );
        dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
        AppDriver.idle();
        // The search stays applied, so the list is now empty, and EDDK is gone from the table.
        assertEquals( 0, list().getCount() );
        assertEquals( 0, count( "select count(*) from airport where icao = 'EDDK'" ) );
    }

    @Test
    public void pickerPutsTheCentredMarkerIntoTheForm() {
        open();
        tap( R.id.action_add_airport );
        fillForm( "Zlin Test Field", "Zlin", "49.23", "17.61" );
        activity.findViewById( R.id.airport_admin_detail_location ).performClick();
        AppDriver.idle();
        LocationPickerFragment picker = (LocationPickerFragment) activity.getSupportFragmentManager().findFragmentById( R.id.content_frame );
        // The picker's camera starts at the form's latitude, 49.23, at zoom 5.
        assertEquals( 49.23, picker.map.getCameraPosition().target.latitude, 1e-9 );
        assertEquals( 5f, picker.map.getCameraPosition().zoom, 0f );

        android.view.View map = picker.getView();
        long t = android.os.SystemClock.uptimeMillis();
        // A drag from (20, 20) to (120, 220) pulls the map 100 px right and 200 px down, moving
        // the centre north and west: above 52 and below 17.
        map.dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, 20, 20, 0 ) );
        map.dispatchTouchEvent( MotionEvent.obtain( t, t + 10, MotionEvent.ACTION_MOVE, 120, 220, 0 ) );
        map.dispatchTouchEvent( MotionEvent.obtain( t, t + 20, MotionEvent.ACTION_UP, 120, 220, 0 ) );
        LatLng target = picker.map.getCameraPosition().target;
        assertTrue( target.latitude > 52 && target.longitude < 17 );

        // The marker is brought to the centre before confirming, so the form gets the camera
        // target read above.
        tap( R.id.action_location_bring_to_center );
        tap( R.id.action_location_done );
        // Worked: values are rounded to five decimals, so a latitude of 52.1234567 would appear as
        // 52.12346.
        assertEquals( Double.toString( Math.round( target.latitude * 1e5 ) / 1e5 ),
                ( (EditText) activity.findViewById( R.id.airport_admin_detail_latitude ) ).getText().toString() );
        assertEquals( Double.toString( Math.round( target.longitude * 1e5 ) / 1e5 ),
                ( (EditText) activity.findViewById( R.id.airport_admin_detail_longitude ) ).getText().toString() );
        // Sign position 0 stays for a northern latitude, and the name typed earlier is kept.
        assertEquals( 0, ( (Spinner) activity.findViewById( R.id.airport_admin_detail_latitude_sign ) ).getSelectedItemPosition() );
        assertEquals( "Zlin Test Field", ( (EditText) activity.findViewById( R.id.airport_admin_detail_name ) ).getText().toString() );
    }

    @Test
    public void pickerOpensFromAClearedLatitudeAndPutsAShorterCoordinateIntoTheForm() {
        open();
        tap( R.id.action_add_airport );
        fillForm( "Zlin Test Field", "Zlin", "49.23", "17.610001" );
        type( R.id.airport_admin_detail_latitude, "" );
        // the caret after the longitude's last digit, as typing leaves it
        EditText longitude = (EditText) activity.findViewById( R.id.airport_admin_detail_longitude );
        // The caret ends at position 9 of "17.610001", past the length of the "0.0" later put
        // there.
        longitude.setSelection( longitude.length() );
        // no latitude: the picker starts from the device's last location, none here
        activity.findViewById( R.id.airport_admin_detail_location ).performClick();
        AppDriver.idle();
        tap( R.id.action_location_done );
        // With no location the centre is 0, 0, and both fields receive "0.0".
        assertEquals( "0.0", ( (EditText) activity.findViewById( R.id.airport_admin_detail_latitude ) ).getText().toString() );
        assertEquals( "0.0", ( (EditText) activity.findViewById( R.id.airport_admin_detail_longitude ) ).getText().toString() );
    }

    @Test
    public void dragStartingOnADeleteButtonScrollsTheList() {
        open();
        ListView list = list();
        android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
        android.view.View row = list.getChildAt( 0 );
        android.view.View discard = row.findViewById( R.id.airport_admin_item_discard );
        // Centre of the first row's discard button in list coordinates: the row's offset plus the
        // button's offset within it.
        float x = row.getLeft() + discard.getLeft() + discard.getWidth() / 2f;
        float y = row.getTop() + discard.getTop() + discard.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, x, y, 0 ) );
        // Ten moves of 30 px each drag 300 px upward from the button.
        for ( int i = 1; i <= 10; i++ ) {
            list.dispatchTouchEvent( MotionEvent.obtain( t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0 ) );
        }
        list.dispatchTouchEvent( MotionEvent.obtain( t, t + 110, MotionEvent.ACTION_UP, x, y - 300, 0 ) );
        AppDriver.idle();
        // The list scrolled, and the latest dialog is the same object as before the drag, so no
        // confirmation opened.
        assertTrue( list.getFirstVisiblePosition() > 0 );
        assertSame( before, ShadowAlertDialog.getLatestDialog() );
    }

    @Test
    public void providerJoinsASelectionToAnItemAndListsAnAirportsRunways() {
        open();
        String base = "content://com.meldavio.greatcircle.providers.GreatCircleContentProvider/";
        // An item URI plus a selection true for that row must give exactly one row, so the
        // provider applies both the id and the selection.
        assertEquals( 1, rows( base + "country/" + count( "select _id from country where name = 'Germany'" ), "code is not null" ) );
        assertEquals( 1, rows( base + "timezone/" + count( "select _id from timezone where name = 'Europe/Berlin'" ), "name is not null" ) );
        assertEquals( 1, rows( base + "airport/" + count( "select _id from airport where icao = 'EDDF'" ), "icao is not null" ) );
        // Prague, airport 1, has two runways
        assertEquals( 2, rows( base + "runway/1", null ) );
    }

    /**
     * Returns how many rows the provider yields for the URI and selection, closing the cursor.
     */
    int rows( String uri, String selection ) {
        Cursor cursor = activity.getContentResolver().query( android.net.Uri.parse( uri ), null, selection, null, null );
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    void open() {
        activity = AppDriver.start();
        AppDriver.openPage( activity, "Airports" );
    }

    ListView list() {
        return (ListView) activity.findViewById( R.id.airport_list );
    }

    Menu menu() {
        Menu menu = new RoboMenu( activity );
        // onCreatePanelMenu fills the menu and onPreparePanel lets the showing page adjust it; a
        // fresh menu per call follows page changes.
        activity.onCreatePanelMenu( Window.FEATURE_OPTIONS_PANEL, menu );
        activity.onPreparePanel( Window.FEATURE_OPTIONS_PANEL, null, menu );
        return menu;
    }

    void tap( int id ) {
        // The item comes from a freshly built menu, so it is the one the current page offers.
        activity.onMenuItemSelected( Window.FEATURE_OPTIONS_PANEL, menu().findItem( id ) );
        AppDriver.idle();
    }

    void search( String query ) {
        android.view.MenuItem item = menu().findItem( R.id.action_search_airport );
        // Expanding the item creates its action view, whose child 0 is the SearchView.
        item.expandActionView();
        ( (SearchView) ( (ViewGroup) item.getActionView() ).getChildAt( 0 ) ).setQuery( query, false );
        // The query is set without submitting; the list narrows from the text change once the idle
        // has run.
        AppDriver.idle();
    }

    void type( int id, String text ) {
        ( (EditText) activity.findViewById( id ) ).setText( text );
    }

    void fillForm( String name, String city, String latitude, String longitude ) {
        type( R.id.airport_admin_detail_name, name );
        type( R.id.airport_admin_detail_city, city );
        type( R.id.airport_admin_detail_latitude, latitude );
        type( R.id.airport_admin_detail_longitude, longitude );
    }

    void select( int spinnerId, String name ) {
        Spinner spinner = (Spinner) activity.findViewById( spinnerId );
        // Scans the spinner's cursor rows by column 1; the AssertionError names an entry that is
        // absent.
        for ( int i = 0; i < spinner.getCount(); i++ ) {
            if ( name.equals( ( (Cursor) spinner.getItemAtPosition( i ) ).getString( 1 ) ) ) {
                spinner.setSelection( i );
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError( "no " + name );
    }

    static String text( android.view.View row, int id ) {
        return ( (TextView) row.findViewById( id ) ).getText().toString();
    }

    /**
     * Serves both for counts and for single ids; the query must return at least one row, as getInt
     * needs a positioned cursor.
     */
    static int count( String sql ) {
        Cursor c = MyApplication.getDatabase().rawQuery( sql, null );
        c.moveToFirst();
        int n = c.getInt( 0 );
        c.close();
        return n;
    }
}
