/*
 * Empty package-private class with no fields or methods.
 */
package com.meldavio.airport.notification.metar;

class MetarPlaceholder {
}
