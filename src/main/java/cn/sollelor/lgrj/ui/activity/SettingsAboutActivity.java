/*
 * Fills the about screen with a version line built from the app's version name. It also builds
 * three text rows from plain text plus web link spans: the two policy documents, the icon credit
 * and the registration number.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.R;

import strings.StringUtil;

import app.util.AppThemes;
import app.util.AppUtils;
import app.util.WebLinkSpans;

public class SettingsAboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_settings_about);

        //版本号
        TextView versionView = findViewById(R.id.version_hint);
        versionView.setText(StringUtil.newBuilder("Version ").append(AppUtils.getVersionName(this)).toString());

        //用户协议和隐私政策链接
        TextView docView = findViewById(R.id.doc_view);
        // Text from the layout is cleared first, so the appended parts do not follow it.
        docView.setText("");
        docView.append(WebLinkSpans.createWebLink(this, "用户协议", "https://app.diary.example/doc/lgrj/agreement.html", true));
        docView.append("  |  ");
        docView.append(WebLinkSpans.createWebLink(this, "隐私政策", "https://app.diary.example/doc/lgrj/privacy.html", true));
        // LinkMovementMethod is what lets taps reach the link spans, which is why each linked view
        // sets it after appending.
        docView.setMovementMethod(LinkMovementMethod.getInstance());

        //icons8 的链接
        TextView iconsView = findViewById(R.id.icons_view);
        iconsView.setText("");
        iconsView.append("Icons by ");
        iconsView.append(WebLinkSpans.createWebLink(this, "icons8", "https://icons8.com", false));
        iconsView.setMovementMethod(LinkMovementMethod.getInstance());

        //ICP 备案号
        TextView icpView = findViewById(R.id.icp_view);
        icpView.setText("");
        icpView.append("ICP备案号：");
        icpView.append(WebLinkSpans.createWebLink(this, "皖ICP备0000000000号-1A >", "https://beian.miit.gov.cn/", false));
        icpView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
