package com.lzy.app.reactnative.Utils;

import java.math.BigDecimal;

/**
 * Converts map coordinates between systems.
 */
public class LocationConvertUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 火星坐标(GCJ-02)转百度坐标(BD-09)
     */
    public static MapCordinatesVo bd_encrypt(MapCordinatesVo gcj) {
        double x = gcj.getLon().doubleValue();
        double y = gcj.getLat().doubleValue();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        MapCordinatesVo bd = new MapCordinatesVo();
        bd.setLon(BigDecimal.valueOf(z * Math.cos(theta) + 0.0065));
        bd.setLat(BigDecimal.valueOf(z * Math.sin(theta) + 0.006));
        return bd;
    }

    public static class MapCordinatesVo {
        private BigDecimal lat;
        private BigDecimal lon;

        public BigDecimal getLat() {
            return lat;
        }

        public void setLat(BigDecimal lat) {
            this.lat = lat;
        }

        public BigDecimal getLon() {
            return lon;
        }

        public void setLon(BigDecimal lon) {
            this.lon = lon;
        }
    }
}
