// Stand-in for AMap's UiSettings: the renderer's controls are not drawn here.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
