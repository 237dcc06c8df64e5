/*
 * Turns one platform location fix into a city name and a list of nearby place maps for the picker.
 * onLocationChanged and onProviderDisabled share the located flag, so only the first of them acts.
 * The fix is reverse-geocoded on a new thread because Geocoder.getFromLocation blocks, and the
 * outcome comes back through runOnUiThread. city and places stay on this object, where
 * LocationResultRunnable mode 1 reads them.
 */
package app.listener;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;

import cn.sollelor.lgrj.ui.activity.LocationSelectActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Takes the first position fix, stops the updates, and looks the position up with the platform
 * Geocoder on a worker thread: the first locality found is the city, and each address found is a
 * place (name: its feature name, addr: its first address line, id: its coordinates). The result
 * goes back to the picker's UI thread as LocationResultRunnable mode 1, or mode 2 when nothing was
 * found.
 */
public class LocationUpdateListener implements LocationListener {

    /**
     * Upper limit on the addresses asked of the geocoder, and so on the places listed.
     */
    public static final int MAX_RESULTS = 10;

    public final LocationSelectActivity activity;
    public boolean located;
    public String city;
    public final List<Map<String, Object>> places = new ArrayList<>();

    public LocationUpdateListener(LocationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Later fixes, and a provider turned off after the first fix, are ignored because located
        // is already set.
        if (located) {
            return;
        }
        located = true;
        activity.locationManager.removeUpdates(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new LocationResultRunnable(activity, lookUp(location) ? 1 : 2));
            }
        }).start();
    }

    @Override
    public void onProviderDisabled(String provider) {
        // A disabled provider ends the flow with the failure mode only when no fix has been taken
        // yet.
        if (!located) {
            located = true;
            activity.runOnUiThread(new LocationResultRunnable(activity, 2));
        }
    }

    /** Fills city and places from the geocoder; false when no city was found. */
    public boolean lookUp(Location location) {
        if (!Geocoder.isPresent()) {
            return false;
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(activity, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), MAX_RESULTS);
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
        if (addresses == null) {
            return false;
        }
        for (Address address : addresses) {
            // An address with no feature name can still supply the city, because this check comes
            // before the name test.
            if (city == null && address.getLocality() != null) {
                city = address.getLocality();
            }
            String name = address.getFeatureName();
            if (name == null || name.isEmpty()) {
                continue;
            }
            Map<String, Object> place = new HashMap<>();
            place.put("name", name);
            // getMaxAddressLineIndex is -1 when there are no lines; addr is then null and the row
            // hides its address.
            place.put("addr", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
            // Example: 31.2304, 121.4737 becomes "31.230400,121.473700", and Locale.US keeps the
            // decimal separator a dot. Without coordinates, the name itself serves as the id.
            place.put("id", address.hasLatitude() && address.hasLongitude()
                    ? String.format(Locale.US, "%.6f,%.6f", address.getLatitude(), address.getLongitude())
                    : name);
            places.add(place);
        }
        // places may be filled even when this returns false, but the caller then shows only the
        // failure message.
        return city != null;
    }
}
