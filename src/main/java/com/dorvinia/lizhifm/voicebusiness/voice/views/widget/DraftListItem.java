/*
 * Renders one draft recording as a list row and keeps it in step with that draft's upload
 * lifecycle. A caller binds a VoiceUpload, and the row picks a layout from its upload status: a
 * normal row with title, size, duration and a publish button, a progress layout while waiting,
 * running or paused, or an encoding state with the action buttons hidden. The same record object
 * is then updated in place by upload callbacks (encode, running, complete, fail), each of which
 * re-binds so the visible state follows the latest status. Taps on the row, the publish button,
 * the cancel icon and the overflow menu all go through a single click handler. The overflow menu
 * leads to contributing, continuing the recording, or deleting the draft together with its side
 * files and database rows.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.ListPopupWindow;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;
import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.PopupArrayAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.widget.AnimProgressButton;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.ProgramPlayOrPauseView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.util.FileSizeFormatter;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ContributeUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceUploadHelper;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.OnDraftUploadStateListener;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PubProgramActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.SelectDraftPodcastActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * List row view for one draft upload. It acts as its own click listener, as the play button's
 * select-play listener, and as the draft upload state listener, so status callbacks and taps all
 * land on this instance and share the bound voiceUpload.
 */
@NBSInstrumented
public class DraftListItem extends LinearLayout implements View.OnClickListener , ProgramPlayOrPauseView.OnSelectPlayOnClickListener, OnDraftUploadStateListener {


    /**
     * Context passed at construction. It is cast to BaseActivity or NeedLoginOrRegisterActivity
     * for dialogs and login, so the row must be created in such an activity.
     */
    private Context context;
    /**
     * Currently bound draft. Event callbacks copy new values into this same object, so callers
     * that hold the reference also see the updates.
     */
    private VoiceUpload voiceUpload;
    /**
     * Last upload speed taken from a running event; it is shown in the running layout and reset to
     * 0 whenever the paused layout is drawn.
     */
    private float uploadSpeed;

    private ProgramPlayOrPauseView playOrPauseView;
    private TextView nameView;
    private TextView uploadNameView;
    private TextView sizeView;
    private TextView durationView;
    private TextView uploadStateView;
    private TextView uploadRunningInfoView;
    private TextView uploadRunningSizeView;

    private RelativeLayout normalLayout;
    private RelativeLayout uploadLayout;

    private TextView pubView;
    private IconFontTextView moreView;
    private ImageView uploadCancelView;

    private LinearLayout functionLayout;
    private AnimProgressButton progressButton;

    /**
     * Delegates with null attributes so both code paths share the same setup.
     */
    public DraftListItem(Context context) {
        this(context, null);
    }

    public DraftListItem(Context context, AttributeSet attrs) {
        // Vertical orientation is set before inflating, so the inflated children stack top to
        // bottom inside this LinearLayout.
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates the row layout directly into this view, so the findViewById lookups below
        // resolve against its children.
        inflate(context, R.layout.view_draft_list_item, this);
        this.context = context;
        playOrPauseView = (ProgramPlayOrPauseView) findViewById(R.id.draft_list_item_btn_playorpause);
        nameView = (TextView) findViewById(R.id.draft_list_item_name);
        uploadNameView = (TextView) findViewById(R.id.draft_list_item_upload_name);
        sizeView = (TextView) findViewById(R.id.draft_list_item_size);
        durationView = (TextView) findViewById(R.id.draft_list_item_duration);

        uploadStateView = (TextView) findViewById(R.id.draft_list_item_upload_state);
        uploadRunningInfoView = (TextView) findViewById(R.id.draft_list_item_upload_running_info);
        uploadRunningSizeView = (TextView) findViewById(R.id.draft_list_item_upload_running_size);

        normalLayout = (RelativeLayout) findViewById(R.id.draft_normal_layout);
        uploadLayout = (RelativeLayout) findViewById(R.id.draft_upload_layout);

        pubView = (TextView) findViewById(R.id.draft_list_item_pub);
        moreView = (IconFontTextView) findViewById(R.id.draft_list_item_more);
        uploadCancelView = (ImageView) findViewById(R.id.draft_list_item_upload_cancel);
        functionLayout = (LinearLayout) findViewById(R.id.draft_function_layout);

        progressButton = (AnimProgressButton) findViewById(R.id.draft_list_item_progress);
        // The progress button is initialised once here; setUploadProgressBackground later only
        // changes its state and progress.
        progressButton.init();
        // The row and its three action children share this listener; onClick tells them apart by
        // comparing the view against this and by view id.
        setOnClickListener(this);
        pubView.setOnClickListener(this);
        uploadCancelView.setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    /**
     * Stores the draft, then always draws the base row first and overlays a status-specific layout
     * on top. Statuses 1 and 2 both use the running layout, 4 uses the paused layout, and 8 uses
     * the encoding state; any other value keeps the base row. For example, status 4 draws the
     * normal row, then hides it and shows the upload layout with the saved progress. Every upload
     * callback routes through here, so this is the only place where the layout is chosen from the
     * status.
     */
    public void bindVoiceUpload(VoiceUpload voiceUpload) {
        this.voiceUpload = voiceUpload;
        renderUploadItemView();
        switch (voiceUpload.uploadStatus) {
            // waiting
            case 1:
                renderUploadRunningView();
                break;

            // running
            case 2:
                renderUploadRunningView();
                break;

            // paused
            case 4:
                renderUploadPauseView();
                break;

            // encoding
            case 8:
                renderUploadEncodeView();
                break;

            default:
                break;
        }
    }


    /**
     * Resets the row to its idle look: normal layout shown, upload layout hidden, action buttons
     * visible, "not published" text, and zero progress. It depends on voiceUpload already being
     * set.
     */
    private void renderUploadItemView() {
        LogUtils.debug("DraftListItem renderUploadItemView");
        uploadLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        functionLayout.setVisibility(View.VISIBLE);

        // The local id ties the play button to this draft, which onSelectPlay and
        // getCobubEventJson later receive as programId.
        playOrPauseView.setProgramId(voiceUpload.localId);
        playOrPauseView.setOnSelectPlayOnClickListener(this);

        User user = null;
        // A stored image URI is first decoded through the content resolver. If decoding returns
        // null, the raw string is passed to the view instead so it can load the image itself.
        if (!StringUtils2.isBlankOrNull(voiceUpload.imageUri)) {
            Bitmap bitmap = ImageUtils.getBitmapFromUri(AppContext.getContext().getContentResolver(), Uri.parse(voiceUpload.imageUri));
            if (bitmap != null) {
                playOrPauseView.setProgramImage(bitmap);
            } else {
                playOrPauseView.setProgramImage(voiceUpload.imageUri);
            }
        } else {
            // With no stored image, the cover falls back to the owning user's portrait thumbnail,
            // and then to a default cover drawable if the user or any part of the portrait is
            // missing.
            user = UserStorage.getInstance().getUser(voiceUpload.jockey);
            if (user != null && user.portrait != null && user.portrait.thumb != null) {
                playOrPauseView.setProgramImage(user.portrait.thumb.file);
                // The portrait path is written back into the draft, so a later bind takes the
                // image-URI branch when that value is non-blank.
                voiceUpload.imageUri = user.portrait.thumb.file;
                VoiceUploadStorage.getInstance().removeUploadRecord(voiceUpload);
            } else {
                playOrPauseView.setProgramImageResource(R.drawable.ic_default_radio_corner_cover);
            }
        }

        nameView.setText(voiceUpload.name);
        uploadNameView.setText(voiceUpload.name);
        sizeView.setText(FileSizeFormatter.formatFileSize(voiceUpload.size));
        // Formats duration as two-digit quotient and remainder by 60; for example 125 becomes
        // 02'05''.
        durationView.setText(String.format("%02d'%02d''", voiceUpload.duration / 60, voiceUpload.duration % 60));
        uploadStateView.setText(getContext().getString(R.string.not_pub_program));

        uploadLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        // Zero progress also makes the cancel icon visible again, since the icon is hidden only at
        // 94 or more.
        setUploadProgressBackground(0);
    }

    /**
     * Shows the upload layout with a stopped message and a grey "current/total" size line with an
     * empty speed part. The progress bar and cancel icon stay in place so the user can resume or
     * cancel.
     */
    private void renderUploadPauseView() {
        LogUtils.debug("DraftListItem renderUploadPauseView");
        normalLayout.setVisibility(View.GONE);
        uploadLayout.setVisibility(View.VISIBLE);
        uploadRunningInfoView.setText(getContext().getString(R.string.pub_program_stop_upload));
        uploadRunningSizeView.setText(getContext().getString(R.string.upload_running_speed_msg, "", Formatter.formatShortFileSize(getContext(), voiceUpload.currentSize) + "/"
                + Formatter.formatShortFileSize(getContext(), voiceUpload.size)));
        uploadRunningSizeView.setTextColor(getContext().getResources().getColor(R.color.color_000000_30));
        // Clears the stored speed, so a later running render shows zero speed until a running
        // event supplies a new one.
        uploadSpeed = 0f;
        int progress = 0;
        // A size of 0 skips the division and leaves progress at 0. Multiplying by 100L computes
        // the product as a long. For example 3,000,000 of 4,000,000 bytes gives 300,000,000 /
        // 4,000,000 = 75, and values above 100 are clamped.
        if (voiceUpload.size != 0) {
            progress = (int) (voiceUpload.currentSize * 100L / voiceUpload.size);
            if (progress > 100) {
                progress = 100;
            }
        }
        setUploadProgressBackground(progress);
        uploadCancelView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the upload layout with a green line that combines the formatted uploadSpeed with
     * "current/total" sizes, then updates the progress bar. It is used for both the waiting and
     * the running status.
     */
    private void renderUploadRunningView() {
        LogUtils.debug("onDraftListItem renderUploadRunningView");
        normalLayout.setVisibility(View.GONE);
        uploadLayout.setVisibility(View.VISIBLE);
        uploadRunningInfoView.setText(getContext().getString(R.string.upload_running_msg));
        uploadRunningSizeView.setText(getContext().getString(R.string.upload_running_speed_msg, FileUtils.formatSpeed(uploadSpeed), Formatter.formatShortFileSize(getContext(), voiceUpload.currentSize) + "/"
                + Formatter.formatShortFileSize(getContext(), voiceUpload.size)));
        uploadRunningSizeView.setTextColor(getContext().getResources().getColor(R.color.color_00c853));
        int progress = 0;
        if (voiceUpload.size != 0) {
            // Same percentage rule as the paused layout: 0 when size is 0, otherwise the current
            // size times 100 divided by size, capped at 100.
            progress = (int) (voiceUpload.currentSize * 100L / voiceUpload.size);
            //最大表示为100%
            if (progress > 100) {
                progress = 100;
            }
        }
        LogUtils.debug("progress =" + progress);
        setUploadProgressBackground(progress);
    }

    /**
     * Encoding keeps the normal layout but hides the action buttons, so the draft cannot be
     * published or changed from the row while encoding.
     */
    private void renderUploadEncodeView() {
        LogUtils.debug("onDraftListItem renderUploadEncodeView mVoiceUpload.label=%s", voiceUpload.label);
        uploadLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        functionLayout.setVisibility(View.GONE);
        // A non-blank label from the upload takes priority over the generic encoding text.
        uploadStateView.setText(StringUtils2.isBlankOrNull(voiceUpload.label) ? getResources().getString(R.string.upload_program_encoding) : voiceUpload.label);
    }

    /**
     * Single click entry point. Each branch calls onClickEventExit exactly once to match the enter
     * call: the row branch inside itself, and the child-view branches at the end of the else
     * block.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A tap on the row itself, rather than one of its buttons, is passed to ContributeUtil to
        // change the upload status of this draft.
        if (view == this) {
            LogUtils.debug("DraftListItem onItemClicked");
            ContributeUtil.handleChangeUploadStatus(getContext(), voiceUpload);
            NBSActionInstrumentation.onClickEventExit();
        } else {
            // The session helper is declared final because the popup item listener below reads it
            // later to check the login state.
            final SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
            int viewId = view.getId();
            if (viewId == R.id.draft_list_item_pub) {
                    LogUtils.debug("DraftListItem on public click mVoiceUpload = %s", voiceUpload);
                    UmsAgent.b(context, "EVENT_DRAFTS_ISSUE");
                    // Publishing requires a login; otherwise the context is cast to
                    // NeedLoginOrRegisterActivity to start the login flow.
                    if (sessionHelper.isLoggedIn()) {
                        String phone = (String) sessionHelper.getValue2(48);
                        boolean isIdentityAutherized = sessionHelper.getValueOrDefault(36, false);
                        int identityFlag = sessionHelper.getValueOrDefault(65, 0);
                        // Identity verification is asked for when either config check bit matches
                        // the stored authorization flag and the stored identity flag is not 2.
                        // Otherwise an empty stored phone asks the user to bind a phone. Only when
                        // neither applies, and a draft is bound, does the publish screen open.
                        // Both dialogs run their Runnable only on the positive button, which
                        // routes to the matching account page.
                        if (((AppConfig.getInstance().hasCheckPointBit1() && isIdentityAutherized)
                                || (AppConfig.getInstance().hasCheckPointBit2() && !isIdentityAutherized))
                                && identityFlag != 2) {
                            ((BaseActivity) getContext()).showPosiNaviDialog(getResources().getString(R.string.account_identity_dialog_title_please_autherize_first),
                                    getResources().getString(R.string.account_identity_dialog_msg_please_autherize_first_upload_program),
                                    getResources().getString(R.string.account_identity_dialog_title_please_autherize_not_now),
                                    getResources().getString(R.string.account_identity_dialog_title_please_autherize_go_now), new Runnable() {
                                        @Override
                                        public void run() {
                                            RouteLauncher.openPageByTwoInts(getContext(), 2, 2);
                                        }
                                    });
                        } else if (StringUtils2.isEmpty(phone)) {
                            ((BaseActivity) getContext()).showPosiNaviDialog(getResources().getString(R.string.account_bind_mobile_first),
                                    getResources().getString(R.string.account_identity_dialog_msg_please_bind_phone_first_upload_program),
                                    getResources().getString(R.string.account_identity_dialog_title_please_autherize_not_now),
                                    getResources().getString(R.string.account_identity_dialog_title_please_bind_phone_now), new Runnable() {
                                        @Override
                                        public void run() {
                                            RouteLauncher.openPageByTwoInts(getContext(), 2, 1);
                                        }
                                    });
                        } else if (voiceUpload != null) {
                            // Opens the publish screen for this draft's local id with mode value
                            // 2.
                            context.startActivity(PubProgramActivity.intentFor(context, voiceUpload.localId, 2));
                        }
                    } else {
                        ((NeedLoginOrRegisterActivity) context).intentForLogin();
                    }
            } else if (viewId == R.id.draft_list_item_upload_cancel) {
                    // Cancel stops this draft's upload through UploadManager2; the row is redrawn
                    // later by the state callbacks, not here.
                    cancelUpload();
            } else if (viewId == R.id.draft_list_item_more) {
                    // Base path of the recording without ".mp3", for example "/d/123.mp3" becomes
                    // "/d/123". The continue-record action checks for that file or "/d/123.cfg". A
                    // null upload path gives an empty base.
                    String filePath = voiceUpload.uploadPath;
                    if (filePath != null) {
                        filePath = filePath.replace(".mp3", "");
                    } else {
                        filePath = "";
                    }
                    final String basePath = filePath;
                    String[] array;
                    // Continue record is offered only when the draft has no sourceId, so the menu
                    // has either three or two entries.
                    if (StringUtils2.isEmpty(voiceUpload.sourceId)) {
                        array = new String[]{getContext().getString(R.string.contribute), getContext().getString(R.string.continue_record),
                                getContext().getString(R.string.delete_draft)};
                    } else {
                        array = new String[]{getContext().getString(R.string.contribute), getContext().getString(R.string.delete_draft)};
                    }
                    // A new popup is built for each tap and anchored to the more icon. It is
                    // modal, so it takes touches until it is dismissed.
                    final ListPopupWindow mListPopupWindow = new ListPopupWindow(getContext());
                    final PopupArrayAdapter adapter = new PopupArrayAdapter(getContext(), array);
                    mListPopupWindow.setAdapter(adapter);
                    // Menu actions are matched by comparing the tapped item's text with the
                    // resource strings, so the three labels must stay distinct. Every path
                    // dismisses the popup at the end, except the early returns, which only call
                    // the instrumentation exit.
                    mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NBSActionInstrumentation.onItemClickEnter(view, position, this);
                            // Contributing needs a login and then opens the podcast picker with
                            // both the local id and the upload id of this draft.
                            if (adapter.getItemText(position).equals(getResources().getString(R.string.contribute))) {
                                UmsAgent.b(context, "EVENT_DRAFTS_CONTRIBUTE");
                                if (sessionHelper.isLoggedIn()) {
                                    context.startActivity(SelectDraftPodcastActivity.intentFor(context, voiceUpload.localId, voiceUpload.uploadId));
                                } else {
                                    ((NeedLoginOrRegisterActivity) context).intentForLogin();
                                }
                            } else if (adapter.getItemText(position).equals(getResources().getString(R.string.continue_record))) {
                                // Continuing is allowed only when the intermediate recording or
                                // its .cfg file still exists on disk. If neither exists, the tap
                                // does nothing and shows no message.
                                File aacFile = new File(basePath);
                                File configFile = new File(basePath + ".cfg");
                                if (aacFile.exists() || configFile.exists()) {
                                    UmsAgent.b(context, "EVENT_DRAFTS_CONTINUE_RECORD");
                                    if(voiceUpload == null){
                                        NBSActionInstrumentation.onItemClickExit();
                                        return;
                                    }
                                    // Drafts at or beyond 59 * 60 = 3540 (in the same unit as
                                    // duration) cannot be extended and only show a toast.
                                    if (voiceUpload.duration >= 59 * 60) {
                                        ToastUtils.showLongToast(context, context.getString(R.string.continue_recording_max_duration));
                                    } else {
                                        //如果正在播放该草稿，则停止播放
                                        if (AudioPlayerManager.getInstance().getState() == 5) {
                                            // When the player is in state 5 and its current voice
                                            // id for the active tag is this draft, playback is
                                            // stopped before recording resumes on the same draft.
                                            String tag = AudioPlayerManager.getInstance().getTag();
                                            long currentVoiceId = PlayerStateController.getInstance().getVoiceId(tag);
                                            if (currentVoiceId == voiceUpload.localId) {
                                                LZAudioPlayer.getInstance().stop();
                                            }
                                        }
                                        //从草稿中录制，都改为aac格式
                                        PlayListManager.deleteVoice(1, voiceUpload.localId);
                                        // Before the recorder opens, the draft is removed from
                                        // play list 1, and an upload path ending in ".mp3" is
                                        // rewritten to ".aac". For example "/d/123.mp3" becomes
                                        // "/d/123.aac", while blank paths and other extensions
                                        // pass through unchanged.
                                        String filePath = voiceUpload.uploadPath;
                                        if (!StringUtils2.isBlankOrNull(filePath)) {
                                            if (filePath.endsWith(".mp3")) {
                                                filePath = filePath.replace(".mp3", ".aac");
                                            }
                                        }
                                        // Opens the recorder route 4 with the draft's local id and
                                        // the path, then applies a bottom-to-top enter animation;
                                        // the cast requires a BaseActivity context.
                                        RouteLauncher.openPlayerByString(context, 4, voiceUpload.localId, filePath);
                                        ((BaseActivity) context).overridePendingTransition(R.anim.enter_bottomtotop, R.anim.fade_out);
                                    }
                                    // This second event is logged whenever the files exist,
                                    // including when the duration limit blocked the recorder.
                                    UmsAgent.b(context, "EVENT_RECORD_DRAFTS_CONTINUE_RECORD");
                                }
                            } else if (adapter.getItemText(position).equals(getResources().getString(R.string.delete_draft))) {
                                if(voiceUpload == null){
                                    NBSActionInstrumentation.onItemClickExit();
                                    return;
                                }
                                try {
                                    // Deletion runs only after the user confirms. Any exception
                                    // raised while building or showing the dialog is logged and
                                    // the menu still closes.
                                    CommonDialog.showSimpleDialog(context, "删除声音", "删除后无法恢复，是否确认删除", new Runnable() {
                                        @Override
                                        public void run() {
                                            // The matching human-voice upload is looked up by
                                            // local id before anything is removed, so its path is
                                            // still available for the file and database cleanup
                                            // below.
                                            final HumanVoiceUpload humanVoiceUpload = HumanVoiceUploadStorage.getInstance().getUploadByLocalId(voiceUpload.localId);

                                            // 删除对应的后台自由发声草稿
                                            UploadManager2.getInstance().removeUpload(voiceUpload);
                                            if (null != humanVoiceUpload) {
                                                UploadManager2.getInstance().removeUpload(humanVoiceUpload);
                                            }

                                            // File removal runs on the IO executor, while the
                                            // database deletes, event post and playlist update
                                            // that follow run right away on the calling thread
                                            // without waiting for it. Each file is checked for
                                            // existence first, so missing files are skipped.
                                            ThreadExecutor.IO.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String uploadPath = voiceUpload.uploadPath;
                                                    if (uploadPath != null) {
                                                        File aacFile = new File(uploadPath);
                                                        if (aacFile.exists()) {
                                                            aacFile.delete();//删除源文件
                                                        }
                                                    }
                                                    // Side files keyed by createTime in the upload
                                                    // directory: the ".prop" file is removed here, and
                                                    // ".aac.bglist" and ".aac.teleprompter" below.
                                                    File maxAmpPropFile = new File(PathManager.getInstance().getUploadPath() + voiceUpload.createTime+".prop");
                                                    if(maxAmpPropFile.exists()){
                                                        maxAmpPropFile.delete();//删除声波图
                                                    }
                                                    if (uploadPath != null) {
                                                        // Removes the upload path with ".mp3" stripped and
                                                        // that stripped path plus ".cfg"; for "/d/123.mp3"
                                                        // these are "/d/123" and "/d/123.cfg".
                                                        File maxtmpFile = new File(uploadPath.replace(".mp3", "")); //删除录音转mp3时生成的临时中间文件
                                                        if (maxtmpFile.exists()) {
                                                            maxtmpFile.delete();
                                                        }
                                                        File cfgFile = new File(uploadPath.replace(".mp3", "") + ".cfg");
                                                        if (cfgFile.exists()) {
                                                            cfgFile.delete();
                                                        }
                                                    }
                                                    // Background music info file for this recording,
                                                    // named after the draft's createTime.
                                                    File backGroundFile = new File(PathManager.getInstance().getUploadPath() + voiceUpload.createTime+".aac.bglist");
                                                    if(backGroundFile.exists()){
                                                        backGroundFile.delete();//删除背景音乐播放信息文件
                                                    }
                                                    if (uploadPath != null) {
                                                        File cfgFile1 = new File(uploadPath.replace(".cfg", ""));
                                                        if (cfgFile1.exists()) {
                                                            cfgFile1.delete();
                                                        }
                                                    }
                                                    File teleprompter = new File(PathManager.getInstance().getUploadPath() + voiceUpload.createTime+".aac.teleprompter");
                                                    if(teleprompter.exists()){
                                                        teleprompter.delete();//删除提词信息文件
                                                    }
                                                    // The paired human-voice file and its backup are
                                                    // removed. The backup path replaces every "speech"
                                                    // in the path with "speech_back", for example
                                                    // "/v/speech/1.aac" becomes "/v/speech_back/1.aac".
                                                    if (humanVoiceUpload != null && humanVoiceUpload.uploadPath != null) {
                                                        File humnAacFile = new File(humanVoiceUpload.uploadPath);
                                                        if (humnAacFile.exists()) {
                                                            humnAacFile.delete();//删除对应真人语音源文件
                                                        }
                                                        File humnBackupAacFile = new File(humanVoiceUpload.uploadPath.replace("speech", "speech_back"));
                                                        if (humnBackupAacFile.exists()) {
                                                            humnBackupAacFile.delete();//删除对应的真人语音备份文件
                                                        }
                                                    }
                                                }
                                            });
                                            //删除对应的数据库记录
                                            VoiceUploadStorage.getInstance().deleteByLocalId2(voiceUpload.localId);
                                            //删除对应的后台自由发声记录
                                            if (null != humanVoiceUpload) {
                                                HumanVoiceUploadStorage.getInstance().deleteByPath(humanVoiceUpload.uploadPath);
                                            }

                                            //发出删除事件，更新播放器
                                            {
                                                // After the database rows are gone, a
                                                // VoiceUploadEvent with code 8 for this local id is
                                                // posted on the default EventBus so subscribers can
                                                // update. If the draft is the upload now playing, it
                                                // is also removed from play list 1, but only when
                                                // the played voice's id matches.
                                                final VoiceUploadEvent voiceUploadEvent = new VoiceUploadEvent(voiceUpload.localId, 8);
                                                EventBus.getDefault().post(voiceUploadEvent);
                                                //如果被删除的草稿正在播放，则从播放列表中移除
                                                boolean isPlayingUpload = VoiceUploadHelper.isPlayingUpload(voiceUpload.localId);
                                                if (isPlayingUpload) {
                                                    Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
                                                    LogUtils.debug("PlayListManager:voice =%s", voice);
                                                    if (voice != null) {
                                                        if (voice.voiceId == voiceUpload.localId) {
                                                            PlayListManager.deleteVoice(1, voiceUpload.localId);
                                                        }
                                                    }
                                                } else {
                                                    LogUtils.debug("PlayListManager:isPlayingVoice false");
                                                }
                                            }
                                        }
                                    }).show();
                                } catch (Exception e) {
                                    LogUtils.error(e);
                                }
                            }
                            // The popup closes after any handled item except the early returns for
                            // a null draft.
                            mListPopupWindow.dismiss();
                            NBSActionInstrumentation.onItemClickExit();
                        }
                    });
                    // The popup is 120dp wide and shifted 102dp to the left of the anchor.
                    mListPopupWindow.setWidth(DensityUtils2.dpToPx(getContext(), 120));
                    mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    mListPopupWindow.setAnchorView(view);
                    mListPopupWindow.setHorizontalOffset(-DensityUtils2.dpToPx(getContext(), 102));
                    // The upward shift grows with the entry count at 40dp per entry beyond the
                    // first. Three entries give -80dp and two give -40dp.
                    mListPopupWindow.setVerticalOffset(-DensityUtils2.dpToPx(getContext(), (array.length - 1) * 40));
                    mListPopupWindow.setModal(true);
                    mListPopupWindow.show();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * A null draft is ignored. The false argument is passed on to UploadManager2 unchanged.
     */
    private void cancelUpload() {
        if(voiceUpload != null){
            UploadManager2.getInstance().cancelUpload(voiceUpload, false);
        }
    }

    @Override
    public String getCobubEventJson(long programId) {
        // Builds the play-statistics JSON with source "draft" from the stored voice whose id is
        // programId.
        return VoiceCobubUtils.getPlayProgramJson("draft", VoiceUploadStorage.getInstance().getVoiceById(programId));
    }

    @Override
    public void onSelectPlay(ProgramPlayOrPauseView playOrPauseView, long programId) {
        // Called by the play button. Nothing happens until a draft is bound.
        if (voiceUpload != null) {
            // check that the upload file exists
            boolean isExisted = FileUtils.exists(voiceUpload.uploadPath);
            // A missing upload file in a BaseActivity only shows an alert; otherwise the draft is
            // queued as a single local voice and playback begins through the play list manager.
            if (!isExisted && context instanceof BaseActivity) {
                ((BaseActivity) context).showAlertDialog(getResources().getString(R.string.tips), getResources().getString(R.string.upload_file_not_exist_1));
            } else {
                // start play upload voice
                SelectPlayExtra extra = new SelectPlayExtra();
                // Builds the select-play request with type 1, group 1, this draft's local id,
                // forward order, play source 18, list type 0 and source type 5.
                extra.type(1).groupId(1L).voiceId(voiceUpload.localId).reverse(false).playSource(18)
                        .playListType(0).voiceSourceType(5);
                PlayListManager.selectPlayWithExtra(extra);
            }
        }
    }

    private void setUploadProgressBackground(int progress) {
        if (progressButton != null) {
            // The cancel icon hides once progress reaches 94 and reappears below that. The button
            // also takes the draft's raw upload status, so voiceUpload must be bound before any
            // render calls this.
            uploadCancelView.setVisibility(progress >= 94 ? GONE : VISIBLE);
            progressButton.setState(voiceUpload.uploadStatus);
            progressButton.setProgressText("", progress);
        }
    }

    @Override
    public void onEncode(VoiceUploadEvent voiceUploadEvent) {
        // Copies the event into the bound draft and re-binds, so a status of 8 draws the encoding
        // state. The checks below then refine the state text: "not published" becomes the label or
        // the encoding text, and the encoding text is replaced by a non-blank label.
        if (voiceUploadEvent != null) {
            LogUtils.debug("编码中");
            voiceUploadEvent.copyTo(voiceUpload);
            bindVoiceUpload(voiceUpload);
            String oldString = uploadStateView.getText().toString();
            if (getContext().getString(R.string.not_pub_program).equals(oldString)) {
                uploadStateView.setText(StringUtils2.isBlankOrNull(voiceUpload.label) ? getResources().getString(R.string.upload_program_encoding) : voiceUpload.label);
            } else if (getResources().getString(R.string.upload_program_encoding).equals(oldString)) {
                if (!StringUtils2.isBlankOrNull(voiceUpload.label)) {
                    uploadStateView.setText(voiceUpload.label);
                }
            }
        }
    }

    @Override
    public void onRunning(VoiceUploadEvent voiceUploadEvent) {
        if (voiceUploadEvent != null) {
            voiceUploadEvent.copyTo(voiceUpload);
            // The speed is saved before re-binding so the running layout drawn by bindVoiceUpload
            // already shows the new value.
            uploadSpeed = voiceUploadEvent.progress;
            bindVoiceUpload(voiceUpload);
            LogUtils.debug("上传速度 seed =%s  mVoiceUpload=%s", uploadSpeed, voiceUpload);
            // Rewrites the speed and size line from the updated draft after the re-bind.
            uploadRunningSizeView.setText(getContext().getString(R.string.upload_running_speed_msg, FileUtils.formatSpeed(uploadSpeed), Formatter.formatShortFileSize(getContext(), voiceUpload.currentSize) + "/"
                    + Formatter.formatShortFileSize(getContext(), voiceUpload.size)));
        }
    }

    @Override
    public void onComplete(long uploadId) {
        // Refreshes the draft from storage by upload id, then redraws it when the field is
        // non-null so the row shows the stored final status.
        VoiceUploadStorage.getInstance().fillUploadById(voiceUpload, uploadId);
        if (voiceUpload != null) {
            bindVoiceUpload(voiceUpload);
        }
    }

    @Override
    public void onFail(long uploadId) {
        // Failure takes the same path as completion: reload from storage by upload id and redraw
        // from whatever status was stored.
        VoiceUploadStorage.getInstance().fillUploadById(voiceUpload, uploadId);
        if (voiceUpload != null) {
            bindVoiceUpload(voiceUpload);
        }
    }

    @Override
    public long getLocalId() {
        // The identity getters below return 0 when no draft is bound, so listeners can query a row
        // before bindVoiceUpload.
        return voiceUpload != null ? voiceUpload.localId : 0;
    }

    @Override
    public long getUploadId() {
        return voiceUpload != null ? voiceUpload.uploadId : 0;
    }

    @Override
    public int getUploadState() {
        return voiceUpload != null ? voiceUpload.uploadStatus : 0;
    }

    @Override
    public int getLastModifiedTime() {
        return voiceUpload != null ? voiceUpload.createTime : 0;
    }

}
