/*
 * Previews one theme chosen on the list screen. It looks up the id, shows the name, and paints a
 * mock diary screen with colors and a header image read from that theme's style rather than the
 * theme currently applied. Colors missing from the style fall back to the current theme's values.
 * The button is disabled when the previewed theme is the one stored as theme_id, and otherwise
 * handed to ActionClickListener with code 3.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.view.HeaderImageView;

import app.util.ThemeUtils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import app.diary.data.UserSettings;

import app.common.ToastUtil;

import app.listener.ActionClickListener;

import model.ThemeItem;

import app.util.AppThemes;
import app.util.ToolbarHelper;

public class ThemeDetailActivity extends AppCompatActivity {
    public UserSettings settings;
    public ThemeItem theme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_theme_detail);
        ToolbarHelper helper = new ToolbarHelper(this, "", true);
        settings = new UserSettings(this, 1);

        //从列表页选定的主题
        theme = AppThemes.findTheme(getIntent().getStringExtra("themeId"));
        // An unknown or missing id ends the screen here, and the return keeps the rest of onCreate
        // from using a null theme.
        if (theme == null) {
            ToastUtil.showToast(getApplicationContext(), "主题不存在", Toast.LENGTH_SHORT, null);
            finish();
            return;
        }

        //主题标题
        TextView titleView = findViewById(R.id.theme_title);
        titleView.setText(theme.name);
        helper.titleView.setText(theme.name);

        //正在使用的主题不能再次应用
        Button useButton =  findViewById(R.id.button);
        // Starts at autumn, so the comparison below still has a value if getValue throws
        // NumberFormatException and the assignment is skipped.
        String themeId = "autumn";
        try {
            themeId = settings.getValue("theme_id", "autumn");
        } catch (NumberFormatException e) {
            //读取失败时使用默认主题
        }
        // Equal ids mean the previewed theme is the one already stored, so it cannot be applied
        // again.
        if (themeId.equals(theme.id)) {
            useButton.setEnabled(false);
            useButton.setText("使用中");
        } else {
            useButton.setOnClickListener(new ActionClickListener(this, 3));
        }

        // 从样式资源中获取颜色和图片
        int[] attrs = new int[]{R.attr.headerImage,
                android.R.attr.textColor,
                android.R.attr.textColorSecondary,
                R.attr.dividerColor,
                android.R.attr.windowBackground,
                R.attr.buttonColor,
                R.attr.buttonTextColor};

        // Reads from the previewed theme's style. Index n in the TypedArray matches entry n of
        // attrs, so the indexes in the reads below must follow the order of that array.
        TypedArray ta = obtainStyledAttributes(theme.styleRes, attrs);
        // Each default is resolved from this activity's current theme and is used only when the
        // previewed style leaves that attribute out.
        int textColor = ta.getColor(1, ThemeUtils.resolveColor(getTheme(), android.R.attr.textColor));
        int grayColor = ta.getColor(2, ThemeUtils.resolveColor(getTheme(), android.R.attr.textColorSecondary));
        int dividerColor = ta.getColor(3, ThemeUtils.resolveColor(getTheme(), R.attr.dividerColor));
        int groupColor = ta.getColor(4, ThemeUtils.resolveColor(getTheme(), android.R.attr.windowBackground));
        int buttonColor = ta.getColor(5, ThemeUtils.resolveColor(getTheme(), R.attr.buttonColor));
        int okColor = ta.getColor(6, ThemeUtils.resolveColor(getTheme(), R.attr.buttonTextColor));
        // getDrawable returns null when the style does not define headerImage.
        Drawable drawable = ta.getDrawable(0);

        //设置各项信息
        ((HeaderImageView) findViewById(R.id.theme_image)).setImageDrawable(drawable);
        // The previewed style's windowBackground becomes the preview area's background.
        findViewById(R.id.recycler_view).setBackgroundColor(groupColor);

        ((ImageView) findViewById(R.id.time_icon)).setColorFilter(textColor);
        ((TextView) findViewById(R.id.time_title)).setTextColor(textColor);
        ((TextView) findViewById(R.id.location_title)).setTextColor(textColor);
        ((TextView) findViewById(R.id.mood_title)).setTextColor(textColor);
        ((TextView) findViewById(R.id.weather_title)).setTextColor(textColor);

        ((TextView) findViewById(R.id.time_label)).setTextColor(grayColor);
        ((TextView) findViewById(R.id.time_value)).setTextColor(grayColor);
        ((TextView) findViewById(R.id.location_value)).setTextColor(grayColor);
        ((TextView) findViewById(R.id.mood_value)).setTextColor(grayColor);
        ((TextView) findViewById(R.id.weather_value)).setTextColor(grayColor);
        ((TextView) findViewById(R.id.diary_value)).setTextColor(grayColor);
        ((TextView) findViewById(R.id.diary_text_1)).setTextColor(grayColor);
        ((TextView) findViewById(R.id.diary_text_2)).setTextColor(grayColor);
        ((TextView) findViewById(R.id.diary_text_3)).setTextColor(grayColor);

        findViewById(R.id.time_divider).setBackgroundColor(dividerColor);
        findViewById(R.id.location_divider).setBackgroundColor(dividerColor);
        findViewById(R.id.mood_divider).setBackgroundColor(dividerColor);
        findViewById(R.id.weather_divider).setBackgroundColor(dividerColor);

        QMUIRadiusImageView2 okIcon = findViewById(R.id.ok_icon);
        okIcon.setBackgroundColor(buttonColor);
        okIcon.setColorFilter(okColor);
        // Recycled only after the last read, because a TypedArray must not be used once it is
        // recycled.
        ta.recycle();
    }
}
