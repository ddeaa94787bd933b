/*
 * Builds the share payload and edit-screen content for one program, looked up by id in VoiceDao.
 * Blank titles and descriptions get defaults from string resources, and a blank cover gets a
 * fallback from the voice record. Both getEditShareView and getShareData go through fillShareData.
 * That method resolves the jockey name and cover, optionally fills the inherited edit widgets, and
 * writes key/value pairs into the inherited shareData map before handing it to redirectUrl. The
 * published flag only affects getShareTitle and getShareMsg.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import java.util.HashMap;

/**
 * Program分享数据Provider
 */
public class ProgramShareProvider extends BaseEditShareProvider {

    ////////////////////////////////////////////////////////////////////////////
    // 字段
    ////////////////////////////////////////////////////////////////////////////
    /**
     * ProgramId
     */
    private long mProgramId;
    /**
     * 是否已发布
     */
    private boolean mIsPublished;
    /**
     * 封面URL，为null时取默认
     */
    private String mCoverUrl;
    /**
     * 标题，为null时取默认
     */
    private String mTitle;
    /**
     * 声音介绍，为null时取默认
     */
    private String mDescription;

    ////////////////////////////////////////////////////////////////////////////
    // 初始化
    ////////////////////////////////////////////////////////////////////////////
    public ProgramShareProvider(Context appContext, long programId, boolean isFinish, String title, String coverUrl, String description) {
        super(appContext);
        mProgramId = programId;
        // isFinish becomes the published flag that decides whether getShareTitle and getShareMsg
        // return anything.
        mIsPublished = isFinish;
        mCoverUrl = coverUrl;
        mTitle = title;
        mDescription = description;
        // A blank cover becomes the empty string here rather than a default image. fillShareData
        // later falls back first to the voice image and then to DEFAULT_SHARE_URL_IMAGE.
        if (StringUtils2.isBlankOrNull(mCoverUrl)) {
            mCoverUrl = "";
        }
        // Blank or null title and description are replaced by resource strings, so later code uses
        // mTitle and mDescription without null checks.
        if (StringUtils2.isBlankOrNull(mTitle)) {
            mTitle = appContext.getString(R.string.template_share_default_title);
        }
        if (StringUtils2.isBlankOrNull(mDescription)) {
            mDescription = appContext.getString(R.string.template_share_default_description);
        }
    }

    @Override
    public View getEditShareView() {
        // Widgets and map are filled before viewLoaded is set, so getShareData reads the editor
        // text only after this has run.
        fillShareData(true);
        viewLoaded = true;
        return editView;
    }

    /**
     * With isNeedFillUI false, as when getShareData runs before any view was requested, only the
     * map is built. Any exception is logged and swallowed, which can leave shareData partly
     * filled.
     */
    private void fillShareData(boolean isNeedFillUI) {
        try {
            // A non-positive id aborts with an error log and leaves shareData empty, so each later
            // getShareData call tries again.
            if (mProgramId <= 0) {
                LogUtils.error("ShareYongXinShuoViewAndDataProvider exception:no program Id");
                return;
            }

            Voice voice = VoiceDao.getInstance().getVoice(mProgramId);
            // If no Voice is stored for the id, nothing is written and shareData stays empty.
            if (voice != null) {
                String programName = StringUtils2.emptyIfNull(voice.name);
                String coverImageUrl = mCoverUrl;
                String userName = "";
                // A jockeyId of 0 or less keeps the name empty. If the jockey is the logged-in
                // user, the name comes from the session store. Otherwise it comes from UserStorage
                // and stays empty when that user isn't stored.
                if (voice.jockeyId > 0) {
                    SessionDBHelper share = SessionDbHolder.getSessionDb();
                    if (!share.isLoggedIn() || voice.jockeyId != share.getUid()) {
                        User user = UserStorage.getInstance().getUser(voice.jockeyId);
                        if (null != user) {
                            userName = StringUtils2.emptyIfNull(user.name);
                        }
                    } else {
                        userName = StringUtils2.emptyIfNull((String) share.getValue2(2));
                    }
                }
                // The voice image is used only when no cover was passed and the voice has a
                // jockey. For example, a blank cover with jockeyId 42 uses voice.imageUrl, while
                // jockeyId 0 keeps the empty string.
                if (StringUtils2.isBlankOrNull(coverImageUrl) && voice.jockeyId > 0) {
                    coverImageUrl = voice.imageUrl;
                }

                LogUtils.debug("loadData coverUrl=%s", coverImageUrl);

                // Both resource strings are format templates that receive one value; an empty name
                // or program name is inserted as an empty string.
                String jockeyTitle = String.format(appContext.getString(R.string.fmradio_jacker_title), userName);
                String programTitle = String.format(appContext.getString(R.string.fmradio_program_title), programName);
                String description = mDescription;

                if (isNeedFillUI) {
                    LZImageLoader.getInstance().displayImage(coverImageUrl, coverImage);
                    jacketNameText.setText(jockeyTitle);
                    programNameText.setText(programTitle);
                    contentInput.setText(description);
                }

                // "text" starts as the description and may later be overwritten with editor
                // content by getShareData. "titleUrl" and "url" both carry the voice's share URL.
                shareData.put("keysharetype", "keyshareprogram");
                shareData.put("title", mTitle);
                shareData.put("titleUrl", voice.detailProperty.shareUrl);
                shareData.put("comment", StringUtils2.isEmpty(mDescription) ? appContext.getString(R.string.template_share_default_description) : mDescription);
                shareData.put("text", description);
                // An empty cover, for example when none was passed and the jockey id is 0, falls
                // back to DEFAULT_SHARE_URL_IMAGE.
                shareData.put("imageUrl", StringUtils2.isEmpty(coverImageUrl) ? DEFAULT_SHARE_URL_IMAGE : coverImageUrl);
                shareData.put("url", voice.detailProperty.shareUrl);
                shareData.put("radioIntro", StringUtils2.isEmpty(mDescription) ? appContext.getString(R.string.template_share_default_description) : mDescription);
                shareData.put("site", appContext.getString(R.string.app_name));
                shareData.put("siteUrl", appContext.getString(R.string.website));
                shareData.put("id", String.valueOf(mProgramId));
                shareData.put("SHARE_TYPE", "web");
                // redirectUrl is called last so it receives the fully populated map.
                redirectUrl(shareData);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public HashMap<String, String> getShareData(int platform) {
        // An empty map means no successful fill yet, so the map is built here without touching the
        // UI.
        if (shareData.isEmpty()) {
            fillShareData(false);
        } else if (viewLoaded) {
            // Once the edit view is shown, "text" takes the current editor content on every
            // call. The returned map is a copy of shareData.
            String shareText = contentInput.getText().toString();
            shareData.put("text", shareText);
        }
        return new HashMap<String, String>(shareData);
    }

    @Override
    public String getShareTitle() {
        // Only published programs get a title: the voice name followed by the publish-finished
        // string. It is empty when the voice isn't stored.
        if (mIsPublished){
            Voice voice = VoiceDao.getInstance().getVoice(mProgramId);
            if(voice !=null){
                return StringUtils2.emptyIfNull(voice.name) + AppContext.getContext().getString(R.string.program_publish_finished);
            }
        }
        return "";
    }

    @Override
    public String getShareMsg() {
        // Unpublished programs return null instead of a message.
        return mIsPublished ? appContext.getString(R.string.share_to_friend_listen) : null;
    }
}
