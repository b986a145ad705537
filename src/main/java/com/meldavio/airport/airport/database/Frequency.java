/*
 * Plain record for one radio frequency row of an airport, with a one-line display text for lists.
 */
package com.meldavio.airport.airport.database;

public class Frequency {

    public Integer id;
    public Integer airportId;
    public String type;
    public String description;
    public Float frequency;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Frequency{");
        sb.append("id='").append(id).append('\'');
        sb.append(", airportId='").append(airportId).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", frequency=").append(frequency);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Builds "type frequency MHz" and adds the description in parentheses only when it is
     * non-null. For example, "TWR", 118.1 and "Main" give "TWR 118.1 MHz (Main)".
     */
    public String getDisplayText() {
        String descr = this.type +
                " " +
                this.frequency +
                " MHz";
        if (this.description != null) {
            descr += " (" + this.description + ")";
        }
        return descr;
    }

}
