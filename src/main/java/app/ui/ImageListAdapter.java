/*
 * Feeds full-size images to a pager in which each page's root view is a PhotoView. For each
 * position, a cached file for paths[position] is loaded directly with ImageCallback type 0.
 * Otherwise fallbackPaths[position] is loaded with the shared progress bar through
 * FallbackImageCallback, which then loads the primary path. Either route passes a successfully
 * loaded primary path to the listener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;

import cn.sollelor.lgrj.R;
import app.diary.image.ImageCache;

/**
 * 图片预览的适配器
 *
 */
public class ImageListAdapter extends RecyclerView.Adapter {
    public Context context;
    public String[] paths;
    public LayoutInflater inflater;
    public ProgressBar progressBar;
    /**
     * Parallel to paths; every index valid in paths must also exist here.
     */
    public String[] fallbackPaths;
    /**
     * May be null, in which case loaded paths are not handed on.
     */
    public OnImageClickListener listener;

    public ImageListAdapter(Context context, ProgressBar progressBar, String[] paths, String[] fallbackPaths, OnImageClickListener listener) {
        this.context = context;
        this.progressBar = progressBar;
        this.paths = paths;
        this.fallbackPaths = fallbackPaths;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parents, final int viewType) {
        RecyclerView.ViewHolder holder;
        View view = inflater.inflate(R.layout.layout_image_browse_item, parents, false);
        holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //辨别载入路径
        if (ImageCache.findCachedFile(context, paths[position]) != null) {
            ImageCache.loadImage(context, ((ImageViewHolder) holder).photoView, null, paths[position], new ImageCallback(this, holder, 0));
        } else {
            //显示缓存文件如果被删除，回退为原图片
            ImageCache.loadImage(context, ((ImageViewHolder) holder).photoView, progressBar, fallbackPaths[position], new FallbackImageCallback(this, (ImageViewHolder) holder));
        }
    }

    @Override
    public int getItemCount() {
        // A null paths array counts as zero pages.
        return paths == null ? 0 : paths.length;
    }

    /**
     * 图片滚动用布局
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public PhotoView photoView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be a PhotoView, or this cast fails.
            photoView = (PhotoView) itemView;
        }
    }

    public interface OnImageClickListener {
        void onSaveRequested(String imageUrl);

    }
}
