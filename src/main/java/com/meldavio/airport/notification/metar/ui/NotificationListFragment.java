/*
 * Lists all stored METAR limits from a cursor and routes to the other screens: a tap opens that
 * limit in the edit form, the menu opens the results screen or a blank form. The adapter's cursor
 * lives from onCreateView to onDestroyView, where it is released.
 */
package com.meldavio.airport.notification.metar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.airport.notification.db.MetarLimitDatabase;
import com.meldavio.airport.notification.metar.MetarLimitCursorAdapter;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;

public class NotificationListFragment extends SherlockFragment
{
    /**
     * Package-visible so NotificationItemClickListener can read the tapped row's cursor.
     */
    MetarLimitCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.notification, container, false);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

        adapter = new MetarLimitCursorAdapter(getActivity(), MetarLimitDatabase.getInstance(getActivity()).queryAll());
        ListView notificationList = (ListView) view.findViewById(R.id.notification_list);
        notificationList.setAdapter(adapter);
        final SherlockFragmentActivity activity = getSherlockActivity();
        notificationList.setOnItemClickListener(new NotificationItemClickListener(this, activity));
        // Showing the limits arms the background check, as toggling one does.
        activity.sendBroadcast(new Intent("com.meldavio.airport.service.broadcast.ScheduleReceiver.START"));

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // changeCursor closes the previous cursor, so the query's cursor is not leaked once the
        // list view is gone; onCreateView opens a fresh one.
        adapter.changeCursor(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.notification_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed;
        switch (item.getItemId())
        {
            case R.id.action_show_results:
                NotificationMetarResultFragment resultFragment = new NotificationMetarResultFragment();
                FragmentHelper.replaceFragment(getActivity(), resultFragment);
                consumed = true;
                break;

            case R.id.action_add_notification:
                // No arguments are set, so the edit fragment starts from its defaults as a new
                // limit.
                NotificationMetarEditFragment editFragment = new NotificationMetarEditFragment();
                FragmentHelper.replaceFragment(getActivity(), editFragment);
                consumed = true;
                break;

            default:
                // Items other than the two handled here fall back to the superclass, which decides
                // whether they are consumed.
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }
}
