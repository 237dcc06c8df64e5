/*
 * Dispatches the settings screen's rows by action number: profile, store rating, about, logout
 * confirmation, lock password, fingerprint lock, dark mode, two policy pages, a
 * personal-information page and, for any other value, the feedback page. Most rows just start an
 * activity or open a page. The fingerprint row checks the device before telling the server. The
 * personal-information row builds a query string from the stored profile, device properties and
 * recent diary locations, then opens a bundled HTML page with it.
 */
package app.listener;

import android.content.Intent;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.diary.image.PaperOptions;
import app.diary.data.DatabaseHelper;
import app.diary.data.UserSettings;
import app.util.ThemeUtils;
import app.network.ApiRequest;
import app.common.ToastUtil;
import cn.sollelor.lgrj.MyApplication;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.SettingsAboutActivity;
import cn.sollelor.lgrj.ui.activity.SettingsActivity;
import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.ui.activity.WebActivity;
import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

public final class SettingsClickListener implements View.OnClickListener {

    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0:
                // 资料
                activity.startActivity(new Intent(activity, UserInfoActivity.class));
                break;

            case 1:
                // 评分
                try {
                    // Without an app that handles market: URIs, startActivity throws; the catch
                    // below absorbs that, so the tap has no effect.
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception e) {
                    // 无法打开应用市场时不做处理
                }
                break;

            case 2:
                // 关于
                activity.startActivity(new Intent(activity, SettingsAboutActivity.class));
                break;

            case 3:
                // 退出登录
                MessageDialog dialog = new MessageDialog(activity, null,
                        "\u9000\u51fa\u8be5\u8d26\u53f7\u7684\u767b\u5f55\uff1f");
                dialog.cancelText = "\u53d6\u6d88";
                // Cancelling only dismisses the dialog; confirming hands the logout to
                // SettingsDialogListener with action 1.
                dialog.cancelListener = DismissDialogAction.DISMISS_SETTINGS;
                dialog.confirmText = "\u9000\u51fa\u767b\u5f55";
                dialog.confirmListener = new SettingsDialogListener(activity, 1);
                dialog.show();
                break;

            case 4:
                // 密码锁
                activity.toggleLockPass();
                break;

            case 5:
                // 指纹验证
                if (activity.fingerprintSwitch.isChecked()) {
                    FingerprintManager fingerprintManager =
                            (FingerprintManager) activity.getSystemService("fingerprint");
                    if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                        ToastUtil.showToast(activity, "\u6307\u7eb9\u6a21\u5757\u4e0d\u53ef\u7528", 0, null);
                        activity.fingerprintSwitch.setChecked(false);
                        return;
                    }
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        ToastUtil.showToast(activity,
                                "\u8bf7\u5148\u5728\u8bbe\u5907\u8bbe\u7f6e\u4e2d\u542f\u7528\u6307\u7eb9", 0, null);
                        activity.fingerprintSwitch.setChecked(false);
                        return;
                    }
                    if (activity.accountSettings.getLockPass().isEmpty()) {
                        ToastUtil.showToast(activity, "\u8bf7\u5148\u5f00\u542f\u5bc6\u7801\u9501", 0, null);
                        activity.fingerprintSwitch.setChecked(false);
                        return;
                    }
                }
                ApiRequest request = new ApiRequest(activity,
                        "https://app.diaryhost.example/lgrj/api/user/modifyInfo.php");
                // The server receives the switch state as 1 or 0, and FingerprintSettingCallback
                // handles its reply.
                request.addParam("lockFingerprint", activity.fingerprintSwitch.isChecked() ? 1 : 0);
                request.send(new FingerprintSettingCallback(activity));
                break;

            case 6:
                String[] options = activity.getResources().getStringArray(2130903040);
                // The same option array is passed to both the bottom sheet and its listener.
                new BottomSheetList(activity, options, new DarkModeSheetListener(activity, options)).show();
                break;

            case 7:
                // 应用隐私
                activity.openWebPage("https://app.diaryhost.example/doc/lgrj/privacy.html");
                break;

            case 8:
                // 第三方共享清单
                activity.openWebPage("https://app.diaryhost.example/doc/lgrj/privacy_shared.html");
                break;

            case 9:
                // 个人信息收集
                UserSettings userInfo = new UserSettings(activity, 0);
                StringBuilder query = new StringBuilder();
                // Profile fields are added only when the user is logged in; the device fields and
                // locations below are added either way.
                if (userInfo.isLogin()) {
                    query.append(activity.queryParam("nickname", userInfo.getNickName()));
                    if (!userInfo.getAvatarUrl().isEmpty()) {
                        query.append(activity.queryParam("avatar", "<img src=\"" + userInfo.getAvatarUrl() + "\">"));
                    }
                    // Gender 0 is skipped; any other value indexes the gender labels directly.
                    if (userInfo.getGender() > 0) {
                        query.append(activity.queryParam("gender", PaperOptions.genderLabels[userInfo.getGender()]));
                    }
                    query.append(activity.queryParam("phone", userInfo.getMobile()));
                    // Linked account nicknames are each followed by a comma, and the final comma
                    // is dropped. For nicknames A and C the value is "A,C"; with none, the
                    // parameter is omitted.
                    StringBuilder accounts = new StringBuilder();
                    if (!userInfo.getWxNickName().isEmpty()) {
                        accounts.append(userInfo.getWxNickName());
                        accounts.append(",");
                    }
                    if (!userInfo.getQqNickname().isEmpty()) {
                        accounts.append(userInfo.getQqNickname());
                        accounts.append(",");
                    }
                    if (!userInfo.getWeiboNickname().isEmpty()) {
                        accounts.append(userInfo.getWeiboNickname());
                        accounts.append(",");
                    }
                    if (accounts.length() > 0) {
                        accounts.deleteCharAt(accounts.length() - 1);
                        query.append(activity.queryParam("OAuthAccount", accounts.toString()));
                    }
                }
                MyApplication application = (MyApplication) activity.getApplication();
                query.append(activity.queryParam("androidId",
                        Settings.Secure.getString(activity.getContentResolver(), "android_id")));
                query.append(activity.queryParam("oaid", application.deviceKey));
                query.append(activity.queryParam("deviceBrand", Build.BRAND));
                query.append(activity.queryParam("deviceModel", Build.MODEL));
                query.append(activity.queryParam("systemVersion", Build.VERSION.RELEASE));
                // 最近使用的 5 个地点
                DatabaseHelper helper = new DatabaseHelper(activity);
                // The query keeps rows that have a city and are not marked deleted, groups them
                // into distinct city and place pairs, and returns at most five.
                Cursor cursor = helper.getReadableDatabase()
                        .rawQuery("SELECT diary_loc_city, diary_loc_poi_name FROM diary WHERE diary_loc_city <> '' AND diary_delete = 0 GROUP BY diary_loc_city, diary_loc_poi_name ORDER BY diary_date DESC LIMIT 5",
                                null);
                StringBuilder locations = new StringBuilder();
                while (cursor.moveToNext()) {
                    String city = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_city"));
                    String poiName = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_poi_name"));
                    // Each entry is the city, plus a separator and the place name when that is
                    // non-empty, then a trailing separator character. The last trailing character
                    // is removed after the loop. With no rows, the location parameter is still
                    // appended, but empty.
                    locations.append(city);
                    if (!poiName.isEmpty()) {
                        locations.append("\u00b7");
                        locations.append(poiName);
                    }
                    locations.append("\uff0c");
                }
                cursor.close();
                helper.close();
                if (locations.length() > 0) {
                    locations.deleteCharAt(locations.length() - 1);
                }
                query.append(activity.queryParam("location", locations.toString()));
                // 把第一个分隔符换成 "?"
                if (query.length() > 0) {
                    query.deleteCharAt(0);
                    query.insert(0, "?");
                }
                activity.openWebPage("file:///android_asset/html/personal_info_collection/index.html" + query);
                break;

            default:
                // 意见与建议
                int bgColor = ThemeUtils.resolveColor(activity.getTheme(), R.attr.buttonColor);
                // The format prints the colour's RGB as six hex digits followed by the whole ARGB
                // value, and the first eight characters give RRGGBBAA. For 0xFF336699 that is
                // "336699" + "FF336699", cut to "336699FF".
                String submitBg = String.format("%06X%08X", 0xFFFFFF & bgColor, bgColor).substring(0, 8);
                int textColor = ThemeUtils.resolveColor(activity.getTheme(), R.attr.buttonTextColor);
                String submitColor = String.format("%06X%08X", 0xFFFFFF & textColor, textColor).substring(0, 8);
                Intent intent = new Intent(activity, WebActivity.class);
                // Both theme colours are passed to the feedback page as query parameters for its
                // submit button.
                intent.putExtra("url", "https://www.diaryhost.example/b/feedback/?product=7" +
                        "&submit_bg=" + submitBg + "&submit_color=" + submitColor);
                activity.startActivity(intent);

        }
    }

}
