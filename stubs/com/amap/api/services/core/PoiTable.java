// Part of the stand-in for AMap's search and geocoding server: the places it answers from, read from the CSV
// file named by system property amap.pois (one "name,address,city,lat,lon" a line); none set gives no places.
package com.amap.api.services.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PoiTable {
    private static final double EARTH_RADIUS = 6371000;

    public static List<PoiItem> load() {
        List<PoiItem> items = new ArrayList<>();
        String file = System.getProperty("amap.pois");
        if (file == null || file.isEmpty()) {
            return items;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String[] f = line.split(",", -1);
                if (f.length < 5 || line.trim().isEmpty()) {
                    continue;
                }
                LatLonPoint point = new LatLonPoint(Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim()));
                PoiItem item = new PoiItem("P" + items.size(), point, f[0].trim(), f[1].trim());
                item.mCityName = f[2].trim();
                items.add(item);
            }
        } catch (IOException e) {
            throw new IllegalStateException("amap.pois: " + e.getMessage(), e);
        }
        return items;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    /** The place nearest to point (reverse geocoding), or null when there are none. */
    public static PoiItem nearest(LatLonPoint point) {
        PoiItem nearest = null;
        for (PoiItem item : load()) {
            if (nearest == null || distance(point, item.getLatLonPoint()) < distance(point, nearest.getLatLonPoint())) {
                nearest = item;
            }
        }
        return nearest;
    }
}
