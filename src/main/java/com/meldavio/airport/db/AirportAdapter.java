/*
 * Supplies airport rows to a filterable list. Filter text goes to runQueryOnBackgroundThread,
 * which picks a data source query. newView inflates a row once and caches its views in a
 * ViewHolder. bindView fills the row by column position, so it depends on the column order of the
 * select lists in AirportDataSource: _id, name, city, country, country_code, iata, icao, favorite.
 * Tapping a row's checkbox goes through FavoriteClickListener to AirportDataSource.setFavorite.
 */
package com.meldavio.airport.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.meldavio.airport.AirportHelper;
import com.meldavio.greatcircle.R;

public class AirportAdapter extends CursorAdapter {

    private Context context;
    AirportDataSource dataSource;

    /**
     * When a row is picked, its "name" column is the text that goes back into the filter field.
     */
    @Override
    public CharSequence convertToString( Cursor cursor ) {
        return cursorName( cursor );
    }

    public AirportAdapter( Context context, AirportDataSource dataSource ) {
        // Starts with no cursor; the first filter run supplies one. The third argument turns on
        // auto-requery.
        super( context, null, true );
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public Cursor runQueryOnBackgroundThread( CharSequence constraint) {
        // A FilterQueryProvider, if one is set, takes precedence. An empty but non-null constraint
        // lists the favourites. Anything else is passed to searchAirports with the sort clause
        // read from AirportHelper.
        if ( getFilterQueryProvider() != null ) {
            return getFilterQueryProvider().runQuery(constraint);
        }
        else if (constraint != null && TextUtils.isEmpty(constraint) ) {
            return dataSource.getFavoriteAirports(AirportHelper.getSortOrderClause(context));
        }
        else {
            return dataSource.searchAirports(constraint != null ? constraint.toString() : null, AirportHelper.getSortOrderClause(context) );
        }
    }

    public String cursorName( Cursor cursor ) {
        return cursor.getString( cursor.getColumnIndexOrThrow("name") );
    }


    @Override
    public View newView ( Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from( context );
        View view = inflater.inflate(R.layout.airport_item, parent, false);
        // Caching the looked-up child views in the tag spares bindView a findViewById call on
        // every recycled row.
        ViewHolder viewHolder = new ViewHolder(this);
        viewHolder.firstLine = (TextView) view.findViewById(R.id.airport_item_first_line);
        viewHolder.secondLine = (TextView) view.findViewById(R.id.airport_item_second_line);
        viewHolder.thirdLine = (TextView) view.findViewById(R.id.airport_item_third_line);
        viewHolder.favorite = (CheckBox) view.findViewById( R.id.airport_item_favorite );
        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void bindView( View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Columns 2 to 4 give text such as "Paris, France (FR)".
        String third = cursor.getString(2) + ", " + cursor.getString( 3 ) + " (" + cursor.getString(4) + ")";
        String second = cursor.getString( 1 );
        viewHolder.firstLine.setText( AirportHelper.joinNonEmpty(cursor.getString(5), cursor.getString( 6 )) );
        viewHolder.secondLine.setText( second );
        viewHolder.thirdLine.setText( third );
        // Column 7 comes from the favorite_airport join and is null when the airport is not a
        // favourite.
        viewHolder.favorite.setChecked( !cursor.isNull( 7 ) );
        final int airportId = cursor.getInt( 0 );
        // A new listener is set on every bind because a recycled row can now show a different
        // airport.
        viewHolder.favorite.setOnClickListener( new FavoriteClickListener(this, airportId) );
    }
}
