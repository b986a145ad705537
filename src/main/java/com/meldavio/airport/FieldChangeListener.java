package com.meldavio.airport;

/**
 * Notified when a view model field changes. The names sent here are "name" and "strategy".
 */
public interface FieldChangeListener {
    public void onFieldChanged( String field );
}
