/*
 * Maps each section letter of the adapter to its index, from "A" to 0 up to "Z" to 25, so
 * getPositionForSection can turn a first letter into a section number.
 */
package com.meldavio.airport.airport.admin;

import java.util.HashMap;

class LetterIndexMap extends HashMap {

    final AirportListAdapter adapter;

    LetterIndexMap(final AirportListAdapter adapter) {
        super();
        this.adapter = adapter;
        int alphaIndex = 0;

        // Built from adapter.sections itself, so the map stays in step with that array's order and
        // length.
        for (int i = 0; i < adapter.sections.length; i++) {
            put(adapter.sections[i], alphaIndex);
            alphaIndex++;
        }
    }
}
