// Stand-in for the Baidu location SDK's LocationClient: while started it reports, on the main
// looper, the position given by the Java system property "stubs.location" ("lat,lng"; if unset,
// the first place of places.txt) to every registered BDLocationListener: once right after start(),
// then every scanSpan ms when the option's scanSpan is >= 1000. The property is read at each report.
// The report has locType TypeGpsLocation (61), radius 10 and direction 0; address (city, street,
// street number) and describe ("在<name>附近") come from the nearest place of places.txt within
// 50 km (else they are null) and only when the option asks for them. A property value that is not
// "lat,lng" gives a failed report with locType 62.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationClient {

    /** The setting that gives the reported position, as "lat,lng". */
    public static final String LOCATION_PROPERTY = "stubs.location";

    /** locType of a failed report (no usable position). */
    private static final int TYPE_CRITERIA_EXCEPTION = 62;
    private static final float RADIUS_M = 10f;
    private static final double ADDRESS_RANGE_M = 50000;
    private static final Pattern STREET_NUMBER = Pattern.compile("^(.*?)([甲乙丙丁]?\\d+号)$");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = makeLocation();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation makeLocation() {
        LatLng at = configuredPosition();
        if (at == null) {
            return new BDLocation(TYPE_CRITERIA_EXCEPTION, Double.MIN_VALUE, Double.MIN_VALUE, 0f, 0f,
                    new Address(null, null, null), null);
        }
        StubPlaces.Place nearest = null;
        List<StubPlaces.Place> near = StubPlaces.within(at, ADDRESS_RANGE_M);
        if (!near.isEmpty()) {
            nearest = near.get(0);
        }
        Address address = new Address(null, null, null);
        if (nearest != null && option.isNeedAddress) {
            Matcher m = STREET_NUMBER.matcher(nearest.address);
            address = m.matches() ? new Address(nearest.city, m.group(1), m.group(2))
                    : new Address(nearest.city, nearest.address, "");
        }
        String describe = nearest != null && option.isNeedLocationDescribe ? "在" + nearest.name + "附近" : null;
        return new BDLocation(BDLocation.TypeGpsLocation, at.latitude, at.longitude, RADIUS_M, 0f,
                address, describe);
    }

    /** The position of the setting, the first place of places.txt when unset, null when malformed. */
    private static LatLng configuredPosition() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return StubPlaces.all().get(0).location;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
