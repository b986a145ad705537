/*
 * Whatever broadcast arrives, this receiver schedules a repeating wake-up alarm that sends a
 * broadcast to StartNotificationServiceReceiver every half hour. The first alarm is set for the
 * next :25 or :55 minute mark.
 */
package com.meldavio.airport.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class ScheduleReceiver extends BroadcastReceiver {

    public ScheduleReceiver(){}

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, StartNotificationServiceReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // target before creating this one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar wakeTime = Calendar.getInstance();
        int currentMinute = wakeTime.get(Calendar.MINUTE);
        // Wait for next 25th or 55th minute.
        int shiftMinutes = Math.min((25 - currentMinute + 60) % 60, (55 - currentMinute + 60) % 60);
        // Example: at minute 40 the candidates are 45 and 15, so the alarm moves 15 minutes to
        // :55. At exactly :25 or :55 the shift is 0 and the seconds are kept, so the first alarm
        // is due at the current instant.
        wakeTime.add(Calendar.MINUTE, shiftMinutes);
        Log.d(ScheduleReceiver.class.getName(), "Let's wait " + shiftMinutes + " minutes.");
        am.setRepeating(AlarmManager.RTC_WAKEUP, wakeTime.getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, pi);
    }
}
