/*
 * Drag-to-reorder for a RecyclerView whose last item is pinned. A long press starts a drag in any
 * of four directions, and swiping is off. Each move swaps entries in the list and notifies the
 * adapter. Picking up an item saves its left padding and animates its padding to 0 over 200 ms,
 * and releasing it animates all four sides back to that saved value. The saved padding is one
 * field, so it always holds the value from the most recent drag.
 */
package app.diary.image;

import android.animation.ValueAnimator;
import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class DiaryReorderCallback extends ItemTouchHelper.Callback {
	public int savedPadding;
	public List<Object> items;
	
	/**
	 * The context is not kept. The list must be the one the adapter shows, since adapter positions
	 * index straight into it.
	 */
	public DiaryReorderCallback(Context context, List<Object> items) {
		this.items = items;
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		if (viewHolder != null) {
			// Animates from 0 back to the padding saved when the drag began; the left padding is
			// applied to all four sides.
			ValueAnimator animator = ValueAnimator.ofInt(0, savedPadding);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int p = (int)animation.getAnimatedValue();
					viewHolder.itemView.setPadding(p, p, p, p);
				}
			});
			animator.start();
		}
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// 最后一项固定, 不可拖动
		int p = (viewHolder.getAbsoluteAdapterPosition() == items.size() - 1) ? 0 : (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
		return makeMovementFlags(p, 0);
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}
	
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
			// Only the left padding is saved, so an item whose sides differ gets back equal
			// padding on release.
			savedPadding = viewHolder.itemView.getPaddingLeft();
			ValueAnimator animator = ValueAnimator.ofInt(savedPadding, 0);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int p = (int)animation.getAnimatedValue();
					viewHolder.itemView.setPadding(p, p, p, p);
				}
			});
			animator.start();
		}
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// A drop onto the last position is refused, so the pinned item never moves; for example,
		// with 5 items, target position 4 returns false.
		if (target.getAbsoluteAdapterPosition() == items.size() - 1) {
			return false;
		}
		// The list is swapped before the adapter is told, so the adapter reads the new order when
		// it rebinds.
		Collections.swap(items, source.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
		if (recyclerView != null) {
			recyclerView.getAdapter().notifyItemMoved(source.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
		}
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

	}
}
