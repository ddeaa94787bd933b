/*
 * Queues live-room gift and entry animations in three lists (the user's own sends, mount entries
 * and room-wide hot effects) and plays them one at a time on a lazily created H5 web view or SVGA
 * layout. Effects arrive through EventBus subscriptions or the add methods. Each add method first
 * tries to merge the effect into the animation already playing and fire a hit, and queues it only
 * when that fails. showLiveWebAnimEffect2 takes the head of the self list, then the mount list,
 * then the hot list, and starts it only when the views are idle. The finish callbacks hide the
 * views and start the next effect, while pause, resume and release gate playback through
 * activityStopped and the main-thread handler.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveEnterRoomNoticeEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBigGiftComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveSvgaLayout;
import com.dorvinia.lizhifm.livebusiness.gift.model.BigLiveGiftEffectsEvent;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftEffectItem;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 直播间 WEB 动画效果list + 当需要显示 动画时控制 WebView的显示 */
public class LiveAnimEffectPresenter implements LiveBigGiftComponent.IPresenter {

  /**
   * Factory for the web view, used only when getWebView finds webView null; replacing it through
   * the setter does not replace a web view that already exists.
   */
  private WebAnimEffect webAnimEffect;
  // 直播间热播的特效
  private LinkedList<LiveWebAnimEffect> liveAnimEffectList = new LinkedList<>();
  // 用户送出的特效
  private LinkedList<LiveWebAnimEffect> selfAnimEffectList = new LinkedList<>();
  // 坐骑进场的特效
  private LinkedList<LiveWebAnimEffect> mountAnimEffectList = new LinkedList<>();
  // activity is Stop will not show it
  private boolean activityStopped;
  /**
   * Created on first use by getWebView; pause leaves it in place, so it is reused across pause and
   * resume.
   */
  private LiveAnimWebView webView;
  /**
   * Created on first use by getSvgaLayout; pause closes it and sets it to null, so the next use
   * builds a fresh layout.
   */
  private LiveSvgaLayout svgaLayout;
  /**
   * Only resume posts to this handler; pause removes all its callbacks, so a pause shortly after a
   * resume cancels the pending 600 ms show.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Filters incoming mount and hot-gift events; it stays 0 until setLiveId is called.
   */
  private long liveId;         // 当前直播间ID
  private SvgaAnimEffect svgaAnimEffect;

  /**
   * Raw comparator that sorts the hot list by descending weight: compareWeight returns second
   * minus first, so weights 3 and 5 give 5 - 3 = 2 > 0 and the weight-5 effect comes first.
   */
  private Comparator weightComparator = new Comparator() {
    @Override
    public int compare(Object obj, Object obj1) {
      return compareWeight((LiveWebAnimEffect) obj, (LiveWebAnimEffect) obj1);
    }

    public int compareWeight(LiveWebAnimEffect liveHotAnimEffectBinary,
        LiveWebAnimEffect liveHotAnimEffectBinary1) {
      return liveHotAnimEffectBinary1.weight - liveHotAnimEffectBinary.weight;
    }
  };

  /**
   * Registers for events at once; release is the matching unregister.
   */
  public LiveAnimEffectPresenter(WebAnimEffect webAnimEffect) {
    this.webAnimEffect = webAnimEffect;
    EventBus.getDefault().register(this);
  }

  public void setWebAnimEffect(WebAnimEffect webAnimEffect) {
    this.webAnimEffect = webAnimEffect;
  }

  public void setSvgaAnimEffect(SvgaAnimEffect svgaAnimEffect) {
    this.svgaAnimEffect = svgaAnimEffect;
  }

  /**
   * 展示web动画效果
   */
  public void showLiveWebAnimEffect2() {
    LogUtils.debug("[live cgp] gift hit showLiveWebAnimEffect");
    LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() isActivityStop="
        + activityStopped
        + "=mLiveAnimEffectList.size()="
        + liveAnimEffectList.size()
        + "mSelfAnimEffectList.size()"
        + selfAnimEffectList.size());

    // Mount effects pass this gate even while the activity is stopped; self and hot effects wait
    // for resume.
    if ((!activityStopped && (liveAnimEffectList.size() > 0 || selfAnimEffectList.size() > 0))
        || mountAnimEffectList.size() > 0) {
      // The chosen effect is only peeked here; it leaves its lists only when it is actually played
      // or merged.
      LiveWebAnimEffect liveWebAnimEffect = null;
      // 优先显示自己的礼物 再显示坐骑 最后显示热播礼物
      if (selfAnimEffectList.size() > 0) {
        liveWebAnimEffect = selfAnimEffectList.get(0);
      } else if (mountAnimEffectList.size() > 0) {
        liveWebAnimEffect = mountAnimEffectList.get(0);
      } else {
        liveWebAnimEffect = liveAnimEffectList.get(0);
      }
      // Type 2 goes to the H5 web view and type 3 to the SVGA layout; any other type is left where
      // it is in the queue.
      if (liveWebAnimEffect.giftResourceType == 2) {
        LiveAnimWebView liveAnimWebView = getWebView();
        LiveSvgaLayout liveSvgaLayout = getSvgaLayout();

        LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() will load h5 anim");
        if (liveWebAnimEffect.isSpecialGift) {
          // Busy means either view is missing, either view is showing, or the web view is still
          // loading; in that case the special gift can only be merged into the current web
          // animation, and if updateSpecialProp refuses it, the gift stays queued for the next
          // call.
          if (liveAnimWebView == null ||
              liveAnimWebView.isShowState() ||
              liveAnimWebView.isLoading() ||
              liveSvgaLayout == null ||
              liveSvgaLayout.isShowState()) {
            // 当前有动画在播放
            if (liveAnimWebView != null && liveAnimWebView.updateSpecialProp(liveWebAnimEffect)) {
              removeFromAllLists(liveWebAnimEffect);
              LogUtils.debug("[live cgp] gift hit hitsTrade effect id:%s", liveWebAnimEffect.image);
              liveAnimWebView.triggerSpecialHit();
            }
          } else {
            // 播放下一个动画
            removeFromAllLists(liveWebAnimEffect);
            liveAnimWebView.playEffect(liveWebAnimEffect);
            LogUtils.debug(
                "[live cgp] gift hit  start load h5 anim== effect id:%s",
                liveWebAnimEffect.image);
          }
        } else {
          // 非特殊礼物
          if (liveAnimWebView != null
              && (!liveAnimWebView.isShowState())
              && !liveAnimWebView.isLoading()
              && liveSvgaLayout != null
              && !liveSvgaLayout.isShowState()) {
            // 当前没有动画在播放
            removeFromAllLists(liveWebAnimEffect);
            liveAnimWebView.playEffect(liveWebAnimEffect);
            LogUtils.debug(
                "LiveAnimEffectPresenter-showLiveWebAnimEffect() start load h5 anim=="
                    + liveWebAnimEffect.transactionId);
          } else {
            // 当前有动画在播放
            if (liveAnimWebView != null && liveAnimWebView.updateProp(liveWebAnimEffect)) {
              removeFromAllLists(liveWebAnimEffect);
              LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() hitsTrade h5 anim");
              liveAnimWebView.triggerHitTrade();
            }
          }
        }
      } else if (liveWebAnimEffect.giftResourceType == 3) {
        LiveSvgaLayout liveSvgaLayout = getSvgaLayout();
        LiveAnimWebView liveAnimWebView = getWebView();

        LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() will load svga anim");
        // This parses as (svga != null && svga idle && web != null) ? web idle : false, so the
        // SVGA effect loads only when both views exist and neither is showing; the web view's
        // loading state is not checked here.
        if (liveSvgaLayout != null
            && (!liveSvgaLayout.isShowState())&& liveAnimWebView != null
            ? (!liveAnimWebView.isShowState())
            : false) {
          removeFromAllLists(liveWebAnimEffect);
          LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() start load svga anim");
          liveSvgaLayout.loadAnim(liveWebAnimEffect);
        }
      }
    }
  }

  /**
   * Removes the effect from whichever of the three lists hold it, using LinkedList.remove, which
   * drops only the first equal element in each list.
   */
  private void removeFromAllLists(LiveWebAnimEffect liveWebAnimEffect) {
    if (liveWebAnimEffect != null) {
      if (liveAnimEffectList.contains(liveWebAnimEffect)) {
        LogUtils.debug("removeGiftEffectFromList == mLiveAnimEffectList");
        liveAnimEffectList.remove(liveWebAnimEffect);
      }
      if (selfAnimEffectList.contains(liveWebAnimEffect)) {
        LogUtils.debug("mSelfAnimEffectList == mSelfAnimEffectList");
        selfAnimEffectList.remove(liveWebAnimEffect);
      }
      if (mountAnimEffectList.contains(liveWebAnimEffect)) {
        LogUtils.debug("mMountAnimEffectList == mMountAnimEffectList");
        mountAnimEffectList.remove(liveWebAnimEffect);
      }
    }
  }

  /**
   * 动画播放结束: 隐藏动画view
   */
  public boolean liveAnimWebFinish(boolean isOnKeyBack) {
    LogUtils.debug("will liveAnimWebFinish ===== onKeyBack" + isOnKeyBack);
    LiveAnimWebView liveAnimWebView = webView;
    boolean onKeyBack = false;
    // 如果横幕效果显示了我们就隐藏掉
    if (liveAnimWebView != null && liveAnimWebView.isShowState()) {
      liveAnimWebView.setShowState(false);
      if (isOnKeyBack) {
        onKeyBack = true;
      }
    }
    // 如果Svga效果显示了我们就隐藏掉
    if (svgaLayout != null && svgaLayout.isShowState()) {
      svgaLayout.setShowState(false);
      if (isOnKeyBack) {
        onKeyBack = true;
      }
    }
    // 处理用户按了back，那这就直接停掉了
    if (!isOnKeyBack) {
      // 触发显示动画
      LogUtils.debug(" liveAnimWebFinish show next animeffect===== onKeyBack" + isOnKeyBack);
      Observable.timer(500L, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Long>() {
            @Override public void accept(Long aLong) throws Exception {
              LogUtils.debug("[live cgp] gift hit event special gift post delay");
              showLiveWebAnimEffect2();
            }
          });
    }

    return onKeyBack;
  }

  /**
   * SVGA-only counterpart of liveAnimWebFinish: it hides only the SVGA layout and, when the call
   * is not from a back press, shows the next effect at once rather than after a delay.
   */
  public boolean liveAnimSvgaFinish(boolean isOnKeyBack) {
    if (svgaLayout != null) {
      LogUtils.error("LiveSvgaLayout liveAnimSvgaFinish " + svgaLayout.isShowState());
    }

    // 如果Svga效果显示了我们就隐藏掉
    boolean onKeyBack = false;
    if (svgaLayout != null && svgaLayout.isShowState()) {
      svgaLayout.setShowState(false);
      if (isOnKeyBack) {
        onKeyBack = true;
      }
    }
    // 处理用户按了back，那这就直接停掉了
    if (!isOnKeyBack) {
      // 触发显示动画
      showLiveWebAnimEffect2();
    }

    return onKeyBack;
  }

  /**
   * Returns null when no factory is set; every caller treats null as the web view being
   * unavailable.
   */
  private LiveAnimWebView getWebView() {
    if (this.webView != null) {
      return this.webView;
    }
    // 此处如果null就lazy一下
    if (webAnimEffect != null) {
      webView = webAnimEffect.addWebView(null);
    }
    return webView;
  }

  /**
   * Also registers this presenter with the new layout, which lets the layout call back into
   * closeSvgaView.
   */
  private LiveSvgaLayout getSvgaLayout() {
    if (this.svgaLayout != null) {
      return this.svgaLayout;
    }
    // 此处如果null就lazy一下
    if (svgaAnimEffect != null) {
      svgaLayout = svgaAnimEffect.addSvgaView(null);
      svgaLayout.setPresenter(this);
    }
    return svgaLayout;
  }

  /**
   * Stops playback: sets the gate flag, tears down the SVGA layout and cancels any pending resume
   * show; queued effects are kept.
   */
  public void pause() {
    activityStopped = true;

    // 如果Svga效果显示了我们就隐藏掉
    if (svgaLayout != null) {
      svgaLayout.closeView(true);
      svgaLayout = null;
    }

    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Reopens the gate and retries playback 600 ms later, unless pause cancels it first.
   */
  public void resume() {
    activityStopped = false;
    // 延迟一定时间显示礼物动画
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        showLiveWebAnimEffect2();
      }
    }, 600);
  }

  /**
   * 用户送礼礼物特效，直接展示礼物
   */
  @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
  public void onLiveLocalGiftEffectEvent(GiftEffectItem item) {
    LogUtils.debug("LiveHitLayout-onLiveLocalGiftEffectEvent() called with: : - H5");
    if (LiveUtils.isBanMode(LivePlayerHelper.getInstance().getLiveId())) {
      LogUtils.debug("LiveHitLayout-禁言模式，不走H5大礼物特效");
      return;
    }
    LiveWebAnimEffect animEffect = LiveWebAnimEffect.from(item.value);
    if (animEffect == null) {
      return;
    }
    // Gifts flagged fromServer are handled as special gifts, which merge through updateSpecialProp
    // and triggerSpecialHit.
    animEffect.isSpecialGift = item.fromServer;
    animEffect.isLocalSend = true;
    animEffect.specialHitCount = item.count;
    if (item.position == 3) {
      return;
    }
    // True means the effect was merged or queued; false means it was rejected (blank url, missing
    // view or unknown type) and the event keeps propagating.
    boolean attacheSuccess = addWebAnimEffect(animEffect);
    LogUtils.debug("LiveHitLayout- animEffect = [" + attacheSuccess + "]");
    // 如果礼物特效播放成功，则取消事件的广播
    if (animEffect != null && attacheSuccess) {
      EventBus.getDefault().cancelEventDelivery(item);
    }
  }

  /**
   * Delivered on the main thread, and only for entry notices in the current live room.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLiveEnterNoticeAnimEvent(LiveEnterRoomNoticeEvent event) {
    LogUtils.debug("LiveEnterRoomNoticeEvent called ");
    if (event != null && event.liveId == liveId) {
      addMountEffect(event.value);
    }
  }

  /**
   * 添加动画特效
   * @param liveWebAnimEffect
   */
  public void addMountEffect(LiveWebAnimEffect liveWebAnimEffect) {
    // Appends to the mount queue and then attempts playback; mount effects outrank hot effects but
    // not the user's own.
    mountAnimEffectList.add(liveWebAnimEffect);

    if (mountAnimEffectList.size() > 0) {
      showLiveWebAnimEffect2();
    }
  }

  /**
   * 添加动画特效
   * @param liveWebAnimEffect
   */
  public boolean addWebAnimEffect(LiveWebAnimEffect liveWebAnimEffect) {
    LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() called");
    if (liveWebAnimEffect == null) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() liveWebAnimEffect is null");
      return false;
    }
    if (StringUtils2.isBlankOrNull(liveWebAnimEffect.url)) {
      LogUtils.debug(
          "LiveAnimEffectPresenter-addLiveWebAnimEffect() TextUtils.isNullOrEmpty is null"
              + liveWebAnimEffect.url);
      return false;
    }
    if (liveWebAnimEffect.giftResourceType == 2) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() isH5");
      LiveAnimWebView liveAnimWebView = getWebView();
      if (liveAnimWebView == null) {
        LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() WebView null");
        return false;
      }
      // 如果SVGA效果显示了我们就隐藏掉
      if (svgaLayout != null && svgaLayout.isShowState()) {
        svgaLayout.setShowState(false);
      }
      if (liveWebAnimEffect.isSpecialGift) {
        boolean attach = liveAnimWebView.updateSpecialProp(liveWebAnimEffect);
        // A failed special merge queues the gift, hides the web view and checks again after 500 ms
        // rather than at once.
        if (!attach) {
          // attach 失败，就add到队列里面
          selfAnimEffectList.addLast(liveWebAnimEffect);
          if (liveAnimWebView != null) {
            liveAnimWebView.setShowState(false);
          }
          LogUtils.debug("[live cgp] gift hit event special gift first hit");
          // 0.5s后再进行一遍检测
          Observable.timer(500L, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Long>() {
                @Override public void accept(Long aLong) throws Exception {
                  LogUtils.debug("[live cgp] gift hit event special gift post delay");
                  showLiveWebAnimEffect2();
                }
              });
        } else {
          // attach成功, 触发hit
          LogUtils.debug("[live cgp] gift hit event special gift hitsTradeTreasure");
          if (liveAnimWebView != null) {
            liveAnimWebView.triggerSpecialHit();
          }
        }
      } else {
        // Ordinary H5 gifts that cannot merge are queued and playback is retried immediately.
        boolean attach = liveAnimWebView.updateProp(liveWebAnimEffect);
        if (!attach) {
          // attach 失败，就add到队列里面
          selfAnimEffectList.addLast(liveWebAnimEffect);
          if (liveAnimWebView != null) {
            LogUtils.debug("[live cgp] gift hit event setShowState");
            liveAnimWebView.setShowState(false);
          }
          LogUtils.debug(
              "LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast"
                  + "(liveWebAnimEffect)");
          showLiveWebAnimEffect2();
        } else {
          // attach成功, 触发hit
          if (liveAnimWebView != null) {
            liveAnimWebView.triggerHitTrade();
            LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() hitsTrade");
          }
        }
      }
      return true;
    } else if (liveWebAnimEffect.giftResourceType == 3) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() isSVGA");
      LiveSvgaLayout liveSvgaLayout = getSvgaLayout();
      if (liveSvgaLayout == null) {
        LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() SVGA is Null");
        return false;
      }
      // 如果H5效果显示了我们就隐藏掉
      if (webView != null && webView.isShowState()) {
        webView.setShowState(false);
      }
      // For SVGA, isAppendAnimEffect is the merge attempt; on success triggerDoubleHit plays the
      // repeat hit.
      boolean attach = liveSvgaLayout.isAppendAnimEffect(liveWebAnimEffect);
      if (!attach) {
        // attach 失败，就add到队列里面
        selfAnimEffectList.addLast(liveWebAnimEffect);
        if (liveSvgaLayout != null) {
          liveSvgaLayout.setShowState(false);
        }
        LogUtils.debug(
            "LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast"
                + "(liveWebAnimEffect)");
        showLiveWebAnimEffect2();
      } else {
        // attach成功, 触发hit
        if (liveSvgaLayout != null) {
          liveSvgaLayout.triggerDoubleHit();
          LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() triggerDoubleHit");
        }
      }
      return true;
    }
    return false;
  }

  /**
   * 添加动画特效
   * @param liveWebAnimEffect
   */
  public boolean addPendingWebAnimEffect(LiveWebAnimEffect liveWebAnimEffect) {
    LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() called");
    if (liveWebAnimEffect == null) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() liveWebAnimEffect is null");
      return false;
    }
    if (StringUtils2.isBlankOrNull(liveWebAnimEffect.url)) {
      LogUtils.debug(
          "LiveAnimEffectPresenter-addLiveWebAnimEffect() TextUtils.isNullOrEmpty is null"
              + liveWebAnimEffect.url);
      return false;
    }
    if (liveWebAnimEffect.giftResourceType == 2) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() isH5");
      LiveAnimWebView liveAnimWebView = getWebView();
      if (liveAnimWebView == null) {
        LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() WebView null");
        return false;
      }
      boolean attach = liveAnimWebView.updateProp(liveWebAnimEffect);
      if (!attach) {
        // attach 失败，就add到队列里面
        liveAnimEffectList.add(liveWebAnimEffect);
        LogUtils.debug(
            "LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast"
                + "(liveWebAnimEffect)");
        sortAndTrimEffects();
      } else {
        // attach成功, 触发hit
        if (liveAnimWebView != null) {
          liveAnimWebView.triggerHitTrade();
          LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() hitsTrade");
        }
      }
      return true;
    } else if (liveWebAnimEffect.giftResourceType == 3) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() isSVGA");
      LiveSvgaLayout liveSvgaLayout = getSvgaLayout();
      if (liveSvgaLayout == null) {
        LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() SVGA is Null");
        return false;
      }
      boolean attach = liveSvgaLayout.isAppendAnimEffect(liveWebAnimEffect);
      if (!attach) {
        // attach 失败，就add到队列里面
        liveAnimEffectList.add(liveWebAnimEffect);
        LogUtils.debug(
            "LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast"
                + "(liveWebAnimEffect)");
        sortAndTrimEffects();
      } else {
        // attach成功, 触发hit
        if (liveSvgaLayout != null) {
          liveSvgaLayout.triggerDoubleHit();
          LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() triggerDoubleHit");
        }
      }
      return true;
    }
    return false;
  }

  /**
   * 通过礼物的倍数 和 id 移除本地已经显示了的礼物特效
   * @param id
   */
  public void removeEffectById(int weight, long id) {
    if (liveAnimEffectList != null) {
      LiveWebAnimEffect deleteEffect = null;
      for (int i = 0; i < liveAnimEffectList.size(); i++) {
        if (liveAnimEffectList.get(i).weight == weight && liveAnimEffectList.get(i).id == id) {
          deleteEffect = liveAnimEffectList.get(i);
          break;
        }
      }
      if (deleteEffect != null) {
        liveAnimEffectList.remove(deleteEffect);
      }
    }
  }

  /**
   * Clears every queue. It then calls both finish methods with isOnKeyBack true so that no next
   * effect is scheduled, and unregisters from EventBus.
   */
  public void release() {
    pause();
    if (liveAnimEffectList != null) {
      liveAnimEffectList.clear();
    }
    if (selfAnimEffectList != null) {
      selfAnimEffectList.clear();
    }
    if (mountAnimEffectList != null) {
      mountAnimEffectList.clear();
    }
    liveAnimWebFinish(true);
    liveAnimSvgaFinish(true);
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Runs on the main thread, so the hot list is changed on the same thread as playback.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBigLiveGiftEffectsEvent(BigLiveGiftEffectsEvent event) {
    addGiftEffects(event.value);
  }

  /**
   * Effects carrying a different live id are skipped, while effects without one are accepted.
   * Conversions that yield null are dropped, and the list is sorted and trimmed once for the whole
   * batch.
   */
  public void addGiftEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffectList) {
    for (LZModelsPtlbuf.liveGiftEffect liveGiftEffect : liveGiftEffectList) {
      if (liveGiftEffect.hasLiveId()) {
        if (liveGiftEffect.getLiveId() != liveId) {
          continue;
        }
      }
      LiveWebAnimEffect liveWebAnimEffect = LiveWebAnimEffect.from(LiveGiftEffect.from(liveGiftEffect));
      if (liveWebAnimEffect != null) {
        liveAnimEffectList.add(liveWebAnimEffect);
      }
    }
    sortAndTrimEffects();
  }

  /**
   * 热播的礼物特效优化
   */
  private void sortAndTrimEffects() {
    // 越大越先播放，优先级更高
    Collections.sort(liveAnimEffectList, weightComparator);
    // 最多缓留100个特效
    if (liveAnimEffectList.size() > 100) {
      int delSize = liveAnimEffectList.size() - 100;
      for (int i = 0; i < delSize; i++) {
        liveAnimEffectList.removeLast();
      }
    }
    if (liveAnimEffectList.size() > 0) {
      showLiveWebAnimEffect2();
    }
  }

  /**
   * Called back by the SVGA layout; it hides the web view and finishes the SVGA with isOnKeyBack
   * false, so the next queued effect is played.
   */
  @Override public void closeSvgaView() {
    if (webView != null) {
      if (webView != null) {
        webView.setShowState(false);
      }
    }
    liveAnimSvgaFinish(false);
  }

  /**
   * 设置当前直播间ID
   * @param liveId
   */
  public void setLiveId(long liveId) {
    this.liveId = liveId;
  }

  /**
   * 清除直播间特效
   */
  public void clearEffects() {
    // Clears the hot and self queues but keeps the mount queue; the SVGA layout is closed but its
    // reference is kept, unlike in pause.
    if (liveAnimEffectList != null) {
      liveAnimEffectList.clear();
    }
    if (selfAnimEffectList != null) {
      selfAnimEffectList.clear();
    }
    if (svgaLayout != null) {
      svgaLayout.closeView(true);
    }
    if (webView != null) {
      if (webView != null) {
        webView.setShowState(false);
      }
    }
  }
}
