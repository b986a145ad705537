package com.meldavio.airport;

import android.database.Cursor;
import android.text.format.Time;

import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.twilight.TwilightPhase;
import com.meldavio.airport.twilight.TwilightType;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Unit conversions, great-circle maths on degrees, times and the airport search along a route.
 * Unit arguments are indexes into the distance_unit / speed_unit / fuel_unit arrays; index 0
 * (km, km/h, kg) is the unit every calculation here uses.
 */
public class AirportFinder {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /** km per unit of distance_unit (km, mi, NM); speed_unit (km/h, mph, kt) uses the same. */
    private static final double[] DISTANCE_FACTORS = {1.0, 1.609344, 1.852};

    /** kg per unit for the masses of fuel_unit, litres per unit for its volumes (kg, l, US gal, lb). */
    private static final double[] FUEL_FACTORS = {1.0, 1.0, 3.785411784, 0.45359237};
    private static final boolean[] FUEL_VOLUMES = {false, true, true, false};

    /** kg per litre by fuel-type spinner position: AVGAS 100LL, JET A-1. */
    private static final double[] FUEL_DENSITIES = {0.72, 0.80};

    public static double convertDistance(double value, int fromUnit, int toUnit) {
        return value * DISTANCE_FACTORS[fromUnit] / DISTANCE_FACTORS[toUnit];
    }

    public static double convertSpeed(double value, int fromUnit, int toUnit) {
        return value * DISTANCE_FACTORS[fromUnit] / DISTANCE_FACTORS[toUnit];
    }

    /**
     * Converts an amount (or an amount per hour) of fuel; a mass to or from a volume goes through
     * the density of the fuel type.
     */
    public static double convertFuel(double value, int fuelType, int fromUnit, int toUnit) {
        double density = FUEL_DENSITIES[fuelType];
        double kg = value * FUEL_FACTORS[fromUnit] * (FUEL_VOLUMES[fromUnit] ? density : 1.0);
        return kg / (FUEL_FACTORS[toUnit] * (FUEL_VOLUMES[toUnit] ? density : 1.0));
    }

    /**
     * Great-circle distance in km between two points in degrees.
     */
    public static double greatCircleDistance(double lat1, double lon1, double lat2, double lon2) {
        return angularDistance(lat1, lon1, lat2, lon2) * EARTH_RADIUS_KM;
    }

    /**
     * True course at the first point, degrees in [0, 360).
     */
    public static double initialBearing(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLambda = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLambda);
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    /**
     * True course on arrival at the second point, degrees in [0, 360).
     */
    public static double finalBearing(double lat1, double lon1, double lat2, double lon2) {
        return (initialBearing(lat2, lon2, lat1, lon1) + 180.0) % 360.0;
    }

    /**
     * The latitude (latitude true) or longitude of the point at fraction (0 = first point,
     * 1 = second point) of the great circle between the two points.
     */
    public static double intermediateCoordinate(double lat1, double lon1, double lat2, double lon2,
            double fraction, boolean latitude) {
        double delta = angularDistance(lat1, lon1, lat2, lon2);
        if (delta == 0) {
            return latitude ? lat1 : lon1;
        }
        double phi1 = Math.toRadians(lat1);
        double lambda1 = Math.toRadians(lon1);
        double phi2 = Math.toRadians(lat2);
        double lambda2 = Math.toRadians(lon2);
        double a = Math.sin((1 - fraction) * delta) / Math.sin(delta);
        double b = Math.sin(fraction * delta) / Math.sin(delta);
        double x = a * Math.cos(phi1) * Math.cos(lambda1) + b * Math.cos(phi2) * Math.cos(lambda2);
        double y = a * Math.cos(phi1) * Math.sin(lambda1) + b * Math.cos(phi2) * Math.sin(lambda2);
        double z = a * Math.sin(phi1) + b * Math.sin(phi2);
        if (latitude) {
            return Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y)));
        }
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Fraction of the route from the departure to the point of equal time. Wind direction index 0
     * is a headwind on the way out (a tailwind on the way back); any other index a tailwind.
     */
    public static double equalTimeFraction(double airSpeed, double windSpeed, int windDirectionIndex) {
        double homeWind = windDirectionIndex == 0 ? windSpeed : -windSpeed;
        return (airSpeed + homeWind) / (2 * airSpeed);
    }

    /**
     * The wall-clock date of date and time of time, read in the given zone.
     */
    public static Calendar buildDateTime(Time date, Time time, String timeZoneId) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        calendar.clear();
        calendar.set(date.year, date.month, date.monthDay, time.hour, time.minute, 0);
        return calendar;
    }

    /**
     * A new calendar, hours (may be negative) after the given one; the argument is not changed.
     */
    public static Calendar addHours(Calendar calendar, double hours) {
        Calendar result = (Calendar) calendar.clone();
        result.setTimeInMillis(calendar.getTimeInMillis() + Math.round(hours * 3600000));
        return result;
    }

    /**
     * Hours as "H:MM", rounded to the minute; "-" when there is no finite value.
     */
    public static String formatDuration(double hours) {
        if (Double.isNaN(hours) || Double.isInfinite(hours)) {
            return "-";
        }
        long minutes = Math.round(Math.abs(hours) * 60);
        return String.format(Locale.US, "%s%d:%02d", hours < 0 && minutes > 0 ? "-" : "", minutes / 60, minutes % 60);
    }

    /**
     * Hours with one decimal, e.g. "1.5".
     */
    public static String formatHours(double hours) {
        return String.format(Locale.US, "%.1f", hours);
    }

    /**
     * Degrees, minutes and seconds with the hemisphere letter, e.g. 50°06'03"N.
     */
    public static String formatCoordinate(double degrees, CoordinateType type) {
        String hemisphere;
        if (type == CoordinateType.LATITUDE) {
            hemisphere = degrees < 0 ? "S" : "N";
        } else {
            hemisphere = degrees < 0 ? "W" : "E";
        }
        long seconds = Math.round(Math.abs(degrees) * 3600);
        return String.format(Locale.US, "%d°%02d'%02d\"%s", seconds / 3600, seconds / 60 % 60, seconds % 60, hemisphere);
    }

    /**
     * The zone's offset from GMT now, daylight saving included, in milliseconds.
     */
    public static int getTimeZoneOffset(String timeZoneId) {
        return TimeZone.getTimeZone(timeZoneId).getOffset(System.currentTimeMillis());
    }

    /**
     * An offset in milliseconds as "+01:00".
     */
    public static String formatTimeZoneOffset(int offset) {
        int minutes = Math.abs(offset) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", offset < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /**
     * Morning and evening time ("dawn / dusk") at which the sun's centre passes the type's zenith
     * angle at the airport, each "-" when it does not happen. The day is the GMT day of date, so
     * the instants are the same whatever zone format shows them in.
     */
    public static String formatTwilight(Airport airport, Date date, TwilightType type, TimeZone timeZone,
            DateFormat format) {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        day.setTime(date);
        int dayOfYear = day.get(Calendar.DAY_OF_YEAR);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        format.setTimeZone(timeZone);
        String dawn = formatEvent(midnight, sunEvent(dayOfYear, airport.latitude, airport.longitude,
                type.getZenithAngle(), TwilightPhase.Dawn), format);
        String dusk = formatEvent(midnight, sunEvent(dayOfYear, airport.latitude, airport.longitude,
                type.getZenithAngle(), TwilightPhase.Dusk), format);
        return dawn + " / " + dusk;
    }

    /**
     * Airports within radius (km) of any leg of the route, the route's own airports left out.
     */
    public static Set<Airport> findAirports(List<Airport> route, double radius) {
        Set<Integer> routeIds = new HashSet<Integer>();
        for (Airport airport : route) {
            routeIds.add(airport.id);
        }
        Set<Airport> result = new LinkedHashSet<Airport>();
        Cursor cursor = AirportDataSource.getInstance().getAllAirports();
        try {
            while (cursor.moveToNext()) {
                if (routeIds.contains(cursor.getInt(0))) {
                    continue;
                }
                double latitude = cursor.getDouble(7);
                double longitude = cursor.getDouble(8);
                for (int i = 0; i + 1 < route.size(); i++) {
                    if (distanceFromLeg(route.get(i), route.get(i + 1), latitude, longitude) <= radius) {
                        Airport airport = new Airport();
                        airport.id = cursor.getInt(0);
                        airport.name = cursor.getString(1);
                        airport.city = cursor.getString(2);
                        airport.country = cursor.getString(3);
                        airport.countryCode = cursor.getString(4);
                        airport.iata = cursor.getString(5);
                        airport.icao = cursor.getString(6);
                        airport.latitude = latitude;
                        airport.longitude = longitude;
                        result.add(airport);
                        break;
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static double angularDistance(double lat1, double lon1, double lat2, double lon2) {
        double sinDPhi = Math.sin(Math.toRadians(lat2 - lat1) / 2);
        double sinDLambda = Math.sin(Math.toRadians(lon2 - lon1) / 2);
        double h = sinDPhi * sinDPhi
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sinDLambda * sinDLambda;
        return 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /**
     * Distance in km from a point to the great-circle segment from start to end: across the track
     * where the point lies beside the segment, else to the nearer end.
     */
    private static double distanceFromLeg(Airport start, Airport end, double latitude, double longitude) {
        double toPoint = angularDistance(start.latitude, start.longitude, latitude, longitude);
        double toEnd = angularDistance(start.latitude, start.longitude, end.latitude, end.longitude);
        double angle = Math.toRadians(initialBearing(start.latitude, start.longitude, latitude, longitude)
                - initialBearing(start.latitude, start.longitude, end.latitude, end.longitude));
        double crossTrack = Math.asin(Math.sin(toPoint) * Math.sin(angle));
        double alongTrack = Math.acos(Math.max(-1, Math.min(1, Math.cos(toPoint) / Math.cos(crossTrack))));
        if (Math.cos(angle) >= 0 && alongTrack <= toEnd) {
            return Math.abs(crossTrack) * EARTH_RADIUS_KM;
        }
        double fromEnd = angularDistance(end.latitude, end.longitude, latitude, longitude);
        return Math.min(toPoint, fromEnd) * EARTH_RADIUS_KM;
    }

    /**
     * Hour of GMT in [0, 24) of the morning (Dawn) or evening (Dusk) passage of the zenith angle on
     * the given day of the year, or NaN when the sun does not pass it that day. The sunrise
     * equation of the Almanac for Computers, good to about a minute.
     */
    private static double sunEvent(int dayOfYear, double latitude, double longitude, double zenith,
            TwilightPhase phase) {
        double longitudeHours = longitude / 15;
        double t = dayOfYear + ((phase == TwilightPhase.Dawn ? 6 : 18) - longitudeHours) / 24;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLongitude = normalize(meanAnomaly + 1.916 * Math.sin(Math.toRadians(meanAnomaly))
                + 0.020 * Math.sin(Math.toRadians(2 * meanAnomaly)) + 282.634, 360);
        double l = Math.toRadians(trueLongitude);
        double rightAscensionHours = normalize(Math.toDegrees(Math.atan2(0.91764 * Math.sin(l), Math.cos(l))), 360) / 15;
        double sinDeclination = 0.39782 * Math.sin(l);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        double phi = Math.toRadians(latitude);
        double cosHourAngle = (Math.cos(Math.toRadians(zenith)) - sinDeclination * Math.sin(phi))
                / (cosDeclination * Math.cos(phi));
        if (!(cosHourAngle >= -1 && cosHourAngle <= 1)) {
            return Double.NaN;
        }
        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        if (phase == TwilightPhase.Dawn) {
            hourAngle = 360 - hourAngle;
        }
        double localMeanTime = hourAngle / 15 + rightAscensionHours - 0.06571 * t - 6.622;
        return normalize(localMeanTime - longitudeHours, 24);
    }

    private static String formatEvent(long midnight, double hour, DateFormat format) {
        if (Double.isNaN(hour)) {
            return "-";
        }
        return format.format(new Date(midnight + Math.round(hour * 3600000)));
    }

    private static double normalize(double value, double range) {
        double result = value % range;
        return result < 0 ? result + range : result;
    }
}
