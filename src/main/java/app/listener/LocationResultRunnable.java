/*
 * Carries one step of the location flow onto the picker's UI thread, chosen by the mode fixed when
 * the runnable is built; each run reads and writes the activity's fields directly. Mode 0 starts
 * the flow. LocationUpdateListener later posts mode 1 or the failure mode, so by mode 1 the
 * activity's locationListener must be that listener with its city and places filled.
 */
package app.listener;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.popup.PermissionPopup;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.LocationSelectActivity;

import java.util.List;
import java.util.Map;

/**
 * Steps of the location picker, run on its UI thread.
 * Mode 0: with the location permission, start the location updates; without it, show the
 * permission note and ask (request code 1; the activity's onRequestPermissionsResult goes on).
 * Mode 1: show the city and the places LocationUpdateListener found, below "不显示位置".
 * Any other mode: the position could not be found; say so.
 */
public final class LocationResultRunnable implements Runnable {

    public final LocationSelectActivity activity;
    public final int mode;

    public LocationResultRunnable(LocationSelectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Only the first entry of locationPermissions is checked, but all of them are
                // requested.
                if (ContextCompat.checkSelfPermission(activity, activity.locationPermissions[0])
                        == PackageManager.PERMISSION_GRANTED) {
                    activity.startLocationUpdates();
                } else {
                    PermissionPopup.show(activity, 1);
                    ActivityCompat.requestPermissions(activity, activity.locationPermissions, 1);
                }
                break;
            case 1:
                LocationUpdateListener found = (LocationUpdateListener) activity.locationListener;
                activity.selectedCity = found.city;
                List<Map<String, Object>> items = activity.poiItems;
                // The city row comes first with a null addr, so PoiListAdapter hides its address
                // line, and its id is the fixed key "city".
                items.add(activity.buildPoiItem(found.city, null, "city"));
                for (Map<String, Object> place : found.places) {
                    items.add(activity.buildPoiItem((String) place.get("name"), (String) place.get("addr"),
                            (String) place.get("id")));
                }
                // Rows are appended to the list the adapter already holds, so notifying it is
                // enough to show them.
                activity.poiAdapter.notifyDataSetChanged();
                activity.findViewById(R.id.loading).setVisibility(android.view.View.GONE);
                break;
            default:
                activity.showMessage("无法获取当前位置");
        }
    }
}
