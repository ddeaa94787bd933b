/*
 * Loads the live home tabs for the given source and passes them to the view's navigation header.
 * When the request fails or returns no tabs, it falls back to the tags held by TagListManager.
 * init must run before requestLiveHomeTabs, because init creates the model and the cache manager.
 * A non-empty result is also saved as the server tags. lastRequestTime drives the one-hour check
 * in isNeedRefresh.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveHomeComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.TagListManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCardTab;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveHomeModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class LiveHomePresenter extends BaseMvpPresenter implements LiveHomeComponent.IPresenter  {


  private LiveHomeComponent.IView view;

  private TagListManager cacheManager;
  private String source;

  private LiveHomeModel model;
  private long lastRequestTime = 0L;


  public LiveHomePresenter(LiveHomeComponent.IView view, String source) {
    this.view = view;
    this.source = source;
  }

  @Override
  public void init(Context context) {
    super.init(context);
    cacheManager = TagListManager.getInstance();
    model = new LiveHomeModel();
  }

  @Override
  public void requestLiveHomeTabs() {
    model.requestLiveHomeTabs(source).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers
        .mainThread()).subscribe(new BaseSubscriber<List<LiveCardTab>>(this) {
          @Override
          public void onSuccess(List<LiveCardTab> liveCardTabs) {
            // This is set on every success, including an empty list, so an empty response still
            // postpones the refresh by an hour. Errors leave it unchanged, so isNeedRefresh keeps
            // returning true after a failure.
            lastRequestTime = System.currentTimeMillis();
            if (cacheManager != null && liveCardTabs.size() > 0) {
              view.setUpNavHeaderView(liveCardTabs);
              cacheManager.setServerTags(liveCardTabs);
            } else {
              // 请求失败或者服务端返回0个tabs 就设置本地缓存的
              List<LiveCardTab> cachedTabs = getCachedTabs();
              // The fallback list can be null when cacheManager is null, and it is passed to the
              // view as is.
              view.setUpNavHeaderView(cachedTabs);
            }
          }

          @Override
          public void onError(@NonNull Throwable throwable) {
            super.onError(throwable);
            // After the base error handling runs, the view is shown the cached tags, the same as
            // for an empty success.
            List<LiveCardTab> cachedTabs = getCachedTabs();
            view.setUpNavHeaderView(cachedTabs);
          }
        });
  }

  private List<LiveCardTab> getCachedTabs(){
    return cacheManager != null ? cacheManager.getTags() : null;
  }

  @Override
  public boolean isNeedRefresh() {
    // The threshold is 60 * 60 * 1000 = 3,600,000 ms. Because lastRequestTime starts at 0, the
    // first check always returns true.
    return System.currentTimeMillis() - lastRequestTime >= 60 * 60 * 1000L;
  }
}
