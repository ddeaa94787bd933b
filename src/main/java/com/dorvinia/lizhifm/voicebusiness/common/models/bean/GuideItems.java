package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists recommended beside a voice: a title, the "more" action and one item per playlist,
 * whose action opens that playlist.
 */
public class GuideItems {
    public String title;
    public String action;
    public List<ContentItem> items = new ArrayList<>();

    public GuideItems(LZPodcastBusinessPtlbuf.ResponseVoicePlaylistGuide.PlaylistGuide guide) {
        title = guide.getTitle();
        action = guide.getAction();
        for (LZModelsPtlbuf.playlist playlist : guide.getPlaylistsList()) {
            ContentItem item = new ContentItem();
            item.title = playlist.getName();
            item.content = playlist.getIntro();
            item.cover = playlist.getCover();
            item.icons.addAll(playlist.getIconsList());
            Action open = new Action();
            open.type = Action.TYPE_PLAYLIST;
            open.id = playlist.getId();
            item.action = open.toJsonString();
            items.add(item);
        }
    }
}
