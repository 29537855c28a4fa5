/*
 * Lays out the last visibleCount adapter items centered on top of one another, adding the final
 * item last so it sits on top. The cards below are shifted and scaled by their level under the top
 * card. The top card gets a touch listener that calls startSwipe on ACTION_DOWN, so a swipe can
 * begin even when the callback turns off ItemTouchHelper's own swipe start.
 */
package com.talbevia.live.activity.book;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCardLayoutManager extends RecyclerView.LayoutManager {

    private int visibleCount = 2;
    private int offset;
    /**
     * Horizontal shift added to the centered left edge of every card.
     */
    private int offsetX = 0;
    private float scaleStep = 0.05f;
    private Context context;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;

    public SwipeCardLayoutManager(Context context, RecyclerView recyclerView,
                                  ItemTouchHelper itemTouchHelper) {
        this.context = context;
        this.offset = DensityUtils.dp2px(context, 0);//位移距离
        this.recyclerView = recyclerView;
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Every pass scraps all attached views and lays the stack out again, letting the recycler
        // reuse the scrapped views.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        int bottomPosition;
        // With fewer items than visibleCount, all of them are laid out. For example, 5 items lay
        // out positions 3 and 4, and 1 item lays out only position 0.
        if (itemCount < visibleCount) {
            bottomPosition = 0;
        } else {
            bottomPosition = itemCount - visibleCount;
        }
        // only the last visibleCount items are laid out, the top card last
        for (int position = bottomPosition; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            // Each card is centered in the layout manager's bounds before the level transforms are
            // applied.
            int left = widthSpace / 2 + offsetX;
            int top = heightSpace / 2;
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view),
                    top + getDecoratedMeasuredHeight(view));
            // The last adapter item is level 0, the top card; the one before it is level 1.
            int level = itemCount - position - 1;
            // offset * level / 2 uses integer division before the float conversion.
            view.setTranslationY(offset * level / 2);
            view.setTranslationX(-(offset * level));
            view.setScaleX(1 - scaleStep * level);
            view.setScaleY(1 - scaleStep * level);
            if (level == 0) {
                view.setOnTouchListener(touchListener);
            }
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(v);
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after startSwipe.
                itemTouchHelper.startSwipe(childViewHolder);
            }
            return false;
        }
    };
}
