/*
 * Tapping a recycle-bin item opens a bottom sheet with two options, restore and delete
 * permanently. RecycleBinSheetListener receives the choice together with the tapped position.
 */
package app.listener;

import android.view.View;

import callback.ItemClickListener;

import cn.sollelor.lgrj.ui.activity.RecycleBinActivity;
import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;

public class RecycleBinItemClickListener implements ItemClickListener {

    public final RecycleBinActivity activity;

    public RecycleBinItemClickListener(RecycleBinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        String[] items = {"恢复", "永久删除"};
        new BottomSheetList(activity, items, new RecycleBinSheetListener(activity, position)).show();
    }
}
