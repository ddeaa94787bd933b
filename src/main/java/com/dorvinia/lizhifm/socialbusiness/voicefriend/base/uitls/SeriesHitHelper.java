package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeBanner;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceGiftComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SeriesHitLayout;

import java.util.LinkedList;

/**
 * Gift series hits of the voice room's GiftPresenter: puts the series-hit button over the
 * activity's content, and queues the big gifts (sender and receiver seats) so their banners are
 * shown one by one, the user's own first.
 */
public class SeriesHitHelper {
    public final LinkedList<GiftOrderInfo> hitQueue = new LinkedList<>();
    private final BaseActivity activity;

    public SeriesHitHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public SeriesHitLayout createSeriesLayout(Context context, VoiceRoomCallback.OnHitSeriesCallBack callBack) {
        SeriesHitLayout layout = new SeriesHitLayout(context);
        layout.setOnSeriesHitCallBack(callBack);
        layout.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        lp.rightMargin = DensityUtils2.dpToPx(context, 16f);
        lp.bottomMargin = DensityUtils2.dpToPx(context, 72f);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout, lp);
        return layout;
    }

    /**
     * Takes the next queued big gift and shows its banner in the room, as the user's own banner
     * when the user sent it.
     */
    public void showHitBanner(boolean isMine, KaraokeBanner banner) {
        if (hitQueue.poll() == null || !(activity instanceof IVoiceGiftComponent.IView)) {
            return;
        }
        IVoiceGiftComponent.IView view = (IVoiceGiftComponent.IView) activity;
        if (isMine) {
            view.displaySelfBanner(banner);
        } else {
            view.displayBanner(banner);
        }
    }
}
