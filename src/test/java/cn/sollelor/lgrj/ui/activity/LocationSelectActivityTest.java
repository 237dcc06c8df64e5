/*
 * Tests the location picker opened from the diary editor. A Geocoder shadow answers every look-up
 * with the addresses a test puts in its static list, and the LocationManager shadow delivers a
 * simulated fix. openPicker keeps the editor's start-for-result request, and returnTo feeds the
 * picker's result back to the editor, so tests can check the editor's location fields and the
 * saved diary. The static list outlives each test, so every test clears it before filling it.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.popup.PermissionPopup;
import cn.sollelor.lgrj.AppTestCase;
import cn.sollelor.lgrj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Registering the shadow on the class makes every Geocoder in these tests answer from
 * ShadowPlaces.
 */
@Config(shadows = LocationSelectActivityTest.ShadowPlaces.class)
public class LocationSelectActivityTest extends AppTestCase {

    /** The device's geocoding service: every look-up finds the addresses a test sets. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        /**
         * Static because Robolectric creates shadow instances itself; tests reach the list through
         * the class and must clear it first.
         */
        static final List<Address> found = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Always true, so any check for a geocoding service finds one.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and the result limit are ignored: every query gets the same list, in
            // insertion order.
            return found;
        }
    }

    static Address place(String city, String name, double latitude, double longitude) {
        // The locality holds the city and the feature name holds the place; the address line is
        // the two joined with no separator.
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setFeatureName(name);
        address.setAddressLine(0, city + name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    DiaryEditActivity editor;
    ShadowActivity.IntentForResult request;

    /** Opens the picker from the editor's location row. */
    LocationSelectActivity openPicker() throws Exception {
        signIn("13800000001", null);
        editor = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        editor.findViewById(R.id.location_wrap).performClick();
        // The request is kept so the picker can be built with the editor's own intent and returnTo
        // can answer that same request.
        request = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(LocationSelectActivity.class, request.intent).setup().get();
    }

    /** The picker's answer goes back to the editor, as Android hands it over. */
    void returnTo(LocationSelectActivity picker) {
        // The picker must have finished after a choice. Its result code and intent are then handed
        // to the editor as Android would deliver them.
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPlaceNearTheFixIsSavedWithTheDiary() throws Exception {
        // The permission is granted before the picker is built, so it can locate at once; the last
        // test shows the popup that appears without it.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowPlaces.found.clear();
        ShadowPlaces.found.add(place("杭州市", "西湖", 30.25, 120.15));
        ShadowPlaces.found.add(place("杭州市", "断桥", 30.26, 120.15));
        LocationSelectActivity picker = openPicker();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        shadowOf(picker.getSystemService(LocationManager.class)).simulateLocation(fix);
        ListView rows = picker.findViewById(R.id.poi_list);
        // Two geocoded places give four rows: the two choices before the places, then the places
        // themselves.
        waitUntil(() -> rows.getAdapter().getCount() == 4);

        // Row 3 is the second address. The editor shows its city and name joined by a middle dot,
        // and the saved diary carries them as separate loc_city and loc_poi_name fields.
        rows.performItemClick(null, 3, 3);
        returnTo(picker);
        assertEquals("杭州市·断桥", ((TextView) editor.findViewById(R.id.location)).getText().toString());
        DiaryEditActivityTest.type(editor.editor, "<p>游湖</p>", "游湖");
        editor.findViewById(R.id.btn_finish).performClick();
        waitUntil(editor::isFinishing);
        JSONObject saved = call("diary/getList.php", "sync_time", "", "page", "1").getJSONArray("diary").getJSONObject(0);
        assertEquals("杭州市", saved.getString("loc_city"));
        assertEquals("断桥", saved.getString("loc_poi_name"));
    }

    LocationSelectActivity locate(LocationSelectActivity picker) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // A fix with no coordinates set is enough, because the Geocoder shadow ignores the
        // coordinates it is given.
        shadowOf(picker.getSystemService(LocationManager.class)).simulateLocation(fix);
        return picker;
    }

    @Test
    public void theCityAloneOrNoPlaceCanBeChosen() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowPlaces.found.clear();
        ShadowPlaces.found.add(place("杭州市", "西湖", 30.25, 120.15));
        LocationSelectActivity picker = locate(openPicker());
        ListView rows = picker.findViewById(R.id.poi_list);
        // One place gives three rows: row 0 chooses no place, row 1 the city alone, and row 2 the
        // place.
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 1, 1);
        returnTo(picker);
        assertEquals("杭州市", ((TextView) editor.findViewById(R.id.location)).getText().toString());
        // Choosing the city alone stores the marker id "city" as the editor's poiId.
        assertEquals("city", editor.poiId);

        editor.findViewById(R.id.location_wrap).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        picker = locate(Robolectric.buildActivity(LocationSelectActivity.class, request.intent).setup().get());
        ListView again = picker.findViewById(R.id.poi_list);
        waitUntil(() -> again.getAdapter().getCount() == 3);
        // The reopened picker marks the previous choice: row 1's map has selected set to TRUE.
        assertEquals(Boolean.TRUE, ((Map<?, ?>) again.getAdapter().getItem(1)).get("selected"));
        again.performItemClick(null, 0, 0);
        returnTo(picker);
        // Row 0 clears the choice: the editor shows its default label and an empty city.
        assertEquals("你的位置", ((TextView) editor.findViewById(R.id.location)).getText().toString());
        assertEquals("", editor.city);
    }

    @Test
    public void thePickerSaysWhyNoPlaceIsShown() throws Exception {
        LocationSelectActivity picker = openPicker();
        // Without the permission, the picker first shows the explanation popup and requests the
        // permission with request code 1.
        assertEquals("位置权限说明", ((TextView) PermissionPopup.current.contentView.findViewById(R.id.title)).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        // A denial is answered by showing the error text and finishing the picker.
        picker.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("没有定位权限", ((TextView) picker.findViewById(R.id.loading_error_text)).getText().toString());
        assertTrue(picker.isFinishing());

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowPlaces.found.clear();
        // A second picker is opened on the same request intent. With the permission granted but an
        // empty address list, the look-up finds nothing and the error text appears once it ends.
        LocationSelectActivity nowhere = locate(Robolectric.buildActivity(LocationSelectActivity.class, request.intent).setup().get());
        TextView message = nowhere.findViewById(R.id.loading_error_text);
        waitUntil(() -> message.getText().length() > 0);
        assertEquals("无法获取当前位置", message.getText().toString());
    }
}
