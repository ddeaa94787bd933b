/*
 * Builds share content for a stored voice program, using the base class's edit view for the cover,
 * jockey and program labels and an editable message. fillShareData looks up the voice, resolves
 * the jockey's name and a cover, formats titles and message, and fills the map, choosing web
 * sharing when VoicePermissionUtil.needsPayment holds and audio sharing with stream files
 * otherwise. getShareData fills the map on demand or takes the edited message, then returns a copy
 * that drops imageUrl for platform 1. getShareTitle and getShareMsg return friend-share text only
 * when shareToFriend is set.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.HashMap;

/**
 * program分享的View及分享的数据
 */
public class VoiceShareProvider extends BaseEditShareProvider {

    protected long voiceId;
    /**
     * When true, getShareTitle and getShareMsg return the friend-share strings.
     */
    protected boolean shareToFriend;

    public VoiceShareProvider(Context context, long voiceId, boolean shareToFriend) {
        super(context);
        this.voiceId = voiceId;
        this.shareToFriend = shareToFriend;
    }

    @Override
    public View getEditShareView() {
        fillShareData(true);
        viewLoaded = true;
        return editView;
    }

    @Override
    public HashMap<String, String> getShareData(int platform) {
        // An empty map means nothing is filled yet, so data is built without UI. Once the edit view
        // is shown, the edited input replaces "text".
        if (shareData.isEmpty()) {
            fillShareData(false);
        } else if (viewLoaded) {
            String text = contentInput.getText().toString();
            shareData.put("text", text);
        }

        // The copy lets imageUrl be removed for platform 1 while the stored map keeps it for other
        // platforms.
        HashMap<String, String> data = new HashMap<>(shareData);
        if (platform == 1) {
            data.remove("imageUrl");
        }
        return data;
    }

    public long getVoiceId() {
        return voiceId;
    }

    private void fillShareData(boolean isRefreshUI) {
        // Any failure during lookup or formatting is logged, leaving the map as far as it got; if
        // it is still empty, the next getShareData tries again.
        try {
            if (voiceId > 0) {
                Voice voice = VoiceDao.getInstance().getVoice(voiceId);
                if (voice != null) {
                    String shareTitle = StringUtils2.emptyIfNull(voice.name);
                    String coverUrl = voice.imageUrl;
                    String jockey = "";
                    if (voice.jockeyId > 0) {
                        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                        //查询电台主播的名字
                        if (sessionDBHelper.isLoggedIn() && voice.jockeyId == sessionDBHelper.getUid()) {
                            jockey = (String) sessionDBHelper.getValue2(2);
                            jockey = StringUtils2.emptyIfNull(jockey);
                        } else {
                            User jockeyUser = UserStorage.getInstance().getUser(voice.jockeyId);
                            if (jockeyUser != null) {
                                jockey = StringUtils2.emptyIfNull(jockeyUser.name);
                            }
                        }
                    }

                    // The jockey's portrait thumbnail is used only when the voice has no cover,
                    // and each link of that chain is null-checked first.
                    if (StringUtils2.isBlankOrNull(coverUrl) && voice.jockeyId > 0) {
                        UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
                        if (userPlus != null && userPlus.user != null && userPlus.user.portrait != null &&
                                userPlus.user.portrait.thumb != null) {
                            coverUrl = StringUtils2.emptyIfNull(userPlus.user.portrait.thumb.file);
                        }
                    }

                    LogUtils.debug("loadData coverUrl=%s", coverUrl);

                    String jockeyTitle = String.format(appContext.getString(R.string.fmradio_jacker_title),
                            jockey);
                    String programTitle = String.format(appContext.getString(R.string.fmradio_program_title),
                            shareTitle);

                    //填写option Share 的内容
                    String shareContent;
                    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                    // The logged-in jockey gets the first-person message, which takes only the
                    // title; anyone else gets a message with both the jockey's name and the title.
                    if (sessionDBHelper.isLoggedIn() && voice.jockeyId == sessionDBHelper.getUid()) {
                        shareContent = appContext.getString(R.string.share_text_format_my, shareTitle);
                    } else {
                        shareContent = appContext.getString(R.string.share_text_format2, jockey, shareTitle);
                    }

                    if (isRefreshUI) {
                        // Views are touched only for the UI fill, so the silent fill from
                        // getShareData never changes what is shown.
                        LZImageLoader.getInstance().displayImage(coverUrl, coverImage);
                        //默认的分享打开的界面
                        jacketNameText.setText(jockeyTitle);
                        programNameText.setText(programTitle);
                        contentInput.setText(shareContent);
                    }


                    //option Share 提供的参数
                    shareData.put("keysharetype", "keyshareprogram");
                    shareData.put("title", voice.name);           //分享标题
                    // detailProperty is dereferenced directly; if it is null, the catch below logs
                    // the failure.
                    shareData.put("titleUrl", voice.detailProperty.shareUrl);
                    shareData.put("comment", jockey);
                    shareData.put("text", shareContent);
                    // Falls back to the default share image when coverUrl is empty.
                    shareData.put("imageUrl", StringUtils2.isEmpty(coverUrl) ? DEFAULT_SHARE_URL_IMAGE : coverUrl);  // coverImage 封面图片
                    shareData.put("url", voice.detailProperty.shareUrl);      //分享页url
                    shareData.put("radioIntro", StringUtils2.isEmpty("") ?
                            String.format(appContext.getString(R.string.share_default_text_format), jockey) : "");    //电台简介
                    shareData.put("site", appContext.getString(R.string.app_name));                 //分享站点名称
                    shareData.put("siteUrl", appContext.getString(R.string.website));    //分享站点连接
                    shareData.put("id", String.valueOf(voiceId));    //节目Id

                    // With needsPayment true only web sharing is set; otherwise the audio type
                    // adds both band files plus the music title and author.
                    if (VoicePermissionUtil.needsPayment(voice)) {
                        shareData.put("SHARE_TYPE", "web");
                    } else {
                        shareData.put("SHARE_TYPE", "audio");
                        shareData.put("musicUrl", voice.playProperty.getLowBandFile());
                        shareData.put("musicUrlHigh", voice.playProperty.getHighBandFile());
                        shareData.put("musicTitle", voice.name);
                        shareData.put("musicAuthor", jockey);
                    }
                    // Only the four URL keys are rewritten; musicUrl and musicUrlHigh keep their
                    // original values.
                    BaseShareProvider.redirectUrl(shareData);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public String getShareTitle() {
        // Reads the voice from storage again on each call and appends the publish-finished string
        // to its name; it returns an empty string when not sharing to a friend or when the voice
        // is missing.
        if (shareToFriend) {
            Voice voice = VoiceDao.getInstance().getVoice(voiceId);
            if (voice != null) {
                String title = StringUtils2.emptyIfNull(voice.name) + AppContext.getContext().getString(R.string.program_publish_finished);
                return title;
            }
        }
        return "";
    }

    @Override
    public String getShareMsg() {
        // Returns null rather than an empty string when not sharing to a friend.
        return shareToFriend ? appContext.getString(R.string.share_to_friend_listen) : null;
    }
}
