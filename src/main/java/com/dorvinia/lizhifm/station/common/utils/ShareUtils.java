/*
 * Shares a post or a station through the platform manager's share dialog. Each public entry point
 * does nothing on a null activity or subject; otherwise it picks a title and text from its subject
 * and hands them, with the share URL, to one private helper. The helper swaps an empty title or
 * text for string resources and registers the callback on the shared platform manager. It then
 * offers all of that manager's platforms, with an image URL picked at random from a resource
 * array.
 */
package com.dorvinia.lizhifm.station.common.utils;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.providers.EditShareUrlProvider;

import java.util.Random;

/**
 * Shares a station post (or a station) through the platform dialog, the way the theme detail view
 * shares a theme: the theme title (or the default title), the post text (or the default text), the
 * post's share URL and one of the share images.
 */
public class ShareUtils {

    public static void sharePost(Activity activity, Post post, IThirdPlatformManager.OnShareCallback callback) {
        if (activity == null || post == null) {
            return;
        }
        // The theme title is the share title only when the post has a theme property; the intro
        // becomes the share text.
        share(activity, callback, post.themeProperty != null ? post.themeProperty.title : null, post.intro, post.shareUrl);
    }

    public static void sharePost(Activity activity, BasePostItem post, IThirdPlatformManager.OnShareCallback callback) {
        if (activity == null || post == null) {
            return;
        }
        // Only a SimpleTextItem theme supplies a title (its extra) and a text (its text); any
        // other theme, or none, leaves both to the defaults.
        SimpleTextItem theme = post.theme instanceof SimpleTextItem ? (SimpleTextItem) post.theme : null;
        share(activity, callback, theme != null ? theme.extra : null, theme != null ? theme.text : null, post.shareUrl);
    }

    /** A station shares its name, intro and the share URL its message carries. */
    public static void shareStation(Activity activity, Station station, IThirdPlatformManager.OnShareCallback callback) {
        // With no activity or station nothing is shared, and the callback is never registered.
        if (activity == null || station == null) {
            return;
        }
        share(activity, callback, station.name, station.intro, station.shareUrl);
    }

    private static void share(Activity activity, IThirdPlatformManager.OnShareCallback callback,
                              String title, String content, String shareUrl) {
        String shareTitle = StringUtils2.isEmpty(title) ? AppResources.getString(R.string.station_share_normal_mode_title) : title;
        String shareText = StringUtils2.isEmpty(content) ? AppResources.getString(R.string.station_share_default_content) : content;
        // The callback is set on the shared manager, so it replaces whatever callback an earlier
        // share left there.
        ThirdPlatformHelper.getPlatformManager().setOnShareCallback(callback);
        ThirdPlatform[] platforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
        String[] urls = activity.getResources().getStringArray(R.array.post_info_share_img_url_list);
        // The array must hold at least one URL, since nextInt(0) throws; with four entries the
        // index runs from 0 to 3.
        String imageUrl = urls[new Random().nextInt(urls.length)];
        ThirdPlatformHelper.getPlatformManager().share(activity, platforms,
                new EditShareUrlProvider(activity, shareUrl, shareTitle, shareText, imageUrl));
    }
}
