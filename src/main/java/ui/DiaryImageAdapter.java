/*
 * Binds a mixed list into the photo grid, choosing how to draw each cell from the runtime type of
 * its element, and gives every cell the same kind of click handler. The list and the listener are
 * public fields that callers replace or set directly.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import app.diary.image.EditorActionClickListener;
import app.diary.image.ImageCache;
import callback.ItemClickListener;
import cn.sollelor.lgrj.R;

import java.util.List;

/**
 * The diary editor's photo grid. items holds, in order, the diary's saved photos (String URLs,
 * loaded through ImageCache), newly picked ones (LocalMedia, loaded from their path) and, last,
 * the add tile (an Integer drawable id). A tap goes to itemClickListener with the tapped position
 * (EditorActionClickListener kind 6); until a listener is set, taps do nothing.
 */
public class DiaryImageAdapter extends RecyclerView.Adapter<DiaryImageAdapter.PhotoViewHolder> {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Shared with callers, who must call the adapter's notify methods after changing it; a null
     * list shows an empty grid.
     */
    public List<Object> items;
    public ItemClickListener itemClickListener;

    public DiaryImageAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.layout_diary_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof String) {
            ImageCache.loadImage(context, holder.image, null, (String) item, null);
        } else if (item instanceof LocalMedia) {
            // Newly picked photos load from their local path and are centre-cropped into the cell.
            Glide.with(context).load(((LocalMedia) item).getPath()).centerCrop().into(holder.image);
        } else if (item instanceof Integer) {
            // Clearing first cancels any Glide load still aimed at this recycled view, which could
            // otherwise overwrite the add tile.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource((Integer) item);
        }
        // A new listener is set on every bind, so a recycled cell never keeps the handler from its
        // previous item.
        holder.itemView.setOnClickListener(new EditorActionClickListener(this, holder, 6));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
