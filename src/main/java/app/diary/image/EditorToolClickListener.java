package app.diary.image;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TimePicker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.view.StyleStateCallback;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import model.ImageItem;
import app.ui.ImageAdapter;
import app.ui.TextListAdapter;
import app.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One listener type serves every toolbar control; action selects the behaviour. 0–3 toggle the
 * background, font, emoji and time panels. 4 sends a delete key. 5–7 toggle bold, italic and
 * underline. 8, 9 and any other value set left, centre and right alignment.
 */
public final class EditorToolClickListener implements View.OnClickListener {
    public final int action;           // 动作类型
    public final DiaryEditorToolbar editor;  // 外部类引用

    // 构造函数
    public EditorToolClickListener(DiaryEditorToolbar editor, int action) {
        this.action = action;
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        // Cases 0–3 follow one pattern. The panel is built once on its first click and cached on
        // the toolbar. After that, the container is cleared and the button is toggled.
        switch (action) {
            case 0:
                // 背景设置面板
                if (editor.backgroundList == null) {
                    editor.backgroundList = (RecyclerView) editor.inflater.inflate(
                        R.layout.layout_richedit_tool_panel_bg, editor.panelContainer, false
                    );
                    ArrayList<ImageItem> bgImages = new ArrayList<>();
                    ImageItem.Builder noBackground = new ImageItem.Builder();
                    // The leading entry means no background and has a null resource id. It starts
                    // selected, so ImageItemBinder position 0 refers to it.
                    noBackground.name = "无背景";
                    noBackground.resourceId = null;
                    noBackground.selected = true;
                    bgImages.add(new ImageItem(noBackground));
                    for (ImageItem paperOption : PaperOptions.getPaperOptions()) {
                        // Each paper option's selected flag is overwritten, so the no-background
                        // entry starts as the only selected item.
                        paperOption.selected = false;
                        bgImages.add(paperOption);
                    }
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(editor.activity);
                    // Backgrounds scroll sideways.
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    editor.backgroundList.setLayoutManager(linearLayoutManager);
                    editor.backgroundAdapter = new ImageAdapter(
                        editor.activity, bgImages, 
                        new ImageItemBinder(editor)
                    );
                    editor.backgroundList.setAdapter(editor.backgroundAdapter);
                }
                // The container holds at most one panel. Clearing it first also detaches a cached
                // panel before addView, which throws if the view still has a parent.
                editor.panelContainer.removeAllViews();
                // The state must be read before resetToolbarState clears it. That is what makes a
                // second click on an open panel's button close the panel instead of reopening it.
                boolean selected = editor.backgroundButton.isSelected();
                editor.resetToolbarState();
                if (!selected) {
                    editor.backgroundButton.setSelected(true);
                    editor.panelContainer.addView(editor.backgroundList);
                    editor.backgroundButton.setColorFilter(editor.accentColor);
                    // The keyboard is hidden each time a panel opens.
                    editor.inputMethodManager.hideSoftInputFromWindow(editor.editor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case 1:
                // 字体设置面板
                if (editor.fontPanel == null) {
                    editor.fontPanel = (LinearLayout) editor.inflater.inflate(
                        R.layout.layout_richedit_tool_panel_style, editor.panelContainer, false
                    );
                    // textChangeListener is created only here, so it stays null until the font
                    // panel is first built. The style query below hands it to StyleStateCallback.
                    editor.textChangeListener = editor.new EditorTextListener(null);
                    // updateToggleView reads these two colours, so they are set before any style
                    // button is bound.
                    editor.normalColor = ThemeUtils.resolveColor(editor.activity, android.R.attr.textColor);
                    editor.selectedColor = ThemeUtils.resolveColor(editor.activity, R.attr.buttonColor);
                    
                    // 绑定各个按钮点击事件
                    editor.boldButton = (ImageView) editor.fontPanel.findViewById(R.id.style_bold);
                    // Actions 5–10 come back into this switch. Action 10 has no case of its own
                    // and lands in the default branch.
                    editor.boldButton.setOnClickListener(new EditorToolClickListener(editor, 5));
                    editor.italicButton = (ImageView) editor.fontPanel.findViewById(R.id.style_italic);
                    editor.italicButton.setOnClickListener(new EditorToolClickListener(editor, 6));
                    editor.underlineButton = (ImageView) editor.fontPanel.findViewById(R.id.style_underline);
                    editor.underlineButton.setOnClickListener(new EditorToolClickListener(editor, 7));
                    editor.alignLeftButton = (ImageView) editor.fontPanel.findViewById(R.id.align_left);
                    editor.alignLeftButton.setOnClickListener(new EditorToolClickListener(editor, 8));
                    editor.alignCenterButton = (ImageView) editor.fontPanel.findViewById(R.id.align_center);
                    editor.alignCenterButton.setOnClickListener(new EditorToolClickListener(editor, 9));
                    editor.alignRightButton = (ImageView) editor.fontPanel.findViewById(R.id.align_right);
                    editor.alignRightButton.setOnClickListener(new EditorToolClickListener(editor, 10));
                    
                    // 字体大小滑动条
                    editor.sizeSeekBar = (SeekBar) editor.fontPanel.findViewById(R.id.text_size);
                    // The seek bar sends sizes through FontSizeSeekListener, which sends nothing
                    // while sizeChangeEnabled is false.
                    editor.sizeSeekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(editor));
                    
                    // 字体颜色选择
                    editor.fontColorViews = new ArrayList<>();
                    editor.fontColorViews.add((QMUIRadiusImageView2) editor.fontPanel.findViewById(R.id.text_color_1));
                    editor.fontColorViews.add((QMUIRadiusImageView2) editor.fontPanel.findViewById(R.id.text_color_2));
                    editor.fontColorViews.add((QMUIRadiusImageView2) editor.fontPanel.findViewById(R.id.text_color_3));
                    editor.fontColorViews.add((QMUIRadiusImageView2) editor.fontPanel.findViewById(R.id.text_color_4));
                    editor.fontColorViews.add((QMUIRadiusImageView2) editor.fontPanel.findViewById(R.id.text_color_5));
                    editor.fontColorViews.add((QMUIRadiusImageView2) editor.fontPanel.findViewById(R.id.text_color_6));
                    editor.fontColorViews.add((QMUIRadiusImageView2) editor.fontPanel.findViewById(R.id.text_color_7));
                    ColorPickListener colorPickListener = new ColorPickListener(editor);
                    for (QMUIRadiusImageView2 colorView : editor.fontColorViews) {
                        colorView.setOnClickListener(colorPickListener);
                    }
                }
                editor.panelContainer.removeAllViews();
                selected = editor.fontButton.isSelected();
                editor.resetToolbarState();
                if (!selected) {
                    editor.fontButton.setSelected(true);
                    editor.panelContainer.addView(editor.fontPanel);
                    editor.fontButton.setColorFilter(editor.accentColor);
                    editor.inputMethodManager.hideSoftInputFromWindow(editor.editor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Objects.requireNonNull(editor.editor);
                    
                    // 获取输入光标所在文字的样式
                    editor.editor.evaluateJavascript("javascript:quill.getFormat();",
                        new StyleStateCallback(editor.editor, editor.textChangeListener));
                }
                break;
            case 2:
                // 表情选择面板
                if (editor.emojiPanel == null) {
                    editor.emojiPanel = (FrameLayout) editor.inflater.inflate(
                        R.layout.layout_richedit_tool_panel_emoji, editor.panelContainer, false
                    );
                    (editor.emojiPanel.findViewById(R.id.backspace)).setOnClickListener(
                        new EditorToolClickListener(editor, 4)
                    );
                    
                    // 表情数据列表
                    editor.emojiList.add("所有表情        ");
                    editor.emojiList.add("🙂");editor.emojiList.add("😃");editor.emojiList.add("😥");editor.emojiList.add("😀");
                    editor.emojiList.add("😃");editor.emojiList.add("😥");editor.emojiList.add("😀");editor.emojiList.add("😃");
                    editor.emojiList.add("😥");editor.emojiList.add("😀");editor.emojiList.add("😃");editor.emojiList.add("😥");
                    editor.emojiList.add("🙂");editor.emojiList.add("😃");editor.emojiList.add("😥");editor.emojiList.add("😀");
                    editor.emojiList.add("😃");editor.emojiList.add("😥");editor.emojiList.add("😀");editor.emojiList.add("😃");
                    editor.emojiList.add("😥");editor.emojiList.add("😀");editor.emojiList.add("😃");editor.emojiList.add("😥");
                    editor.emojiList.add("🙂");editor.emojiList.add("😃");editor.emojiList.add("😥");editor.emojiList.add("😀");
                    editor.emojiList.add("😃");editor.emojiList.add("😥");editor.emojiList.add("😀");editor.emojiList.add("😃");
                    editor.emojiList.add("😥");editor.emojiList.add("😀");editor.emojiList.add("😃");editor.emojiList.add("😥");
                    editor.emojiList.add("🙂");editor.emojiList.add("😃");editor.emojiList.add("😥");editor.emojiList.add("😀");
                    editor.emojiList.add("😃");editor.emojiList.add("😥");editor.emojiList.add("😀");editor.emojiList.add("😃");
                    editor.emojiList.add("😥");editor.emojiList.add("😀");editor.emojiList.add("😃");editor.emojiList.add("😥");
                    editor.emojiList.add("foot");
                    
                    TextListAdapter emojiAdapter = new TextListAdapter(
                        editor.activity, editor.emojiList, new EmojiPickCallback(editor)
                    );
                    // The 8 spans per row must match the full-row span of 8 returned by
                    // EmojiSpanSizeLookup.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(editor.activity, 8);
                    gridLayoutManager.setSpanSizeLookup(new EmojiSpanSizeLookup(editor));
                    RecyclerView emojiListView = (RecyclerView) editor.emojiPanel.findViewById(R.id.emoji);
                    emojiListView.setLayoutManager(gridLayoutManager);
                    emojiListView.setAdapter(emojiAdapter);
                }
                editor.panelContainer.removeAllViews();
                selected = editor.emojiButton.isSelected();
                editor.resetToolbarState();
                if (!selected) {
                    editor.emojiButton.setSelected(true);
                    editor.panelContainer.addView(editor.emojiPanel);
                    editor.emojiButton.setColorFilter(editor.accentColor);
                    editor.inputMethodManager.hideSoftInputFromWindow(editor.editor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case 3:
                // 时间选择面板
                if (editor.timePanel == null) {
                    editor.timePanel = (FrameLayout) editor.inflater.inflate(
                        R.layout.layout_richedit_tool_panel_time, editor.panelContainer, false
                    );
                    TimePicker timePicker = (TimePicker) editor.timePanel.findViewById(R.id.time_picker);
                    // With 24-hour mode, getHour yields 0–23 for the HH:mm text inserted by
                    // EditorActionClickListener kind 1.
                    timePicker.setIs24HourView(Boolean.valueOf(true));
                    (editor.timePanel.findViewById(R.id.insert_time)).setOnClickListener(
                        new EditorActionClickListener(editor, timePicker, 1)
                    );
                }
                editor.panelContainer.removeAllViews();
                selected = editor.timeButton.isSelected();
                editor.resetToolbarState();
                if (!selected) {
                    editor.timeButton.setSelected(true);
                    editor.panelContainer.addView(editor.timePanel);
                    editor.timeButton.setColorFilter(editor.accentColor);
                    editor.inputMethodManager.hideSoftInputFromWindow(editor.editor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case 4:
                // 删除按钮，模拟按下删除键
                WebView webView = editor.editor;
                Objects.requireNonNull(webView);
                // Sending both delivers one complete delete key press to the WebView.
                webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                break;
            case 5:
                // 加粗按钮
                boolean enable = !editor.boldButton.isSelected();
                editor.updateToggleView(editor.boldButton, enable);
                editor.editor.setBold(enable);
                break;
            case 6:
                // 斜体按钮
                enable = !editor.italicButton.isSelected();
                editor.updateToggleView(editor.italicButton, enable);
                editor.editor.setItalic(enable);
                break;
            case 7:
                // 下划线按钮
                enable = !editor.underlineButton.isSelected();
                editor.updateToggleView(editor.underlineButton, enable);
                editor.editor.setUnderline(enable);
                break;
            case 8:
                // Left alignment is sent as an empty string. applyAlign highlights the left button
                // for any value other than "center" or "right".
                editor.applyAlign("");
                break;
            case 9:
                editor.applyAlign("center");
                break;
            // Catches action 10 and any unknown action; all of them apply right alignment.
            default:
                editor.applyAlign("right");
        }
    }
}
