package com.meldavio.airport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.airport.airport.database.RunwayFrequencyDao;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.multiple.route.RouteDatabase;
import com.meldavio.airport.notification.db.MetarLimitDatabase;
import com.meldavio.greatcircle.R;
import com.meldavio.stubs.WeatherServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a user does (the splash installs the database, then opens MainActivity) and
 * drives it on the main looper.
 */
public class AppDriver {

    public static MainActivity start() {
        // Robolectric gives each test new files but keeps the app's statics: drop the database
        // handles an earlier test left, so that each test starts on a fresh install
        ReflectionHelpers.setStaticField( MyApplication.class, "database", null );
        for ( Class<?> singleton : new Class<?>[] { AirportDataSource.class, AircraftDao.class, RunwayFrequencyDao.class, RouteDatabase.class, MetarLimitDatabase.class } ) {
            ReflectionHelpers.setStaticField( singleton, "instance", null );
        }
        SplashActivity splash = Robolectric.buildActivity( SplashActivity.class ).setup().get();
        Intent main = null;
        for ( int i = 0; i < 500 && main == null; i++ ) {
            idle();
            main = shadowOf( splash ).getNextStartedActivity();
        }
        assertNotNull( "the splash opened no screen", main );
        ActivityController<MainActivity> controller = Robolectric.buildActivity( MainActivity.class, main ).setup().visible();
        idle();
        return controller.get();
    }

    /** Shows and focuses the window as on a device, so that suggestion lists open. */
    public static void focus( MainActivity activity ) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.dispatchAppVisibility( true );
        root.windowFocusChanged( true );
        idle();
    }

    /** Types a prefix into an airport field and taps the first suggestion. */
    public static void pick( AutoCompleteTextView field, String prefix ) {
        field.requestFocus();
        field.setText( prefix );
        idle();
        assertTrue( "no suggestions for " + prefix, field.isPopupShowing() );
        ListView list = ( (ListPopupWindow) ReflectionHelpers.getField( field, "mPopup" ) ).getListView();
        list.performItemClick( list.getChildAt( 0 ), 0, list.getItemIdAtPosition( 0 ) );
        idle();
    }

    /**
     * The weather and NOTAM stand-in for one test, on a folder of station files that starts empty;
     * the app's server settings point at it.
     */
    public static class Weather extends ExternalResource {

        public final TemporaryFolder stations = new TemporaryFolder();

        private WeatherServer server;

        @Override
        protected void before() throws Throwable {
            stations.create();
            server = new WeatherServer( stations.getRoot() );
            RuntimeEnvironment.getApplication().getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE ).edit()
                    .putString( "pref_weather_server", server.baseUrl() ).putString( "pref_notam_server", server.baseUrl() ).commit();
        }

        @Override
        protected void after() {
            server.stop();
            stations.delete();
        }
    }

    /** Runs the main looper until background work has posted its results. */
    public static void idle() {
        for ( int i = 0; i < 3; i++ ) {
            shadowOf( Looper.getMainLooper() ).idle();
            try {
                Thread.sleep( 20 );
            } catch ( InterruptedException e ) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf( Looper.getMainLooper() ).idle();
    }

    /** Taps the drawer row with the given title. */
    public static void openPage( MainActivity activity, String title ) {
        ListView drawer = (ListView) activity.findViewById( R.id.drawer_list );
        for ( int i = 0; i < drawer.getCount(); i++ ) {
            if ( title.equals( ( (com.meldavio.airport.drawer.DrawerItem) drawer.getItemAtPosition( i ) ).title ) ) {
                drawer.performItemClick( null, i, i );
                idle();
                return;
            }
        }
        throw new AssertionError( "no drawer row " + title );
    }
}
