/*
 * Handles a click on an `ImageAdapter` row by making that row the only selected item and then
 * telling the adapter's listener. The position is the one captured when the row was bound.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectItemListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;
    public final ImageAdapter.ImageViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageAdapter imageAdapter = this.adapter;
        int position = this.position;
        RecyclerView.ViewHolder viewHolder = this.holder;
        // Every flag is cleared before one is set, so exactly one item ends up selected. For
        // example, clicking row 2 of 5 leaves only `items[2].selected` true.
        for (int i = 0; i < imageAdapter.items.size(); i++) {
            imageAdapter.items.get(i).selected = false;
        }
        imageAdapter.items.get(position).selected = true;
        // A full refresh rebinds every row, so the previously checked row hides its check and this
        // one shows it.
        imageAdapter.notifyDataSetChanged();
        // The listener runs after the selection and refresh, so it sees the updated flags.
        imageAdapter.listener.onItemClick(viewHolder.itemView, position);
    }

    public SelectItemListener(ImageAdapter adapter, int position, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
