/*
 * Binds a list of ShareItem entries to a row of icon-and-title cells and spaces them so that a
 * fixed number of 64 dp cells spread evenly over the screen width. The adapter inflates
 * popup_icon_item for each cell, and ItemViewHolder keeps that cell's icon and title views.
 * SpaceItemDecoration works out one gap from the screen width when it is built and applies it to
 * each child. Taps go to the listener with the holder's current adapter position.
 */
package adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import callback.ItemClickListener;
import cn.sollelor.lgrj.R;
import model.ShareItem;

import java.util.List;

/**
 * One row of icons with titles (the share popup); a tap calls the listener with the position.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    /** Width of one item of layout popup_icon_item, in dp. */
    public static final int ITEM_WIDTH_DP = 64;

    public final LayoutInflater inflater;
    public final List<ShareItem> items;
    /**
     * May be null; taps are then ignored.
     */
    public final ItemClickListener listener;

    public ItemAdapter(Context context, List<ShareItem> items, ItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.popup_icon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        ShareItem item = items.get(position);
        holder.icon.setImageResource(item.resId);
        holder.title.setText(item.title);
        // The position is read from the holder when the tap happens, not taken from the bound
        // position, so a row that has shifted since binding reports where it is now. For a row
        // already removed it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Spreads itemCount items of ITEM_WIDTH_DP evenly over the screen width: the same gap before
     * every item and after the last.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int itemCount;
        public final int space;

        public SpaceItemDecoration(Context context, int itemCount) {
            this.itemCount = itemCount;
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_WIDTH_DP,
                    context.getResources().getDisplayMetrics());
            // Example: a 1080 px screen at density 3 makes an item 192 px; with 5 items the gap is
            // (1080 - 960) / 6 = 20 px. When the items together are wider than the screen, the
            // difference is negative and the gap is clamped to 0.
            this.space = Math.max(0, (screenWidth - itemWidth * itemCount) / (itemCount + 1));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // Every item gets the gap on its left and only the last one also gets it on its right.
            // itemCount items therefore get itemCount + 1 gaps, which matches the divisor above.
            int position = parent.getChildAdapterPosition(view);
            outRect.left = space;
            outRect.right = position == itemCount - 1 ? space : 0;
        }
    }
}
