package com.meldavio.airport.notification.metar;

/**
 * Ordered from best to worst conditions. Alerts compare ordinals, so keep this order.
 */
public enum FlightCategory
{
    /**
     * Visual Flight Rules
     */
    VFR,

    /**
     * Marginal Visual Flight Rules
     */
    MVFR,

    /**
     * Instrument Flight Rules
     */
    IFR,

    /**
     * Low Instrument Flight Rules
     */
    LIFR
}
