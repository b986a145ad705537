/*
 * Plain record for one runway row, with fields for both runway ends. Boxed types let missing
 * database values stay null. Helper methods build the ident label and a size, surface and lighting
 * summary, and report whether both ends have coordinates.
 */
package com.meldavio.airport.airport.database;

import java.io.Serializable;
import java.util.Locale;

public class Runway implements Serializable {

    public Integer id;
    public Integer airportId;
    public Integer length;
    public Integer width;
    public String surface;
    public Boolean lighted;
    public String leIdent;
    public Float leLatitude;
    public Float leLongitude;
    public Float leHeading;
    public Integer leThreshold;
    public String heIdent;
    public Float heLatitude;
    public Float heLongitude;
    public Float heHeading;
    public Integer heThreshold;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Runway{");
        sb.append("id=").append(id);
        sb.append(", airportId=").append(airportId);
        sb.append(", length=").append(length);
        sb.append(", width=").append(width);
        sb.append(", surface='").append(surface).append('\'');
        sb.append(", lighted=").append(lighted);
        sb.append(", leIdent='").append(leIdent).append('\'');
        sb.append(", leLatitude=").append(leLatitude);
        sb.append(", leLongitude=").append(leLongitude);
        sb.append(", leHeading=").append(leHeading);
        sb.append(", leThreshold=").append(leThreshold);
        sb.append(", heIdent='").append(heIdent).append('\'');
        sb.append(", heLatitude=").append(heLatitude);
        sb.append(", heLongitude=").append(heLongitude);
        sb.append(", heHeading=").append(heHeading);
        sb.append(", heThreshold=").append(heThreshold);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Joins both end idents with "/" when both exist, uses whichever one exists otherwise, and
     * falls back to "-". For example, "09" and "27" give "09/27".
     */
    public String getRunwayIdent() {
        String ri = "-";
        if (this.leIdent != null && this.heIdent != null) {
            ri  = this.leIdent + "/" + this.heIdent;
        } else if (this.leIdent != null) {
            ri = this.leIdent;
        } else if (this.heIdent != null) {
            ri = this.heIdent;
        }
        return ri;
    }

    public String getSummary() {
        String l = "";
        if (this.length != null && this.width != null) {
            // Length and width are in feet and are converted with 0.3048 m per foot and rounded.
            // For example, 3000 x 150 gives "3000 x 150 ft (914 x 46 m)". Locale.US keeps the
            // digits independent of the device locale.
            l = this.length + " x " + this.width + " ft ";
            l += String.format(Locale.US, "(%1.0f x %1.0f m)", this.length * 0.3048, this.width * 0.3048);
        } else if (this.length != null) {
            l = this.length + " ft ";
            l += String.format(Locale.US, "(%1.0f m)", this.length * 0.3048);
        }
        l += " - " + this.surface;
        // A null lighted value is shown as "not lighted".
        l += " - " + (this.lighted != null && this.lighted ? "lighted" : "not lighted");
        return l;
    }

    /**
     * True only when all four end coordinates are present, so either end being incomplete counts
     * as none.
     */
    public boolean hasCoordinates() {
        return this.leLatitude != null && this.leLongitude != null && this.heLatitude != null && this.heLongitude != null;
    }
}
