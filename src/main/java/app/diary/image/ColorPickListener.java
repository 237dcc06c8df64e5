package app.diary.image;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import cn.sollelor.lgrj.R;

/**
 * One instance is shared by all seven font colour swatches.
 */
public class ColorPickListener implements View.OnClickListener {
    public final DiaryEditorToolbar editor;  // 外部类引用

    // 构造函数
    public ColorPickListener(DiaryEditorToolbar editor) {
        this.editor = editor;
    }

    /**
     * The clicked view must be a QMUIRadiusImageView2 with a ColorDrawable background, or the
     * casts throw. Alpha is masked off, so 0xFF3366CC becomes "#3366CC".
     */
    @Override
    public void onClick(View view) {
        // 清除所有颜色视图的选中状态（移除勾选图标）
        for (QMUIRadiusImageView2 colorView : editor.fontColorViews) {
            colorView.setImageBitmap(null);
        }
        // 将当前点击的颜色视图设置为选中状态（显示勾选图标）
        ((QMUIRadiusImageView2)view).setImageResource(R.drawable.ic_richedit_style_color_selected);
        // 获取颜色视图的背景颜色值，并格式化为RGB十六进制格式
        String hex = String.format("#%06X", (((ColorDrawable) view.getBackground()).getColor() & 0xFFFFFF));
        // 将选中的颜色值设置到富文本编辑器中
        editor.editor.setColor(hex);
    }
}
