/*
 * Fetches the live-room emotion list from the model and hands it to the view. Requests are
 * throttled by a sync time and an expiry that live on the LiveInfoCache singleton. getLiveEmotions
 * asks shouldRequestEmotions whether the data has expired or, unless cacheStrategy is 1, whether
 * the room is missing from the cache. It stamps lastSyncTime before the request is made, so a
 * failed request also waits out the expiry. reset2 sets lastSyncTime to 0, so the next call counts
 * as expired.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveEmotionsComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveInfoCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveEmotionsModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveEmotionsPresenter extends BaseMvpPresenter implements LiveEmotionsComponent.IPresenter {

  private LiveEmotionsComponent.IView view;

  private LiveEmotionsComponent.IModel model;

  public LiveEmotionsPresenter(LiveEmotionsComponent.IView view) {
    this.view = view;
    model = new LiveEmotionsModel();
  }

  @Override
  public void getLiveEmotions(long liveId, int cacheStrategy) {
    if (model == null) {
      return;
    }
    if (shouldRequestEmotions(liveId, cacheStrategy)) {
      //  只要请求 无论成功失败，都要刷新失效时间
      LiveInfoCache.getInstance().lastSyncTime = System.currentTimeMillis();
      model.getLiveEmotions()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(AndroidSchedulers.mainThread())
          .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveEmotions>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveEmotions responseLiveEmotions) {
              if (responseLiveEmotions != null) {
                // Only an rcode of 0 counts as success. A missing or non-zero rcode leaves the
                // expiry, the cache and the view untouched, although lastSyncTime has already been
                // stamped.
                if (responseLiveEmotions.hasRcode() && responseLiveEmotions.getRcode() == 0) {
                  // The server's request interval replaces the expiry that shouldRequestEmotions
                  // checks on the next call.
                  if (responseLiveEmotions.hasRequestInterval()) {
                    //  刷新失效时间
                    LiveInfoCache.getInstance().expireSeconds =
                        responseLiveEmotions.getRequestInterval();
                  }

                  // An empty emotion list skips the view update, so the view keeps whatever it
                  // showed before.
                  if (responseLiveEmotions.getEmotionsCount() > 0) {
                    List<LiveEmotion> emotions = new ArrayList<>();
                    List<LiveEmotion> cacheEmotion = new ArrayList<>();
                    for (LZModelsPtlbuf.liveEmotion emotion : responseLiveEmotions.getEmotionsList()) {
                      LiveEmotion liveEmotion = LiveEmotion.fromProto(emotion);
                      cacheEmotion.add(liveEmotion);
                      // Each converted emotion is stored in the shared cache as well as being
                      // collected for the view.
                      LiveInfoCache.getInstance().putRoom(liveEmotion);
                    }

                    emotions.clear();
                    emotions.addAll(cacheEmotion);

                    if (view != null) {
                      view.setLiveEmotions(emotions);
                    }
                  }
                }
              }
            }
          });
    }
  }

  /**
   * 判断是不是需要请求cache
   *
   * @param liveId id
   * @param cacheStrategy cacheStrategy
   * @return boolean
   */
  private boolean shouldRequestEmotions(long liveId, int cacheStrategy) {
    // Worked example: with expireSeconds 30, the data expires once more than 30000 ms have passed
    // since lastSyncTime. After reset2 sets lastSyncTime to 0, any real clock value counts as
    // expired.
    boolean expired =
        (System.currentTimeMillis() - LiveInfoCache.getInstance().lastSyncTime)
        > LiveInfoCache.getInstance().expireSeconds * 1000L;
    //不检查缓存，只看是否过期
    if (cacheStrategy == 1) {
      return expired;
    }

    // With liveId 0, checkCache never reports a hit, so this returns true. As a side effect,
    // checkCache has already pushed any cached emotions to the view.
    return expired || (!checkCache(liveId));
  }

  public void reset2() {
    if (null != model) {
      model.reset();
    }
    //  reset2 时刷新表情失效时间
    LiveInfoCache.getInstance().lastSyncTime = 0;
  }

  /**
   * For a non-zero id this only reports whether the cache holds the room. For id 0 it always
   * returns false, and it shows the cached emotions in the view when both the emotions and the
   * view exist.
   */
  public boolean checkCache(long liveId) {
    boolean isExist = false;
    if (liveId != 0) {
      isExist = LiveInfoCache.getInstance().containsRoom(liveId);
    } else {
      List<LiveEmotion> emotions = LiveInfoCache.getInstance().getRooms(liveId);
      if (emotions != null && view != null) {
        view.setLiveEmotions(emotions);
      }
    }
    return isExist;
  }
}
