/*
 * Reacts to a choice in the bottom sheet of one recycle-bin entry by closing the sheet and calling
 * deleteDiary.
 */
package app.listener;

import android.view.View;

import cn.sollelor.lgrj.ui.activity.RecycleBinActivity;
import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;

/**
 * Bottom sheet for one recycle-bin entry. The list position is passed unchanged to deleteDiary.
 */
public class RecycleBinSheetListener implements BottomSheetList.SheetItemListener {
    public final int listPosition;
    public final RecycleBinActivity activity;

    @Override
    public void onItemClick(BottomSheetList bottomSheetList, View view, int position, String text) {
        bottomSheetList.dismiss();
        // Sheet row 0 passes delete type 0 and row 1 passes 2; any other row only closes the
        // sheet. In RecycleBinDeleteTask, type 0 also adds the diary id to deletedIds.
        if (position == 0) {
            RecycleBinActivity.deleteDiary(activity, listPosition, 0);
        } else if (position == 1) {
            RecycleBinActivity.deleteDiary(activity, listPosition, 2);
        }
    }

    public RecycleBinSheetListener(RecycleBinActivity activity, int listPosition) {
        this.activity = activity;
        this.listPosition = listPosition;
    }
}
