/*
 * Checks METAR limit alerts end to end. Limits are added through the METAR alerts page, the alarm
 * armed for that list fires the notification receiver and service, and the results show which
 * stations break their limits. setUp writes both stations' METAR files before starting the app,
 * then adds a visibility limit for LKPR and a plain limit for EGLL, so each test begins with two
 * stored limits and an armed alarm. The alarm and notification shadows read what the code
 * scheduled and posted. MetarLimitDatabase gives the stored enabled state, apart from whatever the
 * list's views show.
 */
package com.meldavio.airport.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldavio.airport.AppDriver;
import com.meldavio.airport.MainActivity;
import com.meldavio.airport.notification.db.MetarLimitDatabase;
import com.meldavio.airport.notification.metar.MetarLimit;
import com.meldavio.airport.notification.metar.NotificationMetarService;
import com.meldavio.airport.notification.metar.ui.NotificationMetarResultActivity;
import com.meldavio.greatcircle.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * METAR alerts as a user has them: limits for LKPR (exceeded: 3 SM against 5 km) and EGLL (not
 * exceeded), the weather stand-in holding both stations' METARs.
 */
@RunWith(RobolectricTestRunner.class)
public class MetarAlertsTest {

    @Rule
    public AppDriver.Weather weather = new AppDriver.Weather();

    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // LKPR reports 3.0 statute miles, about 4.8 km, which is below its 5 km limit; EGLL
        // reports 10 SM.
        metar("LKPR", "MVFR", 10, "3.0", "BKN", 2500);
        metar("EGLL", "VFR", 8, "10.0", "FEW", 3000);
        activity = AppDriver.start();
        AppDriver.focus(activity);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        AppDriver.openPage(activity, "METAR alerts");
        // Unit index 0 is the km unit that the notification text shows; for EGLL the -1 is never
        // used, because its visibility is null.
        addLimit("LKPR", "5", 0);
        addLimit("EGLL", null, -1);
    }

    @Test
    public void savingWithoutStationShowsError() {
        // With no station picked, Done is refused with a toast.
        addLimit(null, null, -1);
        assertEquals("Choose a station.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void togglingLimitRearmsAlarm() {
        // EDDF becomes a third limit and is listed first.
        addLimit("EDDF", null, -1);
        ListView list = list();
        list.setSelection(0);
        AppDriver.idle();
        assertEquals("EDDF", ((TextView) list.getChildAt(0).findViewById(R.id.notification_item_first_line)).getText().toString());
        // Cancelling first means the count below shows only an alarm armed by the toggle itself.
        clearAlarm();
        // Unchecking EDDF disables that limit and arms the single alarm again.
        list.getChildAt(0).findViewById(R.id.notification_item_enabled).performClick();
        AppDriver.idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("[EGLL, LKPR]", enabledStations());

        // a second row off; the page shows about one row: scrolling binds the row views to other limits
        list.getChildAt(1).findViewById(R.id.notification_item_enabled).performClick();
        scroll(list);
        assertEquals("[LKPR]", enabledStations());

        // the page again, from the stored states
        AppDriver.openPage(activity, "METAR alerts");
        // A fresh list is built, so the states shown come from storage.
        scroll(list());
        assertEquals("[LKPR]", enabledStations());
    }

    /**
     * Scrolling down and back rebinds the row views to other limits and then back again, so the
     * stored states must survive the reuse of views.
     */
    private static void scroll(ListView list) {
        list.scrollListBy(200);
        AppDriver.idle();
        list.scrollListBy(-200);
        AppDriver.idle();
    }

    @Test
    public void startBroadcastArmsAlarmForNext25Or55() {
        clearAlarm();
        // Sends the start broadcast directly, as the system would.
        activity.sendBroadcast(new Intent("com.meldavio.airport.service.broadcast.ScheduleReceiver.START"));
        AppDriver.idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        long wait = alarm.triggerAtTime - System.currentTimeMillis();
        // The trigger falls on minute 25 or 55, no more than half an hour ahead: at 10:40 it is
        // 10:55, and at 10:56 it is 11:25.
        assertTrue(at.get(Calendar.MINUTE) == 25 || at.get(Calendar.MINUTE) == 55);
        // A trigger up to one second in the past allows for the time spent between arming and this
        // check.
        assertTrue(wait >= -1000 && wait < 30 * 60 * 1000);
        // After the first trigger the alarm repeats every 30 minutes and wakes the device.
        assertEquals(30 * 60 * 1000, alarm.interval);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    }

    @Test
    public void alarmPostsNotificationNamingExceededStation() throws Exception {
        runAlarm();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(0);
        // Only LKPR breaks its limit, so the count is 1 and the text names LKPR.
        assertEquals("1 airport over limit", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("LKPR", notification.extras.getString(Notification.EXTRA_TEXT));
        // The big text joins the station, flight category, wind, sky cover with its base, and the
        // limit, and ends in a newline.
        assertEquals("LKPR-MVFR-10KT-BKN 2500FT-5km\n", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void noLimitExceededPostsNoNotification() throws Exception {
        // LKPR's limit (the second row) lowered to 4 km
        list().performItemClick(list().getChildAt(1), 1, 1);
        AppDriver.idle();
        ((TextView) page().findViewById(R.id.notification_metar_visibility)).setText("4");
        menu(R.id.action_done);
        runAlarm();
        assertEquals(0, notifications.size());
    }

    @Test
    public void resultsFromMenuAndNotificationWarnOnExceededStation() throws Exception {
        // nothing stored yet: the rows come from the screen's own fetch
        // hidden again (shown for the suggestions): a shown spinning progress bar keeps the looper busy
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
        // The warning flags are expected on LKPR only.
        menu(R.id.action_show_results);
        assertEquals("LKPR !, EGLL -", resultRows(activity));
        // Goes back to the list before running the alarm.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // the tap opens the results over MainActivity, the results' declared parent
        runAlarm();
        // The content intent carries a stack of intents, with MainActivity first and the results
        // activity last.
        Intent[] stack = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        Intent tap = stack[stack.length - 1];
        assertEquals(NotificationMetarResultActivity.class.getName(), tap.getComponent().getClassName());
        // Starts the results activity from the tapped intent; it must show the same flags.
        FragmentActivity results = Robolectric.buildActivity(NotificationMetarResultActivity.class, tap).setup().visible().get();
        AppDriver.idle();
        assertEquals("LKPR !, EGLL -", resultRows(results));
    }

    @Test
    public void deleteRemovesLimit() {
        ListView list = list();
        // Row 0 is EGLL, so LKPR stays enabled after the confirm.
        list.getChildAt(0).findViewById(R.id.notification_item_discard).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(1, list.getCount());
        assertEquals("[LKPR]", enabledStations());
    }

    private void clearAlarm() {
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.peekNextScheduledAlarm().operation);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /** Fires the alarm armed when the list was shown, and runs the service its receiver starts. */
    private void runAlarm() throws Exception {
        // Sends the PendingIntent as AlarmManager would; idling delivers it to the receiver, which
        // starts the service.
        alarms.peekNextScheduledAlarm().operation.send();
        AppDriver.idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(NotificationMetarService.class.getName(), started.getComponent().getClassName());
        // Runs the service's work synchronously, so the notifications can be read right after.
        Robolectric.buildIntentService(NotificationMetarService.class, started).create().handleIntent();
    }

    private String resultRows(FragmentActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.notification_metar_result_list);
        // Idles up to 100 times, until the results list has rows.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            AppDriver.idle();
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes its ICAO code followed by ! when its warning icon is visible, and
            // by - otherwise.
            rows.add(((TextView) row.findViewById(R.id.notification_metar_result_item_icao)).getText()
                    + (row.findViewById(R.id.notification_metar_result_item_warning).getVisibility() == View.VISIBLE ? " !" : " -"));
        }
        return String.join(", ", rows);
    }

    /** Fills the add form: the station picked from its suggestions, visibility text and unit, then Done. */
    private void addLimit(String icao, String visibility, int unit) {
        menu(R.id.action_add_notification);
        if (icao != null) {
            AppDriver.pick((AutoCompleteTextView) page().findViewById(R.id.notification_metar_icao), icao);
        }
        if (visibility != null) {
            ((TextView) page().findViewById(R.id.notification_metar_visibility)).setText(visibility);
            ((Spinner) page().findViewById(R.id.notification_metar_visibility_unit)).setSelection(unit);
        }
        AppDriver.idle();
        menu(R.id.action_done);
    }

    private void menu(int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        AppDriver.idle();
    }

    private View page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private ListView list() {
        return (ListView) page().findViewById(R.id.notification_list);
    }

    private String enabledStations() {
        List<String> stations = new ArrayList<String>();
        // Reads the stored enabled limits and sorts them, so the string does not depend on storage
        // order.
        for (Object limit : MetarLimitDatabase.getInstance(activity).loadEnabled()) {
            stations.add(((MetarLimit) limit).stationId);
        }
        Collections.sort(stations);
        return stations.toString();
    }

    private void metar(String icao, String category, int wind, String visibility, String cover, int base) throws Exception {
        // Writes one METAR XML file per station under the weather rule's stations folder; mkdirs
        // creates the metar folder on first use.
        File file = new File(weather.stations.getRoot(), "metar/" + icao + ".xml");
        file.getParentFile().mkdirs();
        // raw_text holds only the station and the category, and the visibility is given in statute
        // miles.
        Files.write(file.toPath(), ("<METAR><raw_text>" + icao + " " + category + "</raw_text><station_id>" + icao
                + "</station_id><flight_category>" + category + "</flight_category><wind_speed_kt>" + wind
                + "</wind_speed_kt><visibility_statute_mi>" + visibility + "</visibility_statute_mi><sky_condition sky_cover=\""
                + cover + "\" cloud_base_ft_agl=\"" + base + "\"/></METAR>").getBytes("UTF-8"));
    }
}
