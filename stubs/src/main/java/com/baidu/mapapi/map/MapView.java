// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): a view that draws a plain placeholder map (a
// Web-Mercator grid around the map status) with the overlays and the location layer it is given, and
// passes taps on to the map's marker and click listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        setContentDescription("地图");
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Does nothing, so no scale bar is drawn, and showZoomControls likewise draws no zoom buttons;
     * Baidu's MapView shows or hides these controls.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.sized();
            if (!loaded) {
                loaded = true;
                post(() -> {
                    if (map.loadedCallback != null) {
                        map.loadedCallback.onMapLoaded();
                    }
                });
            }
        }
    }

    /** Screen position of a point under the current map status. */
    public PointF toScreen(LatLng p) {
        MapStatus s = map.getMapStatus();
        return new PointF((float) (Projection.x(p.longitude, s.zoom) - Projection.x(s.target.longitude, s.zoom)) + getWidth() / 2f,
                (float) (Projection.y(p.latitude, s.zoom) - Projection.y(s.target.latitude, s.zoom)) + getHeight() / 2f);
    }

    private LatLng fromScreen(float x, float y) {
        MapStatus s = map.getMapStatus();
        return new LatLng(Projection.latitude(Projection.y(s.target.latitude, s.zoom) + y - getHeight() / 2f, s.zoom),
                Projection.longitude(Projection.x(s.target.longitude, s.zoom) + x - getWidth() / 2f, s.zoom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE2));
        // grid lines every 256 px of the projection, like tile borders
        MapStatus s = map.getMapStatus();
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xD0, 0xCC, 0xC0));
        float ox = (float) (-Projection.x(s.target.longitude, s.zoom) % 256 + getWidth() / 2f) % 256;
        float oy = (float) (-Projection.y(s.target.latitude, s.zoom) % 256 + getHeight() / 2f) % 256;
        for (float x = ox - 256; x < getWidth(); x += 256) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = oy - 256; y < getHeight(); y += 256) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                drawLine(canvas, (Polyline) o);
            }
        }
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                drawIcon(canvas, m.icon, m.getPosition(), m.scaleX, m.scaleY, m.yOffset);
            }
        }
        MyLocationData d = map.getLocationData();
        if (map.isMyLocationEnabled() && d != null) {
            MyLocationConfiguration c = map.getLocationConfiguration();
            LatLng at = new LatLng(d.latitude, d.longitude);
            // Only the position is drawn; Baidu's location layer also shows the fix's accuracy
            // circle and heading.
            if (c != null && c.customMarker != null) {
                drawIcon(canvas, c.customMarker, at, c.markerSize, c.markerSize, 0);
            } else {
                PointF p = toScreen(at);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0x2F, 0x6F, 0xE8));
                canvas.drawCircle(p.x, p.y, 12 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    private void drawLine(Canvas canvas, Polyline line) {
        Path path = new Path();
        List<LatLng> points = line.getPoints();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.getColor());
        paint.setStrokeWidth(line.getWidth());
        paint.setPathEffect(line.isDottedLine() ? new DashPathEffect(new float[]{line.getWidth() * 2f, line.getWidth() * 2f}, 0) : null);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    /** Draws an icon with its bottom centre on the point. */
    private void drawIcon(Canvas canvas, BitmapDescriptor icon, LatLng at, float sx, float sy, int yOffset) {
        Bitmap b = icon == null ? null : icon.getBitmap(getContext());
        if (b == null || at == null) {
            return;
        }
        PointF p = toScreen(at);
        float w = b.getWidth() * sx, h = b.getHeight() * sy;
        canvas.drawBitmap(b, null, new RectF(p.x - w / 2, p.y - h - yOffset, p.x + w / 2, p.y - yOffset), null);
    }

    /** A tap on a marker goes to the marker listener, any other tap to the map click listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger is handled, so dragging and pinching neither pan nor zoom the map,
        // unlike in Baidu's MapView.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float r = 24 * getResources().getDisplayMetrics().density;
            for (Overlay o : map.getOverlays()) {
                if (o instanceof Marker && map.markerClickListener != null) {
                    PointF p = toScreen(((Marker) o).getPosition());
                    if (Math.abs(p.x - event.getX()) < r && event.getY() < p.y + r && event.getY() > p.y - 3 * r) {
                        map.markerClickListener.onMarkerClick((Marker) o);
                        return true;
                    }
                }
            }
            if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
            }
        }
        return super.onTouchEvent(event);
    }
}
