/*
 * Opens the edit form for the tapped limit by reading its id from the list's cursor and passing it
 * to a new edit fragment in its arguments.
 */
package com.meldavio.airport.notification.metar.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.ui.FragmentHelper;

class NotificationItemClickListener implements AdapterView.OnItemClickListener
{
    final NotificationListFragment listFragment;

    final FragmentActivity activity;

    NotificationItemClickListener(NotificationListFragment listFragment, FragmentActivity activity)
    {
        this.listFragment = listFragment;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Positions the adapter's cursor on the tapped row so column 0 yields the limit id.
        listFragment.adapter.getCursor().moveToPosition(position);
        int metarId = listFragment.adapter.getCursor().getInt(0);

        NotificationMetarEditFragment editFragment = new NotificationMetarEditFragment();
        Bundle bundle = new Bundle();
        // Key must match the one NotificationMetarEditFragment checks, or the form opens as a new
        // limit.
        bundle.putInt("NotificationMetarIdExtra", metarId);
        editFragment.setArguments(bundle);

        FragmentHelper.replaceFragment(activity, editFragment);
    }
}
