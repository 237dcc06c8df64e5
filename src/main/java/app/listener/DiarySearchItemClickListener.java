/*
 * Opens the detail page for a tapped search result, passing the diary id and list position and
 * starting it for a result with request code 1.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import callback.ItemClickListener;
import model.Diary;

import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.ui.activity.DiarySearchActivity;

public class DiarySearchItemClickListener implements ItemClickListener {

    public final DiarySearchActivity activity;

    public DiarySearchItemClickListener(DiarySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // 处理单击事件
        Intent intent = new Intent(this.activity, DiaryDetailActivity.class);

        // 取出日记实体对象
        Diary diary = (Diary) activity.items.get(position).data;
        // The cast above expects every search item's data to be a Diary; any other type throws
        // ClassCastException.
        intent.putExtra("diaryId", diary.id);        // 日记编号
        intent.putExtra("position", position);      // 标记列表位置

        // 跳转至阅读页面
        activity.startActivityForResult(intent, 1);
    }
}
