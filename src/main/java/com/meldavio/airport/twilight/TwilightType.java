/*
 * The four twilight kinds, each fixed to a zenith angle in degrees. Deeper twilight means a larger
 * angle, from 90.83333 for official sunrise or sunset up to 108 for astronomical twilight.
 */
package com.meldavio.airport.twilight;

public enum TwilightType {
    
    OFFICIAL(90.83333),        // official sunrise/sunset
    CIVIL(96),                 // civil twilight
    NAUTICAL(102),             // nautical twilight
    ASTRONOMICAL(108);         // astronomical twilight
    
    private double zenithAngle;
    
    TwilightType(double zenithAngle) {
        this.zenithAngle = zenithAngle;
    }
    
    public double getZenithAngle() {
        return zenithAngle;
    }
    
}
