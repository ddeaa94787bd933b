/*
 * Placeholder card that shows either a loading skeleton or a failure panel with a retry button.
 * While attached it switches between them from two sources: replies to network command 5721 and
 * MainFlag events on the EventBus. loadState guards both show methods so repeated calls do no
 * work, and the constructor puts the view into loading. A retry tap switches back to loading and
 * hands the retry to the registered OnRetryClickListener.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.main.base.listeners.OnRetryClickListener;
import com.dorvinia.lizhifm.voicebusiness.main.model.event.MainFlag;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.PodcastHomeCardDataListScene;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceMainCardLoadingView extends ConstraintLayout implements ITNetSceneEnd {
    @BindView(2131493121)
    ImageView ivCover;
    @BindView(R2.id.v_loading_mask)
    View vLoadingMask;
    @BindView(R2.id.ic_load_fail)
    IconFontTextView icLoadFail;
    @BindView(R2.id.tv_load_fail)
    TextView tvLoadFail;
    @BindView(R2.id.bt_retry)
    TextView btRetry;
    @BindView(R2.id.v_info)
    View vInfo;
    @BindView(R2.id.v_title)
    View vTitle;
    @BindView(R2.id.v_loading)
    AVLoadingIndicatorView vLoading;

    /**
     * 0 until the constructor's showLoading sets 1, and 2 after showLoadFailed; each show method
     * returns at once if the state already matches.
     */
    private int loadState;
    /**
     * May be null; a retry tap then only switches the view to loading.
     */
    private OnRetryClickListener retryListener;
    //===================================生命周期================================

    public VoiceMainCardLoadingView(Context context) {
        this(context, null);
    }

    public VoiceMainCardLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.voice_main_voice_card_loading_view, this);
        ButterKnife.bind(this);
        showLoading();
    }

    public void setOnRetryClickListener(OnRetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NetworkState.getNetCore().addNetSceneEndListener(5721, this);
        // EventBus throws when a subscriber registers twice, so the check lets attach run again
        // without error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both registrations are undone so a detached view gets neither network replies nor
        // events.
        NetworkState.getNetCore().removeNetSceneEndListener(5721, this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    //===================================View 状态切换================================

    private void showLoading() {
        // When already loading, the cover drawable and visibilities are not set again.
        if (loadState != 1) {
            icLoadFail.setVisibility(INVISIBLE);
            tvLoadFail.setVisibility(INVISIBLE);
            btRetry.setVisibility(INVISIBLE);

            ivCover.setImageDrawable(getContext().getResources().getDrawable(R.drawable.voice_main_card_view_loading));
            vTitle.setVisibility(VISIBLE);
            vInfo.setVisibility(VISIBLE);
            vLoadingMask.setVisibility(VISIBLE);
            vLoading.setVisibility(VISIBLE);
            loadState = 1;
        }
    }

    private void showLoadFailed() {
        // Hides the skeleton and loader and shows the failure icon, text and retry button over a
        // plain background drawable.
        if (loadState != 2) {
            ivCover.setImageDrawable(getContext().getResources().getDrawable(R.drawable.shape_solid_f2f2f2_corner_16dp));
            vTitle.setVisibility(INVISIBLE);
            vInfo.setVisibility(INVISIBLE);
            vLoadingMask.setVisibility(INVISIBLE);
            vLoading.setVisibility(INVISIBLE);

            icLoadFail.setVisibility(VISIBLE);
            tvLoadFail.setVisibility(VISIBLE);
            btRetry.setVisibility(VISIBLE);
            loadState = 2;
        }
    }

    //===================================View 点击事件================================

    @OnClick(R2.id.bt_retry)
    void onRetryClick() {
        // Switches to loading before the callback, so the failure panel is gone even when no
        // listener is set.
        showLoading();
        if (retryListener != null) {
            retryListener.onRetryClick();
        }
    }

    @OnClick(2131493121)
    void onCoverClick() {
    }

    @OnClick(R2.id.ll_background)
    void onBackgroundClick() {
    }


    //===================================netwoker 通信================================

    @Override
    public void end(int i, int i1, String s, NetScene netScene) {
        // The listener is added only for 5721, so other command ids fall through without action.
        switch (netScene.getCmdId()) {
            case 5721:
                LzLogger.log("errType=%s,errCode=%s,scene=%s", i, i1, netScene);
                // Error types or codes that NetResultUtil rejects show the failure panel.
                if (!NetResultUtil.isSuccessCode(i, i1)) {
                    showLoadFailed();
                } else {
                    PodcastHomeCardDataListScene scene = (PodcastHomeCardDataListScene) netScene.getReqResp().getResponse();
                    LZPodcastBusinessPtlbuf.ResponsePodcastHomeCardDataList response = scene.response;
                    // rcode 0 keeps the loading view up and any other rcode shows the failure
                    // panel; a null response or one without rcode leaves the state as it is.
                    if (response != null && response.hasRcode()) {
                        switch (response.getRcode()) {
                            case 0:
                                showLoading();
                                break;
                            // 失败状态 显示加载失败视图
                            default:
                                showLoadFailed();
                                break;
                        }
                    }
                }
                break;
        }
    }

    //===================================流程相关 EventBus================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPodcastHomeCardDataListEvent(MainFlag mainFlag) {
        LzLogger.log(" onPodcastHomeCardDataListEvent is success =%s", mainFlag.enabled);
        // Delivered on the main thread, so views can be changed here; enabled true shows loading
        // and false shows the failure panel.
        if (mainFlag.enabled) {
            showLoading();
        } else {
            showLoadFailed();
        }
    }

}
