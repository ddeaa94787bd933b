/*
 * Opens the share sheet for a voice and a gift popup addressed to the voice's jockey, both on
 * behalf of an LZTradeActivity. The popup service is created on the first showGiftPopup and reset
 * on later calls, and showing the popup requires a passed LoginChecker check. When the popup's
 * send button is pressed, giftClickListener passes the gift data to the activity's setParams and
 * then pay, so the activity carries out the payment. handlePaySuccess then asks the popup to
 * redraw its money text.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import com.dorvinia.lizhifm.common.base.listeners.live.NoOpGiftClickListener;
import com.dorvinia.lizhifm.common.base.listeners.live.OnSendGiftButtonClickListener;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILizhiHandlePopuService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.LZTradeActivity;
import com.dorvinia.lizhifm.common.managers.share.ShareResultHandler;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.managers.share.VoiceShareHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.util.LoginChecker;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoicePlayerPopupController extends ActivityDelegate {
    /**
     * Null until the first showGiftPopup, so dismissPopup, handlePaySuccess and hidePopup do
     * nothing before then.
     */
    private ILizhiHandlePopuService popupService;
    private LZTradeActivity activity;
    /**
     * One listener instance is reused for every popup shown. It ignores clicks with a null gift or
     * when the login check fails.
     */
    private OnSendGiftButtonClickListener giftClickListener = new NoOpGiftClickListener() {
        @Override
        public void onSendGiftClicked(LiveGiftProduct giftProduct, long toUserId, long fromId, String cityName, String animationConfig, int maxCount, int giveIndex, String uuid, String propId) {
            if (giftProduct != null && LoginChecker.checkLoginOrRedirect(getActivity2())) {
                // setParams runs before pay, handing over the uuid, max count, give index and
                // product id for the payment that follows.
                activity.setParams(uuid, maxCount, giveIndex, giftProduct.productId);
                activity.pay(2, giftProduct, toUserId, fromId, animationConfig);
            }
        }
    };

    public VoicePlayerPopupController(LZTradeActivity activity) {
        super(activity);
        this.activity = activity;
    }


    public void shareVoice(Voice voice) {
        // Every outcome clears the platform manager's share callback. A failure shows a toast
        // unless its error code is 21.
        VoiceShareHelper.shareVoice(getActivity2(), voice.voiceId, new ShareResultHandler(getActivity2()) {
            @Override
            public void onShareSucceeded(int shareType, ShareViewAndDataProvider viewAndDataProvider, String content) {
                super.onShareSucceeded(shareType, viewAndDataProvider, content);
                ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
            }

            @Override
            public void onShareCanceled(int i, ShareViewAndDataProvider shareViewAndDataProvider, String s) {
                ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
            }

            @Override
            public void onShareFailed(int error, ShareViewAndDataProvider shareViewAndDataProvider, String s) {
                ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
                if (error != 21) {
                    ToastUtils.showLongToast(AppContext.getContext(), R.string.toast_share_fail);
                }
            }
        });
    }

    /**
     * 弹出打赏面板
     */
    public void showGiftPopup(Voice voice) {
        if (voice != null && LoginChecker.checkLoginOrRedirect(getActivity2())) {
            if (popupService == null) {
                // Created once per controller, with the group source set only at creation; later
                // calls reset the existing popup instead.
                popupService = ServiceLocator.LiveServices.liveCommonModule.getLizhiHandlePopu(getActivity2());
                popupService.setGroupSource(0);
            } else {
                popupService.resetPopu();
            }
            // The source string is the voice id followed by "@program", so voice 123 gives
            // "123@program".
            popupService.setSource(voice.voiceId + "@program", null, 3, 0);
            popupService.setReceiverId(0l, voice.jockeyId, null);
            // 设置打赏面板点击监听
            popupService.setOnSendGiftButtonClickListener(giftClickListener);
            popupService.showPopu();
            // 设置打赏对象的头像
            popupService.setUserIcon(voice.jockeyId);
        }
    }

    public void dismissPopup() {
        if (popupService != null) {
            popupService.dismissPopu(null);
        }
    }

    /**
     * A payment made from the gift popup went through: the popup shows the new balance.
     */
    public void handlePaySuccess() {
        if (popupService != null) {
            popupService.renderMoneyTextView();
        }
    }

    /**
     * Makes the same call as dismissPopup.
     */
    public void hidePopup() {
        if (popupService != null) {
            popupService.dismissPopu(null);
        }
    }
}
