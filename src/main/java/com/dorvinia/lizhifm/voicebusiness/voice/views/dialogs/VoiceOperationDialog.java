/*
 * Shows a bottom list of actions for one Voice (anchor, favorite, share, download and report) and
 * turns a tapped row into a call on an IOnItemMoreOptionListener. The constructor fills
 * optionItems and registers this dialog as its own selection listener. On selection, the tapped
 * row's title is matched against the same string resources to pick the callback. The voice passed
 * to callbacks is whatever setVoice last stored, or a fresh empty Voice if it was never called.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.views.dialogs.BottomListDialog;

import java.util.ArrayList;
import java.util.List;

public class VoiceOperationDialog extends BottomListDialog implements BottomListDialog.OnItemOptionSelectedListener {

    private IOnItemMoreOptionListener listener;
    public Voice voice = new Voice();
    /**
     * Read only at construction, where it decides whether the download row is built in its
     * finished or pending form; changing it later does not rebuild the rows.
     */
    public boolean downloaded;
    public VoiceOperationDialog(@NonNull BaseActivity activity, boolean downloaded) {
        super(activity);

        this.downloaded = downloaded;

        List<Item> items = new ArrayList<>();
        items.add(new Item(getContext().getString(R.string.playlist_voice_dialog_item_anchor), getContext().getString(R.string.ic_user)));
        items.add(new Item(getContext().getString(R.string.playlist_voice_dialog_item_fav), getContext().getString(R.string.ic_favorite)));
        items.add(new Item(getContext().getString(R.string.playlist_voice_dialog_item_share), getContext().getString(R.string.ic_dialog_share)));
        // A downloaded voice gets the finished title and icon in a fixed green; otherwise the
        // plain download row is added, so exactly one download row is present.
        if(downloaded) {
            items.add(new Item(getContext().getString(R.string.playlist_voice_dialog_item_download_ok), getContext().getString(R.string.ic_dialog_download_finish), 0, Color.parseColor("#00c853")));
        }else {
            items.add(new Item(getContext().getString(R.string.playlist_voice_dialog_item_download), getContext().getString(R.string.ic_dialog_download)));
        }
        items.add(new Item(getContext().getString(R.string.playlist_voice_dialog_item_report), getContext().getString(R.string.ic_short_video_report)));


        // Items are appended to optionItems instead of replacing it, then this dialog becomes the
        // handler for its own selections.
        this.optionItems.addAll(items);
        this.onItemOptionSelectedListener = this;

        setTitleVisible(false);
        setCancelVisible(false);

        this.setupItems();
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    public void setOnItemMoreOptionListener(IOnItemMoreOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemOptionSelected(Item item, int position) {
        String content = item.getTitle();
        if(content.equals(getResString(R.string.playlist_voice_dialog_item_anchor))) {
            if(listener != null) {
                listener.onVoiceGotoAnchor(voice);
            }
        } else if(content.equals(getResString(R.string.playlist_voice_dialog_item_fav))) {
            if(listener != null) {
                listener.onVoiceFavorite(voice);
            }
        } else if(content.equals(getResString(R.string.playlist_voice_dialog_item_share))) {
            if(listener != null) {
                listener.onVoiceShare(voice);
            }
        } else if(content.equals(getResString(R.string.playlist_voice_dialog_item_download))) {
            if(listener != null) {
                listener.onVoiceDownload(voice, false);
            }
        } else if(content.equals(getResString(R.string.playlist_voice_dialog_item_download_ok))) {
            if(listener != null) {
                listener.onVoiceDownload(voice, true);
            }
        } else if(content.equals(getResString(R.string.playlist_voice_dialog_item_report))) {
            if(listener != null) {
                listener.onVoiceReport(voice);
            }
        }
    }

    protected String getResString(int resid) {
        return getContext().getString(resid);
    }

    public interface IOnItemMoreOptionListener {
        void onVoiceGotoAnchor(Voice voice);
        void onVoiceReport(Voice voice);
        void onVoiceShare(Voice voice);
        void onVoiceFavorite(Voice voice);
        void onVoiceDownload(Voice voice, boolean downloaded);
    }
}
