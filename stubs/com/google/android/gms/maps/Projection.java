// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.Projection), which is not
// served here: Web Mercator (a world of 256 dp times 2^zoom) around the camera target at the view's
// centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final double width;
    private final double height;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.worldSize = worldSize(camera.zoom, density);
        this.centerX = x(camera.target) * worldSize;
        this.centerY = y(camera.target) * worldSize;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(x(location) * worldSize - centerX + width / 2),
                (int) Math.round(y(location) * worldSize - centerY + height / 2));
    }

    public LatLng fromScreenLocation(Point point) {
        return latLng((point.x - width / 2 + centerX) / worldSize, (point.y - height / 2 + centerY) / worldSize);
    }

    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** Longitude as a fraction of the world's width. */
    static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, from the top (85° is about the edge). */
    static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
