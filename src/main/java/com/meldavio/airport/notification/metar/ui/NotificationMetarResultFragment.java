/*
 * Shows alert results for every enabled limit straight away from stored METARs, then starts a
 * MetarRetrieverTask for those stations; when it reports back, MetarResultsCallback rebuilds the
 * same list in place. The activity's progress indicator spans the task and is turned off either by
 * the callback or by onPause, which also cancels the task.
 */
package com.meldavio.airport.notification.metar.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.meldavio.airport.airport.MetarRetrieverTask;
import com.meldavio.airport.airport.ResultListener;
import com.meldavio.airport.notification.db.MetarLimitDatabase;
import com.meldavio.airport.notification.metar.MetarAlertResult;
import com.meldavio.airport.notification.metar.MetarLimit;
import com.meldavio.greatcircle.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationMetarResultFragment extends SherlockFragment
{
    private MetarRetrieverTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // No parent is given, so layout params on the root element are ignored.
        View view = inflater.inflate(R.layout.notification_metar_result, null);
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

        List<MetarLimit> metarNotificationList = MetarLimitDatabase.getInstance(getActivity()).loadEnabled();
        // The task gets only station ids; the limits themselves go to the callback so it can
        // rebuild results.
        List<String> stationIds = new ArrayList<>(metarNotificationList.size());
        for (MetarLimit metarNotification : metarNotificationList)
        {
            stationIds.add(metarNotification.stationId);
        }

        // Set data to data control (list)
        ListView list = (ListView) view.findViewById(R.id.notification_metar_result_list);
        List<MetarAlertResult> metarResults = MetarAlertResult.buildResults(getActivity(), metarNotificationList);
        Log.d(NotificationMetarResultFragment.class.getCanonicalName(), metarResults.size() + " results generated.");
        NotificationMetarResultAdapter metarResultAdapter = new NotificationMetarResultAdapter(getActivity(), metarResults);
        list.setAdapter(metarResultAdapter);

        // Create task
        ResultListener resultCallback = new MetarResultsCallback(this, metarNotificationList, metarResultAdapter);
        loadTask = new MetarRetrieverTask(getActivity(), resultCallback);
        // One list is wrapped as the task's single varargs parameter.
        loadTask.execute(new List[] { stationIds });
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

        if (loadTask != null)
        {
            // Stops the refresh when the screen leaves the foreground; true allows interrupting
            // work already running.
            loadTask.cancel(true);
        }
    }
}
