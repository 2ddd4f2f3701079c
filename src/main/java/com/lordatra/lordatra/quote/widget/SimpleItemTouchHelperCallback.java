/*
 * Turns ItemTouchHelper gestures on a RecyclerView into calls on an ItemTouchHelperAdapter and
 * into visual feedback on the touched row. Drags reach onItemMove and swipes reach onItemDismiss,
 * each with adapter positions. During a swipe the row fades in step with its horizontal offset.
 * onSelectedChanged and clearView bracket a gesture: they call onItemSelected and onItemClear on
 * holders that implement ItemTouchHelperViewHolder, and clearView restores full opacity.
 */
package com.lordatra.lordatra.quote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;
    private Context context;
    /**
     * Receives every move and dismiss position; it is set once in the constructor.
     */
    private ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Context context) {
        // 此处该类持有 Adapter 类型的对象。进行数据的交换。
        this.mAdapter = adapter;
    }

    //返回焦点拖放选择移动标志
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid layouts allow dragging in all four directions and no swipe (swipe flags 0). Any
        // other layout drags only vertically and swipes toward start or end.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    /**
     * 拖动某个Item时的回调，如果拖动的不同类型的Item的变换，我们可以直接返回false
     * @param recyclerView
     * @param viewHolder 拖动的ViewHolder
     * @param viewHolder1 目标位置的Item的ViewHolder
     * @return 类型不同时返回false，否则交换位置并返回true
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        //当Item被拖动的时候 被调用
        if (viewHolder.getItemViewType() != viewHolder1.getItemViewType()) {
            // Refusing a move across view types leaves both rows in place and tells
            // ItemTouchHelper they were not swapped.
            return false;
        }
        // 这里拿到 Adapter 对象。进行数据的交换位置相应。
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // 当Item被侧滑删除时。被调用
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        //控制是否可以被滑动  默认是True
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        //控制是否可以被拖托  默认是True
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 当前操作为侧滑操作。根据当前的 dx 进行透明度变化。
            final float alpha = 1f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // The offset is applied here instead of through super, so this branch handles both the
            // fade and the movement itself.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 当前状态不为空闲状态时。说明正在进行拖动或滑动。进行选中状态回调。
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                // 调用在 ViewHolder 中自实现好的方法。
                ItemTouchHelperViewHolder holder = (ItemTouchHelperViewHolder) viewHolder;
                holder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 由于 Item 拖动或滑动还原时候，恢复当前 Item 的值。
        super.clearView(recyclerView, viewHolder);
        // The swipe branch of onChildDraw changes alpha, so alpha is reset after super so that a
        // reused row is not drawn faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder holder = (ItemTouchHelperViewHolder) viewHolder;
            holder.onItemClear();
        }
    }
}
