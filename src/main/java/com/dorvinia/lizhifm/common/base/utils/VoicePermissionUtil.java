/*
 * Decides, for the current user, whether a voice must be bought, may be played or may be
 * downloaded, by combining the voice's payment and access flags with the user-voice relation read
 * from UserVoiceRelationStorage. Id-based variants load the voice from VoiceDao and hand it to the
 * Voice-based checks, which pass voice and relation to the check methods that take both objects. A
 * relation or payment flag counts as true only when both its has-method and is-method return true,
 * so an unset flag acts as false. It also builds a two-button dialog that starts an update check.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class VoicePermissionUtil {


    public static final boolean needsPurchaseToPlayById(long voiceId) {
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        // A voice missing from VoiceDao arrives as null in the next method and yields false.
        return needsPurchaseToPlay(voice);
    }


    public static final boolean needsPurchaseToPlay(Voice voice) {
        if (voice == null) {
            return false;
        }
        UserVoiceRelation relation = UserVoiceRelationStorage.getInstance().findRelationForCurrentUser(voice.voiceId);
        return checkNeedsPurchaseToPlay(voice, relation);
    }

    /**
     * 检查是否需要购买才能播放
     *
     * @param voice 声音
     * @return True 需要支付且未允许播放, False 其他情况
     */
    public static final boolean checkNeedsPurchaseToPlay(Voice voice, UserVoiceRelation relation) {
        boolean needPurchase = false;
        if (voice != null) {
            boolean isRelationAllowPlay = (relation != null && relation.hasAllowPlay() && relation.isAllowPlay());
            boolean isExPropertyNeedPayment = (voice.exProperty != null && voice.exProperty.hasNeedPayment() && voice.exProperty.isNeedPayment());
            // Example: a paid voice with no stored relation has isRelationAllowPlay false, so the
            // result is true; a free voice gives false whatever the relation says.
            needPurchase = !isRelationAllowPlay && isExPropertyNeedPayment;
        }
        return needPurchase;
    }

    public static final boolean isPaidAndAllowedToPlay(Voice voice) {
        if (voice == null) {
            return false;
        }
        UserVoiceRelation relation = UserVoiceRelationStorage.getInstance().findRelationForCurrentUser(voice.voiceId);
        return checkPaidAndAllowedToPlay(voice, relation);
    }

    /**
     * 检查是否是 需要支付且已允许收听
     *
     * @param voice 声音
     * @return True 需要支付且已允许播放, False 其他情况
     */
    public static final boolean checkPaidAndAllowedToPlay(Voice voice, UserVoiceRelation relation) {
        boolean needPurchase = false;
        if (voice != null) {
            boolean isRelationAllowPlay = (relation != null && relation.hasAllowPlay() && relation.isAllowPlay());
            boolean isExPropertyNeedPayment = (voice.exProperty != null && voice.exProperty.hasNeedPayment() && voice.exProperty.isNeedPayment());
            // For paid voices this is the reverse of the check above: true only when payment is
            // required and the relation allows play; free voices give false.
            needPurchase = isRelationAllowPlay && isExPropertyNeedPayment;
        }
        return needPurchase;
    }


    public static final boolean isPaidAndAllowedToPlayById(long voiceId) {
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        return needsPayment(voice);
    }

    /**
     * 检查是否需要支付
     *
     * @param voice 声音
     * @return True 需要支付, False 不需要支付
     */
    public static final boolean needsPayment(Voice voice) {
        // A null voice or a missing exProperty counts as not requiring payment.
        return voice != null && voice.exProperty != null && voice.exProperty.hasNeedPayment() && voice.exProperty.isNeedPayment();
    }


    public static boolean canPlayVoice(Voice voice) {
        boolean canListen = false;
        try {
            String url = ServiceLocator.VoiceServices.playListManager.getUrlByNetWork(voice, false, false);
            LzLogger.tag("")
                    .i("", voice.voiceId, url);
            if (url == null || !url.startsWith("")) {
                UserVoiceRelation relation = UserVoiceRelationStorage.getInstance().findRelationForCurrentUser(voice.voiceId);
                // With no relation the unauthorized access flags decide: true only when
                // unauthorized play is not allowed but a free trial is; with no playAccessProperty
                // the voice counts as playable.
                if (relation == null) {
                    LzLogger.tag("")
                            .i("");
                    if (voice.playProperty.playAccessProperty != null) {
                        canListen = !voice.playProperty.playAccessProperty.isUnauthorizedAllowPlay() &&
                                (voice.playProperty.playAccessProperty.isUnauthorizedAllowFreeTrial());
                    } else {
                        canListen = true;
                    }
                } else if (relation.hasAllowPlay() && (relation.hasIsOwner() && !relation.isOwner())) {
                    LzLogger.tag("")
                            .i("");
                    // A relation that allows play switches to the authorized flags under the same
                    // rule; one that denies play falls back to the unauthorized flags.
                    if (relation.isAllowPlay()) {
                        if (voice.playProperty.playAccessProperty != null) {
                            canListen = !voice.playProperty.playAccessProperty.isAuthorizedAllowPlay() &&
                                    (voice.playProperty.playAccessProperty.isAuthorizedAllowFreeTrial());
                        } else {
                            canListen = true;
                        }
                    } else {
                        if (voice.playProperty.playAccessProperty != null) {
                            canListen = !voice.playProperty.playAccessProperty.isUnauthorizedAllowPlay() &&
                                    (voice.playProperty.playAccessProperty.isUnauthorizedAllowFreeTrial());
                        } else {
                            canListen = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including the one a null voice raises when its voiceId is read for
            // logging, is logged and leaves the result false.
            LzLogger.error(e);
        }

        return canListen;
    }

    /**
     * 根据voiceid 判断是否可以下载
     */
    public static boolean canDownloadById(long voiceId) {
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        return canDownloadVoice(voice);
    }

    /**
     * 根据 声音进行判断 是否可以下载（处理了自己发送的声音 或者 已经授权的声音）
     */
    public static boolean canDownloadVoice(Voice voice) {
        // Only voices in state 0 can be downloaded; any other state or a null voice gives false.
        if (voice != null && voice.state == 0) {
            UserVoiceRelation voiceRelation = UserVoiceRelationStorage.getInstance().findRelationForCurrentUser(voice.voiceId);
            // Because && binds tighter than ||, the three alternatives are: the user owns the
            // voice; the relation allows play and the voice allows authorized download; or the
            // voice allows unauthorized download. The owner test reads isOwner without checking
            // hasIsOwner.
            return voiceRelation != null && voiceRelation.isOwner()
                    || voiceRelation != null && voiceRelation.isAllowPlay() && voice.isAuthorizedAllowDownload()
                    || voice.isUnauthorizedAllowDownload();
        }
        return false;
    }


    /**
     * 按声音状态和支付情况判断
     */
    public static boolean shouldShowBuyDialog(Voice voice) {
        // By precedence this is A || (B && C && D). Traced case by case: state 10 gives true; a
        // null voice or state 0 gives true; state 2 gives false; any other state gives true only
        // for a paid voice whose relation already allows play, and false for free voices or paid
        // ones not yet allowed.
        return voice != null && voice.state == 10 ||
                (voice == null || voice.state != 2) &&
                        (voice == null || voice.state == 0 || !needsPayment(voice) || !needsPurchaseToPlay(voice)) &&
                        (voice == null || voice.state == 0 || needsPayment(voice))
                ;


    }

    /**
     * 显示大版本判断的dialog
     */
    public static CommonDialogBuilder showNewVersionTipsDialog(final BaseActivity activity) {
        return createTipsDialog(activity
                , activity.getString(R.string.voice_news_version_tips_title)
                , activity.getString(R.string.voice_news_version_tips_content)
                , activity.getString(R.string.voice_news_version_tips_cancel)
                , activity.getString(R.string.voice_news_version_tips_ok)
                , new Runnable() {
                    @Override
                    public void run() {
                        // The checker is built from the session value under key 26 (16 if unset),
                        // key 51 is set to 1, and the checker is registered as listener for net
                        // scene 10 before checkVersion(0) starts, so the listener is in place when
                        // the check's scene ends.
                        UpdateVersionUtil newVersionPush = new UpdateVersionUtil(activity, SessionDbHolder
                                .getSessionDb().getValueOrDefault(26, Integer.valueOf(16))
                                .intValue(), true, null);
                        SessionDbHolder.getSessionDb().setValue2(51, Integer.valueOf(1));
                        NetworkState.getNetCore().addNetSceneEndListener(10, newVersionPush);
                        newVersionPush.setPushRegistered(true);
                        newVersionPush.checkVersion(0);
                    }
                });
    }

    public static CommonDialogBuilder createTipsDialog(final BaseActivity activity, String title, String msg, String negativeBtnText, String positiveBtnText
            , final Runnable runnable) {
        // The negative button gets no listener, and runnable is passed after the positive-button
        // text; the created dialog is wrapped in a new CommonDialogBuilder and returned.
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(activity, CommonDialog.showTwoButtonDialog(activity, title, msg, negativeBtnText, null, positiveBtnText, runnable));
        return commonDialogBuilder;
    }

}
