/*
 * Callback that receives the set of airports found by a SearchTask.
 */
package com.meldavio.airport.map;

import java.util.Set;

public interface SearchListener {
    void onSearchDone(Set airports);
}
