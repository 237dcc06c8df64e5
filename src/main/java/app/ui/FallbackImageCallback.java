package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.diary.image.ImageCache;

/**
 * 回退处理
 *
 */
public class FallbackImageCallback implements ImageCache.LoadListener {
    public final ImageListAdapter.ImageViewHolder holder;
    public final ImageListAdapter parent;

    public FallbackImageCallback(ImageListAdapter parent, ImageListAdapter.ImageViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    /**
     * 回退图片载入完成后，再载入主路径的图片
     */
    @Override
    public void onResult(boolean success) {
        // This runs whether or not the fallback load succeeded. It shows the shared progress bar
        // and reports back through ImageCallback type 1. A holder recycled meanwhile shows no page,
        // and loads again when it is bound.
        int position = holder.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) return;
        ImageCache.loadImage(parent.context, holder.photoView, parent.progressBar, parent.paths[position], new ImageCallback(this, holder, 1));
    }
}
