/*
 * Sizes and fills a diary row's thumbnail grid. DiaryListAdapter posts it onto the grid view so it
 * runs after the grid has a width. The width left after 20 dp is split into three square cells;
 * the task shows and loads up to three thumbnails and, when there are more images, shows a square
 * +N tile of the same size.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import util.DensityUtil;
import app.diary.image.ImageCache;

/**
 * 自动调整格子布局大小
 *
 */
public final class GridLayoutTask implements Runnable {
    public final DiaryListAdapter adapter;
    public final DiaryListAdapter.DiaryViewHolder holder;
    public final String[] urls;
    /**
     * Indexed in parallel with urls; it needs at least as many entries as the thumbnails shown, up
     * to three.
     */
    public final String[] thumbUrls;

    @Override
    public final void run() {
        // For example, a 1000 px grid with 20 dp converting to 60 px gives (1000 - 60) / 3 = 313
        // px per side, with the remainder dropped.
        int width = (holder.imageGrid.getWidth() - DensityUtil.dpToPx(adapter.context, 20)) / 3;
        for (int s = 0; s < urls.length && s < 3; s++) {
            holder.imageViews[s].setVisibility(View.VISIBLE);
            //正方形
            ViewGroup.LayoutParams ivLp = holder.imageViews[s].getLayoutParams();
            ivLp.height = width;
            ivLp.width = width;
            holder.imageViews[s].setLayoutParams(ivLp);
            // Loads the thumbnail URL, not the full URL, with no progress bar and no listener.
            ImageCache.loadImage(adapter.context, holder.imageViews[s], null, thumbUrls[s], null);
        }
        if (urls.length > 3) {
            holder.moreCountText.setVisibility(View.VISIBLE);
            //正方形
            ViewGroup.LayoutParams moreLp = holder.moreCountText.getLayoutParams();
            moreLp.width = width;
            moreLp.height = width;
            holder.moreCountText.setLayoutParams(moreLp);
            //不足的指定数量
            holder.moreCountText.setText(new StringBuilder("+").append(urls.length - 3).toString());
        } else {
            holder.moreCountText.setVisibility(View.GONE);
        }
    }

    public GridLayoutTask(DiaryListAdapter adapter, DiaryListAdapter.DiaryViewHolder holder, String[] urls, String[] thumbUrls) {
        this.adapter = adapter;
        this.holder = holder;
        this.urls = urls;
        this.thumbUrls = thumbUrls;
    }
}
