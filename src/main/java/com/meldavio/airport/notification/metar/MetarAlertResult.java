/*
 * Checks one stored METAR report against one user limit, computing four alert flags once in the
 * constructor. Wind and ceiling thresholds are stored as indexes into string-array resources,
 * which are parsed to integers here; flight category and cloud cover are compared by enum ordinal.
 * buildResults pairs each limit with its station's stored METAR, dropping any limit it cannot
 * resolve or parse.
 */
package com.meldavio.airport.notification.metar;

import android.content.Context;

import com.meldavio.airport.AirportFinder;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.airport.FetchException;
import com.meldavio.airport.airport.ProductType;
import com.meldavio.airport.airport.WeatherDataUtils;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.greatcircle.R;

import java.util.ArrayList;
import java.util.List;

public class MetarAlertResult
{
    private MetarLimit notification;
    private MetarReport report;

    private boolean flightCategoryAlert;
    private boolean windAlert;
    private boolean visibilityAlert;
    private boolean ceilingAlert;

    public MetarAlertResult(Context context, MetarLimit metarNotification, MetarReport report)
    {
        notification = metarNotification;
        this.report = report;

        List<Integer> windUnitValues = new ArrayList<>();
        for (String s : AirportHelper.loadStringArray(context.getResources(), R.array.wind_speed_knot_short))
        {
            windUnitValues.add(Integer.parseInt(s));
        }

        List<Integer> ceilingBaglValues = new ArrayList<>();
        for (String s : AirportHelper.loadStringArray(context.getResources(), R.array.ceiling_bagl_short))
        {
            ceilingBaglValues.add(Integer.parseInt(s));
        }

        // Ordinals run VFR=0 to LIFR=3: with limit 1, IFR (2) alerts but MVFR (1) does not;
        // valueOf throws on an unknown category string.
        flightCategoryAlert = FlightCategory.valueOf(report.getFlightCategory()).ordinal() > metarNotification.flightCategory;
        // The limit's wind is a position in wind_speed_knot_short; the report's speed must be
        // strictly above that entry.
        windAlert = report.getWindSpeedKt() > windUnitValues.get(metarNotification.wind);
        // The typed visibility text is parsed and passed to convertDistance with the limit's unit
        // and the argument 1; parseFloat throws on non-numeric text.
        visibilityAlert = report.getVisibilityMiles() < AirportFinder.convertDistance(Float.parseFloat(metarNotification.visibility), metarNotification.visibilityUnit, 1);

        List<SkyCondition> skyConditions = report.getSkyConditions();
        for(SkyCondition condition : skyConditions)
        {
            // Sticky across layers. A layer counts only if its cover is a known code (tested
            // first, as valueOf would throw), its base is set, its ordinal reaches the limit's,
            // and its base is below the chosen ceiling_bagl_short entry; limit 2 matches BKN or
            // OVC but not SCT.
            ceilingAlert = ceilingAlert || CloudCover.containsName(condition.skyCover) && condition.cloudBaseFt != null &&
                           CloudCover.valueOf(condition.skyCover).ordinal() >= metarNotification.skyCover &&
                           condition.cloudBaseFt < ceilingBaglValues.get(metarNotification.skyBaseAgl);
        }
    }

    public boolean isFlightCategoryAlert()
    {
        return flightCategoryAlert;
    }

    public boolean isWindAlert()
    {
        return windAlert;
    }

    public boolean isVisibilityAlert()
    {
        return visibilityAlert;
    }

    public boolean isCeilingAlert()
    {
        return ceilingAlert;
    }

    public String getIcao()
    {
        return report.getStationId();
    }

    public boolean hasAlert()
    {
        return flightCategoryAlert || windAlert || visibilityAlert || ceilingAlert;
    }

    public MetarLimit getNotification()
    {
        return notification;
    }

    public MetarReport getReport()
    {
        return report;
    }

    public static List buildResults(Context context, List<MetarLimit> notificationList)
    {
        List<MetarAlertResult> results = new ArrayList<>(notificationList.size());
        for (MetarLimit metarLimit : notificationList)
        {
            Integer airportId = AirportDataSource.getInstance().getAirportIdByIcao(metarLimit.stationId);
            if (airportId != null)
            {
                String metarJSON = AirportDataSource.getInstance().getAirportInfo(airportId, ProductType.METAR);
                if (metarJSON != null)
                {
                    MetarReport metarReport = null;
                    try
                    {
                        metarReport = new MetarReport(WeatherDataUtils.parseXml(metarJSON));
                    }
                    catch (FetchException e)
                    {
                        // A report that fails to parse drops just this limit; the loop goes on
                        // with the next one.
                        continue;
                    }
                    results.add(new MetarAlertResult(context, metarLimit, metarReport));
                }
            }
        }

        return results;
    }
}
