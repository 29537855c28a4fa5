/*
 * ItemTouchHelper callback that runs a swipeable card stack. It allows left and right swipes only
 * when the list uses SwipeCardLayoutManager, and during a drag onChildDraw rotates the top card
 * and moves the card below it toward the top slot. When a swipe completes, onSwiped calls a
 * repository update and, only if that succeeds, removes the card from the adapter's data, then
 * fetches a free count before notifying the adapter. The listener gets like and unlike calls while
 * dragging, the uid on right swipes, a low-cards signal and a load-error signal. onSwiped uses the
 * RecyclerView stored in getMovementFlags, so it needs that method to have run first.
 */
package com.talbevia.live.activity.book;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pince.frame.mvvm.architecture.ReposityManager;
import com.galmeto.base.bean.IsFreeModel;
import com.galmeto.base.bean.MomentModel;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.book.BookReposity;
import com.xindong.chat.app.R;

import java.util.List;

import io.reactivex.functions.Consumer;

public class SwipeCardCallBack2 extends ItemTouchHelper.SimpleCallback {

    /**
     * Points at the adapter's own data list, so removing from it changes the adapter's contents.
     */
    private List<MomentModel> moments;

    private RecyclerView recyclerView;
    private int offset;
    /**
     * Only children with level 1 up to visibleCount - 1 are animated; with 2, that is just the
     * card directly under the top one.
     */
    private int visibleCount = 2;
    private float scaleStep = 0.05f;
    private SwipeListenerWrap listener;

    public SwipeCardCallBack2(Context context){
        // No directions are passed to the constructor, because getMovementFlags supplies the
        // flags.
        super(0,0);
        this.offset = DensityUtils.dp2px(context, 0);
    }

    interface SwipeListenerWrap{
        void onUnlike();
        void onLike();
        void onLoadError();

        void onSwipeUid(String uid);

        void onLowCards();
    }






    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Stored here so onSwiped, which receives no RecyclerView, can reach the adapter.
        this.recyclerView = recyclerView;
        // Any other layout manager gets zero swipe flags, so its items cannot be swiped.
        return  makeMovementFlags(0,recyclerView.getLayoutManager() instanceof SwipeCardLayoutManager ? (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT):0);
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        // With this false, ItemTouchHelper does not start swipes from touches by itself; a swipe
        // begins only through startSwipe.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        MomentCardAdapter adapter = (MomentCardAdapter) recyclerView.getAdapter();
        assert adapter != null;
        this.moments = adapter.getData();
        // The card is removed only after getCapitalUpdate emits; on error the list is left as it
        // was and notifyDataSetChanged redraws the swiped card back in place.
        ReposityManager.getInstance()
                .getReposity(BookReposity.class)
                .getCapitalUpdate(String.valueOf(223),String.valueOf(UserInfoManager.INSTANCE.getUserId()),"zz_shuxin_num")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The uid is read before the remove below,
                        // while the last item is still the swiped top card.
                        if (listener != null && direction == ItemTouchHelper.RIGHT) {
                            listener.onSwipeUid(moments.get(moments.size() - 1).getUid());
                        }
                        // The item is removed by the layout position the holder had at its last
                        // layout.
                        moments.remove(holder.getLayoutPosition());


                        // Both outcomes of this request call notifyDataSetChanged, so the removal
                        // above becomes visible only when it finishes; isFreeNumber is updated
                        // only on success.
                        ReposityManager.getInstance()
                                .getReposity(BookReposity.class)
                                .getReaderManhuaIsFree( String.valueOf(223),String.valueOf(UserInfoManager.INSTANCE.getUserId()),"zz_shuxin_num")
                                .subscribe(new Consumer<IsFreeModel>() {
                                    @Override
                                    public void accept(IsFreeModel isFreeModel) throws Exception {

                                        ConstantCacha.isFreeNumber = isFreeModel.getRem();
                                        adapter.notifyDataSetChanged();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        adapter.notifyDataSetChanged();
                                    }
                                });





                        // This runs right after the removal without waiting for the free-count
                        // request; for example, going from 3 cards to 2 fires onLowCards.
                        if (moments.size() < 3 && listener != null) {
                            listener.onLowCards();
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onLoadError();
                        }
                    }
                });

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        double swipValue = Math.hypot(dX, dY);
        // Drag distance over half the view's diagonal, clamped to 1. Width and height are halved
        // with integer division. Example: a 1080 by 1920 view gives hypot(540, 960) ≈ 1101.5, so
        // dX 550.75 with dY 0 gives fraction 0.5.
        double fraction = swipValue / Math.hypot(recyclerView.getWidth() / 2, recyclerView.getHeight() / 2);
        if (fraction > 1) {
            fraction = 1;
        }
        int childCount = recyclerView.getChildCount();
        for (int position = 0; position < childCount; position++) {
            View view = recyclerView.getChildAt(position);
            // The last child is the top card at level 0, matching the order SwipeCardLayoutManager
            // adds views.
            int level = childCount - position - 1;
            if (level > 0) {
                if(level < visibleCount){
                    // At fraction 0 these values equal the layout manager's resting ones, and as
                    // fraction nears 1 the card moves one level up. Example: level 1 with fraction
                    // 0.5 gives scale 1 - 0.05 + 0.025 = 0.975, and at fraction 1 the scale is
                    // 1.0, the top card's size.
                    view.setTranslationX((float)(- offset * level + offset * fraction));
                    // The Y shift is minus half the X shift, the same ratio the layout manager
                    // uses for its resting offsets.
                    view.setTranslationY((float) -(- offset * level + offset * fraction) / 2);
                    view.setScaleX((float)(1 - scaleStep * level + scaleStep * fraction));
                    view.setScaleY((float)(1 - scaleStep * level + scaleStep * fraction));
                }
            } else {
                if (dX != 0) {
                    // The tilt grows up to 45 degrees and its sign follows the drag direction; for
                    // example, fraction 0.5 dragged left gives -22.5.
                    view.setRotation((float) ((fraction * 45) * dX / Math.abs(dX)));
                    if (dX > 0) {
                        if (listener != null) {
                            // onLike is called on every drawn frame while the card is right of
                            // center, not once per swipe, and the icons change only when a
                            // listener is set.
                            listener.onLike();
                            view.findViewById(R.id.ivUnLike).setVisibility(View.GONE);
                            view.findViewById(R.id.ivLike).setVisibility(View.VISIBLE);
                        }
                    } else if (dX < 0) {
                        if (listener != null) {
                            listener.onUnlike();
                            view.findViewById(R.id.ivUnLike).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.ivLike).setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no horizontal offset both like and unlike icons are hidden.
                    view.findViewById(R.id.ivUnLike).setVisibility(View.GONE);
                    view.findViewById(R.id.ivLike).setVisibility(View.GONE);
                }
            }
        }
    }

    public void setListener(SwipeListenerWrap listener) {
        this.listener = listener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Only the rotation set in onChildDraw is reset here.
        viewHolder.itemView.setRotation(0);
    }
}
