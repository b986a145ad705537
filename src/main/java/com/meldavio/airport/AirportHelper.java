/*
 * Static helpers shared across screens: dash-filled formatting of airport fields, typed reads and
 * writes of one private preference file, multi-line airport descriptions, a network check, age
 * formatting, a null-tolerant equality test, title and sort choices driven by preferences, and an
 * email intent builder. Every preference helper opens the same file name in private mode, so a
 * value written by a setter is read back by the matching getter. Integer lists are stored as one
 * space-separated string.
 */
package com.meldavio.airport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldavio.airport.airport.Airport;
import com.meldavio.greatcircle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AirportHelper
{

    /**
     * Copies into a new ArrayList because Arrays.asList returns a fixed-size view; callers can
     * then add or remove entries.
     */
    public static ArrayList<String> loadStringArray( Resources res, int resId ) {
        final String[] strings = res.getStringArray( resId );
        return new ArrayList<String>( Arrays.asList( strings ) );
    }

    /**
     * Joins two codes with a slash when both are present, else returns the one that is present,
     * else a dash: ("LHR", "EGLL") gives "LHR/EGLL", (null, "EGLL") gives "EGLL", and two empties
     * give "-".
     */
    public static String joinNonEmpty( final String part1, final String part2 ) {
        String airportCode = "-";

        if( !TextUtils.isEmpty( part1 ) && !TextUtils.isEmpty( part2 ) )
            airportCode = part1 + "/" + part2;
        else
        {
            if( TextUtils.isEmpty( part1 ) )
            {
                //place holder set above just to avoid having this empty part
                if( !TextUtils.isEmpty( part2 ) )
                    airportCode = part2;
            }
            else
            {
                airportCode = part1;
            }
        }

        return airportCode;
    }

    /**
     * Only null or zero-length text becomes "-"; text made of spaces is returned unchanged.
     */
    public static String orDash( final String part ) {
        String result = "-";

        if( !TextUtils.isEmpty( part ) )
            result = part;

        return result;
    }

    /**
     * Applies the same test as orDash, so a string of spaces also passes through here.
     */
    public static String orDashIfBlank( final String part ) {
        String result = "-";

        if( !TextUtils.isEmpty( part ) )
            result = part;

        return result;
    }

    public static String getPrefString( final Context context, String prefKey, final String defaultValue ) {
        return context.getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE ).getString( prefKey, defaultValue );
    }

    public static int getPrefInt( final Context context, final String prefKey, final int defaultValue ) {
        return context.getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE ).getInt( prefKey, defaultValue );
    }

    public static long getPrefLong( final Context context, final String prefKey, final long defaultValue ) {
        return context.getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE ).getLong( prefKey, defaultValue );
    }

    /**
     * Splits the stored string on single spaces and keeps the pieces that parse as ints: "3 7"
     * gives [3, 7]. A missing key reads as "", whose only piece fails to parse, so the result is
     * an empty list; unparsable pieces are dropped.
     */
    public static List<Integer> getPrefIntList( final Context context, final String prefKey ) {
        final String string = context.getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE ).getString( prefKey, "" );
        final String[] strings = string.split( " " );
        final List<Integer> result = new ArrayList<Integer>();
        for( final String intString : strings )
        {
            try
            {
                result.add( Integer.parseInt( intString ) );
            }
            catch( final NumberFormatException nfe )
            {
                // ignore
            }
        }

        return result;
    }

    /**
     * Commits synchronously, so a read right after this call sees the new value.
     */
    public static void setPrefString( final Context context, final String prefKey, final String prefValue ) {
        final SharedPreferences.Editor editor = context.getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE ).edit();
        editor.putString( prefKey, prefValue ).commit();
    }

    public static void setPrefInt( final Context context, final String prefKey, final int prefValue ) {
        final SharedPreferences.Editor editor = context.getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE ).edit();
        editor.putInt( prefKey, prefValue );
        editor.commit();
    }

    public static void setPrefLong( final Context context, final String prefKey, final long prefValue ) {
        final SharedPreferences.Editor editor = context.getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE ).edit();
        editor.putLong( prefKey, prefValue );
        editor.commit();
    }

    /**
     * An empty list removes the key, which getPrefIntList then reads as an empty list. Otherwise
     * each value is followed by a space and the trailing space is trimmed: [3, 7] becomes "3 7".
     */
    public static void setPrefIntList( final Context context, final String prefKey, final List<Integer> prefValue ) {
        final SharedPreferences.Editor editor = context.getSharedPreferences( "com.meldavio.airport_preferences", Context.MODE_PRIVATE ).edit();
        if( prefValue.size() == 0 )
            editor.remove( prefKey );
        else
        {
            String valueString = "";
            for( final Integer intValue : prefValue )
            {
                valueString += intValue + " ";
            }
            editor.putString( prefKey, valueString.trim() );
        }
        editor.commit();
    }

    /**
     * Inflates the detail layout without a parent and fills its four text lines from the same
     * private formatters that describeAirport uses, so both show identical text.
     */
    public static View createAirportDetailView( final LayoutInflater inflater, final Airport airport ) {
        final View view = inflater.inflate( R.layout.airport_detail, null );

        final TextView firstLine = (TextView) view.findViewById( R.id.airport_first_line );
        firstLine.setText( AirportHelper.firstLine( airport ) );

        final TextView secondLine = (TextView) view.findViewById( R.id.airport_second_line );
        secondLine.setText( AirportHelper.secondLine( airport ) );

        final TextView thirdLine = (TextView) view.findViewById( R.id.airport_third_line );
        thirdLine.setText( AirportHelper.thirdLine( airport ) );

        final TextView fourthLine = (TextView) view.findViewById( R.id.airport_forth_line );
        fourthLine.setText( AirportHelper.fourthLine( airport ) );
        return view;
    }

    /**
     * Code pair, then a space and the name; with neither code present the line starts with "- ".
     */
    private static String firstLine( final Airport airport ) {
        return AirportHelper.joinNonEmpty( airport.iata, airport.icao ) + " " + airport.name;
    }

    /**
     * City, country and country code in parentheses; string concatenation prints any null field as
     * "null".
     */
    private static String secondLine( final Airport airport ) {
        return airport.city + ", " + airport.country + " (" + airport.countryCode + ")";
    }

    /**
     * Latitude and longitude are formatted by AirportFinder for their coordinate type, followed by
     * the raw altitude and " ft".
     */
    private static String thirdLine( final Airport airport ) {
        return AirportFinder.formatCoordinate( airport.latitude, CoordinateType.LATITUDE ) + ", " + AirportFinder.formatCoordinate( airport.longitude, CoordinateType.LONGITUDE ) + ", " +
               airport.altitude + " ft";
    }

    private static String fourthLine( final Airport airport ) {
        // Time zone id followed by its offset in parentheses; AirportFinder looks up the offset
        // and formats it.
        return airport.timezone + " (" + AirportFinder.formatTimeZoneOffset( AirportFinder.getTimeZoneOffset( airport.timezone ) ) + ")";
    }

    /**
     * Puts the first two lines on one line joined by a comma, then the third and fourth lines each
     * after a newline, giving three text lines.
     */
    public static String describeAirport( final Airport airport ) {
        String result = "";
        result += firstLine( airport ) + ", ";
        result += secondLine( airport ) + "\n";
        result += thirdLine( airport ) + "\n";
        result += fourthLine( airport );
        return result;
    }

    /**
     * True only when there is an active network that reports both available and connected; with no
     * active network the info is null and the result is false.
     */
    public static boolean isNetworkAvailable( final Context context ) {
        boolean networkAvailable = false;
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if( networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected() )
            networkAvailable = true;

        return networkAvailable;
    }

    /**
     * Returns the hours elapsed since the calendar's instant, formatted by
     * AirportFinder.formatHours, or "-" for null. getTimeInMillis counts from the epoch, so
     * neither the GMT calendar nor the argument's own zone changes the difference: an instant 90
     * minutes ago gives 1.5. A future instant gives a negative value.
     */
    public static String formatAge( final Calendar calendar ) {
        String result = "";
        if( calendar == null )
            result = "-";
        else
        {
            final Calendar utc = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
            utc.setTimeInMillis( new Date().getTime() );
            final double difInHours = ((double) (utc.getTimeInMillis() - calendar.getTimeInMillis())) / 1000 / 60 / 60;
            result = AirportFinder.formatHours( difInHours );
        }

        return result;
    }

    /**
     * Two nulls are equal. Otherwise equals is called on whichever argument is not null, so a
     * value compared with null is unequal unless that value's equals accepts null.
     */
    public static boolean equalsNullSafe( final Object a, final Object b ) {
        boolean equals;
        if( a == null && b == null )
            equals = true;
        else
        {
            if( a != null )
                equals = a.equals( b );
            else
                equals = b.equals( a );
        }

        return equals;
    }

    /**
     * Chooses the title by the pref_airport_title preference: "code" joins IATA and ICAO, "city"
     * gives the city, and "icao" or "iata" give that single code or a dash. The default "name",
     * and any unrecognised value, give the airport name.
     */
    public static String getAirportTitle( final Context context, final Airport airport ) {

        String result = null;
        final String type = getPrefString( context, "pref_airport_title", "name" );

        if( "code".equals( type ) )
            result = joinNonEmpty( airport.iata, airport.icao );
        else if( "city".equals( type ) )
            result = airport.city;
        else if( "icao".equals( type ) )
            result = orDashIfBlank( airport.icao );
        else if( "iata".equals( type ) )
            result = orDash( airport.iata );
        else
            result = airport.name;

        return result;
    }

    /**
     * Maps the pref_airport_sorting preference to an ORDER BY fragment. The name and country
     * choices use the a. and c. qualifiers, so the query this is appended to must alias its tables
     * that way. An unrecognised value returns null.
     */
    public static String getSortOrderClause( final Context context ) {

        String result = null;
        final String sortingType = getPrefString( context, "pref_airport_sorting", "name" );

        if( "name".equals( sortingType ) )
            result = "order by a.name";
        else if( "icao".equals( sortingType ) )
            result = "order by icao";
        else if( "iata".equals( sortingType ) )
            result = "order by iata";
        else if( "city".equals( sortingType ) )
            result = "order by city";
        else if( "country".equals( sortingType ) )
            result = "order by c.name";

        return result;
    }

    /**
     * Reads the same preference with the same default as getSortOrderClause and maps it to a
     * number: name 1, city 2, country 3, iata 5, icao 6. An unrecognised value keeps 1.
     */
    public static int getSortOrderIndex( final Context context ) {

        int result = 1;
        final String sortingType = getPrefString( context, "pref_airport_sorting", "name" );

        if( "name".equals( sortingType ) )
            result = 1;
        else if( "icao".equals( sortingType ) )
            result = 6;
        else if( "iata".equals( sortingType ) )
            result = 5;
        else if( "city".equals( sortingType ) )
            result = 2;
        else if( "country".equals( sortingType ) )
            result = 3;

        return result;
    }

    /**
     * Builds a mailto intent with subject and body and returns it when some installed activity can
     * handle it. If none can, it swaps in a send intent of type message/rfc822 with the address as
     * an extra, starts a chooser for it at once, and returns that send intent.
     */
    public static Intent sendEmail( final Fragment fragment, final String address, final String subject, final String message ) {

        Intent resultIntent = new Intent( Intent.ACTION_SENDTO, Uri.fromParts( "mailto", address, null ) );
        resultIntent.putExtra( Intent.EXTRA_SUBJECT, subject );
        resultIntent.putExtra( Intent.EXTRA_TEXT, message );
        PackageManager packageManager = fragment.getActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities( resultIntent, 0 );
        boolean noActivityFound = activities.isEmpty();

        if( noActivityFound )
        {
            resultIntent = new Intent( Intent.ACTION_SEND );
            resultIntent.putExtra( Intent.EXTRA_EMAIL, new String[]{address} );
            resultIntent.putExtra( Intent.EXTRA_SUBJECT, subject );
            resultIntent.putExtra( Intent.EXTRA_TEXT, message );
            resultIntent.setType( "message/rfc822" );
            fragment.startActivity( Intent.createChooser( resultIntent, fragment.getString( R.string.email_client ) ) );
        }

        return resultIntent;
    }
}
