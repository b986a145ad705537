package com.meldavio.airport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.twilight.TwilightType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AirportFinderTest {

    private static Airport airport(int id, double latitude, double longitude) {
        Airport airport = new Airport();
        airport.id = id;
        airport.latitude = latitude;
        airport.longitude = longitude;
        return airport;
    }

    private static final Airport LHR = airport(1, 51.4700, -0.4543);
    private static final Airport JFK = airport(2, 40.6398, -73.7789);

    @Test
    public void distanceAndBearingsLondonHeathrowToNewYorkJfk() {
        // Published great-circle value: 5555 km (2999 NM); a sphere gives about 0.3% less.
        double km = AirportFinder.greatCircleDistance(LHR.latitude, LHR.longitude, JFK.latitude, JFK.longitude);
        assertEquals(5555, km, 5555 * 0.005);
        assertEquals(2999, AirportFinder.convertDistance(km, 0, 2), 2999 * 0.005);
        assertEquals(288, AirportFinder.initialBearing(LHR.latitude, LHR.longitude, JFK.latitude, JFK.longitude), 1);
        assertEquals(231, AirportFinder.finalBearing(LHR.latitude, LHR.longitude, JFK.latitude, JFK.longitude), 1);
        // The intermediate point at the fractions 0 and 1 is the departure and the arrival.
        assertEquals(JFK.longitude, AirportFinder.intermediateCoordinate(LHR.latitude, LHR.longitude, JFK.latitude, JFK.longitude, 1, false), 1e-6);
        assertEquals(LHR.latitude, AirportFinder.intermediateCoordinate(LHR.latitude, LHR.longitude, JFK.latitude, JFK.longitude, 0, true), 1e-6);
    }

    @Test
    public void unitConversions() {
        assertEquals(185.2, AirportFinder.convertDistance(100, 2, 0), 1e-9);
        assertEquals(100, AirportFinder.convertDistance(160.9344, 0, 1), 1e-9);
        assertEquals(160.9344, AirportFinder.convertSpeed(100, 1, 0), 1e-9);
        assertEquals(100, AirportFinder.convertSpeed(185.2, 0, 2), 1e-9);
        // 100 l weigh 72 kg of AVGAS (type 0) and 80 kg of JET A-1 (type 1); kg and lb ignore the type.
        assertEquals(72, AirportFinder.convertFuel(100, 0, 1, 0), 1e-9);
        assertEquals(125, AirportFinder.convertFuel(100, 1, 0, 1), 1e-9);
        assertEquals(100 / 0.45359237, AirportFinder.convertFuel(100, 1, 0, 3), 1e-9);
        assertEquals(10 * 3.785411784 * 0.80 / 0.45359237, AirportFinder.convertFuel(10, 1, 2, 3), 1e-9);
    }

    @Test
    public void equalTimeFractionWithHeadAndTailwind() {
        assertEquals(0.55, AirportFinder.equalTimeFraction(200, 20, 0), 1e-9);
        assertEquals(0.45, AirportFinder.equalTimeFraction(200, 20, 1), 1e-9);
        assertEquals(0.5, AirportFinder.equalTimeFraction(200, 0, 0), 1e-9);
    }

    @Test
    public void dateTimeAcrossZoneAndDaylightSavingChange() {
        Time date = new Time();
        date.set(30, 2, 2024);
        Time time = new Time();
        time.hour = 23;
        time.minute = 30;
        // 23:30 in Prague on 30 March 2024 (CET) is 22:30 GMT.
        Calendar departure = AirportFinder.buildDateTime(date, time, "Europe/Prague");
        assertEquals(Date.UTC(124, 2, 30, 22, 30, 0), departure.getTimeInMillis());

        // 3.5 h later the clocks have gone forward: 04:00 CEST on 31 March; the argument is unchanged.
        Calendar arrival = AirportFinder.addHours(departure, 3.5);
        assertEquals(4, arrival.get(Calendar.HOUR_OF_DAY));
        assertEquals(31, arrival.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, departure.get(Calendar.HOUR_OF_DAY));
        assertEquals(departure.getTimeInMillis(), AirportFinder.addHours(arrival, -3.5).getTimeInMillis());
    }

    @Test
    public void formatDurationRoundsToTheMinute() {
        assertEquals("2:15", AirportFinder.formatDuration(2.25));
        assertEquals("2:00", AirportFinder.formatDuration(1.9999));
        assertEquals("0:59", AirportFinder.formatDuration(0.991));
        assertEquals("-", AirportFinder.formatDuration(Double.POSITIVE_INFINITY));
    }

    /** Minutes of the day of the morning and evening parts of "HH:mm / HH:mm". */
    private static int[] minutes(String twilight) {
        String[] parts = twilight.split(" / ");
        int[] result = new int[2];
        for (int i = 0; i < 2; i++) {
            String[] hm = parts[i].split(":");
            result[i] = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        }
        return result;
    }

    private static void assertTwilight(String expectedDawn, String expectedDusk, String actual) {
        int[] expected = minutes(expectedDawn + " / " + expectedDusk);
        int[] times = minutes(actual);
        assertEquals(actual, expected[0], times[0], 2);
        assertEquals(actual, expected[1], times[1], 2);
    }

    @Test
    public void twilightAgainstAlmanac() throws Exception {
        Date solstice = new Date(Date.UTC(124, 5, 21, 10, 0, 0));
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // Heathrow, 21 June 2024: sunrise 04:44 and sunset 21:22 BST, the same instants in GMT.
        assertTwilight("04:44", "21:22", AirportFinder.formatTwilight(LHR, solstice, TwilightType.OFFICIAL,
                TimeZone.getTimeZone("Europe/London"), format));
        assertTwilight("03:44", "20:22", AirportFinder.formatTwilight(LHR, solstice, TwilightType.OFFICIAL,
                TimeZone.getTimeZone("GMT"), format));
        // Civil twilight, 6° below the horizon: 02:57 - 21:10 GMT.
        assertTwilight("02:57", "21:10", AirportFinder.formatTwilight(LHR, solstice, TwilightType.CIVIL,
                TimeZone.getTimeZone("GMT"), format));

        // Tromsø, 21 December 2024: polar night, no sunrise, but civil twilight 08:32 - 12:53 GMT.
        Airport tromso = airport(9, 69.6833, 18.9189);
        Date winter = new Date(Date.UTC(124, 11, 21, 10, 0, 0));
        assertEquals("- / -", AirportFinder.formatTwilight(tromso, winter, TwilightType.OFFICIAL,
                TimeZone.getTimeZone("GMT"), format));
        assertTwilight("08:32", "12:53", AirportFinder.formatTwilight(tromso, winter, TwilightType.CIVIL,
                TimeZone.getTimeZone("GMT"), format));
    }

    @Test
    public void findAirportsKeepsThoseNearALegOnly() {
        AppDriver.start();
        AirportDataSource data = AirportDataSource.getInstance();
        Airport jfk = data.getAirport(9);
        Airport heathrow = data.getAirport(6);
        Airport vienna = data.getAirport(8);

        // The map's default track distance, 20 NM. Frankfurt is 3 km from the leg Heathrow-Vienna,
        // Cologne 56 km; the route's own airports are not listed.
        Set<Airport> found = AirportFinder.findAirports(Arrays.asList(jfk, heathrow, vienna), AirportFinder.convertDistance(20, 2, 0));
        assertEquals(1, found.size());
        Airport frankfurt = found.iterator().next();
        assertEquals("FRA", frankfurt.iata);
        assertEquals("Germany", frankfurt.country);
        assertEquals(8.5706, frankfurt.longitude, 1e-9);

        // Frankfurt is 83 km from the great circle through New York and Heathrow, but beyond Heathrow,
        // 650 km from the leg itself.
        assertTrue(AirportFinder.findAirports(Arrays.asList(jfk, heathrow), 100).isEmpty());
    }
}
