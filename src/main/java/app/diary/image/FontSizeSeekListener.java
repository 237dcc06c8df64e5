package app.diary.image;

import android.widget.SeekBar;

public class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DiaryEditorToolbar editor;  // 外部类引用

    // 构造函数
    public FontSizeSeekListener(DiaryEditorToolbar editor) {
        this.editor = editor;
    }

    /**
     * While sizeChangeEnabled is false, every progress change is dropped, whether or not it came
     * from the user. Otherwise 2 sends "" and any other value its number, so 3 sends "3".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 检查字体大小变化是否已启用
        if (!editor.sizeChangeEnabled) {
            return;
        }
        // 根据SeekBar的进度值设置富文本编辑器的字体大小
        // 当进度为2时对应默认大小，其他值直接使用进度值
        editor.editor.setSize((progress == 2) ? "" : String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
