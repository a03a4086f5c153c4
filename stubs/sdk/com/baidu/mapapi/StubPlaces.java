// Part of the stand-in for the Baidu SDKs (not an SDK class): loads the small list of places in
// places.txt from the class path and gives the search and location stand-ins distance, bearing
// and name matching helpers.
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class StubPlaces {

    public static final String RESOURCE = "/com/baidu/mapapi/places.txt";

    private static final double EARTH_RADIUS_M = 6371000.0;

    private static List<Place> places;

    private StubPlaces() {
    }

    /** One line of places.txt. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final String district;
        public final LatLng location;

        Place(String name, String address, String city, String district, LatLng location) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.district = district;
            this.location = location;
        }
    }

    /** All places, in file order. */
    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    private static List<Place> load() {
        InputStream in = StubPlaces.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("stand-in place list not on the class path: " + RESOURCE);
        }
        List<Place> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            int lineNo = 0;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                if (f.length != 6) {
                    throw new IllegalStateException(RESOURCE + ":" + lineNo + ": expected 6 tab-separated fields");
                }
                LatLng at = new LatLng(Double.parseDouble(f[4].trim()), Double.parseDouble(f[5].trim()));
                list.add(new Place(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), at));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
        return list;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** Initial bearing from a to b in degrees, 0 = north, clockwise, in [0, 360). */
    public static double bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double deg = Math.toDegrees(Math.atan2(y, x));
        return (deg + 360.0) % 360.0;
    }

    /** Places within radiusMetres of the point, nearest first. */
    public static List<Place> within(LatLng point, double radiusMetres) {
        List<Place> res = new ArrayList<>();
        for (Place p : all()) {
            if (distance(point, p.location) <= radiusMetres) {
                res.add(p);
            }
        }
        res.sort(Comparator.comparingDouble(p -> distance(point, p.location)));
        return res;
    }

    /** The place as a search-result PoiInfo (name, address, city, location). */
    public static PoiInfo toPoiInfo(Place p) {
        PoiInfo info = new PoiInfo();
        info.name = p.name;
        info.address = p.address;
        info.city = p.city;
        info.location = p.location;
        return info;
    }

    /** True if the place's name or address contains the keyword (case-insensitive). */
    public static boolean matchesKeyword(Place p, String keyword) {
        if (keyword == null) {
            return false;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        return p.name.toLowerCase(Locale.ROOT).contains(k) || p.address.toLowerCase(Locale.ROOT).contains(k);
    }

    /** City names compare equal with or without the trailing "市" ("深圳" = "深圳市"). */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && strip(a.trim(), "市").equals(strip(b.trim(), "市"));
    }

    /** District names compare equal with or without the trailing "区"/"县" ("南山" = "南山区"). */
    public static boolean sameDistrict(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return strip(strip(a.trim(), "区"), "县").equals(strip(strip(b.trim(), "区"), "县"));
    }

    private static String strip(String s, String suffix) {
        return s.length() > suffix.length() && s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
    }
}
