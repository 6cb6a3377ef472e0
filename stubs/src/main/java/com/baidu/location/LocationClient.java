// Stand-in for the Baidu Location SDK (com.baidu.location): reports the host's location fix (its
// LocationManager: GPS, else network provider) to the listeners as BDLocation, once or every scan span.
// Coordinates are passed on as the host gives them; city and address come from the nearest gazetteer place.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static volatile boolean privacyAgreed;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener hostListener = this::deliver;

    public static void setAgreePrivacy(boolean agree) {
        privacyAgreed = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!privacyAgreed) {
            throw new Exception("not agree privacyMode, please invoke LocationClient.setAgreePrivacy(true) method");
        }
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Reports the last known fix at once (if any), then each new fix of the host. */
    public void start() {
        if (started) {
            stop();
        }
        started = true;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            BDLocation l = new BDLocation();
            l.locType = BDLocation.TypeNoPermission;
            post(l);
            stop();
            return;
        }
        LocationManager lm = context.getSystemService(LocationManager.class);
        Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        long span = Math.max(1000, option.scanSpan);
        // Both providers are asked for updates whenever the device has them, whatever the option's
        // GPS flag and location mode say; in Baidu's SDK, setOpenGps(false) keeps GPS out of the
        // fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.getAllProviders().contains(provider)) {
                lm.requestLocationUpdates(provider, span, 0f, hostListener, Looper.getMainLooper());
            }
        }
        if (last != null) {
            Location fix = last;
            main.post(() -> deliver(fix));
        }
    }

    public void stop() {
        if (started) {
            started = false;
            context.getSystemService(LocationManager.class).removeUpdates(hostListener);
        }
    }

    private void deliver(Location fix) {
        if (!started) {
            return;
        }
        BDLocation l = new BDLocation();
        l.latitude = fix.getLatitude();
        l.longitude = fix.getLongitude();
        // Fixes are only ever typed 61 or 161 here; Baidu's SDK also reports cache, offline and
        // error types.
        l.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation;
        l.direction = fix.hasBearing() ? fix.getBearing() : 0f;
        l.radius = fix.hasAccuracy() ? fix.getAccuracy() : 0f;
        l.locationID = Long.toHexString(fix.getTime());
        PoiInfo near = Gazetteer.nearest(new LatLng(l.latitude, l.longitude), 50_000);
        if (near != null) {
            l.city = near.getCity();
            l.addrStr = option.needAddress ? near.getAddress() : null;
        }
        if (option.onceLocation || option.scanSpan < 1000) {
            stop();
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(l);
        }
    }

    private void post(BDLocation l) {
        main.post(() -> {
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(l);
            }
        });
    }
}
