/*
 * Opens Settings from the drawer, which starts SettingsActivity, then changes the airport sorting
 * and the fuel units through their dialogs and reads the stored values back through AirportHelper.
 */
package com.meldavio.airport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsRowChangesSortingAndFuelUnits() {
        MainActivity main = AppDriver.start();
        AppDriver.openPage( main, "Settings" );
        // The drawer row starts an activity instead of showing a page, so the test builds
        // SettingsActivity itself from that intent.
        Intent intent = shadowOf( main ).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity( SettingsActivity.class, intent ).setup().visible().get();

        // sorting: tap the row, then the "City" choice
        AlertDialog dialog = openDialog( settings, "pref_airport_sorting" );
        // Position 3 is the City choice; the resulting order clause shows the preference was
        // stored.
        dialog.getListView().performItemClick( null, 3, 3 );
        AppDriver.idle();
        assertEquals( "order by city", AirportHelper.getSortOrderClause( main ) );

        // fuel units: kg is checked by default; uncheck it, check l and lb, then OK
        dialog = openDialog( settings, "pref_fuel_units" );
        // Each tap toggles one row, so tapping 0 removes the default and the stored value lists
        // only 1 and 3.
        for ( int i : new int[] { 0, 1, 3 } ) {
            dialog.getListView().performItemClick( null, i, i );
        }
        dialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        AppDriver.idle();
        assertEquals( "1,3", AirportHelper.getPrefString( main, "pref_fuel_units", "0" ) );
    }

    @SuppressWarnings( "deprecation" )
    private static AlertDialog openDialog( SettingsActivity settings, String key ) {
        // Finds the row by comparing each list item with the Preference for the key, taps it and
        // returns the dialog it opened; a key with no row fails the test.
        Preference preference = settings.findPreference( key );
        ListView list = settings.getListView();
        for ( int i = 0; i < list.getCount(); i++ ) {
            if ( list.getItemAtPosition( i ) == preference ) {
                list.performItemClick( null, i, i );
                AppDriver.idle();
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError( "no preference " + key );
    }
}
