/*
 * Drives the Backup page from the drawer through the Dropbox sign-in screen, then checks backup
 * and restore of the live database file against the app folder under the files dir. Each test
 * starts from AppDriver.start with the static sign-in result cleared, logs in by running
 * AuthActivity and then pausing and resuming the main activity, and waits for background work by
 * idling the main looper until an expected toast or a new dialog appears. Restore is checked both
 * ways: a good backup removes an airport added after it, and a backup deleted before its download
 * leaves that airport in the file.
 */
package com.meldavio.airport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dropbox.client2.android.AuthActivity;
import com.meldavio.airport.airport.admin.AirportDetailViewModel;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.greatcircle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The Backup page from the drawer: sign-in through the Dropbox stand-in, whose app folder is
 * <files dir>/dropbox, then backup and restore of airport.db.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Reassigned in signInOutlastsARestartOfTheApp, so the helpers always act on the activity of
     * the latest start.
     */
    private MainActivity activity;

    @Before
    public void openBackupPage() {
        // a fresh process, as on a device: no sign-in left from an earlier test
        AuthActivity.result = null;
        activity = AppDriver.start();
        AppDriver.openPage( activity, "Backup" );
    }

    @Test
    public void beforeLoginShowsLoginAndRefusesBackup() {
        assertEquals( View.VISIBLE, activity.findViewById( R.id.dropbox_login_layout ).getVisibility() );
        assertEquals( View.GONE, activity.findViewById( R.id.dropbox_backup_restore_layout ).getVisibility() );

        // The backup button sits in a gone layout, but performClick still runs its listener, so
        // the test reaches the not-logged-in toast and can check that no dropbox/db folder was
        // made.
        activity.findViewById( R.id.dropbox_backup_button ).performClick();
        AppDriver.idle();
        assertEquals( "You are not logged in to Dropbox.", ShadowToast.getTextOfLatestToast() );
        assertFalse( new File( activity.getFilesDir(), "dropbox/db" ).exists() );
    }

    @Test
    public void backupStoresCopyOfDatabase() throws Exception {
        logIn();
        assertEquals( View.GONE, activity.findViewById( R.id.dropbox_login_layout ).getVisibility() );

        // The name must hold eight and then six digits, a date and time stamp, and the bytes must
        // equal the live database file.
        File backup = backUp();
        assertTrue( backup.getName().matches( "ad_\\d{8}_\\d{6}\\.db" ) );
        assertArrayEquals( Files.readAllBytes( liveFile().toPath() ), Files.readAllBytes( backup.toPath() ) );
    }

    @Test
    public void signInOutlastsARestartOfTheApp() {
        logIn();
        // a fresh process: the sign-in screen's result is gone
        AuthActivity.result = null;
        // Only the in-memory result is dropped, so the visible backup layout after the restart
        // must come from a sign-in the app kept, and backUp then proves it still works.
        activity = AppDriver.start();
        AppDriver.openPage( activity, "Backup" );
        assertEquals( View.VISIBLE, activity.findViewById( R.id.dropbox_backup_restore_layout ).getVisibility() );
        backUp();
    }

    @Test
    public void restoreBringsBackedUpDatabaseBack() throws Exception {
        logIn();
        File backup = backUp();
        // another entry beside the backups' folder
        assertTrue( new File( activity.getFilesDir(), "dropbox/notes.txt" ).createNewFile() );
        // The airport is added after the backup, so the backup file lacks it and a working restore
        // brings the count back to 0.
        addAirport();
        assertEquals( 1, addedAirports( MyApplication.getDatabase() ) );

        // The latest dialog before the tap is the baseline; waitForDialog returns only once a
        // different one is showing.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById( R.id.dropbox_restore_button ).performClick();
        AlertDialog list = waitForDialog( progress );
        // The first row must be the backup's file name, not the notes.txt entry created beside the
        // folder.
        assertEquals( backup.getName(), list.getListView().getAdapter().getItem( 0 ) );
        list.getListView().performItemClick( null, 0, 0 );
        AlertDialog confirm = waitForDialog( list );
        confirm.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        waitForToast( "The database was restored." );
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog(); // the database upgrade that follows
        // Waits at most 500 rounds for the dialog shown after the toast to close, so the database
        // is read only after the upgrade has finished.
        for ( int i = 0; i < 500 && upgrade.isShowing(); i++ ) {
            AppDriver.idle();
        }

        assertEquals( 0, addedAirports( MyApplication.getDatabase() ) );
        assertArrayEquals( Files.readAllBytes( backup.toPath() ), Files.readAllBytes( liveFile().toPath() ) );
    }

    @Test
    public void failedRestoreKeepsTheDatabase() throws Exception {
        logIn();
        File backup = backUp();
        addAirport();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById( R.id.dropbox_restore_button ).performClick();
        AlertDialog list = waitForDialog( progress );
        // the backup is gone from the storage before it is fetched
        assertTrue( backup.delete() );
        list.getListView().performItemClick( null, 0, 0 );
        AlertDialog confirm = waitForDialog( list );
        // Dialogs shown before confirming; the loop below waits until two more have appeared and
        // the latest has closed, capped at 500 rounds.
        int shown = ShadowDialog.getShownDialogs().size();
        confirm.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        // the download's progress, then the database upgrade that follows
        for ( int i = 0; i < 500 && ( ShadowDialog.getShownDialogs().size() < shown + 2 || ShadowDialog.getLatestDialog().isShowing() ); i++ ) {
            AppDriver.idle();
        }
        // The file is opened directly and read-only rather than through MyApplication, so the
        // check sees what is on disk; one added airport means the failed restore left it
        // unchanged.
        SQLiteDatabase file = SQLiteDatabase.openDatabase( liveFile().getPath(), null, SQLiteDatabase.OPEN_READONLY );
        assertEquals( 1, addedAirports( file ) );
        file.close();
    }

    @Test
    public void restoreWithoutBackupsSaysSo() {
        logIn();
        activity.findViewById( R.id.dropbox_restore_button ).performClick();
        // No backup was made in this test, so the app folder holds none and the page answers with
        // this toast.
        waitForToast( "There are no backups." );
    }

    /** Taps the login button, passes through the sign-in screen it starts and comes back. */
    private void logIn() {
        activity.findViewById( R.id.dropbox_login_button ).performClick();
        // The login click starts AuthActivity; building and setting it up from that intent runs
        // the sign-in, and the pause and resume that follow act as returning from it.
        Robolectric.buildActivity( AuthActivity.class, shadowOf( activity ).getNextStartedActivity() ).setup();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause( activity );
        instrumentation.callActivityOnResume( activity );
        AppDriver.idle();
    }

    private File backUp() {
        activity.findViewById( R.id.dropbox_backup_button ).performClick();
        waitForToast( "The database was backed up." );
        File[] backups = new File( activity.getFilesDir(), "dropbox/db" ).listFiles();
        // Exactly one file is required, so each test may back up only once before calling this, or
        // the assertion fails.
        assertEquals( 1, backups.length );
        return backups[0];
    }

    /** An airport added as the Airports page's form saves it. */
    private static void addAirport() {
        // The fields are set as the form hands them over: latitude and longitude as strings, their
        // signs and the country as numbers.
        AirportDetailViewModel airport = new AirportDetailViewModel();
        airport.setName( "Backup Test Field" );
        airport.setCity( "Nowhere" );
        airport.setCountry( 204 );
        airport.setLatitude( "10.5" );
        airport.setLatitudeSign( 0 );
        airport.setLongitude( "20.5" );
        airport.setLongitudeSign( 0 );
        AirportDataSource.getInstance().saveAirport( airport );
    }

    private File liveFile() {
        return new File( MyApplication.getInstance().getDatabaseFilePath() );
    }

    private static long addedAirports( SQLiteDatabase database ) {
        // Counts rows by the test airport's name; it takes any database, so it serves both the
        // app's open database and a separately opened file.
        return DatabaseUtils.longForQuery( database, "select count(*) from airport where name = ?", new String[] { "Backup Test Field" } );
    }

    private void waitForToast( String text ) {
        // Idles up to 500 rounds until the latest toast matches, then asserts, so a timeout fails
        // showing the last toast seen.
        for ( int i = 0; i < 500 && !text.equals( ShadowToast.getTextOfLatestToast() ); i++ ) {
            AppDriver.idle();
        }
        assertEquals( text, ShadowToast.getTextOfLatestToast() );
    }

    private AlertDialog waitForDialog( AlertDialog previous ) {
        // Waits by identity: any newer alert dialog ends the wait, and the returned one must be
        // showing.
        for ( int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == previous; i++ ) {
            AppDriver.idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue( dialog != previous && dialog.isShowing() );
        return dialog;
    }
}
