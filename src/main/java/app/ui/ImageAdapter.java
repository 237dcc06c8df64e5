/*
 * Shows a `RecyclerView` grid or list of images with names, where exactly one item can be marked
 * selected. Each bind loads the item's drawable through Glide, shows or hides its check from the
 * item's `selected` flag, and attaches a `SelectItemListener`. On a click, that listener moves the
 * selection to this item, refreshes the adapter and then notifies the `ItemClickListener` given to
 * the constructor. Selection state lives only in the `ImageItem` objects of the shared list.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import cn.sollelor.lgrj.R;

import callback.ItemClickListener;
import model.ImageItem;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Called by `SelectItemListener` after the selection has been updated, with the clicked row's
     * view and position. It must be non-null because it is invoked without a check.
     */
    public ItemClickListener listener;
    /**
     * Shared with the caller. The `selected` flags on these items are changed in place when a row
     * is clicked.
     */
    public List<ImageItem> items;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public ImageView check;

        public ImageViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.title = (TextView) view.findViewById(R.id.name);
            this.check = (ImageView) view.findViewById(R.id.check);
        }
    }

    public ImageAdapter(Context context, List<ImageItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type `i` is ignored.
        return new ImageViewHolder(this.inflater.inflate(R.layout.layout_diary_bg_item, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        ImageItem imageItem = this.items.get(i);
        // resourceId goes to Glide as a drawable resource id.
        Glide.with(this.context).load(imageItem.resourceId).into(imageViewHolder.image);
        imageViewHolder.title.setText(imageItem.name);
        // Only the selected row shows the check, and hidden checks take no space.
        imageViewHolder.check.setVisibility(imageItem.selected ? View.VISIBLE : View.GONE);
        // A fresh listener is made on every bind, capturing position `i` and this holder. Each
        // rebind after `notifyDataSetChanged` therefore replaces the previous one.
        imageViewHolder.itemView.setOnClickListener(new SelectItemListener(this, i, imageViewHolder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Unlike the other adapters, there is no null check here, so `items` must be set.
        return this.items.size();
    }
}
