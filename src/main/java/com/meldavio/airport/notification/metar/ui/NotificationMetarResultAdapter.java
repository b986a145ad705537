/*
 * Renders each alert result as its station ICAO, the raw METAR text and a warning icon shown only
 * when any of the four alerts fired.
 */
package com.meldavio.airport.notification.metar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldavio.airport.notification.metar.MetarAlertResult;
import com.meldavio.greatcircle.R;

import java.util.List;

public class NotificationMetarResultAdapter extends ArrayAdapter
{
    private LayoutInflater inflater;

    public NotificationMetarResultAdapter(Context context, List objects)
    {
        super(context, R.layout.notification_metar_result_item, R.id.notification_metar_result_item_icao, objects);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // Recycled rows are reused as they are; every field is rewritten below, so no value from
        // the previous item survives.
        if (view == null)
        {
            view = inflater.inflate(R.layout.notification_metar_result_item, parent, false);
        }

        // The list must hold only MetarAlertResult objects, or this cast fails.
        MetarAlertResult item = (MetarAlertResult) getItem(position);
        TextView icaoView = (TextView) view.findViewById(R.id.notification_metar_result_item_icao);
        icaoView.setText(item.getIcao());

        TextView textView = (TextView) view.findViewById(R.id.notification_metar_result_item_metar_raw);
        textView.setText(item.getReport().getRawText());

        View warningIcon = view.findViewById(R.id.notification_metar_result_item_warning);
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without alerts line
        // up.
        warningIcon.setVisibility(item.hasAlert() ? View.VISIBLE : View.INVISIBLE);

        return view;
    }
}
