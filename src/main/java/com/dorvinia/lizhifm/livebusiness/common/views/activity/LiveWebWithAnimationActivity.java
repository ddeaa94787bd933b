/*
 * Hosts a web page that can overlay live-room animation effects when packages arrive over the
 * event bus. intentFor packs the redirected URL and display flags into extras, and onCreate reads
 * the business type back. Each WebPackageEvent accepted by onLiveWebPackageEvent becomes a
 * LiveWebAnimEffect. Only when the business type is "live" is the effect handed to showAnimEffect,
 * which lazily adds a full-screen LiveAnimWebView over the root layout; otherwise any existing
 * overlay is hidden. lastTimestamp and animWebView are state shared between these event calls and
 * closeWebView.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.holder.events.WebPackageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebPackage;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LiveWebWithAnimationActivity extends WebViewActivity {
    public static final String BUSINESS="business";
    public NBSTraceUnit _nbs_trace;

    private String businessType;

    private LiveAnimWebView animWebView;

    /**
     * The URL passes through HttpRedirectUtils before it is stored, so the activity sees the
     * rewritten address. The title extra is added only when non-null and the business extra only
     * when not blank; otherwise getStringExtra returns null for the business type.
     */
    public static Intent intentFor(Context context, long targetId, String url, boolean urlShareable, boolean isFullScreen, boolean isLiveWeb, String hidenBarTitle, String businessType) {
        String newUrl = HttpRedirectUtils.applyUrlRedirects(url);

        IntentBuilder intentBuilder = new IntentBuilder(context, LiveWebWithAnimationActivity.class);
        intentBuilder.putExtra("targetId", targetId);
        intentBuilder.putExtra("url", newUrl);
        intentBuilder.putExtra("url_shareable", urlShareable);
        intentBuilder.putExtra("isFull", isFullScreen);
        intentBuilder.putExtra("isLight", isLiveWeb);
        if (hidenBarTitle != null) {
            intentBuilder.putExtra("title", hidenBarTitle);
        }

        if(!StringUtils2.isBlankOrNull(businessType)){
            intentBuilder.putExtra(BUSINESS, businessType);
        }

        return intentBuilder.getIntent();
    }

    /**
     * Timestamp of the last accepted package; it starts at 0, so the first package needs a
     * positive timestamp to pass the filter.
     */
    private long lastTimestamp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        businessType = getIntent().getStringExtra(BUSINESS);

        LogUtils.debug("onCreate : mTargetId = %s,mUrl = %s," + " business = %s", mTargetId, mUrl, businessType);
        NBSTraceEngine.exitMethod();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveWebPackageEvent(WebPackageEvent event) {
        LogUtils.debug("onLiveWebPackageEvent, time %d, event.data %s", lastTimestamp, event != null ? event.data : null);
        // only newer packages with reason 1 are handled
        if(event == null || event.data == null || event.data.reason != 1 || event.data.timestamp <= lastTimestamp) return;
        final LiveWebPackage liveWebPackage = event.data;
        // Recording the timestamp here makes a later event with the same or an older timestamp
        // fail the filter; for example, after 100 is accepted, 100 is ignored and 101 passes.
        lastTimestamp = event.data.timestamp;

        final LiveWebAnimEffect effect = new LiveWebAnimEffect();
        // SVGA packages use svgaPackageId, a config path and resource type 3; other packages use
        // packageId and type 2.
        effect.id = liveWebPackage.isSvga() ? liveWebPackage.svgaPackageId : liveWebPackage.packageId;
        effect.url = LiveWebAnimEffect.createUrl(effect.id, "");
        effect.query = liveWebPackage.query;
        effect.reason = liveWebPackage.reason;
        effect.weight = Integer.MAX_VALUE;
        effect.giftResourceType = liveWebPackage.isSvga() ? 3 : 2;
        effect.isLocalSend = false;

        if (liveWebPackage.isSvga()) {
            effect.configUrl = LiveWebAnimEffect.getConfigPath(liveWebPackage.svgaPackageId);
        }

        // svgaKeyImages holds JSON text whose svgaKeyImages array lists objects of name-to-URL
        // pairs, all merged into one map. For example, [{"a":"u1"},{"b":"u2"},{"a":"u3"}] yields
        // a→u3 and b→u2, since a repeated name overwrites the earlier one; entries that are not
        // objects are skipped.
        if (liveWebPackage.isSvga() && liveWebPackage.svgaKeyImages != null) {
            try {
                JSONObject jsObject = NBSJSONObjectInstrumentation.init(liveWebPackage.svgaKeyImages);
                JSONArray svgaKeyImages = jsObject.optJSONArray("svgaKeyImages");

                if (svgaKeyImages != null && svgaKeyImages.length() > 0) {
                    effect.svgaKeyImages = new HashMap<>(4);
                    int cnt = svgaKeyImages.length();
                    for (int i = 0; i < cnt; i++) {
                        JSONObject singleKey = svgaKeyImages.optJSONObject(i);
                        if (singleKey == null) continue;

                        Iterator<String> keys = singleKey.keys();
                        String name, url;
                        while (keys.hasNext()) {
                            name = keys.next();
                            url = singleKey.getString(name);
                            effect.svgaKeyImages.put(name, url);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged; entries already put stay in the map, and the
                // effect is still shown or hidden below.
                LogUtils.error(e);
            }
        }

        // Events that reach this point already have reason 1, so the choice rests on the business
        // type alone.
        if ("live".equals(businessType) && effect.reason == 1) {
            showAnimEffect(effect);
        } else {
            if (animWebView != null) {
                animWebView.setShowState(false);
            }
        }
    }

    private void showAnimEffect(final LiveWebAnimEffect effect) {
        if (animWebView == null) {
            animWebView = new LiveAnimWebView(this);
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootLayout.addView(animWebView, lp);
        }
        // Play is started only when the overlay is not already showing, so an event arriving
        // during a running effect makes no play call. The play itself runs 300 ms later on the
        // root layout's message queue.
        if (!animWebView.isShowState()) {
            mRootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animWebView.playEffect(effect);
                }
            }, 300);
        }
    }

    @Override
    public boolean closeWebView(boolean popAll) {
        // Hides the overlay if it is showing; true is returned in both branches.
        if (animWebView != null && animWebView.isShowState()) {
            animWebView.setShowState(false);
            return true;
        }
        return true;
    }

    /**
     * Each lifecycle override below reports to the NBS instrumentation around the superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
