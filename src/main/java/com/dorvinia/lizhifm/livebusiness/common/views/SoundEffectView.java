/*
 * Shows a panel of eight sound-effect slots and plays an effect when its slot is tapped. Each slot
 * has an icon, an animation view and a name label. Construction inflates the layout, collects
 * icons and animation views into parallel lists indexed 0 to 7, starts asynchronous sound-mix
 * setup and registers for the effect_play_finished notification. Only after setup reports success
 * does bindEffects run on the main thread, reading the effect list and attaching every tap
 * handler, so taps before then do nothing. playing and selectedIndex record which slot shows its
 * animation; a new tap or the finished notification swaps that slot back to its icon.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.OnSoundMixInitListener;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordModuleService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.analytics.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.utils.SoundMixAssets;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.SoundEffectManager;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.LiveSoundEffectEditActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundEffectView extends LinearLayout implements NotificationObserver {

    private OnClickCloseButtonListener closeButtonListener;

    /**
     * animViews and iconViews hold the slots in the same order, so index i in either list matches
     * songList.get(i) and the index stored in selectedIndex.
     */
    private List<VectorDrawableImageView> animViews = new ArrayList<>();
    private List<IconFontTextView> iconViews = new ArrayList<>();
    /**
     * Empty until setup succeeds, then replaced by the manager's list; bindEffects reads it only
     * after that replacement.
     */
    private List<SongInfo> songList = new ArrayList<>();

    private IconFontTextView closeButton;
    private LinearLayout editLayout;
    private IconFontTextView effectIcon1;
    private IconFontTextView effectIcon2;
    private IconFontTextView effectIcon3;
    private IconFontTextView effectIcon4;
    private IconFontTextView effectIcon5;
    private IconFontTextView effectIcon6;
    private IconFontTextView effectIcon7;
    private IconFontTextView effectIcon8;
    private VectorDrawableImageView effectAnim1;
    private VectorDrawableImageView effectAnim2;
    private VectorDrawableImageView effectAnim3;
    private VectorDrawableImageView effectAnim4;
    private VectorDrawableImageView effectAnim5;
    private VectorDrawableImageView effectAnim6;
    private VectorDrawableImageView effectAnim7;
    private VectorDrawableImageView effectAnim8;
    private TextView effectName1;
    private TextView effectName2;
    private TextView effectName3;
    private TextView effectName4;
    private TextView effectName5;
    private TextView effectName6;
    private TextView effectName7;
    private TextView effectName8;

    /**
     * Index of the slot last started. It defaults to 0, so a reset before any tap swaps slot 0
     * back to its icon, which is already visible.
     */
    private int selectedIndex;
    /**
     * Set true by a tap whose file exists and cleared only by resetPlayingState. A tap checks it
     * to stop the previous slot's animation first.
     */
    private boolean playing = false;


    public SoundEffectView(Context context) {
        this(context, null);
    }

    public SoundEffectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors both end here, so every instance builds its views and registers
     * its observer in the same way.
     */
    public SoundEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Attaches the inflated layout to this view, so the findViewById calls below search it.
        inflate(getContext(), R.layout.view_sound_effect_view, this);

        closeButton = findViewById(R.id.iftv_close);
        editLayout = findViewById(R.id.ll_sound_effect_edit);

        effectIcon1 = findViewById(R.id.iftv_sound_effect1);
        effectIcon2 = findViewById(R.id.iftv_sound_effect2);
        effectIcon3 = findViewById(R.id.iftv_sound_effect3);
        effectIcon4 = findViewById(R.id.iftv_sound_effect4);
        effectIcon5 = findViewById(R.id.iftv_sound_effect5);
        effectIcon6 = findViewById(R.id.iftv_sound_effect6);
        effectIcon7 = findViewById(R.id.iftv_sound_effect7);
        effectIcon8 = findViewById(R.id.iftv_sound_effect8);
        // The order of these adds fixes the slot index: icon n goes at index n-1.
        iconViews.add(effectIcon1);
        iconViews.add(effectIcon2);
        iconViews.add(effectIcon3);
        iconViews.add(effectIcon4);
        iconViews.add(effectIcon5);
        iconViews.add(effectIcon6);
        iconViews.add(effectIcon7);
        iconViews.add(effectIcon8);

        effectAnim1 = findViewById(R.id.vdiv_sound_effect_anim1);
        effectAnim2 = findViewById(R.id.vdiv_sound_effect_anim2);
        effectAnim3 = findViewById(R.id.vdiv_sound_effect_anim3);
        effectAnim4 = findViewById(R.id.vdiv_sound_effect_anim4);
        effectAnim5 = findViewById(R.id.vdiv_sound_effect_anim5);
        effectAnim6 = findViewById(R.id.vdiv_sound_effect_anim6);
        effectAnim7 = findViewById(R.id.vdiv_sound_effect_anim7);
        effectAnim8 = findViewById(R.id.vdiv_sound_effect_anim8);
        animViews.add(effectAnim1);
        animViews.add(effectAnim2);
        animViews.add(effectAnim3);
        animViews.add(effectAnim4);
        animViews.add(effectAnim5);
        animViews.add(effectAnim6);
        animViews.add(effectAnim7);
        animViews.add(effectAnim8);

        // Name labels are not collected into a list; bindEffects sets each one directly.
        effectName1 = findViewById(R.id.tv_sound_effect_name1);
        effectName2 = findViewById(R.id.tv_sound_effect_name2);
        effectName3 = findViewById(R.id.tv_sound_effect_name3);
        effectName4 = findViewById(R.id.tv_sound_effect_name4);
        effectName5 = findViewById(R.id.tv_sound_effect_name5);
        effectName6 = findViewById(R.id.tv_sound_effect_name6);
        effectName7 = findViewById(R.id.tv_sound_effect_name7);
        effectName8 = findViewById(R.id.tv_sound_effect_name8);

        // The success callback posts its work to the main handler, so the list read and all view
        // changes run on the main thread whichever thread calls back. No failure callback is
        // handled here, so if setup never succeeds, no slot or button gets a handler.
        SoundMixAssets.initSoundMixAsync(new OnSoundMixInitListener() {
            @Override
            public void onSoundMixInitSuccess() {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        songList = SoundEffectManager.getInstance().getSoundEffects();
                        bindEffects();
                    }
                });
            }
        });

        // From here the notification center can call onNotify, which resets the playing slot for
        // this type.
        NotificationCenter.getInstance().addObserver("effect_play_finished", this);
    }

    /**
     * Wires the close button, the edit entry and all eight slots from songList. songList must hold
     * at least eight entries in slot order.
     */
    private void bindEffects() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Calls the listener passed to setOnClickCloseButtonListener; that setter must run
                // before the first tap, as nothing here checks it for null.
                closeButtonListener.onClickCloseButton();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the hosting context to BaseActivity, so this view must live inside such an
                // activity. The result is delivered to that activity, not to this view.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ((BaseActivity) getContext()).startActivityForResult(LiveSoundEffectEditActivity.intentFor(getContext(), 28), 253);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Any exception, such as an index out of range, is logged and skips the rest. Handlers are
        // bound first: with five effects, slots 1 to 5 get handlers, songList.get(5) throws, and
        // no names or glyphs are set.
        try {
            bindEffectClick(effectIcon1, 0, effectAnim1, songList.get(0));
            bindEffectClick(effectIcon2, 1, effectAnim2, songList.get(1));
            bindEffectClick(effectIcon3, 2, effectAnim3, songList.get(2));
            bindEffectClick(effectIcon4, 3, effectAnim4, songList.get(3));
            bindEffectClick(effectIcon5, 4, effectAnim5, songList.get(4));
            bindEffectClick(effectIcon6, 5, effectAnim6, songList.get(5));
            bindEffectClick(effectIcon7, 6, effectAnim7, songList.get(6));
            bindEffectClick(effectIcon8, 7, effectAnim8, songList.get(7));
            // The label drops every occurrence of .mp3 from the file name, so clap.mp3 shows as
            // clap.
            effectName1.setText(songList.get(0).getName().replace(".mp3", ""));
            effectName2.setText(songList.get(1).getName().replace(".mp3", ""));
            effectName3.setText(songList.get(2).getName().replace(".mp3", ""));
            effectName4.setText(songList.get(3).getName().replace(".mp3", ""));
            effectName5.setText(songList.get(4).getName().replace(".mp3", ""));
            effectName6.setText(songList.get(5).getName().replace(".mp3", ""));
            effectName7.setText(songList.get(6).getName().replace(".mp3", ""));
            effectName8.setText(songList.get(7).getName().replace(".mp3", ""));

            // The glyph comes from effectIconMap, keyed by the full file name with .mp3 included;
            // a name missing from the map yields null.
            effectIcon1.setText((String) effectIconMap.get(songList.get(0).getName()));
            effectIcon2.setText((String) effectIconMap.get(songList.get(1).getName()));
            effectIcon3.setText((String) effectIconMap.get(songList.get(2).getName()));
            effectIcon4.setText((String) effectIconMap.get(songList.get(3).getName()));
            effectIcon5.setText((String) effectIconMap.get(songList.get(4).getName()));
            effectIcon6.setText((String) effectIconMap.get(songList.get(5).getName()));
            effectIcon7.setText((String) effectIconMap.get(songList.get(6).getName()));
            effectIcon8.setText((String) effectIconMap.get(songList.get(7).getName()));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Each handler captures its own index, animation view and SongInfo, so replacing songList
     * later does not change slots already bound.
     */
    private void bindEffectClick(final View view, final int index, final VectorDrawableImageView animView, final SongInfo songInfo) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtils.info("sfx  点击音效模块某个音效:%s", songInfo.getName().replace(".mp3", ""));
                LiveEventReporter.reportSoundEffectClick(getContext(), songInfo.getName().replace(".mp3", ""));
                // Hides the previous slot's animation and shows its icon before starting the new
                // one, so at most one animation runs. Tapping the playing slot again restarts it.
                if (playing) {
                    VectorDrawableImageView selected = animViews.get(selectedIndex);
                    stopAnim(selected);
                    selected.setVisibility(GONE);

                    iconViews.get(selectedIndex).setVisibility(VISIBLE);
                }

                IRecordModuleService recordService = ServiceLocator.RecordServices.recordModule;
                // Plays only if the file exists. Otherwise a toast is shown and the handler
                // returns before any visibility change, leaving playing and selectedIndex as they
                // were.
                if (FileUtils.exists(songInfo.getPath())) {
                    LivePushController.getInstance().playLiveSound(songInfo);
                    // Both are updated before the swap below, so a later tap or the finished
                    // notification finds this slot.
                    playing = true;
                    selectedIndex = index;
                } else {
                    ToastUtils.showLongToast(AppContext.getContext(), getResources().getString(R.string.live_file_not_found));
                    // The exit call must come before the early return so it pairs with the enter
                    // call at the top.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // From here on the slot switches to its animation, since playback started.
                view.setVisibility(GONE);

                animView.setVisibility(VISIBLE);
                startAnim(animView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Start and stop pass the same animation resource, so a change to one must also be made in the
     * other.
     */
    private void startAnim(VectorDrawableImageView animView) {
        animView.startAnimation(R.drawable.playing_spectrum_vector_anim_18_1);
    }

    private void stopAnim(VectorDrawableImageView animView) {
        animView.stopAnimation(R.drawable.playing_spectrum_vector_anim_18_1);
    }

    /**
     * Runs when the finished notification arrives and is public so callers can reset too. It does
     * not check playing, so a second call acts again on the same slot.
     */
    public void resetPlayingState() {
        playing = false;
        stopAnim(animViews.get(selectedIndex));
        animViews.get(selectedIndex).setVisibility(GONE);

        iconViews.get(selectedIndex).setVisibility(VISIBLE);
    }

    public void setOnClickCloseButtonListener(OnClickCloseButtonListener listener) {
        closeButtonListener = listener;
    }

    public interface OnClickCloseButtonListener {
        void onClickCloseButton();
    }

    // sound effect file name -> icon font glyph
    private static final Map effectIconMap = new HashMap() {{
        // Keys must match SongInfo names exactly, extension included, for the glyph lookup in
        // bindEffects to find them.
        put("么么哒.mp3", "\ue03b");
        put("乌鸦.mp3", "\ue053");
        put("尴尬.mp3", "\ue000");
        put("掌声.mp3", "\ue04a");
        put("欢呼.mp3", "\ue04c");
        put("灵异.mp3", "\ue04e");
        put("群人大笑.mp3", "\ue04f");
        put("魔性笑声.mp3", "\ue051");
    }};

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String type, Object object) {
        // Ignores every other type; only effect_play_finished, the one registered in initViews,
        // resets the slot.
        if ("effect_play_finished".equals(type)) {
            resetPlayingState();
        }
    }
}
