/*
 * Exercises the airport information screen reached from a Great circle result row, with METAR, TAF
 * and NOTAM data taken from files in the Weather rule's folder. setUp() writes those files for
 * LKPR with times set relative to now, so the age labels come out as fixed numbers. open()
 * calculates a Prague-to-London route, taps the chosen end's row and, for Prague, waits until all
 * three fetched fields leave the no-data text. The tests then check texts and labels, a refetch
 * after tapping the METAR row, the no-data state for London, and the Twilight and Map screens
 * opened from the info screen.
 */
package com.meldavio.airport.airport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.meldavio.airport.AppDriver;
import com.meldavio.airport.MainActivity;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.twilight.TwilightFragment;
import com.meldavio.greatcircle.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The airport info screen as a result row opens it, its weather and NOTAMs fetched from the
 * loopback stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AirportInfoTest {

    @Rule
    public AppDriver.Weather weather = new AppDriver.Weather();

    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        activity = AppDriver.start();
        // Observed 30 minutes ago, which the label shows as "0.5 h ago".
        metar("LKPR", "LKPR 161200Z 24010KT 9999 FEW030 05/01 Q1015", 30);
        // Issued 120 minutes ago, shown as "2.0 h ago".
        write("taf/LKPR.xml", "<TAF><raw_text>TAF LKPR 161100Z 1612/1712 24010KT 9999 SCT030</raw_text><station_id>LKPR</station_id><issue_time>"
                + iso(120) + "</issue_time></TAF>");
        // Two NOTAMs with a blank line between and a trailing newline; the screen keeps the blank
        // line and drops the trailing newline.
        write("notam/LKPR.txt", "A1234/26 RWY 06/24 CLSD\n\nA1235/26 TWY B CLSD\n");
    }

    @Test
    public void showsDetailsWeatherNotamsRunwaysAndFrequencies() {
        View view = open(1);
        assertTrue(text(view, R.id.airport_first_line).contains("LKPR"));
        assertEquals("LKPR 161200Z 24010KT 9999 FEW030 05/01 Q1015", text(view, R.id.airport_info_metar));
        assertEquals("METAR (observed 0.5 h ago)", text(view, R.id.airport_info_metar_label));
        assertEquals("TAF LKPR 161100Z 1612/1712 24010KT 9999 SCT030", text(view, R.id.airport_info_taf));
        assertEquals("TAF (issued 2.0 h ago)", text(view, R.id.airport_info_taf_label));
        assertTrue(text(view, R.id.airport_info_taf_lastupdate).length() > 1);
        assertEquals("A1234/26 RWY 06/24 CLSD\n\nA1235/26 TWY B CLSD", text(view, R.id.airport_info_notam));
        assertTrue(text(view, R.id.airport_info_notam_lastupdate).length() > 1);

        // Runways and frequencies come from the bundled database, not the written files: two
        // runways in order and three frequencies.
        ViewGroup runways = rows(view, R.id.airport_info_runway_wrapper_container);
        assertEquals(2, runways.getChildCount());
        assertEquals("06/24", text(runways.getChildAt(0), R.id.airport_info_runway_name));
        assertEquals("12/30", text(runways.getChildAt(1), R.id.airport_info_runway_name));
        ViewGroup frequencies = rows(view, R.id.airport_info_frequency_wrapper_container);
        assertEquals(3, frequencies.getChildCount());
        assertEquals("TWR 118.1 MHz (Ruzyne Tower)", ((TextView) frequencies.getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingTheMetarRowFetchesItAgain() throws IOException {
        View view = open(1);
        // Written after the first fetch with age 0, so only a new request can show it.
        metar("LKPR", "LKPR 161230Z 25012KT CAVOK 06/01 Q1014", 0);
        view.findViewById(R.id.airport_info_metar_row).performClick();
        waitFor(view, R.id.airport_info_metar, "LKPR 161230Z 25012KT CAVOK 06/01 Q1014");
        assertEquals("METAR (observed 0.0 h ago)", text(view, R.id.airport_info_metar_label));
    }

    @Test
    public void stationWithoutDataKeepsTheNoDataState() {
        View view = open(6);
        // At most 200 idle rounds, stopping once three toasts have appeared; the latest then
        // carries the failure message.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() < 3; i++) {
            AppDriver.idle();
        }
        assertEquals("Unable to fetch data: no result in the loaded data", ShadowToast.getTextOfLatestToast());
        String none = activity.getString(R.string.airport_info_no_data);
        assertEquals(none, text(view, R.id.airport_info_metar));
        // Without data the label has no age suffix.
        assertEquals("METAR", text(view, R.id.airport_info_metar_label));
        assertEquals(none, text(view, R.id.airport_info_taf));
        assertEquals(none, text(view, R.id.airport_info_notam));
        // Runways still show, as they are not fetched.
        assertEquals(2, rows(view, R.id.airport_info_runway_wrapper_container).getChildCount());
    }

    @Test
    public void twilightRowOpensTheTwilightScreen() {
        open(1).findViewById(R.id.airport_info_official_row).performClick();
        AppDriver.idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof TwilightFragment);
        int[] ids = { R.id.twilight_official_gmt, R.id.twilight_official_local, R.id.twilight_civil_gmt, R.id.twilight_civil_local,
                R.id.twilight_nautical_gmt, R.id.twilight_nautical_local, R.id.twilight_astronomical_gmt, R.id.twilight_astronomical_local };
        for (int id : ids) {
            // Each of the eight twilight fields must show two values joined by " / ".
            assertTrue(text(shown.getView(), id).contains(" / "));
        }
        assertTrue(text(shown.getView(), R.id.airport_first_line).contains("LKPR"));
    }

    @Test
    public void mapItemAndRunwayRowOpenTheirMaps() {
        open(1);
        shadowOf(activity).clickMenuItem(R.id.action_airport_info_map);
        AppDriver.idle();
        Fragment map = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(map instanceof MapFragment);
        assertEquals(4, map.getArguments().getInt("extra.mapType"));
        assertEquals("LKPR", ((Airport) map.getArguments().getSerializable("extra.airport")).icao);

        // Popping returns to the info screen, whose view is looked up again from the fragment
        // manager.
        activity.getSupportFragmentManager().popBackStackImmediate();
        AppDriver.idle();
        activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.airport_info_runways_row).performClick();
        AppDriver.idle();
        map = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(map instanceof MapFragment);
        assertEquals(8, map.getArguments().getInt("extra.mapType"));
        assertEquals(2, ((List<?>) map.getArguments().getSerializable("extra.runways")).size());
    }

    /** Opens the screen from a row of the Great circle results, Prague (airport 1) to London (6), as a user does. */
    private View open(int airportId) {
        AppDriver.focus(activity);
        AppDriver.pick((AutoCompleteTextView) activity.findViewById(R.id.great_circle_from), "Prag");
        AppDriver.pick((AutoCompleteTextView) activity.findViewById(R.id.great_circle_to), "EGL");
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_calculate));
        AppDriver.idle();
        // Worked: open(1) taps the from row (Prague); any other id taps the to row (London).
        activity.findViewById(airportId == 1 ? R.id.great_circle_results_from_row : R.id.great_circle_results_to_row).performClick();
        AppDriver.idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View view = fragment.getView();
        // Only Prague has files, so only its fields are awaited; London's would keep the no-data
        // text and waitFor would fail.
        if (airportId == 1) {
            waitFor(view, R.id.airport_info_metar, null);
            waitFor(view, R.id.airport_info_taf, null);
            waitFor(view, R.id.airport_info_notam, null);
        }
        return view;
    }

    /** Runs the looper until the view shows the text (or, for null, anything but the no-data text). */
    private void waitFor(View view, int id, String expected) {
        String none = activity.getString(R.string.airport_info_no_data);
        for (int i = 0; i < 200; i++) {
            String shown = text(view, id);
            if (expected == null ? !shown.equals(none) : shown.equals(expected)) {
                return;
            }
            AppDriver.idle();
        }
        // Reached only after 200 rounds without a match; for null, "fetched text" is expected so
        // the failure prints what the field still shows.
        assertEquals(expected == null ? "fetched text" : expected, text(view, id));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ViewGroup rows(View view, int id) {
        // Each wrapper holds an inner container with one child per runway or frequency.
        return (ViewGroup) view.findViewById(id).findViewById(R.id.airport_info_container);
    }

    private void metar(String icao, String raw, int minutesAgo) throws IOException {
        write("metar/" + icao + ".xml", "<METAR><raw_text>" + raw + "</raw_text><station_id>" + icao + "</station_id><observation_time>"
                + iso(minutesAgo) + "</observation_time><wind_speed_kt>10</wind_speed_kt><visibility_statute_mi>6.21</visibility_statute_mi>"
                + "<sky_condition sky_cover=\"FEW\" cloud_base_ft_agl=\"3000\"/><flight_category>VFR</flight_category></METAR>");
    }

    private static String iso(int minutesAgo) {
        // US locale and GMT make the literal Z correct for UTC and keep digits ASCII whatever the
        // machine's settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // 60000L makes the offset a long product.
        return format.format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
    }

    private void write(String path, String text) throws IOException {
        File file = new File(weather.stations.getRoot(), path);
        // Creates metar/, taf/ or notam/ under the root on first use.
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
