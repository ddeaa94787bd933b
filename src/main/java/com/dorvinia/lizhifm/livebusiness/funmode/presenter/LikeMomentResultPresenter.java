/*
 * Turns the list of like-moment selections from a live fun session into result lists for a view,
 * and builds a shareable image of the result screen. requestMatchDatas feeds the same input
 * through buildMatchItems, buildMostPopular and buildAllPopular. It then tells the view about
 * mutual matches, popular users with three or more likes, a fallback when both are empty, and a
 * tip with how many entries picked the logged-in user. onClickShare renders the view into a bitmap
 * off the main thread, saves and media-scans it, then passes it Base64-encoded to a share manager.
 * The bitmap and share callback live in fields and are released in onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.share.ShareImageDataProvider;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LikeMomentResultComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LikeMomentItem;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LikeMomentResultItem;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunGuestLikeMoment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LikeMomentResultPresenter extends BaseMvpPresenter implements LikeMomentResultComponent.IPresenter {
    /**
     * Target of all list and share-progress updates; set only by the one-argument constructor.
     */
    private LikeMomentResultComponent.IView view;
    private IThirdPlatformManager shareManager;
    /**
     * Path of the saved share image; written together with shareBitmap so both describe the same
     * render.
     */
    private String sharePath;
    /**
     * Cached render of the result view. Later share clicks reuse it until it is recycled, after
     * which the next click redraws it.
     */
    private Bitmap shareBitmap;
    /**
     * Set by init; used for the media-scan broadcast and the toasts, and also to start a share
     * when it is an Activity.
     */
    private Context context;

    public LikeMomentResultPresenter() {
    }

    public LikeMomentResultPresenter(LikeMomentResultComponent.IView view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback only if it is still this presenter's, so a different callback set on
        // the manager afterwards is left in place.
        if (shareManager != null && shareManager.getOnShareCallback() == shareCallback) {
            shareManager.setOnShareCallback(null);
        }
        // The isRecycled check avoids recycling a bitmap twice.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void requestMatchDatas(List<LiveFunGuestLikeMoment> matchDatas) {
        // A null list does nothing: the view gets no calls, not even showTonightSafe.
        if (matchDatas != null) {
            List<LikeMomentItem> matchs = buildMatchItems(matchDatas);
            List<LikeMomentItem> datas = new ArrayList<>();
            // Keeps only mutually matched items; if none are matched, matchDatas is not called at
            // all.
            for (int i = 0; i < matchs.size(); i++) {
                if (matchs.get(i).isMatched()) {
                    datas.add(matchs.get(i));
                }
            }
            if (datas.size() > 0) {
                view.matchDatas(datas);
            }

            List<LikeMomentResultItem> popular = buildMostPopular(matchDatas);
            view.mostPopular(popular);

            // The fallback appears only when there are neither matches nor popular users.
            if (datas.size() == 0 && popular.size() == 0) {
                view.showTonightSafe();
            }

            // When the logged-in user appears as an entry's userId, the tip shows how many entries
            // selected that user. buildAllPopular holds one item per entry keyed by the entry's
            // userId, so the item for the login user carries that count. Example: if three entries
            // have selectedUserId equal to the login id, showMatchTips(3) is called. The tip is
            // hidden first, so it stays hidden when the cached user for that id is missing.
            if(isLoginUserLiked(matchDatas)) {
                view.hideMatchTips();
                List<LikeMomentResultItem> all = buildAllPopular(matchDatas);
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getUser() != null && all.get(i).getUser().id == LiveUser.loginLiveUser().id) {
                        view.showMatchTips(all.get(i).getLikeCount());
                    }
                }
            }else{
                view.hideMatchTips();
            }

        }
    }

    /**
     * Returns true when any entry's userId (not its selectedUserId) equals the logged-in user's
     * id; a null login user gives false.
     */
    private boolean isLoginUserLiked(List<LiveFunGuestLikeMoment> matchDatas) {
        LiveUser user = LiveUser.loginLiveUser();
        if(user != null){
            for (LiveFunGuestLikeMoment matchData : matchDatas) {
                if (matchData.userId == user.id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one item per remaining entry, in input order, and marks an item matched when the
     * entry for its selected user has selected it back. It works on a copy, so removals do not
     * change the caller's list.
     */
    private List<LikeMomentItem> buildMatchItems(List<LiveFunGuestLikeMoment> datas) {
        List<LiveFunGuestLikeMoment> moments = new ArrayList<>();
        moments.addAll(datas);
        List<LikeMomentItem> items = new ArrayList<>();
        for (int i = 0; i < moments.size(); i++) {
            LiveFunGuestLikeMoment moment = moments.get(i);
            LikeMomentItem item = LikeMomentItem.from(moment);
            int select = item.getSelectType();
            // Select type 2 is the only case checked for a mutual pick; items with other types are
            // added unmatched.
            if (select == 2) {
                long otherId = item.getSelectedUserId();
                for (int j = 0; j < moments.size(); j++) {
                    if (otherId == moments.get(j).userId) {
                        if(moments.get(j).selectedUserId == item.getUserId()) {
                            // 双向喜欢
                            item.setMatched(true);
                            item.setMatchedSeat(moments.get(j).seat);
                            // Removing the partner from the copy keeps it from producing its own
                            // item later. Example: entries [A picks B, B picks A] yield a single
                            // item, A, matched and carrying B's seat.
                            moments.remove(j);
                        }

                    }
                }
            }
            // Both users are looked up in LiveUserCache by id; the ids themselves come from the
            // entry.
            item.setUser(LiveUserCache.getInstance().getUser(item.getUserId()));
            item.setSelectedUser(LiveUserCache.getInstance().getUser(item.getSelectedUserId()));
            items.add(item);
        }
        return items;
    }

    /**
     * 最受欢迎
     */
    private List<LikeMomentResultItem> buildMostPopular(List<LiveFunGuestLikeMoment> datas) {
        List<LikeMomentResultItem> popular = new ArrayList<>();
        // For each entry, counts how many entries selected that entry's userId, and emits an item
        // when the count is three or more. Example: if B is chosen by A, C and D, B's entry yields
        // a count of 3. A user who is the userId of several entries gets one item per such entry.
        for (int i = 0; i < datas.size(); i++) {
            long selectedUserId = datas.get(i).userId;
            int likeNum = 0;
            for (LiveFunGuestLikeMoment sure : datas) {
                if (selectedUserId == sure.selectedUserId) {
                    likeNum++;
                }
            }
            // 收到3个或3个以上征友信息
            if (likeNum >= 3) {
                LikeMomentResultItem item = new LikeMomentResultItem();
                item.setLikeCount(likeNum);
                item.setUser(LiveUserCache.getInstance().getUser(selectedUserId));
                popular.add(item);
            }
        }
        return popular;
    }

    /**
     * Same counting as buildMostPopular but with no threshold, so every entry yields an item, even
     * with a count of zero; here it is used only to find the login user's count.
     */
    private List<LikeMomentResultItem> buildAllPopular(List<LiveFunGuestLikeMoment> datas) {
        List<LikeMomentResultItem> all = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            long selectedUserId = datas.get(i).userId;
            int likeNum = 0;
            for (LiveFunGuestLikeMoment sure : datas) {
                if (selectedUserId == sure.selectedUserId) {
                    likeNum++;
                }
            }
            LikeMomentResultItem item = new LikeMomentResultItem();
            item.setLikeCount(likeNum);
            item.setUser(LiveUserCache.getInstance().getUser(selectedUserId));
            all.add(item);
        }
        return all;
    }

    @Override
    public void onClickShare() {
        // The bitmap is drawn, saved and encoded on an io thread. Because of the later
        // subscribeOn, the progress dialog is shown on the main thread as soon as the chain is
        // subscribed. Success or error then restores the dialog and share text on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                LogUtils.error("LikeMomentResultPresenter============subscribe");
                // Reuses the cached render and file when present; only a missing or recycled
                // bitmap triggers a new draw, save and media scan.
                if (shareBitmap == null || shareBitmap.isRecycled()) {
                    shareBitmap = ImageUtils.createViewBitmap(view.getDrawView(), view.getBitMapWidth(), view.getBitmapHeight(),
                            Bitmap.Config.RGB_565);
                    sharePath = ImageUtils.saveBitmap(shareBitmap);

                    //通知System把这个图片加到媒体库
                    scanMediaFile(new File(sharePath));
                }

                // The share data is the bitmap's bytes as Base64; sharePath is used here only for
                // the media scan.
                e.onNext(Base64.encodeToString(ImageUtils.bitmapToBytes(shareBitmap), Base64.DEFAULT));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override public void accept(Disposable disposable) throws Exception {
                // Runs when the chain is subscribed, before the bitmap work starts.
                doOnSubscribe(disposable);
            }

            public void doOnSubscribe(Disposable d) throws Exception {
                LogUtils.error("LikeMomentResultPresenter============doOnSubscribe");
                view.showProgressDialog();
                view.hideShareTextView();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>(this) {
            @Override
            public void onSuccess(String resBase64) {
                if(view != null) {
                    view.hideProgressDialog();
                    view.showShareTextView();
                }

                LogUtils.error("LikeMomentResultPresenter============onSuccess:" + resBase64);
                // Sharing needs an Activity; with any other context the dialog closes but nothing
                // is shared.
                if (context instanceof Activity) {
                    shareManager = ThirdPlatformHelper.getPlatformManager();
                    // Installed before share so the result toasts come from this presenter;
                    // onDestroy removes it if it is still set.
                    shareManager.setOnShareCallback(shareCallback);
                    shareManager.share((Activity) context, shareManager.getPlatforms(22, 23, 1, 24, 6),
                            new ShareImageDataProvider(resBase64), false, false);

                }

            }

            @Override public void onError(@NonNull Throwable t) {
                super.onError(t);
                if(view != null) {
                    view.hideProgressDialog();
                    view.showShareTextView();
                }
                t.printStackTrace();
                LogUtils.error(t, "LikeMomentResultPresenter============onError");
            }

        });

    }

    /**
     * 通知System把这个图片加到媒体库
     */
    private void scanMediaFile(File photo) {
        // A null or nonexistent file is skipped silently; the broadcast needs the context from
        // init.
        if (photo != null && photo.exists()) {
            Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Each outcome shows a long toast built from context, so init must have run before a share
     * finishes.
     */
    private IThirdPlatformManager.OnShareCallback shareCallback = new IThirdPlatformManager.OnShareCallback() {
        @Override
        public void onShareSucceeded(int p, ShareViewAndDataProvider provider, String content) {
            LogUtils.debug("platformId=%s", p);
            ToastUtils.showLongToast(context, context.getString(R.string.toast_share_succ));
        }

        @Override
        public void onShareCanceled(int p, ShareViewAndDataProvider provider, String content) {
            LogUtils.debug("onShareCanceled", p);
            ToastUtils.showLongToast(context, context.getString(R.string.toast_share_cancle));

        }

        @Override
        public void onShareFailed(int p, ShareViewAndDataProvider provider, String content) {
            LogUtils.debug("onShareFailed", p);
            ToastUtils.showLongToast(context, context.getString(R.string.toast_share_fail));

        }
    };
}
