/*
 * A vertical LinearLayout that shows one server-described page for pageId: it shows a cached JSON
 * copy first, then asks the network for fresh data. showLocalJsonView reads the stored string on
 * the IO executor and turns it into a JSONObject on the UI thread. parseJsonAsync then builds a
 * CachedPageModel on the IO executor, and the shared jsonParsedCallback swaps the model in and
 * rebuilds the child view on the UI thread. loadPage sends requests, and end() receives command 53
 * replies while the view is attached, feeding them through the same parse path. isRequesting and a
 * per-page timestamp in shared preferences limit unforced reloads to once per five minutes.
 */
package com.dorvinia.lizhifm.commonbusiness.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.utils.PageJsonStorage;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.PagePair;
import com.dorvinia.lizhifm.commonbusiness.page.models.db.PageDao;
import com.dorvinia.lizhifm.commonbusiness.page.models.request.PageRequest;
import com.dorvinia.lizhifm.commonbusiness.page.models.scene2.PageScene;
import com.dorvinia.lizhifm.commonbusiness.page.models.handler.PageSceneHandler;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.CachedPageModel;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PageLayout extends LinearLayout implements PageFragment.OnDestroyListener, PageFragment.OnResumeListener, ITNetSceneEnd {
    /**
     * Starts at 0, which refreshOnResume skips because it needs a positive id; loadPage itself
     * accepts 0 and any non-negative id.
     */
    protected int pageId = 0;

    protected SharedPreferences preferences;
    protected CachedPageModel pageModel;
    protected PageSceneHandler pageScene;
    protected PageFragment pageFragment;
    /**
     * Set when a request is sent and cleared in end(); while it is set, unforced loadPage calls do
     * nothing.
     */
    protected boolean isRequesting;

    /**
     * Runs on the UI thread through post. A null model from a failed parse is ignored, so the
     * current page stays on screen. Otherwise the old model is released and its cache entry for
     * its own page id is cleared before the new model is bound.
     */
    private OnJsonParsedCallback jsonParsedCallback = new OnJsonParsedCallback() {
        @Override
        public void onJsonParsed(CachedPageModel pageModel) {
            if (pageModel != null) {
                if (PageLayout.this.pageModel != null) {
                    int pageId = PageLayout.this.pageModel.getPageId();
                    PageLayout.this.pageModel.release();
                    CachedPageModel.clearCache(pageId);
                }
                PageLayout.this.pageModel = pageModel;
                PageLayout.this.bindPageView();
            }
        }
    };

    public PageLayout(Context context, PageFragment fragment) {
        super(context);
        setOrientation(VERTICAL);
        this.pageFragment = fragment;
    }

    @Override
    public void onActivityDestroy(PageFragment fragment) {
        releaseIfFinishing();
    }

    @Override
    public void onPageResume(PageFragment fragment) {
        refreshOnResume();
    }

    /**
     * The resume refresh is unforced, so it passes through the in-flight and staleness checks in
     * loadPage.
     */
    public void refreshOnResume() {
        LogUtils.debug("onResume mPageId=%s,mPageModel=%s", pageId, pageModel);
        if (pageId > 0) loadPage(false);
    }

    /**
     * Waits 100 ms before asking the model to recheck which parts are visible, on the main thread.
     * Binding to DESTROY_VIEW drops the check if the fragment's view is torn down first.
     */
    public void checkViewsVisibility() {
        LogUtils.debug("checkViewsVisibility");
        Observable.just(Integer.valueOf(1))
                .delay(100, TimeUnit.MILLISECONDS)
                .compose(pageFragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (pageModel != null) {
                            pageModel.checkModelsVisibility();
                        }
                    }
                });
    }

    /**
     * Acts only when the hosting context is a BaseActivity that is finishing, so a detach for any
     * other reason keeps the model alive. It is reached from both the fragment's destroy callback
     * and onDetachedFromWindow.
     */
    public void releaseIfFinishing() {
        LogUtils.debug("onStop");
        Context context = getContext();
        if (context != null && context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
            if (pageModel != null)
                pageModel.release();
            if (pageFragment != null) {
                pageFragment.removeOnResumeListener((PageFragment.OnResumeListener) this);
                pageFragment.removeOnDestroyListener((PageFragment.OnDestroyListener) this);
            }
        }
    }

    /**
     * hasPageJson is checked here to pick a path and checked again on the IO thread, because the
     * stored copy may be removed in between.
     */
    protected void showLocalJsonView() {
        if (PageJsonStorage.hasPageJson(pageId)) {
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    if (PageJsonStorage.hasPageJson(pageId)) {
                        final String jsonStr = PageJsonStorage.loadPageString(pageId);
                        LogUtils.debug("showLocalJsonView jsonStr=%s", jsonStr);
                        // Parsing and loading go on in a task queued to this view's UI thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject = null;
                                if (jsonStr != null && jsonStr.length() > 0) {
                                    try {
                                        LogUtils.debug("parseJsonAsync");
                                        jsonObject = NBSJSONObjectInstrumentation.init(jsonStr);
                                        // A malformed string throws before the handoff and is only
                                        // logged; the forced load below runs either way.
                                        parseJsonAsync(jsonObject, jsonParsedCallback);
                                    } catch (Exception e) {
                                        LogUtils.error(e);
                                    }
                                }
                                LogUtils.debug("showLocalJsonView sendPageScene");
                                // Forced, so it sends even while a request is in flight or the
                                // saved timestamp is fresh.
                                loadPage(true);
                            }
                        });
                    }
                }
            });
        } else {
            LogUtils.debug("showLocalJsonView sendPageScene");
            loadPage(true);
        }
    }

    /**
     * force skips both the in-flight check and the five-minute staleness check. The page range
     * comes from PageDao; when no pair is stored, a new PagePair gets minValue set to pageId and
     * keeps its default maxValue.
     */
    public void loadPage(boolean force) {
        if (!isRequesting || force) {
            if (!isPageStale(getContext()) && !force) return;
            if (pageId >= 0) {
                PagePair pagePair = PageDao.getInstance().findPage(pageId);
                if (pagePair == null) {
                    pagePair = new PagePair();
                    pagePair.minValue = pageId;
                }
                // end() matches replies by the request's pageId, not by this handler reference.
                pageScene = new PageSceneHandler(pagePair.minValue, pagePair.maxValue);
                isRequesting = true;
                NetworkState.getNetCore().send(pageScene);
            }
        }
    }

    /**
     * Builds the model off the UI thread. A JSONException releases the partial model and delivers
     * null, which jsonParsedCallback ignores; a null jsonObject yields an unparsed model that is
     * still delivered.
     */
    private void parseJsonAsync(final JSONObject jsonObject, final OnJsonParsedCallback callback) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                CachedPageModel model = new CachedPageModel(pageFragment);
                try {
                    if (jsonObject != null)
                        model.parse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error(e);
                    if (model != null) {
                        model.release();
                        model = null;
                    }
                }
                if (callback != null) {
                    final CachedPageModel finalModel = model;
                    // Delivery is posted back to this view so the callback can touch views safely
                    // on the UI thread.
                    PageLayout.this.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onJsonParsed(finalModel);
                        }
                    });
                }
            }
        });
    }

    /**
     * Listens only for command 53; registered on attach and removed on detach, so a detached
     * layout gets no replies.
     */
    public void registerNetScene() {
        NetworkState.getNetCore().addNetSceneEndListener(53, this);
    }

    public void unregisterNetScene() {
        NetworkState.getNetCore().removeNetSceneEndListener(53, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerNetScene();
        if (pageFragment != null) {
            pageFragment.addOnResumeListener((PageFragment.OnResumeListener) this);
            pageFragment.addOnDestroyListener((PageFragment.OnDestroyListener) this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterNetScene();
        if (pageFragment != null) {
            pageFragment.removeOnResumeListener((PageFragment.OnResumeListener) this);
            pageFragment.removeOnDestroyListener((PageFragment.OnDestroyListener) this);
        }
        // Runs after the listeners are removed and releases the model if the activity is
        // finishing.
        releaseIfFinishing();
    }

    @Override
    public void end(final int errType, final int errCode, final String errMsg, final NetScene scene) {
        if (scene != null) {
            // Replies are handled for errType 0 or 4 with errCode below 246. Any other outcome
            // only clears isRequesting.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                switch (scene.getCmdId()) {
                    case 53:
                        final PageSceneHandler pageScene = (PageSceneHandler) scene;
                        // Every registered PageLayout sees every command 53 reply, so replies for
                        // other page ids are dropped here.
                        if (((PageRequest) pageScene.scene.getRequest()).pageId != pageId) return;
                        // The time is stamped for both accepted error types, so even a reply
                        // without page data counts as fresh for five minutes.
                        savePageRefreshTime(getContext(), pageId);
                        if (errType == 0) {
                            // Only errType 0 reads the response; its page body is a JSON string
                            // that goes through the same parse path as the cached copy.
                            LZRadioOptionsPtlbuf.ResponsePage response = ((PageScene) pageScene.scene.getResponse()).response51;
                            if (response.hasPage()) {
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response.getPage());
                                    parseJsonAsync(jsonObject, jsonParsedCallback);
                                } catch (Exception e) {
                                    LogUtils.error(e);
                                }
                            }
                        }
                        break;
                }
            }
            isRequesting = false;
        }
    }

    /**
     * Points the model at this layout's fragment if it was built for another, then replaces the
     * children with the model's view. The view is removed from any earlier parent first, because
     * addView rejects a child that already has one. The model supplies the layout params, starting
     * from the view's current margin params.
     */
    public void bindPageView() {
        if (pageModel != null) {
            if (pageModel.getContext() != pageFragment)
                pageModel.setContext(pageFragment);
            removeChildViews();
            View contentView = pageModel.getView();
            if (contentView != null) {
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                addView(contentView);
                contentView.setLayoutParams(pageModel.getLayoutParams((MarginLayoutParams) contentView.getLayoutParams()));
                if (pageFragment != null) {
                }
            }
        }
    }

    /**
     * Children are removed only while the fragment is added and not detached; otherwise the old
     * view stays. Exceptions from removal are logged, not thrown.
     */
    private void removeChildViews() {
        try {
            if (getChildCount() > 0
                    && pageFragment != null
                    && !pageFragment.isDetached()
                    && pageFragment.isAdded())
                removeAllViews();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Preferences are opened on the first staleness check or save; the context only guards against
     * null and is not passed on.
     */
    private void ensurePreferences(Context context) {
        if (preferences == null && context != null) {
            preferences = AppPrefs.prefs("page_refresh_time", 0);
        }
    }

    /**
     * Stale when the saved time is more than 300 000 ms old or no preferences could be opened. A
     * page never saved reads 0, so it is always stale; a save at t checked at t + 200 000 ms is
     * not stale.
     */
    public boolean isPageStale(Context context) {
        ensurePreferences(context);
        return preferences == null || System.currentTimeMillis() - preferences.getLong(String.valueOf(pageId), 0) > 300 * 1000;
    }

    protected void savePageRefreshTime(Context context, int pageId) {
        ensurePreferences(context);
        if (preferences != null) {
            // commit writes synchronously on the calling thread, here the thread delivering the
            // network reply.
            preferences.edit().putLong(String.valueOf(pageId), System.currentTimeMillis()).commit();
        }
    }

    private interface OnJsonParsedCallback {
        void onJsonParsed(CachedPageModel model);
    }
}
