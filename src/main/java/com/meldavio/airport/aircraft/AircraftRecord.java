/*
 * Serializable holder for an aircraft's id, name and strategy index.
 */
package com.meldavio.airport.aircraft;

import java.io.Serializable;

public class AircraftRecord implements Serializable
{
    public long aircraftId;

    public String name;

    public int strategy;
}
