/*
 * Turns a server-described Action into navigation. getActionIntent switches on action.type and
 * reads the action's id, url and extraData JSON. It then either returns an Intent for the caller
 * to start, or does the step itself (starts an activity, opens a route, shows a dialog, posts a
 * task) and returns null. The action overloads wrap that switch: they record click tracking first,
 * start any returned Intent, and show a toast when nothing started and the type is outside
 * isValid's list. The count methods send click and exposure tracking for ordinary and third-party
 * ads. The third-party ones also report to the server when the ad is in the page cache.
 */
package com.dorvinia.lizhifm.page.json.model.element;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhi.sdk.riskctrl.RiskCtrlLauncher;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.LZPaiNavBarActivity;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.activities.settings.AuthorizationManagerActivity;
import com.dorvinia.lizhifm.activities.settings.FeedBackActivity;
import com.dorvinia.lizhifm.activities.settings.FeedBackTypeActivity;
import com.dorvinia.lizhifm.activities.wallet.MyCoinActivity;
import com.dorvinia.lizhifm.activities.wallet.RechargeActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.Advertisement;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.router.builder.app.LZPaiNavBarActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWoreManagerService;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseLiveAnimActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestReportThirdAdDataScene;
import com.dorvinia.lizhifm.commonbusiness.ad.tracking.AdTracker;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.commonbusiness.page.PageActivity;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.LiveWebAnimActivity;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.LiveWebWithAnimationActivity;
import com.dorvinia.lizhifm.mine.TitleManager;
import com.dorvinia.lizhifm.mine.minorauth.presenter.OpenLivePermissionPresenter;
import com.dorvinia.lizhifm.mine.models.bean.TitleAction;
import com.dorvinia.lizhifm.model.FeedbackCategory;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.page.H5DialogWebViewActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.FeedbackLoader;
import com.dorvinia.lizhifm.util.LoginChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the host action service. It holds no field but the shared instance, so each method
 * works only from its arguments and the statically reached services and managers.
 */
public class ActionEngine implements IActionService {
    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked first check also
     * sees the fully constructed object.
     */
    public static volatile ActionEngine singleton = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private ActionEngine() {
    }

    /**
     * Double-checked locking. The first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static ActionEngine getInstance() {
        if (singleton == null) {
            synchronized (ActionEngine.class) {
                if (singleton == null) {
                    singleton = new ActionEngine();
                }
            }
        }
        return singleton;
    }

    /**
     * Same as the six-argument form with rritentReturn false. As a result, the type 24 game
     * branches start their screens themselves instead of returning an Intent.
     */
    @Override
    public Intent getActionIntent(Action action, Context context, String title, int pageSource, int abstractActionType) {
        Intent intent = getActionIntent(action, context, title, pageSource, abstractActionType, false);
        return intent;
    }

    /**
     * Passes a null arg. Only type 73 reads arg, so this form serves every other type.
     */
    public Intent getActionIntent(Action action, Context context, String title, int pageSource, int abstractActionType, boolean rritentReturn) {
        Intent intent = getActionIntent(action, context, title, pageSource, abstractActionType, rritentReturn, null);
        return intent;
    }

    /**
     * 获取Action对应的Intent
     */
    public Intent getActionIntent(Action action, Context context, String title, int pageSource, int abstractActionType, boolean rritentReturn, Object arg) {
        // Stays null for types without a case and for branches whose input fails to parse. It also
        // stays null for branches that act directly (dialog, startActivity, RouteLauncher call,
        // posted task). Callers treat null as nothing to start.
        Intent intent = null;
        // Each case reads only the fields its type needs. A failure inside a case is mostly caught
        // and logged there, so the method still returns whatever intent was set, usually null.
        switch (action.type) {
            case 2:
                // The last argument is true only when title is empty. For example, title "" passes
                // true and title "Hot" passes false.
                intent = PageActivity.intentFor(context, (int) action.id, title, StringUtils2.isEmpty(title));
                break;
            case 3:
                if (action.extraData != null) {
                    try {
                        // A missing key yields "0", which parses and builds an intent for user 0.
                        // A non-numeric value such as "abc" makes parseLong throw; the throw is
                        // caught and logged, leaving intent null.
                        String userId = action.extraData.optString("userId", "0");
                        long longUserId = Long.parseLong(userId);
                        intent = UserPlusActivity.intentFor(context, longUserId);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
                break;
            case 6:
                try {
                    // Only a non-empty URL that URLUtil accepts gets an ACTION_VIEW intent, which
                    // lets whatever app handles that URL open it. Otherwise intent stays null.
                    if (!StringUtils2.isEmpty(action.url) && android.webkit.URLUtil.isValidUrl(action.url)) {
                        intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(action.url));
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 7:
                // business picks the screen. "live" opens the animated live web view. The two
                // tarot values start the tarot screen directly with 1 or 2 and return null. Any
                // other value opens WebViewActivity. Because the constant is on the left of
                // equals, a null business falls through to that last branch.
                if ("live".equals(action.business)) {
                    intent = LiveWebWithAnimationActivity.intentFor(context, action.id, action.url, action.urlShareable, action.isFull, action.isLight, null, action.business);
                } else if ("liveTotarot".equals(action.business)) {
                    ServiceLocator.LiveServices.liveModule.startToTarotActivity(context, 1);
                } else if ("chatroomTotarot".equals(action.business)) {
                    ServiceLocator.LiveServices.liveModule.startToTarotActivity(context, 2);
                } else {
                    intent = WebViewActivity.intentFor(context, action.id, action.url, action.urlShareable, action.isFull, action.isLight, null);
                }
                break;
            case 14:
                if (action.extraData != null) {
                    // radioId only gates the branch and must parse to a value above 0. For
                    // example, "123" passes, while "0", a missing key or "x" (logged) leave intent
                    // null. The intent itself is built from action.id.
                    String radioId = action.extraData.optString("radioId", "0");
                    long longRadioId = 0;
                    try {
                        longRadioId = Long.parseLong(radioId);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    if (longRadioId > 0) {
                        // A positive pageSource on the action overrides the caller's argument for
                        // the voice info screen.
                        if (action.pageSource > 0) {
                            pageSource = action.pageSource;
                        }
                        if (ServiceLocator.VoiceServices.voiceModule != null) {
                            intent = ServiceLocator.VoiceServices.voiceModule.getVoiceInfoActivityIntent(context, 0, action.id, 0, false, pageSource, abstractActionType, "");
                        }
                    }
                }
                break;
            case 16:
                // only enter a live room when no live call is in progress
                if (ServiceLocator.LiveServices.livePlayer != null && ServiceLocator.LiveServices.livePlayer.getInstanceAsInfo(context).whatNow() == 0) {
                    if (action.id > 0) {
                        // If the user is live and the target is their own live id, the host screen
                        // from myLiveModule opens with AppPreferences.isPubLiveSave(). Any other
                        // positive id goes to liveModule with the action's liveUserId. Ids of 0 or
                        // below yield null.
                        if (ServiceLocator.LiveServices.livePlayer.isLiving() && action.id == ServiceLocator.LiveServices.livePlayer.getJockeyLiveId()) {
                            intent = ServiceLocator.LiveServices.myLiveModule.getIntent(context, action.id, false, AppPreferences.isPubLiveSave());
                        } else if (ServiceLocator.LiveServices.liveModule != null) {
                            intent = ServiceLocator.LiveServices.liveModule.getIntent(context, action.id, action.liveUserId);
                        }
                    }
                } else if (context instanceof BaseActivity) {
                    Dialog dialog = CommonDialog.showConfirmDialogCancelable(context, context.getString(R.string.warm_tips),
                            context.getString(R.string.live_call_cant_not_enter_others),
                            context.getString(R.string.confirm_another), new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, false);
                    new CommonDialogBuilder((BaseActivity) context, dialog).show();
                } else {
                    ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(R.string.live_call_cant_not_enter_others));
                }
                break;
            case 20:
                try {
                    if (!StringUtils2.isEmpty(action.url) && android.webkit.URLUtil.isValidUrl(action.url)) {
                        // The sized, aligned dialog form is used only when width and aspect are
                        // both positive. For example, width 300 with aspect 0 falls back to the
                        // form that takes only styleFlag.
                        if (action.width > 0 && action.aspect > 0) {
                            intent = H5DialogWebViewActivity.intentFor(context, action.url, action.width, action.aspect, action.styleFlag, action.align);
                        } else {
                            intent = H5DialogWebViewActivity.intentFor(context, action.url, action.styleFlag);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 21:
                if (action.extraData != null) {
                    // When createLiveWebAnimEffect returns null, or extraData is absent, nothing
                    // happens.
                    LiveWebAnimEffect effect = LiveWebAnimEffect.createLiveWebAnimEffect(action.extraData);
                    if (effect != null) {
                        // Inside a BaseLiveAnimActivity, the effect is added in place. Otherwise,
                        // only when livePlayer is set, the effect is stored in the static
                        // LiveWebAnimActivity.mLiveWebAnimEffect just before the web animation
                        // screen starts. This branch always returns null.
                        if (context instanceof BaseLiveAnimActivity) {
                            ((BaseLiveAnimActivity) context).addWebView(effect);
                        } else if (ServiceLocator.LiveServices.livePlayer != null) {
                            LiveWebAnimActivity.mLiveWebAnimEffect = effect;
                            context.startActivity(ServiceLocator.LiveServices.liveCommonModule.getWebAnimActivityIntent(context));
                        }
                    }
                }
                break;
            case 22:
                // Starts PageActivity directly, and only from a BaseActivity context. Null is
                // returned, so action() reports false for this type.
                if (context instanceof BaseActivity) {
                    context.startActivity(PageActivity.intentFor(context, title));
                }
                break;
            case 23:
                try {
                    IWoreManagerService woreManagerService = ServiceLocator.WereWolfServices.woreManager;
                    // getInt throws JSONException when "game" is missing or not numeric, and the
                    // throw is caught below. Only game 1 enters the pre-game room; other values do
                    // nothing.
                    if (action.extraData != null && action.extraData.getInt("game") == 1) {
                        woreManagerService.enterPreGameRoomActivity(context, 1, 0, -1);
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                break;
            case 24:
                if (action.extraData != null) {
                    try {
                        // game and type are required: if either is missing, getInt throws and the
                        // catch at the end logs it with nothing opened. mode defaults to 0 when
                        // absent.
                        int game = action.extraData.getInt("game");
                        int type = action.extraData.getInt("type");
                        int mode = 0;
                        if (action.extraData.has("mode")) {
                            mode = action.extraData.getInt("mode");
                        }
                        // Game 2: type 1 joins a room, type 2 opens the room list, and any other
                        // type shows the unsupported-version toast.
                        if (game == 2) {
                            switch (type) {
                                case 1:
                                    String roomNumber = null;
                                    if (action.extraData.has("roomNumber")) {
                                        roomNumber = action.extraData.getString("roomNumber");
                                    }
                                    String roomPassword = null;
                                    if (action.extraData.has("roomPassword")) {
                                        roomPassword = action.extraData.getString("roomPassword");
                                    }

                                    int mandatoryEntry = 0;
                                    if (action.extraData.has("mandatoryEntry")) {
                                        mandatoryEntry = action.extraData.getInt("mandatoryEntry");
                                    }

                                    if (action.extraData.has("notOpenRoomListPage")) {
                                        action.extraData.getInt("notOpenRoomListPage");
                                    }

                                    String source = "";
                                    if (action.extraData.has("source")) {
                                        source = action.extraData.getString("source");
                                    }

                                    // With no room number the plain nav bar screen opens; with
                                    // one, the number and password are passed along. If
                                    // rritentReturn is true, an Intent is returned (only when
                                    // socialModule is set). Otherwise the builder starts the
                                    // screen here and intent stays null. For example, room "1024",
                                    // rritentReturn false and mandatoryEntry 1 start the builder
                                    // with mandatory true and the source.
                                    if (StringUtils2.isEmpty(roomNumber)) {
                                        if (rritentReturn) {
                                            if (ServiceLocator.SocialServices.socialModule != null) {
                                                intent = LZPaiNavBarActivity.intentFor(context);
                                            }
                                        } else {
                                            new LZPaiNavBarActivityBuilder(context).start();
                                        }

                                    } else {
                                        if (rritentReturn) {
                                            if (ServiceLocator.SocialServices.socialModule != null) {
                                                intent = LZPaiNavBarActivity.intentFor(context, roomNumber, roomPassword);
                                            }
                                        } else {
                                            new LZPaiNavBarActivityBuilder(context, roomNumber, roomPassword, (mandatoryEntry == 1) ? true : false, source).start();
                                        }
                                    }

                                    break;
                                case 2:
                                    // When rritentReturn is true, mode is not checked. Otherwise
                                    // only mode 0 or 1 starts the nav bar screen, and a mode such
                                    // as 2 does nothing.
                                    if (rritentReturn) {
                                        if (ServiceLocator.SocialServices.socialModule != null) {
                                            if (mode == 0 && action.extraData.has("tabId")) {
                                                action.extraData.getInt("tabId");
                                            }
                                            intent = LZPaiNavBarActivity.intentFor(context);
                                        }
                                    } else if (mode == 0 || mode == 1) {
                                        new LZPaiNavBarActivityBuilder(context).start();
                                    }
                                    break;
                                default:
                                    ToastUtils.showLongToast(context, context.getString(R.string.game_version_not_support));
                                    break;
                            }

                        } else if (game == 1) {
                            IWoreManagerService woreManagerService = ServiceLocator.WereWolfServices.woreManager;
                            switch (type) {
                                case 0:
                                    if (mode == 0 || mode == 1) {
                                        woreManagerService.enterPreGameRoomActivity(context, 2, mode, -1);
                                    } else {
                                        ToastUtils.showLongToast(context, context.getString(R.string.game_version_not_support));
                                    }
                                    break;
                                case 1:
                                    String roomNumber = null;
                                    if (action.extraData.has("roomNumber")) {
                                        roomNumber = action.extraData.getString("roomNumber");
                                    }
                                    String roomPassword = null;
                                    if (action.extraData.has("roomPassword")) {
                                        roomPassword = action.extraData.getString("roomPassword");
                                    }

                                    int especialFlag = -1;
                                    if (action.extraData.has("especialFlag")) {
                                        especialFlag = action.extraData.getInt("especialFlag");
                                    }
                                    if (StringUtils2.isEmpty(roomNumber)) {
                                        woreManagerService.enterPreGameRoomActivity(context, 3, 0, especialFlag);
                                    } else {
                                        woreManagerService.enterPreGameRoomActivity(context, roomNumber, roomPassword);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Any game value other than 1 or 2 shows the unsupported-version
                            // toast.
                            ToastUtils.showLongToast(context, context.getString(R.string.game_version_not_support));
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
                break;

            case 25:
                if (ServiceLocator.VoiceServices.voiceModule != null) {
                    intent = ServiceLocator.VoiceServices.voiceModule.getContributionListActivityIntent(context);
                }
                break;
            case 26:
                if (ServiceLocator.VoiceServices.voiceModule != null) {
                    intent = ServiceLocator.VoiceServices.voiceModule.getPlaylistsDetailsActivityIntent(context, null, action.id);
                }
                break;
            case 27:
                if (action.extraData != null) {
                    String _title;
                    String _url;
                    try {
                        _title = action.extraData.getString("title");
                        // Both keys are required; a missing one throws, the stack trace is printed
                        // and nothing opens. The "exId" value is the string passed as the playlist
                        // screen's second argument.
                        _url = action.extraData.getString("exId");
                        if (ServiceLocator.VoiceServices.voiceModule != null) {
                            intent = ServiceLocator.VoiceServices.voiceModule
                                    .getAssociativePlaylistsActivityIntent(context, _url, _title);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 28:
                try {
                    if (action.extraData != null) {
                        // An unparsable userId is logged and left at 0, but the intent is still
                        // built from action.id with that user id. Type 3, by contrast, gives up on
                        // a bad userId.
                        String userId = action.extraData.optString("userId", "0");
                        long longUserId = 0;
                        boolean isTemplateFM = false;
                        try {
                            longUserId = Long.parseLong(userId);
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                        if (ServiceLocator.VoiceServices.voiceModule != null) {
                            intent = ServiceLocator.VoiceServices.voiceModule.getVoiceInfoActivityIntent(context, 0, action.id, longUserId, isTemplateFM, pageSource, abstractActionType, "");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 29:
                if (action.id > 0) {
                    intent = UserPlusActivity.intentFor(context, action.id);
                }
                break;
            case 32:
                long tagId = 0;
                try {
                    if (action.extraData != null) {
                        String jsbTagId = action.extraData.optString("tagId", "0");
                        // isBlankOrNull skips parsing blank text such as " ". A non-number like
                        // "abc" throws and is logged, leaving tagId 0. Any tagId of 0 or less
                        // opens the audio square with 0.
                        if (!StringUtils2.isBlankOrNull(jsbTagId)) {
                            tagId = Long.parseLong(action.extraData.optString("tagId", "0"));
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                if (ServiceLocator.TemplateServices.templateModule != null) {
                    if (tagId > 0) {
                        intent = ServiceLocator.TemplateServices.templateModule.getAudioSquareActivityIntent(context, tagId);
                    } else {
                        intent = ServiceLocator.TemplateServices.templateModule.getAudioSquareActivityIntent(context, 0);
                    }
                }
                break;
            case 33:
                long templateId = 0;
                try {
                    if (action.extraData != null) {
                        // A missing key or bad value leaves templateId 0. That opens the audio
                        // square instead of the template player.
                        templateId = Long.parseLong(action.extraData.optString("templateId", "0"));
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                if (templateId > 0) {
                    intent = ServiceLocator.TemplateServices.templateModule.getTemplateDetailPlayerIntent(context, templateId);
                } else {
                    intent = ServiceLocator.TemplateServices.templateModule.getAudioSquareActivityIntent(context, 0);
                }
                break;
            case 35:
                // After 100 ms on the main thread, finishes whichever activity is resumed at that
                // moment, unless it is an LZPaiNavBarActivity or none is resumed. This branch
                // returns null.
                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ActivityTracker.getInstance().getResumedActivity();
                        if (activity != null && !(activity instanceof LZPaiNavBarActivity)) {
                            activity.finish();
                        }
                    }
                }, 100);
                break;
            case 36:
                // 账号是否登录
                if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                    // A logged-in user gets the message screen opened directly and null returned.
                    // Otherwise the login Intent is returned for the caller to start.
                    RouteLauncher.openMessage(context, 1);
                } else {
                    intent = LoginRouter.getLoginIntent(context);
                }
                break;
            case 37:
                intent = RechargeActivity.intentFor(context, 0L, 0);
                break;
            case 41:
                if (action.extraData != null) {
                    try {
                        // The event is recorded before any field is read, so it fires even if the
                        // category lookup later throws.
                        UmsAgent.b(context, "EVENT_PUBLIC_PAGEACTION_TO_FEEDBACK");
                        String content = action.extraData.optString("content");
                        String contact = action.extraData.optString("contact");

                        int cid = action.extraData.optInt("cid");
                        int proid = action.extraData.optInt("proid");
                        FeedbackCategory feedbackCategory = null;
                        ArrayList problemList = null;
                        // optInt gives 0 for a missing cid, which skips the lookup and leads to
                        // the category picker. A positive cid whose result lacks "categoryItem"
                        // also falls back to the picker. A found category goes straight to the
                        // feedback form with its problem list and proid.
                        if (cid > 0) {
                            JSONObject jsonObj = FeedbackLoader.getCategoryWithProblems(cid);
                            feedbackCategory = (FeedbackCategory) jsonObj.opt("categoryItem");
                            problemList = (ArrayList) jsonObj.opt("problemList");
                        }
                        if (feedbackCategory == null) {
                            intent = FeedBackTypeActivity.intentFor(context, content, contact, FeedBackTypeActivity.PAGEACTION);
                        } else {
                            intent = FeedBackActivity.intentFor(context, feedbackCategory, problemList, content, contact, proid, FeedBackTypeActivity.PAGEACTION);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 42:
                // Returns the login Intent only when logged out. A logged-in user gets null, so
                // action() starts nothing.
                if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                    intent = LoginRouter.getLoginIntent(context);
                }
                break;
            case 43:
                // Types 43, 44 and 46 open their routes directly, and only for positive ids. They
                // return null either way.
                if (action.id > 0) {
                    RouteLauncher.openStationDetail(context, action.id);
                }
                break;
            case 44:
                if (action.id > 0) {
                    RouteLauncher.openPostInfo(context, action.id);
                }
                break;
            case 45:
                RouteLauncher.openMainVenue(context);
                break;
            case 46:
                if (action.id > 0) {
                    RouteLauncher.openStationThemeDetail(context, action.id, 0L);
                }
                break;
            case 47:
                if (action.extraData != null) {
                    try {
                        // getString throws when the key is missing (caught, no intent), and
                        // parseIntSafe falls back to 0 on bad text. Only 1 selects tab 1, so "2"
                        // and "x" both give tab 0.
                        int tabItemIndex = NumberFormatUtil.parseIntSafe(action.extraData.getString("tabItemIndex"), 0);
                        intent = NavBarIntentFactory.createIntent(context, tabItemIndex == 1 ? 1 : 0);
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
                break;
            case 48:
                intent = new Intent(context, AuthorizationManagerActivity.class);
                break;
            case 49:
                intent = NavBarIntentFactory.createIntent(context, 3);
                break;
            case 51:
                if (action.id > 0) {
                    intent = ServiceLocator.VoiceServices.voiceModule.getGeneralCommentsActivityIntent(context, action.id, false, true, true);
                }
                break;
            case 52:
                //跳转我的通知列表页
                intent = ServiceLocator.VoiceServices.voiceModule.getNotifyMsgActivity(context, 2, false, true);
                break;
            case 54:
                RouteLauncher.openVoiceStarRank(context);
                break;
            case 56:
                if (action.id > 0) {
                    // source falls back to "" when extraData is null or lacks the key.
                    String dialyusource = action.extraData != null ? action.extraData.optString("source", "") : "";
                    RouteLauncher.openJockeyInfoWithLink(context, action.id, dialyusource, 1);
                }
                break;
            case 57:
                String mTitle = context.getString(R.string.voice_main_playlist_collection);
                String mContent = "";
                String mSource = "";
                int mType = -1;
                // The defaults apply only when extraData lacks "title". Once a title exists, the
                // other three fields are read with opt defaults, so a missing "type" becomes 0
                // rather than -1 and missing strings become "".
                if (action.extraData != null && action.extraData.has("title")) {
                    mTitle = action.extraData.optString("title");
                    mContent = action.extraData.optString("content");
                    mType = action.extraData.optInt("type");
                    mSource = action.extraData.optString("source");
                }
                RouteLauncher.openPageByLongStringIntStrings(context, action.id, mTitle, mType, mContent, mSource);
                break;
            case 58:
                String titlePg = context.getString(R.string.voice_main_jockey_list_head);
                // The resource heading is replaced only by an extraData title. The caller's title
                // is passed as a separate last argument.
                if (action.extraData != null && action.extraData.has("title")) {
                    titlePg = action.extraData.optString("title");
                }
                RouteLauncher.openPageByLongTwoStrings(context, action.id, titlePg, title);
                break;
            case 60:
                // tagName is null when there is no extraData, and "" when the key is absent.
                String tagName = action.extraData != null ? action.extraData.optString("title", "") : null;
                RouteLauncher.openStarList(context, tagName);
                break;
            case 61:
                String titleCome = "";
                String titleSource = "";
                String titleKingFenbao = "";
                if (action.extraData != null) {
                    // optString without a default gives "" for a missing key, the same as the
                    // initial values.
                    titleCome = action.extraData.optString("title");
                    titleSource = action.extraData.optString("content");
                    titleKingFenbao = action.extraData.optString("source");
                }
                RouteLauncher.openPageByThreeStrings(context, titleCome, titleSource, titleKingFenbao);
                break;
            case 62:
                String source2 = null;
                String title2 = null;
                // Both values stay null without extraData. With extraData, missing keys give "".
                if (action.extraData != null) {
                    title2 = action.extraData.optString("tagName", "");
                    source2 = action.extraData.optString("source", "");
                }
                RouteLauncher.openProgramTags(context, title2, source2);
                break;
            case 63:
                RouteLauncher.openFMClassicPlayer(context);
                break;
            case 65:
                // Types 65 and 66 follow type 36: a logged-in user's screen opens here and null is
                // returned, while a logged-out user gets the login Intent.
                if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                    RouteLauncher.openDraftList(context);
                } else {
                    intent = LoginRouter.getLoginIntent(context);
                }
                break;
            case 66:
                if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                    RouteLauncher.openPlayerByFlagsNoResult(context, 1, false, true);
                } else {
                    intent = LoginRouter.getLoginIntent(context);
                }
                break;
            case 67:
                intent = NavBarIntentFactory.createIntent(context);
                break;
            case 68:
                RouteLauncher.openPrivateRadio(context);
                break;
            case 69:
                int item = 0;
                if (action.extraData != null) {
                    item = action.extraData.optInt("item", 0);
                }
                // checkLoginOrRedirect decides whether the message screen opens at the given item,
                // which defaults to 0.
                if (LoginChecker.checkLoginOrRedirect(context)) {
                    RouteLauncher.openMessage(context, item);
                }
                break;
            case 70:
                // The coin screen is started directly, so null is returned and action() reports
                // false.
                context.startActivity(MyCoinActivity.intentFor(context));
                break;
            case 71:
                // extraData 字段: verifyId 风控验证码id, level 验证等级
                long verifyId = 0;
                // verifyId defaults to 0 and level to 2, both when extraData is absent and when
                // the keys are missing.
                int level = 2;
                if (action.extraData != null) {
                    try {
                        verifyId = action.extraData.optLong("verifyId", 0);
                        level = action.extraData.optInt("level", 2);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }

                // A fresh anonymous packet is created only to read its protobuf head, whose fields
                // fill the risk-control headers. Numeric fields become strings by concatenation
                // with "".
                BaseClientPacket baseClientPacket = new BaseClientPacket() {
                };
                LZModelsPtlbuf.head pbHead = baseClientPacket.getPbHead();
                Map<String, String> headers = new RiskCtrlLauncher.HeaderBuilder()
                        .setAppId(pbHead.getAppID() + "")
                        .setChannel(pbHead.getChannel())
                        .setClientVersion(pbHead.getClientVersion() + "")
                        .setDeviceId(pbHead.getDeviceId())
                        .setDeviceType(pbHead.getDeviceType() + "")
                        .setSessionKey(pbHead.getSession())
                        .setStage(pbHead.getStage() + "")
                        .setSubAppId(pbHead.getSubAppID() + "")
                        .setToken(pbHead.getToken())
                        .setUid(pbHead.getUid() + "")
                        .setUniqueId(pbHead.getUniqueId() + "")
                        .build();


                Context mContext = null;
                // The resumed activity is preferred as the launch context. With none resumed, the
                // application context is used.
                Activity mActivity = ActivityTracker.getInstance().getResumedActivity();
                if (mActivity != null) {
                    mContext = mActivity;
                } else {
                    mContext = AppContext.getContext();
                }

                RiskCtrlLauncher.launch(mContext, headers, verifyId, level);
                break;

            case 72:
                // The exit for missing extraData comes before the login check, so no redirect
                // happens in that case. A logged-out user is redirected and nothing else runs.
                if (action.extraData == null) {
                    break;
                }
                int chatType = action.extraData.optInt("convType", 0);
                long convId = action.extraData.optLong("convId", 0);

                IMessageModuleService iMessageModuleService = ServiceLocator.MessageServices.messageModule;

                if (!LoginChecker.checkLoginOrRedirect(context)) {
                    break;
                }

                // convType 1 opens a private chat and 2 a group chat for convId (default 0). Any
                // other value, including the default 0, does nothing, as does a missing message
                // module.
                if (chatType == 1) {
                    if (iMessageModuleService != null) {
                        iMessageModuleService.startPrivateChatActivity(context, convId);
                    }
                } else if (chatType == 2) {
                    if (iMessageModuleService != null) {
                        iMessageModuleService.startQunChatActivity(context, convId);
                    }
                }

                break;
            case 73: {
                // arg is cast to OpenLivePermissionComponent.IView, so callers using type 73 must
                // pass such a view through an arg overload. The request starts here and null is
                // returned.
                new OpenLivePermissionPresenter((OpenLivePermissionComponent.IView) arg)
                        .requestOpenLivePermission();
                break;
            }
            default:
                break;
        }
        return intent;
    }

    private void setOverridePendingTransition(Context context) {
    }

    @Override
    public boolean thirdAdAction(Action action, Context context, String title, ThirdAd thirdAd) {
        // The ad click is counted before the intent is built, so tracking happens even when
        // nothing can be opened. pageSource and abstractActionType are 0.
        List<String> list = thirdAd.androidUrls.clickUrls;
        int sdkType = thirdAd.sdkType;
        countThirdAdClick(action, thirdAd.adId, list, sdkType);
        Intent outIntent = getActionIntent(action, context, title, 0, 0);
        if (outIntent != null) {
            try {
                // Unlike the action overloads, this method sets no flag and starts the Intent as
                // built. It returns true only when startActivity does not throw; a failure is
                // logged with the action's fields.
                context.startActivity(outIntent);
                return true;
            } catch (Exception e) {
                LogUtils.error(e, "Action.action type=%s ,title=%s, id=%s, extraData=%s", action.type, title, action.id, action.extraData);
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean action(Action action, Context context, String title) {
        // Delegates to the five-argument action with pageSource and abstractActionType 0.
        return action(action, context, title, 0, 0);
    }

    @Override
    public boolean action(Action action, Context context) {
        // The Object cast picks the arg overload over the String-title one, with a null arg.
        return action(action, context, (Object) null);
    }

    @Override
    public boolean action(Action action, Context context, Object arg) {
        // Clicks are counted before any intent is built, so they are recorded even when the action
        // is invalid or fails to start.
        countClick(action);
        Intent outIntent = getActionIntent(action, context, "", 0, 0, false, arg);
        if (outIntent != null) {
            try {
                // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK
                // alone, whatever context is passed. Here title is "" and rritentReturn is false.
                outIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(outIntent);
                setOverridePendingTransition(context);
                return true;
            } catch (Exception e) {
                LogUtils.error(e, "Action.action type=%s ,title=%s, id=%s, extraData=%s", action.type, "", action.id, action.extraData);
            }
        }
        // The toast depends only on the type. A listed type whose branch acted directly or found
        // no usable data returns false silently, e.g. type 70 after starting the coin screen.
        if (!isValid(action.type)) {
            ToastUtils.showLongToast(context, context.getResources().getString(R.string.action_not_avalid));
        }
        return false;
    }

    public boolean action(Action action, Context context, String title, int pageSource, int abstractActionType) {
        countClick(action);
        Intent outIntent = getActionIntent(action, context, title, pageSource, abstractActionType);
        if (outIntent != null) {
            try {
                // FLAG_ACTIVITY_NEW_TASK is set only for a non-Activity context, since Android
                // needs it to start an activity from one. setFlags then replaces any flags the
                // intent already carried.
                if (!(context instanceof Activity)) {
                    outIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(outIntent);
                setOverridePendingTransition(context);
                return true;
            } catch (Exception e) {
                LogUtils.error(e, "Action.action type=%s ,title=%s, id=%s, extraData=%s", action.type, title, action.id, action.extraData);
            }
        }
        if (!isValid(action.type)) {
            ToastUtils.showLongToast(context, context.getResources().getString(R.string.action_not_avalid));
        }
        return false;
    }

    @Override
    public void actionToNjCenter(Context context) {
        // Does nothing when no title action, or no inner action, is available. Otherwise it runs
        // that action with its title through the three-argument action, which counts the click.
        TitleAction action = TitleManager.getInstance().getTitleAction();
        if (action != null && action.action != null) {
            ActionEngine.getInstance().action(action.action, context, action.title);
        }
    }

    public void countClick(Action action) {
        // The clickUrls JSON array takes precedence over the single clickUrl. Each entry is
        // counted, and an entry getString can't read is logged and skipped without stopping the
        // loop. clickUrl is used only when the array is null or empty; for example, an empty array
        // with clickUrl set counts clickUrl once.
        LogUtils.debug("countClick clickUrls.length=%s", action.clickUrls != null ? action.clickUrls.length() : 0);
        if (action.clickUrls != null && action.clickUrls.length() > 0) {
            for (int i = 0; i < action.clickUrls.length(); i++) {
                try {
                    AdTracker.countClick(action.isCount, action.clickUrls.getString(i), action.countSDK);
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
        } else if (!StringUtils2.isEmpty(action.clickUrl)) {
            LogUtils.debug("countClick clickUrl=%s", action.clickUrl);
            AdTracker.countClick(action.isCount, action.clickUrl, action.countSDK);
        }
    }

    @Override
    public void countAppare(Action action) {
        // Exposure uses the same precedence: exposeUrls entries first, and appareUrl only when
        // that array is null or empty. Both pass the action's isCount and countSDK through.
        LogUtils.debug("countAppare exposeUrls.length=%s", action.exposeUrls != null ? action.exposeUrls.length() : 0);
        if (action.exposeUrls != null && action.exposeUrls.length() > 0) {
            for (int i = 0; i < action.exposeUrls.length(); i++) {
                try {
                    LogUtils.debug("countAppare url=%s", action.exposeUrls.getString(i));
                    AdTracker.countAppare(action.isCount, action.exposeUrls.getString(i), action.countSDK);
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
        } else if (!StringUtils2.isEmpty(action.appareUrl)) {
            LogUtils.debug("countAppare appareUrl=%s", action.appareUrl);
            AdTracker.countAppare(action.isCount, action.appareUrl, action.countSDK);
        }
    }

    public void countThirdAdClick(Action action, long adId, List<String> clickUrls, int sdkType) {
        // Each third-party URL is counted with true as its count flag; action.isCount only appears
        // in the log.
        LogUtils.debug("LZThirdAd countThirdAdClick isCount=%s,clickUrls=%s,sdkType=%s", action.isCount, clickUrls, sdkType);
        if (clickUrls != null && clickUrls.size() > 0) {
            for (String clickUrl : clickUrls){
                LogUtils.debug("LZThirdAd countThirdAdClick adid=%s,clickUrl=%s", adId, clickUrl);
                AdTracker.countThirdClick(true, clickUrl, sdkType);
            }
        }
        // The server report is sent only when the ad is found in the page cache, and it carries
        // the ad's stored request data. This click report passes 3 where countThirdAdAppare passes
        // 2.
        Advertisement ad = AppDbManager.getInstance().getDatabase().getPageCache().getAdvertisement(adId);
        if (ad != null) {
            RequestReportThirdAdDataScene reportThirdAdDataScene = new RequestReportThirdAdDataScene(adId, 3, 1, ad.mAdRequestData);
            NetworkManager.getInstance().getNetworkClient().send(reportThirdAdDataScene);
        }
    }

    /**
     * Mirrors countThirdAdClick for exposures: each URL is sent with true, then the server report
     * goes out with 2 if the ad is cached.
     */
    @Override
    public void countThirdAdAppare(Action action, long adId, List<String> exposeUrls, int sdkType) {
        LogUtils.debug("LZThirdAd hoopa thirdAd countThirdAdAppare isCount=%s,exposeUrls=%s,sdkType=%s", action.isCount, exposeUrls, sdkType);
        if (exposeUrls != null && exposeUrls.size() > 0) {
            for (String exposeUrl : exposeUrls) {
                LogUtils.debug("LZThirdAd countThirdAdAppare adid=%s,exposeUrl=%s", adId, exposeUrl);
                AdTracker.countThirdAppare(true, exposeUrl, sdkType);
            }
        }
        Advertisement ad = AppDbManager.getInstance().getDatabase().getPageCache().getAdvertisement(adId);
        if (ad != null) {
            RequestReportThirdAdDataScene reportThirdAdDataScene = new RequestReportThirdAdDataScene(adId, 2, 1, ad.mAdRequestData);
            NetworkManager.getInstance().getNetworkClient().send(reportThirdAdDataScene);
        }
    }

    @Override
    public boolean isValid(int type) {
        // A fixed allow-list of types, consulted only for the failure toast and not before
        // building intents. It also admits types with no case in getActionIntent, such as -1.
        // Those return false without a toast.
        return type == -1
                || type == 2
                || type == 3
                || type == 6
                || type == 7
                || type == 8
                || type == 16
                || type == 14
                || type == 20
                || type == 21
                || type == 22
                || type == 23
                || type == 24
                || type == 26
                || type == 27
                || type == 25
                || type == 28
                || type == 29
                || type == 32
                || type == 33
                || type == 35
                || type == 37
                || type == 41
                || type == 36
                || type == 31
                || type == 40
                || type == 47
                || type == 48
                || type == 49
                || type == 42
                || type == 43
                || type == 44
                || type == 45
                || type == 46
                || type == 51
                || type == 52
                || type == 54
                || type == 58
                || type == 57
                || type == 60
                || type == 61
                || type == 56
                || type == 63
                || type == 62
                || type == 65
                || type == 66
                || type == 67
                || type == 68
                || type == 69
                || type == 70
                || type == 71
                || type == 72
                || type == 73
                ;
    }

}
