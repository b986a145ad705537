/*
 * Declares a package-private class with no fields or methods.
 */
package com.meldavio.airport.aircraft;

class AircraftPlaceholder
{
}
