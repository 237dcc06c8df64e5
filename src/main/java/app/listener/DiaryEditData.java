package app.listener;

import app.ui.popup.CategoryPopup;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

import java.util.List;

/**
 * Holds the edit activity together with the category name and category lists that are passed
 * in. Each list is stored as the same reference, not a copy.
 */
public class DiaryEditData implements CategoryPopup.CategorySelectListener {
    public final DiaryEditActivity activity;

    public final List categoryNames;
    public final List categoryList;

    public DiaryEditData(DiaryEditActivity diaryEditActivity,
                         List categoryNames,
                         List categoryList) {
        activity = diaryEditActivity;

        this.categoryNames = categoryNames;

        this.categoryList = categoryList;
    }

}
