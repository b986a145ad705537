/*
 * Shows airport rows from a database cursor and offers an A to Z fast-scroll index. Each row view
 * gets a view holder whose discard listener is rebound to the row's airport id in bindView.
 * Section start positions are worked out by scanning the cursor's sort column and are cached per
 * cursor. setFilter and reloadCursor swap in a new cursor from AirportDataSource, using either the
 * full list or a search, sorted by the current sort clause.
 */
package com.meldavio.airport.airport.admin;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.greatcircle.R;

import java.util.HashMap;
import java.util.Map;

public class AirportListAdapter extends CursorAdapter implements SectionIndexer {

    private String query;
    FragmentActivity activity;
    /**
     * Section i is letter i, and LetterIndexMap maps each letter back to i.
     */
    String[] sections = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    private Map letterIndex = new LetterIndexMap(this);
    /**
     * Keyed by the Cursor instance, so a new cursor from reloadCursor misses and triggers a fresh
     * scan.
     */
    private Map sectionPositionCache;

    public AirportListAdapter(FragmentActivity activity, Cursor cursor) {
        super(activity, cursor, true);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.airport_admin_item, viewGroup, false);

        AirportListViewHolder holder = new AirportListViewHolder(this);
        holder.firstLine = (TextView) view.findViewById(R.id.airport_admin_first_line);
        holder.secondLine = (TextView) view.findViewById(R.id.airport_admin_second_line);
        holder.thirdLine = (TextView) view.findViewById(R.id.airport_admin_third_line);
        // The id -1 is a placeholder. bindView sets the real id each time the recycled view is
        // bound to a row.
        holder.discardListener = new DiscardClickListener(this, this, -1);
        view.findViewById(R.id.airport_admin_item_discard).setOnClickListener(holder.discardListener);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AirportListViewHolder holder = (AirportListViewHolder) view.getTag();

        // Column 0 is the airport id, 1 feeds the second line, 2 to 4 build the third line as "c2,
        // c3 (c4)", and 5 and 6 are joined for the first line.
        String tl = cursor.getString(2) + ", " + cursor.getString(3) + " (" + cursor.getString(4) + ")";
        String sl = cursor.getString(1);
        holder.firstLine.setText(AirportHelper.joinNonEmpty(cursor.getString(5), cursor.getString(6)));
        holder.secondLine.setText(sl);
        holder.thirdLine.setText(tl);
        holder.discardListener.airportId = cursor.getInt(0);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // If there is no item for current section, previous section will be selected
        if (section == 0) {
            return 0;
        }
        Cursor cursor = getCursor();
        if (sectionPositionCache != null) {
            int[] sectionPositions = (int[]) sectionPositionCache.get(cursor);
            if (sectionPositions != null) {
                return sectionPositions[section];
            }
        }
        // A new map replaces the old one, so only the current cursor's positions are kept.
        sectionPositionCache = new HashMap();

        int cursorPos = getCursor().getPosition(), currSection;
        int index = 0;
        int[] sectionPositions = new int[sections.length];
        String currLetter;
        String letter;

        int sortOrderColumn = AirportHelper.getSortOrderIndex(this.activity);
        for (cursor.moveToPosition(-1); cursor.moveToNext(); index++) {
            letter = cursor.getString(sortOrderColumn);
            // The first character of the sort value picks the section. Empty values become "-",
            // and any character not in the map, such as a digit, lowercase letter or "-", falls
            // into section 0.
            currLetter = TextUtils.isEmpty(letter) ? "-" : letter.trim().substring(0, 1);
            if (letterIndex.get(currLetter) != null) {
                currSection = (Integer) letterIndex.get(currLetter);
            } else {
                currSection = 0;
            }
            if (sectionPositions[currSection] == 0) {
                sectionPositions[currSection] = index;
            }
        }

        // Empty sections take the start of the nearest earlier filled one. For example, [0, 0, 5,
        // 0] becomes [0, 0, 5, 5], so jumping to D lands on C.
        int lastValue = 0;
        for (int i = 0; i < sectionPositions.length; i++) {
            if (sectionPositions[i] == 0) {
                sectionPositions[i] = lastValue;
            } else {
                lastValue = sectionPositions[i];
            }
        }
        // The scan moved the shared cursor, so its position is restored before the adapter reads
        // rows again.
        cursor.moveToPosition(cursorPos);
        sectionPositionCache.put(cursor, sectionPositions);
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    public void setFilter(String query) {
        this.query = query;
        this.reloadCursor();
    }

    public void reloadCursor() {
        // changeCursor closes the old cursor. An empty or null query lists all airports; otherwise
        // a search runs. Both use the same sort clause as the index scan.
        changeCursor(TextUtils.isEmpty(query) ? AirportDataSource.getInstance().getAirportsWhere(AirportHelper.getSortOrderClause(this.activity)) : AirportDataSource.getInstance().searchAirports(query, AirportHelper.getSortOrderClause(this.activity)));
    }
}
