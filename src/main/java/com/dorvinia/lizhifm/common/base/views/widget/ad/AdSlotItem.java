/*
 * Shows one third-party ad slot as a banner image with an optional badge, and handles clicks on
 * it. setData stores the slot, moves the NotificationCenter registration to the key built from the
 * ad id, and renders. When that key fires, onNotify re-reads the ad from ThirdAdCache and renders
 * again. A click parses the ad's action JSON and reports click events through the network core
 * when the cached ad has not timed out; it then passes the action to the host action service.
 * onDetachedFromWindow drops the registration.
 */
package com.dorvinia.lizhifm.common.base.views.widget.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdSlot;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestReportThirdAdDataScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSlotItem extends RelativeLayout implements NotificationObserver {

    private ImageView adImage;
    private TextView badgeView;

    private ThirdAdSlot slot;

    /**
     * The key this view is currently registered under, or null; it is kept separately so that
     * removal uses the same key even after the slot changes.
     */
    private String observedKey;

    public AdSlotItem(Context context) {
        this(context, null);
    }

    public AdSlotItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_ad_slot_item, this);
        initViews();
    }

    private void initViews() {
        adImage = findViewById(R.id.ad_slot_image);
        badgeView = findViewById(R.id.ad_slot_tag);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        // The image is the screen width minus 16 dp, with height a quarter of that width: on a
        // 1080 px screen at density 3 that gives 1032 by 258 px.
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 16);
        params.height = (int) (params.width * 0.25);
        params.bottomMargin = ScreenUtils.dpToPx(getContext(), 8);
        adImage.setLayoutParams(params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reportClick();
            }
        });
    }

    private void reportClick() {
        if(slot != null && slot.thirdAd != null){
            Action action = null;
            // If the action string is blank or fails to parse, action stays null and the click
            // does nothing.
            try {
                if (!StringUtils2.isBlankOrNull(slot.thirdAd.action)) {
                    action = Action.parseJson(new JSONObject(slot.thirdAd.action), null);
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            if (action != null) {
                boolean isTimeout =false;
                ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(slot.thirdAd.adId);
                if(thirdAd != null){
                    isTimeout = thirdAd.isTimeout();
                    thirdAd.clearRefreshTime();
                }
                LogUtils.debug(" reportClick isTimeout=%s,thirdAd=%s",isTimeout,thirdAd);
                // The tracked path needs a cached ad that has URL data and has not timed out;
                // otherwise the action is dispatched with no event report.
                if (thirdAd != null && thirdAd.androidUrls != null && !isTimeout) {
                    if (thirdAd.androidUrls.clickUrls != null
                            && thirdAd.androidUrls.clickUrls.size() > 0) {
                        // One report with event 3 is sent for each click URL that passes
                        // isValidUrl, so two valid URLs send two reports; a null or empty list
                        // sends a single event 4 instead.
                        for (String evenUrl : thirdAd.androidUrls.clickUrls) {
                            if (isValidUrl(evenUrl)) {
                                reportAdEvent(3);
                            }
                        }
                    } else {
                        reportAdEvent(4);
                    }

                    ServiceLocator.HostServices.actionService.thirdAdAction(action, getContext(), "", thirdAd);
                } else {
                    ServiceLocator.HostServices.actionService.action(action, getContext(), "");
                }
            }
        }

    }

    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        // Accepts an optional http or https scheme, then at least one dot-terminated host label
        // before the last label, then an optional path starting with a slash; "ads.test" matches,
        // while "localhost" does not because it has no dot.
        String regex = "^((http|https)://)?([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(url).matches();
    }

    private void renderView(boolean initial) {
        // A null slot or ad leaves the image and badge shown before unchanged.
        if (slot == null || slot.thirdAd == null) {
            return;
        }
        String coverUrl = slot.thirdAd.getImageUrl();
        LogUtils.debug("renderView coverUrl=%s",coverUrl);
        if (!StringUtils2.isBlankOrNull(coverUrl)) {
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .centerCrop().setCornerRadius(ScreenUtils.dpToPx(4)).build();
            LZImageLoader.getInstance().displayImage(coverUrl, adImage, options, new ImageLoadingListener() {
                @Override
                public void onException(String imageUrl, View view, Exception failReason) {
                }

                @Override
                public void onResourceReady(String imageUrl, View view, Bitmap loadedImage) {
                    if (initial) {
                    }
                }
            });
        }else {
            adImage.setImageResource(R.drawable.ic_default_radio_cover_shape);
        }

        if (StringUtils2.isBlankOrNull(slot.thirdAd.badgeText)) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(slot.thirdAd.badgeText);
        }

    }

    /**
     * Only slots whose type equals 5 send a report; any other type returns without sending.
     */
    public void reportAdEvent(int eventType) {
        if(slot != null && slot.thirdAd != null && slot.type == 5){
            RequestReportThirdAdDataScene scene = new RequestReportThirdAdDataScene(
                    slot.thirdAd.adId, eventType, 1,
                    slot.thirdAd.requestData);
            NetworkState.getNetCore().send(scene);
        }

    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object obj) {
        LogUtils.debug("key=%s,obj",key,obj);
        // The key is rebuilt from the current ad id, so only notifications for this slot's ad
        // trigger a refresh.
        if (slot != null && slot.thirdAd != null && key != null && key.equals(ThirdAd.notificationKey(slot.thirdAd.adId, 5))) {
            // If the cache has no entry for the id, thirdAd becomes null; renderView then leaves
            // the view unchanged, and later clicks and reports do nothing.
            slot.thirdAd = ThirdAdCache.getInstance().getThirdAd(slot.thirdAd.adId);
            renderView(false);
        }
    }

    public void setData(ThirdAdSlot adSlot) {
        // The old key is removed first so a reused view stops listening for its previous ad; a
        // null slot or ad leaves no registration.
        if (observedKey != null) {
            NotificationCenter.getInstance().removeObserver(observedKey, this);
            observedKey = null;
        }
        if (adSlot != null && adSlot.thirdAd != null) {
            observedKey = ThirdAd.notificationKey(adSlot.thirdAd.adId, 5);
            NotificationCenter.getInstance().addObserver(observedKey, this);
        }
        this.slot = adSlot;
        renderView(true);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adImage != null) {
            // The width keeps the 16 dp total inset, but the height is a quarter of the full
            // display width, so 1080 px at density 3 gives 1032 by 270 px.
            int maxWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
            adParams.width = maxWidth - ScreenUtils.dpToPx(8) * 2;
            adParams.height = (int) (maxWidth * 0.25);
            adParams.bottomMargin = ScreenUtils.dpToPx(8);
            adImage.setLayoutParams(adParams);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, no notifications arrive until setData runs again.
        if (observedKey != null) {
            // Uses the same key that was passed to addObserver in setData.
            NotificationCenter.getInstance().removeObserver(observedKey, this);
            observedKey = null;
        }
    }
}
