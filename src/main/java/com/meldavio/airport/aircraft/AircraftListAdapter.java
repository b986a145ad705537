/*
 * Shows aircraft from a cursor, one row per aircraft with its name and a discard button. Each new
 * row gets a holder and a discard listener once; bindView then reuses them, writing the name from
 * column 1 and the id from column 0 into the listener.
 */
package com.meldavio.airport.aircraft;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.meldavio.greatcircle.R;

public class AircraftListAdapter extends CursorAdapter {

    Context context;

    public AircraftListAdapter(final Context context, Cursor cursor) {
        // Passing true asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super( context, cursor, true );
        this.context = context;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from( context );
        final View itemView = inflater.inflate( R.layout.aircraft_item, parent, false );

        final AircraftItemHolder holder = new AircraftItemHolder( this );
        holder.nameView = (TextView) itemView.findViewById( R.id.aircraft_item_name );

        // The aircraft id stays -1 until bindView sets it from the cursor.
        holder.discardListener = new DiscardClickListener( this, this, -1 );
        final View discardView = itemView.findViewById( R.id.aircraft_item_discard );
        discardView.setOnClickListener( holder.discardListener );

        itemView.setTag( holder );
        return itemView;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final AircraftItemHolder holder = (AircraftItemHolder) view.getTag();
        holder.nameView.setText( cursor.getString( 1 ) );
        // Recycled rows keep their listener, so the id is rewritten on every bind; otherwise a tap
        // would discard the aircraft the row showed before.
        holder.discardListener.aircraftId = cursor.getInt( 0 );
    }
}
