/*
 * Shows a third-party ad image inside an inflated layout and handles its data requests, exposure
 * counting and click reporting. setThirdAd stores the ad, subscribes to the notification center
 * under the ad's key (type 6) and sends a data request. When the matching notification arrives,
 * onNotify swaps in the cached copy of the ad (or falls back to the original), parses its action
 * again, renders the image and runs reportExposed. reportExposed chooses between third-party and
 * default exposure counting and may request fresh data. onClick routes the parsed action and
 * reports a click.
 */
package com.dorvinia.lizhifm.common.base.views.widget.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestReportThirdAdDataScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestThirdAdDataScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ThirdAdImageView extends RelativeLayout implements View.OnClickListener, NotificationObserver {

    private ImageView imageView;

    private TextView badgeView;

    /**
     * Ad passed to setThirdAd; its adId keys every cache lookup, requester list and notification
     * subscription in this class.
     */
    private ThirdAd thirdAd;

    /**
     * Ad currently shown: the cached copy after a notification, otherwise thirdAd; getAction,
     * renderView and reportThirdAdData read it.
     */
    private ThirdAd latestAd;

    /**
     * Parsed from latestAd.action; while it is null, reportExposed counts no exposure and
     * reportClick does nothing.
     */
    private Action action;

    private OnClickOtherEvent onClickOtherEvent;

    public ThirdAdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ThirdAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThirdAdImageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates the layout into this view and registers the click listener on the container itself,
     * so a tap anywhere on it counts as an ad click.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_program_third_ad, this, true);
        imageView = (ImageView) findViewById(R.id.view_program_this_ad);
        badgeView = (TextView) findViewById(R.id.image_ad_tag);
        setOnClickListener(this);
    }

    public void setThirdAd(ThirdAd thirdAd) {
        // A null ad only hides the view; the stored ad, action and subscription stay as they were.
        if (thirdAd == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LogUtils.debug("ThirdAdImageView setThirdAd adid=%s", thirdAd.adId);
        // Unsubscribe under the previous ad's key before replacing it, or notifications for the
        // old ad would keep reaching this view.
        unregisterNotification();
        this.thirdAd = thirdAd;
        this.latestAd = this.thirdAd;
        // getAction returns the field when parsing throws, so clearing it first stops a failed
        // parse from leaving the previous ad's action in place.
        this.action = null;
        this.action = getAction();
        registerNotification();
        //首次直接发请求加载数据
        ThirdAdRequester thirdAdRequester = new ThirdAdRequester();
        thirdAdRequester.adId = thirdAd.adId;
        // A null requestData is sent as an empty string.
        thirdAdRequester.requestData = thirdAd.requestData == null ? "" : thirdAd.requestData;
        List<ThirdAdRequester> adList = new ArrayList<>();
        adList.add(thirdAdRequester);
        requestThirdAdData(adList);
        badgeView.setText(thirdAd.badgeText);
    }

    /**
     * Called only from onNotify. With an image URL it loads the image with 8dp rounded corners;
     * without one it shows a placeholder, and no exposure report of type 1 is sent.
     */
    private void renderView() {
        if (latestAd != null && imageView != null) {
            LogUtils.debug("ThirdAdImageView renderView imageUrl=%s", latestAd.getImageUrl());
            if (latestAd.getImageUrl() != null) {
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().setCornerRadius(DensityUtils2.dpToPx(8.0F)).build();
                LZImageLoader.getInstance().displayImage(
                        latestAd.getImageUrl(),
                        imageView, options, new ImageLoadingListener() {
                            @Override
                            public void onResourceReady(String imageUri, View view, Bitmap bitmap) {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // Scales the height so the image spans the screen width at its own
                                // aspect ratio. For example, a 600x200 bitmap on a 1080px-wide
                                // screen gives 200*1080/600 = 360. Multiplying before dividing
                                // keeps integer precision.
                                int newHeight = height * getContext().getResources().getDisplayMetrics().widthPixels / width;
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.height = newHeight;
                                imageView.setLayoutParams(params);
                                //展现增加曝光次数上报
                                reportThirdAdData(1);
                            }

                            // A failed load leaves the view unchanged and sends no exposure
                            // report.
                            @Override
                            public void onException(String imageUri, View view, Exception e) {

                            }
                        });
            } else {
                imageView.setImageResource(R.drawable.ic_default_radio_corner_cover);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole handler, so the click report
        // and the callback both run between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        reportClick();
        if (onClickOtherEvent != null) {
            onClickOtherEvent.onClickEvent();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Parses latestAd.action into the action field and returns it. If parsing throws, the error is
     * logged and the field's current value is returned. If latestAd is null, the field is left
     * untouched and null is returned.
     */
    private Action getAction() {
        if (latestAd != null) {
            try {
                action = Action.parseJson(NBSJSONObjectInstrumentation.init(latestAd.action), "");
            } catch (Exception e) {
                LogUtils.error(e);
            }
            return action;
        }
        return null;
    }

    /**
     * sendScene asks for a data refresh after counting. The method returns early without counting
     * or requesting when the view is GONE or no part of it is on screen.
     */
    public void reportExposed(boolean sendScene) {
        LogUtils.debug("ThirdAdImageView reportExposed -----------start------------sendScene=%s", sendScene);
        //外层gone 不曝光
        if (View.GONE == getVisibility()) {
            LogUtils.debug("ThirdAdImageView reportExposed gone return");
            LogUtils.debug("ThirdAdImageView reportExposed -----------end------------");
            return;
        }
        Rect visibleRect = new Rect();
        boolean flag = getLocalVisibleRect(visibleRect);
        if (!flag) {
            LogUtils.debug("ThirdAdImageView reportExposed gone return flag=%s", flag);
            LogUtils.debug("ThirdAdImageView reportExposed -----------end------------");
            return;
        }
        ThirdAd keepThirdAd = ThirdAdCache.getInstance().getThirdAd(thirdAd.adId);
        List<ThirdAdRequester> thirdAdRequesterList = ThirdAd.getThirdAdRequester(thirdAd.adId);
        boolean isTimeout = false;
        boolean needRefreshAfterExpose = false;
        if (action != null) {
            if (keepThirdAd != null) {
                isTimeout = keepThirdAd.isTimeout();
                needRefreshAfterExpose = keepThirdAd.needRefreshAfterExpose();
                LogUtils.debug("ThirdAdImageView reportExposed isTimeout=%s,needRefreshAfterExpose=%s", isTimeout, needRefreshAfterExpose);
            }
            //间隔时间 活动数据源
            sendScene = (isTimeout || needRefreshAfterExpose || sendScene) || keepThirdAd == null;
            LogUtils.debug("ThirdAdImageView reportExposed sendScene=%s", sendScene);
            if (keepThirdAd != null) {
                LogUtils.debug("ThirdAdImageView reportExposed isExposedVertical=%s,needExpose=%s,androidUrls=%s", DensityUtils2.isVisibleOverRatio(this, keepThirdAd.minExposePercent), keepThirdAd.needExpose(), keepThirdAd.androidUrls);
            }
            // Third-party counting needs a cached ad with androidUrls, a visible share over its
            // minExposePercent, no timeout, and needExpose true. Otherwise the plain action
            // appearance is counted.
            if (keepThirdAd != null && keepThirdAd.androidUrls != null && DensityUtils2.isVisibleOverRatio(this, keepThirdAd.minExposePercent) && !isTimeout && keepThirdAd.needExpose()) {
                LogUtils.debug("ThirdAdImageView reportExposed countThirdAdAppare");
                // The pre-increment bumps exposeTimes on the cached object before the same value
                // is passed to updateExposeTimes.
                keepThirdAd.updateExposeTimes(++keepThirdAd.exposeTimes);
                ServiceLocator.HostServices.actionService.countThirdAdAppare(
                        action,
                        keepThirdAd.adId,
                        keepThirdAd.androidUrls.exposeUrls,
                        keepThirdAd.sdkType
                );
            } else {
                LogUtils.debug("ThirdAdImageView reportExposed default countAppare");
                ServiceLocator.HostServices.actionService.countAppare(action);
            }
        }
        if (sendScene) {
            requestThirdAdData(thirdAdRequesterList);
        }
        LogUtils.debug("ThirdAdImageView reportExposed -----------end------------");
    }

    /**
     * Does nothing without a parsed action. Otherwise it clears the cached ad's refresh time, runs
     * the third-party action when androidUrls exist (the plain action otherwise), and then reports
     * type 4.
     */
    private void reportClick() {
        LogUtils.debug("ThirdAdImageView reportClick" + "-----------start------------");
        if (action != null) {
            ThirdAd keepThirdAd = ThirdAdCache.getInstance().getThirdAd(thirdAd.adId);
            if (keepThirdAd != null) {
                keepThirdAd.clearRefreshTime();
            }
            if (keepThirdAd != null && keepThirdAd.androidUrls != null) {
                LogUtils.debug("ThirdAdImageView reportClick thirdAdAction");
                ServiceLocator.HostServices.actionService.thirdAdAction(action, getContext(), "", keepThirdAd);
            } else {
                LogUtils.debug("ThirdAdImageView reportClick default action");
                ServiceLocator.HostServices.actionService.action(action, getContext(), "");
            }
            reportThirdAdData(4);
        }
        LogUtils.debug("ThirdAdImageView reportClick" + "-----------end------------");

    }

    /**
     * Null or empty lists send nothing. The 6 matches the type used in the notification key.
     */
    private void requestThirdAdData(List<ThirdAdRequester> adList) {
        LogUtils.debug("ThirdAdImageView sendRequestThirdAdDataScene adList=%s", adList);
        if (adList != null && adList.size() > 0) {
            RequestThirdAdDataScene scene = new RequestThirdAdDataScene(6, adList);
            NetworkState.getNetCore().send(scene);
        } else {
            LogUtils.debug("ThirdAdImageView sendRequestThirdAdDataScene return");
        }
    }

    /**
     * Sends latestAd's id and requestData with the given type; this class uses 1 when the image is
     * shown and 4 on click. Nothing is sent while latestAd is null.
     */
    private void reportThirdAdData(int type) {
        LogUtils.debug("ThirdAdImageView sendReportThirdAdDataScene type=%s", type);
        if (latestAd != null) {
            RequestReportThirdAdDataScene scene = new RequestReportThirdAdDataScene(latestAd.adId, type, 1, latestAd.requestData);
            NetworkState.getNetCore().send(scene);
        }
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object obj) {
        // Notifications under any other key, including other ads' keys, are ignored.
        if (ThirdAd.notificationKey(thirdAd.adId, 6).equals(key)) {
            LogUtils.debug("ThirdAdImageView onNotify adid=%s", thirdAd.adId);
            latestAd = ThirdAdCache.getInstance().getThirdAd(thirdAd.adId);
            if (latestAd == null) {
                LogUtils.debug("ThirdAdImageView onNotify use origin thirdAd");
                latestAd = thirdAd;
            }
            action = getAction();
            renderView();
            // Passing false means a data request is sent only if the cache state calls for one.
            reportExposed(false);
        }
    }

    /**
     * No-op until setThirdAd has stored an ad.
     */
    public void registerNotification() {
        if (thirdAd != null) {
            NotificationCenter.getInstance().addObserver(ThirdAd.notificationKey(thirdAd.adId, 6), this);
        }
    }

    public void unregisterNotification() {
        if (null != thirdAd) {
            NotificationCenter.getInstance().removeObserver(ThirdAd.notificationKey(thirdAd.adId, 6), this);
        }
    }


    public void setOnClickOtherEvent(OnClickOtherEvent onClickOtherEvent) {
        this.onClickOtherEvent = onClickOtherEvent;
    }

    //处理点击消息，假如还有其他操作，需要在点击消息结束后继续执行
    public interface OnClickOtherEvent {
        void onClickEvent();
    }
}
