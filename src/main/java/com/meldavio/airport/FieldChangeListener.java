package com.meldavio.airport;

/**
 * Notified with the name of a view model field when that field changes.
 */
public interface FieldChangeListener {
    public void onFieldChanged( String field );
}
