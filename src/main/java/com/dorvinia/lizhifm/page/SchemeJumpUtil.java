/*
 * Routes an incoming deep-link Intent to an app page chosen from the URI host and query
 * parameters, through a lazily created singleton. handleSchemeIntent first reports the link's
 * source through trackSchemeSource, then dispatches on the host. Unknown hosts fall to a
 * query-parameter chain whose jumpTo helpers parse numeric ids and fall back to jumpToDefault.
 * jumpToVoice resolves the voice owner from local storage first and otherwise asks the network
 * through sendSceneWithCallback, which completes the jump asynchronously. Missing data, bad ids
 * and any exception all end on the default main page.
 */
package com.dorvinia.lizhifm.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.activities.QRCodeActivity;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.net.URLDecoder;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SchemeJumpUtil {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance. The
     * second null check inside the lock stops two threads from each creating an instance.
     */
    public volatile static SchemeJumpUtil sInstance = null;

    private SchemeJumpUtil(){}

    public static SchemeJumpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SchemeJumpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SchemeJumpUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 处理外部 Scheme 数据
     *
     * @param activity context
     * @param intent   data
     */
    public void handleSchemeIntent(Activity activity, Intent intent) {
        // With no activity nothing is started, not even the default page, since every branch needs
        // the activity to launch from.
        if (activity == null) {
            return;
        }

        try {

            // A missing Intent, missing data or an empty host goes straight to the default page.
            if (intent != null && intent.getData() != null && !StringUtils2.isEmpty(intent.getData().getHost())) {
                Uri uri = intent.getData();

                LogUtils.debug("data.getHost()=%s", uri.getHost());

                // Source reporting happens for every host, before any navigation.
                trackSchemeSource(activity, uri);

                switch (uri.getHost()) {
                    case "game": {
                        LogUtils.debug("GameUriHandler");
                        ServiceLocator.SocialServices.socialModule.handleGameUri(activity, uri);
                        break;
                    }
                    case "browser": {
                        // getQueryParameter already percent-decodes once and URLDecoder decodes
                        // again, so the url value is decoded twice: "a%2520b" becomes "a%20b" and
                        // then "a b".
                        String urlParams = uri.getQueryParameter("url");
                        LogUtils.debug("urlParams=%s", urlParams);
                        if (!StringUtils2.isEmpty(urlParams)) {
                            urlParams = URLDecoder.decode(urlParams);
                            activity.startActivity(WebViewActivity.intentFor(activity, new String(urlParams), ""));
                        } else {
                            // Without a url, the main navigation opens at index 0 with a fade
                            // animation, passing on the record-guide flag from the Intent extras.
                            boolean isShowRecordGuide = intent.getBooleanExtra("KEY_SHOW_RECORD_GUIDE", false);
                            activity.startActivity(NavBarIntentFactory.createIntent(activity, 0,
                                    PageFragment.DEFAULT_PRIORITY, false, true, isShowRecordGuide));
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        break;
                    }
                    case "action": {
                        String jsonStr = uri.getQueryParameter("action");
                        if (!StringUtils2.isEmpty(jsonStr)) {
                            try {
                                // The action parameter is parsed as JSON into an Action and handed
                                // to ActionEngine. A parse error or an empty value opens the
                                // default page instead.
                                JSONObject obj = NBSJSONObjectInstrumentation.init(jsonStr);
                                Action action = Action.parseJson(obj, "");
                                ActionEngine.getInstance().action(action, activity, "");
                            } catch (JSONException e) {
                                LogUtils.error(e);
                                jumpToDefault(activity);
                            }
                        } else {
                            jumpToDefault(activity);
                        }
                        break;
                    }
                    default: {
                        //处理url传多个参数
                        Set<String> queryParameterNames = uri.getQueryParameterNames();

                        String pid = uri.getQueryParameter("playlist");
                        String wid = uri.getQueryParameter("wave");
                        String programId = uri.getQueryParameter("program");
                        String userId = uri.getQueryParameter("user");
                        String albumId = uri.getQueryParameter("album");
                        String liveId = uri.getQueryParameter("live");
                        String qrUrl = uri.getQueryParameter("qr");
                        String my = uri.getQueryParameter("my");
                        String record = uri.getQueryParameter("record");

                        LogUtils.debug("wave=%s,program=%s，user=%s,album=%s,live=%s", wid, programId, userId, albumId, liveId);

                        for (String key :
                                queryParameterNames) {
                            LogUtils.debug("handleExternalUri data key=%s，value=%s", key, uri.getQueryParameter(key));
                        }

                        // Only the first matching parameter wins, in this order: qr, my, record,
                        // playlist, wave with program, user, live. For example, ?user=5&live=9
                        // opens the user page and ignores live. The first three need a logged-in
                        // session and otherwise start login instead.
                        if (!StringUtils2.isEmpty(qrUrl)) {
                            if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                                activity.startActivity(QRCodeActivity.intentFor(activity));
                            } else {
                                LoginRouter.login(activity);
                            }
                        } else if (!StringUtils2.isEmpty(my)) {
                            if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                                activity.startActivity(NavBarIntentFactory.createIntent(activity, 3));
                            } else {
                                LoginRouter.login(activity);
                            }
                        } else if (!StringUtils2.isEmpty(record)) {
                            if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                                RouteLauncher.openPlayerByFlagsNoResult(activity, 1, false, true);
                            } else {
                                LoginRouter.login(activity);
                            }
                        } else if (!StringUtils2.isEmpty(pid)) {
                            jumpToProgram(activity, pid);
                        } else if (!StringUtils2.isEmpty(wid) && !StringUtils2.isEmpty(programId)) {
                            jumpToVoice(activity, wid, programId);
                        } else if (!StringUtils2.isEmpty(userId)) {
                            jumpToUser(activity, userId);
                        } else if (!StringUtils2.isBlankOrNull(liveId)) {
                            jumpToLive(activity, liveId);
                        } else {
                            jumpToDefault(activity);
                        }
                    }
                }

                // Clearing the data means a second call with the same Intent takes the no-data
                // path and opens the default page, rather than repeating this jump.
                if (intent != null) {
                    intent.setData(null);
                }
            } else {
                jumpToDefault(activity);
            }
        } catch (Exception e) {
            jumpToDefault(activity);
            LogUtils.error(e);
        }
    }

    private void trackSchemeSource(Activity activity, Uri uri) {
        // A report parameter takes precedence and is sent as a single event. Only without it are
        // sa and sp reported, and only if at least one of them is non-empty.
        String data = uri.getQueryParameter("report");
        if (!StringUtils2.isEmpty(data)) {
            UmsAgent.a(activity, "EVENT_SCHEME_SOURCE", data);
        } else {
            String sa = uri.getQueryParameter("sa");
            String sp = uri.getQueryParameter("sp");

            if (!StringUtils2.isEmpty(sa) || !StringUtils2.isEmpty(sp)) {
                StatsReporter.reportSchemeSource(activity, sp, sa);
            }
        }
    }

    /**
     * The id comes from the playlist parameter and opens the playlist page. An unparsable id
     * leaves pid at 0, so "abc", "0" and "-3" all open the default page.
     */
    private void jumpToProgram(Activity activity, String id) {
        long pid = 0;
        try {
            pid = Long.parseLong(id);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (pid > 0) {
            RouteLauncher.openPlaylistPage(activity, null, pid, false);
        } else {
            jumpToDefault(activity);
        }
    }

    /**
     * Follows the same parse-or-default pattern: only a positive numeric id opens the user page.
     */
    private void jumpToUser(Activity activity, String userId) {
        long uid = 0;
        try {
            uid = Long.parseLong(userId);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (uid > 0) {
            activity.startActivity(UserPlusActivity.intentFor(activity, uid));
        } else {
            jumpToDefault(activity);
        }
    }

    private void jumpToLive(Activity activity, String id) {
        long liveId = 0;
        try {
            liveId = Long.parseLong(id);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        LogUtils.debug("liveId=%s", liveId);
        // The click event is recorded only when the live room is actually opened.
        if (liveId > 0) {
            ServiceLocator.LiveServices.liveModule.startLivestudioActivity(activity, liveId);
            UmsAgent.b(AppContext.getContext(), "EVENT_H5_LIVE_CLICK");
        } else {
            jumpToDefault(activity);
        }
    }

    /**
     * wid is looked up as a wave band in the upload storage. When it maps to a user, that user's
     * id goes to the player; otherwise the locally stored voice's jockeyId does. Only when neither
     * is available is voice info fetched from the network.
     */
    private void jumpToVoice(Activity activity, String wid, String id) {

        long pid = 0;
        try {
            pid = Long.parseLong(id);
        } catch (Exception e) {
            LogUtils.error(e);
        }

        if (pid > 0) {
            UserPlus userPlus = AppDbManager.getInstance().getDatabase().getUploadStorage().getByWaveBand(wid);
            if (userPlus != null && userPlus.user != null) {
                RouteLauncher.openPlayerWithDetails(activity, 0, pid, userPlus.user.userId, "", "", false, 10, 0, "");
            } else {
                Voice voice = VoiceDao.getInstance().getVoice(pid);
                if (voice != null) {
                    RouteLauncher.openPlayerWithDetails(activity, 0, pid, voice.jockeyId, "", "", false, 10, 0, "");
                } else {
                    // pid is reassigned inside the try block, so it is not effectively final and
                    // the anonymous callback cannot capture it; the copy voiceId can be captured.
                    long voiceId = pid;
                    sendSceneWithCallback(new VoiceInfoScene(pid), 5641,
                            new RequestCallback() {
                                @Override
                                public void callback(int errCode, NetScene netScene) {
                                    boolean handled = false;
                                    // After a successful request the voice is read from the local
                                    // store again. An error code or a still-missing voice opens
                                    // the default page, so each response leads to exactly one
                                    // navigation.
                                    if (errCode == 0) {
                                        Voice databaseVoice = VoiceDao.getInstance().getVoice(voiceId);
                                        if (databaseVoice != null) {
                                            RouteLauncher.openPlayerWithDetails(activity, 0, voiceId, databaseVoice.jockeyId, "", "", false, 10, 0, "");
                                            handled = true;
                                        }
                                    }
                                    if (!handled) {
                                        jumpToDefault(activity);
                                    }
                                }
                            });
                }
            }
        } else {
            jumpToDefault(activity);
        }
    }


    private void sendSceneWithCallback(NetScene scene, final int scendId, final RequestCallback callback) {
        // The listener is added before send so that a quick completion is not missed. It is keyed
        // by scene id, so it may see the end of other scenes with the same id; the identity check
        // ignores those. It removes itself before calling back, so the callback runs at most once.
        // Only errCode is forwarded; errType and errMsg are dropped.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(scendId, new ITNetSceneEnd() {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene s) {
                if (s == scene) {
                    NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(scendId, this);
                    callback.callback(errCode, scene);
                }
            }
        });
        NetworkManager.getInstance().getNetworkClient().send(scene);
    }

    private void jumpToDefault(Activity activity) {
        // Fallback for every unhandled or failed case: the main navigation page with the factory's
        // default settings.
        activity.startActivity(NavBarIntentFactory.createIntent(activity));
    }

    /**
     * Callback for sendSceneWithCallback, given the response's error code (jumpToVoice treats 0 as
     * success) and the scene that was sent.
     */
    interface RequestCallback {
        void callback(int errCode, NetScene netScene);
    }
}
