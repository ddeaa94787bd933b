/*
 * Builds share content for a stored playlist looked up by id. The edit view holds one input
 * prefilled with the owner's name. fillShareData loads the playlist and fills the map, either for
 * the UI through getEditShareView or without UI on the first getShareData. Later getShareData
 * calls replace text with what the user typed, and each call returns a copy, so callers cannot
 * change the stored map. destroy drops the context, detaches the edit view and clears the map.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.storage.PlayListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.HashMap;

/**
 * 歌单分享提供的View及分享的数据
 */
public class PlaylistShareProvider extends BaseShareProvider {

    private Context context;
    private View editView;
    private EditText contentInput;
    private boolean viewLoaded;
    private HashMap<String, String> shareData; //分享的数据

    private long playlistId;

    public PlaylistShareProvider(Context context, long playlistId) {
        this.context = context;
        this.playlistId = playlistId;
        this.editView = LayoutInflater.from(context).inflate(R.layout.view_edit_share_feed, null);
        contentInput = (EditText) editView.findViewById(R.id.edit_share_input_content);
        shareData = new HashMap<>();
    }

    @Override
    public View getEditShareView() {
        fillShareData(true);
        viewLoaded = true;
        return editView;
    }

    @Override
    public HashMap<String, String> getShareData(int platform) {
        // If the id is not positive or the playlist is not stored, the fill leaves the map empty,
        // an empty copy is returned, and the next call tries again.
        if (shareData.isEmpty()) {
            fillShareData(false);
        } else if (viewLoaded) {
            String text = contentInput.getText().toString();
            shareData.put("text", text);
        }

        return new HashMap<>(shareData);
    }

    private void fillShareData(boolean isRefreshUI) {
        if (playlistId > 0) {
            PlayList playList = PlayListStorage.getInstance().getPlayList(playlistId);
            if (playList != null) {
                // The title is the localized label, a full-width colon and the playlist name; the
                // content is the owner's name, or an empty string when there is no owner.
                String title = context.getString(R.string.share_playlist) + "：" + playList.name;
                String content = playList.owner == null ? "" : playList.owner.name;

                if (isRefreshUI) {
                    contentInput.setText(content);
                }

                shareData.put("keysharetype", "keyshareplaylist");
                shareData.put("SHARE_TYPE", "web");
                shareData.put("title", title);           //分享标题
                shareData.put("titleUrl", playList.shareUrl);
                shareData.put("comment", content);
                shareData.put("text", content);               //内容
                // The cover is preferred, then the first icon; with neither, no imageUrl key is
                // set at all.
                if (!StringUtils2.isEmpty(playList.cover)) {
                    shareData.put("imageUrl", playList.cover);  //封面图片
                } else if (!playList.icons.isEmpty()) {
                    shareData.put("imageUrl", playList.icons.get(0));
                }
                shareData.put("url", playList.shareUrl);      //分享页url
                shareData.put("radioIntro", content);              //电台简介
                shareData.put("site", context.getString(R.string.app_name));                 //分享站点名称
                shareData.put("siteUrl", context.getString(R.string.website));    //分享站点连接
                // The playlist id is stored as a decimal string, unlike the other providers' fixed
                // 0.
                shareData.put("id", String.valueOf(playlistId));    //歌单Id

                redirectUrl(shareData);
            }
        }
    }

    @Override
    public void destroy() {
        context = null;
        if (editView != null && editView.getParent() != null) {
            try {
                ((ViewGroup) editView.getParent()).removeView(editView);
            } catch (Exception e) {
                // Removal failures are logged and ignored, so the share map is still cleared
                // afterwards.
                LogUtils.error(e);
            }
        }
        if (shareData != null) {
            shareData.clear();
        }
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getShareMsg() {
        return null;
    }
}
