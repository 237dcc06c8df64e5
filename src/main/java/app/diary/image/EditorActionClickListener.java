package app.diary.image;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import cn.sollelor.lgrj.ui.activity.ImageBrowseActivity;
import cn.sollelor.lgrj.widget.dialog.InputDialog;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import callback.ItemClickListener;
import adapter.ItemAdapter;
import app.ui.DiaryListAdapter;
import ui.DiaryImageAdapter;
import app.ui.StringArrayAdapter;
import app.ui.TextListAdapter;

import java.util.Objects;

// 多用途点击监听，按操作类型分派
public final class EditorActionClickListener implements View.OnClickListener {
    /**
     * target and argument are cast according to kind, so each caller must pass the pair its kind
     * expects. A mismatch fails with ClassCastException on click, not at construction.
     */
    public final int kind;             // 操作类型
    public final Object target;        // 目标对象
    public final Object argument;      // 参数对象

    // 构造函数，初始化监听器属性
    public EditorActionClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // 键盘切换：当键盘已显示时隐藏，未显示时显示
                DiaryEditorToolbar editor = (DiaryEditorToolbar) target;
                DiaryEditActivity activity = (DiaryEditActivity) argument;
                Objects.requireNonNull(editor);
                // The keyboard is toggled from its measured visibility, not from a stored flag.
                if (KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(activity)) {
                    editor.inputMethodManager.hideSoftInputFromWindow(editor.editor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    editor.inputMethodManager.showSoftInput(editor.editor, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case 1:
                // 时间选择器：确定选择时间
                editor = (DiaryEditorToolbar) target;
                TimePicker timePicker = (TimePicker) argument;
                Objects.requireNonNull(editor);
                // 小时和分钟不足两位时补零
                String hour = (timePicker.getHour() < 10 ? "0" : "") + timePicker.getHour();
                String min = (timePicker.getMinute() >= 10 ? "" : "0") + timePicker.getMinute();
                // 将时间文字插入富文本编辑器
                editor.editor.inputText(hour + ":" + min);
                // 显示键盘
                editor.inputMethodManager.showSoftInput(editor.editor, InputMethodManager.SHOW_IMPLICIT);
                break;
            // Kinds 2, 3, 5 and 6 forward the row view and position to the adapter's listener.
            // Kinds 2 and 4 use the absolute adapter position; 3, 5 and 6 use the layout position.
            // Only 3 and 6 tolerate a null listener.
            case 2:
                // 字符串数组适配器点击：触发监听器的点击回调
                StringArrayAdapter.StringViewHolder strHolder = (StringArrayAdapter.StringViewHolder) argument;
                ((StringArrayAdapter) target).listener.onItemClick(strHolder.itemView, strHolder.getAbsoluteAdapterPosition());
                break;
            case 3:
                // 日记列表点击：触发监听器的点击回调
                DiaryListAdapter.DiaryViewHolder diaryHolder = (DiaryListAdapter.DiaryViewHolder) argument;
                ItemClickListener clickListener = ((DiaryListAdapter) target).itemClickListener;
                if (clickListener != null) {
                    clickListener.onItemClick(diaryHolder.itemView, diaryHolder.getLayoutPosition());
                }
                break;
            case 4:
                // 文本列表点击：将文本插入富文本编辑器
                TextListAdapter textAdapter = (TextListAdapter) target;
                TextListAdapter.TextItemViewHolder textHolder = (TextListAdapter.TextItemViewHolder) argument;
                TextListAdapter.OnItemClickListener itemListener = textAdapter.listener;
                // The text comes from the adapter's own list. Its listener must be an
                // EmojiPickCallback, whose toolbar editor receives the text at the cursor.
                String text = textAdapter.texts.get(textHolder.getAbsoluteAdapterPosition());
                ((EmojiPickCallback) itemListener).editor.editor.inputText(text);
                break;
            case 5:
                // 选择列表点击：触发监听器的点击回调
                ItemAdapter.ItemViewHolder choiceHolder = (ItemAdapter.ItemViewHolder) argument;
                ((ItemAdapter) target).listener.onItemClick(choiceHolder.itemView, 
                    choiceHolder.getLayoutPosition());
                break;
            case 6:
                // 图片适配器点击：触发监听器的点击回调
                DiaryImageAdapter.PhotoViewHolder photoHolder = (DiaryImageAdapter.PhotoViewHolder) argument;
                clickListener = ((DiaryImageAdapter) target).itemClickListener;
                if (clickListener != null) {
                    clickListener.onItemClick(photoHolder.itemView, photoHolder.getLayoutPosition());
                }
                break;
            case 7:
                // 图片查看页面下载按钮点击
                ImageBrowseActivity imageActivity = (ImageBrowseActivity) target;
                ViewPager2 viewPager = (ViewPager2) argument;
                // The URL index is the pager's current page, so imageUrls needs an entry for every
                // page.
                String url = imageActivity.imageUrls[viewPager.getCurrentItem()];
                // 检查图片是否已缓存
                java.io.File cachedFile = ImageCache.findCachedFile(imageActivity, url);
                if (cachedFile == null) {
                    // 图片未缓存，保存到待下载列表，并显示提示
                    Toast.makeText(imageActivity, "下载中...", Toast.LENGTH_SHORT).show();
                    // Each URL is queued at most once, however often the button is tapped. The
                    // toast still shows on every tap.
                    boolean exists = false;
                    for (String pendingUrl : imageActivity.pendingUrls) {
                        if (pendingUrl.equals(url)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        imageActivity.pendingUrls.add(url);
                    }
                } else {
                    // 图片已缓存，直接保存到本地
                    imageActivity.pendingFile = cachedFile;
                    imageActivity.saveImage(cachedFile);
                }
                break;
            // Any kind above 7 is treated as an input dialog confirm. With no confirmListener set,
            // the click does nothing.
            default:
                // 输入对话框确认点击：获取输入内容并触发确认监听器
                InputDialog inputDialog = (InputDialog) target;
                EditText inputField = (EditText) argument;
                InputDialog.InputListener confirmListener = inputDialog.confirmListener;
                if (confirmListener != null) {
                    confirmListener.onConfirm(inputDialog, inputField.getText().toString());
                }
        }
    }
}
