/*
 * Calls RecycleBinActivity.loadDiaries as the recycle bin list nears its bottom during scrolling.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.ui.activity.RecycleBinActivity;

public class RecycleBinScrollListener extends RecyclerView.OnScrollListener {
    public final RecycleBinActivity activity;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This value is the scroll offset in pixels, not an item index.
        int firstVisibleItem = recyclerView.computeVerticalScrollOffset();
        int total = activity.recyclerView.computeVerticalScrollRange() -
                activity.recyclerView.computeVerticalScrollExtent();
        // Load more once the list is scrolled to within 100px of its end
        if (total <= 0 || (total - firstVisibleItem) < 100) {
            activity.loadDiaries();
        }
    }

    public RecycleBinScrollListener(RecycleBinActivity activity) {
        this.activity = activity;
    }
}
