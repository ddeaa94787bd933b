/*
 * Builds a titled, two-column grid of item views inside the bound RelativeLayout. A caller sets
 * the model, show count, stats info and margins, then calls setData. setData asks the
 * IContainerModel for one view per item, places each view through addItem's RIGHT_OF/BELOW rules,
 * and keeps the two views of a row at equal height, both after the first layout and whenever a
 * child's height changes. Header clicks go to the model and are reported as stats. The refresh
 * icon spins until the next setData or a 2-second timeout. checkViewsVisibility drives exposure
 * rendering and reports each data id once.
 */
package com.dorvinia.lizhifm.views.ad;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

/**
 * Lbs双列信息流根容器控件
 * 主要封装了双列的布局方式以及样式
 *
 */
public class LbsContainerView extends FrameLayout {
    public LbsContainerView(@NonNull Context context) {
        this(context, null);
    }

    public LbsContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LbsContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the constructor, so the header views are bound and both gaps are in pixels before
     * setMargin computes itemWidth from horizontalGap.
     */
    private void init() {
        LogUtils.debug("%s init", this.toString());
        inflate(getContext(), R.layout.view_lbs_container, this);
        ButterKnife.bind(this);
        horizontalGap = ScreenUtils.dpToPx(getContext(), 12.0f);
        verticalGap = ScreenUtils.dpToPx(getContext(), 24.0f);
    }

    @BindView(R.id.content_container)
    RelativeLayout mContainerLayout;
    @BindView(R.id.txt_title_name)
    TextView mTitleTv;
    @BindView(R.id.txt_update_time)
    TextView mUpdateTv;
    @BindView(R.id.txt_show_more)
    TextView mShowMoreTv;
    @BindView(R.id.icon_refresh_rank)
    IconFontTextView mRefreshIcon;
    @BindView(R.id.txt_show_line)
    View mSeperateLine;

    //控件外边距(dp)
    protected int marginTop;
    /**
     * These margins are in dp. onAttachedToWindow converts them to pixels, and setMargin uses left
     * and right for the item width.
     */
    protected int marginLeft = 16;
    protected int marginBottom = 24;
    protected int marginRight = 16;

    //左右间距
    private int horizontalGap;
    //上下间距
    private int verticalGap;

    //控件宽度，width=(屏幕宽度-marginLeft-marginRight- horizontalGap*(列数-1))/列数
    private int itemWidth;
    //容器整体对外提供的数据模型
    private IContainerModel containerModel;

    //刷新按钮的动画
    private RotateAnimation refreshAnimation;

    /**
     * Holds the last non-empty list passed to setData. getItemDataId reads it by index, so ids are
     * only valid for positions within this list.
     */
    private List items;

    //最多子View显示个数
    private int showCount;

    private String title;

    private String pageName;

    /**
     * Reused by isExposedVertical so that a visibility check does not allocate a new Rect.
     */
    private Rect exposedRect = new Rect();

    /**
     * Keyed by the data id cast to int. An id is marked only after its item view reports
     * successfully, so each id is reported at most once for the life of this view.
     */
    private SparseBooleanArray reportedPositions = new SparseBooleanArray();

    /**
     * 设置边距
     *
     * @param top
     * @param right
     * @param bottom
     * @param left
     */
    public void setMargin(int top, int right, int bottom, int left) {
        // Expects dp values and must run before setData, because itemWidth is only computed here
        // and is 0 until then. Example: a 1080 px screen, density 3, left and right 16 dp (96 px)
        // and a 36 px gap give (1080 - 96 - 36) / 2 = 474 px per item.
        LogUtils.debug("%s setMargin", this.toString());
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        marginLeft = left;
        //根据外边距计算item宽度
        itemWidth = (int) ((ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), (left + right)) - horizontalGap * 1) / 2f);
    }


    @Override
    protected void onAttachedToWindow() {
        LogUtils.debug("%s onAttachedToWindow", this.toString());
        super.onAttachedToWindow();
        //设置控件margin和padding
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // The cast requires the parent to supply MarginLayoutParams. The dp margins stored by
        // setMargin or the field defaults are converted to pixels here, on each attach.
        params.setMargins(ScreenUtils.dpToPx(getContext(), marginLeft), ScreenUtils.dpToPx(getContext(), marginTop),
                ScreenUtils.dpToPx(getContext(), marginRight), ScreenUtils.dpToPx(getContext(), marginBottom));
        // The bottom padding equals the vertical gap, so the last row gets the same spacing as the
        // rows between.
        setPadding(0, 0, 0, verticalGap);
    }

    /**
     * 设置容器数据
     *
     * @param items
     */
    public void setData(List items) {
        // setShowCount must be called first: with the default showCount of 0 no item is loaded. A
        // containerModel is also needed, because addItem dereferences the view that createItemView
        // returns.
        LogUtils.debug("%s renderView", this.toString());

        //停止旋转动画
        stopRefreshAnim();

        // A null or empty list leaves the current children and items untouched; only the refresh
        // animation is stopped.
        if (items != null && !items.isEmpty()) {
            this.items = items;
            // Existing children are dropped, so every loaded item gets a view freshly obtained
            // from the model.
            if (mContainerLayout.getChildCount() > 0) {
                mContainerLayout.removeAllViews();
            }

            //真实需要加载的item个数
            int totalLoadCount = Math.min(showCount, items.size());

            // Items are added in increasing index order because addItem anchors item i to the
            // already-added children i-1 and i-2. Example: showCount 4 with 6 items loads indexes
            // 0 to 3 as two rows of two.
            for (int i = 0; i < totalLoadCount; i++) {
                if (mContainerLayout.getChildAt(i) == null) {
                    View childView = createItemView(i, items.get(i));
                    addItem(childView, i);
                    if (childView instanceof ILbsContainerItemView) {
                        ((ILbsContainerItemView) childView).setCobubInfo(this.title, this.pageName);
                    }
                } else if (mContainerLayout.getChildAt(i) instanceof ILbsContainerItemView) {
                    //复用原来的
                    ILbsContainerItemView itemView = (ILbsContainerItemView) mContainerLayout.getChildAt(i);
                    itemView.setData(i, items.get(i));
                    itemView.setCobubInfo(this.title, this.pageName);
                }

                final View currentView = mContainerLayout.getChildAt(i);
                //布局完成后使同一行的两个item等高
                if (i % 2 == 1) {
                    // For each right-hand item, equalizing is posted so it runs after the row has
                    // been measured. Before that, getHeight is 0 and equalizeHeights would return
                    // early.
                    final int pos = i;
                    mContainerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            View preView = mContainerLayout.getChildAt(pos - 1);
                            equalizeHeights(currentView, preView);
                        }
                    });
                }
                //监听高度变化
                mContainerLayout.getChildAt(i).addOnLayoutChangeListener(layoutChangeListener);
            }
            //移除多余的view
            hideViews(totalLoadCount);
        }


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 调用容器化数据，创建和复用数据
     *
     * @param position 位置
     * @param item     数据
     * @return
     */
    public View createItemView(int position, Object item) {
        // Returns null when no model is set. The width passed on is the one from the last
        // setMargin call.
        if (containerModel != null) {
            View view = containerModel.getItemView(getContext(), mContainerLayout, position, item, itemWidth);
            return view;
        }
        return null;
    }

    /**
     * 设置title
     *
     * @param title
     * @param enableRefresh 是否显示刷新按钮
     * @param showText
     */
    public void setTitle(String title, boolean enableRefresh, String showText) {
        LogUtils.debug("setTitle %s, %b, %s", title, enableRefresh, showText);
        // The refresh icon and the update-time text are shown or hidden together. The separator
        // appears only when both the refresh controls and a non-blank show-more text are visible.
        boolean isShowText = !StringUtils2.isBlankOrNull(showText);
        mTitleTv.setText(title);
        mRefreshIcon.setVisibility(enableRefresh ? VISIBLE : GONE);
        mUpdateTv.setVisibility(enableRefresh ? VISIBLE : GONE);
        mShowMoreTv.setVisibility(isShowText ? VISIBLE : GONE);
        mSeperateLine.setVisibility(enableRefresh && isShowText ? VISIBLE : GONE);
        if (isShowText) {
            mShowMoreTv.setText(showText);
        }
    }

    public void setContainerModel(IContainerModel containerModel) {
        LogUtils.debug("setContainerModel %s", containerModel);
        this.containerModel = containerModel;
    }

    /**
     * 两个view等高
     *
     * @param view1
     * @param view2
     */
    private void equalizeHeights(View view1, View view2) {
        if (view1 != null && view2 != null) {
            int height1 = view1.getHeight();
            int height2 = view2.getHeight();
            // A zero height means a view is not laid out yet, so no height is forced.
            if (height1 * height2 <= 0) {
                return;
            }
            // The shorter view is given the taller height as a fixed pixel height. Example:
            // heights 300 and 240 set the second view to 300; equal heights change nothing, which
            // ends the layout-change cycle.
            if (height1 > height2) {
                view2.getLayoutParams().height = height1;
                view2.setLayoutParams(view2.getLayoutParams());
            } else if (height2 > height1) {
                view1.getLayoutParams().height = height2;
                view1.setLayoutParams(view1.getLayoutParams());
            }
        }
    }

    private void addItem(View item, int i) {
        LogUtils.debug("addItem %s, index %d", item, i);
        // A view without a parent is added to the container. A view that already has a parent is
        // only made visible.
        if (item.getParent() == null) {
            mContainerLayout.addView(item);
        } else {
            item.setVisibility(VISIBLE);
        }

        // Each view needs a distinct id so that later items can refer to it in RIGHT_OF and BELOW
        // rules.
        item.setId(generateViewId(i));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();
        // Odd indexes form the right column: item 3 sits right of item 2 with a horizontalGap left
        // margin. Items from index 2 on sit below the item two places earlier, e.g. item 3 below
        // item 1, with a verticalGap top margin.
        if (i % 2 != 0) {
            //奇数item，在右侧
            params.addRule(RelativeLayout.RIGHT_OF, mContainerLayout.getChildAt(i - 1).getId());
            params.leftMargin = horizontalGap;
        }

        if (i >= 2) {
            //不是第一排，向下偏移
            params.addRule(RelativeLayout.BELOW, mContainerLayout.getChildAt(i - 2).getId());
            params.topMargin = verticalGap;
        }
    }

    /**
     * 移除多余的View
     */
    private void hideViews(int startIndex) {
        LogUtils.debug("%s hideViews %d", this.toString(), startIndex);
        // Does nothing when no child sits at or beyond startIndex.
        if (startIndex < mContainerLayout.getChildCount()) {
            mContainerLayout.removeViews(startIndex, mContainerLayout.getChildCount() - startIndex - 1);
        }

    }

    /**
     * 根据循环位置生成viewId
     */
    private int generateViewId(int pos) {
        // Keeps bits 16 to 27 of the data id and adds pos + 1 so the low part differs per slot and
        // is never 0. Example: data id 0x12345678 at pos 3 gives 0x02340000 + 4 = 0x02340004.
        long itemDataId = getItemDataId(pos);
        return (int) (itemDataId & 0x0FFF0000) + (pos + 1);
    }

    private long getItemDataId(int pos) {
        // Without a model, the position itself serves as the id. Example: pos 3 gives 3, which
        // generateViewId turns into view id 4.
        long dataId = pos;
        if (containerModel != null) {
            dataId = containerModel.getDataId(pos, items.get(pos));
        }
        return dataId;
    }

    @OnClick({R.id.btn_refresh, R.id.txt_update_time})
    void onRefreshClick() {
        // Bound to both the refresh button and the update-time text. The spin starts before the
        // model reloads, and the click is reported with the stored title and page name.
        startRefreshAnim();
        if (containerModel != null) {
            containerModel.onReloadClick();
        }
        StatsReporter.reportTitleTabAlt(getContext(), "EVENT_LBS_REFRESH_CLICK", this.title, this.pageName);
    }

    @OnClick(R.id.txt_show_more)
    void onMoreClick() {
        if (containerModel != null) {
            containerModel.onMoreClick();
        }
        StatsReporter.reportTitleTab(getContext(), "EVENT_LBS_VIEW_MORE_CLICK", this.title, this.pageName);
    }

    /**
     * One shared listener is added to every child. When a child's top or bottom moves, it finds
     * the other view in the same row and equalizes the two heights.
     */
    OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            LogUtils.debug("%s onLayoutChange %s", this, v);
            if (oldTop != top || oldBottom != bottom) {
                //需要等高处理
                int index = mContainerLayout.indexOfChild(v);
                // -1 means the view is not in this container.
                if (index < 0) {
                    return;
                }
                View relView = null;
                // An even index is a left item, so its partner is the next child. An odd index
                // pairs with the previous child. A missing partner comes back as null, which
                // equalizeHeights ignores.
                if (index % 2 == 0) {
                    //偶数向下找
                    if (mContainerLayout.getChildCount() >= (index + 1)) {
                        relView = mContainerLayout.getChildAt(index + 1);
                    }

                } else {
                    //奇数向上找
                    relView = mContainerLayout.getChildAt(index - 1);
                }

                equalizeHeights(v, relView);
            }
        }
    };


    /**
     * 开始刷新的动画
     */
    private void startRefreshAnim() {
        // Does nothing while refreshAnimation is set, so repeated clicks do not restart the spin.
        // Each 100 ms cycle turns the icon -180 degrees and repeats until it is cancelled.
        LogUtils.debug("startRefreshAnim");
        //如果已经在旋转中，不要打断
        if (refreshAnimation == null && mRefreshIcon != null) {
            //旋转角度
            refreshAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            //动画时长
            refreshAnimation.setDuration(100);
            //设置匀速
            refreshAnimation.setInterpolator(new LinearInterpolator());
            //重复模式为从头开始再来一次
            refreshAnimation.setRepeatMode(Animation.RESTART);
            //设置重复次数为无限次
            refreshAnimation.setRepeatCount(Animation.INFINITE);
            //动画结束时清理
            refreshAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the field here lets a later click start a new spin once this one
                    // ends.
                    refreshAnimation = null;
                    mRefreshIcon.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRefreshIcon.startAnimation(refreshAnimation);
            //设置一个超时自动关闭的检测任务，防止动画一直在旋转
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops the spin after 2000 ms even if no new data arrives.
                    stopRefreshAnim();
                }
            }, 2000);
        }
    }

    public void checkViewsVisibility() {
        LogUtils.debug("checkViewsVisibility");
        // For each child, a visible LbsLiveListItem with at least 20% of its height on screen gets
        // renderSyncView. Every ILbsContainerItemView whose data id is not yet reported is then
        // asked to report.
        int count = mContainerLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = mContainerLayout.getChildAt(i);
            if (childView instanceof LbsLiveListItem) {
                if (childView.getVisibility() == VISIBLE && isExposedVertical(childView, 0.2f)) {
                    ((LbsLiveListItem)childView).renderSyncView();
                }
            }
            // The long data id is truncated to int, which is the key type of the
            // SparseBooleanArray.
            int dataId = (int) getItemDataId(i);
            // The id is recorded only when reportData returns true, so a failed report is tried
            // again on the next check.
            if(childView instanceof ILbsContainerItemView && !reportedPositions.get(dataId) && ((ILbsContainerItemView) childView).reportData()) {
                 reportedPositions.put(dataId, true);
            }
        }
    }

    public boolean isExposedVertical(View tagView, float exposed) {
        LogUtils.debug("isExposedVertical %s, aspect %f", tagView, exposed);
        exposedRect.setEmpty();
        if (tagView.getGlobalVisibleRect(exposedRect)) {
            // Compares the visible height with the full height. Example: 100 px visible of a 400
            // px view gives 0.25, which passes a 0.2 threshold. A threshold of 0 or below accepts
            // any visible part, and a view with no visible rect fails.
            return exposed <= 0 || ((exposedRect.bottom - exposedRect.top) * 1f / tagView.getHeight() >= exposed);
        }
        return false;
    }

    /**
     * 停止刷新
     */
    private void stopRefreshAnim() {
        // Cancelling the running animation lets its end callback clear refreshAnimation. The
        // icon's animation is cleared in every case.
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        mRefreshIcon.clearAnimation();
    }

    /**
     * Caps how many items setData loads. The default is 0.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * Store these before setData: they are passed to each new item view and used in the click
     * reports.
     */
    public void setCobubInfo(String title, String pageName) {
        this.title = title;
        this.pageName = pageName;
    }
    public String getTitle() {
        return title;
    }
    public String getPageName() {
        return pageName;
    }

    /**
     * The caller's adapter for this container. getItemView builds each item view at the given
     * width, and getDataId supplies the id used for view ids and report deduplication.
     */
    public interface IContainerModel<T> {

        /**
         * 获取列表项View
         *
         * @param context
         * @param parent
         * @param pos
         * @param data
         * @param itemWidth
         * @return ItemView
         */
        View getItemView(Context context, ViewGroup parent, int pos, T data, int itemWidth);

        /**
         * 获取item数据id
         *
         * @param pos
         * @return 列表item的唯一标示
         */
        long getDataId(int pos, T data);

        void onReloadClick();

        void onMoreClick();
    }

    /**
     * Contract for item views. reportData returns whether the item's exposure report was made, and
     * the container uses that result to mark the id as reported.
     */
    public interface ILbsContainerItemView<T> {

        void setData(int pos, T data);
        boolean reportData();

        long getDataId();

        void setCobubInfo(String title, String pageName);
    }
}
