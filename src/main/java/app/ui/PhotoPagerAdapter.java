/*
 * Shows a pager of mixed items in PhotoView pages. A LocalMedia item is loaded by Glide from its
 * path, and a String through ImageCache with no progress bar or listener. Items of any other type
 * load nothing, so a recycled page keeps its previous image.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.luck.picture.lib.entity.LocalMedia;

import cn.sollelor.lgrj.R;
import app.diary.image.ImageCache;

import java.util.List;

/**
 * 图片浏览器的适配器
 *
 */

public class PhotoPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds LocalMedia and String entries; entries of any other type are skipped when bound.
     */
    public List<Object> items;
    public LayoutInflater inflater;

    public PhotoPagerAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parents, final int viewType) {
        RecyclerView.ViewHolder holder;
        View view = inflater.inflate(R.layout.layout_image_browse_item, parents, false);
        holder = new PhotoPageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //获取当前项
        Object item = items.get(position);
        // Two separate if checks rather than an else, which is harmless because an item can only
        // be one of these types.
        if (item instanceof LocalMedia) {
            Glide.with(context).load(((LocalMedia) item).getPath()).into(((PhotoPageHolder) holder).photoView);
        }
        if (item instanceof String) {
            ImageCache.loadImage(context, ((PhotoPageHolder) holder).photoView, null, (String) item, null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    public class PhotoPageHolder extends RecyclerView.ViewHolder {
        public PhotoView photoView;

        public PhotoPageHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must be a PhotoView, or this cast fails.
            photoView = (PhotoView) itemView;
        }
    }
}
