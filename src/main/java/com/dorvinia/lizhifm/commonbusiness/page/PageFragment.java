/*
 * Shows one page whose content comes from page JSON: a model kept in memory for the page id, a
 * stored copy, and a fresh copy requested over the network. Parsing runs on the IO executor, and
 * the resulting CachedPageModel is handed back on the main thread, which places the model's view
 * in a vertical container. Requests are sent by requestPage. Their results arrive either through
 * end(), which is registered for command 53, or, for page 301, through a preloaded scene; both
 * paths reach handlePageScene. The fields pageModel, requestSent, loadedFromLocal and pageShown
 * are shared across these paths. Lifecycle events are passed to listener lists, and a copy of each
 * list is iterated. Per-page timestamps in shared preferences limit refreshes on resume.
 */
package com.dorvinia.lizhifm.commonbusiness.page;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.common.base.models.bean.PreloadScene;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.utils.PageJsonStorage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.managers.PreloadManager;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.item.bean.CountBean;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.PagePair;
import com.dorvinia.lizhifm.commonbusiness.page.models.db.PageDao;
import com.dorvinia.lizhifm.commonbusiness.page.models.handler.PageSceneHandler;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.CachedPageModel;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.NeedCheckViewsVisibility;
import com.dorvinia.lizhifm.commonbusiness.page.models.request.PageRequest;
import com.dorvinia.lizhifm.commonbusiness.page.models.scene2.PageScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ITNetSceneEnd lets the net core call end() with every finished scene of command 53
 * while this fragment is registered. end() then keeps only the scene this fragment sent itself.
 */
@NBSInstrumented
public class PageFragment extends BaseLazyFragment implements PageScrollToHeadInterface, Header.OnHeadClickListener
        , ConfigurationChangedObserverable, ITNetSceneEnd {
    /**
     * The page shown when no page id is given.
     */
    public static final int DEFAULT_PAGE_ID = 0;

    /**
     * The priority the main screen is opened with when no page asks for another.
     */
    public static final int DEFAULT_PRIORITY = 0;

    /**
     * Taken from the arguments in onCreate and passed through AppConfig's replacement, so it can
     * differ from the id given to newInstance. It keys the model cache, JSON storage, PageDao and
     * the refresh preferences, and handlePageScene matches responses against it.
     */
    protected int pageId;

    /**
     * When true, onLazyLoad, onResume and scrollToHead never call requestPage. reloadPage only
     * requests when it is given false here.
     */
    protected boolean onlyReadOnCache;

    /** Set by pages that lay out cards from JSON they build themselves (the friends tab). */
    protected boolean cardMode;

    /** Set by card models while the page is stopped: no visibility checks (and their exposure reports) then. */
    private boolean stopped;

    /**
     * Static, so it is shared by every PageFragment. It is created lazily by initRefreshTimePrefs.
     * Keys are page ids as strings, and values are the millisecond time of the last handled
     * response for that page.
     */
    private static SharedPreferences refreshTimePrefs;

    public static int pageLimit = 100;

    /**
     * The model currently shown. Parse callbacks replace it on the main thread, and the previous
     * model is released before the swap.
     */
    protected CachedPageModel pageModel;

    /**
     * Survives onDestroyView, so a later onCreateView returns this same tree instead of building a
     * new one.
     */
    private View rootView;

    /**
     * Vertical holder for the page view. removeOldView and scrollToHead pick children by index, so
     * their results depend on how many children it has.
     */
    private LinearLayout pageContainer;

    /**
     * Sits under pageContainer in the frame and switches between loading, error and content. Its
     * error button calls requestPage again.
     */
    private LzEmptyViewLayout emptyViewLayout;

    /**
     * The last scene this fragment sent. end() compares scenes by identity, so results of other
     * senders on the same command are ignored.
     */
    private PageSceneHandler pageScene;

    /**
     * Saved in onSaveInstanceState and restored only by onInflate, together with tabChanged.
     */
    private int selectTab;

    private boolean tabChanged;
    // 正在读取缓存数据
    private boolean loadedFromLocal;

    /**
     * Guards requestPage against sending twice. It is set when a scene is sent and cleared by a
     * matching end(), by onDestroyView and by reloadPage. On the preloaded path for page 301 it
     * stays false until that preload fails.
     */
    private boolean requestSent;

    /**
     * Null until the first onCreateView. Registrations before then are dropped, and onDestroyView
     * empties the list.
     */
    private List<ConfigurationChangedObserver> configurationObservers;

    private boolean needScrollToHead;

    private List<OnCreateListener> createListeners = new ArrayList<>();

    private List<OnResumeListener> resumeListeners = new ArrayList<>();

    private List<OnPauseListener> pauseListeners = new ArrayList<>();

    private List<OnStopListener> stopListeners = new ArrayList<>();

    private List<OnDestroyListener> destroyListeners = new ArrayList<>();

    private List<OnViewAddedListener> viewAddedListeners = new ArrayList<>();

    /**
     * Entries are asked to check their views in checkChildrenVisibility, but only while the page
     * is not stopped.
     */
    private List<NeedCheckViewsVisibility> needCheckViewsVisibilityList = new ArrayList<>();

    private boolean showLoadingView = true;

    /**
     * Maps a state value to a list item id. Entries for a state are overwritten, and scrollToHead
     * empties the whole map when it scrolls a recycler to the top.
     */
    private Map<Integer, Long> listItemIds = new HashMap<>();

    private boolean titleFixed = false;

    /**
     * When false, parsed responses never become views. showPageView switches it back to true when
     * it has to load local JSON.
     */
    private boolean showJsonView = true;

    /**
     * Set once views are added, or as soon as showPageView starts a local load. onLazyLoad and
     * reloadPage reset it, and while it is true showPageView does nothing.
     */
    private boolean pageShown = false;
    @ColorRes
    private int backgroundColorRes = R.color.color_ffffff;

    /**
     * Each overload fills the next parameter with its default: the loading view is shown, the
     * cache flags are false and the background is white. The cache-only flag that is stored is the
     * fifth argument, so the four-argument overload passes its flag on in both places.
     */
    public static PageFragment newInstance(int pageId, boolean isShowJsonView) {
        return newInstance(pageId, isShowJsonView, true);
    }

    public static PageFragment newInstance(int pageId, boolean isShowJsonView, boolean isShowLoadingView) {
        return newInstance(pageId, isShowJsonView, isShowLoadingView, false);
    }

    public static PageFragment newInstance(int pageId, boolean isShowJsonView, boolean isShowLoadingView,
                                           boolean isOnlyReadOnCache) {
        return newInstance(pageId, isShowJsonView, isShowLoadingView, isOnlyReadOnCache, isOnlyReadOnCache);
    }

    public static PageFragment newInstance(int pageId, boolean isShowJsonView, boolean isShowLoadingView,
                                           boolean isOnlyReadOnCache, boolean
                                                   isOnlyReadOnCacheFlag) {
        return newInstance(pageId, isShowJsonView, isShowLoadingView, isOnlyReadOnCache, isOnlyReadOnCacheFlag, R
                .color.color_ffffff);
    }

    /**
     * Writes the keys that onCreate reads back. Only the last cache flag and the colour reach the
     * bundle; the isOnlyReadOnCache argument itself is not stored.
     */
    public static PageFragment newInstance(int pageId, boolean isShowJsonView, boolean isShowLoadingView,
                                           boolean isOnlyReadOnCache, boolean
                                                   isOnlyReadOnCacheFlag, @ColorRes int backgroundColorRes) {
        PageFragment pageFragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_id", pageId);
        bundle.putBoolean("is_show_json_view", isShowJsonView);
        bundle.putBoolean("is_show_loading_view", isShowLoadingView);
        bundle.putBoolean("is_only_read_on_cache", isOnlyReadOnCacheFlag);
        bundle.putInt("background_color_res", backgroundColorRes);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * A later call for the same state replaces the earlier id. The null check only matters if the
     * map was never created, since it is assigned at declaration.
     */
    public void setListItemId(int state, long id) {
        if (listItemIds != null) {
            listItemIds.put(state, id);
        }
        LogUtils.debug("live setListItemId tab=%s, mListItemId=%s", state, id);
    }

    /**
     * Returns 0 for a state with no entry, for example right after scrollToHead has cleared the
     * map.
     */
    public long getListItemId(int state) {
        if (listItemIds != null && listItemIds.containsKey(state)) {
            return listItemIds.get(state);
        }
        return 0;
    }

    public int getSelectTab() {
        return selectTab;
    }

    /**
     * 是否切换tab
     *
     * @param tab
     */
    public void setSelectTab(int tab) {
        // The flag is raised on every call, even when the same tab is passed again. It is only
        // saved and restored, never read back here.
        selectTab = tab;
        tabChanged = true;
    }

    public interface OnCreateListener {
        void onPageCreate(PageFragment fragment);
    }

    public interface OnResumeListener {
        void onPageResume(PageFragment fragment);
    }

    public interface OnPauseListener {
        void onPagePause(PageFragment fragment);
    }

    public interface OnStopListener {
        void onPageStop(PageFragment fragment);
    }

    public interface OnDestroyListener {
        void onActivityDestroy(PageFragment fragment);
    }

    public interface OnViewAddedListener {
        void onViewAdded(PageFragment fragment, View view);
    }

    /**
     * Always invoked on the main thread, and only when parsing produced a layer model. A parse
     * that fails or yields nothing never reaches it.
     */
    private interface OnJsonParsedCallback {
        void onJsonParsed(CachedPageModel pageModel);
    }

    /**
     * Each add goes through addListener, so adding a listener that is already present (by equals)
     * does nothing. Each remove deletes the first equal entry.
     */
    public void addOnResumeListener(OnResumeListener listener) {
        addListener(resumeListeners, listener);
    }

    public void removeOnResumeListener(OnResumeListener listener) {
        resumeListeners.remove(listener);
    }

    public void addOnPauseListener(OnPauseListener listener) {
        addListener(pauseListeners, listener);
    }

    public void removeOnPauseListener(OnPauseListener listener) {
        pauseListeners.remove(listener);
    }

    public void addOnStopListener(OnStopListener listener) {
        addListener(stopListeners, listener);
    }

    public void removeOnStopListener(OnStopListener listener) {
        stopListeners.remove(listener);
    }

    public void addOnDestroyListener(OnDestroyListener listener) {
        addListener(destroyListeners, listener);
    }

    public void removeOnDestroyListener(OnDestroyListener listener) {
        destroyListeners.remove(listener);
    }

    public void addOnViewAddedListener(OnViewAddedListener listener) {
        addListener(viewAddedListeners, listener);
    }

    public void removeOnViewAddedListener(OnViewAddedListener listener) {
        viewAddedListeners.remove(listener);
    }

    public void addNeedCheckViewsVisibility(NeedCheckViewsVisibility views) {
        addListener(needCheckViewsVisibilityList, views);
    }

    public void removeNeedCheckViewsVisibility(NeedCheckViewsVisibility views) {
        needCheckViewsVisibilityList.remove(views);
    }

    /**
     * Looks for the header view in the host activity. If getActivity() is null, the resulting
     * exception is caught and logged, and null is returned.
     */
    public String getHeaderTitle() {
        try {
            View view = getActivity().findViewById(R.id.header);
            if (null != view && view instanceof Header) {
                Header headerView = (Header) view;
                return headerView.getTitle();
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return null;
    }

    /**
     * Raw list type, so it works for any listener list. contains uses equals, which keeps each
     * listener at most once.
     */
    private void addListener(List list, Object listener) {
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void requestPage() {
        // While a request is outstanding, further calls, such as a resume, a retry click or a
        // header refresh, return here without showing the loading view.
        if (requestSent) {
            return;
        }
        // A stored PagePair provides the id and stamp sent to the server. With none stored, a new
        // pair carries the page id as minValue, and maxValue keeps PagePair's default.
        PagePair page = PageDao.getInstance().findPage(pageId);
        if (page == null) {
            page = new PagePair();
            page.minValue = pageId;
        }
        // For page 301, an existing preloaded scene under key 53 is used instead of sending one.
        // Its listener decides later whether a request is still needed.
        if (pageId == 301) {
            PreloadScene scene = PreloadManager.getInstance().getScene(53);
            if (scene != null) {
                final PagePair finalPagePair = page;
                scene.setPreloadListener(new PreloadScene.PreloadSceneListener() {
                    @Override
                    public void onFailure() {
                        LogUtils.error("PreloadScene onFailure 53");
                        // When the preload fails, the scene is sent the normal way, and the
                        // preload is removed so later calls do not wait on it again.
                        pageScene = new PageSceneHandler(finalPagePair.minValue, finalPagePair
                                .maxValue);
                        NetworkState.getNetCore().send(pageScene);
                        requestSent = true;
                        PreloadManager.getInstance().removeScene(53);
                    }

                    @Override
                    public void onSucceed(NetScene netScene) {
                        // Passes the preloaded result directly to handlePageScene. This path does
                        // not touch requestSent and does not switch the empty view to content.
                        handlePageScene((PageSceneHandler) netScene);
                        PreloadManager.getInstance().removeScene(53);
                        LogUtils.error("PreloadScene onSucceed 53");
                    }
                });
            } else {
                LogUtils.debug("PreloadScene is null  send mPageScene page.id = %s  page.timestamp = %s ", page
                        .minValue, page.maxValue);
                pageScene = new PageSceneHandler(page.minValue, page.maxValue);
                NetworkState.getNetCore().send(pageScene);
                requestSent = true;
            }

        } else {
            LogUtils.debug("user has login send mPageScene page.id = %s  page.timestamp = %s ", page.minValue, page
                    .maxValue);
            pageScene = new PageSceneHandler(page.minValue, page.maxValue);
            NetworkState.getNetCore().send(pageScene);
            requestSent = true;

        }
        // Shows the spinner only when nothing local was loaded and no model exists. For example, a
        // retry over an empty page shows loading, but a refresh over a cached page does not.
        if (!loadedFromLocal && pageModel == null && emptyViewLayout != null) {
            emptyViewLayout.showLoading();
        }
    }

    /**
     * Builds a new model bound to this fragment on every call, so the shown model is never parsed
     * in place. On JSONException the new model is released, and the callback is posted only if a
     * layer model exists; the current view then stays as it was.
     */
    private void parseJsonAsync(final JSONObject json, final OnJsonParsedCallback callback) {
        ThreadExecutor.IO.execute(new Runnable() {
            public void run() {
                LogUtils.debug("tko parseJsonAsync json = %s", json instanceof JSONObject ? NBSJSONObjectInstrumentation
                        .toString(json) : json.toString());
                LogUtils.error("mira PageFragment parseJsonAsync mPageId = %s, " +
                        "mIsShowView = %s, isShow = %s, PageModel = %s", pageId, showJsonView, pageShown, pageModel);
                // The local name shadows the pageModel field on purpose; the field is assigned
                // only in the main-thread callbacks.
                final CachedPageModel pageModel = new CachedPageModel(PageFragment.this);
                try {
                    long start = System.currentTimeMillis();
                    pageModel.parse(json);
                    LogUtils.debug("pageModel.parse time=%s ", System
                            .currentTimeMillis() - start);
                } catch (JSONException e) {
                    LogUtils.error(e);
                    pageModel.release();
                }
                if (pageModel.hasLayerModel() && callback != null) {
                    ThreadUtils.MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onJsonParsed(pageModel);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take priority. Saved state is read only when the fragment has no arguments,
        // and then only the page id and two view flags come back.
        if (getArguments() != null) {
            if (getArguments().containsKey("page_id")) {
                pageId = getArguments().getInt("page_id");
                // 替换pageid的开关
                pageId = AppConfig.getInstance().getReplacePageId(pageId);
            }
            if (getArguments().containsKey("is_show_json_view")) {
                showJsonView = getArguments().getBoolean("is_show_json_view", true);
            }
            if (getArguments().containsKey("is_only_read_on_cache")) {
                onlyReadOnCache = getArguments().getBoolean("is_only_read_on_cache", false);
            }
            if (getArguments().containsKey("is_show_loading_view")) {
                showLoadingView = getArguments().getBoolean("is_show_loading_view", true);
            }
            if (getArguments().containsKey("background_color_res")) {
                backgroundColorRes = getArguments().getInt("background_color_res");
            }
        } else if (savedInstanceState != null) {
            pageId = savedInstanceState.getInt("page_id");
            showJsonView = savedInstanceState.getBoolean("is_show_json_view", true);
            showLoadingView = savedInstanceState.getBoolean("is_show_loading_view", true);
        }
        LzLogger.info("mira PageFragment oncreat mPageId=%s, mIsShowView = %s,this=%s", pageId, showJsonView,
                this.getClass().getSimpleName());
        // Subscribes to command 53 results. The subscription is dropped in onDestroyView and in
        // onPause when the activity is finishing, and onCreateView adds it again on reuse.
        NetworkState.getNetCore().addNetSceneEndListener(53, this);

        // Iterates a copy so a listener can unregister itself during the callback without breaking
        // the loop.
        List<OnCreateListener> listeners = new ArrayList<>(createListeners);
        for (OnCreateListener listener : listeners) {
            listener.onPageCreate(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // On reuse, the end() registration removed by onDestroyView has to be restored before the
        // kept tree is returned.
        if (rootView != null) {
            NetworkState.getNetCore().addNetSceneEndListener(53, this);
            return rootView;
        }
        // Created only on the first build. Later reuses keep this list, which onDestroyView has
        // emptied.
        configurationObservers = new ArrayList<>();

        pageContainer = new LinearLayout(getActivity());
        pageContainer.setOrientation(LinearLayout.VERTICAL);
        pageContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);
        FrameLayout contentLayout = new FrameLayout(getActivity());
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LogUtils.debug("onCreateView mPageLoadingView=%s", emptyViewLayout);
        emptyViewLayout = new LzEmptyViewLayout(getActivity());
        emptyViewLayout.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                requestPage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lps.gravity = Gravity.CENTER;
        // The empty view is child 0 of the frame. pageContainer is added after it, so the page
        // draws on top of the loading and error states.
        contentLayout.addView(emptyViewLayout, 0, lps);
        pageContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentLayout == container) {
            rootView = pageContainer;
        } else {
            contentLayout.addView(pageContainer);
            rootView = contentLayout;
        }
        return rootView;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        LogUtils.debug("onLazyLoad mIsShowLoading=%s,isOnlyReadOnCache=%s", showLoadingView, onlyReadOnCache);
        // Cleared so the next addPageModelViews or showPageView treats the page as not yet shown.
        pageShown = false;
        // A model cached in memory for this page id is shown at once, without reading storage.
        pageModel = CachedPageModel.obtainFromCache(pageId);
        LogUtils.error("mira PageFragment onViewCreated mPageId = %s," +
                        " mIsShowView = %s, isShow = %s, PageModel = %s", pageId, showJsonView,
                pageShown, pageModel);
        if (showJsonView) {
            if (pageModel == null) {
                // 显示本地缓存的数据  preload53 则不显示此处的本地缓存，优先显示预加载的数据
                if (pageId == 301) {
                    PreloadScene scene = PreloadManager.getInstance().getScene(53);
                    if (scene == null) {
                        showLocalJsonView();
                    }
                } else {
                    showLocalJsonView();
                }
            } else if (pageModel != null) {
                // The cached model is rebound to this fragment before its view is attached, since
                // it may have been bound to another fragment.
                pageModel.setContext(this);
                addPageModelViews();
            }
        }
        // Runs even when a cached model is already shown, so fresh data replaces it. The
        // requestSent guard stops duplicate sends.
        if (!onlyReadOnCache) {
            requestPage();
        }
    }

    /**
     * Synchronized, and iterates a copy. addPageModelViews passes pageContainer here, not the page
     * view itself.
     */
    public synchronized void notifyViewAdded(View v) {
        List<OnViewAddedListener> listeners = new ArrayList<>(viewAddedListeners);
        for (OnViewAddedListener listener : listeners) {
            LogUtils.debug("listener=%s,this=%s,view=%s", listener, this, v);
            if (listener != null) {
                listener.onViewAdded(this, v);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing runs until isLoaded is true, so lifecycle calls before the first lazy load
        // neither request nor notify listeners.
        if (isLoaded) {
            // Refreshes on resume only when the stored stamp for this page is over five minutes
            // old and network requests are allowed.
            if (isRefreshNeeded(getActivity()) && !onlyReadOnCache) {
                requestPage();
            }
            List<OnResumeListener> listeners = new ArrayList<>(resumeListeners);
            for (OnResumeListener listener : listeners) {
                if (listener != null) {
                    listener.onPageResume(this);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isLoaded) {
            List<OnPauseListener> listeners = new ArrayList<>(pauseListeners);
            for (OnPauseListener listener : listeners) {
                if (listener != null) {
                    listener.onPagePause(this);
                }
            }
            // Teardown happens here when the activity is finishing: views are removed, the model
            // released, the end() subscription dropped and destroy listeners told. onDestroy adds
            // nothing of its own.
            if (getActivity() != null && getActivity().isFinishing()) {
                if (pageContainer != null) {
                    if (pageContainer.getChildCount() > 0) {
                        pageContainer.removeAllViews();
                    }
                }
                if (pageModel != null) {
                    pageModel.release();
                }
                NetworkState.getNetCore().removeNetSceneEndListener(53, this);
                List<OnDestroyListener> destroyListeners = new ArrayList<>(this.destroyListeners);
                for (OnDestroyListener listener : destroyListeners) {
                    if (listener != null) {
                        listener.onActivityDestroy(this);
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Like onPause, stop listeners are only called once the page has loaded.
        if (isLoaded) {
            List<OnStopListener> listeners = new ArrayList<>(stopListeners);
            for (OnStopListener listener : listeners) {
                if (listener != null) {
                    listener.onPageStop(this);
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is kept, so only the empty view state, the request flag and the observers are
        // reset here.
        if (emptyViewLayout != null) {
            // Resets the kept empty view so that a reused root does not come back showing loading
            // or an error.
            emptyViewLayout.showContent();
        }
        NetworkState.getNetCore().removeNetSceneEndListener(53, this);
        // Cleared so requestPage can send again after the view is rebuilt, even if the earlier
        // request never ended.
        requestSent = false;
        if (configurationObservers != null) {
            removeAllConfigurationChangedObserver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab state is written here but read back only by onInflate; onCreate restores just
        // the page id and two flags.
        outState.putInt("page_id", pageId);
        outState.putBoolean("is_show_json_view", showJsonView);
        outState.putBoolean("is_show_loading_view", showLoadingView);
        outState.putInt("select_tab", selectTab);
        outState.putBoolean("change_tab", tabChanged);
        LogUtils.debug("onSaveInstanceState");
    }


    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        LogUtils.error("mira PageFragment onInflate savedInstanceState = %s", savedInstanceState);
        // Restores state for a fragment declared in a layout, including the tab values that
        // onCreate ignores.
        if (savedInstanceState != null) {
            pageId = savedInstanceState.getInt("page_id");
            showJsonView = savedInstanceState.getBoolean("is_show_json_view", true);
            selectTab = savedInstanceState.getInt("select_tab");
            tabChanged = savedInstanceState.getBoolean("change_tab");
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("end errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        if (scene != null) {
            // Identity check: scenes of the same command sent by other fragments or by the preload
            // are skipped here.
            if (scene == pageScene) {
                // Cleared on both success and failure, so a retry or a resume can send again.
                requestSent = false;
                // errType 0 或 4 且 errCode 小于 246 视为成功
                if ((errType == 0 || errType == 4)
                        && errCode <= 245) {
                    // Only command 53 is handled. Any other command still switches the empty view
                    // to content.
                    switch (scene.getCmdId()) {
                        case 53:
                            handlePageScene((PageSceneHandler) scene);
                            break;

                        default:
                            break;
                    }
                    if (emptyViewLayout != null) {
                        emptyViewLayout.showContent();
                    }
                } else {
                    LogUtils.debug("end mPageLoadingView=%s,mPageView.getChildCount() <= 0 =%s," +
                                    "mIsLoadLocal=%s", emptyViewLayout, pageContainer.getChildCount()
                            <= 0, loadedFromLocal);
                    // The error view and toast appear only when nothing is shown and nothing came
                    // from storage. For example, a failed refresh over a cached page stays silent.
                    if ((pageContainer.getChildCount() <= 0) && !loadedFromLocal && emptyViewLayout != null) {
                        emptyViewLayout.showNetError();
                        ToastUtils.showNetworkError(getActivity(), errType, errCode, errMsg, scene);
                    }
                }
            }
        }

    }

    private void handlePageScene(final PageSceneHandler scene) {
        // Matches the page id inside the request against the current one. After reloadPage changes
        // the id, a late response for the old id is dropped.
        if (((PageRequest) scene.scene.getRequest()).pageId == pageId) {
            // The event and the refresh stamp are recorded before parsing. A successful response
            // therefore counts for the five-minute throttle even if showJsonView is false or
            // parsing yields nothing.
            EventBus.getDefault().post(new CountBean(pageId));
            setPageStamp(getActivity(), pageId);
            LogUtils.debug("tko PageFragment end mPageId = %s, " +
                            "mIsShowView = %s, isShow = %s, PageModel = %s",
                    pageId, showJsonView, pageShown, pageModel);
            if (showJsonView) {
                LZRadioOptionsPtlbuf.ResponsePage response51 = ((PageScene) scene.scene.getResponse()).response51;
                LogUtils.debug("tko PageFragment end mPageId = %s, pbResp.hasPage = %s,rcode=%s", pageId,
                        response51.hasPage(), response51.getRcode());
                // A response without a page leaves the current model and view untouched.
                if (response51.hasPage()) {
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(response51.getPage());
                        parseJsonAsync(json, new OnJsonParsedCallback() {
                            @Override
                            public void onJsonParsed(CachedPageModel pageModel) {
                                if (pageModel != null) {
                                    // The old model is released and its memory cache entry cleared
                                    // under its own page id, so obtainFromCache cannot hand it out
                                    // again.
                                    if (PageFragment.this.pageModel != null) {
                                        int pageId = PageFragment.this.pageModel.getPageId();
                                        PageFragment.this.pageModel.release();
                                        CachedPageModel.clearCache(pageId);
                                    }
                                    PageFragment.this.pageModel = pageModel;
                                    addPageModelViews();
                                }
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
        }

    }

    /**
     * With two or more children, child 1 is removed and child 0 stays; with exactly one child,
     * that child is removed. For example, children [A, B, C] become [A, C], and [A] becomes [].
     */
    private void removeOldView() {
        if (pageContainer.getChildCount() > 1) {
            pageContainer.removeViewAt(1);
        } else if (pageContainer.getChildCount() > 0) {
            pageContainer.removeViewAt(0);
        }
    }

    @Override
    public void onHeaderClicked() {
        scrollToHead(false);
    }

    public boolean isNeedScrollToHead() {
        return this.needScrollToHead;
    }

    public void setNeedScrollToHead(boolean needScrollToHead) {
        this.needScrollToHead = needScrollToHead;
    }

    public int getPageId() {
        return pageId;
    }

    public boolean isOnlyReadOnCache() {
        return onlyReadOnCache;
    }

    /**
     * The title actions of this page are parsed with: the header's title when the page has one,
     * else the page's own.
     */
    public String getActionSource() {
        String headerTitle = getHeaderTitle();
        return headerTitle != null ? headerTitle : getTitle();
    }

    public String getTitle() {
        // Without a model, the title falls back to a fixed string resource.
        return pageModel != null ? pageModel.getPageName() : AppContext.getContext().getString(R.string.fmlist_title);
    }


    /**
     * Runs on the IO executor and only starts parsing; the view appears later through
     * bindJsonModel's callback.
     */
    protected void showLocalJsonView() {
        LogUtils.debug("showLocalJsonView mPageLoadingView");
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.error("mira PageFragment showLocalJsonView mPageId = %s, " +
                                "mIsShowView = %s, isShow = %s, PageModel = %s", pageId, showJsonView,
                        pageShown, pageModel);
                // Reset first so the flag reflects only this load. It becomes true only when
                // stored page JSON was actually read.
                loadedFromLocal = false;
                if (PageJsonStorage.hasPageJson(pageId)) {
                    JSONObject json = PageJsonStorage.loadPageJson(pageId);
                    LogUtils.error("mira PageFragment showLocalJsonView mPageId = %s, json = %s", pageId, json);
                    if (json == null) {
                        // If stored JSON cannot be read, the default JSON for the page is parsed,
                        // but loadedFromLocal stays false. end() can then still show the network
                        // error.
                        json = PageJsonStorage.loadDefaultPageJson(pageId);
                    } else {
                        loadedFromLocal = true;
                    }
                    bindJsonModel(json);
                }
                // When nothing stored was read and the id is positive, a page entry with stamp 0
                // is saved. DEFAULT_PAGE_ID 0 is skipped.
                if (!loadedFromLocal && pageId > 0) {
                    PageDao.getInstance().savePage(pageId, 0);
                }
            }
        });
    }

    /**
     * A null JSON object is ignored. Otherwise the parsed model replaces the current one,
     * releasing it but, unlike handlePageScene, not clearing the cache, and views are added only
     * if showJsonView.
     */
    protected void bindJsonModel(JSONObject json) {
        if (json != null) {
            parseJsonAsync(json, new OnJsonParsedCallback() {
                @Override
                public void onJsonParsed(CachedPageModel pageModel) {
                    try {
                        LogUtils.error("mira PageFragment showLocalJsonView mPageId = %s, pageModel = %s",
                                pageId, pageModel);
                        if (pageModel == null) {
                            // Retries with the page's default JSON, reusing this same callback.
                            parseJsonAsync(PageJsonStorage.loadDefaultPageJson(pageId), this);
                        } else {
                            if (PageFragment.this.pageModel != null) {
                                PageFragment.this.pageModel.release();
                            }
                            PageFragment.this.pageModel = pageModel;
                            if (showJsonView) {
                                addPageModelViews();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        }
    }

    /**
     * 重新加载Page的时候需要调用这个函数
     * @param pageId
     * @param isShowJsonView
     * @param isShowLoadingView
     * @param needRequest
     * @param isOnlyReadOnCache
     */
    public void reloadPage(int pageId, boolean isShowJsonView, boolean isShowLoadingView,
                           boolean needRequest, boolean isOnlyReadOnCache) {
        // Replaces the page settings and drops the model so showPageView must load local JSON for
        // the new id.
        LogUtils.debug("onLazyLoad reload mIsShowLoading =%s",showLoadingView);
        this.pageId = pageId;
        this.showJsonView = isShowJsonView;
        this.showLoadingView = isShowLoadingView;
        this.onlyReadOnCache = isOnlyReadOnCache;
        if (pageModel != null) {
            pageModel.release();
        }
        pageModel = null;
        pageShown = false;
        showPageView();
        if(!isOnlyReadOnCache){
            // Cleared so an outstanding request for the old page cannot block the request for the
            // new one.
            requestSent = false;
            requestPage();
        }
    }

    public void showPageView() {

        LogUtils.error("mira PageFragment showPageView mPageId = %s, mIsShowView = %s, isShow = %s, PageModel = %s"
                , pageId, showJsonView, pageShown, pageModel);
        // With no model, a local load is started and pageShown is set at once, before any view
        // exists. The second check then skips addPageModelViews, which only runs when a model
        // already exists.
        if (!pageShown) {
            if (pageModel == null) {
                showJsonView = true;
                showLocalJsonView();
                pageShown = true;
            }
            if (!pageShown) {
                addPageModelViews();
            }
        }
    }

    protected void addPageModelViews() {
        LogUtils.error("mira PageFragment addPageModelViews mPageId = %s, mIsShowView = %s, isShow = %s, PageModel" +
                " = %s", pageId, showJsonView, pageShown, pageModel);

        if (pageModel != null) {
            // A model can carry another fragment as context; the view is built against this one.
            if (pageModel.getContext() != this) {
                pageModel.setContext(this);
            }
            if (pageContainer != null) {
                // Removes the previous page view before adding the new one, so only the newest
                // model's view is appended.
                removeOldView();
                View pageView = pageModel.getView();
                LogUtils.debug("addPageModelViews view=%s", pageView);
                if (pageView != null) {
                    // A View can have only one parent, and addView throws if it still has one, so
                    // the model's view is detached first.
                    if (pageView.getParent() != null) {
                        ((ViewGroup) pageView.getParent()).removeView(pageView);
                    }
                    // The view is added before its params are set. It therefore already holds
                    // LinearLayout params, which are margin params, so the cast in the next step
                    // succeeds.
                    pageContainer.addView(pageView);
                    pageView.setLayoutParams(pageModel.getLayoutParams((ViewGroup.MarginLayoutParams) pageView
                            .getLayoutParams()));
                    // Listeners receive the container, not the page view.
                    notifyViewAdded(pageContainer);
                }
                // Has an effect only when the host is PageActivity.
                setTitle(pageModel.getPageName(), false);
                pageShown = true;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait, including undefined, is reported to observers as
        // false.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            notifyConfigurationChangedObserver(true);
        } else {
            notifyConfigurationChangedObserver(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    public void setTitle(String title, boolean isReset) {
        if (getActivity() != null && (getActivity() instanceof PageActivity)) {
            ((PageActivity) getActivity()).setTitle(title, isReset);
        }
    }

    public void setTitleFixed(boolean mTitleFixed) {
        this.titleFixed = mTitleFixed;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleTouser) {
        super.setUserVisibleHint(isVisibleTouser);
        LogUtils.debug("PageFragment setUserVisibleHint isVisibleTouser = %s,pageId=%s,this=%s",
                isVisibleTouser, pageId, this);
        // Runs 100 ms later on the main thread, on every hint change including becoming hidden,
        // and only if a model exists at that time.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageModel != null) {
                    pageModel.checkModelsVisibility();
                }
            }
        }, 100);
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /** True while the page is stopped (setStopped): card models then show what they have and send no request. */
    public boolean isInactive() {
        return stopped;
    }

    /** True while the page's own request is in flight; card models send none of theirs meanwhile. */
    public boolean isRefreshing() {
        return requestSent;
    }

    /**
     * Skipped while stopped. A copy is iterated, so entries can add or remove themselves during
     * the check.
     */
    public void checkChildrenVisibility() {
        int size = needCheckViewsVisibilityList.size();
        if (size > 0 && !stopped) {
            List<NeedCheckViewsVisibility> views = new ArrayList<>(needCheckViewsVisibilityList);
            for (NeedCheckViewsVisibility visibility : views) {
                if (visibility != null) {
                    visibility.checkViewsVisibility();
                }
            }
        }
    }

    /**
     * 初始化刷新prefs
     *
     * @param context
     */
    private void initRefreshTimePrefs(Context context) {
        // Created once per process, on the first call with a non-null context. The context only
        // gates creation and is not passed on.
        if (refreshTimePrefs == null && context != null) {
            refreshTimePrefs = AppPrefs.prefs("page_refresh_time", Context.MODE_PRIVATE);
        }
    }

    /**
     * True when no preferences exist, and a missing key reads as 0, so the first check is always
     * true. Example: stamp 1,000,000 and now 1,300,000 gives exactly 300,000, which is not
     * greater, so false; at 1,300,001 it is true.
     */
    public boolean isRefreshNeeded(Context context) {
        initRefreshTimePrefs(context);
        if (refreshTimePrefs == null) {
            return true;
        }
        long lastRefreshTime = refreshTimePrefs.getLong(String.valueOf(pageId), 0);
        return System.currentTimeMillis() - lastRefreshTime > 5 * 60 * 1000L;
    }

    protected void setPageStamp(Context context, int pageId) {
        initRefreshTimePrefs(context);
        if (refreshTimePrefs != null) {
            // commit writes synchronously. The stamp is the current time under the page id that
            // was passed in.
            refreshTimePrefs.edit().putLong(String.valueOf(pageId), System.currentTimeMillis()).commit();
        }
    }

    public LzEmptyViewLayout getEmptyViewLayout() {
        return emptyViewLayout;
    }

    @ColorRes
    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    public String toString() {
        return super.toString() + ",pageId=" + pageId;
    }

    @Override
    public void registerConfigurationChangedObserver(ConfigurationChangedObserver observer) {
        // Ignored before the first onCreateView, while the list is still null.
        if (configurationObservers != null) {
            configurationObservers.add(observer);
        }
    }

    @Override
    public void removeAllConfigurationChangedObserver() {
        if (configurationObservers != null) {
            configurationObservers.clear();
        }
    }

    @Override
    public void notifyConfigurationChangedObserver(boolean isPortrait) {
        // Iterates the live list directly, so observers must not register or clear during update.
        for (ConfigurationChangedObserver observer : configurationObservers) {
            observer.update(isPortrait);
        }
    }

    @Override
    public void scrollToHead(boolean needRefresh) {
        LzLogger.log("PageFragment scrollToHead needRefresh = %s", needRefresh);
        // The refresh is sent before scrolling, through the same requestSent guard.
        if (needRefresh && !onlyReadOnCache) {
            requestPage();
        }
        try {
            if (pageContainer != null) {
                View view;
                // Picks the target by child count: index 2 when there are three or more children,
                // index 1 with two, otherwise index 0.
                if (pageContainer.getChildCount() > 2) {
                    view = pageContainer.getChildAt(2);
                } else if (pageContainer.getChildCount() > 1) {
                    view = pageContainer.getChildAt(1);
                } else {
                    view = pageContainer.getChildAt(0);
                }

                if (view != null) {
                    if (view instanceof ScrollView) {
                        ((ScrollView) view).smoothScrollTo(0, 0);
                    } else if (view instanceof RecyclerView) {
                        ((RecyclerView) view).smoothScrollToPosition(0);
                    } else if (view instanceof ListView) {
                        ((ListView) view).setSelection(0);
                        ((ListView) view).smoothScrollToPosition(0);
                    } else if (view instanceof LinearLayout) {
                        // Only a LinearLayout with exactly one child is searched further, for a
                        // ListView or a FrameLayout inside it.
                        LinearLayout layout = (LinearLayout) view;
                        if (layout.getChildCount() == 1) {
                            if (layout.getChildAt(0) instanceof ListView) {
                                ((ListView) layout.getChildAt(0)).setSelection(0);
                                ((ListView) layout.getChildAt(0)).smoothScrollToPosition(0);
                            } else if (layout.getChildAt(0) instanceof FrameLayout) {
                                int childCount = ((FrameLayout) layout.getChildAt(0)).getChildCount();
                                // A frame with one or two children keeps the swipe layout first;
                                // with three children the recycler is child 1.
                                if (childCount == 1 || childCount == 2) {
                                    View childView = ((FrameLayout) layout.getChildAt(0)).getChildAt(0);
                                    if (childView instanceof SwipeRefreshLoadRecyclerLayout) {
                                        ((SwipeRefreshLoadRecyclerLayout) childView).getSwipeRecyclerView()
                                                .scrollToPosition(0);
                                        // Cleared so getListItemId returns 0 for every state after
                                        // returning to the top.
                                        if (this.listItemIds != null) {
                                            this.listItemIds.clear();
                                        }
                                        // The refresh animation starts 500 ms later, only when a
                                        // refresh was asked for and the layout reports
                                        // isAnimateToRefresh.
                                        if (needRefresh && ((SwipeRefreshLoadRecyclerLayout) childView)
                                                .isAnimateToRefresh()) {
                                            childView.postDelayed(() -> ((SwipeRefreshLoadRecyclerLayout) childView)
                                                    .setRefreshing(true, false), 500);
                                        }
                                    }
                                } else if (childCount == 3) {
                                    view = ((FrameLayout) layout.getChildAt(0)).getChildAt(1);
                                    if (view instanceof SwipeRecyclerView) {
                                        ((SwipeRecyclerView) view).scrollToPosition(0);
                                        if (this.listItemIds != null) {
                                            this.listItemIds.clear();
                                        }
                                    }
                                }
                            }
                        }
                    } else if (view instanceof RelativeLayout) {
                        // A RelativeLayout is handled only when its single child is a swipe list
                        // layout.
                        RelativeLayout layout = (RelativeLayout) view;
                        if (layout.getChildCount() == 1 && layout.getChildAt(0)
                                instanceof SwipeRefreshLoadListViewLayout) {
                            ((SwipeRefreshLoadListViewLayout) layout.getChildAt(0)).setSelection(0);
                            ((SwipeRefreshLoadListViewLayout) layout.getChildAt(0)).smoothScrollToPosition(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while scrolling is only logged, so a header click never crashes the
            // page.
            LogUtils.error(e);
        }
    }
}
