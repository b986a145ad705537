package com.meldavio.airport.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldavio.airport.notification.metar.NotificationMetarService;

/**
 * This is BroadcastReceiver listener that fires after alarm that is used to
 * periodically start the METAR notification service.
 */
public class StartNotificationServiceReceiver extends BroadcastReceiver {

    /**
     * Runs on each alarm from ScheduleReceiver and only starts the service; the fetching happens
     * there.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent serviceIntent = new Intent(context, NotificationMetarService.class );
        // A new start request each time; the service handles any repeat starts.
        context.startService( serviceIntent );
    }
}
