/*
 * Wraps the diary edit activity as a SharedState.Tag; the image click listener stores one in
 * SharedState.listener before opening the image browser.
 */
package app.listener;

import app.diary.image.SharedState;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

public class DiaryEditCallbackHolder implements SharedState.Tag {

    public final DiaryEditActivity activity;

    /**
     * 构造函数，接收日记编辑活动实例
     * @param activity 日记编辑活动实例
     */
    public DiaryEditCallbackHolder(DiaryEditActivity activity) {
        this.activity = activity;
    }
}
