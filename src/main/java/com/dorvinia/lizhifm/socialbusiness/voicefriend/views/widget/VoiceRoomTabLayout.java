/*
 * A horizontal strip of chat-room tabs. A RecyclerView inside a RelativeLayout lists ChatRoomTab
 * items, highlights the one at selectedIndex, draws thin dividers between items and reports taps
 * through OnAdapterItemClickListener. setData supplies the list, the selection and the listener
 * together, then rebinds every row. Touches pass through dispatchTouchEvent, which decides whether
 * ancestors may intercept, and then through onInterceptTouchEvent, which records the down x.
 * Finally onTouchEvent drags the whole layout by 40% of the finger travel and springs it back with
 * a Scroller driven from computeScroll.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;
import com.dorvinia.lizhifm.common.base.views.widget.AutoAdjustRecylerView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomTabLayout extends RelativeLayout {

    private AutoAdjustRecylerView tabRecyclerView;
    private LinearLayoutManager layoutManager;
    private float downX;
    private float downY;
    private TabAdapter tabAdapter;
    private OnAdapterItemClickListener itemClickListener;

    /**
     * Adapter position drawn with black text and the checked icon; only setData changes it, a tap
     * does not.
     */
    private int selectedIndex;
    private int position;

    /**
     * Drives the rebound after a drag; computeScroll applies its current x on each frame.
     */
    private Scroller scroller;

    //自动滚动 滚动开始时手指触摸位置
    private int touchDownX;

    //手指滚动开始点
    private int scrollStartX;
    //手指滚动 结束点
    private int scrollEndX;

    /**
     * Set by a tab tap or by setisUserClickToTrue, and cleared on every onAttachedToWindow.
     */
    private boolean isUserClicked = false;

    public VoiceRoomTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the child hierarchy once. The tab RecyclerView gets a horizontal, non-reversed
     * LinearLayoutManager, the adapter and the divider decoration before any data exists, so the
     * strip stays empty until setData.
     */
    public VoiceRoomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_voice_room_tab_layout, this);
        tabRecyclerView = (AutoAdjustRecylerView) findViewById(R.id.voice_room_tab_warp);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabAdapter = new TabAdapter();
        tabRecyclerView.setAdapter(tabAdapter);

        tabRecyclerView.addItemDecoration(new TabDividerDecoration(context));

        this.tabRecyclerView.setPxPerMillsec(1F);

        scroller = new Scroller(context);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    public void setisUserClickToTrue(){
        LogUtils.info("setisUserClickToTrue() called");
        isUserClicked = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view inflated by the constructor is counted together with any children declared in
        // XML; more than one fails inflation with a RuntimeException.
        if (getChildCount() > 1) {
            throw new RuntimeException(getClass().getSimpleName() + " be must one child");
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null) {
            // computeScrollOffset returns false once the 1000 ms rebound has finished or been
            // aborted, which ends the frame loop.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                // Requesting another draw makes the framework call computeScroll again on the next
                // frame, advancing the animation step by step.
                postInvalidate();
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers the scroll offset at touch start; the rebound on UP returns to this
                // value.
                scrollStartX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A new drag stops any rebound still running, so the two don't fight over scrollX.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // touchDownX comes from onInterceptTouchEvent, which sees the same DOWN first.
                int offsetX = touchDownX - x;

                // Only 40% of the finger travel is applied, giving a damped pull. scrollTo is
                // absolute, so the offset is measured from the touch-down point and not added to
                // scrollStartX. Example: the finger moves from x=300 to x=200, so offsetX=100,
                // toX=40, and the content shifts 40 px left.
                int toX = (int) (offsetX * 0.4);
                scrollTo(toX, 0);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollEndX = getScrollX();
                // Animates back by the distance dragged, over 1000 ms. Example: scrollStartX=0 and
                // scrollEndX=40 give startScroll(40, 0, -40, 0, 1000), which ends at 0.
                int scrollOffsetX = scrollEndX - scrollStartX;
                scroller.startScroll(scrollEndX, 0, -scrollOffsetX, 0, 1000);
                break;
        }
        postInvalidate();
        // Returning true for every action keeps the rest of the gesture coming to this method once
        // it has received the DOWN.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int x = (int) ev.getX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the anchor from which onTouchEvent measures the drag distance.
                touchDownX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = x - touchDownX;
                if (offsetX > 0) {

                    LinearLayoutManager manager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
                    if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                    }
                } else if (offsetX < 0) {
                    LinearLayoutManager manager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                    }
                }
                break;
        }
        // Whether to intercept is left to RelativeLayout.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Fixes the gesture direction so that an ancestor does not take horizontal swipes.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                float disX = event.getX() - downX;
                float disY = event.getY() - downY;
                // If horizontal motion is larger than vertical, ancestor interception is blocked;
                // otherwise it is allowed again, and a tie counts as vertical. Example: dx=30,
                // dy=10 blocks it; dx=10, dy=30 releases it.
                if (Math.abs(disX) > Math.abs(disY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (tabRecyclerView != null && !isUserClicked) {
        }
        // Each attach clears the flag, so a true value lasts only until the view is next attached.
        isUserClicked = false;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * tabs is stored by reference and must not be null, because getItemCount calls size() on it.
     * notifyDataSetChanged rebinds every row, so both the old and the new selected tab repaint.
     */
    public void setData(List<ChatRoomTab> tabs, int selectedIndex, OnAdapterItemClickListener itemClickListen) {
        tabAdapter.tabs = tabs;
        this.itemClickListener = itemClickListen;
        this.selectedIndex = selectedIndex;

        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Binds tabs by position. The list starts empty, so the strip shows nothing before setData.
     */
    class TabAdapter extends RecyclerView.Adapter {

        List<ChatRoomTab> tabs = new ArrayList<>();

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_room_sub_item_view, parent, false);

            return new TabViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((TabViewHolder) holder, position);
        }

        public void bindViewHolder(TabViewHolder holder, int position) {
            holder.bind(tabs.get(position), position);
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }

    /**
     * Holds one tab row and acts as its own click listener. The bound model reaches onClick
     * through the root view's tag.
     */
    @NBSInstrumented
    class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView typeImageView;
        TextView typeTextView;
        View rootView;

        /**
         * Built once per holder. A failed or null URL load shows the default sub-type icon.
         */
        ImageLoaderOptions imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .dontAnimate()
                .centerCrop()
                .setErrorResId(R.drawable.live_sub_type_default_icon)
                .setFallbackResId(R.drawable.live_sub_type_default_icon)
                .build();

        public TabViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            typeImageView = (ImageView) itemView.findViewById(R.id.voice_room_item_type_imageview);
            typeTextView = (TextView) itemView.findViewById(R.id.voice_room_item_type_textview);
            rootView.setOnClickListener(this);
        }

        public void bind(ChatRoomTab model, int position) {
            // The tag lets onClick recover the model without looking up its position in the list.
            rootView.setTag(model);
            typeTextView.setText(model.name);
            try {

                // The selected row uses the checked icon URL and black text; other rows use the
                // plain icon URL and the translucent colour.
                if (selectedIndex == position) {
                    typeTextView.setTextColor(getResources().getColor(R.color.black))
                    ;
                    // With no checked URL, tabId 0, -1 and -2 map to built-in pressed drawables;
                    // any other tabId leaves the ImageView as it was.
                    if (model.checkedIconUrl == null) {
                        if (model.tabId == 0) {
                            typeImageView.setImageResource(R.drawable.ic_hot_press);
                        } else if (model.tabId == -1) {
                            typeImageView.setImageResource(R.drawable.ic_save_press);
                        } else if (model.tabId == -2) {
                            typeImageView.setImageResource(R.drawable.ic_history_press);
                        }
                    } else {
                        LZImageLoader.getInstance().displayImage(model.checkedIconUrl, typeImageView, imageOptions);
                    }

                } else {
                    typeTextView.setTextColor(getResources().getColor(R.color.color_4c000000));

                    // Same mapping as the selected branch, but to the normal drawables.
                    if (model.iconUrl == null) {
                        if (model.tabId == 0) {
                            typeImageView.setImageResource(R.drawable.ic_hot_normal);
                        } else if (model.tabId == -1) {
                            typeImageView.setImageResource(R.drawable.ic_save_normal);
                        } else if (model.tabId == -2) {
                            typeImageView.setImageResource(R.drawable.ic_history_normal);
                        }
                    } else {
                        LZImageLoader.getInstance().displayImage(model.iconUrl, typeImageView, imageOptions);
                    }
                }
            } catch (Exception e) {
                // A failure is only printed; the row keeps whatever was set before the exception.
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Taps do nothing until setData has supplied a listener.
            if (itemClickListener != null && tabRecyclerView != null) {

                isUserClicked = true;
                ChatRoomTab tab = (ChatRoomTab) v.getTag();
                // Adapter position of the tapped row; RecyclerView reports NO_POSITION (-1) while
                // a row is being removed.
                int index = tabRecyclerView.getChildAdapterPosition(v);

                tabRecyclerView.adjustToPosition(index);

                // selectedIndex is not changed here, so the highlight moves only when setData is
                // called again with the new index.
                itemClickListener.onItemClickListener(v, index, tab);
            }

            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Paints one drawable between neighbouring tabs, underneath the item views.
     */
    class TabDividerDecoration extends RecyclerView.ItemDecoration {

        Drawable divider;
        Context context;

        public TabDividerDecoration(Context context) {
            divider = context.getResources().getDrawable(R.drawable.live_subtype_tab_divider);
            this.context = context;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawDividers(c, parent);
        }

        // draws a divider at the right edge of every child except the last one
        private void drawDividers(Canvas c, RecyclerView parent) {
            int childCount = parent.getChildCount();

            View child = parent.getChildAt(0);
            if (child != null) {
                int left;
                int right;
                int top;
                int bottom;

                // The drawable's intrinsic height is used as the divider thickness, centred on
                // each right edge. Example: a value of 2 gives left = right - 1 and right = right
                // + 1.
                int width = this.divider.getIntrinsicHeight();

                int measureHeight = child.getMeasuredHeight();

                LogUtils.debug("[jdoe] measureHeight is %d, height is %d,", measureHeight, child.getHeight());

                // The vertical extent comes from the first child only and is reused for every
                // divider, trimmed by a quarter of its measured height at each end. Example: a
                // child from top 0 to bottom 80 gives a divider from 20 to 60.
                top = child.getTop() + measureHeight / 4;
                bottom = child.getBottom() - measureHeight / 4;

                // Starting at 1 gives childCount - 1 passes. child advances only after drawing, so
                // pass i draws at child i - 1.
                for (int i = 1; i < childCount; i++) {
                    left = child.getRight() - width / 2;
                    right = child.getRight() + width / 2;
                    this.divider.setBounds(left, top, right, bottom);
                    this.divider.draw(c);

                    child = parent.getChildAt(i);
                }
            }
        }
    }

    /**
     * Receives the tapped row view, its adapter position and its ChatRoomTab.
     */
    public interface OnAdapterItemClickListener {
        void onItemClickListener(View view, int position, ChatRoomTab model);
    }
}
