package app.diary.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import cn.sollelor.lgrj.view.RichEditor;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import keyboard.ActivityViews;
import keyboard.KeyboardLayoutListener;
import keyboard.ListenerCleanup;
import app.ui.ImageAdapter;
import app.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Drives the diary editor's bottom toolbar: four panel buttons sharing panelContainer, a keyboard
 * toggle, and style controls created when the font panel is first built. Fields are public because
 * the listeners in this package read and write them directly.
 */
public class DiaryEditorToolbar {
    // 活动上下文
    public DiaryEditActivity activity;
    // 富文本编辑器WebView
    public RichEditor editor;
    // 布局加载器
    public LayoutInflater inflater;
    // 输入法管理器
    public InputMethodManager inputMethodManager;

    // 工具栏按钮
    public ImageButton backgroundButton;
    public ImageButton fontButton;
    public ImageButton emojiButton;
    public ImageButton timeButton;
    public ImageButton keyboardButton;
    
    // 功能面板容器和面板视图
    public FrameLayout panelContainer;
    public RecyclerView backgroundList;
    public LinearLayout fontPanel;
    public FrameLayout emojiPanel;
    public FrameLayout timePanel;
    public ImageAdapter backgroundAdapter;
    /**
     * Filled once when the emoji panel is first built. EmojiSpanSizeLookup reads it by grid
     * position.
     */
    public List<String> emojiList = new ArrayList<>();
    
    // 文字样式编辑元素
    public ImageView boldButton;
    public ImageView italicButton;
    public ImageView underlineButton;
    public ImageView alignLeftButton;
    public ImageView alignCenterButton;
    public ImageView alignRightButton;
    public SeekBar sizeSeekBar;
    public List<QMUIRadiusImageView2> fontColorViews;
    
    // 颜色值
    public int selectedColor;
    public int normalColor;
    /**
     * textColor is the idle tint of the four panel buttons; accentColor marks the one whose panel
     * is open.
     */
    public int textColor;
    public int accentColor;
    
    // 控制字体大小变化的标志
    public boolean sizeChangeEnabled = true;
    
    // 文本样式变化监听器
    public EditorTextListener textChangeListener;

    // 工具栏构造函数
    public DiaryEditorToolbar(DiaryEditActivity diaryEditActivity, RichEditor richEditor) {
        this.activity = diaryEditActivity;
        this.editor = richEditor;
        this.inflater = LayoutInflater.from(diaryEditActivity);
        
        // 获取主题颜色
        this.textColor = ThemeUtils.resolveColor(this.activity, android.R.attr.textColor);
        this.accentColor = ThemeUtils.resolveColor(this.activity, R.attr.buttonColor);
        
        // 绑定工具栏按钮
        this.backgroundButton = (ImageButton) diaryEditActivity.findViewById(R.id.toolbar_item_background);
        this.backgroundButton.setOnClickListener(new EditorToolClickListener(this, 0));
        this.fontButton = (ImageButton) diaryEditActivity.findViewById(R.id.toolbar_item_style);
        this.fontButton.setOnClickListener(new EditorToolClickListener(this, 1));
        this.emojiButton = (ImageButton) diaryEditActivity.findViewById(R.id.toolbar_item_emoji);
        this.emojiButton.setOnClickListener(new EditorToolClickListener(this, 2));
        this.timeButton = (ImageButton) diaryEditActivity.findViewById(R.id.toolbar_item_time);
        this.timeButton.setOnClickListener(new EditorToolClickListener(this, 3));
        this.keyboardButton = (ImageButton) diaryEditActivity.findViewById(R.id.toolbar_item_keyboard);
        
        // 获取系统服务
        this.inputMethodManager = (InputMethodManager) diaryEditActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // 绑定键盘显示/隐藏按钮
        this.keyboardButton.setOnClickListener(new EditorActionClickListener(this, diaryEditActivity, 0));
        
        // 绑定面板容器
        this.panelContainer = (FrameLayout) diaryEditActivity.findViewById(R.id.panel);
        
        // 设置键盘状态监听
        Activity hostActivity = this.activity;
        // The listener constructor ignores its argument. The decor view's global layout listener
        // feeds keyboard visibility changes. ListenerCleanup receives the same activity, view and
        // listener through the application's lifecycle callbacks.
        KeyboardStateListener keyboardStateListener = new KeyboardStateListener(null);
        Objects.requireNonNull(hostActivity, "Parameter:activity must not be null");
        View decorView = ActivityViews.getRootView(hostActivity);
        KeyboardLayoutListener globalLayoutListener = new KeyboardLayoutListener(hostActivity, decorView, keyboardStateListener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        hostActivity.getApplication().registerActivityLifecycleCallbacks(new ListenerCleanup(hostActivity, decorView, globalLayoutListener));
    }

    /**
     * Same effect as updateToggleView, for callers holding only a toolbar reference. The toolbar
     * must not be null.
     */
    public static void updateToggle(DiaryEditorToolbar toolbar, ImageView view, boolean on) {
        Objects.requireNonNull(toolbar);
        view.setSelected(on);
        view.setColorFilter(on ? toolbar.selectedColor : toolbar.normalColor);
    }

    // 重置工具栏按钮状态
    public final void resetToolbarState() {
        this.backgroundButton.setColorFilter(this.textColor);
        this.fontButton.setColorFilter(this.textColor);
        this.emojiButton.setColorFilter(this.textColor);
        this.timeButton.setColorFilter(this.textColor);
        this.backgroundButton.setSelected(false);
        this.fontButton.setSelected(false);
        this.emojiButton.setSelected(false);
        this.timeButton.setSelected(false);
    }

    // 应用对齐设置
    public final void applyAlign(String alignType) {
        // 更新按钮状态
        updateToggleView(this.alignLeftButton, false);
        updateToggleView(this.alignCenterButton, false);
        updateToggleView(this.alignRightButton, false);
        
        // 设置对齐方式
        this.editor.setAlign(alignType);
        
        // 根据对齐类型更新按钮状态
        ImageView button;
        if (alignType.equals("center")) {
            button = this.alignCenterButton;
        } else if (alignType.equals("right")) {
            button = this.alignRightButton;
        } else {
            button = this.alignLeftButton;
        }
        
        updateToggleView(button, true);
    }

    // 更新视图状态
    public final void updateToggleView(ImageView view, boolean on) {
        view.setSelected(on);
        view.setColorFilter(on ? this.selectedColor : this.normalColor);
    }

    /* 样式回调实现 */
    // 文本样式变化监听器
    public class EditorTextListener implements RichEditor.StyleListener {
        public EditorTextListener(ImageItemBinder unused) {
        }

        /**
         * Shows the format at the cursor on the font panel: the three toggles, the alignment, the
         * size on the seek bar (without sending it back to the page) and a check on the swatch of
         * the colour, if one matches.
         */
        public void onTextPressed(boolean bold, boolean italic, boolean underline, String color, String align, int size) {
            updateToggleView(boldButton, bold);
            updateToggleView(italicButton, italic);
            updateToggleView(underlineButton, underline);
            updateToggleView(alignLeftButton, !"center".equals(align) && !"right".equals(align));
            updateToggleView(alignCenterButton, "center".equals(align));
            updateToggleView(alignRightButton, "right".equals(align));
            sizeChangeEnabled = false;
            sizeSeekBar.setProgress(size);
            sizeChangeEnabled = true;
            for (QMUIRadiusImageView2 colorView : fontColorViews) {
                boolean chosen = color != null && colorView.getBackground() instanceof ColorDrawable
                        && String.format("#%06X", ((ColorDrawable) colorView.getBackground()).getColor() & 0xFFFFFF)
                        .equalsIgnoreCase(color);
                if (chosen) {
                    colorView.setImageResource(R.drawable.ic_richedit_style_color_selected);
                } else {
                    colorView.setImageBitmap(null);
                }
            }
        }
    }

    // 键盘显示状态监听器
    public class KeyboardStateListener implements KeyboardVisibilityEventListener {
        public KeyboardStateListener(ImageItemBinder unused) {
        }

        @Override
        public void onVisibilityChanged(boolean isOpen) {
        }
    }
}
