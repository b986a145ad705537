/*
 * Handles the end of a METAR fetch for an airport info screen. It first hides the indeterminate
 * progress spinner. On success it refreshes the fragment's METAR display and share intent. On
 * failure it maps the task's error code to a message and shows it in a short toast.
 */
package com.meldavio.airport.airport;

import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.greatcircle.R;

class MetarCallback implements ResultListener {
  final AirportInfoFragment fragment;
  final SherlockFragmentActivity activity;

  MetarCallback(AirportInfoFragment fragment, SherlockFragmentActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  @Override
  public void onResult(TaskResult result) {
    activity.setSupportProgressBarIndeterminateVisibility(false);
    if (result.success) {
      try {
        fragment.updateMetar();
        fragment.updateShareIntent();
      } catch (FetchException e) {
        Toast.makeText(activity, activity.getString(R.string.error_airport_info_processing, e.getMessage()), Toast.LENGTH_LONG).show();
      }
    } else {
      // error_unknown stays as the message for any error value not matched below.
      String errorStr = activity.getString(R.string.error_unknown);
      switch (result.error) {
        case NO_NETWORK_CONNECTION:
          errorStr = activity.getString(R.string.error_no_network_connection);
          break;
        case NO_RESULTS_IN_DATA:
          errorStr = activity.getString(R.string.error_no_result_in_the_loaded_data);
          break;
        case NO_DATA_LOADED:
          errorStr =  activity.getString(R.string.error_no_data_loaded);
          break;
      }
      Toast.makeText(activity, activity.getString(R.string.unable_to_fetch_data, errorStr), Toast.LENGTH_SHORT).show();
    }
  }
}
