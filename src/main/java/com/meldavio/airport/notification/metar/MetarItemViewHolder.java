/*
 * Per-row cache of a limit item's text views, toggle and listeners, stored as the view tag so
 * bindView skips view lookups and reuses the listeners.
 */
package com.meldavio.airport.notification.metar;

import android.widget.TextView;
import android.widget.ToggleButton;

class MetarItemViewHolder {
    final MetarLimitCursorAdapter owner;
    public TextView firstLine;
    public TextView secondLine;
    public MetarDiscardClickListener discardListener;
    public ToggleButton enabledToggle;
    public MetarEnabledChangeListener enabledListener;

    MetarItemViewHolder(MetarLimitCursorAdapter owner) {
        this.owner = owner;
    }
}
