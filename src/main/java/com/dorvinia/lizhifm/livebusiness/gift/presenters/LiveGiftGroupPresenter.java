/*
 * Loads a live room's gift groups in two stages. It first reads the cached groups, and each
 * group's products, from the session database on an IO thread and gives any it finds to the view
 * on the main thread. It then requests the groups from the server in every case. A performance id
 * is stored per user and per source (0 versus any other value); it is sent with the request and
 * replaced by the one in each successful response. Server data is parsed on a computation thread,
 * written to the database under a lock on the presenter, and handed to the view. The source comes
 * from setGroupSource, and the int field is 0 until that is called.
 */
package com.dorvinia.lizhifm.livebusiness.gift.presenters;

import android.content.Context;
import android.os.SystemClock;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGiftGroup;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftProductsComponent;
import com.dorvinia.lizhifm.livebusiness.gift.request.LiveGiftProductsModel;
import com.dorvinia.lizhifm.livebusiness.gift.storage.LiveGiftGroupDao;
import com.dorvinia.lizhifm.livebusiness.gift.storage.LiveGiftProductDao;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftGroupPresenter extends BaseMvpPresenter implements LiveGiftProductsComponent.IPresenter {

    private LiveGiftProductsComponent.IView         view;
    private LiveGiftProductsComponent.IModel        model;

    // 礼物分组来源
    private int groupSource;

    /**
     * The model is created per presenter, so each presenter sends its requests through its own
     * LiveGiftProductsModel.
     */
    public LiveGiftGroupPresenter(LiveGiftProductsComponent.IView view) {
        this.view = view;
        this.model = new LiveGiftProductsModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void init(Context context) {

    }


    /**
     * 获取分组
     *
     * @param giftGroupSource
     */
    private void loadLocalGiftGroups(final int giftGroupSource) {
        // The emitted 1 only starts the chain, and its value is ignored. The database work runs in
        // map on the IO scheduler because subscribeOn moves the whole upstream there.
        io.reactivex.Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, List<LiveGiftGroup>>() {
                    @Override
                    public List<LiveGiftGroup> apply(Integer integer) throws Exception {
                        LogUtils.info("Schedulers.io() : " + Thread.currentThread()
                                .getName()+" 这个是本地查询数据库");
                        // currentThreadTimeMillis counts only the time this thread spent running,
                        // not wall-clock time, so the logged figure leaves out time spent blocked
                        // on disk.
                        long startTime = SystemClock.currentThreadTimeMillis();
                        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                        List<LiveGiftGroup> liveGiftGroups = LiveGiftGroupDao.getInstance()
                                .queryGroups(sessionDBHelper.getUid(), giftGroupSource);
                        // A null or empty result is replaced by an empty list because an RxJava 2
                        // map must not return null; a null here would turn into an error instead
                        // of a success.
                        if (liveGiftGroups != null && liveGiftGroups.size() > 0) {
                            // Each group needs one more product query, so N cached groups cost N +
                            // 1 database reads.
                            for (LiveGiftGroup group : liveGiftGroups) {
                                // 本地有这个group的数据进入本地的group数据库查询
                                group.gifts = LiveGiftProductDao.getInstance()
                                        .queryProducts(group.groupId, giftGroupSource);
                            }
                            LogUtils.info("本地数据库读取耗时：" + (SystemClock.currentThreadTimeMillis()
                                    - startTime));
                        } else {
                            liveGiftGroups = new ArrayList<>();
                        }
                        return liveGiftGroups;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<LiveGiftGroup>>(this) {
                    @Override
                    public void onSuccess(List<LiveGiftGroup> liveGiftGroups) {
                        // 本地是否有礼物数据
                        boolean localHasGift = false;
                        // localHasGift is true only when at least one group came from the cache.
                        // It is passed on so that a failed or empty remote load does not replace a
                        // visible cached list with the refresh view.
                        if (view != null&&liveGiftGroups != null && liveGiftGroups.size() > 0) {
                            // 有数据回到主线程 调用刷新
                            LogUtils.info("AndroidSchedulers.mainThread() : " + Thread.currentThread()
                                    .getName()+" 本地有礼物，返回刷新UI");
                            localHasGift = true;
                            long startTime = SystemClock.currentThreadTimeMillis();
                            // The loading view is hidden before the list is set, so cached data
                            // appears without a spinner over it.
                            view.hideLoadingView();
                            view.onListLiveGiftGroup(liveGiftGroups);
                            LogUtils.info("返回刷新UI耗时：" + (SystemClock.currentThreadTimeMillis()
                                    - startTime));
                        } else {
                            // 本地没有数据需要显示一个loading
                            if (view != null) {
                                // liveGiftGroup 显示loading
                                view.showLoadingView();
                                // 隐藏刷新按钮
                                view.hideRefreshView();
                            }
                        }
                        // The remote request runs whether or not the cache had data, so cached
                        // groups are always followed by a server refresh.
                        requestRemoteGiftGroups(
                                localHasGift,
                                giftGroupSource);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A database failure is treated like an empty cache. A later remote
                        // failure then shows the refresh view rather than leaving the loading view
                        // up.
                        super.onError(throwable);
                        requestRemoteGiftGroups(
                                false, giftGroupSource);
                    }
                });

    }


    @Override
    public void requestLiveGiftGroup(boolean localHasGift) {
        // Uses the source last given to setGroupSource. Whether local gifts exist is worked out
        // again inside loadLocalGiftGroups from what the database returns.
        loadLocalGiftGroups( groupSource);
    }

    @Override
    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }

    /**
     * 请求网络获取礼物分组
     */
    private void requestRemoteGiftGroups(final boolean localHasGift, final int source) {
        LogUtils.debug("doRequestLiveGiftGroup() called with: localHasGift = [%s]", localHasGift);
        // The subscriber is built before the request and handed to the model, which delivers the
        // server response into it.
        BaseSubscriber subScriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveGiftGroup>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiftGroup responseLiveGiftGroup) {
                int rcode = responseLiveGiftGroup.getRcode();
                // An rcode of 0 is the only success. Any other code goes to the branch that may
                // clear the stored performance id.
                if (rcode == 0) {
                    // The key depends on the source and the user. For user id 42, source 0 uses
                    // "newgroupperformanceid_42" and source 1 uses
                    // "newguestgroupperformanceid_42". The same keys are read before each request.
                    if (responseLiveGiftGroup.hasPerformanceId()) {
                        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                        if (source == 0) {
                            LivePreferences.putString("newgroupperformanceid_"
                                    + sessionDBHelper.getUid(), responseLiveGiftGroup.getPerformanceId());
                        } else {
                            LivePreferences.putString(
                                    "newguestgroupperformanceid_"
                                            + sessionDBHelper.getUid(), responseLiveGiftGroup.getPerformanceId());
                        }
                    }
                    // 协议返回数据
                    io.reactivex.Observable.just(responseLiveGiftGroup)
                            .subscribeOn(Schedulers.computation())
                            .map(new Function<LZLiveBusinessPtlbuf.ResponseLiveGiftGroup, List<LiveGiftGroup>>() {
                                @Override
                                public List<LiveGiftGroup> apply(LZLiveBusinessPtlbuf.ResponseLiveGiftGroup responseLiveGiftGroup) throws Exception {
                                    // 解析协议数据
                                    LogUtils.info("Schedulers.computation() : " + Thread.currentThread()
                                            .getName() + " 这里是解析协议数据");
                                    List<LiveGiftGroup> temp = new ArrayList<>();
                                    // The parser is given a fresh empty list, and whatever list it
                                    // returns is what moves down the chain.
                                    List<LiveGiftGroup> liveGiftGroups = LiveGiftGroup.parseLiveGiftGroups(responseLiveGiftGroup, temp, source);
                                    return liveGiftGroups;
                                }
                            })
                            .observeOn(Schedulers.io())
                            .map(new Function<List<LiveGiftGroup>, List<LiveGiftGroup>>() {
                                @Override
                                public List<LiveGiftGroup> apply(List<LiveGiftGroup> liveGiftGroups) throws Exception {
                                    // Locking on the presenter serialises saves from overlapping
                                    // responses, so the group and product writes of one response
                                    // are not interleaved with another's.
                                    synchronized (LiveGiftGroupPresenter.this) {
                                        LogUtils.info("增加了同步锁 - Schedulers.io() : " + Thread.currentThread()
                                                .getName() + " 这里入数据库-start");
                                        // An empty parse writes nothing and still passes the list
                                        // on, where the main-thread step treats it as a failed
                                        // load.
                                        if (liveGiftGroups != null && liveGiftGroups.size() > 0) {
                                            SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                                            LiveGiftGroupDao.getInstance().saveGroups(sessionDBHelper.getUid(), liveGiftGroups, source);
                                            // 保存礼物列表到本地存储
                                            for (LiveGiftGroup group : liveGiftGroups) {
                                                // Products are saved only for groups that carry at
                                                // least one gift.
                                                if (group.gifts != null && group.gifts.size() > 0) {
                                                    LiveGiftProductDao.getInstance().saveProducts
                                                            (-100211250L, group.groupId, group.gifts, source);
                                                }
                                            }
                                        }
                                        LogUtils.info("增加了同步锁 - Schedulers.io() : " + Thread.currentThread()
                                                .getName() + " 这里入数据库-end");
                                        return liveGiftGroups;
                                    }

                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<List<LiveGiftGroup>>(LiveGiftGroupPresenter.this) {
                                @Override
                                public void onSuccess(List<LiveGiftGroup> liveGiftGroups) {
                                    // Only a non-empty server list reaches the view. Anything else
                                    // is reported through onGetGiftError.
                                    if (view != null&&liveGiftGroups != null && liveGiftGroups.size() > 0) {
                                        // 回查到UI上了
                                        LogUtils.info("AndroidSchedulers.mainThread() : " + Thread.currentThread()
                                                .getName() + " 这里回调到UI页面");
                                        view.onListLiveGiftGroup(liveGiftGroups);
                                    } else {
                                        // 本地也没有礼物时显示刷新按钮
                                        if (!localHasGift) {
                                            if (view != null) {
                                                view.hideLoadingView();
                                                view.showRefreshView();
                                            }
                                        }
                                        if (view != null)
                                            view.onGetGiftError();
                                    }
                                }
                            });
                } else {
                    // 服务器返回错误
                    LogUtils.error("responseLiveGiftGroup.getRcode() = " + responseLiveGiftGroup.getRcode());

                    // On a server error, the cache is checked on the IO executor. If no groups are
                    // stored for this user and source, the stored performance id is removed, so no
                    // id stays saved while the client holds no groups.
                    ThreadExecutor.IO.execute(new Runnable() {
                        @Override
                        public void run() {
                            SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                            List<LiveGiftGroup> liveGiftGroups = LiveGiftGroupDao.getInstance()
                                    .queryGroups(sessionDBHelper.getUid(), source);
                            if (liveGiftGroups == null || liveGiftGroups.size() == 0) {
                                if (source == 0) {
                                    LivePreferences.remove("newgroupperformanceid_"
                                            + sessionDBHelper.getUid());
                                } else {
                                    LivePreferences.remove(
                                            "newguestgroupperformanceid_"
                                                    + sessionDBHelper.getUid());
                                }
                            }
                        }
                    });
                }
            }
        };
        if (model != null) {
            // Stays null if reading preferences or the session throws; the exception is swallowed
            // and the request is still sent.
            String performanceId = null;
            try {
                SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                if (source == 0) {
                    performanceId = LivePreferences.getString(
                            "newgroupperformanceid_"
                                    + sessionDBHelper.getUid());
                } else {
                    performanceId = LivePreferences.getString(
                            "newguestgroupperformanceid_"
                                    + sessionDBHelper.getUid());
                }

            } catch (Exception ex) {
            }
            model.requestLiveGiftGroup(performanceId, groupSource, subScriber);
        }
    }



}
