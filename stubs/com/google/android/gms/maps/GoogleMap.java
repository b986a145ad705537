// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.GoogleMap), a renderer fed by
// a Google service, which is not served here. Its view draws the markers (their bitmaps at their
// anchors) and the polylines on a plain background, keeps the camera, pans by drag, shows a tapped
// marker's title and snippet, and gives one camera change after its first layout.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 1f);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Returns nothing in this stub; Google Maps returns the Polyline it adds.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    /** MAP_TYPE_NORMAL or MAP_TYPE_SATELLITE: with no tiles here, satellite is only a darker background. */
    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Unlike Google Maps, which calls the OnCameraChangeListener after the camera moves, this stub
     * does not notify the listener here.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            camera = CameraPosition.fromLatLngZoom(update.target, update.zoom);
        } else {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet.");
            }
            double west = Projection.x(update.bounds.southwest);
            double east = Projection.x(update.bounds.northeast);
            double north = Projection.y(update.bounds.northeast);
            double south = Projection.y(update.bounds.southwest);
            double world = Projection.worldSize(0, density());
            double zoomX = Math.log((view.getWidth() - 2 * update.padding) / ((east - west) * world)) / Math.log(2);
            double zoomY = Math.log((view.getHeight() - 2 * update.padding) / ((south - north) * world)) / Math.log(2);
            // a box of one point gives an infinite zoom: the closest zoom is taken
            float zoom = (float) Math.max(0, Math.min(21, Math.min(zoomX, zoomY)));
            camera = CameraPosition.fromLatLngZoom(Projection.latLng((west + east) / 2, (north + south) / 2), zoom);
        }
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density());
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** The marker whose bitmap covers the screen point, the topmost first; null if none. */
    private Marker markerAt(Projection projection, float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            MarkerOptions options = marker.getOptions();
            Bitmap bitmap = options.getIcon().bitmap;
            Point p = projection.toScreenLocation(marker.getPosition());
            float left = p.x - options.getAnchorU() * bitmap.getWidth();
            float top = p.y - options.getAnchorV() * bitmap.getHeight();
            if (x >= left && x < left + bitmap.getWidth() && y >= top && y < top + bitmap.getHeight()) {
                return marker;
            }
        }
        return null;
    }

    final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean laidOut;
        private float lastX;
        private float lastY;
        private boolean moved;
        private Marker pressed;

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (!laidOut && right > left && bottom > top) {
                laidOut = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraChangeListener != null) {
                            cameraChangeListener.onCameraChange(camera);
                        }
                    }
                });
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? 0xff35502f : 0xffe9e5dc);
            Projection projection = getProjection();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            for (PolylineOptions line : polylines) {
                Path path = new Path();
                List<LatLng> points = line.getPoints();
                for (int i = 0; i < points.size(); i++) {
                    int steps = i > 0 && line.isGeodesic() ? 32 : 1;
                    for (int s = i > 0 ? 1 : 0; s <= steps; s++) {
                        LatLng p = i > 0 ? greatCircle(points.get(i - 1), points.get(i), (double) s / steps) : points.get(0);
                        Point q = projection.toScreenLocation(p);
                        if (i == 0) {
                            path.moveTo(q.x, q.y);
                        } else {
                            path.lineTo(q.x, q.y);
                        }
                    }
                }
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, paint);
            }
            for (Marker marker : markers) {
                MarkerOptions options = marker.getOptions();
                Bitmap bitmap = options.getIcon().bitmap;
                Point p = projection.toScreenLocation(marker.getPosition());
                canvas.drawBitmap(bitmap, p.x - options.getAnchorU() * bitmap.getWidth(),
                        p.y - options.getAnchorV() * bitmap.getHeight(), null);
            }
        }

        /**
         * Only one-finger drags pan here; Google Maps also zooms by pinch and double tap, which
         * this stub ignores.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Projection projection = getProjection();
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                pressed = markerAt(projection, lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                moved = true;
                Point center = new Point(getWidth() / 2 - Math.round(dx), getHeight() / 2 - Math.round(dy));
                camera = CameraPosition.fromLatLngZoom(projection.fromScreenLocation(center), camera.zoom);
                invalidate();
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap shows a Toast in this stub, where Google Maps opens an info window over
                // the marker.
                if (!moved && pressed != null && pressed.getTitle() != null) {
                    String text = pressed.getSnippet() == null ? pressed.getTitle() : pressed.getTitle() + "\n" + pressed.getSnippet();
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }
            return true;
        }
    }

    /** The point at the fraction f of the great circle from a to b. */
    private static LatLng greatCircle(LatLng a, LatLng b, double f) {
        double[] u = vector(a);
        double[] v = vector(b);
        double angle = Math.acos(Math.max(-1, Math.min(1, u[0] * v[0] + u[1] * v[1] + u[2] * v[2])));
        if (angle < 1e-12) {
            return a;
        }
        double wa = Math.sin((1 - f) * angle) / Math.sin(angle);
        double wb = Math.sin(f * angle) / Math.sin(angle);
        double x = wa * u[0] + wb * v[0];
        double y = wa * u[1] + wb * v[1];
        double z = wa * u[2] + wb * v[2];
        return new LatLng(Math.toDegrees(Math.atan2(z, Math.hypot(x, y))), Math.toDegrees(Math.atan2(y, x)));
    }

    private static double[] vector(LatLng p) {
        double lat = Math.toRadians(p.latitude);
        double lng = Math.toRadians(p.longitude);
        return new double[] {Math.cos(lat) * Math.cos(lng), Math.cos(lat) * Math.sin(lng), Math.sin(lat)};
    }
}
