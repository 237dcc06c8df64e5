package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Single selection: clears every item's flag, marks the clicked one, then redraws all rows.
 */
public final class SelectItemListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;
    public final ImageAdapter.ImageViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageAdapter imageAdapter = this.adapter;
        int i = this.position;
        RecyclerView.ViewHolder viewHolder = this.holder;
        for (int i2 = 0; i2 < imageAdapter.items.size(); i2++) {
            imageAdapter.items.get(i2).selected = false;
        }
        imageAdapter.items.get(i).selected = true;
        imageAdapter.notifyDataSetChanged();
        imageAdapter.listener.onItemClick(viewHolder.itemView, i);
    }

    public SelectItemListener(ImageAdapter adapter, int position, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
