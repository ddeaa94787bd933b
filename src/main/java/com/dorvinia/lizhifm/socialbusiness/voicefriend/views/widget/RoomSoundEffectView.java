/*
 * Shows a panel of eight sound-effect buttons for a voice room and plays the chosen effect through
 * the room's audio engine. Construction inflates the layout, collects the icon and
 * spectrum-animation views into two lists indexed 0 to 7, then starts loading the effect list
 * asynchronously. When loading succeeds, the list is read on the main thread and slot i is bound
 * to the song at index i. A tap hides the slot's icon, shows a running spectrum animation, and
 * records the slot in isPlaying and playingIndex. The "social_room_effect_play_finished"
 * notification from NotificationCenter restores the icon through resetPlayingState.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.listeners.OnSoundMixInitListener;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.SocialEngineProxy;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.SoundEffectManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.SoundMixAssets;
import com.dorvinia.lizhifm.socialcontact.SocialContactAudioData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSoundEffectView extends LinearLayout implements NotificationObserver {
    private IconFontTextView closeIcon;

    private LinearLayout editLayout;

    private IconFontTextView effectIcon1;

    private IconFontTextView effectIcon2;

    private IconFontTextView effectIcon3;

    private IconFontTextView effectIcon4;

    private IconFontTextView effectIcon5;

    private IconFontTextView effectIcon6;

    private IconFontTextView effectIcon7;

    private IconFontTextView effectIcon8;

    private VectorDrawableImageView animView1;

    private VectorDrawableImageView animView2;

    private VectorDrawableImageView animView3;

    private VectorDrawableImageView animView4;

    private VectorDrawableImageView animView5;

    private VectorDrawableImageView animView6;

    private VectorDrawableImageView animView7;

    private VectorDrawableImageView animView8;

    private TextView nameText1;

    private TextView nameText2;

    private TextView nameText3;

    private TextView nameText4;

    private TextView nameText5;

    private TextView nameText6;

    private TextView nameText7;

    private TextView nameText8;

    /**
     * animViews and effectIcons are indexed in parallel with songs: slot i uses animViews.get(i),
     * effectIcons.get(i) and songs.get(i). The add order in initViews must stay 1 to 8 for each
     * list, or a tap would animate a different slot than the one tapped.
     */
    private List<VectorDrawableImageView> animViews = new ArrayList<>();

    private List<IconFontTextView> effectIcons = new ArrayList<>();

    /**
     * Re-read from VoiceFriendRoomState on each tap instead of being held from construction, so a
     * tap always uses whatever engine wrapper the room state returns at that moment.
     */
    private SocialEngineProxy effectPlayer;

    private OnClickCloseButtonListener closeListener;

    /**
     * Empty until loadSoundEffects succeeds. Each successful load replaces the whole list with the
     * manager's list instead of appending to it.
     */
    private List<SongInfo> songs = new ArrayList<>();

    /**
     * isPlaying and playingIndex are written together on a successful play and read together when
     * the previous slot is reset. playingIndex keeps its old value after resetPlayingState.
     */
    private boolean isPlaying = false;

    /**
     * Keyed by the full file name including ".mp3", the same string SongInfo.getName returns. A
     * song whose name is not a key yields null for that slot's icon text.
     */
    private static final Map effectNameToIcon = new HashMap() {{
        put("么么哒.mp3", "\ue03b");
        put("乌鸦.mp3", "\ue053");
        put("尴尬.mp3", "\ue000");
        put("掌声.mp3", "\ue04a");
        put("欢呼.mp3", "\ue04c");
        put("灵异.mp3", "\ue04e");
        put("群人大笑.mp3", "\ue04f");
        put("魔性笑声.mp3", "\ue051");
    }};

    /**
     * Starts at 0, so resetPlayingState before any successful play acts on slot 0.
     */
    private int playingIndex;

    public RoomSoundEffectView(Context context) {
        this(context, null);
    }

    public RoomSoundEffectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSoundEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor, so inflation, view lookup, loading and observer registration
     * happen once per instance.
     */
    private void initViews() {
        inflate(getContext(), R.layout.room_sound_effect_view, this);

        closeIcon = (IconFontTextView) findViewById(R.id.iftv_close);
        editLayout = (LinearLayout) findViewById(R.id.ll_sound_effect_edit);

        effectIcon1 = (IconFontTextView) findViewById(R.id.iftv_sound_effect1);
        effectIcon2 = (IconFontTextView) findViewById(R.id.iftv_sound_effect2);
        effectIcon3 = (IconFontTextView) findViewById(R.id.iftv_sound_effect3);
        effectIcon4 = (IconFontTextView) findViewById(R.id.iftv_sound_effect4);
        effectIcon5 = (IconFontTextView) findViewById(R.id.iftv_sound_effect5);
        effectIcon6 = (IconFontTextView) findViewById(R.id.iftv_sound_effect6);
        effectIcon7 = (IconFontTextView) findViewById(R.id.iftv_sound_effect7);
        effectIcon8 = (IconFontTextView) findViewById(R.id.iftv_sound_effect8);

        effectIcons.add(effectIcon1);
        effectIcons.add(effectIcon2);
        effectIcons.add(effectIcon3);
        effectIcons.add(effectIcon4);
        effectIcons.add(effectIcon5);
        effectIcons.add(effectIcon6);
        effectIcons.add(effectIcon7);
        effectIcons.add(effectIcon8);

        animView1 = (VectorDrawableImageView) findViewById(R.id.vdiv_sound_effect_anim1);
        animView2 = (VectorDrawableImageView) findViewById(R.id.vdiv_sound_effect_anim2);
        animView3 = (VectorDrawableImageView) findViewById(R.id.vdiv_sound_effect_anim3);
        animView4 = (VectorDrawableImageView) findViewById(R.id.vdiv_sound_effect_anim4);
        animView5 = (VectorDrawableImageView) findViewById(R.id.vdiv_sound_effect_anim5);
        animView6 = (VectorDrawableImageView) findViewById(R.id.vdiv_sound_effect_anim6);
        animView7 = (VectorDrawableImageView) findViewById(R.id.vdiv_sound_effect_anim7);
        animView8 = (VectorDrawableImageView) findViewById(R.id.vdiv_sound_effect_anim8);
        animViews.add(animView1);
        animViews.add(animView2);
        animViews.add(animView3);
        animViews.add(animView4);
        animViews.add(animView5);
        animViews.add(animView6);
        animViews.add(animView7);
        animViews.add(animView8);

        nameText1 = (TextView) findViewById(R.id.tv_sound_effect_name1);
        nameText2 = (TextView) findViewById(R.id.tv_sound_effect_name2);
        nameText3 = (TextView) findViewById(R.id.tv_sound_effect_name3);
        nameText4 = (TextView) findViewById(R.id.tv_sound_effect_name4);
        nameText5 = (TextView) findViewById(R.id.tv_sound_effect_name5);
        nameText6 = (TextView) findViewById(R.id.tv_sound_effect_name6);
        nameText7 = (TextView) findViewById(R.id.tv_sound_effect_name7);
        nameText8 = (TextView) findViewById(R.id.tv_sound_effect_name8);

        // Runs after every view is looked up, because the load's success path ends in
        // bindSoundEffects, which dereferences those fields.
        loadSoundEffects();

        // 注册观察者
        NotificationCenter.getInstance().addObserver("social_room_effect_play_finished", this);

    }

    /**
     * Attaches the close and edit handlers, then gives each of the eight slots its click handler,
     * label and icon glyph from songs.
     */
    private void bindSoundEffects() {

        // 关闭按钮设置监听事件
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls closeListener directly, so setOnClickCloseButtonListener must have been
                // called before the close icon is tapped.
                closeListener.onClickCloseButton();
            }
        });

        // 设置跳转到音效编辑页面
        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteLauncher.openLiveSoundEffectEdit(getContext(), 0, 1000);
            }
        });

        // Slots are fixed at eight. If songs holds fewer, songs.get throws at the first missing
        // index and the catch only logs it. With five songs, slots 6 to 8 get no click handler,
        // and no slot gets a label or an icon, because labels and icons are set after all eight
        // bindings. Songs past index 7 are ignored.
        try {
            bindEffectClick(effectIcon1, 0, animView1, songs.get(0));
            bindEffectClick(effectIcon2, 1, animView2, songs.get(1));
            bindEffectClick(effectIcon3, 2, animView3, songs.get(2));
            bindEffectClick(effectIcon4, 3, animView4, songs.get(3));
            bindEffectClick(effectIcon5, 4, animView5, songs.get(4));
            bindEffectClick(effectIcon6, 5, animView6, songs.get(5));
            bindEffectClick(effectIcon7, 6, animView7, songs.get(6));
            bindEffectClick(effectIcon8, 7, animView8, songs.get(7));

            // The label is the file name with ".mp3" removed, so a song named "a.mp3" is shown as
            // "a".
            nameText1.setText(songs.get(0).getName().replace(".mp3", ""));
            nameText2.setText(songs.get(1).getName().replace(".mp3", ""));
            nameText3.setText(songs.get(2).getName().replace(".mp3", ""));
            nameText4.setText(songs.get(3).getName().replace(".mp3", ""));
            nameText5.setText(songs.get(4).getName().replace(".mp3", ""));
            nameText6.setText(songs.get(5).getName().replace(".mp3", ""));
            nameText7.setText(songs.get(6).getName().replace(".mp3", ""));
            nameText8.setText(songs.get(7).getName().replace(".mp3", ""));

            effectIcon1.setText((String) effectNameToIcon.get(songs.get(0).getName()));
            effectIcon2.setText((String) effectNameToIcon.get(songs.get(1).getName()));
            effectIcon3.setText((String) effectNameToIcon.get(songs.get(2).getName()));
            effectIcon4.setText((String) effectNameToIcon.get(songs.get(3).getName()));
            effectIcon5.setText((String) effectNameToIcon.get(songs.get(4).getName()));
            effectIcon6.setText((String) effectNameToIcon.get(songs.get(5).getName()));
            effectIcon7.setText((String) effectNameToIcon.get(songs.get(6).getName()));
            effectIcon8.setText((String) effectNameToIcon.get(songs.get(7).getName()));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Each listener captures its own index, animView and song, so one method serves all eight
     * slots without looking anything up at tap time.
     */
    private void bindEffectClick(View icon, int index, VectorDrawableImageView animView,
            SongInfo song) {
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // song must be non-null here; its name is read before any check.
                LogUtils.info("jdoe" + "  点击音效模块某个音效:" + song.getName().replace(".mp3", ""));

                // 点击的时候，如果另外一个效果还在播放，让它重置
                if (isPlaying) {
                    VectorDrawableImageView currAnimView = animViews.get(playingIndex);
                    stopAnim(currAnimView);
                    currAnimView.setVisibility(GONE);
                    effectIcons.get(playingIndex).setVisibility(VISIBLE);
                }

                // Playback needs both an existing file and a non-null engine. Only then are
                // isPlaying and playingIndex updated, so a tap that plays nothing leaves them
                // pointing at the earlier slot.
                if (FileUtils.exists(song.getPath())) {
                    effectPlayer = VoiceFriendRoomState.getInstance().getEngineWrapper();
                    if (effectPlayer != null) {
                        // STARTPOINT is passed to playEffect together with the path, and
                        // accompaniment is enabled right after playEffect is called.
                        effectPlayer.playEffect(song.getPath(),
                                SocialContactAudioData.EffectPlayerType.STARTPOINT);
                        effectPlayer.setAccompanimentEnabled(true);

                        isPlaying = true;
                        playingIndex = index;
                    }
                } else {
                    PayMessageUtils.showLongToast(AppContext.getContext(), "文件不存在！");
                }

                // The icon-to-animation swap runs in every case, including a missing file or a
                // null engine.
                icon.setVisibility(GONE);
                animView.setVisibility(VISIBLE);
                startAnim(animView);
            }
        });
    }

    /**
     * Public, so it can be called again to reload. Each success replaces songs and re-runs
     * bindSoundEffects, which replaces the listeners and texts on the same views.
     */
    public void loadSoundEffects() {
        SoundMixAssets.initSoundMix(new OnSoundMixInitListener() {
            @Override
            public void onSoundMixInitSuccess() {
                // Posted to the main handler so that songs is replaced and the views are bound on
                // the main thread, whichever thread invokes the listener.
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        songs = SoundEffectManager.getInstance()
                                .getSoundEffects();
                        bindSoundEffects();
                    }
                });
            }
        });
    }

    /**
     * startAnim and stopAnim pass the same drawable resource. A different animation would have to
     * be changed in both methods.
     */
    private void startAnim(VectorDrawableImageView imageView) {
        imageView.startAnimation(R.drawable.playing_spectrum_vector_anim_18_1);
    }

    private void stopAnim(VectorDrawableImageView imageView) {
        imageView.stopAnimation(R.drawable.playing_spectrum_vector_anim_18_1);
    }

    /**
     * Undoes a tap's visual change for the slot in playingIndex: it stops and hides that slot's
     * animation and shows its icon again. It can also run when nothing is playing, and then it
     * resets the last recorded slot.
     */
    public void resetPlayingState() {
        // 音效播放完成回调
        isPlaying = false;

        stopAnim(animViews.get(playingIndex));

        animViews.get(playingIndex).setVisibility(GONE);
        effectIcons.get(playingIndex).setVisibility(VISIBLE);
    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setOnClickCloseButtonListener(OnClickCloseButtonListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnClickCloseButtonListener {
        void onClickCloseButton();
    }

    /**
     * Supplies this view's own Context to NotificationCenter as the observer's context.
     */
    @Override
    public Context getObserverContext() {
        return getContext();
    }

    /**
     * Only the effect-finished key is handled; other keys are ignored.
     */
    @Override
    public void onNotify(String key, Object value) {
        if ("social_room_effect_play_finished".equals(key)) {
            // 音效播放完成之后，重置为未播放状态
            resetPlayingState();
        }
    }

}
