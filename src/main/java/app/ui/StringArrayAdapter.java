/*
 * Shows an array of strings as a `RecyclerView` of images. Each string is handed to
 * `ImageCache.loadImage` together with the row's `ImageView`. Every bind hides the row's badge.
 * Rows become clickable only if `listener` was set before binding, and then clicks go through an
 * `EditorActionClickListener` built with this adapter, the holder and the value 2. A null array is
 * shown as an empty list.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import callback.ItemClickListener;
import app.diary.image.EditorActionClickListener;
import app.diary.image.ImageCache;

import cn.sollelor.lgrj.R;

public class StringArrayAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Not set by the constructor and may stay null. It is only checked at bind time, so rows bound
     * before it is assigned get no click handler.
     */
    public ItemClickListener listener;
    /**
     * Shared with the caller and indexed directly by position.
     */
    public String[] items;

    public class StringViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView badge;

        public StringViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.badge = (ImageView) view.findViewById(R.id.delete);
        }
    }

    public StringArrayAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type is ignored.
        return new StringViewHolder(this.inflater.inflate(R.layout.layout_diary_image_item, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StringViewHolder stringViewHolder = (StringViewHolder) viewHolder;
        // The badge is hidden on every bind, including recycled rows.
        stringViewHolder.badge.setVisibility(View.GONE);
        // The string at position `i` is the only per-item value passed; the other two arguments
        // are null.
        ImageCache.loadImage(this.context, stringViewHolder.image, null, this.items[i], null);
        if (this.listener != null) {
            stringViewHolder.itemView.setOnClickListener(new EditorActionClickListener(this, stringViewHolder, 2));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        String[] strArr = this.items;
        // A null array reports zero rows.
        return strArr == null ? 0 : strArr.length;
    }
}
