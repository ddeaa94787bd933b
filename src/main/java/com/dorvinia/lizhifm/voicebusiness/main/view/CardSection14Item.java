/*
 * Shows one playlist card from the first item of a PlaylistHeaderCard: cover, play count, user
 * name, voice count, description, a title with an optional tag, a feedback button and a play/pause
 * button. setData stores playlistItem, sectionModel and playlistId, and binds the click listeners
 * that read these fields, so the click handlers work only after setData has run. A play click
 * hands a voice or playlist source to a PlayVoiceController and then reports the click. A root
 * click opens the playlist or runs its action. The scroll-idle callback reports nothing.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.RoundTagSpan;
import com.dorvinia.lizhifm.common.base.views.widget.DrawableImageSpan;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import android.webkit.URLUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.helper.FeedbackHelper;
import com.dorvinia.lizhifm.voicebusiness.main.helper.PlayVoiceController;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.SectionHeaderData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.ViewIndexInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistReport;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import org.greenrobot.eventbus.EventBus;

public class CardSection14Item extends RelativeLayout implements IMainTagFragmentScrollIdleObserver {

    private TextView nameView;
    private TextView voiceCountView;
    private TextView playCountView;
    private TextView descView;
    private IconFontTextView feedbackView;
    private TextView userNameView;
    private ImageView coverView;
    private ObservePlayOrPauseStateIconTextView playOrPauseView;
    private View rootView;

    private CardPlaylistItemExtendData playlistItem;
    /**
     * Keeps its earlier value when a later item has no extend bean, because setData assigns it
     * only when the bean is present.
     */
    private long playlistId;
    private PlaylistHeaderCard sectionModel;
    /**
     * Created on the first play click and reused for later clicks.
     */
    private PlayVoiceController playMenu;

    public CardSection14Item(Context context) {
        super(context);
        inflate(context, R.layout.voice_main_playlist_style_3_item, this);
        findViews();
    }

    private void findViews() {
        coverView = findViewById(R.id.iv_cover);
        nameView = findViewById(R.id.tv_playlist_name);
        playCountView = findViewById(R.id.tv_play_count);
        userNameView = findViewById(R.id.tv_user_name);
        feedbackView = findViewById(R.id.ic_feedback);
        voiceCountView = findViewById(R.id.tv_voice_count);
        descView = findViewById(R.id.tv_playlist_desc);
        playOrPauseView = findViewById(R.id.ic_play_or_pause);
        rootView = findViewById(R.id.root);
    }

    public void setData(PlaylistHeaderCard sectionModel) {
        // The items list must also be non-empty, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        if (sectionModel == null || sectionModel.dataBean == null || sectionModel.dataBean.getItems() == null) {
            return;
        }
        this.sectionModel = sectionModel;
        this.playlistItem = (CardPlaylistItemExtendData) sectionModel.dataBean.getItems().get(0);
        playCountView.setText(playlistItem.getSecondBottomText());
        userNameView.setText(playlistItem.getFirstBottomText());
        voiceCountView.setText(playlistItem.getLeftBottomText());
        descView.setText(StringUtils2.emptyIfNull(playlistItem.getDesc()));
        if (playlistItem.getExtendDataBean() != null) {
            playlistId = playlistItem.getExtendDataBean().getPlaylistId();
            // Lets the play/pause icon track the state of this playlist id.
            playOrPauseView.bindPlaylistId(playlistId);
        }
        VoiceImageLoader.newBuilder()
                .setNoCache()
                .setLoadingResId(R.drawable.voice_main_default_voice_bg)
                .setUrl(playlistItem.getImageUrl())
                .setRoundCorners(DensityUtils2.dpToPx(6.0F))
                .display(coverView);
        // A handle button type of 0 hides the feedback button and 1 shows it. Any other value
        // leaves the button's visibility and listener as an earlier bind set them.
        if (playlistItem.getHandleBtnType() == 0) {
            feedbackView.setVisibility(GONE);
            feedbackView.setOnClickListener(null);
        } else if (playlistItem.getHandleBtnType() == 1) {
            feedbackView.setVisibility(VISIBLE);
            feedbackView.setOnClickListener(v -> showMoreMenu(sectionModel, v));
        }

        setTitle(playlistItem);
        bindListeners();
    }

    /**
     * 反馈菜单
     */
    void showMoreMenu(PlaylistHeaderCard sectionModel, View v) {
        // Does nothing when isFastClickWithin(1000) returns true or when no positive playlistId
        // has been bound.
        if (!SystemUtils.isFastClickWithin(1000) && playlistId > 0) {
            FeedbackHelper feedbackHelper = new FeedbackHelper(getContext());
            feedbackHelper.setOptionItemClickListener((isClickItem) -> {
                // When an option is chosen, a ViewIndexInfo carrying this view is posted on the
                // default EventBus.
                EventBus.getDefault().post(new ViewIndexInfo(this));
            });
            feedbackHelper.showFeedback(v, SectionHeaderData.create(sectionModel.dataBean.getHeader()));
        }
    }

    private void bindListeners() {
        playOrPauseView.setOnClickListener(v -> onPlayOrPauseClick(v));
        rootView.setOnClickListener(v -> onItemClick(v));
    }

    /**
     * Calls getExtendDataBean() without a null check, so a play click needs an item that has an
     * extend bean.
     */
    void onPlayOrPauseClick(View view) {
        if (playlistItem != null) {
            if (playMenu == null) {
                playMenu = new PlayVoiceController(getContext());
            }

            // Example: voiceId 42 makes the controller start at voice 42 inside playlistId;
            // voiceId 0 makes it play the playlist by id only.
            if (playlistItem.getExtendDataBean().getVoiceId() > 0) {
                playMenu.setVoiceSource(playlistItem.getExtendDataBean().getVoiceId(), playlistId, playlistItem.getExtendDataBean().getPlaylistName());
            } else {
                playMenu.setPlayListSource(playlistId, playlistItem.getExtendDataBean().getPlaylistName());
            }
            // play() runs before playVoice, so the report reads the controller state after
            // playback was requested.
            playMenu.play();
            playVoice(sectionModel, playlistItem);
        }
    }

    /**
     * 一级入口
     */
    void onItemClick(View view) {
        // With an empty action the playlist page opens by the bean's playlist id; otherwise the
        // action JSON decides where to go. The click is reported in both cases.
        if (StringUtils2.isEmpty(playlistItem.getAction())) {
            RouteLauncher.openPlaylistPage(getContext(), null, playlistItem.getExtendDataBean().getPlaylistId(), false);
        } else {
            SystemUtils.handleActionJson(getContext(), playlistItem.getAction());
        }

        PlaylistReport.reportPlaylistTitleClick(getContext(), sectionModel, playlistItem);
    }

    private void playVoice(PlaylistHeaderCard sectionModel, CardPlaylistItemExtendData data) {
        // When the controller reports its playlist as current, the report uses the voice the play
        // list actually played, and sets isPlaylist only when the source is a playlist. If no
        // voice has been played, nothing is reported. Otherwise the controller's voice id is
        // reported with isPlaylist set to true.
        if (playMenu.isCurrentPlayList()) {
            Voice playedVoice = PlayListManager.getPlayList().getPlayedVoice();
            if (playedVoice != null) {
                boolean isPlaylist = !PlayListManager.isNonPlaylistSource();
                PlaylistReport.reportPlaylistPlayClick(getContext(), sectionModel, data, playedVoice.voiceId, isPlaylist);
            }
        } else {
            PlaylistReport.reportPlaylistPlayClick(getContext(), sectionModel, data, playMenu.getVoiceId(), true);
        }
    }

    private void setTitle(CardPlaylistItemExtendData item) {
        // There are three cases. An empty tag shows the plain title. A network URL tag is loaded
        // as an image and the Listener fills the title later. Any other tag is drawn as a rounded
        // text span before the title.
        if (StringUtils2.isEmpty(item.getTitleTag())) {
            nameView.setText(item.getTitle2());
        } else if (URLUtil.isNetworkUrl(item.getTitleTag())) {
            // Preloads into the application context. nameView is not changed here, so it keeps its
            // earlier text until the Listener runs.
            com.bumptech.glide.Glide.with(AppContext.getContext())
                    .load(item.getTitleTag())
                    .centerCrop()
                    .listener(new Listener(item))
                    .preload();
        } else {
            String tagText = item.getTitleTag();
            RoundTagSpan roundTagSpan = new RoundTagSpan(getContext(), R.color.color_fe5353, tagText);
            Spanny spanny = new Spanny(tagText, roundTagSpan)
                    .append(item.getTitle2(), new SpannyRelativeSize(1f));
            nameView.setText(spanny);
        }
    }

    /**
     * 使用图片加载
     */
    class Listener implements RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

        CardPlaylistItemExtendData item;

        public Listener(CardPlaylistItemExtendData item) {
            this.item = item;
        }

        @Override
        public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
            // If the tag image fails, only the plain title is shown. Returning false lets Glide go
            // on with its normal failure handling.
            nameView.setText(item.getTitle2());
            return false;
        }

        @Override
        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // The four-character text "icon" is a placeholder covered by an image span sized 17 by
            // 17 dp.
            SpannableString spannableString = new SpannableString("icon");
            resource.setBounds(0, 0, DensityUtils2.dpToPx(getContext(), 17.0F), DensityUtils2.dpToPx(getContext(), 17.0F));
            spannableString.setSpan(new DrawableImageSpan(resource), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
            nameView.append(item.getTitle2());
            String tagText = " " + item.getTitle2();
            Spanny spanny = new Spanny("icon", new DrawableImageSpan(resource))
                    .append(tagText, new SpannyRelativeSize(1f));
            // This last setText replaces the text set above, so the title ends as the icon, a
            // space and the title.
            nameView.setText(spanny);
            // Returning true tells Glide the resource was handled here, so it is not passed on to
            // the target.
            return true;
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {

    }
}
