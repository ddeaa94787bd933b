/*
 * Shows a horizontal strip of general comments whose right edge fades out, with a "+" control that
 * fades in after comments start loading and closes the strip when tapped. Comments are keyed by an
 * id: updateComments replaces the adapter contents only when that id is not already shown with
 * items, and clearComments resets the id and empties the list. The fade comes from an item
 * decoration that opens an offscreen layer before items draw and masks it with a gradient
 * afterwards. Closing sets a static flag shared by all instances, counts a forced close in the
 * comment cache, and posts a live-state event once the fade-out ends.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveStateEvent;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.CommentItem;
import com.dorvinia.lizhifm.livebusiness.live.models.cache.LiveGeneralCommentCache;
import com.dorvinia.lizhifm.livebusiness.live.views.adapters.CommonCommentAdapter;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveGeneralCommentView extends FrameLayout {

    /**
     * Static, so a close by the user on any instance is seen by every instance for the life of the
     * process.
     */
    private static boolean closedByUser;
    private CommonCommentAdapter adapter;
    private Context context;
    private List<CommentItem> comments = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView plusButton;
    private LinearGradient fadeGradient;
    private Paint paint;
    /**
     * Save count returned by saveLayer in onDraw and restored in onDrawOver of the same frame.
     */
    private int layerId;
    /**
     * Id of the comments currently in the adapter; -1 after clearComments.
     */
    private int currentId;


    public LiveGeneralCommentView(Context context) {
        this(context, null);
    }

    public LiveGeneralCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * True when any one of three conditions holds: the user closed the strip in this process, the
     * cache reports its forced-close limit reached, or the cache holds an old version.
     */
    public static boolean canShowComment() {
        boolean hasOldCache = LiveGeneralCommentCache.getInstance().hasOldCacheVersion();
        boolean canShow = closedByUser ||
                LiveGeneralCommentCache.getInstance().isForceLimitReached() || hasOldCache;
        return canShow;
    }


    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        addView(createRecyclerView(context));
        addView(createPlusButton(context));
    }

    public void setOnCommentClickListenter(OnCommentClickListenter listenter) {
        if (null != adapter) {
            adapter.setOnCommentClickListener(listenter);
        }
    }

    /**
     * Synchronized so two concurrent calls cannot both pass the check and overwrite each other.
     * Example: with id 5 showing 3 items, a second call for 5 is ignored; a call for 6, or for 5
     * after the adapter emptied, replaces the data.
     */
    public synchronized void updateComments(int id, List<CommentItem> data) {
        if (!hasCommentsFor(id)) {
            currentId = id;
            adapter.setComments(data);
        }
    }

    public boolean hasCommentsFor(int id) {
        return currentId == id && adapter.getItemCount() > 0;
    }

    public void clearComments() {
        if (null != adapter) {
            currentId = -1;
            // Item views are dropped from the layout before the adapter clears, and the "+" goes
            // back to fully transparent so the next load can fade it in again.
            if (recyclerView.getChildCount() > 0) {
                recyclerView.removeAllViewsInLayout();
            }
            adapter.clearComments();
            hidePlusButton();
        }
    }

    private View createRecyclerView(Context context) {
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonCommentAdapter(context);
        // Each load start schedules the "+" fade-in; a finished load does nothing.
        adapter.setLoadListener(new CommonCommentAdapter.LiveCommonCommentLoadListenter() {
            @Override
            public void onStart() {
                playPlusAnimation();
            }

            @Override
            public void onDone() {
            }
        });
        recyclerView.setItemAnimator(new GeneralCommentAnimator());
        recyclerView.setAdapter(adapter);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(ScreenUtils.dpToPx(context, 8), 0, ScreenUtils.dpToPx(context, 24), 0);
        recyclerView.setLayoutParams(params);
        initDecoration();
        return recyclerView;
    }

    private void initDecoration() {
        paint = new Paint();
        // DST_IN keeps what is already in the layer, scaled by the alpha of what is drawn over it,
        // so the gradient acts as an opacity mask on the items.
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                if (Build.VERSION.SDK_INT >= 21) {
                    // The layer is opened before RecyclerView draws its items, so the items land
                    // in it and the mask in onDrawOver affects only them. API 21 has the saveLayer
                    // overload without flags; earlier releases pass ALL_SAVE_FLAG.
                    layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint);
                } else {
                    layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // Built once, from the size at the first draw. The mask spans the rightmost 60dp,
                // keeping items fully visible for the first 10% of that span and hiding them from
                // 90% on. For example, if 60dp is 180px on a 1080px strip, items stay visible up
                // to x=918 and vanish beyond x=1062.
                if (null == fadeGradient) {
                    fadeGradient = new LinearGradient(parent.getWidth() - ScreenUtils.dpToPx(context, 60), parent.getHeight() / 2, parent.getWidth(),
                            parent.getHeight() / 2,
                            new int[]{0xFFFFFFFF, 0x00000000},
                            new float[]{0.1f, 0.9f}, Shader.TileMode.CLAMP);
                }
                paint.setXfermode(xfermode);
                paint.setShader(fadeGradient);
                c.drawRect(parent.getWidth() - ScreenUtils.dpToPx(context, 60), 0, parent.getWidth(), parent.getHeight(), paint);
                // The same paint is passed to saveLayer in the next frame, so its xfermode is
                // cleared here; restoreToCount then composites the masked layer back onto the
                // canvas.
                paint.setXfermode(null);
                c.restoreToCount(layerId);
            }
        });
    }

    private View createPlusButton(Context context) {
        int buttonWidth = ScreenUtils.dpToPx(context, 24);
        int right = ScreenUtils.dpToPx(context, 8);
        int top = ScreenUtils.dpToPx(context, 8);
        LayoutParams params = new LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.setMargins(0, 0, right, 0);
        plusButton = new TextView(context);
        plusButton.setLayoutParams(params);
        plusButton.setTextColor(Color.WHITE);
        plusButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        plusButton.setText("+");
        plusButton.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Starts invisible; playPlusAnimation reveals it and hidePlusButton resets it.
        ViewCompat.setAlpha(plusButton, 0f);
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Counting the close in the cache and setting the static flag both feed
                // canShowComment before the strip fades out.
                LiveGeneralCommentCache.getInstance().tryAddForceCount();
                closedByUser = true;
                hideView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return plusButton;
    }

    private void playPlusAnimation() {
        // After a 1150ms delay the "+" fades in and turns 45 degrees counterclockwise, both over
        // 500ms together, so the cross ends up as an "x".
        ObjectAnimator rotate = ObjectAnimator.ofFloat(plusButton, "rotation", 0f, -45f);
        rotate.setDuration(500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(plusButton, "alpha", 0f, 1f);
        alpha.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.setStartDelay(1150);
        set.play(alpha).with(rotate);
        set.start();
    }

    private void hidePlusButton() {
        ViewCompat.setAlpha(plusButton, 0f);
    }

    public void hideView() {
        // Skipped when already gone. The alpha fade runs first, and only at its end is the view
        // set GONE and a LiveStateEvent with the current live id and 0 posted; the close analytics
        // event is sent at once.
        if (getVisibility() != View.GONE) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            alpha.setDuration(500);
            alpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                    LiveStateEvent event = new LiveStateEvent(LivePlayerHelper.getInstance().getLiveId(), 0);
                    EventBus.getDefault().post(event);
                }
            });
            alpha.start();
            UmsAgent.b(context, "EVENT_LIVE_HELLO_MSG_CLOSE");
        }
    }

    public void showView() {
        if (getVisibility() != VISIBLE) {
            // Alpha is restored because hideView leaves it at 0 before setting GONE.
            ViewCompat.setAlpha(this, 1.f);
            setVisibility(VISIBLE);
        }
    }

    public interface OnCommentClickListenter {
        void onClick(CommentItem item);
    }

}
