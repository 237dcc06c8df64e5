/*
 * Starts loading the next page of a category's diaries when the list is scrolled close to its end.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.ui.activity.CategoryDiaryActivity;

public class CategoryScrollListener  extends RecyclerView.OnScrollListener {
    public final CategoryDiaryActivity activity;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int offset = recyclerView.computeVerticalScrollOffset();
        // Range minus extent is the largest possible scroll offset. With a range of 2000 and an
        // extent of 800 the maximum is 1200, and an offset of 1150 leaves 50, which is below 100,
        // so loading starts.
        int extent = activity.diaryRecyclerView.computeVerticalScrollRange() - activity.diaryRecyclerView.computeVerticalScrollExtent();
        // 接近列表底部时加载下一页
        if (extent <= 0 || extent - offset < 100) {
            // Runs on every scroll event that meets the condition, including when the content fits
            // without scrolling, so loadNextPage can be called repeatedly near the bottom.
            activity.loadNextPage();
        }

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
    public CategoryScrollListener(CategoryDiaryActivity categoryDiaryActivity) {
        activity = categoryDiaryActivity;
    }

}
