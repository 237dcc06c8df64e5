/*
 * Sets up app-wide state when the process starts. onCreate creates the LocalStorage, fills the
 * shared theme list once, then applies the saved theme and night mode from UserSettings.
 * initThirdPartySdks configures the Umeng and Bugly SDKs and reads localStorage.preferences, so it
 * must run after onCreate has assigned localStorage. Otherwise it hits a null field.
 */
package cn.sollelor.lgrj;

import android.app.Application;
import android.content.SharedPreferences;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import androidx.appcompat.app.AppCompatDelegate;

import app.diary.image.DiaryEventHandler;

import app.diary.data.UserSettings;

import model.ThemeItem;

import app.util.AppThemes;

import app.util.AppUtils;

import java.util.UUID;

import app.sync.WeChatRespCallback;

import storage.LocalStorage;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate and stays null until then; initThirdPartySdks reads its preferences.
     */
    public LocalStorage localStorage;
    public WeChatRespCallback wxCallback;
    public String deviceKey;
    public ThemeItem currentTheme;

    //初始化第三方SDK
    public void initThirdPartySdks() {
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "def");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "def", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.getOaid(this, new DiaryEventHandler(this));
        //腾讯bugly跟踪代码
        String packageName = "cn.sollelor.lgrj";
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // The device id is generated once and stored under "deviceID", so later launches report
        // the same id. commit writes synchronously, so the value is on disk before the strategy
        // uses it.
        String deviceId = localStorage.preferences.getString("deviceID", "");
        if (deviceId == null || deviceId.equals("")) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = localStorage.preferences.edit();
            editor.putString("deviceID", deviceId);
            editor.commit();
        }
        strategy.setDeviceID(deviceId);
        //上传设备型号
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        // Empty build fields become "unknown" so the reported model is never blank; brand "" with
        // model "X1" gives "unknown X1".
        if (brand.equals("")) {
            brand = "unknown";
        }
        if (model.equals("")) {
            model = "unknown";
        }
        strategy.setDeviceModel(brand + " " + model);
        strategy.setAppChannel("def");
        strategy.setAppPackageName(packageName);
        strategy.setAppVersion(AppUtils.getVersionName(getApplicationContext()));
        // Bugly report delay set to 3000.
        strategy.setAppReportDelay(3000);
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化主题
        localStorage = new LocalStorage(this);
        // AppThemes.themes is static and may outlive this call, so it is filled only when empty to
        // avoid adding the six themes twice.
        if (AppThemes.themes.size() == 0) {
            AppThemes.themes.add(new ThemeItem("autumn", R.drawable.theme_autumn, "秋", R.style.AppTheme_Autumn));
            AppThemes.themes.add(new ThemeItem("winter", R.drawable.theme_winter, "冬", R.style.AppTheme_Winter));
            AppThemes.themes.add(new ThemeItem("beach", R.drawable.theme_beach, "海滩", R.style.AppTheme_Beach));
            AppThemes.themes.add(new ThemeItem("desert", R.drawable.theme_desert, "沙漠", R.style.AppTheme_Desert));
            AppThemes.themes.add(new ThemeItem("ride_up", R.drawable.theme_ride_up, "向上", R.style.AppTheme_RideUp));
            AppThemes.themes.add(new ThemeItem("sunset", R.drawable.theme_sunset, "日落", R.style.AppTheme_Sunset));
        }
        UserSettings userSettings = new UserSettings(this, 1);
        String themeId;
        // A NumberFormatException from the settings read falls back to the same "autumn" default
        // as a missing value.
        try {
            themeId = userSettings.getValue("theme_id", "autumn");
        } catch (NumberFormatException e) {
            themeId = "autumn";
        }
        this.currentTheme = AppThemes.findTheme(themeId);
        // The theme is applied to the application context; activities apply it again through
        // AppThemes.applyCurrentTheme.
        setTheme(this.currentTheme.styleRes);

        //设置日夜间模式
        int appearance = userSettings.getDarkMode();
        // 0 follows the system, 1 forces light and 2 forces dark. Any other value leaves the night
        // mode as it is.
        if (appearance == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (appearance == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (appearance == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }
}
