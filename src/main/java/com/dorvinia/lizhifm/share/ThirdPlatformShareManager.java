/*
 * Keeps one shared set of third-party platforms and runs the share flow over them. Loading fills
 * an id index and a name index into the platforms array, sorts each entry by whether it shares
 * through a client, and makes this manager each platform's sharing and shared listener. Every
 * share overload ends in the six-argument one, which stores the provider and then either shares at
 * once for a single platform or opens a popup whose clicks call sharePlatform. Results come back
 * through the onShared methods, which pass them to the share callback and destroy the provider
 * unless ShareDataProvider marks it persistent. update works only while the popup opened by share
 * is showing.
 */
package com.dorvinia.lizhifm.share;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.SparseIntArray;
import android.view.Gravity;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.activities.EditPageActivity;
import com.dorvinia.lizhifm.share.base.registry.PlatformRegistry;
import com.dorvinia.lizhifm.share.base.utils.ToastUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IMemberToThirdPlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareDataProvider;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsForSharePopWindow;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsPopWindow;
import com.dorvinia.lizhifm.share.base.views.ThirdPlatformLogoListLayout;
import com.dorvinia.lizhifm.share.factory.PlatformFactory;
import com.dorvinia.lizhifm.share.config.PlatformLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mainly manage the third Platforms and share
 */

public class ThirdPlatformShareManager implements IThirdPlatformManager, ThirdPlatform.OnSharedListener, ThirdPlatform.OnSharingListener {
    // Singleton
    private static volatile ThirdPlatformShareManager instance = null;
    // declare popWindow
    private static ShareMoreOptionsForSharePopWindow sharePopWindow;
    // declare variables
    private ShareViewAndDataProvider provider;
    /**
     * Receives success, failure and cancel results, including those for the copy-link item (id 21)
     * and for a popup dismissed with isByUser false (id -1).
     */
    private OnShareCallback shareCallback;
    /**
     * Told the platform id after each sharePlatform call and after a copy-link click.
     */
    private OnSharePlatformClickListener sharePlatformClickListener;
    private OnShortVideoShareDownLoadkListener shortVideoShareDownLoadListener;
    private OnShortVideoNeedCheckListener shortVideoNeedCheckListener;
    /**
     * platform which is not use to client to share
     */
    private ThirdPlatform[] notClientPlatforms;
    /**
     * platform which is use to client to share
     */
    private ThirdPlatform[] clientPlatforms;

    /**
     * all platforms
     */
    private ThirdPlatform[] platforms;
    /**
     * When true, popup clicks and the copy-link item are handed to shortVideoNeedCheckListener
     * instead of sharing or copying.
     */
    private boolean shortVideoNeedCheck = false;
    // map platformId and index in the platforms
    private SparseIntArray platformIdIndex = new SparseIntArray();
    // map platformName and index in the platforms
    private Map<String, Integer> platformNameIndex = new HashMap<>();

    private ThirdPlatformShareManager() {
        // register platform factory to registry
        PlatformRegistry.getInstance().injectAll();
        // load the platforms
        platforms = PlatformLoader.loadPlatforms(new PlatformFactory());
        // init the platforms
        initPlatforms();
    }

    /**
     * get single instance
     */
    public static ThirdPlatformShareManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check skip the lock once
        // the instance is built, and the second check inside the lock keeps two threads from both
        // constructing it, which would load the platforms twice.
        if (instance == null) {
            synchronized (ThirdPlatformShareManager.class) {
                if (instance == null) {
                    instance = new ThirdPlatformShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * The id and name maps are cleared first, so no entries from the previous load stay.
     */
    public void resetPlatforms(IMemberToThirdPlatform iMemberToThirdPlatform) {
        platformIdIndex.clear();
        platformNameIndex.clear();
        // Unlike the constructor, this loads from the given member source and does not call
        // injectAll again.
        platforms = PlatformLoader.loadPlatforms(iMemberToThirdPlatform);
        initPlatforms();
    }

    /**
     * init all platforms if they are valid
     */
    private void initPlatforms() {
        // not empty of the platforms
        if (hasPlatforms(platforms)) {
            List<ThirdPlatform> clientPlatformList = new ArrayList<>();
            List<ThirdPlatform> notClientPlatformList = new ArrayList<>();
            // loop for init all platforms result
            for (int i = 0; i < platforms.length; i++) {
                // Null entries are skipped but i still counts them, so the stored indexes point
                // into the full platforms array. If two entries share an id or a name, the later
                // index wins.
                if (platforms[i] != null) {
                    // map platformId <index> key-value data
                    platformIdIndex.put(platforms[i].getId(), i);
                    // map platformName <index> key-value data
                    platformNameIndex.put(platforms[i].getName(), i);
                    // classify the platform into clientPlatforms and
                    // notClientPlatforms
                    if (platforms[i].isUseClientToShare()) {
                        clientPlatformList.add(platforms[i]);
                    } else {
                        notClientPlatformList.add(platforms[i]);
                    }
                    // set the  this is a object which listens OnSharingListener
                    platforms[i].setOnSharingListener(this);
                    // set the  this is a object which listens OnSharedListener
                    platforms[i].setOnSharedListener(this);
                }
            }
            // When a group is empty its field is not assigned, so after the first load
            // getPlatforms(boolean) returns null for that group rather than an empty array.
            if (clientPlatformList.size() > 0) {
                // init the clientPlatforms
                clientPlatforms = clientPlatformList.toArray(new ThirdPlatform[clientPlatformList.size()]);
            }
            if (notClientPlatformList.size() > 0) {
                // init the notClientPlatforms
                notClientPlatforms = notClientPlatformList.toArray(new ThirdPlatform[notClientPlatformList.size()]);
            }
        }
    }

    /**
     * check the platforms is not null and not empty
     */
    private boolean hasPlatforms(ThirdPlatform[] platforms) {
        return platforms != null && platforms.length > 0;
    }

    /**
     * Sharing-start events from the platforms are received but not acted on.
     */
    @Override
    public void onSharing(ThirdPlatform platform, Map<String, String> data) {
        // do nothing now!
    }

    @Override
    public void share(Activity activity, ShareViewAndDataProvider provider) {
        share(activity, provider, false);
    }

    @Override
    public void share(Activity activity, ShareViewAndDataProvider provider, boolean directShare) {
        // Uses getPlatforms(), which drops the platform with id 0, so these overloads never offer
        // it.
        share(activity, getPlatforms(), provider, directShare);
    }

    @Override
    public void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider) {
        share(activity, platforms, provider, false);
    }

    @Override
    public void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider, boolean directShare) {
        // The defaults build up through the chain: directShare false, then canCopyUrl true, then
        // shouldSaveHistory true in the next overload.
        share(activity, platforms, provider, directShare, true);
    }

    /**
     * handle the Share Event
     */
    private void sharePlatform(Activity activity, ShareViewAndDataProvider provider, ThirdPlatform platform, int platformId, boolean directShare) {
        //设置持久化provider
        ShareDataProvider.getInstance().setProvider(provider);
        // some platforms must be used by client to share
        if (!platform.isUseClientToShare()) {
            // Non-client platforms share by themselves only when they are valid and directShare is
            // set; otherwise EditPageActivity is started with the platform id and the flag. The
            // data comes from the provider field, while the parameter goes only into
            // ShareDataProvider for the later result callbacks.
            if (platform.isValid() && directShare) {
                //执行Platform 自身的分享
                platform.share(activity, this.provider.getShareData(platformId));
            } else {
                //新建分享页面，再由各个platform 具体实现
                activity.startActivity(EditPageActivity.intentFor(activity, platform.getId(), directShare));
            }
        } else {
            // For client platforms, ids 30 and 31 start no share at all: the click listener is
            // told and the method returns.
            if (!(platformId == 30 || platformId == 31)) {
                if (platform.getId() != 0) {
                    platform.share(activity, this.provider.getShareData(platform.getId()));

                } else {
                    // Id 0 takes its map from getShareDataForLizhiFM instead of getShareData. If
                    // that map is null or empty nothing is shared, but the click listener is still
                    // notified below.
                    HashMap<String, String> data = this.provider.getShareDataForLizhiFM();
                    if (data != null && data.size() > 0) {
                        platform.share(activity, data);
                    }
                }
            } else {
                notifyPlatformClick(platformId);
                return;
            }
        }
        // Reached on every path except ids 30 and 31, which notify and return above, so each call
        // notifies exactly once.
        notifyPlatformClick(platformId);
    }

    public void notifyPlatformClick(int platformId) {
        if (sharePlatformClickListener != null) {
            sharePlatformClickListener.onPlatformClick(platformId);
        }
    }

    @Override
    public void setOnShortVideoNeedCheck(boolean shortVideoNeedCheck) {
        this.shortVideoNeedCheck = shortVideoNeedCheck;
    }

    @Override
    public void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider, boolean directShare, boolean canCopyUrl) {
        share(activity, platforms, provider, directShare, canCopyUrl, true);
    }

    @Override
    public void share(final Activity activity, final ThirdPlatform[] platforms, final ShareViewAndDataProvider provider, final boolean directShare, final boolean canCopyUrl, boolean shouldSaveHistory) {
        //reset data provider
        this.provider = provider;

        // A null or empty array does nothing: no popup, no share and no callback.
        if (hasPlatforms(platforms)) {
            // A single platform skips the popup and is shared straight away.
            if (platforms.length == 1) {
                sharePlatform(activity, provider, platforms[0], platforms[0].getId(), directShare);
            } else {
                // Each call builds a new popup in the static field, so isSharePopShowing and
                // update always refer to the most recent share.
                sharePopWindow = new ShareMoreOptionsForSharePopWindow(activity, platforms, canCopyUrl,
                        shouldSaveHistory, new ShareMoreOptionsForSharePopWindow.OnPlatformClickListener() {

                    @Override
                    public void onPlatformClick(int platformId) {
                        // Id 24 goes to the download listener when one is set; any other click is
                        // shared. The provider field is read when the click happens, so an
                        // update() made while the popup is open takes effect.
                        if (!shortVideoNeedCheck) {
                            // 点击短视频频道的下载视频dialog选项后，直接下载视频并分享
                            if (shortVideoShareDownLoadListener != null
                                    && platformId == 24) {
                                shortVideoShareDownLoadListener
                                        .OnShortVideoShareDownLoadkListener
                                                (getPlatform(platformId),
                                                        provider);
                            } else {
                                sharePlatform(activity, ThirdPlatformShareManager.this.provider, getPlatform(platformId),
                                        platformId, directShare);
                            }
                        } else if (shortVideoNeedCheckListener != null) {
                            shortVideoNeedCheckListener
                                    .onShortVideoNeedCheckListener(platformId);
                        }
                    }
                }, new ShareMoreOptionsForSharePopWindow.OnCopyUrlItemClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onCopyUrlItemClick() {
                        // With the check flag set, the copy item is reported to the check listener
                        // as id 21 and nothing is copied.
                        if (shortVideoNeedCheck) {
                            if (shortVideoNeedCheckListener != null) {
                                shortVideoNeedCheckListener
                                        .onShortVideoNeedCheckListener(
                                                21);
                            }
                        } else {
                            ((ClipboardManager) activity
                                    .getSystemService(Context.CLIPBOARD_SERVICE))
                                    .setText(ThirdPlatformShareManager.this.provider.getShareData(0)
                                            .get("url"));
                            // The url entry of getShareData(0) is already on the clipboard at this
                            // point. Success and the click are both reported under id 21, since no
                            // platform takes part.
                            ToastUtils.showToast(activity,
                                    activity.getString(R.string.has_copy_url));
                            if (shareCallback != null) {
                                shareCallback.onShareSucceeded(21,
                                        ThirdPlatformShareManager.this.provider, "");
                            }

                            if (sharePlatformClickListener != null) {
                                sharePlatformClickListener
                                        .onPlatformClick(21);
                            }
                        }
                    }
                }, provider.getShareTitle(), provider.getShareMsg());
                sharePopWindow
                        .setOnMoreOptionsPopWindowDismissListener(new ShareMoreOptionsPopWindow.OnMoreOptionsPopWindowDismissListener() {

                            @Override
                            public void onMoreOptionsPopWindowDissmiss(
                                    boolean isByUser) {
                                // Only a dismissal with isByUser false counts as a cancel, and it
                                // is reported under id -1. A dismissal with isByUser true sends
                                // nothing.
                                if (!isByUser) {
                                    if (shareCallback != null) {
                                        shareCallback.onShareCanceled(
                                                -1, ThirdPlatformShareManager.this.provider, "");
                                    }
                                }
                            }
                        });
                // Anchored to the bottom of the activity's content view with no offset.
                sharePopWindow.showAtLocation(
                        activity.findViewById(android.R.id.content),
                        Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void setOnShareCallback(OnShareCallback callback) {
        shareCallback = callback;
    }

    @Override
    public void setOnSharePlatformClickListener(
            OnSharePlatformClickListener listener) {

        sharePlatformClickListener = listener;
    }

    @Override
    public void setOnShortVideoNeedCheckListener(OnShortVideoNeedCheckListener listener) {
        shortVideoNeedCheckListener = listener;
    }

    @Override
    public void setOnShortVideoShareDownLoadkListener(
            OnShortVideoShareDownLoadkListener listener) {

        shortVideoShareDownLoadListener = listener;
    }

    @Override
    public OnShareCallback getOnShareCallback() {
        return shareCallback;
    }


    @Override
    public ThirdPlatform getPlatform(int platformId) {
        // SparseIntArray.get returns 0 for an unknown key, so an id that was never loaded yields
        // platforms[0] rather than an error.
        return platforms[platformIdIndex.get(platformId)];
    }

    @Override
    public ThirdPlatform getPlatform(String name) {
        // An unknown name gives a null Integer from the map, and unboxing it throws
        // NullPointerException.
        return platforms[platformNameIndex.get(name)];
    }

    @Override
    public ThirdPlatform[] getAllPlatforms() {
        return platforms;
    }

    @Override
    public ThirdPlatform[] getPlatforms() {
        // Keeps each platform whose id is not 0, in load order.
        List<ThirdPlatform> list = new ArrayList<ThirdPlatform>();
        for (ThirdPlatform thirdPlatform : platforms) {
            if (thirdPlatform.getId() != 0) {
                list.add(thirdPlatform);
            }
        }

        return list.toArray(new ThirdPlatform[list.size()]);

    }

    @Override
    public ThirdPlatform[] getPlatforms(int... platformIds) {
        // Null or no ids gives null, not an empty array. Each id is looked up as in
        // getPlatform(int), so an unknown id adds platforms[0] and a repeated id adds the same
        // platform twice.
        if (platformIds != null && platformIds.length > 0) {
            List<ThirdPlatform> list = new ArrayList<ThirdPlatform>();
            for (int i : platformIds) {
                list.add(platforms[platformIdIndex.get(i)]);
            }

            return list.toArray(new ThirdPlatform[list.size()]);
        } else {
            return null;
        }

    }

    @Override
    public ThirdPlatform[] getPlatforms(boolean isNeedToClient) {
        // Returns the arrays built by initPlatforms, which may be null when that group was empty.
        if (isNeedToClient) {
            return clientPlatforms;
        } else {
            return notClientPlatforms;
        }
    }

    @Override
    public void onSharedSuccess(int platformId, String msg) {
        // The provider comes from ShareDataProvider, as last set by sharePlatform, not from the
        // field. The callback sees it before it may be destroyed.
        ShareViewAndDataProvider provider = ShareDataProvider.getInstance().getProvider();
        if (shareCallback != null) {
            shareCallback.onShareSucceeded(platformId, provider, msg);
        }
        //销毁持久化provider
        if (provider != null && !ShareDataProvider.getInstance().isPersistent()) {
            provider.destroy();
        }
    }

    @Override
    public void onSharedFailed(int platformId, String msg) {
        // Same order as onSharedSuccess: report the failure with the stored provider first, then
        // destroy it unless it is persistent.
        ShareViewAndDataProvider provider = ShareDataProvider.getInstance().getProvider();
        if (shareCallback != null) {
            shareCallback.onShareFailed(platformId, provider, msg);
        }
        //销毁持久化provider
        if (provider != null && !ShareDataProvider.getInstance().isPersistent()) {
            provider.destroy();
        }
    }

    @Override
    public void onSharedCancel(int platformId, String msg) {
        // Same order as onSharedSuccess, here reporting a cancel.
        ShareViewAndDataProvider provider = ShareDataProvider.getInstance().getProvider();
        if (shareCallback != null) {
            shareCallback.onShareCanceled(platformId, provider, msg);
        }
        //销毁持久化provider
        if (provider != null && !ShareDataProvider.getInstance().isPersistent()) {
            provider.destroy();
        }
    }

    @Override
    public ThirdPlatform[] getAuthorizablePlatforms() {
        ArrayList<ThirdPlatform> authorizablePlatformList = new ArrayList<ThirdPlatform>();
        for (ThirdPlatform platform : platforms) {
            // Id 6 is left out whatever canAuthorize says.
            if (platform.getId() != 6 && platform.canAuthorize()) {
                authorizablePlatformList.add(platform);
            }
        }
        return authorizablePlatformList.toArray(new ThirdPlatform[authorizablePlatformList
                .size()]);
    }

    @Override
    public ThirdPlatform[] getAuthorizableLoginablePlatfroms() {
        // Together with the unloginable list below, this splits the authorizable platforms by
        // canLogin, so each one lands in exactly one of the two lists.
        ArrayList<ThirdPlatform> authorizableLoginablePlatformList = new ArrayList<ThirdPlatform>();
        for (ThirdPlatform platform : platforms) {
            if (platform.getId() != 6 && platform.canAuthorize()
                    && platform.canLogin()) {
                authorizableLoginablePlatformList.add(platform);
            }
        }
        return authorizableLoginablePlatformList
                .toArray(new ThirdPlatform[authorizableLoginablePlatformList
                        .size()]);
    }

    @Override
    public ThirdPlatform[] getAuthorizableUnloginablePlatfroms() {
        ArrayList<ThirdPlatform> authorizableUnloginablePlatformList = new ArrayList<ThirdPlatform>();
        for (ThirdPlatform platform : platforms) {
            if (platform.getId() != 6 && platform.canAuthorize()
                    && !platform.canLogin()) {
                authorizableUnloginablePlatformList.add(platform);
            }
        }
        return authorizableUnloginablePlatformList
                .toArray(new ThirdPlatform[authorizableUnloginablePlatformList
                        .size()]);
    }

    @Override
    public ThirdPlatformLogoListLayout getNotUseClientPlatformsItemVew(Activity activity) {
        // A new layout is built on each call; nothing is cached.
        return new ThirdPlatformLogoListLayout(activity);
    }

    /**
     * @return true if sharePopWindow is not null and showing
     */
    public static boolean isSharePopShowing() {
        // Static, so it can be checked without getting the instance.
        return sharePopWindow != null && sharePopWindow.isShowing();
    }

    @Override
    public void update(ShareViewAndDataProvider provider) {
        // Works only once share has shown the popup and it is still open. Otherwise it logs an
        // error and leaves the provider unchanged.
        if (sharePopWindow == null || !sharePopWindow.isShowing()) {
            LogUtils.error("Warning,Pop is null or is not showing, Please call the function - share first!");
            return;
        }
        if (provider == null) {
            LogUtils.error("Error,Please make sure provider is not null!");
            return;
        }
        // Replacing the field makes later popup clicks and the copy item use the new data. Only
        // the title is refreshed on screen, not the message.
        this.provider = provider;
        sharePopWindow.updateTitle(provider.getShareTitle());
    }
}
