/*
 * Renders one row of a draft-selection list, either a published program (itemType 2, set with
 * setProgam) or a local upload (itemType 1, set with setUpload). Each setter clears the other
 * model, records ids and calls the matching render method. That render method fills the shared
 * text views and cover, then asks the listener whether a draft already exists to choose between
 * the draft button and the drafted label. Clicks go out in four directions: the draft button
 * reports an id to the listener, the play/pause view starts playback through PlayListManager, the
 * cancel icon stops the upload through UploadManager2, and the status area changes the upload's
 * status. Upload callbacks copy event data, or reload the record from VoiceUploadStorage, and then
 * re-render.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.ProgramPlayOrPauseView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ContributeUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.OnContributSuccessListener;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.OnDraftUploadStateListener;

/**
 * Several upload-related members used here, such as voiceUpload, statusView, infoText, titleText,
 * progressIcon, uploadSpeed and bindUpload, are inherited from BaseDraftItem rather than declared
 * in this class.
 */
public class DraftProgramItem extends BaseDraftItem implements ProgramPlayOrPauseView.OnSelectPlayOnClickListener, OnContributSuccessListener, OnDraftUploadStateListener {

    private IconFontTextView qualityIcon;
    private TextView nameText;
    private TextView sizeText;
    private TextView durationText;
    private ProgramPlayOrPauseView playPauseView;
    private TextView draftButton;
    private GeneralTitleView titleView;
    private TextView draftedLabel;
    private View contentLayout;

    /**
     * Non-null only in program mode; setUpload sets it to null and setProgam sets voiceUpload to
     * null, so after either setter at most one of the two models is present.
     */
    private Voice program;

    // 2: 已发布节目, 1: 本地上传
    private int itemType;
    /**
     * Holds the program's voiceId in program mode and the upload's uploadId in upload mode;
     * onEncode and onRunning refresh it from voiceUpload, and getAudioId returns it.
     */
    private long audioId;
    /**
     * Stays 0 in program mode; in upload mode it is the key used to reload voiceUpload from
     * VoiceUploadStorage after completion, failure or contribution.
     */
    private long localId;
    private boolean showTitle;

    /**
     * While this is null, draft-button presses are ignored and renderDraftStatus leaves the label
     * and button visibility as they were.
     */
    private DraftProgramItem.DraftProgramItemListener listener;


    public DraftProgramItem(Context context) {
        this(context, null);
    }

    public DraftProgramItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initDraftItemState, because every lookup there
        // searches inside the inflated children.
        inflate(context, R.layout.view_draft_program_item, this);
        initDraftItemState();

    }

    private void initDraftItemState(){
        qualityIcon = (IconFontTextView) findViewById(R.id.collect_program_icon_quality_sq);
        nameText = (TextView) findViewById(R.id.draft_program_item_name);
        sizeText = (TextView) findViewById(R.id.draft_program_item_size);
        durationText = (TextView) findViewById(R.id.draft_program_item_duration);
        playPauseView = (ProgramPlayOrPauseView) findViewById(R.id.draft_program_item_play_pause_view);
        draftButton = (TextView) findViewById(R.id.draft_program_item_draft_btn);
        titleView = (GeneralTitleView) findViewById(R.id.draft_program_item_generaltitle);
        contentLayout = findViewById(R.id.linearLayout);
        draftedLabel = (TextView) findViewById(R.id.draft_program_item_has_drafted);


        // These fields are declared in the base class; binding them here lets the inherited upload
        // rendering reach this layout's views.
        statusView = findViewById(R.id.draft_list_item_progress_layout);
        infoText = (TextView) findViewById(R.id.draft_program_item_running_msg);
        titleText = (TextView) findViewById(R.id.draft_program_item_upload_state);
        uploadButton = (UploadBtn) findViewById(R.id.draft_progrram_item_progress);
        progressIcon = (ImageView) findViewById(R.id.draft_program_item_upload_cancel);

        // Listeners are attached only after every lookup, because the click handlers dereference
        // these views.
        initListeners();
    }

    private void initListeners() {
        draftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSelected();
            }
        });
        playPauseView.setOnSelectPlayOnClickListener(this);
        progressIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止或取消上传
                cancelUpload();
                // After cancelling, both render steps run again so the draft controls and upload
                // row reflect the changed upload status.
                renderDraftStatus();
                renderUpload();
            }
        });

        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //该方法中执行更改状态处理
                if (itemType == 1) {
                    if (voiceUpload != null) {
                        ContributeUtil.handleChangeUploadStatus(getContext(), voiceUpload);
                        renderUpload();
                    }
                }
            }
        });
    }


    /**
     * Reports the id that matches the mode: voiceId for a program, localId for an upload. It does
     * nothing when the listener or the current model is missing.
     */
    private void onItemSelected() {
        if (itemType == 2) {
            if (listener != null && program != null) {
                listener.onProgramSelected(program.voiceId);
            }
        } else if (itemType == 1) {
            if (listener != null && voiceUpload != null) {
                listener.onUploadSelected(voiceUpload.localId);
            }
        }
    }

    private void renderProgram() {
        if (program == null) {
            return;
        }

        nameText.setText(program.name);
        // Duration is in seconds and is split into minutes and seconds, so 125 becomes "02'05''".
        // In program mode sizeText carries the duration and durationText carries the play count.
        sizeText.setText(String.format("%02d'%02d''", program.duration / 60, program.duration % 60));
        durationText.setText(String.format(getContext().getString(R.string.voice_draft_program_play), program.exProperty.replayCount));
        titleText.setText(String.format(getContext().getString(R.string.voice_draft_program_comment), program.exProperty.commentCount));
        playPauseView.setProgramId(program.voiceId);

        // The cover falls back from the program image to the jockey's cached thumbnail, which is
        // used only when jockeyId > 0 and the file is non-blank; otherwise no image is set here.
        if (!StringUtils2.isBlankOrNull(program.imageUrl)) {
            playPauseView.setProgramImage(program.imageUrl);
        } else {
            if (program.jockeyId > 0) {
                User user = UserStorage.getInstance().getUser(program.jockeyId);
                if (user != null && user.portrait != null && user.portrait.thumb != null) {
                    String avatar = user.portrait.thumb.file;
                    if (!StringUtils2.isBlankOrNull(avatar)) {
                        playPauseView.setProgramImage(avatar);
                    }
                }
            }
        }
        // The upload progress area has no role for an already published program.
        statusView.setVisibility(View.GONE);
        setSuperBandVisible(program.isHasSuperBand());
        renderTitle();
        renderDraftStatus();
    }

    private void setSuperBandVisible(boolean hasSuperBand) {
        qualityIcon.setVisibility(hasSuperBand ? View.VISIBLE : View.GONE);
    }


    private void renderUpload() {
        if (voiceUpload == null) {
            return;
        }
        nameText.setText(voiceUpload.name);
        // The size is a byte count that Formatter turns into a short string such as a few MB.
        sizeText.setText(Formatter.formatShortFileSize(getContext(), voiceUpload.size));
        durationText.setText(String.format("%02d'%02d''", voiceUpload.duration / 60, voiceUpload.duration % 60));
        titleText.setText("未发布");
        playPauseView.setProgramId(voiceUpload.localId);
        // A local cover Uri is decoded into a Bitmap. Without one, the logged-in user's thumbnail
        // is used, and nothing is set when no one is logged in.
        if (!StringUtils2.isBlankOrNull(voiceUpload.imageUri)) {
            Bitmap bitmap = ImageUtils.loadBitmapFromUri(AppContext.getContext().getContentResolver(), Uri.parse(voiceUpload.imageUri));
            playPauseView.setProgramImage(bitmap);
        } else {
            SessionDBHelper db = SessionDbHolder.getSessionDb();
            if (db.isLoggedIn()) {
                long currentUserId = db.getUid();
                User user = UserStorage.getInstance().getUser(currentUserId);
                if (user != null && user.portrait != null && user.portrait.thumb != null) {
                    playPauseView.setProgramImage(user.portrait.thumb.file);
                }
            }
        }
        // Upload rows never show the quality icon.
        setSuperBandVisible(false);
        renderTitle();
        // The upload is handed to the inherited bindUpload only after the shared fields above are
        // filled.
        bindUpload(voiceUpload);
    }

    private void renderTitle() {
        if (!showTitle) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            // Any itemType other than 2 gets the upload-list heading.
            if (itemType == 2) {
                titleView.setTitle(R.string.select_draft_program_program_list_title);
            } else {
                titleView.setTitle(R.string.select_draft_program_upload_list_title);
            }
        }
    }

    /**
     * Asks listener.isHasDraft with the upload's uploadId or the program's voiceId. When it
     * answers true, the drafted label is shown and the button hidden. An upload whose uploadId is
     * 0 always gets the button, whatever the listener answers.
     */
    private void renderDraftStatus() {
        LogUtils.debug("renderDraftStatus mBtnDraft.setVisibility(View.VISIBLE)");
        if (listener != null) {
            if (itemType == 1) {
                if (voiceUpload != null) {
                    if (listener.isHasDraft(voiceUpload.uploadId) && voiceUpload.uploadId != 0) {
                        draftedLabel.setVisibility(View.VISIBLE);
                        draftButton.setVisibility(View.GONE);
                    } else {
                        draftedLabel.setVisibility(View.GONE);
                        draftButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (program != null) {
                    if (listener.isHasDraft(program.voiceId)) {
                        draftedLabel.setVisibility(View.VISIBLE);
                        draftButton.setVisibility(View.GONE);
                    } else {
                        draftedLabel.setVisibility(View.GONE);
                        draftButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Hides the content block and both draft controls; resetPauseState below has the same visible
     * effect.
     */
    @Override
    public void resetViewState() {
        contentLayout.setVisibility(View.GONE);
        draftButton.setVisibility(View.GONE);
        draftedLabel.setVisibility(View.GONE);
    }

    @Override
    public void resetPauseState() {
        LogUtils.debug("onDraftListItem renderUploadPauseView");
        draftButton.setVisibility(View.GONE);
        draftedLabel.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }


    /**
     * Expects voiceUpload to be set, since its label is read. A blank label falls back to the
     * encoding placeholder string.
     */
    @Override
    public void showFinishedView() {
            contentLayout.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            draftButton.setVisibility(View.GONE);
            titleText.setText(StringUtils2.isBlankOrNull(voiceUpload.label) ? getResources().getString(R.string.upload_program_encoding) : voiceUpload.label);

    }

    /**
     * titleText is set to a single space instead of being cleared, and renderDraftStatus then
     * decides between the button and the label.
     */
    @Override
    public void showIdleView() {
        contentLayout.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        LogUtils.debug("onRenderUploadNotStartView :mBtnDraft.setVisibility(View.VISIBLE)");
        titleText.setText(" ");
        renderDraftStatus();
    }

    /**
     * Does nothing when no upload is bound; the false flag is passed through to UploadManager2
     * as-is.
     */
    private void cancelUpload() {
        if (voiceUpload != null) {
            UploadManager2.getInstance().cancelUpload(voiceUpload, false);
        }
    }

    /**
     * Program mode builds the event from the shown program. Upload mode looks up the stored Voice
     * by localId, so voiceUpload must be set in that mode.
     */
    @Override
    public String getCobubEventJson(long programId) {
        String json = "";
        if (itemType == 2) {
            json = VoiceCobubUtils.getPlayProgramJson("selectContribution", program);
        } else {
            json = VoiceCobubUtils.getPlayProgramJson("selectContribution", VoiceUploadStorage.getInstance().getVoiceById(voiceUpload.localId));
        }
        return json;
    }

    /**
     * Program rows play with the jockeyId as the group. Upload rows use group 1 and the localId as
     * the voice id, but only after checking that the local file exists. The missing-file alert
     * appears only when the context is a BaseActivity.
     */
    @Override
    public void onSelectPlay(ProgramPlayOrPauseView view, long programId) {
        if (itemType == 2) {
            SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
            selectPlayExtra.type(1).groupId(program.jockeyId).voiceId(program.voiceId).reverse(false).voiceSourceType(5);
            PlayListManager.selectPlayWithExtra(selectPlayExtra);
        } else {
            if (voiceUpload != null) {
                if (!FileUtils.exists(voiceUpload.uploadPath) && getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).showAlertDialog(getResources().getString(R.string.tips), getResources().getString(R.string.upload_file_not_exist_1));
                } else {
                    SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
                    selectPlayExtra.type(1).groupId(1L).voiceId(voiceUpload.localId).reverse(false).voiceSourceType(5);
                    PlayListManager.selectPlayWithExtra(selectPlayExtra);
                }
            }
        }
    }

    /**
     * The event is copied in before uploadId is read, so audioId picks up any id that this event
     * carries.
     */
    @Override
    public void onEncode(VoiceUploadEvent uploadEvent) {
        uploadEvent.copyTo(voiceUpload);
        audioId = voiceUpload.uploadId;
        renderUpload();
    }

    /**
     * Here audioId is read before the copy, so it keeps the id from before this event. The speed
     * is then saved and the running message shows the total size and that speed.
     */
    @Override
    public void onRunning(VoiceUploadEvent uploadEvent) {
        audioId = voiceUpload.uploadId;
        uploadEvent.copyTo(voiceUpload);
        renderUpload();
        uploadSpeed = uploadEvent.speed;
        LogUtils.debug("xyz VoiceUpload 上传速度 seed =%s", uploadSpeed);
        infoText.setText(AppResources.getString(R.string.upload_running_msg, Formatter.formatShortFileSize(getContext(), voiceUpload.size), FileUtils.formatSpeed(uploadSpeed)));
    }

    /**
     * Reloads voiceUpload from storage by this row's localId, so the row shows the stored final
     * state; the same happens in onFail.
     */
    @Override
    public void onComplete(long audioId) {
        LogUtils.debug("xyz VoiceUpload 上传成功");
        VoiceUploadStorage.getInstance().fillUploadById(voiceUpload, localId);
        renderUpload();
    }

    @Override
    public void onFail(long audioId) {
        LogUtils.debug("xyz VoiceUpload 上传失败");
        VoiceUploadStorage.getInstance().fillUploadById(voiceUpload, localId);
        renderUpload();
    }

    @Override
    public long getLocalId() {
        return localId;
    }

    /**
     * These getters return 0 when no upload is bound, as in program mode.
     */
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

    /**
     * Program mode just re-renders, while upload mode reloads the record from storage first so the
     * new contribution state is shown.
     */
    @Override
    public void onContributComplete() {
        if (itemType == 2) {
            renderProgram();
        } else if (itemType == 1) {
            VoiceUploadStorage.getInstance().fillUploadById(voiceUpload, localId);
            renderUpload();
        }
    }

    @Override
    public long getAudioId() {
        return audioId;
    }

    /**
     * isHasDraft receives a voiceId for program rows and an uploadId for upload rows, so
     * implementations must accept both kinds of id.
     */
    public interface DraftProgramItemListener {
        public void onProgramSelected(long programId);

        public void onUploadSelected(long uploadId);

        public boolean isHasDraft(long programId);

    }

    /**
     * program must be non-null, since its voiceId is read. itemType is set before rendering
     * because every render step branches on it, and setListener should be called earlier for the
     * draft state to show on the first render.
     */
    public void setProgam(Voice program, boolean showTitle) {
        this.itemType = 2;
        this.program = program;
        this.voiceUpload = null;
        this.showTitle = showTitle;
        this.localId = 0;
        this.audioId = this.program.voiceId;
        renderProgram();
    }

    /**
     * voiceUpload must be non-null; as with setProgam, the mode and ids are fixed before
     * renderUpload reads them.
     */
    public void setUpload(VoiceUpload voiceUpload, boolean showTitle) {
        this.itemType = 1;
        this.voiceUpload = voiceUpload;
        this.program = null;
        this.audioId = this.voiceUpload.uploadId;
        this.localId = this.voiceUpload.localId;
        this.showTitle = showTitle;
        renderUpload();
    }

    /**
     * 节目选择回调
     */
    public void setListener(DraftProgramItem.DraftProgramItemListener listener) {
        this.listener = listener;
    }
}
