/*
 * Displays one voice inside a playlist and controls playback from its play button. setVoice stores
 * the voice, its playlist and the bottom-end flag. updateVoiceInfo then fills in the cover, the
 * title with tags and the play count, loads the jockey name through RxDB, and calls
 * updatePlayState to set the play or pause icon and the title color. While the view is attached to
 * a window it is registered with PlayerStateController, and onStateChange refreshes the play state
 * only for this row's voice. Play clicks either go to an external icon listener or start, pause or
 * switch playback through PlayListManager, and the more button opens a bottom menu whose choices
 * go to an OnItemMoreOptionListener.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagTitleView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.views.dialogs.BottomListDialog;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListDataManagerProvider;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.PlaylistVoiceSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表节目 CELL
 *
 */
@NBSInstrumented
public class PlaylistVoiceItemView extends RelativeLayout implements View.OnClickListener,
        IPlayerStateControllerService.PlayerStateControllerListener {

    private View itemLayout;

    private ImageView coverImg;

    private VoiceTagTitleView titleView;

    private TextView jockeyNameTxv;

    private TextView playCountTxv;

    private IconFontTextView playBtn;

    private IconFontTextView moreBtn;

    private FrameLayout playBtnWrapper;

    private View bottomEndLayout;

    /**
     * The voice shown by this row. Until setVoice supplies one it is null, and info updates,
     * play-state callbacks and play clicks then skip their work.
     */
    private Voice voice;

    /**
     * The playlist the voice is played from. When it is null, a play click on a voice that is not
     * already the played one does nothing.
     */
    private PlayList playList;

    /**
     * Read by each updateVoiceInfo to make bottomEndLayout VISIBLE or GONE.
     */
    private boolean showBottomEnd;

    private int position;

    /**
     * When this listener is set, it replaces the default play/pause behaviour for both play
     * targets.
     */
    public interface OnItemIconClickListenter {
        void onIconClick();
    }

    /**
     * Receives the bottom-menu choices. onVoiceDownload gets doAction false from the download
     * entry and true from the already-downloaded entry.
     */
    public interface OnItemMoreOptionListener {
        void onVoiceFav(Voice voice);

        void onVoiceShare(Voice voice);

        void onVoiceReport(Voice voice);

        void onVoiceGotoAnchor(Voice voice);

        void onVoiceDownload(Voice voice, boolean doAction);
    }

    /**
     * Title color for voices found in play history. Other voices use defaultTextColor, and
     * playingTextColor is used while this row's voice is playing.
     */
    private int normalTextColor;

    private int playingTextColor;

    private int defaultTextColor;

    private OnItemMoreOptionListener moreOptionListener;

    private OnItemIconClickListenter iconClickListener;

    public PlaylistVoiceItemView(Context context) {
        super(context);
        initView(context);
    }

    public PlaylistVoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The three title colors are resolved once here, before findViews, and reused on every
     * play-state refresh.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_playlist_voice_item, this);
        normalTextColor = context.getResources().getColor(R.color.color_000000_50);
        playingTextColor = context.getResources().getColor(R.color.grapefruit);
        defaultTextColor = context.getResources().getColor(R.color.color_000000);
        findViews();
    }

    private void findViews() {
        itemLayout = this.findViewById(R.id.program_list_item);
        titleView = (VoiceTagTitleView) this.findViewById(R.id.program_item_text_name);
        jockeyNameTxv = (TextView) this.findViewById(R.id.program_item_jockey_name);
        playCountTxv = (TextView) this.findViewById(R.id.program_item_play_count_txt);
        coverImg = (ImageView) this.findViewById(R.id.program_list_item_img_cover);
        // The wrapper and the inner play button both route to onClick with different ids, and
        // onClick treats either id the same way.
        this.findViewById(R.id.program_list_item_play_btn_wrapper).setOnClickListener(this);
        playBtnWrapper = (FrameLayout) this.findViewById(R.id.program_list_item_play_btn_wrapper);
        playBtn = (IconFontTextView) this.findViewById(R.id.program_list_item_play_btn);
        playBtn.setOnClickListener(this);
        moreBtn = (IconFontTextView) this.findViewById(R.id.item_more_iftv);
        moreBtn.setOnClickListener(this);
        bottomEndLayout = this.findViewById(R.id.bottom_end_layout);
        // Stays hidden until setVoice passes showBottomEnd as true.
        bottomEndLayout.setVisibility(View.GONE);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The fields are assigned before updateVoiceInfo runs, because it, the click handler and the
     * RxDB callbacks all read them from the fields rather than from arguments.
     */
    public void setVoice(Voice voice, PlayList playList, boolean showBottomEnd) {
        this.playList = playList;
        this.showBottomEnd = showBottomEnd;
        this.voice = voice;
        updateVoiceInfo();
    }

    private void updateVoiceInfo() {
        // A null voice leaves every child view as it was.
        if (voice != null) {
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .setCornerRadius(DensityUtils2.dpToPx(8.0F))
                    .setFallbackResId(R.drawable.voice_main_default_voice_bg)
                    .build();
            // The cover is drawn with 8dp rounded corners, and the default voice background is set
            // as the fallback.
            LZImageLoader.getInstance().displayImage(voice.imageUrl, coverImg, options);
            updatePlayState();
            // getData looks up the jockey in UserStorage by voice.jockeyId, and its result is
            // passed to onSucceed. A null user or a failed lookup leaves the name text unchanged.
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {

                @Override
                public Object getData() {
                    return loadJockey();
                }

                @Override
                public void onSucceed(Object data) {
                    showJockeyName((User) data);
                }

                @Override
                public void onFail() {

                }

                public User loadJockey() {
                    return UserStorage.getInstance().getUser(voice.jockeyId);
                }

                public void showJockeyName(User user) {
                    if (user != null) {
                        jockeyNameTxv.setText(user.name);
                    }
                }

            });

            titleView.setTitleWithTags(voice.name, voice.voiceOperateTags);

            if (voice.exProperty != null) {
                // replayCount is formatted with formatChineseCount and then inserted into the
                // play-count pattern. Without exProperty, the play count text is left as it was.
                String playCountStr = com.dorvinia.lizhifm.sdk.platformtools.StringUtils2.formatChineseCount(voice.exProperty.replayCount);
                playCountTxv.setText(String.format(getResources().getString(R.string.playlists_n_play_count), playCountStr));
            }
            if (showBottomEnd) {
                bottomEndLayout.setVisibility(View.VISIBLE);

            } else {
                bottomEndLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When nothing is playing, the icon and color are set right away. Otherwise the currently
     * played voice is fetched through RxDB and compared with this row's voice by voiceId.
     */
    private void updatePlayState() {
        if (!PlayListManager.isPlaying()) {
            playBtn.setText(R.string.lz_ic_play_voice);
            updateTextColor();
        } else {
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {

                @Override
                public Object getData() {
                    return loadPlayedVoice();
                }

                @Override
                public void onSucceed(Object data) {
                    showPlayedVoiceState((Voice) data);
                }

                @Override
                public void onFail() {
                    // If the played-voice lookup fails, the row falls back to the idle play icon
                    // and the history-based color.
                    playBtn.setText(R.string.lz_ic_play_voice);
                    updateTextColor();
                }

                public Voice loadPlayedVoice() {
                    return PlayListManager.getPlayList().getPlayedVoice();
                }

                // voice2 is the played voice and voice is this row's voice. isPlaying is checked
                // again here because playback may have stopped between the fetch and this
                // callback. If either voice is null, the icon and color stay as they were.
                public void showPlayedVoiceState(Voice voice2) {
                    if (voice != null && voice2 != null) {
                        if (voice2.voiceId == voice.voiceId && PlayListManager.isPlaying()) {
                            playBtn.setText(R.string.lz_ic_pause_voice);
                            titleView.setTextColor(playingTextColor);
                        } else {
                            playBtn.setText(R.string.lz_ic_play_voice);
                            updateTextColor();
                        }
                    }
                }

            });
        }
    }

    private void updateTextColor() {
        // For example, a voice that PlaylistStorage reports as in history gets normalTextColor,
        // and any other voice gets defaultTextColor.
        titleView.setTextColor(isVoiceInHistory(voice) ? normalTextColor : defaultTextColor);
    }

    private boolean isVoiceInHistory(Voice voice) {
        return voice == null ? false : PlaylistStorage.getInstance().isProgrmaInHistory(voice.voiceId);
    }

    /**
     * jockerId is passed on as the group id of the select-play request.
     */
    private void playVoice(long voiceId, long jockerId) {
        Voice playingVoice = PlayListManager.getPlayList().getPlayedVoice();
        // Tapping the row of the voice that is already the played one toggles play/pause instead
        // of selecting it again from the playlist.
        if (playingVoice != null && playingVoice.voiceId == voiceId) {
            ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
        } else {
            if (playList != null) {
                // Before the selection is made, the playlist cache editor records this playlist's
                // id and name, with position 0.
                PlayListDataManagerProvider.getCacheEditor(playBtnWrapper.getContext())
                        .setPlaylistId(playList.id).setPlaylistName(playList.name).setPosition(0);

                SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
                // The request carries this voice, the jockey as group, non-reversed order and a
                // playlist voice source built from the playlist's name and id. The type and
                // source-type constants are passed as they are.
                selectPlayExtra.type(17)
                        .groupId(jockerId)
                        .voiceId(voiceId)
                        .reverse(false)
                        .voiceSourceType(1)
                        .voiceSourceData(PlaylistVoiceSource.buildRawData(playList.name, playList.id));

                PlayListManager.selectPlayWithExtra(selectPlayExtra);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Enter and exit calls bracket the whole handler for click instrumentation, so any new
        // early return must still reach onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Both play targets share this path. When an iconClickListener is set, it takes the click
        // and playVoice is not called.
        if (id == R.id.program_list_item_play_btn_wrapper || id == R.id.program_list_item_play_btn) {
            if (iconClickListener != null) {
                iconClickListener.onIconClick();
            } else {
                if (voice != null) {
                    playVoice(voice.voiceId, voice.jockeyId);
                }
            }
        } else if (id == R.id.item_more_iftv) {
            showMoreDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Clickability is set on both the button and its wrapper, because each of them is wired to
     * onClick separately.
     */
    public void setPlayBtnCanClick(boolean canClick) {
        playBtn.setClickable(canClick);
        playBtnWrapper.setClickable(canClick);
    }

    public void setPlayListIconClickListenter(OnItemIconClickListenter clickListenter) {
        this.iconClickListener = clickListenter;
    }

    /**
     * The menu is rebuilt on every open. The download entry's title, icon and fixed highlight
     * color depend on whether DownloadDataManager already has a record for this voice.
     */
    private void showMoreDialog() {
        List<BottomListDialog.Item> menuItems = new ArrayList<>();
        menuItems.add(new BottomListDialog.Item(getContext().getString(R.string.playlist_voice_dialog_item_anchor), getContext().getString(R.string.ic_user)));
        menuItems.add(new BottomListDialog.Item(getContext().getString(R.string.playlist_voice_dialog_item_fav),
                getContext().getString(R.string.ic_favorite)));
        menuItems.add(new BottomListDialog.Item(getContext().getString(R.string.playlist_voice_dialog_item_share),
                getContext().getString(R.string.ic_dialog_share)));
        if (DownloadDataManager.getInstance().findDownload(voice.voiceId) != null) {
            menuItems.add(new BottomListDialog.Item(getContext().getString(R.string.playlist_voice_dialog_item_download_ok),
                    getContext().getString(R.string.ic_dialog_download_finish), 0, Color.parseColor("#00c853")));
        } else {
            menuItems.add(new BottomListDialog.Item(getContext().getString(R.string.playlist_voice_dialog_item_download),
                    getContext().getString(R.string.ic_dialog_download)));
        }
        menuItems.add(new BottomListDialog.Item(getContext().getString(R.string.playlist_voice_dialog_item_report),
                getContext().getString(R.string.ic_short_video_report)));
        new BottomListDialog(getContext(), menuItems, new BottomListDialog.OnItemOptionSelectedListener() {
            @Override
            public void onItemOptionSelected(BottomListDialog.Item item, int position) {
                // The chosen entry is identified by comparing its title with the same string
                // resources used to build the menu, so each entry's title must stay distinct.
                // Without a moreOptionListener, every choice is ignored.
                String itemTag = item.getTitle();
                if (itemTag.equals(getContext().getString(R.string.playlist_voice_dialog_item_anchor))) {
                    if (null != moreOptionListener) {
                        moreOptionListener.onVoiceGotoAnchor(voice);
                    }
                } else if (itemTag.equals(getContext().getString(R.string.playlist_voice_dialog_item_fav))) {
                    if (null != moreOptionListener) {
                        moreOptionListener.onVoiceFav(voice);
                    }
                } else if (itemTag.equals(getContext().getString(R.string.playlist_voice_dialog_item_share))) {
                    if (null != moreOptionListener) {
                        moreOptionListener.onVoiceShare(voice);
                    }
                } else if (itemTag.equals(getContext().getString(R.string.playlist_voice_dialog_item_download))) {
                    if (null != moreOptionListener) {
                        moreOptionListener.onVoiceDownload(voice, false);
                    }
                } else if (itemTag.equals(getContext().getString(R.string.playlist_voice_dialog_item_download_ok))) {
                    if (null != moreOptionListener) {
                        moreOptionListener.onVoiceDownload(voice, true);
                    }
                } else if (itemTag.equals(getContext().getString(R.string.playlist_voice_dialog_item_report))) {
                    if (null != moreOptionListener) {
                        moreOptionListener.onVoiceReport(voice);
                    }
                }
            }
        }).show();
    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {

    }

    @Override
    public void onStateChange(String playerType, int state) {
        // Only changes reported for this row's voiceId refresh the play state. Events for other
        // voices are ignored.
        if (voice != null && PlayerStateController.getInstance().getVoiceId(playerType) == voice.voiceId) {
            updatePlayState();
        }
    }

    @Override
    public void onProgress(String playerType, int progress) {

    }

    @Override
    public void onError(String playerType, int error, String errMaxg) {

    }

    @Override
    public void onBufferingUpdate(String playerType, float percent) {

    }

    /**
     * Public so a host can unregister the view early. onDetachedFromWindow also calls it, which
     * pairs it with the registration in onAttachedToWindow.
     */
    public void releasePlayerListener() {
        PlayerStateController.getInstance().removeAudioPlayerListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerStateController.getInstance().addAudioPlayerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayerListener();
    }

    public void setOnItemMoreOptionListener(OnItemMoreOptionListener listener) {
        moreOptionListener = listener;
    }

}
