/*
 * Opens the airport database if no earlier screen did, then fills the drawer list from
 * DrawerItemLoader and routes taps through DrawerItemClickListener to selectDrawerItem. Rows of
 * type 0 are headers. Every other row is matched by its title text against page string resources
 * to choose a fragment, or the settings activity. A chosen page replaces the content after the
 * back stack is emptied, and the drawer then closes. The action bar's home icon opens or closes
 * the drawer, and coordinates from the map picker go to the airport form found among the
 * activity's fragments.
 */
package com.meldavio.airport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.meldavio.airport.airport.admin.AirportDetailFragment;
import com.meldavio.airport.airport.admin.LocationSelectedListener;
import com.meldavio.airport.drawer.DrawerAdapter;
import com.meldavio.airport.drawer.DrawerItem;
import com.meldavio.airport.drawer.DrawerItemLoader;
import com.meldavio.airport.greatcircle.GreatCircleFragment;
import com.meldavio.airport.multiple.MultipleFragment;
import com.meldavio.airport.routing.RoutingFragment;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;

/**
 * The main screen: a navigation drawer whose rows switch the page shown in the content frame.
 */
public class MainActivity extends SherlockFragmentActivity implements LocationSelectedListener {

    /**
     * Set in onCreate; every open, close and isDrawerOpen call goes through it, with drawerList as
     * the drawer view.
     */
    private DrawerLayout drawerLayout;

    private ListView drawerList;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // started without the splash (Up from a notification, or a restored task)
        if ( !MyApplication.isInitialized() ) {
            // This runs before super.onCreate, which recreates saved fragments, so those fragments
            // find the database already open.
            MyApplication.initialize( this );
        }
        super.onCreate( savedInstanceState );
        // Window features must be requested before setContentView; the progress spinner then
        // starts hidden.
        requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
        setContentView( R.layout.main );
        setSupportProgressBarIndeterminateVisibility( false );

        drawerLayout = (DrawerLayout) findViewById( R.id.drawer_layout );
        drawerList = (ListView) findViewById( R.id.drawer_list );
        drawerList.setAdapter( new DrawerAdapter( this, R.layout.drawer_menu_item, DrawerItemLoader.loadDrawerItems( getResources() ) ) );
        drawerList.setOnItemClickListener( new DrawerItemClickListener( this ) );

        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setHomeButtonEnabled( true );

        // On a restore the fragment manager brings back the page that was shown, so a first page
        // is picked only on a fresh start.
        if ( savedInstanceState == null ) {
            // the first page row
            int position = 0;
            // For example, with rows [header, page, page] the loop stops at position 1.
            while ( ( (DrawerItem) drawerList.getItemAtPosition( position ) ).type == 0 ) {
                position++;
            }
            selectDrawerItem( position );
        }
    }

    /**
     * Shows the page of the drawer row at the given position; header rows are ignored.
     */
    void selectDrawerItem( int position ) {
        DrawerItem item = (DrawerItem) drawerList.getItemAtPosition( position );
        // A tap on a header does nothing and leaves the drawer open.
        if ( item.type == 0 ) {
            return;
        }
        // the settings are their own activity, not a page
        if ( item.title.equals( getString( R.string.page_settings ) ) ) {
            startActivity( new Intent( this, SettingsActivity.class ) );
            drawerLayout.closeDrawer( drawerList );
            return;
        }
        Fragment page = null;
        // Titles are compared with the string resources of the current locale, so a row opens its
        // page only when its title is exactly that text.
        if ( item.title.equals( getString( R.string.page_about ) ) ) {
            page = new AboutPageFactory( this ).createFragment();
        } else if ( item.title.equals( getString( R.string.page_airports ) ) ) {
            page = new AirportAdminPageFactory( this ).createFragment();
        } else if ( item.title.equals( getString( R.string.page_great_circle ) ) ) {
            page = new GreatCircleFragment();
        } else if ( item.title.equals( getString( R.string.page_routing ) ) ) {
            page = new RoutingFragment();
        } else if ( item.title.equals( getString( R.string.page_aircraft ) ) ) {
            page = new AircraftPageFactory( this ).createFragment();
        } else if ( item.title.equals( getString( R.string.page_multiple ) ) ) {
            page = new MultipleFragment();
        } else if ( item.title.equals( getString( R.string.page_backup ) ) ) {
            page = new OptionsPageFactory( this ).createFragment();
        } else if ( item.title.equals( getString( R.string.page_metar_alerts ) ) ) {
            page = new MetarPageFactory( this ).createFragment();
        }
        // Emptying the back stack first leaves the new page as the only one in the content frame.
        FragmentHelper.popAllBackStack( this );
        FragmentHelper.replaceFragmentWithBackStack( this, page, false );
        drawerLayout.closeDrawer( drawerList );
    }

    /**
     * The map picker has popped itself: the airport form is shown again and takes the coordinates.
     */
    @Override
    public void onLocationSelected( double[] coordinates ) {
        ( (AirportDetailFragment) FragmentHelper.findFragmentByClass( this, AirportDetailFragment.class ) ).setCoordinates( coordinates );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // With the home button enabled, the icon toggles the drawer instead of navigating up, and
        // returning true consumes the press.
        if ( item.getItemId() == android.R.id.home ) {
            if ( drawerLayout.isDrawerOpen( drawerList ) ) {
                drawerLayout.closeDrawer( drawerList );
            } else {
                drawerLayout.openDrawer( drawerList );
            }
            return true;
        }
        return super.onOptionsItemSelected( item );
    }
}
