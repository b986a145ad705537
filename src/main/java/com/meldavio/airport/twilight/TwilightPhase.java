/*
 * Marks which end of the day a twilight time belongs to: evening or morning.
 */
package com.meldavio.airport.twilight;

public enum TwilightPhase {
    Dusk,
    Dawn
}
