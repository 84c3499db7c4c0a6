// Stand-in for the AMap SDK (not in the build, see model.LatLng): the map of a MapView. There are no map
// tiles here; the map keeps its camera, and a camera move tells the camera listeners (change, then
// change finished) as a settled move on a device does.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private CameraPosition cameraPosition;

    AMap() {
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.add(listener);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        for (OnCameraChangeListener l : cameraListeners) l.onCameraChange(cameraPosition);
        for (OnCameraChangeListener l : cameraListeners) l.onCameraChangeFinish(cameraPosition);
    }
}
