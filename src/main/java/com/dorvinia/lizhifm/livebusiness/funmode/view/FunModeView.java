/*
 * Builds and styles the seat area of a fun-mode live room, and passes lifecycle and gift-effect
 * calls on to it. The constructor creates a FunSeatContainerView and gives it the room id and host
 * flag. updateFunMode switches that container between a bonus look and a plain look. It then
 * registers a layout listener that records the container's width and height once and removes
 * itself. getHeight returns that recorded height, so it stays 0 until the first layout pass after
 * updateFunMode; onStop detaches the listener if it is still waiting.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunModeComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunSeatComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class FunModeView implements FunModeComponent.IView {

    /**
     * Set through setPresenter or bindPresenter; getPresenter and getPresenterImpl both return
     * this same field.
     */
    private FunModeComponent.IPresenter presenter;

    private FunSeatComponent.IView seatView;

    /**
     * Holds the newest listener so onStop can detach it; each updateFunMode call replaces it with
     * a fresh one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener; // 监听获取布局的宽高

    /**
     * Both sizes are in pixels and are written only by the layout listener, so they read 0 until
     * it has fired.
     */
    private int width; // 控件宽度
    private int height; // 控件 高度

    private Context context;

    @Override
    public IBasePresenter getPresenter() {
        return getPresenterImpl();
    }

    @Override
    public void setPresenter(IBasePresenter iPresenter) {
        // The cast means only a FunModeComponent.IPresenter is accepted; any other IBasePresenter
        // throws ClassCastException here.
        bindPresenter((FunModeComponent.IPresenter) iPresenter);
    }

    /**
     * The container is built here, so getSeatView returns a non-null view right after construction
     * until setSeatsView swaps it.
     */
    public FunModeView(Context context, long liveId, boolean isJockey) {
        this.context = context;
        seatView = new FunSeatContainerView(context, isJockey);
        ((FunSeatContainerView) seatView).setId(R.id.live_fun_seats_container);
        seatView.setLiveId(liveId);  // 设置直播间ID
        seatView.setIsJockey(isJockey);
    }

    /**
     *   有funmode的时候，设置麦序样式，设置背景
     */
    public void updateFunMode(LiveFunSwitch liveFunSwitch, boolean isCardSwitchOpen) {
        // A null switch makes the whole call a no-op; when isFunMode is false the styling is left
        // as it was, but the size listener below is still registered.
        if (seatView != null && liveFunSwitch != null) {
            if (liveFunSwitch.isFunMode) {
                // Only type 1 with the card switch closed gets the bonus look; for example, type 1
                // with the card switch open falls through to the plain look.
                if (liveFunSwitch.funModeType == 1 &&
                        !isCardSwitchOpen) {
                    ((View) seatView).setBackground(context.getResources().getDrawable(R.drawable.live_fun_mode_bonus_bg));
                    ((FunSeatContainerView) seatView).setFunSeatTopRightIconVisible(View.VISIBLE);

                    //=========重新定义麦序===========//
                    RecyclerView recyclerView = ((FunSeatContainerView) seatView).getmRecyclerView();
                    // The cast requires the RecyclerView's parent to be a FrameLayout;
                    // setLayoutParams is called again so the changed margin triggers a new layout.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.setMargins(0, ScreenUtils.dpToPx(15f), 0, 0);
                    recyclerView.setLayoutParams(layoutParams);
                    // Inner spacing for the bonus look is 5dp on both sides and 8dp at the bottom,
                    // with none on top because the 15dp top margin already spaces it.
                    int bottom = ScreenUtils.dpToPx(8f);
                    int sides = ScreenUtils.dpToPx(5f);
                    recyclerView.setPadding(sides, 0, sides, bottom);

                } else {
                    ((View) seatView).setBackground(null);
                    ((FunSeatContainerView) seatView).setFunSeatTopRightIconVisible(View.GONE);

                    //=========重新定义麦序===========//
                    RecyclerView recyclerView = ((FunSeatContainerView) seatView).getmRecyclerView();
                    // The plain look zeroes margins and padding so switching back from the bonus
                    // look leaves no leftover spacing.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    recyclerView.setLayoutParams(layoutParams);
                    recyclerView.setPadding(0, 0, 0, 0);

                }
            }
            if (seatView instanceof FunSeatContainerView) { // 监听获取布局的宽高
                FunSeatContainerView seatContainer = (FunSeatContainerView) seatView;
                ViewTreeObserver viewTreeObserver = seatContainer.getViewTreeObserver();
                // It fires after the next layout pass, when getWidth and getHeight hold real
                // values; before that both return 0.
                globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height = seatContainer.getHeight();
                        width = seatContainer.getWidth();
                        LogUtils.debug("[lihb FunSeatContainerView], width = %d, height = %d.", width, height);
                        // globalLayoutListener 回调一次就不再监听了.
                        seatContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                };
                // The listener reads the seatContainer captured in this call rather than the
                // field, so it measures the container that was current when updateFunMode ran.
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    public void bindPresenter(FunModeComponent.IPresenter presenter) {
        this.presenter = presenter;
    }

    public FunModeComponent.IPresenter getPresenterImpl() {
        return presenter;
    }

    @Override
    public FunSeatComponent.IView getSeatView() {
        return seatView;
    }

    @Override
    public void setSeatsView(FunSeatComponent.IView seatView) {
        this.seatView = seatView;
    }

    @Override
    public void onStop() {
        seatView.onStop();
        // This covers the case where no layout pass happened since updateFunMode, which would
        // leave the one-shot listener still attached.
        if (seatView instanceof FunSeatContainerView && globalLayoutListener != null) { // 解注册
            FunSeatContainerView seatContainer = (FunSeatContainerView) seatView;
            seatContainer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void onResume() {
        seatView.onResume();
    }

    @Override
    public void onUpdateGiftEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects) {
        // Gift effects are drawn by the seat view itself; this view only hands the list over.
        seatView.renderEffects(liveGiftEffects);
    }

    /**
     * Returns the height recorded by the last listener that fired, in pixels, or 0 before any
     * layout.
     */
    @Override
    public int getHeight() {
        return height;
    }
}
