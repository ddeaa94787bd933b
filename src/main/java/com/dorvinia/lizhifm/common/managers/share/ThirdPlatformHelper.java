/*
 * Builds one cached share and authorization manager on top of the shared platform manager and
 * hands out PlatformWrapper instances, so every platform lookup goes through the extra behaviour
 * added here. Sharing with exactly one platform goes straight to the underlying manager; any other
 * platform list opens a SharePlatformDialog. When a session database exists, a successful
 * authorization first sends a bind request through the network core, and the caller hears of
 * success only when that request ends with rcode 0. Failed binds, failed authorizations and
 * unbinds clear the platform account, and persisted data is kept in step through
 * AuthorizationPersister. Authorize, bind and unbind flows all share one static loading dialog.
 */
package com.dorvinia.lizhifm.common.managers.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.AuthorizationPersister;
import com.dorvinia.lizhifm.common.managers.network.NetworkSceneManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.share.platform.PlatformFactory;
import com.dorvinia.lizhifm.common.netwoker.responses.BindPlatformResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.BindPlatformScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.ThirdPlatformShareManager;
import com.dorvinia.lizhifm.share.base.config.ShareConstants;
import com.dorvinia.lizhifm.share.base.platforms.BindPlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.base.views.ThirdPlatformLogoListLayout;
import com.dorvinia.lizhifm.share.sina.handler.ShareHandlerHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatformHelper {

    /**
     * Set once by getPlatformManager; the static helpers and the nested callbacks all reach
     * platforms through it, so they see the same PlatformWrapper instances.
     */
    private static IThirdPlatformManager platformManager;
    /**
     * The one loading dialog shared by authorize, bind and unbind; dismissing it from any flow
     * hides it for all of them.
     */
    private static CommonDialogBuilder loadingDialog;

    /**
     * Only closes and clears the shared loading dialog; the authorize, bind and unbind flows call
     * it to end their progress display.
     */
    static void dismissShareDialog() {
        ThirdPlatformHelper.dismissLoadingDialog();
    }

    /**
     * This is a lazy singleton with no locking, so it is meant for one thread. Only the call that
     * builds the manager loads share.xml, resets platforms, reconciles stored authorizations and
     * registers AuthorizationPersister for log-outs; every later call returns the cached instance.
     */
    public static IThirdPlatformManager getPlatformManager() {
        if (platformManager == null) {
            // The config is loaded and the platforms are reset before the wrapper is built,
            // because the wrapper constructor takes its own copy of getAllPlatforms at that moment
            // and never reads it again.
            ShareConstants.loadConfig("share.xml");
            ThirdPlatformShareManager shareManager = ThirdPlatformShareManager.getInstance();
            shareManager.resetPlatforms(new PlatformFactory());
            platformManager = new PlatformManagerWrapper(shareManager);
            // ShareManager gets the wrapper rather than the raw manager, so its lookups also
            // return PlatformWrapper instances.
            ShareManager.setPlatformManager(platformManager);

            // Stored authorizations are reconciled only when a session database exists; otherwise
            // the platforms keep whatever state the reset gave them.
            if (SessionDbHolder.getSessionDb() != null) {
                AuthorizationPersister.updateProperties(new AuthorizationPersister.HandleProp() {
                    @Override
                    public boolean handleProp(Properties properties) {
                        // Only the sync of platforms 24 and 6 below sets this flag; imports and
                        // removals done in the loop leave it false, and the flag is what this
                        // method hands back to updateProperties.
                        boolean update = false;
                        ThirdPlatform[] platforms = platformManager.getPlatforms();
                        if (platforms != null && platforms.length != 0) {
                            for (ThirdPlatform platform : platforms) {
                                // Properties are keyed by the platform id as a string, so platform
                                // 24 is read from key "24"; a missing key gives null and takes the
                                // removal branch.
                                String data = (String) properties.get(String.valueOf(platform.getId()));
                                if (data != null) {
                                    // Stored data is imported only into a platform that is not
                                    // already valid, so an account that is live in memory is never
                                    // overwritten by stored data.
                                    if (!platform.isValid()) {
                                        platform.importData(data);
                                    }
                                } else {
                                    // properties中不存在
                                    if (platform.isValid()) {
                                        platform.removeAccount(null, false, false); // 平台中存在，数据库中没有。将删除该平台中的token。
                                    }
                                }
                            }
                        }

                        // keep the account data of platforms 24 and 6 in sync
                        ThirdPlatform platform = platformManager.getPlatform(24);
                        ThirdPlatform linkedPlatform = platformManager.getPlatform(6);
                        // Whichever of the two platforms is valid is copied into the one that is
                        // not; when both are valid or both are invalid nothing is copied and
                        // update stays false.
                        if (platform.isValid() && !linkedPlatform.isValid()) {
                            linkedPlatform.importData(platform.exportData());
                            update = true;
                        } else if (!platform.isValid() && linkedPlatform.isValid()) {
                            platform.importData(linkedPlatform.exportData());
                            update = true;
                        }

                        return update;
                    }
                }, null);
            }
            // Each platform click is sent to AnalyticsReporter with its platform id.
            platformManager.setOnSharePlatformClickListener(new IThirdPlatformManager.OnSharePlatformClickListener() {
                @Override
                public void onPlatformClick(int platformId) {
                    AnalyticsReporter.reportShareEvent(platformId);
                }
            });

            // Registered once, on the call that creates the manager, so log-outs clear the platforms' accounts.
            NotificationCenter.getInstance().addObserver("notifiLogOutOk", AuthorizationPersister.getInstance());
        }
        return platformManager;
    }

    /**
     * A request counts as successful only for error type 0 or 4 with a code below 246, for example
     * (4, 10) gives true, while (0, 246) and (1, 0) both give false.
     */
    public static boolean isRequestSuccessful(int errorType, int errorCode) {
        return (errorType == 0 || errorType == 4) && errorCode < 246;
    }

    private static void showLoadingDialog(Activity activity, boolean cancelable) {
        // No dialog is shown for a null or finishing activity, because the dialog needs a live
        // window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A cached dialog is reused only while it is showing; one that is no longer showing is
        // dropped and built again on the current activity.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog = null;
        }
        // A new dialog is built only on a BaseActivity; for any other activity with no dialog
        // already showing, nothing is displayed.
        if (loadingDialog == null && (activity instanceof BaseActivity)) {
            // A progress dialog with an empty message; the cancelable argument decides whether the
            // user can close it.
            Dialog dialog = CommonDialog.showProgressDialog(activity, R.style.CommonDialog, "", cancelable, null);
            loadingDialog = new CommonDialogBuilder((BaseActivity) activity, dialog);
        }
        // Guards against calling show twice on a dialog that is already visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The reference is always cleared, so the next show builds a new one on the current activity.
     */
    private static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Gives every platform of the wrapped manager a PlatformWrapper, indexes them by id and by
     * name, and splits them by whether they share through their client; sharing and callback calls
     * are forwarded to the wrapped manager.
     */
    public static class PlatformManagerWrapper implements IThirdPlatformManager {

        private IThirdPlatformManager manager;

        /**
         * Same length and order as the wrapped manager's getAllPlatforms at construction; a null
         * source entry leaves a null slot here.
         */
        private ThirdPlatform[] platforms;
        /**
         * Maps a platform id to its index in platforms; lookups pass -1 as the default to tell a
         * missing id from index 0.
         */
        private SparseIntArray shareIdToIndex = new SparseIntArray();
        private Map<String, Integer> nameToIndex = new HashMap<String, Integer>();

        /**
         * These two stay null, not empty arrays, when no platform falls into the group.
         */
        private ThirdPlatform[] useClientPlatforms;
        private ThirdPlatform[] nonClientPlatforms;

        /**
         * A null manager leaves every field at its initial value and the manager field null.
         */
        public PlatformManagerWrapper(IThirdPlatformManager manager) {
            if (manager != null) {
                this.manager = manager;
                ThirdPlatform[] platforms = manager.getAllPlatforms();
                if (platforms != null) {
                    try {
                        this.platforms = new ThirdPlatform[platforms.length];

                        List<ThirdPlatform> useClientPlatforms = new ArrayList<ThirdPlatform>();
                        List<ThirdPlatform> nonClientPlatforms = new ArrayList<ThirdPlatform>();
                        // Null source entries are skipped, so they are never indexed and never
                        // land in either group.
                        for (int i = 0; i < platforms.length; i++) {
                            ThirdPlatform platform = platforms[i];
                            if (platform != null) {
                                this.platforms[i] = new PlatformWrapper(platforms[i]);
                                // With a duplicate id or name, the later index overwrites the
                                // earlier one in the lookup maps.
                                shareIdToIndex.put(platform.getId(), i);
                                nameToIndex.put(platform.getName(), i);
                                if (this.platforms[i].isUseClientToShare()) {
                                    useClientPlatforms.add(this.platforms[i]);
                                } else {
                                    nonClientPlatforms.add(this.platforms[i]);
                                }

                            }
                        }
                        // The group arrays are built only from non-empty lists, which keeps an
                        // empty group as null for getPlatforms(boolean).
                        if (useClientPlatforms.size() > 0) {
                            this.useClientPlatforms = useClientPlatforms.toArray(new ThirdPlatform[useClientPlatforms.size()]);
                        }
                        if (nonClientPlatforms.size() > 0) {
                            this.nonClientPlatforms = nonClientPlatforms.toArray(new ThirdPlatform[nonClientPlatforms.size()]);
                        }
                    } catch (Exception e) {
                        // Any exception is only logged, so platforms may be left partly filled and
                        // the maps partly built.
                        LogUtils.error(e);
                    }
                }
            }
        }

        @Override
        public void share(Activity activity, ShareViewAndDataProvider viewAndDataProvider) {
            // Every overload ends in the six-argument share; the defaults are the filtered
            // getPlatforms() list, forceShare false, isShowProgress true and isShowUrl true.
            share(activity, viewAndDataProvider, false);
        }

        @Override
        public void share(Activity activity, ShareViewAndDataProvider viewAndDataProvider, boolean needShare) {
            // Uses the filtered list, so platforms with ids 0 and 29 never appear in this default
            // share.
            share(activity, getPlatforms(), viewAndDataProvider, needShare);
        }

        @Override
        public void share(Activity activity, ThirdPlatform[] thirdPlatforms, ShareViewAndDataProvider viewAndDataProvider) {
            share(activity, thirdPlatforms, viewAndDataProvider, false);
        }

        @Override
        public void share(Activity activity, ThirdPlatform[] thirdPlatforms, ShareViewAndDataProvider viewAndDataProvider, boolean forceShare) {
            share(activity, thirdPlatforms, viewAndDataProvider, forceShare, true);
        }

        @Override
        public void share(Activity activity, ThirdPlatform[] thirdPlatforms, ShareViewAndDataProvider viewAndDataProvider, boolean forceShare, boolean isShowProgress) {
            share(activity, thirdPlatforms, viewAndDataProvider, forceShare, isShowProgress, true);
        }

        @Override
        public void share(Activity activity, ThirdPlatform[] thirdPlatforms, ShareViewAndDataProvider viewAndDataProvider, boolean forceShare, boolean isShowProgress, boolean isShowUrl) {
            if (activity != null) {
                // 初始化
                if (ShareHandlerHolder.getShareHandler() == null) {
                    ShareHandlerHolder.setShareHandler(new WbShareHandler(activity));
                }
                // The default ShareResultHandler is installed only when no callback is set yet; it
                // goes straight to the wrapped manager, so it is not wrapped in PreShareCallback.
                if (manager.getOnShareCallback() == null) {
                    manager.setOnShareCallback(new ShareResultHandler(activity));
                }
                // Exactly one platform is shared at once; null, empty or multi-platform arrays all
                // open the picker dialog with the same options.
                if (thirdPlatforms != null && thirdPlatforms.length == 1) {
                    manager.share(activity, thirdPlatforms, viewAndDataProvider, forceShare, isShowProgress, isShowUrl);
                } else {
                    SharePlatformDialog dialog = new SharePlatformDialog(activity, thirdPlatforms, viewAndDataProvider, forceShare, isShowProgress, isShowUrl);
                    dialog.show();
                }

            } else {
                // With a null activity nothing is shared; the call is only logged.
                LogUtils.error("ThirdPlatformManagerWrapper share , baseActivity == null");
            }
        }

        @Override
        public OnShareCallback getOnShareCallback() {
            return manager.getOnShareCallback();
        }

        @Override
        public void setOnShareCallback(OnShareCallback callback) {
            // Every callback set through the wrapper is wrapped in PreShareCallback, so
            // getOnShareCallback then returns the PreShareCallback, not the object that was passed
            // in.
            manager.setOnShareCallback(new PreShareCallback(callback));
        }

        @Override
        public void setOnSharePlatformClickListener(OnSharePlatformClickListener onSharePlatformClickListener) {
            manager.setOnSharePlatformClickListener(onSharePlatformClickListener);
        }

        @Override
        public void setOnShortVideoNeedCheckListener(OnShortVideoNeedCheckListener listener) {
            manager.setOnShortVideoNeedCheckListener(listener);
        }

        @Override
        public void setOnShortVideoShareDownLoadkListener(OnShortVideoShareDownLoadkListener listener) {
            manager.setOnShortVideoShareDownLoadkListener(listener);
        }

        @Override
        public void setOnShortVideoNeedCheck(boolean needCheck) {
            manager.setOnShortVideoNeedCheck(needCheck);
        }

        @Override
        public void update(ShareViewAndDataProvider viewAndDataProvider) {
            manager.update(viewAndDataProvider);
        }

        @Override
        public ThirdPlatform getPlatform(int id) {
            // An unknown id reads the -1 default and gives null; a known id maps through the index
            // to the same wrapper every time.
            if (platforms == null || shareIdToIndex == null || shareIdToIndex.get(id, -1) == -1) {
                return null;
            }
            return platforms[shareIdToIndex.get(id)];
        }

        @Override
        public ThirdPlatform[] getAllPlatforms() {
            // Returns the internal array itself, including any null slots left by null source
            // entries.
            return platforms;
        }

        @Override
        public ThirdPlatform getPlatform(String name) {
            return platforms[nameToIndex.get(name)];
        }

        @Override
        public ThirdPlatform[] getPlatforms() {
            List<ThirdPlatform> platformList = new ArrayList<ThirdPlatform>();
            ThirdPlatform[] platforms = null;
            // Skips ids 0 and 29; with no platforms the result is null, and it is an empty array
            // when every platform is skipped.
            if (this.platforms != null && this.platforms.length != 0) {
                for (ThirdPlatform p : this.platforms) {
                    if (p.getId() == 0
                            || p.getId() == 29) {
                        continue;
                    }
                    platformList.add(p);
                }
                platforms = platformList.toArray(new ThirdPlatform[platformList.size()]);
            }
            return platforms;
        }

        @Override
        public ThirdPlatform[] getPlatforms(int... ids) {
            // The result follows the order of ids, skips unknown ids and repeats a platform whose
            // id is passed twice; a null or empty argument gives null.
            if (ids != null && ids.length > 0) {
                List<ThirdPlatform> platformList = new ArrayList<ThirdPlatform>();
                for (int id : ids) {
                    if (shareIdToIndex.get(id, -1) != -1) {
                        platformList.add(platforms[shareIdToIndex.get(id)]);
                    }
                }
                return platformList.toArray(new ThirdPlatform[platformList.size()]);
            }
            return null;
        }

        @Override
        public ThirdPlatform[] getPlatforms(boolean isUseClient) {
            // Returns the arrays fixed at construction, which are null when that group was empty.
            if (isUseClient) {
                return useClientPlatforms;
            } else {
                return nonClientPlatforms;
            }
        }

        @Override
        public ThirdPlatform[] getAuthorizablePlatforms() {
            // The wrapped manager returns raw platforms, so each one is mapped back by id to the
            // wrapper built in the constructor, and callers get the same instances as getPlatform.
            ThirdPlatform[] tPlatforms = manager.getAuthorizablePlatforms();
            PlatformWrapper[] platformWrappers = new PlatformWrapper[tPlatforms.length];
            for (int i = 0; i < tPlatforms.length; i++) {
                platformWrappers[i] = (PlatformWrapper) platforms[shareIdToIndex.get(tPlatforms[i].getId())];
            }
            return platformWrappers;
        }

        @Override
        public ThirdPlatform[] getAuthorizableLoginablePlatfroms() {
            ThirdPlatform[] tPlatforms = manager.getAuthorizableLoginablePlatfroms();
            PlatformWrapper[] platformWrappers = new PlatformWrapper[tPlatforms.length];
            for (int i = 0; i < tPlatforms.length; i++) {
                platformWrappers[i] = (PlatformWrapper) platforms[shareIdToIndex.get(tPlatforms[i].getId())];
            }
            return platformWrappers;
        }

        @Override
        public ThirdPlatform[] getAuthorizableUnloginablePlatfroms() {
            ThirdPlatform[] tPlatforms = manager.getAuthorizableUnloginablePlatfroms();
            PlatformWrapper[] platformWrappers = new PlatformWrapper[tPlatforms.length];
            for (int i = 0; i < tPlatforms.length; i++) {
                platformWrappers[i] = (PlatformWrapper) platforms[shareIdToIndex.get(tPlatforms[i].getId())];
            }
            return platformWrappers;
        }

        @Override
        public ThirdPlatformLogoListLayout getNotUseClientPlatformsItemVew(Activity activity) {
            // Delegated unchanged, so this view is built from the wrapped manager's own platforms.
            return manager.getNotUseClientPlatformsItemVew(activity);
        }
    }

    /**
     * Forwards every call to one platform while adding a loading dialog and persisted callback
     * flag around authorization, and a server unbind request around account removal.
     */
    public static class PlatformWrapper implements ThirdPlatform {

        private ThirdPlatform platform;

        public PlatformWrapper(ThirdPlatform platform) {
            super();
            this.platform = platform;
            // The callback flag starts from the value AuthorizationPersister holds for this id;
            // authorize saves the current flag back with saveCallbackFlag.
            platform.setCanCallAuthorizeCallback(AuthorizationPersister.consumeCallbackFlag(platform.getId()));
        }

        @Override
        public int getId() {
            return platform.getId();
        }

        @Override
        public String getName() {
            return platform.getName();
        }

        @Override
        public String getUsername() {
            return platform.getUsername();
        }

        @Override
        public String getUserId() {
            return platform.getUserId();
        }

        @Override
        public String getToken() {
            return platform.getToken();
        }

        @Override
        public String getUserIcon() {
            return platform.getUserIcon();
        }

        @Override
        public Boolean getUserGender() {
            return platform.getUserGender();
        }

        @Override
        public boolean isUseClientToShare() {
            return platform.isUseClientToShare();
        }

        @Override
        public boolean canAuthorize() {
            return platform.canAuthorize();
        }

        @Override
        public boolean isValid() {
            return platform.isValid();
        }

        @Override
        public boolean isBinded() {
            return platform.isBinded();
        }

        @Override
        public boolean canRefreshToken() {
            return platform.canRefreshToken();
        }

        @Override
        public boolean refreshToken(Context context) {
            return platform.refreshToken(context);
        }

        @Override
        public boolean authorize(final Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
            // The caller's callback is wrapped so that, with a session database, success goes
            // through the bind request before it reaches the caller.
            boolean isSuccess = platform.authorize(activity, new AuthorizeCallbackWrapper(activity, callback));
            // The dialog appears only when authorization started, and it is dismissed after 3000
            // ms if the activity is still alive; that dismissal closes whatever dialog is shared
            // at that time.
            if (isSuccess) {
                ThirdPlatformHelper.showLoadingDialog(activity, true);
                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            ThirdPlatformHelper.dismissShareDialog();
                        }
                    }
                }, 3000);
            }

            // 保存当前授权的结果
            AuthorizationPersister.saveCallbackFlag(platform.getId(), platform.canCallAuthorizeCallback());
            return isSuccess;
        }

        @Override
        public boolean canCallAuthorizeCallback() {
            return platform.canCallAuthorizeCallback();
        }

        @Override
        public void setCanCallAuthorizeCallback(boolean canCallAuthorizeCallback) {
            platform.setCanCallAuthorizeCallback(canCallAuthorizeCallback);
        }

        @Override
        public void authorizeCallback(Activity activity, final IThirdPlatformManager.OnAuthorizeCallback callback, int requestCode, int resultCode, Intent data) {
            // Results that arrive through the activity result are wrapped the same way as in
            // authorize.
            platform.authorizeCallback(activity, new AuthorizeCallbackWrapper(activity, callback), requestCode, resultCode, data);
        }

        @Override
        public void share(Activity activity, HashMap<String, String> data) {
            platform.share(activity, data);
        }

        @Override
        public void setOnSharingListener(OnSharingListener onSharingListener) {
            platform.setOnSharingListener(onSharingListener);
        }

        @Override
        public void
        removeAccount(final Activity activity, final boolean shouldRemoveDate, final boolean doCallback) {
            // The account is removed at once when no callback is wanted or there is no session
            // database; otherwise the server is asked to unbind first.
            if (!doCallback || SessionDbHolder.getSessionDb() == null) {
                platform.removeAccount(activity, shouldRemoveDate, doCallback);
                // Persisted data goes only when shouldRemoveDate is set and a session database
                // exists.
                if (shouldRemoveDate && SessionDbHolder.getSessionDb() != null) {
                    AuthorizationPersister.getInstance().removePlatformData(this);
                }
            } else {
                // The end listener is registered before the scene is sent, so the end of this
                // request cannot be missed.
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetworkState.getNetCore().addNetSceneEndListener(147, new ITNetSceneEnd() {
                            @Override
                            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                                LogUtils.debug("removeAccount end: errType = %s, errCode = %s, errMsg = %s, scene = %s", errType, errCode, errMsg, scene);
                                if (activity != null) {
                                    ThirdPlatformHelper.dismissShareDialog();
                                }
                                // The listener removes itself after the first end of a scene of
                                // type 147 that it sees.
                                NetworkState.getNetCore().removeNetSceneEndListener(147, this);
                                // Only error type 0 counts here, which is stricter than
                                // isRequestSuccessful; on any other type the account is kept and a
                                // toast is shown.
                                if (errType == 0) {
                                    platform.removeAccount(activity, shouldRemoveDate, doCallback);
                                    if (shouldRemoveDate && SessionDbHolder.getSessionDb() != null) {
                                        AuthorizationPersister.getInstance().removePlatformData(PlatformWrapper.this);
                                    }
                                } else {
                                    PayMessageUtils.showShortToast(activity, activity.getString(R.string.cancel_thirdplatform_bind_failed));
                                }
                            }
                        });

                        ThirdPlatformHelper.showLoadingDialog(activity, true);
                        // Type 0 asks for unbinding, while bindPlatform sends type 1 with the same
                        // kind of bind data.
                        int unbindType = 0;
                        BindPlatformScene scene = new BindPlatformScene(unbindType, new BindPlatformInfo(getBindPlatform().getBindData()));
                        NetworkState.getNetCore().send(scene);
                    }
                });
            }

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public String exportData() {
            return platform.exportData();
        }

        @Override
        public void importData(String data) {
            platform.importData(data);
        }

        @Override
        public String getShowText() {
            return platform.getShowText();
        }

        @Override
        public void setOnSharedListener(OnSharedListener l) {
            platform.setOnSharedListener(l);
        }

        @Override
        public OnSharedListener getOnSharedListener() {
            return platform.getOnSharedListener();
        }

        @Override
        public String getClientName() {
            return platform.getClientName();
        }

        @Override
        public View getShareItemView() {
            return platform.getShareItemView();
        }

        @Override
        public boolean isClientInstalled(Activity activity) {
            return platform.isClientInstalled(activity);
        }

        @Override
        public boolean isClientSupported() {
            return platform.isClientSupported();
        }

        @Override
        public BindPlatform getBindPlatform() {
            return platform.getBindPlatform();
        }

        @Override
        public void putBindPlatform(BindPlatform bindPlatform) {
            platform.putBindPlatform(bindPlatform);
        }

        @Override
        public String getAppId() {
            return platform.getAppId();
        }

        @Override
        public boolean canLogin() {
            return platform.canLogin();
        }

        @Override
        public void setShareActivityTitle(String shareActivityTitle) {
            platform.setShareActivityTitle(shareActivityTitle);
        }

        public ThirdPlatform getWrappedPlatform() {
            return platform;
        }

        @Override
        public int iconfontResId() {
            return platform.iconfontResId();
        }

        @Override
        public int drawableResId() {
            return platform.drawableResId();
        }

        @Override
        public int icColorResId() {
            return platform.icColorResId();
        }
    }

    /**
     * Moves authorization results onto the main thread, turns a success into a bind request when a
     * session database exists, and reports success and failure as UmsAgent events.
     */
    @NBSInstrumented
    public static class AuthorizeCallbackWrapper implements IThirdPlatformManager.OnAuthorizeCallback {
        private IThirdPlatformManager.OnAuthorizeCallback callback;
        private Activity activity;

        public AuthorizeCallbackWrapper(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onAuthorizeSucceeded(final int platformId) {
            // With a session database the caller gets success only through bindPlatform; without
            // one the dialog is dismissed and success is forwarded at once.
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (SessionDbHolder.getSessionDb() != null) {
                        bindPlatform(platformId);
                    } else {
                        ThirdPlatformHelper.dismissShareDialog();
                        if (callback != null) {
                            callback.onAuthorizeSucceeded(platformId);
                        }
                    }
                }
            });
            // The event is sent right away, outside the posted runnable, so it can go out before
            // the bind starts; platform 6 gives {"platform":6,"status":true}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("platform", platformId);
                jsonObject.put("status", true);
                com.wbtech.ums.UmsAgent.onEvent(activity, "EVENT_AUTH_TOKEN_STATUS", jsonObject.toString(), 1);
                LogUtils.debug("YK" + jsonObject.toString());
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }

        @Override
        public void onAuthorizeCanceled(final int platformId) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ThirdPlatformHelper.dismissShareDialog();
                    if (callback != null) {
                        callback.onAuthorizeCanceled(platformId);
                    }
                }
            });
        }

        @Override
        public void onAuthorizeFailed(final int platformId, final IThirdPlatformManager.AuthorizeError error) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ThirdPlatformHelper.dismissShareDialog();
                    if (callback != null) {
                        // The account is removed with its data only when a callback exists; with a
                        // null callback the account is kept.
                        ThirdPlatform tPlatform = getPlatformManager().getPlatform(platformId);
                        tPlatform.removeAccount(activity, true, false);
                        callback.onAuthorizeFailed(platformId, error);
                    }
                }
            });
            // The failure event adds errMsg and errCode taken from the error, next to status
            // false.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("platform", platformId);
                jsonObject.put("status", false);
                jsonObject.put("errMsg", error.errMsg);
                jsonObject.put("errCode", error.errCode);
                LogUtils.debug("YK" + jsonObject.toString());
                com.wbtech.ums.UmsAgent.onEvent(activity, "EVENT_AUTH_TOKEN_STATUS", jsonObject.toString(), 1);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }

        /**
         * The platform is looked up before the listener is registered, so the listener and the
         * send both use that same wrapper.
         */
        private void bindPlatform(final int platformId) {
            final ThirdPlatform platform = getPlatformManager().getPlatform(platformId);

            NetworkState.getNetCore().addNetSceneEndListener(147, new ITNetSceneEnd() {
                @Override
                public void end(int errType, int errCode, String errMsg, NetScene scene) {
                    LogUtils.debug("bindPlatform end: errType = %s, errCode = %s, errMsg = %s, scene = %s", errType, errCode, errMsg, scene);
                    ThirdPlatformHelper.dismissShareDialog();
                    NetworkState.getNetCore().removeNetSceneEndListener(147, this);
                    // The response is read before the success check, from the scene that ended.
                    LZSocialSendMsgPtlbuf.ResponseBindPlatform response34 = ((BindPlatformResponse) ((BindPlatformScene) scene).bindResponse.getResponse()).responseBindPlatform;
                    // Three outcomes: a request failure, rcode 0, and rcode 1 or any other rcode;
                    // the last two both clear the account through onBindFailed.
                    if (ThirdPlatformHelper.isRequestSuccessful(errType, errCode)) {
                        // When the response has no rcode nothing further happens, and the caller
                        // gets neither success nor failure.
                        if (response34.hasRcode()) {
                            LzLogger.log("onBindResponse rCode = " + response34.getRcode());
                            switch (response34.getRcode()) {
                                // On rcode 0 the caller hears of success first, then the
                                // platform's data is saved while a session database exists.
                                case 0: {
                                    if (callback != null) {
                                        callback.onAuthorizeSucceeded(platformId);
                                    }
                                    if (SessionDbHolder.getSessionDb() != null) {
                                        ThirdPlatform tPlatform = getPlatformManager().getPlatform(platformId);
                                        AuthorizationPersister.getInstance().savePlatformData(tPlatform);
                                    }
                                    break;
                                }
                                // Rcode 1 shows a dialog telling the user the bind failed; other
                                // rcodes show the network error instead.
                                case 1: {
                                    CommonDialog.showMessageDialog(activity, activity.getString(R.string.tips), activity.getString(R.string.thirdplatform_bind_failed)).show();
                                    onBindFailed(platformId, errCode, platform);
                                    break;
                                }
                                default: {
                                    PayMessageUtils.showNetworkError(activity, errType, errCode, errMsg, scene);
                                    onBindFailed(platformId, errCode, platform);
                                    break;
                                }
                            }
                        }
                    } else {
                        onBindFailed(platformId, errCode, platform);
                    }
                }
            });
            // Showing the dialog and sending are posted to the main thread, while the listener
            // above is registered at once, so it is in place before the send.
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ThirdPlatformHelper.showLoadingDialog(activity, true);
                    int bindType = 1;
                    BindPlatformScene scene = new BindPlatformScene(
                            bindType,
                            new BindPlatformInfo(platform.getBindPlatform().getBindData()));
                    NetworkState.getNetCore().send(scene);
                }
            });
        }

        /**
         * Reports failure with the error code as a string, for example errCode 5 gives "5", then
         * removes the account and its data without a callback.
         */
        private void onBindFailed(final int platformId, int errCode,
                                  ThirdPlatform platform) {
            LzLogger.log("onBindFail errCode = " + errCode);
            if (callback != null) {
                callback.onAuthorizeFailed(platformId, new IThirdPlatformManager.AuthorizeError(null, "bind failed!", errCode + ""));
            }
            platform.removeAccount(activity, true, false);
        }
    }

    /**
     * Logs every share result and forwards it only when a callback was given; success also
     * triggers a share-state request.
     */
    private static class PreShareCallback implements IThirdPlatformManager.OnShareCallback {

        private IThirdPlatformManager.OnShareCallback callback;

        public PreShareCallback(IThirdPlatformManager.OnShareCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onShareSucceeded(int platformId, ShareViewAndDataProvider shareViewAndDataProvider, String componentName) {
            LogUtils.debug("PreCallback onShareSucceeded platformId=%s ", platformId);
            // The share-state report is sent only when a callback exists, just like the
            // forwarding.
            if (callback != null) {
                reportShareSucceeded(platformId);
                callback.onShareSucceeded(platformId, shareViewAndDataProvider, componentName);
            }
        }

        @Override
        public void onShareCanceled(int platformId, ShareViewAndDataProvider shareViewAndDataProvider, String componentName) {
            LogUtils.debug("PreCallback onShareCanceled platformId=%s ", platformId);
            if (callback != null) {
                callback.onShareCanceled(platformId, shareViewAndDataProvider, componentName);
            }
        }

        @Override
        public void onShareFailed(int platformId, ShareViewAndDataProvider shareViewAndDataProvider, String componentName) {
            LogUtils.debug("PreCallback onShareFailed platformId=%s ", platformId);
            if (callback != null) {
                callback.onShareFailed(platformId, shareViewAndDataProvider, componentName);
            }
        }

        private void reportShareSucceeded(int platformId) {

            // Platform 21 is skipped; for every other id requestShareState(0) is sent and its
            // subscribe, finally and result handlers do nothing.
            if (platformId != 21) {
                NetworkSceneManager.getInstance().requestShareState(0)
                        .execute()
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                        .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseShareState>>() {
                            @Override
                            public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseShareState> result) {

                            }
                        });
            }

        }
    }
}
