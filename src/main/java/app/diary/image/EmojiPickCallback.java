package app.diary.image;

import app.ui.TextListAdapter;

/**
 * Holds the toolbar so EditorActionClickListener kind 4 can insert the tapped emoji text into its
 * editor.
 */
public class EmojiPickCallback implements TextListAdapter.OnItemClickListener {
    public final DiaryEditorToolbar editor;  // 外部类引用

    public EmojiPickCallback(DiaryEditorToolbar editor) {
        this.editor = editor;
    }
}
