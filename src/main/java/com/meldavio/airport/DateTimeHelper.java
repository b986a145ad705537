package com.meldavio.airport;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats dates and times with the user's date and 12/24-hour settings, in the zone last given
 * to setTimeZone (the device zone until then). The zone name is not part of the text.
 */
public class DateTimeHelper {

    private TimeZone timeZone = TimeZone.getDefault();

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public String formatDate(Context context, Date date) {
        DateFormat format = android.text.format.DateFormat.getDateFormat(context);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    public String formatDateTime(Context context, Date date) {
        return formatDate(context, date) + " " + getTimeFormat(context).format(date);
    }

    /**
     * A new format on each call, set to the helper's zone; the caller may set another zone on it.
     */
    public DateFormat getTimeFormat(Context context) {
        DateFormat format = android.text.format.DateFormat.getTimeFormat(context);
        format.setTimeZone(timeZone);
        return format;
    }

    /**
     * Date and time of a stored report.
     */
    public String formatLastUpdate(Context context, Date date) {
        return formatDateTime(context, date);
    }
}
