/*
 * Shows a third-party ad image with an optional badge on a page, and reports the ad's exposures
 * and clicks. parse keeps the JSON values twice: the origin* fields hold the defaults, and the
 * unprefixed fields hold what is currently shown. getViewInternal inflates the view once, renders
 * it, and on the first build asks the network for fresh ad data. onNotify, keyed by
 * ThirdAd.notificationKey(adId, 2), copies the cached ThirdAd into the current fields, or restores
 * the defaults if none is cached, and then renders again. Visibility checks, page resume, image
 * loads and clicks each report through the network client, and releaseSelf undoes the
 * registrations.
 */
package com.dorvinia.lizhifm.page.json.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestReportThirdAdDataScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestThirdAdDataScene;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.NeedCheckViewsVisibility;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GeneralThirdAdModel extends BasePageModel implements NotificationObserver, PageFragment.OnResumeListener,
        PageFragment.OnViewAddedListener, NeedCheckViewsVisibility {

    /**
     * Height-to-width ratio of the ad; getLayoutParams uses it only when it is above zero.
     */
    private double aspect;
    private long adId;
    /**
     * Each current/origin pair works the same way: onNotify overwrites the current value from
     * ThirdAdCache, and resets it to the origin value when no ThirdAd is cached.
     */
    private String requestData, originRequestData;
    private String imageUrl, originImageUrl;
    private ImageView image;
    private Action action, originAction;
    private String badgeText, originBadgeText;
    private TextView tagText;

    private View generalThirdAdView;

    /**
     * Makes getViewInternal send the fresh-data request only once for each model instance.
     */
    private boolean isFirstShow = true;

    public GeneralThirdAdModel() {
        this(null);
    }

    public GeneralThirdAdModel(PageFragment pageFragment) {
        super(pageFragment);
    }

    @Override
    protected void setContentListeners(PageFragment pageFragment) {
        // Resume leads to reportExposed(true) and visibility checks lead to reportExposed(false),
        // so both listeners drive exposure reporting.
        pageFragment.addOnResumeListener((PageFragment.OnResumeListener) this);
        pageFragment.addNeedCheckViewsVisibility((NeedCheckViewsVisibility) this);
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);
        if (json.has("aspect")) {
            aspect = json.getDouble("aspect");
        }

        if (json.has("adId")) {
            adId = json.getLong("adId");
        }

        if (json.has("requestData")) {
            originRequestData = json.getString("requestData");
        }
        // The copy sits outside the if, so a missing key gives the current field whatever origin
        // value already exists, which is null on a first parse.
        requestData = originRequestData;

        if (json.has("imageUrl")) {
            originImageUrl = json.getString("imageUrl");
        }
        imageUrl = originImageUrl;

        if (json.has("action")) {
            originAction = Action.parseJson(json.getJSONObject("action"), mContext.getActionSource());
        }
        action = originAction;

        // Unlike the other fields, badgeText is assigned only inside this if, so a missing key
        // leaves the current badge untouched.
        if (json.has("badgeText")) {
            originBadgeText = json.getString("badgeText");
            badgeText = originBadgeText;
        }

        // Writes the parsed values into the page cache on every parse; the literal arguments are
        // passed as they stand.
        AppDbManager.getInstance().getDatabase()
                .getPageCache()
                .addAdvertisement(adId, "", imageUrl, requestData, badgeText, 2, 0, true);
    }

    @Override
    public View getViewInternal() {

        // Returns the cached view without rendering it again; later content changes reach it
        // through onNotify and renderView.
        if (null != generalThirdAdView) {
            return generalThirdAdView;
        }

        generalThirdAdView = LayoutInflater.from(mContext.getActivity()).inflate(R.layout.view_general_third_ad, null);
        image = (ImageView) generalThirdAdView.findViewById(R.id.third_ad_image);
        tagText = (TextView) generalThirdAdView.findViewById(R.id.third_ad_tag);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reportClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        renderView();

        // The first build sends one requester carrying adId and the current requestData; any
        // update posted under the notification key is then handled by onNotify.
        if (isFirstShow) {
            isFirstShow = false;
            ThirdAdRequester requester = new ThirdAdRequester();
            requester.adId = adId;
            requester.requestData = requestData;
            List<ThirdAdRequester> requesters = new ArrayList<>();
            requesters.add(requester);
            sendRequestThirdAdDataScene(requesters);
        }

        return generalThirdAdView;
    }

    private void renderView() {
        // Registration happens on every render, including renders triggered from onNotify;
        // releaseSelf removes the observer with the same key.
        NotificationCenter.getInstance()
                .addObserver(ThirdAd.notificationKey(adId, 2), this);
        LogUtils.debug("renderView image=%s", imageUrl);
        // Picks the image in this order: the current URL, whose successful load reports status 1;
        // then the origin URL, which reports nothing; and when both are blank, the whole model
        // view is hidden.
        if (StringUtils2.isBlankOrNull(imageUrl)) {
            if (StringUtils2.isBlankOrNull(originImageUrl)) {
                getView().setVisibility(View.GONE);
            } else {
                LZImageLoader.getInstance().displayImage(originImageUrl, image);
            }
        } else {
            LZImageLoader.getInstance().displayImage(imageUrl, image, new ImageLoadingListener() {
                @Override
                public void onResourceReady(String imageUri, View view, Bitmap loadedImage) {
                    sendReportThirdAdDataScene(1);
                }

                @Override
                public void onException(String uri, View view, Exception failReason) {
                }
            });
        }
        if (StringUtils2.isBlankOrNull(badgeText)) {
            tagText.setVisibility(View.GONE);
        } else {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(badgeText);
        }
    }

    @Override
    public ViewGroup.MarginLayoutParams getLayoutParams(ViewGroup.MarginLayoutParams params) {
        // Width is the screen width minus the summed margins, converted from dp; for example,
        // 1080px minus 32dp at density 3 (96px) is 984, and with aspect 0.5 the height is 492.
        // When aspect is zero or less, params are passed on unchanged.
        if (aspect > 0) {
            params.width = ScreenUtils.getScreenWidth(mContext.getActivity()) - ScreenUtils
                    .dpToPx(mContext.getActivity(), marginLeft + marginRight);
            params.height = (int) (params.width * aspect);
        }
        return super.getLayoutParams(params);
    }

    @Override
    public void onModelClicked() {
        LogUtils.debug("onModelClicked");
    }

    @Override
    public void checkViewsVisibility() {
        LogUtils.debug("checkViewsVisibility");
        if (image != null) {
            reportExposed(false);
        }
    }

    /**
     * When sendScene is true, a fresh-data request is sent after counting. It is forced true when
     * no ThirdAd is cached, when the ad has timed out, or when it needs a refresh after exposure,
     * but only while action is non-null. Third-party exposure is counted only when none of those
     * hold, androidUrls exist, the image is visible by at least minExposePercent, and needExpose
     * is true. Every other case counts a plain appearance, so onPageResume, which passes true,
     * always counts plainly and requests again.
     */
    private void reportExposed(boolean sendScene) {
        LogUtils.error("GeneralThirdAdModel reportExposed sendScene=%s", sendScene);
        ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(adId);
        // The requester list is fetched before the checks so that the request at the end uses the
        // list for this adId.
        List<ThirdAdRequester> requesters = ThirdAd.getThirdAdRequester(adId);
        if (this.action != null) {
            boolean isTimeOut = false;
            boolean isRefresh = false;
            if (thirdAd != null) {
                isTimeOut = thirdAd.isTimeout();
                isRefresh = thirdAd.needRefreshAfterExpose();
            }
            //当上面状态量为false的时候，认为即为第一次调起，做第三方SDK的曝光上报
            if (isTimeOut || isRefresh || sendScene || thirdAd == null) {
                // Because of this, every later check on thirdAd or isTimeOut in the exposure
                // branch is already settled by sendScene alone.
                sendScene = true;
            }
            // 1. 要有透出链接，以便区分是否是第三方SDK广告
            // 2. 自己的服务器上面记录是否是已经是time out状态
            // 3. 判断要透出的时候是否是有曝光次数限制
            if (thirdAd != null && thirdAd.androidUrls != null &&
                    ScreenUtils.isViewVisible(image, thirdAd.minExposePercent) &&
                    !isTimeOut &&
                    thirdAd.needExpose() && !sendScene) {
                // The pre-increment changes the field first, so the new count, such as 3 after 2,
                // is both stored and persisted.
                thirdAd.updateExposeTimes(++thirdAd.exposeTimes);
                ActionEngine.getInstance()
                        .countThirdAdAppare(action, thirdAd.adId, thirdAd.androidUrls.exposeUrls, thirdAd.sdkType);
            } else {
                ActionEngine.getInstance().countAppare(action);
            }
        }
        if (sendScene) {
            sendRequestThirdAdDataScene(requesters);
        }
    }

    private void reportClick() {
        if (this.action == null) {
            return;
        }
        // Clicking clears the ad's refresh time before the action is dispatched.
        ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(adId);
        if (null != thirdAd) {
            thirdAd.clearRefreshTime();
        }
        //要有点击链接，以便区分是否是第三方SDK广告
        if (thirdAd != null && thirdAd.androidUrls != null) {
            // The third-party branch is taken only when click URLs exist; both branches apply the
            // same transition.
            ActionEngine.getInstance().thirdAdAction(this.action, getContext().getActivity(), "", thirdAd);
            getContext().getActivity().overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);
        } else {
            ActionEngine.getInstance().action(this.action, getContext().getActivity(), "");
            getContext().getActivity().overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);
        }
        // Status 4 is sent after either branch and uses whatever requestData is current at that
        // moment.
        sendReportThirdAdDataScene(4);
    }

    @Override
    public void onPageResume(PageFragment pageFragment) {
        LogUtils.debug("onPageResume");
        if (image != null) {
            reportExposed(true);
        }
    }

    @Override
    public void onViewAdded(PageFragment pageFragment, View rootView) {
        LogUtils.debug("onViewAdded");
    }

    private void sendRequestThirdAdDataScene(List<ThirdAdRequester> list) {
        // A null or empty list sends nothing; the 2 passed here matches the second argument of the
        // notification key.
        if (list != null && list.size() > 0) {
            RequestThirdAdDataScene scene = new RequestThirdAdDataScene(2, list);
            NetworkManager.getInstance()
                    .getNetworkClient()
                    .send(scene);
        }
    }

    private void sendReportThirdAdDataScene(int status) {
        // Reports carry the current requestData, so they follow any update made by onNotify;
        // status is 1 for an image load and 4 for a click.
        RequestReportThirdAdDataScene reportScene = new RequestReportThirdAdDataScene(adId, status, 1, requestData);
        NetworkManager.getInstance()
                .getNetworkClient()
                .send(reportScene);
    }

    @Override
    public Context getObserverContext() {
        return getContext().getActivity();
    }

    @Override
    public void onNotify(String key, Object data) {
        // Notifications under any other key are ignored.
        if (ThirdAd.notificationKey(adId, 2).equals(key)) {
            ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(adId);
            if (null == thirdAd) {
                //如果是空 则显示默认数据
                requestData = originRequestData;
                // Restores every default, including action, so that a cleared cache entry brings
                // back the JSON-defined ad.
                imageUrl = originImageUrl;
                action = originAction;
                badgeText = originBadgeText;
            } else {
                requestData = thirdAd.requestData;
                imageUrl = thirdAd.getImageUrl();
                badgeText = thirdAd.badgeText;
                //缺失字段，视为不合法，认为是脏数据不更新
                try {
                    // action is replaced only when thirdAd.action parses into a non-null object;
                    // if parsing fails, the error is logged and the previous action stays.
                    JSONObject json = NBSJSONObjectInstrumentation.init(thirdAd.action);
                    if (null != json) {
                        action = Action.parseJson(json, null);
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                //新广告到来时重置曝光次数，并重新进行曝光上报
                thirdAd.updateExposeTimes(0);
                // Runs after the exposure count has been reset to 0 and before renderView, while
                // thirdAd is non-null; in this state sendScene stays false unless the ad has timed
                // out or needs a refresh.
                reportExposed(false);
            }
            renderView();
        }
    }

    @Override
    public void releaseSelf() {
        // Nulling image makes later visibility checks and resumes skip exposure reporting;
        // listeners are removed before mContext is cleared because removing them needs the
        // fragment, and any exception is logged.
        try {
            image = null;
            if (null != mContext) {
                mContext.removeOnResumeListener((PageFragment.OnResumeListener) this);
                mContext.removeNeedCheckViewsVisibility((NeedCheckViewsVisibility) this);
                mContext = null;
            }
            NotificationCenter.getInstance()
                    .removeObserver(ThirdAd.notificationKey(adId, 2), this);
        } catch (Exception e) {
            LogUtils.error(e);
        }

    }
}
