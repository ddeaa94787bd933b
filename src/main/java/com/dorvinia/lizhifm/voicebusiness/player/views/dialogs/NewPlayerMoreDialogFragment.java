/*
 * Shows a bottom-anchored, full-screen transparent dialog that lists actions for the voice
 * currently playing, as option items fed to a recycler view adapter. When the view is created, the
 * played voice is read from the play list. Its rows are built from the jockey's cached profile,
 * the session user and the current voice source, and the quality row is then relabelled from the
 * current quality type. Clicks are routed by option id: some go to the host through an event
 * listener, some open pages directly, and the quality row swaps this dialog for a quality picker
 * that may ask for login or warn about a non-Wi-Fi network before switching the stream URL. A
 * static flag shared by all instances lets that network warning appear only once while the class
 * stays loaded.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.dialogs;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.common.views.widget.MaxHeightRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.url.VoiceUrlHelper;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.VoiceQualityDialogHelper;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.VoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.stats.PlayerEventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.views.adapters.PlayerMoreOptionAdapter;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.VoiceQualityDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlayHistoryListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.SelectDraftPodcastActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host sets an event listener before showing; without one, the gift, add-to-playlist and edit
 * rows only dismiss the dialog.
 */
@NBSInstrumented
public class NewPlayerMoreDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 是否需要展示切换网络提示弹框，专门针对播放页的切换码率
     */
    private static boolean showNetworkAlert = true;

    private MaxHeightRecyclerView optionsRecyclerView;

    private PlayerMoreOptionAdapter optionAdapter;

    /**
     * Fills the area outside the options list; tapping it dismisses the dialog.
     */
    private View placeHolderView;
    private OnEventListener eventListener;

    /**
     * The same list instance is handed to the adapter in initViews, and updateVoice refills it in
     * place before notifying the adapter.
     */
    private List<PlayerMoreOptionAdapter.OptionItem> optionItems;
    /**
     * Stays null when no voice was playing at creation, and the click handler ignores every tap
     * while it is null.
     */
    private Voice voice;
    /**
     * Kept so that a second tap on the quality row does not open another picker while one is
     * showing.
     */
    private VoiceQualityDialog qualityDialog;
    /**
     * Captured in buildOptions and read again by the click handler when the source row is tapped.
     */
    private VoiceSource voiceSource;

    /**
     * Read by the quality picker; the static flag is cleared the first time the non-Wi-Fi warning
     * is shown.
     */
    static boolean isShowNetworkAlert() {
        return showNetworkAlert;
    }

    /**
     * Ignores a null voice and calls made while the fragment is detached. The new voice is always
     * stored, but rows are rebuilt only if the list already has items, so when initViews found
     * nothing playing the list stays empty.
     */
    public void updateVoice(Voice voice) {
        if (voice != null && isAdded()) {
            this.voice = voice;
            if (!ListUtils.isEmpty(optionItems)) {
                optionItems.clear();
                buildOptions(voice);
                updateQualityOption();
                optionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_new_play_more_dialog_fragment, container);
        // initViews must run first, because bindListeners uses placeHolderView and optionAdapter,
        // which it creates.
        initViews(view);
        bindListeners();
        // Closes the trace begun in onCreate.
        NBSTraceEngine.exitMethod();
        return view;
    }

    private void initViews(View view) {
        optionsRecyclerView = view.findViewById(R.id.options_recycler_view);
        placeHolderView = view.findViewById(R.id.placeHolder);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        optionsRecyclerView.setLayoutManager(manager);
        optionItems = new ArrayList<>();
        optionAdapter = new PlayerMoreOptionAdapter(getContext(), optionItems);
        optionsRecyclerView.setAdapter(optionAdapter);
        // If nothing is playing, voice stays null and no rows are built.
        voice = PlayListManager.getPlayList().getPlayedVoice();
        if (voice != null) {
            buildOptions(voice);
            updateQualityOption();
        }
    }

    /**
     * Appends rows in a fixed order. With no cached profile for the jockey, isCloseLizhi stays
     * true, so there is no gift row and the jockey name is empty. Edit and contribute rows appear
     * only when the session user is the voice's jockey, and the report row only otherwise, so
     * exactly one of those sets is added. The quality row gets a plain label here, which
     * updateQualityOption replaces.
     */
    private void buildOptions(Voice voice) {
        boolean isCloseLizhi = true;
        String jockeyName = "";
        UserPlus plus = UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
        if (plus != null && plus.userPlusExProperty != null) {
            isCloseLizhi = plus.userPlusExProperty.isCloseReceiveLichiOnRecordProgram();
            if (plus.user != null) {
                jockeyName = plus.user.name;
            }
        }
        //送礼物选项
        if (!isCloseLizhi) {
            optionItems.add(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_send_gift, getString(R.string.lz_ic_player_gift), getString(R.string.player_voice_reward)));
        }
        //加入播单
        optionItems.add(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_add_to_playlist, getString(R.string.lz_ic_add_to_playlist), getString(R.string.player_voice_add_bodcast)));
        //到播客主页
        optionItems.add(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_visit_jockey, getString(R.string.lz_ic_user), String.format(Locale.CHINA, getString(R.string.player_voice_voice_jockey), jockeyName)));
        //历史播放列表
        optionItems.add(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_history_playlist, getString(R.string.lz_ic_history), getString(R.string.player_voice_history_playlist)));
        //声音来源
        voiceSource = PlayListManager.getPlayVoiceSource();
        // The fourth argument carries voiceSource.isPlayable(); the click handler checks the same
        // flag again before opening the source.
        optionItems.add(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_voice_source, getString(R.string.lz_ic_voice_origin), String.format(Locale.CHINA, getString(R.string.player_voice_voice_source), voiceSource.getName()), voiceSource.isPlayable()));
        //编辑声音
        long sessionUserId = SystemUtils.getSessionUserId();
        // Requiring a positive session id keeps a logged-out user from counting as owner, e.g.
        // session id 0 against a voice whose jockeyId is also 0.
        if (sessionUserId > 0 && voice.jockeyId == sessionUserId) {
            optionItems.add(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_edit, getString(R.string.lz_ic_edit), getString(R.string.player_voice_edit)));
            optionItems.add(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_player_voice_draft_edit, getString(R.string.lz_ic_contribute), getString(R.string.player_voice_contribute)));
        }
        //音质
        optionItems.add(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_voice_quality, getString(R.string.lz_ic_voice_quality), getString(R.string.player_voice_quality)));
        // Exact complement of the owner test above.
        if (sessionUserId <= 0 || voice.jockeyId != sessionUserId) {
            //举报
            optionItems.add(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_report, getString(R.string.lz_ic_report), getString(R.string.post_info_report)));
        }
    }

    private void bindListeners() {
        placeHolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // One listener dispatches every row by its option id; jockey, history, source, draft and
        // report taps leave the dialog open.
        optionAdapter.setOnOptionItemClickListener(new PlayerMoreOptionAdapter.OnOptionItemClickListener() {
            @Override
            public void onOptionClick(PlayerMoreOptionAdapter.OptionItem option, int position) {
                if (option == null || voice == null) {
                    return;
                }
                int id = option.id;
                if (id == R.id.id_player_voice_send_gift) {
                    if (eventListener != null) {
                        eventListener.onShowSendGiftDialog(voice);
                    }
                    dismiss();
                } else if (id == R.id.id_player_voice_add_to_playlist) {
                    if (eventListener != null) {
                        eventListener.onAddPlayListClick(voice);
                    }
                    dismiss();
                } else if (id == R.id.id_player_voice_visit_jockey) {
                    // No dismiss here; once the new page pauses the host, onPause dismisses the
                    // dialog.
                    RouteLauncher.openPageByLong(getContext(), voice.jockeyId);
                    UmsAgent.b(getContext(), "EVENT_VOICE_PLAYER_ANCHOR_CLICK");
                } else if (id == R.id.id_player_voice_history_playlist) {
                    getContext().startActivity(PlayHistoryListActivity.intentFor(getContext()));
                    UmsAgent.b(getContext(), "EVENT_VOICE_PLAYER_HISTORY_CLICK");
                } else if (id == R.id.id_player_voice_voice_source) {
                    // The click is reported with the voice id and the play list id before the
                    // source page opens.
                    reportVoiceSource((voice != null) ? voice.voiceId : 0, PlayListManager.getPlaylistIdForType());

                    if (voiceSource.isPlayable() && voiceSource != null) {
                        voiceSource.open(getContext());
                    }
                } else if (id == R.id.id_player_voice_edit) {
                    if (eventListener != null) {
                        eventListener.onVoiceEdit(voice);
                    }
                    dismiss();
                } else if (id == R.id.id_player_voice_contribute) {
                    // 无操作
                } else if (id == R.id.id_player_voice_player_voice_draft_edit) {
                    // Opens draft selection for the current voice id.
                    getContext().startActivity(SelectDraftPodcastActivity.intentFor(getContext(), 0, voice.voiceId));
                } else if (id == R.id.id_player_voice_report) {
                    // Report runs only when the hosting activity is a BaseActivity.
                    if (getActivity() instanceof BaseActivity) {
                        VoiceActionUtil.reportVoice(getContext(), voice);
                    }
                } else if (id == R.id.id_player_voice_voice_quality) {
                    IVoicePlayListManager manager = PlayListManager.getPlayList();
                    // Quality changes are refused with a toast for play lists of type 6 or 7, for
                    // type 1 with group id 1, or when there is no play list; any other list opens
                    // the picker.
                    if (manager == null || manager.getType() == 6 ||
                            manager.getType() == 7 ||
                            (manager.getType() == 1 && manager.getGroupId() == 1)) {
                        ToastUtils.showLongToast(getContext(), getResources().getString(R.string.player_can_change_quality_toast));
                    } else {
                        showQualityDialog();
                    }
                } else if (id == R.id.id_player_voice_qr_code) {
                    UmsAgent.b(getContext(), "EVENT_RADIO_RCODE");
                    if (voice != null) {
                        if (getActivity() instanceof BaseActivity) {
                            VoiceActionUtil.showVoiceShareDialog((BaseActivity) getActivity(), voice);
                        }
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * Packs the two ids into a JSON property string and reports the source-row click event.
     */
    private void reportVoiceSource(long voiceId, long playListId) {
        List<EventParam> list = new ArrayList<>(2);
        list.add(new EventParam("voiceId", voiceId));
        list.add(new EventParam("playListId", playListId));
        String properties = EventTracker.toJsonString(list);

        EventTracker.reportEvent(getActivity(), "EVENT_VOICE_PLAYER_SOURCE_CLICK", properties);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE must be requested before super, because the base DialogFragment sets
        // the dialog's content view there, and features can't be requested after content is set.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.dialog_theme_intro_style);
        super.onActivityCreated(savedInstanceState);
        // params were read before super and are changed here, then written back by setAttributes.
        params.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Filling the whole screen lets the placeholder cover everything outside the list, so a
        // tap there dismisses.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(params);
        // Status bar colour needs API 21 or later; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Fixed tag under which the fragment manager records this dialog.
        this.show(fragmentManager, "PlayerMoreDialogFragment");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this same instance from the manager before showing, so showing it again does
            // not fail as already added. Any exception is printed rather than thrown, so a failed
            // show does not crash the caller.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the view with id rl_seek_time dismisses; other ids are ignored.
        if (v.getId() == R.id.rl_seek_time) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onPause() {
        // Paired with the session start in onStart.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), this.isVisible());
        super.onPause();
        // Dismissing on pause keeps the menu from still being open when the user returns from a
        // page it launched.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 显示音质选择的功能
     */
    private void showQualityDialog() {
        // A new picker is built only when none exists or the old one is no longer showing.
        if (qualityDialog == null || !qualityDialog.isShowing()) {
            // Uses the voice playing at this moment, not the field voice.
            final Voice playedVoice = PlayListManager.getPlayList().getPlayedVoice();
            final BaseActivity activity = (BaseActivity) getActivity();
            if (playedVoice != null && activity != null) {
                qualityDialog = new VoiceQualityDialog(activity, playedVoice, new VoiceQualityDialogHelper.IVoiceQualityClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing 3 for a voice without super band returns at once, and the
                        // picker stays open.
                        if (which == 3 && !playedVoice.isHasSuperBand()) {
                            return;
                        }
                        // The click is reported before the network check, so it counts even when
                        // offline.
                        PlayerEventTracker.reportHqClick(DownloadVoiceManager.getInstance().getBandVersionNames(activity, playedVoice), which);
                        // Offline: a toast is shown and the picker stays open for another try.
                        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtils.showLongToast(activity, activity.getString(R.string.network_unconnected));
                        } else {
                            qualityDialog.dismiss();
                            // 未登录切换至高品质时，需要出现登录弹窗
                            if (which == 3 && !SessionDbHolder.getSessionDb().isLoggedIn() && activity instanceof NeedLoginOrRegisterActivity) {
                                int quality = PlayListManager.getVoiceQualityType();
                                String[] qualityArray = activity.getResources().getStringArray(R.array.program_quality_strarray);
                                String qualityStr = qualityArray[quality - 1];
                                ServiceLocator.HostServices.hostModule.showUnLoginPlayProgramDialog((NeedLoginOrRegisterActivity) activity, qualityStr);
                            } else {
                                // 切换音质时，网络提示
                                if (isShowNetworkAlert() && !NetworkUtils.isWifiConnected(AppContext.getContext())) {
                                    showNetworkAlert = false; //不再提示切换网络的提示
                                    activity.showPosiNaviDialog(activity.getString(R.string.tips), activity.getString(R.string.player_change_quality_tip_content),
                                            activity.getString(R.string.player_change_quality_tip_cancel), activity.getString(R.string.player_change_quality_tip_contiun),
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    AudioPlayerManager.getInstance().setNeedNetworkAlert(false); // 禁止3g/2g切换提示
                                                    changeProgramQuality(which);
                                                }
                                            }, false);
                                } else {
                                    changeProgramQuality(which);
                                }
                            }
                        }
                    }

                    // 切换音质
                    private void changeProgramQuality(int quality) {
                        // Only 1 to 3 are accepted; 0 or 4, for example, just logs.
                        if (quality > 0 && quality <= 3) {
                            String playedVoiceUrl = VoiceUrlHelper.getPlayedVoiceUrl(quality);
                            // A blank URL leaves both the stored quality and the stream unchanged.
                            // The quality is stored before the player switches, so it stays stored
                            // even if changeQuality2 returns false, and then no toast is shown.
                            if (!StringUtils2.isBlankOrNull(playedVoiceUrl)) {
                                PlayListManager.setVoiceQuality(quality);
                                if (AudioPlayerManager.getInstance().changeQuality2(playedVoiceUrl)) {
                                    LogUtils.debug("yks changeProgramQuality url = %s", AudioPlayerManager.getInstance().getCurrentUrl());
                                    ToastUtils.showLongToast(activity,
                                            String.format(Locale.getDefault(), activity.getString(R.string.player_change_quality_tip_finish), activity.getResources().getStringArray(R.array.program_quality_strarray)[quality - 1]));
                                }
                            }
                        } else {
                            LogUtils.debug("method changeProgramQuality()  change quality fail target quality not support");
                        }
                    }
                });

                // This dialog is dismissed first; the picker is built on the activity, so it stays
                // up on its own.
                dismiss();
                qualityDialog.show();
            }
        }
    }

    /**
     * 更新音质选项
     */
    private void updateQualityOption() {
        // Maps the current quality type onto the band names in reverse: type 1 reads index 2, type
        // 2 index 1, type 3 index 0. For example, type 2 with three names labels the row with the
        // second name. A null or too short array gives an empty name inside the formatted label,
        // and any other type restores the plain quality label. The adapter gets a new item
        // carrying the quality row id.
        int quality = PlayListManager.getVoiceQualityType();
        String qualityStr;
        String[] qualityArray = DownloadVoiceManager.getInstance().getBandVersionNames(getContext(), voice);
        switch (quality) {
            case 1:
                qualityStr = "";
                if (qualityArray != null && qualityArray.length >= 3) {
                    qualityStr = qualityArray[2];
                }
                break;
            case 2:
                qualityStr = "";
                if (qualityArray != null && qualityArray.length >= 2) {
                    qualityStr = qualityArray[1];
                }
                break;
            case 3:
                qualityStr = "";
                if (qualityArray != null && qualityArray.length >= 1) {
                    qualityStr = qualityArray[0];
                }
                break;
            default:
                optionAdapter.updateOption(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_voice_quality, getString(R.string.lz_ic_voice_quality), getString(R.string.player_voice_quality)));
                return;
        }
        String qualityName = String.format(Locale.CHINA, getString(R.string.player_voice_voice_quality_with_size), qualityStr);
        optionAdapter.updateOption(new PlayerMoreOptionAdapter.OptionItem(R.id.id_player_voice_voice_quality, getString(R.string.lz_ic_voice_quality), qualityName));
    }

    /**
     * May be null; each callback site checks before calling.
     */
    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Actions the host carries out itself for the given voice; the dialog dismisses right after
     * each call.
     */
    public interface OnEventListener {

        void onShowSendGiftDialog(Voice voice);

        void onAddPlayListClick(Voice voice);

        void onVoiceEdit(Voice voice);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the trace that onCreateView closes.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Paired with the session stop in onPause.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
