/*
 * METAR cloud-cover codes whose ordinal order, FEW through OVC, is what ceiling limits are
 * compared against.
 */
package com.meldavio.airport.notification.metar;

import java.util.ArrayList;
import java.util.List;

public enum CloudCover
{
    /**
     * Few
     */
    FEW,

    /**
     * Scattered
     */
    SCT,

    /**
     * Broken
     */
    BKN,

    /**
     * Overcast
     */
    OVC;

    /**
     * Exact, case-sensitive name test, letting callers avoid valueOf's exception on unknown codes.
     */
    public static boolean containsName(String name)
    {
        List<String> values = new ArrayList<>();
        for (CloudCover cloudCover : CloudCover.values())
        {
            values.add(cloudCover.toString());
        }

        return values.contains(name);
    }
}
