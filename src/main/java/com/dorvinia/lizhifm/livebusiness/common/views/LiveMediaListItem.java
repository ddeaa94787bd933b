/*
 * Binds one cached live broadcast into a list card showing a cover, a title with its first tag,
 * the host name and avatar, a status line and an optional badge. setLiveId looks the broadcast up
 * in LiveCache, and only when it is found does it bind the views and subscribe to that broadcast's
 * NotificationCenter key. When that key is later notified, onNotify calls setLiveId again with the
 * same ids, which re-reads the cache and rebinds. The subscription is keyed on liveId, so it must
 * be removed before liveId changes.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

public class LiveMediaListItem extends LiveMediaBaseItem implements NotificationObserver {

    public LiveMediaListItem(Context context) {
        this(context, null);
    }

    public LiveMediaListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_live_media_list_item, this);
        initViews();
    }

    public void setLiveId(long liveId, long adId) {
        // Unsubscribe first, while liveId still holds the old id, because the key is built from
        // liveId. Otherwise the old observer would stay registered and keep rebinding this
        // recycled view.
        unregisterNotification();
        this.liveId = liveId;
        this.adId = adId;
        Live live = LiveCache.getInstance().getLive(this.liveId);
        // If the broadcast is not cached, the ids are stored but nothing is bound or subscribed,
        // so the views keep whatever they showed before.
        if (live != null) {
            this.radioId = live.radioId;
            bindLive(live);
            registerNotification();
        }
    }

    private TextView nameView;
    private ImageView coverView;
    private VectorDrawableImageView playingTagView;
    private UserIconHollowImageView headerIconView;
    private TextView headerNameView;
    private TextView statusView;
    private TextView tagView;
    /**
     * Copied from the cached Live on each successful setLiveId and exposed through getRadioId.
     */
    private long radioId;

    /**
     * Horizontal status padding in dp, converted to pixels on every showLiveInfo call.
     */
    private int paddingDp = 10;

    private void initViews() {
        nameView = findViewById(R.id.live_radio_name);
        coverView = findViewById(R.id.live_radio_cover);
        playingTagView = findViewById(R.id.live_playing_tag);
        playingTagView.setVectorDrawable(R.drawable.playing_spectrum_vector_anim);
        headerNameView = findViewById(R.id.live_header_name_tv);
        headerIconView = findViewById(R.id.live_header_ico_img);
        tagView = findViewById(R.id.live_tag);
        statusView = findViewById(R.id.live_status);

        // cover height is two thirds of its width
        coverView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView
                        .getLayoutParams();
                // Integer division happens before the multiply, so a width of 300 gives 200, but a
                // width of 100 gives 33 * 2 = 66, not 66.67 rounded.
                layoutParams.height = (coverView.getWidth() / 3 * 2);
                coverView.setLayoutParams(layoutParams);
            }
        });

        headerIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Forwards to the avatar view's own click handling, then reports the event with
                // the user id that view holds.
                headerIconView.onClick(view);
                LiveEventReporter.reportItemId(getContext(), "EVENT_FINDER_LIVE_ICON_CLICK", headerIconView.getUserId());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void registerNotification() {
        NotificationCenter.getInstance().addObserver(Live.notificationKey(liveId), this);
    }

    private void unregisterNotification() {
        NotificationCenter.getInstance().removeObserver(Live.notificationKey(liveId), this);
    }

    private void bindLive(Live live) {
        if (live != null) {
            String url = "";
            // Looked up once and used both as the cover fallback and for the header name and
            // avatar.
            User user = UserStorage.getInstance().getUser(live.jockey);
            if (live.image != null && live.image.original != null) {
                url = live.image.original.file;
            }
            // Cover choice: the live image's original file first, then the host portrait's
            // original file, else an empty string, which makes showLiveInfo skip loading so the
            // old cover stays.
            if (StringUtils2.isBlankOrNull(url)) {
                if (user != null && user.portrait != null && user.portrait.original != null) {
                    url = user.portrait.original.file;
                } else {
                    url = "";
                }
            }

            String userName = "";
            // With no positive jockey id the avatar is not updated and the header name is set to
            // an empty string.
            if (live.jockey > 0) {
                headerIconView.setUser(user);
                if (user != null) {
                    userName = user.name;
                }
            }
            showLiveInfo(url, live.name, live.tags, userName, live.state, live.totalListeners, live.startTime,
                    live.endTime);

            // type and badgeText come from the base item. The badge shows only when type is 0 or 7
            // and badgeText is not blank; every other case hides it.
            if (type != 7 && type != 0) {
                tagView.setVisibility(GONE);
            } else {
                tagView.setVisibility(VISIBLE);
                if (!StringUtils2.isBlankOrNull(badgeText)) {
                    tagView.setText(badgeText);
                } else {
                    tagView.setVisibility(GONE);
                }
            }
        }
    }

    public void showLiveInfo(String url, String liveName, List<ProgramTag> tags, String name, int liveStatus,
            int totalListeners, long startTime, long endTime) {
        // A blank url skips the load entirely, leaving the previous image in coverView.
        if (!StringUtils2.isBlankOrNull(url)) {
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .setCornerRadius(ScreenUtils.dpToPx(4.0F)).build();
            LZImageLoader.getInstance().displayImage(url, coverView, options);
        }

        String tagName = "";
        // Only the first tag is used; a null first tag or a blank tag name leaves the title plain.
        if (tags != null && tags.size() > 0) {
            ProgramTag tag = tags.get(0);
            if (tag != null) {
                tagName = tag.name;
            }
        }
        if (!StringUtils2.isBlankOrNull(tagName)) {
            liveName = liveName + " #" + tagName + "#";
            SpannableString spannableString = new SpannableString(liveName);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.color_d5cab2));
            // The span starts at the '#' before the tag. For "Show" with tag "Pop", the text "Show
            // #Pop#" has length 10, so the span runs from 10 - 3 - 2 = 5 to 10 and covers "#Pop#".
            spannableString.setSpan(colorSpan, liveName.length() - tagName.length() - 2, liveName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(EmojiHelper.getInstance().getEmojiText(spannableString));
        } else {
            nameView.setText(EmojiHelper.getInstance().getEmojiText((CharSequence) liveName));
        }

        headerNameView.setText(EmojiHelper.getInstance().getEmojiText((CharSequence) name));
        LogUtils.debug("liveName=%s,liveStatus=%s,totalListeners=%s", liveName, liveStatus, totalListeners);

        // Status 1 shows the listener count and the spectrum animation. The 36 dp left padding
        // leaves room for the spectrum icon beside the text.
        if (liveStatus == 1) {
            statusView.setVisibility(VISIBLE);
            statusView.setText(String.format(getResources().getString(R.string.live_media_status_living),
                    StringUtils2.formatChineseCountCompact(totalListeners)));
            playingTagView.setVisibility(VISIBLE);
            statusView.setPadding(ScreenUtils.dpToPx(getContext(), 36.0F), 0, ScreenUtils.dpToPx(getContext(), paddingDp), 0);
            // Checked so that a rebind from a notification does not restart an animation that is
            // already running.
            if (!playingTagView.isRunning()) {
                playingTagView.start();
            }
        } else if (liveStatus == 0) {
            statusView.setVisibility(VISIBLE);
            String timeStr = TimerUtil.formatDateAndTime(startTime, endTime);
            statusView.setText(String.format(getResources().getString(R.string.live_media_status_preview), timeStr));
            statusView.setPadding(ScreenUtils.dpToPx(getContext(), paddingDp), 0, ScreenUtils.dpToPx(getContext(), paddingDp), 0);
            playingTagView.setVisibility(GONE);
            playingTagView.stop(R.drawable.playing_spectrum_vector_anim);
        } else if (liveStatus == -1 || liveStatus == -2) {
            statusView.setVisibility(VISIBLE);
            statusView.setText(getResources().getString(R.string.live_media_status_end));
            statusView.setPadding(ScreenUtils.dpToPx(getContext(), paddingDp), 0, ScreenUtils.dpToPx(getContext(), paddingDp), 0);
            playingTagView.setVisibility(GONE);
            playingTagView.stop(R.drawable.playing_spectrum_vector_anim);
        } else {
            statusView.setPadding(ScreenUtils.dpToPx(getContext(), paddingDp), 0, ScreenUtils.dpToPx(getContext(), paddingDp), 0);
            statusView.setVisibility(GONE);
            playingTagView.setVisibility(GONE);
            playingTagView.stop(R.drawable.playing_spectrum_vector_anim);
        }
    }

    public long getRadioId() {
        return radioId;
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object obj) {
        LogUtils.debug("key=%s,obj=%s", key, obj);
        // Only the key of the currently bound liveId triggers a rebind; notifications for an
        // earlier id are ignored.
        if (key != null && key.equals(Live.notificationKey(liveId))) {
            setLiveId(liveId, adId);
        }
    }
}
