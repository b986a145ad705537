package com.meldavio.airport;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped row's list position, not its id, to the activity's drawer selection.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    DrawerItemClickListener( final MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView view, final View itemView, final int position, final long id) {
        activity.selectDrawerItem( position );
    }
}
