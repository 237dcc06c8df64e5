/*
 * Lets the user pick the location shown with a diary from a POI list. The first entry means no
 * location, and the previously chosen POI is marked selected. The lookup starts from a
 * LocationResultRunnable posted on the list view. GPS updates go to LocationUpdateListener and are
 * unregistered in onDestroy. A tap returns city, POI name and POI id with result code 1001 and
 * closes the screen.
 */
package cn.sollelor.lgrj.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import adapters.PoiListAdapter;
import cn.sollelor.lgrj.R;
import app.listener.LocationResultRunnable;
import app.listener.LocationUpdateListener;
import app.ui.popup.PermissionPopup;
import app.util.AppThemes;
import app.util.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSelectActivity extends AppCompatActivity {

    public LocationManager locationManager;
    public LocationListener locationListener;

    public ListView poiList;
    public PoiListAdapter poiAdapter;

    public String selectedCity;
    public String selectedPoiId;

    /**
     * Each map has the keys name, addr, id and selected, built by buildPoiItem; PoiListAdapter
     * reads the same list.
     */
    public List<Map<String, Object>> poiItems = new ArrayList<>();

    public final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_location_select);

        // 导航栏
        new ToolbarHelper(this, "所在位置", true);

        // 已选中 POI 的 ID
        Intent intent = getIntent();
        selectedPoiId = intent.getStringExtra("poiId");
        // Normalised so buildPoiItem compares against a non-null value, which makes the
        // no-location entry (id "") the selected one when nothing was chosen before.
        if (selectedPoiId == null || selectedPoiId.isEmpty()) {
            selectedPoiId = "";
        }

        // 结果列表
        poiItems.add(buildPoiItem("不显示位置", null, ""));

        poiAdapter = new PoiListAdapter(this, poiItems);
        poiList = findViewById(R.id.poi_list);
        poiList.setAdapter(poiAdapter);
        poiList.setOnItemClickListener(new PoiItemClickListener());

        // 获取位置
        poiList.post(new LocationResultRunnable(this, 0));
    }

    /**
     * id must be non-null because equals is called on it; selected is true only for the entry
     * matching the incoming poiId.
     */
    public final Map<String, Object> buildPoiItem(String name, String address, String id) {
        Map<String, Object> item = new HashMap<>();
        item.put("name", name);
        item.put("addr", address);
        item.put("id", id);
        item.put("selected", id.equals(selectedPoiId));

        return item;
    }

    /**
     * Swaps the loading view for the error view showing the given text.
     */
    public final void showMessage(String text) {
        // 更新文本
        TextView message = findViewById(R.id.loading_error_text);
        message.setText(text);

        // 切换视图
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.loading_error).setVisibility(View.VISIBLE);
    }

    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        // 定位服务
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 注册监听
        locationListener = new LocationUpdateListener(this);

        // A minimum time and distance of 0 request every GPS fix. The listener is kept in a field
        // so onDestroy can unregister it.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
    }

    public class PoiItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String poiName = "";
            String poiId;

            // Position 0 clears the city and sends an empty name and id. Position 1 sends the id
            // "city" with an empty name and the current selectedCity. Any other row sends its own
            // name and id.
            if (position == 0) {
                selectedCity = "";
                poiId = "";
            } else if (position == 1) {
                poiId = "city";
            } else {
                poiName = (String) poiItems.get(position).get("name");
                poiId = (String) poiItems.get(position).get("id");
            }

            // 消息数据
            Intent data = new Intent();
            data.putExtra("city", selectedCity);
            data.putExtra("poiName", poiName);
            data.putExtra("poiId", poiId);

            setResult(1001, data);

            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // locationManager stays null when updates were never started, for example after the
        // permission was refused.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // A refusal shows the message and then closes the screen without setting a result
                // here.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 没有定位权限，显示提示
                    showMessage("没有定位权限");

                    finish();
                } else {
                    // 获取位置
                    startLocationUpdates();
                }
                break;
        }

        // 关闭权限弹窗
        PermissionPopup.dismissCurrent();
    }
}
