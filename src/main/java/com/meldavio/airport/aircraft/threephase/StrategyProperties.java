/*
 * String-valued key map that tells one listener which key changed, so a form can mirror it.
 */
package com.meldavio.airport.aircraft.threephase;

import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.FieldChangeListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StrategyProperties {
    private Map values = new HashMap();
    private FieldChangeListener listener;

    public void put(String key, String value) {
        // An equal value is not stored again and does not notify. This stops widget echoes from
        // looping.
        if (!AirportHelper.equalsNullSafe(values.get(key), value)) {
            values.put(key, value);
            if (listener != null) {
                listener.onFieldChanged(key);
            }
        }
    }

    public String get(String key) {
        return values.get(key) == null ? null : (String) values.get(key);
    }

    public boolean getBoolean(String key) {
        String val = (String) values.get(key);
        // A missing key, or any text other than "true", reads as false.
        return val != null && Boolean.parseBoolean(val);
    }

    public int getInt(String key) {
        String data = (String) values.get(key);
        // A missing key reads as -1, and non-numeric text throws NumberFormatException.
        return data != null ? Integer.parseInt(data) : -1;
    }

    public void setListener(FieldChangeListener listener) {
        this.listener = listener;
    }

    public Map getAll() {
        // Read-only view over the live map, so later puts show through it.
        return Collections.unmodifiableMap(values);
    }

}
