/*
 * Lets the user manage a list of categories: each row shows a name with edit and remove buttons,
 * and rows can be dragged up or down to reorder them. Button clicks go through
 * `PrimaryClickListener` (edit) and `SecondaryClickListener` (remove) to the two `ActionCallback`
 * fields, keyed by the row's layout position at click time. `SwipeMoveCallback` is meant for an
 * `ItemTouchHelper` and reorders the shared `items` list in place as rows are dragged. Both
 * callbacks must be assigned before any button is tapped.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.R;
import model.Category;

import java.util.Collections;
import java.util.List;

public class ReorderableItemAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List<Category> items;
    /**
     * Receives edit-button clicks. The click listeners cast it to `CategoryItemListener`.
     */
    public ActionCallback primaryCallback;
    /**
     * Receives remove-button clicks, with the same cast as `primaryCallback`.
     */
    public ActionCallback secondaryCallback;

    public interface ActionCallback {
        void onActionSelected(int index);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView removeButton;
        public ImageView editButton;
        public TextView title;

        public ItemViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.name);
            this.editButton = (ImageView) view.findViewById(R.id.edit);
            this.removeButton = (ImageView) view.findViewById(R.id.remove);
        }
    }

    /**
     * Drag handling for an `ItemTouchHelper`: vertical drags only, and swipes are never enabled.
     * The constructor argument is not stored.
     */
    public class SwipeMoveCallback extends ItemTouchHelper.Callback {
        public SwipeMoveCallback(PrimaryClickListener primaryClickListener) {
        }

        /**
         * Left empty because `getMovementFlags` gives no swipe directions.
         */
        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag flags 3 combine `ItemTouchHelper.UP` (1) and `DOWN` (2). Swipe flags 0 disable
            // swiping.
            return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The backing list is swapped first so it matches what the view will show. For
            // example, dragging the row at position 2 onto position 3 exchanges `items[2]` and
            // `items[3]`, then reports the move 2→3.
            Collections.swap(ReorderableItemAdapter.this.items, viewHolder.getLayoutPosition(), target.getLayoutPosition());
            if (recyclerView != null) {
                recyclerView.getAdapter().notifyItemMoved(viewHolder.getLayoutPosition(), target.getLayoutPosition());
                // Returning true tells `ItemTouchHelper` the move was applied.
                return true;
            }
            return true;
        }
    }

    public ReorderableItemAdapter(Context context, List<Category> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves every row, so the view type is ignored.
        return new ItemViewHolder(this.inflater.inflate(R.layout.layout_category_manage_item, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.title.setText(this.items.get(i).name);
        // The listeners look up the position when clicked rather than capturing `i`, so they still
        // report the right row after drag moves without a rebind.
        itemViewHolder.editButton.setOnClickListener(new PrimaryClickListener(this, itemViewHolder));
        itemViewHolder.removeButton.setOnClickListener(new SecondaryClickListener(this, itemViewHolder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<Category> list = this.items;
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }
}
