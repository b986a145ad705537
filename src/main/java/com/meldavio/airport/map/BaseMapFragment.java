/*
 * A Google Maps support fragment that must live inside an ActionBarSherlock activity and forwards
 * the native options menu callbacks to Sherlock menu types. onAttach stores the activity, throwing
 * IllegalStateException for any other kind of activity, and onDetach clears it.
 * getSherlockActivity therefore returns null outside that window. Each native menu callback wraps
 * its argument and calls the Sherlock overload, which subclasses override. The prepare and
 * item-selected entry points are final, so subclasses cannot bypass that wrapping.
 */
package com.meldavio.airport.map;

import android.app.Activity;
import android.support.v4.app.Watson.OnCreateOptionsMenuListener;
import android.support.v4.app.Watson.OnOptionsItemSelectedListener;
import android.support.v4.app.Watson.OnPrepareOptionsMenuListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.google.android.gms.maps.SupportMapFragment;

public class BaseMapFragment extends SupportMapFragment implements OnCreateOptionsMenuListener, OnOptionsItemSelectedListener, OnPrepareOptionsMenuListener {
    private SherlockFragmentActivity activity;

    public SherlockFragmentActivity getSherlockActivity() {
        return this.activity;
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof SherlockFragmentActivity) {
            this.activity = (SherlockFragmentActivity) activity;
            // super.onAttach is reached only for a Sherlock activity; any other activity fails
            // before the fragment is attached.
            super.onAttach(activity);
            return;
        }
        throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a SherlockFragmentActivity.");
    }

    @Override
    public void onDetach() {
        this.activity = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The native inflater passed in is ignored in favour of the activity's Sherlock inflater,
        // so this needs the activity field to be set.
        onCreateOptionsMenu(new MenuWrapper(menu), this.activity.getSupportMenuInflater());
    }

    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        onPrepareOptionsMenu(new MenuWrapper(menu));
    }

    @Override
    public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return onOptionsItemSelected(new MenuItemWrapper(item));
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // The default returns false, leaving the item unhandled.
        return false;
    }
}
