package app.diary.image;

import androidx.recyclerview.widget.GridLayoutManager;

public class EmojiSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final DiaryEditorToolbar editor;  // 外部类引用

    // 构造函数
    public EmojiSpanSizeLookup(DiaryEditorToolbar editor) {
        this.editor = editor;
    }

    /**
     * Works by list position in the 8-span grid. The 12-char header takes all 8 spans, while a
     * 2-char emoji takes 1.
     */
    @Override
    public int getSpanSize(int position) {
        // 文字长度超过8的项（表情标题）占据整行；其他项各占一列
        return editor.emojiList.get(position).length() > 8 ? 8 : 1;
    }
}
