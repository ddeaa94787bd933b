/*
 * Supplies the live room's share sheet: an editable comment view plus a map of share parameters
 * built from the cached live, its host's profile and optional server share info. The parameters
 * are filled once, either when the edit view is requested or on the first getShareData call, and
 * later calls only update the edited text. setShareInfo stores the server info and loads a
 * thumbnail in the background; a fill then uses that thumbnail for a mini-program share and lets
 * applyShareInfo override titles, links and images. destroy drops the context, detaches the view
 * and empties the parameters.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.managers.share.editor.BaseShareProvider;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.pay.utils.HttpRedirectUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.HashMap;

/**
 * 直播间分享提供者
 */
public class LiveShareProvider extends BaseShareProvider {
    private EditText commentInput;
    /**
     * Set once the edit view has been handed out; from then on getShareData takes the text from
     * the input.
     */
    private boolean viewLoaded;
    private View shareView;
    /**
     * Empty until a fill succeeds, and getShareData treats an empty map as not yet filled and
     * fills it then.
     */
    private HashMap<String, String> shareParams;
    private Context context;
    private String shareTitle = null;
    private String shareMessage = null;
    private long liveId;
    /**
     * Encoded thumbnail for a mini-program share, set asynchronously by setShareInfo; it starts
     * empty and stays so until a load finishes.
     */
    private String thumbnailData = "";
    private LiveShareInfoBean shareInfo;
    /**
     * Static, so one loaded default thumbnail serves every instance in the process.
     */
    private static String defaultThumbnail = "";
    private String defaultImageUrl = HttpRedirectUtils
            .redirectUrl("https://cdn.example/web_res/share/logo320.jpg");

    public LiveShareProvider(Context context, long liveId) {
        this.context = context;
        this.liveId = liveId;
        shareView = LayoutInflater.from(context).inflate(R.layout.view_edit_share_feed, null);
        commentInput = (EditText) shareView.findViewById(R.id.edit_share_input_content);
        shareParams = new HashMap<>();

        // Starts the shared default thumbnail load early so it can back a failed setShareInfo
        // load.
        loadDefaultThumbnail();
    }

    @Override
    public View getEditShareView() {
        // Tag -1000 never matches 22, so this fill never adds mini-program fields; the reset
        // writes the prepared text into the input.
        fillShareParams(true, -1000);
        viewLoaded = true;
        return shareView;
    }

    private void fillShareParams(boolean isNeedReset, int tag) {
        // Leaves shareParams untouched when the live id is unset, the live isn't cached or the
        // provider was destroyed, so a later getShareData tries the fill again.
        if (liveId <= 0 || null == context) {
            return;
        }
        Live live = LiveCache.getInstance().getLive(liveId);
        if (live == null) {
            return;
        }

        UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(live.jockey);
        SimpleUser user = null;
        if (null != userPlus) {
            user = userPlus.user;
        }
        String nickName = "";
        if (null != user) {
            nickName = user.name;
        }

        // Local value; the shareTitle field is set only by applyShareInfo.
        String shareTitle;
        if (live.isPayLive()) {
            shareTitle = context.getResources().getString(R.string.share_pay_live_title, nickName, live.name);
        } else {
            shareTitle = context.getResources().getString(R.string.share_new_live_playing, nickName);
        }
        String shareContent = buildShareComment(live, userPlus);

        shareParams.put("keysharetype", "keyshareurl");
        shareParams.put("SHARE_TYPE", "web");
        shareParams.put("title", shareTitle);
        shareParams.put("titleUrl", live.shareUrl);
        shareParams.put("comment", shareContent);
        shareParams.put("text", shareTitle);

        // Paid lives use their cover, and others use the host's avatar when set; otherwise
        // imageUrl stays absent unless share info supplies one.
        if (live.isPayLive()) {
            shareParams.put("imageUrl", live.getCover());
        } else if (null != user && !StringUtils2.isBlankOrNull(user.getImage())) {
            shareParams.put("imageUrl", user.getImage());
        }
        shareParams.put("url", live.shareUrl);
        shareParams.put("radioIntro", live.text);
        shareParams.put("site", context.getString(R.string.app_name));
        shareParams.put("siteUrl", context.getString(R.string.website));
        shareParams.put("id", String.valueOf(liveId));

        // tag 22: share as a mini program
        if (tag == 22 && null != shareInfo && !StringUtils2.isEmpty(shareInfo.pagePath)
                && !StringUtils2.isEmpty(shareInfo.miniProgramId)) {
            // Keeps the web fields and switches the type; imageData holds whatever thumbnail has
            // loaded by this moment.
            shareParams.put("SHARE_TYPE", "mini_program");
            shareParams.put("user_name", shareInfo.miniProgramId);
            shareParams.put("path", shareInfo.pagePath);
            shareParams.put("web_page_url", shareInfo.url);
            shareParams.put("imageData", this.thumbnailData);
        }

        // Runs after the defaults so that any nonblank server fields override them, title and text
        // included.
        applyShareInfo(shareInfo);

        // Done after applyShareInfo, so the input shows the server title when one exists.
        if (isNeedReset) {
            commentInput.setText(shareParams.get("text"));
        }

        redirectUrl(shareParams);
    }

    /**
     * Picks the comment in this order: the share info's description, a paid live's own text, the
     * host's waveband as FM plus its value (waveband 97 gives FM97), and finally the default
     * string.
     */
    private String buildShareComment(Live live, UserPlus userPlus) {
        if (null != shareInfo && !StringUtils2.isBlankOrNull(shareInfo.description)) {
            return shareInfo.description;
        }

        String shareContent = null;
        if (null == live || !live.isPayLive() || StringUtils2.isBlankOrNull(live.text)) {
            if (null == userPlus || StringUtils2.isBlankOrNull(userPlus.waveband)) {
                shareContent = context.getResources().getString(R.string.share_from_lizhi);
            } else {
                shareContent = "FM" + userPlus.waveband;
            }
        } else {
            shareContent = live.text;
        }
        return shareContent;
    }

    @Override
    public HashMap<String, String> getShareData(int tag) {
        // Once the params are filled, the tag is not consulted again. Mini-program fields exist
        // only if the first fill received tag 22. After the edit view is shown, only the user's
        // edited text is taken.
        if (shareParams.isEmpty()) {
            fillShareParams(false, tag);
        } else if (viewLoaded) {
            String newTitle = commentInput.getText().toString();
            shareParams.put("text", newTitle);
        }
        // Returns a copy, so changes made by the caller don't reach the stored map.
        return new HashMap<>(shareParams);
    }

    @Override
    public void destroy() {
        // With the context gone, later fills return at once and the title and message getters fall
        // back to null.
        context = null;
        try {
            // Detaches the edit view from whatever parent the share sheet gave it; a failure is
            // logged and ignored.
            if (null != shareView && null != shareView.getParent()) {
                ViewGroup viewGroup = (ViewGroup) shareView.getParent();
                viewGroup.removeView(shareView);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        if (null != shareParams) {
            shareParams.clear();
        }
    }

    @Override
    public String getShareTitle() {
        // A showTitle from share info wins, but it is only set once a fill has run applyShareInfo.
        return !StringUtils2.isBlankOrNull(shareTitle) ? shareTitle : (null == context ? null
                : context.getString(R.string.live_call_share_title));
    }

    @Override
    public String getShareMsg() {
        return !StringUtils2.isBlankOrNull(shareMessage) ? shareMessage : (null == context ? null
                : context.getString(R.string.live_call_share_msg));
    }

    public void setShareInfo(LiveShareInfoBean shareInfo) {
        if (null == shareInfo) {
            return;
        }

        // Only stored here; shareParams change on the next fill, which happens only while the map
        // is empty or when the edit view is requested.
        this.shareInfo = shareInfo;

        // Falls back to the default logo URL when the info has no image.
        String imageUrl = StringUtils2.isBlankOrNull(this.shareInfo.imageUrl)
                ? defaultImageUrl : this.shareInfo.imageUrl;

        LogUtils.debug("分享图片缩略图地址: %s", imageUrl);
        ImageLoaderHelper.builder().setUrl(imageUrl).loadWithListener(new ImageLoaderHelper.EmptyLoadingListener() {
            @Override
            public void onResourceReady(String url, View view, Bitmap bitmap) {
                super.onResourceReady(url, view, bitmap);

                // Caps the encoded thumbnail at 1,048,576 bytes.
                int maxImageSize = 1048576; // 1M
                LiveShareProvider.this.thumbnailData = ImageUtils.createThumbnailData(url,
                        ImageUtils.encodeBitmap(bitmap), maxImageSize);
                LogUtils.debug("分享图片缩略图: %s", thumbnailData);
            }

            @Override
            public void onException(String url, View view, Exception e) {
                super.onException(url, view, e);
                LogUtils.debug("分享图片缩略图异常: %s %s", url, e == null ? "" : e.getMessage());
                // Uses the shared default thumbnail, which is still empty if its own load has not
                // finished or has failed.
                LiveShareProvider.this.thumbnailData = defaultThumbnail;
            }
        });
    }

    private void loadDefaultThumbnail() {
        // Each instance created before the first load completes starts its own load.
        if (StringUtils2.isBlankOrNull(defaultThumbnail)) {
            ImageLoaderHelper.builder().setUrl(defaultImageUrl).loadWithListener(new ImageLoaderHelper.EmptyLoadingListener() {
                @Override
                public void onResourceReady(String url, View view, Bitmap bitmap) {
                    super.onResourceReady(url, view, bitmap);

                    int maxImageSize = 1048576; // 1M
                    defaultThumbnail = ImageUtils.createThumbnailData(url,
                            ImageUtils.encodeBitmap(bitmap), maxImageSize);
                    LogUtils.debug("分享默认图片缩略图: %s", defaultThumbnail);
                }

                @Override
                public void onException(String url, View view, Exception e) {
                    super.onException(url, view, e);
                    LogUtils.debug("分享默认图片缩略图异常: %s %s", url, e == null ? "" : e.getMessage());
                }
            });
        }
    }

    /**
     * Each nonblank field overrides one value: title sets both title and text, description sets
     * radioIntro, and showTitle and showSubtitle feed the share sheet's title and message getters.
     */
    public void applyShareInfo(LiveShareInfoBean shareInfo) {
        if (null == shareInfo) {
            return;
        }

        if (!StringUtils2.isBlankOrNull(shareInfo.imageUrl)) {
            shareParams.put("imageUrl", shareInfo.imageUrl);
        }
        if (!StringUtils2.isBlankOrNull(shareInfo.title)) {
            shareParams.put("title", shareInfo.title);
            shareParams.put("text", shareInfo.title);
        }
        if (!StringUtils2.isBlankOrNull(shareInfo.url)) {
            shareParams.put("url", shareInfo.url);
        }
        if (!StringUtils2.isBlankOrNull(shareInfo.description)) {
            shareParams.put("radioIntro", shareInfo.description);
        }
        if (!StringUtils2.isBlankOrNull(shareInfo.showTitle)) {
            shareTitle = shareInfo.showTitle;
        }
        if (!StringUtils2.isBlankOrNull(shareInfo.showSubtitle)) {
            shareMessage = shareInfo.showSubtitle;
        }
    }
}
