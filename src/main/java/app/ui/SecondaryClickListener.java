/*
 * Forwards a click on a category row's remove button to the adapter's `secondaryCallback`, with
 * the holder's current layout position. The callback is read at click time and cast to
 * `CategoryItemListener`, so it must be of that type.
 */
package app.ui;

import android.view.View;

import app.listener.CategoryItemListener;

public class SecondaryClickListener implements View.OnClickListener {
    public final ReorderableItemAdapter adapter;
    public final ReorderableItemAdapter.ItemViewHolder holder;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ((CategoryItemListener) this.adapter.secondaryCallback).onActionSelected(this.holder.getLayoutPosition());
    }

    public SecondaryClickListener(ReorderableItemAdapter adapter, ReorderableItemAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
