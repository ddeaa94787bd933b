/*
 * Page model for a banner carousel: parse reads aspect, interval, loop and child items from JSON,
 * and getViewInternal builds one BannerView from those values. The model registers for the page
 * fragment's resume, pause, destroy, view-added and visibility callbacks. These start and stop
 * scrolling and set the view's exposure, and releaseSelf removes all five. An A/B config value of
 * 0 hides the banner. getLayoutParams derives the height from the screen width and aspect and
 * announces it through NotificationCenter.
 */
package com.dorvinia.lizhifm.page.json.model;

import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.commonbusiness.page.ConfigurationChangedObserver;
import com.dorvinia.lizhifm.commonbusiness.page.ConfigurationChangedObserverable;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.NeedCheckViewsVisibility;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.db.abtest.ABTestUtils;
import com.dorvinia.lizhifm.views.BannerView;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BannerModel extends BasePageModel
        implements ConfigurationChangedObserver, PageFragment.OnDestroyListener,
        PageFragment.OnPauseListener, PageFragment.OnResumeListener,PageFragment.OnViewAddedListener, NeedCheckViewsVisibility {
    private boolean loop;
    private double aspect;
    private double interval;
    /**
     * Raw JSON text of the last parsed object; getJson returns "" until parse has run.
     */
    private String json;
    /**
     * Starts true and can only be turned off, which happens in init.
     */
    private boolean showBanner = true;
    private BannerView bannerView;
    private static final String TOGGLE_LIVE_BANNER_AB = "toggleLiveBanner";
    private boolean frishVisiblity;

    public BannerModel() {
        this(null);
    }

    public BannerModel(PageFragment context) {
        super(context);
        // These margins are in dp, since getLayoutParams converts marginLeft + marginRight with
        // dpToPx before subtracting them from the screen width.
        marginLeft = 16;
        marginRight = 16;
        marginBottom = 16;
        init();
    }

    private void init() {
        // Only a config value of exactly 0 hides the banner; any other value leaves it shown.
        if (ABTestUtils.getConfigValue(TOGGLE_LIVE_BANNER_AB) == 0) {
            showBanner = false;
        }
    }

    private void displayABtoggle(View view){
        // Sets GONE only; nothing here makes a hidden view visible again.
        if (view!=null&&!showBanner){
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setContentListeners(PageFragment context) {
        context.addOnResumeListener(this);
        context.addOnPauseListener(this);
        context.addOnDestroyListener(this);
        context.addOnViewAddedListener(this);
        context.addNeedCheckViewsVisibility((NeedCheckViewsVisibility) this);
    }
    @Override
    public int getMarginBottom() {
        // Fixed at 8 regardless of the marginBottom field set in the constructor.
        return 8;
    }

    public double getAspect() {
        return aspect;
    }

    public void setAspect(double aspect) {
        this.aspect = aspect;
    }

    public double getInterval() {
        return interval;
    }

    public void setInterval(double interval) {
        this.interval = interval;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public String getJson() {
        return json != null ? json : "";
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // super.parse runs outside the try, so its JSONException reaches the caller, while
        // failures below are only logged.
        super.parse(jsonObject);
        try {
            json = NBSJSONObjectInstrumentation.toString(jsonObject);
            // Keys are read in order, and a missing key keeps the current value. If "aspect" is
            // not numeric, getDouble throws and interval, loop and items are all skipped.
            if (jsonObject.has("aspect")) {
                aspect = jsonObject.getDouble("aspect");
            }
            if (jsonObject.has("interval")) {
                interval = jsonObject.getDouble("interval");
            }
            if (jsonObject.has("loop")) {
                loop = jsonObject.getBoolean("loop");
            }
            if (jsonObject.has("items")) {
                BasePageModel.parseJsonArray(mContext, jsonObject.getJSONArray("items"), this);
            }
            // Child models that check their own visibility are unregistered from the page, so
            // exposure for the whole carousel then comes only from this model's
            // checkViewsVisibility.
            if (mModels.size() > 0) {
                for (BasePageModel model : mModels) {
                    if(model instanceof NeedCheckViewsVisibility)
                        mContext.removeNeedCheckViewsVisibility((NeedCheckViewsVisibility) model);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public View getViewInternal() {
        if (mContext != null && mContext.getActivity() != null) {
            // The view is built once, so aspect, interval and loop from a later parse do not reach
            // an existing BannerView. The configuration observer is registered only on this first
            // build.
            if (bannerView == null) {
                bannerView = new BannerView(mContext.getActivity(), this, aspect, interval, loop);
                if (mContext instanceof ConfigurationChangedObserverable && mContext!=null) {
                    mContext.registerConfigurationChangedObserver(this);
                }
            }
            displayABtoggle(bannerView);
            return bannerView;
        }
        // Null when the model has no page fragment or the fragment has no activity, e.g. after
        // releaseSelf.
        return null;
    }

    @Override
    public ViewGroup.MarginLayoutParams getLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        // Height = (screen width − dp(marginLeft + marginRight)) × aspect. On a 1080 px screen
        // where 32 dp is 96 px and aspect is 0.4, that gives (1080 − 96) × 0.4 = 393.6, cast down
        // to 393. With aspect 0 or below, the incoming height is kept. This branch needs mContext
        // to be non-null.
        if (aspect > 0) {
            layoutParams.height =
                    (int) ((ScreenUtils.getScreenWidth(mContext.getActivity()) - ScreenUtils
                            .dpToPx(mContext.getActivity(),
                                    marginLeft + marginRight)) * aspect);
        }
        // Posted on every call with the height plus 8 dp, e.g. 393 + 24 = 417 when 8 dp is 24 px.
        NotificationCenter.getInstance().postNotificationWithObject("notification_key_live_home_banner_added", Integer.valueOf(layoutParams.height + ScreenUtils.dpToPx(8f)));
        return super.getLayoutParams(layoutParams);
    }

    @Override
    public void onModelClicked() {

    }

    @Override
    public void onActivityDestroy(PageFragment baseActivity) {
        if (bannerView != null) {
            // Destroy and pause stop scrolling; resume and view-added start it again.
            bannerView.stopScroll();
        }
    }

    @Override
    public void onPagePause(PageFragment baseActivity) {
        if (bannerView != null) {
            bannerView.stopScroll();
        }
    }

    @Override
    public void onPageResume(PageFragment baseActivity) {
        if(bannerView != null){
            bannerView.startScroll();
        }
    }

    @Override
    protected void releaseSelf() {
        LogUtils.debug("releaseSelf()");
        try {
            if (bannerView != null) {
                bannerView.stopScroll();
                // Scrolling is stopped before the reference is dropped, so the view does not keep
                // scrolling once the model no longer holds it.
                bannerView = null;
            }
            if (mContext != null) {
                mContext.removeOnDestroyListener(this);
                mContext.removeOnPauseListener(this);
                mContext.removeOnResumeListener(this);
                mContext.removeOnViewAddedListener(this);
                mContext.removeNeedCheckViewsVisibility((NeedCheckViewsVisibility) this);
                // With mContext null, getViewInternal returns null from now on.
                mContext = null;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onViewAdded(PageFragment pageFragment, View view) {
        if(bannerView!=null){
            bannerView.startScroll();
        }
    }

    @Override
    public void checkViewsVisibility() {
        if(bannerView!=null){
            bannerView.setIsExposed(ScreenUtils.isViewMostlyVisible(bannerView));
        }
    }

    @Override
    public void update(boolean isAnimation) {
        // Runs when this registered configuration observer is notified, and only resizes a view
        // that already exists.
        if(bannerView!=null)
            bannerView.updateLayoutSize();
    }
}
