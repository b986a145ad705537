/*
 * Runs when the METAR retrieval task finishes: hides the progress indicator, rebuilds alert
 * results for the same limits from the stored reports, and replaces the adapter's contents with
 * them.
 */
package com.meldavio.airport.notification.metar.ui;

import android.util.Log;

import com.meldavio.airport.airport.ResultListener;
import com.meldavio.airport.airport.TaskResult;
import com.meldavio.airport.notification.metar.MetarAlertResult;

import java.util.List;

class MetarResultsCallback implements ResultListener
{
    final NotificationMetarResultFragment fragment;
    final List metarLimits;
    final NotificationMetarResultAdapter adapter;

    MetarResultsCallback(NotificationMetarResultFragment fragment, List metarLimits, NotificationMetarResultAdapter adapter)
    {
        this.fragment = fragment;
        this.metarLimits = metarLimits;
        this.adapter = adapter;
    }

    @Override
    public void onResult(TaskResult result)
    {
        fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

        // The TaskResult itself is never read; the new list comes solely from what
        // AirportDataSource holds now, with the same skipping rules as the first build.
        List<MetarAlertResult> updatedResults = MetarAlertResult.buildResults(fragment.getActivity(), metarLimits);

        Log.d(NotificationMetarResultFragment.class.getCanonicalName(), updatedResults.size() + " updated results generated.");

        adapter.clear();
        for (MetarAlertResult item : updatedResults)
        {
            adapter.add(item);
        }

        adapter.notifyDataSetChanged();
    }
}
