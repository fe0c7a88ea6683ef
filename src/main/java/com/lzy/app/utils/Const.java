/*
 * Zoom levels and a bounds padding value for AMap screens, kept as static constants.
 */
package com.lzy.app.utils;

public  class Const {

	public static class GaodeMap {

		public static final int  GAODE_MAP_ZOOM = 17;			 //高德地图层数

		public static final int  GAODE_LOCK_CAR_MAP_ZOOM = 16;	 //高德地图锁车过程中的层数

		public static final int  GAODE_MAP_ZOOM_12 = 12;		 //高德地图12层

		public static final int  GAODE_MAP_BOUDS_PADDING = 150; // 高德地图缩放padding值
    }
}
