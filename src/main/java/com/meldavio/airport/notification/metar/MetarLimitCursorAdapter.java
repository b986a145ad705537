/*
 * Shows each notification_metar row as two text lines and an enabled toggle. The constructor loads
 * label lists once, and bindView uses the stored integers as indexes into them to build text. It
 * expects cursor columns in MetarLimitDatabase.queryAll's order, and the discard and toggle
 * listeners reach the database and dialogs through the activity field.
 */
package com.meldavio.airport.notification.metar;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldavio.airport.AirportHelper;
import com.meldavio.greatcircle.R;

import java.util.List;

public class MetarLimitCursorAdapter extends CursorAdapter {
	/**
	 * Package-visible so the discard and toggle listeners can use it for dialogs, database access
	 * and broadcasts.
	 */
	FragmentActivity activity;
	private List flightCategories;
	private List windSpeeds;
	private List ceilingCovers;
	private List ceilingHeights;
	private List visibilityUnits;

	public MetarLimitCursorAdapter(FragmentActivity activity, Cursor c) {
        // The third argument turns on CursorAdapter auto-requery.
        super(activity, c, true);

        this.activity = activity;
		// Each list is indexed by the integer stored in its column; a stored value past a list's
		// end makes bindView throw IndexOutOfBoundsException.
		this.flightCategories = AirportHelper.loadStringArray(
				activity.getResources(), R.array.flightCategoriesShort);
		this.windSpeeds = AirportHelper.loadStringArray(
				activity.getResources(), R.array.wind_speed_knot_short);
		this.ceilingCovers = AirportHelper.loadStringArray(
				activity.getResources(), R.array.ceiling_cover);
		this.ceilingHeights = AirportHelper.loadStringArray(
				activity.getResources(), R.array.ceiling_bagl);
		this.visibilityUnits = AirportHelper.loadStringArray(
				activity.getResources(), R.array.distance_unit_visibility);
	}

	/**
	 * Listeners are created once per row view and kept in the holder. bindView changes their
	 * metarId, so recycled rows act on the record now shown.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notification_item, parent, false);
        MetarItemViewHolder holder = new MetarItemViewHolder(
                this);

        holder.firstLine = (TextView) view.findViewById(R.id.notification_item_first_line);
        holder.secondLine = (TextView) view.findViewById(R.id.notification_item_second_line);
        // -1 marks a listener not yet bound to a record.
        holder.discardListener = new MetarDiscardClickListener(this,
                this,
                -1);
        view.findViewById(R.id.notification_item_discard).setOnClickListener(holder.discardListener);

        holder.enabledToggle = (ToggleButton) view.findViewById(R.id.notification_item_enabled);
        holder.enabledListener = new MetarEnabledChangeListener(
                this);
        holder.enabledToggle.setOnCheckedChangeListener(holder.enabledListener);

        view.setTag(holder);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
        MetarItemViewHolder holder = (MetarItemViewHolder) view.getTag();

        // Column 0 is _id, so discard acts on the record shown in this row.
        holder.discardListener.metarId = cursor.getInt(0);

        holder.firstLine.setText(cursor.getString(1));
        // With stored flight_category 1 and wind 2, this yields flightCategories[1] + " - " +
        // windSpeeds[2] + " KT", and the steps below append cover and height, then visibility and
        // unit.
        String value = this.flightCategories.get(cursor.getInt(2)) + " - "
                + this.windSpeeds.get(cursor.getInt(3)) + " KT";

		value += " - " + this.ceilingCovers.get(cursor.getInt(4))
				+ " " + this.ceilingHeights.get(cursor.getInt(5));

		// Visibility is stored as text and shown as is, followed by the unit label picked by its
		// index.
		value += " - " + cursor.getString(6) + " "
				+ this.visibilityUnits.get(cursor.getInt(7));

		holder.secondLine.setText(value);

        holder.enabledListener.metarId = cursor.getInt(0);

        // Shown with the listener off, so binding a row never writes its state back.
        holder.enabledToggle.setOnCheckedChangeListener(null);
        holder.enabledToggle.setChecked(cursor.getInt(8) == 1);
        holder.enabledToggle.setOnCheckedChangeListener(holder.enabledListener);
    }
}
