/*
 * A list row that shows one Contribution (publisher, date, message, name, file size, duration) and
 * offers play, store/download, publish, record-import and remove actions for it. setContribution
 * fills the views, reads the ContributionStorage status to label the store button, switches to the
 * progress layout for a pending download and registers the row for net-scene results. setType
 * chooses which buttons are visible, and the click, play and analytics paths also branch on it.
 * Storing builds a Download through DownloadDataManager, and DownloadBtn then calls the render
 * methods, which update the running message and, on success, set the stored status to 1. Removal
 * either edits ContributionStorage locally or sends a RemoveContributionScene whose result end()
 * turns into a MaterialListener callback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.items;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.ProgramPlayOrPauseView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.RemoveContributionScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PubProgramActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadBtn;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 * Holds the bound contribution and the list type. Both should be set through setContribution and
 * setType before the row receives clicks or play requests, because onClick and onSelectPlay read
 * contribution without a null check and switch on type.
 */
@NBSInstrumented
public class MaterialListItem extends LinearLayout implements View.OnClickListener, ProgramPlayOrPauseView.OnSelectPlayOnClickListener, ITNetSceneEnd, DownloadBtn.DownloadViewsRender, DownloadStorage.OnDownloadDataChangedListener {
    private UserIconHollowImageView userIcon;
    /** 发布者 */
    private TextView userName;
    /** 发布时间 */
    private TextView time;
    /** 留言者消息 */
    private TextView message;
    /** 节目名称 */
    private TextView programName;
    /** 节目大小 */
    private TextView programCreateTime;
    /** 音频时长 */
    private TextView programDuration;
    /** 更多 */
    private TextView moreText;
    private Button storeButton;
    private Button publishButton;
    private Button recordButton;
    /**
     * The divider is hidden together with functionLayout, duration and size while a download runs,
     * and shown again by showNormalViews or renderViewsWhenSuccess.
     */
    private View lineView;
    private LinearLayout functionLayout;
    private RelativeLayout progressLayout;
    /**
     * Visible only in the progress layout. Its text is written by the DownloadBtn render
     * callbacks: a speed line while downloading and a pause message when paused.
     */
    private TextView runningMessage;
    private ProgramPlayOrPauseView programPlayOrPauseView;
    /**
     * Renders download progress only. It is made non-clickable in initViews, and downloads are
     * toggled from the row click or the store button.
     */
    private DownloadBtn downloadBtn;
    private ImageView cancelView;
    /**
     * The item being shown. setContribution replaces it, and the store action changes its
     * downloadId and storeTime and saves it before the download starts.
     */
    private Contribution contribution;
    private MaterialListener materialListener;
    /**
     * The last removal request sent by this row. end() compares incoming scenes against it, so
     * results for the same command sent by other rows are not treated as this row's response.
     */
    private RemoveContributionScene removeScene;
    /**
     * Value 0 or 1 changes the visible buttons, the remove behaviour, the play selection and the
     * analytics label. Any other value leaves the buttons as they were and makes those switches do
     * nothing.
     */
    private int type;
    /**
     * Assigned only in the one-argument constructor. The handlers use it for resources, dialogs
     * and navigation, and cast it to BaseActivity or NeedLoginOrRegisterActivity.
     */
    private Context context;
    /**
     * 下载移除回调
     */
    private OnDownloadRemoveListener downloadRemoveListener = new OnDownloadRemoveListener() {

        @Override
        public void onDownloadRemove(boolean result) {
            showNormalViews();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissProgressDialog();
            }
        }
    };

    /**
     * Lets callers switch the row back to the normal, non-downloading layout. setContribution
     * itself only ever switches toward the progress layout.
     */
    public void resetViews() {
        showNormalViews();
    }

    /**
     * Delegates to the two-argument constructor, which inflates the layout and wires the
     * listeners, and then stores the context the handlers rely on.
     */
    public MaterialListItem(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * inflate must run before initViews, otherwise findViewById would not yet find the child views
     * of the row layout.
     */
    public MaterialListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_material_list_item, this);
        initViews();
    }

    public void setMaterialListener(MaterialListener materialListener) {
        this.materialListener = materialListener;
    }

    private void initViews() {
        userIcon = (UserIconHollowImageView) findViewById(R.id.material_user_image);
        userName = (TextView) findViewById(R.id.material_user_name);
        time = (TextView) findViewById(R.id.material_time);
        message = (TextView) findViewById(R.id.material_message);
        moreText = (TextView) findViewById(R.id.material_more);
        programPlayOrPauseView = (ProgramPlayOrPauseView) findViewById(R.id.material_program_playorpause);
        programName = (TextView) findViewById(R.id.material_program_name);
        programCreateTime = (TextView) findViewById(R.id.material_program_create_time);
        programDuration = (TextView) findViewById(R.id.material_program_duration);
        storeButton = (Button) findViewById(R.id.material_store);
        publishButton = (Button) findViewById(R.id.material_publish);
        recordButton = (Button) findViewById(R.id.material_record);
        lineView = findViewById(R.id.material_line);
        functionLayout = (LinearLayout) findViewById(R.id.material_function_layout);
        runningMessage = (TextView) findViewById(R.id.material_program_running_msg);
        progressLayout = (RelativeLayout) findViewById(R.id.material_progress_layout);
        downloadBtn = (DownloadBtn) findViewById(R.id.material_progress);
        cancelView = (ImageView) findViewById(R.id.material_cancel);
        //事件监听
        setOnClickListener(this);
        moreText.setOnClickListener(this);
        storeButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        programPlayOrPauseView.setOnSelectPlayOnClickListener(this);
        downloadBtn.setDownloadViewsRender(this);
        // Because the progress button is not clickable, it does not consume taps itself. A tap on
        // the row reaches onClick with v == this, and that branch toggles the download.
        downloadBtn.setClickable(false);
        cancelView.setOnClickListener(this);
    }

    /**
     * Binds the texts and the player view, labels the store button from the stored status and, if
     * a download other than status 8 exists, switches to the progress layout. It then registers
     * for results of net command 67. A null contribution skips the binding but still performs that
     * registration, and every call registers again.
     */
    public void setContribution(Contribution contribution) {
        this.contribution = contribution;
        if (this.contribution != null) {
            //封面url
            String coverUrl = null;
            // The cover starts as the contribution image and is replaced below by the publisher's
            // portrait thumbnail when UserStorage has that user with a thumb. When neither exists,
            // coverUrl stays null.
            if (null != this.contribution.imageUrl) {
                coverUrl = this.contribution.imageUrl;
            }
            //发布人
            if (null != this.contribution.jockey) {
                userIcon.setUser(this.contribution.jockey);
                String name = String.format(getResources().getString(R.string.material_jockey_name), this.contribution.jockey.name);
                SpannableString spannableString = new SpannableString(name);
                // The 14dp span runs from index 2 up to three characters before the end of the
                // formatted string. For example, a 12-character result gets the span on characters
                // 2 through 8.
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), 2, name.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                userName.setText(spannableString);
                // The cached User is looked up by the jockey's userId. A missing user or portrait
                // keeps the earlier cover URL.
                User user = UserStorage.getInstance().getUser(this.contribution.jockey.userId);
                if (user != null) {
                    if (null != user.portrait && null != user.portrait.thumb) {
                        //封面url为发布人头像的url
                        coverUrl = user.portrait.thumb.file;
                    }
                }
            }
            //节目id，封面url
            programPlayOrPauseView.setProgramId(this.contribution.contributionId);
            // The publish date below multiplies contributeTime by the long literal 1000L. The
            // arithmetic is therefore done in long, turning seconds into milliseconds for
            // DateFormat.
            programPlayOrPauseView.setProgramImage(coverUrl);
            //发布时间
            time.setText(DateFormat.format("yyyy-MM-dd", this.contribution.contributeTime * 1000L));
            //消息
            message.setText(this.contribution.message);
            //节目名称
            programName.setText(this.contribution.name);
            // The size is set only when a high-band track is present; otherwise the view keeps its
            // previous text. The duration below is split into minutes and seconds: 125 seconds
            // gives 02'05'' and 59 gives 00'59''.
            if (this.contribution.track != null && this.contribution.track.highBand != null) {
                //节目大小
                programCreateTime.setText(Formatter.formatShortFileSize(getContext(), this.contribution.track.highBand.size));
            }
            //节目时长
            programDuration.setText(String.format(getResources().getString(R.string.material_program_duration), String.format("%02d'%02d''", this.contribution.duration / 60, this.contribution.duration % 60)));
            // Status 1 or 3 shows the restored label, and any other status shows the store label.
            // The same two values decide the local removal branch in onClick.
            int status = ContributionStorage.getInstance().getStatus(this.contribution.contributionId);
            if (status == 1 || status == 3) {
                //节目被保存了
                storeButton.setText(context.getResources().getString(R.string.contribution_has_restore));
            } else {
                //节目没有被保存
                storeButton.setText(context.getResources().getString(R.string.material_store));
            }
            // Only a positive downloadId is looked up. If the Download exists and its status is
            // not 8, the button is bound to the contribution and the progress layout is shown.
            // Otherwise the layout is left untouched.
            if (this.contribution.downloadId > 0) {
                Download download = DownloadDataManager.getInstance().getDownload(this.contribution.downloadId);
                if (download != null && download.status != 8) {
                    downloadBtn.setContribution(this.contribution);
                    showDownloadingViews();
                }
            }
        }
        //注册monitor，监听全局网络返回
        NetworkState.getNetCore().addNetSceneEndListener(67, this);
    }

    /**
     * Dispatches taps on the row and its children. The row toggles a download, more offers
     * removal, store downloads or navigates, publish creates an upload, record opens the player,
     * and cancel removes the download.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A tap on the row itself acts only when a download has been created, that is, when
        // downloadId is positive.
        if (v == this) {
            if (contribution.downloadId > 0) {
                downloadBtn.toggleDownload(false);
            }
        } else {
            int id = v.getId();
            // A list dialog is shown, and only choosing the entry whose text equals the remove
            // string continues. Type 0 then confirms and removes on the server, while type 1
            // confirms and changes local storage.
            if (id == R.id.material_more) {
                //获取[移除]的字符串资源
                final String[] items = getResources().getStringArray(R.array.dialog_list_remove_array);
                Dialog dialog = CommonDialog.showListDialog(context, context.getString(R.string.accept_friend_list_dialog_title), items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //判断确定是[移除]
                        if (items[which].equals(getResources().getString(R.string.list_remove))) {
                            // The status is read when the list entry is picked and captured by the
                            // confirm runnables below. A change made between picking and
                            // confirming is not seen.
                            final int status = ContributionStorage.getInstance().getStatus(contribution.contributionId);
                            switch (type) {
                                // Type 0: after confirmation, removeContribution sends the request
                                // and end() later reports the result.
                                case 0:
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) getContext()).showPosiNaviDialog(getContext().getString(R.string.contribution_delete_title), getContext().getString(R.string.contribution_delete_content), new Runnable() {

                                            @Override
                                            public void run() {
                                                removeContribution(status);
                                            }
                                        });
                                    }
                                    break;
                                // Type 1 is purely local. Status 1 becomes 2, status 3 deletes the
                                // record, and any other status changes nothing. In every case the
                                // listener is still told the item was deleted.
                                case 1:
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) getContext()).showPosiNaviDialog(getContext().getString(R.string.material_delete_title), getContext().getString(R.string.material_delete_content), new Runnable() {

                                            @Override
                                            public void run() {
                                                if (status == 1) {
                                                    ContributionStorage.getInstance().updateStatus(contribution.contributionId, 2);
                                                } else if (status == 3) {
                                                    ContributionStorage.getInstance().deleteContribution(contribution.contributionId);
                                                }
                                                if (materialListener != null) {
                                                    materialListener.onItemDelete();
                                                }
                                            }
                                        });
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                new CommonDialogBuilder((BaseActivity) context, dialog).show();
            } else if (id == R.id.material_store) {
                // With status 1, one of the two values that show the restored label, the tap opens
                // a page through RouteLauncher with flag 16 instead of downloading again. Status 3
                // falls through to the store path.
                if (ContributionStorage.getInstance().getStatus(contribution.contributionId) == 1) {
                    if (context instanceof BaseActivity) {
                        RouteLauncher.openPageByFlagInt(context, false, 16);
                    }
                } else {
                    UmsAgent.b(this.context, "EVENT_FANS_CONTIBUTE_SAVE");
                    // The Download is built from the contribution. If it exists, its id and the
                    // current time in milliseconds go onto the contribution, which is saved before
                    // the button is bound and toggled, so storage already holds the downloadId
                    // when progress starts.
                    Download download = DownloadDataManager.getInstance().buildDownloadFromContribution(contribution);
                    LogUtils.error("jdoe MaterialListItem download=%s", download);
                    if (download != null) {
                        contribution.downloadId = download.id;
                        contribution.storeTime = System.currentTimeMillis();
                        ContributionStorage.getInstance().saveContribution(contribution);
                        downloadBtn.setDownload(download);
                        downloadBtn.toggleDownload(false);
                    }
                    // The progress layout is shown whether or not a Download was built.
                    showDownloadingViews();
                }
            } else if (id == R.id.material_publish) {
                // The VoiceUpload row is inserted before the login check. A logged-in user whose
                // session value 48 is blank or null gets the bind-phone prompt. Otherwise the
                // publish screen opens for the new upload id, but only if the insert returned a
                // positive id.
                UmsAgent.b(this.context, "EVENT_FANS_CONTIBUTE_ISSUE");
                VoiceUpload upload = new VoiceUpload();
                upload.readInfoFromContribution(contribution);
                long id2 = VoiceUploadStorage.getInstance().insertUpload(upload);
                SessionDBHelper session = SessionDbHolder.getSessionDb();
                if (session.isLoggedIn()) {
                    String phone = (String) session.getValue2(48);
                    if (StringUtils2.isBlankOrNull(phone) && this.context instanceof BaseActivity) {
                        ((BaseActivity) context).showPosiNaviDialog(getResources().getString(R.string.bind_phone_title), getResources().getString(R.string.bind_phone_content1), getResources().getString(R.string.bind_phone_dialog_cancel_upload), getResources().getString(R.string.bind_phone_dialog_ok), new Runnable() {

                            @Override
                            public void run() {
                                RouteLauncher.openValidatePhoneNum(context, 3);
                            }
                        });
                    } else if (id2 > 0) {
                        // PubProgramActivity receives the id returned by insertUpload, so the
                        // screen works on the row just written.
                        context.startActivity(PubProgramActivity.intentFor(context, id2, 1));
                    }
                } else {
                    ((NeedLoginOrRegisterActivity) context).intentForLogin();
                }
            } else if (id == R.id.material_record) {
                // Opens the player for this contribution with a bottom-to-top enter animation. The
                // two UmsAgent calls after the if block run even when context is not a
                // BaseActivity.
                if (context instanceof BaseActivity) {
                    RouteLauncher.openPlayerByIntLong(context, 3, contribution.contributionId, 16);
                    ((BaseActivity) context).overridePendingTransition(R.anim.enter_bottomtotop, R.anim.fade_out);
                }
                UmsAgent.b(this.context, "EVENT_RECORD_IMPORT_MATERIAL_SUCCESS");
                UmsAgent.b(this.context, "EVENT_RECORD_FROM_CONTRIBUTORS");
            } else if (id == R.id.material_cancel) {
                // Cancelling needs a contribution whose downloadId is positive. A progress dialog
                // is shown, and its runnable routes through downloadRemoveListener. Removal is
                // then requested by contributionId, with the same listener restoring the layout
                // when it finishes.
                LogUtils.debug("material_cancel");
                if (this.contribution != null && this.contribution.downloadId > 0) {
                    try {
                        LogUtils.debug("do material_cancel ");
                        if (this.context instanceof BaseActivity) {
                            ((BaseActivity) this.context).showProgressDialog("", false, new Runnable() {

                                @Override
                                public void run() {
                                    //下载移除回调
                                    if (downloadRemoveListener != null) {
                                        downloadRemoveListener.onDownloadRemove(false);
                                    }
                                }
                            });
                        }
                        DownloadVoiceManager.getInstance().voiceDownloadRemover.removeDownload(this.contribution.contributionId, this.downloadRemoveListener);
                    } catch (Exception e) {
                        // If removal throws, the listener is called directly so that the normal
                        // layout and the dialog state are restored anyway, and the error is only
                        // logged.
                        if (this.downloadRemoveListener != null) {
                            this.downloadRemoveListener.onDownloadRemove(false);
                        }
                        LogUtils.error(e);
                    }
                }
            }
        }
        // Pairs with the enter call at the top. No branch returns early, so every tap reaches this
        // exit call.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Keeps the scene in removeScene before sending it, so end() can recognise its response. The
     * progress dialog's runnable cancels that scene through the net core, and end() dismisses the
     * dialog when any command-67 result arrives.
     */
    protected void removeContribution(int status) {
        removeScene = new RemoveContributionScene(contribution.contributionId, status);
        NetworkState.getNetCore().send(removeScene);
        ((BaseActivity) context).showProgressDialog("", true, new Runnable() {

            @Override
            public void run() {
                if (removeScene != null) {
                    NetworkState.getNetCore().cancel(removeScene);
                }
            }
        });
    }

    /**
     * Switches to the progress layout: the action row, divider, size and duration are hidden, and
     * the running message and progress area are shown. showNormalViews sets exactly the opposite
     * visibilities.
     */
    private void showDownloadingViews() {
        lineView.setVisibility(GONE);
        functionLayout.setVisibility(GONE);

        programDuration.setVisibility(GONE);
        programCreateTime.setVisibility(GONE);
        runningMessage.setVisibility(VISIBLE);
        progressLayout.setVisibility(VISIBLE);
    }

    private void showNormalViews() {
        lineView.setVisibility(VISIBLE);
        functionLayout.setVisibility(VISIBLE);

        programDuration.setVisibility(VISIBLE);
        programCreateTime.setVisibility(VISIBLE);
        runningMessage.setVisibility(GONE);
        progressLayout.setVisibility(GONE);
    }

    /**
     * Type 0 shows store and publish, and type 1 shows only record. Any other value is still
     * stored but leaves button visibility unchanged.
     */
    public void setType(int type) {
        this.type = type;
        switch (type) {
            case 0:
                storeButton.setVisibility(VISIBLE);
                publishButton.setVisibility(VISIBLE);
                recordButton.setVisibility(GONE);
                break;
            case 1:
                storeButton.setVisibility(GONE);
                publishButton.setVisibility(GONE);
                recordButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the source label passed to buildPlayProgramJson by type, with position 0 and flag
     * false. For any type other than 0 or 1, the empty string is returned.
     */
    @Override
    public String getCobubEventJson(long programId) {
        String cobubEvent = "";
        switch (type) {
            case 0:
                cobubEvent = VoiceCobubUtils.buildPlayProgramJson("contribution", programId, 0, false);
                break;
            case 1:
                cobubEvent = VoiceCobubUtils.buildPlayProgramJson("mertial", programId, 0, false);
                break;

            default:
                break;
        }
        return cobubEvent;
    }

    /**
     * If the playlist is already on the group this type checks and its played voice is this
     * contribution, the player only toggles play/pause. Otherwise a new selection is built for
     * this contribution. Types 0 and 1 differ in the group checked and in the play type passed;
     * other types do nothing.
     */
    @Override
    public void onSelectPlay(ProgramPlayOrPauseView view, long programId) {
        Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
        switch (type) {
            case 0:
                if (PlayListManager.getInstance().getPlayList().getGroupId() == 4L && voice != null && voice.voiceId == contribution.contributionId) {
                    AudioPlayerManager.getInstance().playOrPause();
                } else {
                    SelectPlayExtra extra = new SelectPlayExtra();
                    extra.type(6).groupId(4L).voiceId(contribution.contributionId).reverse(false).voiceSourceType(5);
                    PlayListManager.selectPlayWithExtra(extra);
                }
                break;
            case 1:
                if (PlayListManager.getInstance().getPlayList().getGroupId() == 5L && voice != null && voice.voiceId == contribution.contributionId) {
                    AudioPlayerManager.getInstance().playOrPause();
                } else {
                    SelectPlayExtra extra = new SelectPlayExtra();
                    extra.type(7).groupId(4L).voiceId(contribution.contributionId).reverse(false).voiceSourceType(5);
                    PlayListManager.selectPlayWithExtra(extra);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first argument is shown as a short file size, and the speed is shown with two decimals
     * using String.format's default locale. For example, a speed of 1.5 prints as 1.50.
     */
    @Override
    public void renderViewsWhenDownloading(int anormaleInCurrSecond, int errorCountInCurrSecond, float downloadSpeed) {
        LogUtils.error("jdoe renderViewsWhenDownloading");
        runningMessage.setText(getContext().getString(R.string.download_running_msg, Formatter.formatShortFileSize(getContext(), anormaleInCurrSecond), String.format("%.2f", downloadSpeed)));
    }

    /**
     * Only the paused message is shown. Neither counter argument is displayed.
     */
    @Override
    public void renderViewsWhenPaused(int delayCountInCurrSecond, int anormaleInCurrSecond) {
        LogUtils.error("jdoe renderViewsWhenPaused");
        runningMessage.setText(getContext().getString(R.string.material_download_pause));
    }

    /**
     * Restores the normal layout inline and records status 1 for the contribution. The store label
     * changes to restored only when updateStatus reports success, so a failed write keeps the old
     * label.
     */
    @Override
    public void renderViewsWhenSuccess() {
        LogUtils.error("jdoe renderViewsWhenSuccess");
        lineView.setVisibility(VISIBLE);
        functionLayout.setVisibility(VISIBLE);
        programDuration.setVisibility(VISIBLE);
        programCreateTime.setVisibility(VISIBLE);
        runningMessage.setVisibility(GONE);
        progressLayout.setVisibility(GONE);
        if (ContributionStorage.getInstance().updateStatus(contribution.contributionId, 1)) {
            storeButton.setText(context.getResources().getString(R.string.contribution_has_restore));
        }
    }

    /**
     * Only logs. The layout is left as it was.
     */
    @Override
    public void renderViewWhenNotDownload(int anormaleInCurrSecond, int errorCountInCurrSecond) {
        LogUtils.error("jdoe renderViewWhenNotDownload");
    }

    /**
     * Rebinds the progress button when the changed id equals this row's contributionId. Changes
     * for any other id are ignored.
     */
    @Override
    public void onDownloadDataChanged(long downloadId) {
        LogUtils.debug("onDownloadDataChanged");
        if (contribution != null && contribution.contributionId == downloadId) {
            LogUtils.debug("onDownloadDataChanged setContribution");
            downloadBtn.setContribution(contribution);
        }
    }

    /**
     * Does nothing. The finished layout and status come from renderViewsWhenSuccess instead.
     */
    @Override
    public void onDownloadCompleted(long downloadId) {
    }

    /**
     * Does nothing. Layout restoration after removal goes through downloadRemoveListener.
     */
    @Override
    public void onDownloadDelete(long downloadId) {
    }

    /**
     * Unregisters before detaching, which pairs with the registration in onAttachedToWindow, so a
     * row that is off the window gets no data-change callbacks.
     */
    @Override
    protected void onDetachedFromWindow() {
        DownloadDataManager.getInstance().removeDataChangedListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Registration happens on every attach and is undone on detach, keeping at most one active
     * registration per attached row.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DownloadDataManager.getInstance().addDataChangedListener(this);
    }

    /**
     * Receives finished net scenes; only command 67 is handled. For any such scene, including ones
     * sent by other rows, the progress dialog is dismissed. The response is read only when the
     * scene is this row's removeScene.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("MaterialListItem end errType=%s,errCode=%s", errType, errCode);
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 67:
                    ((BaseActivity) context).dismissProgressDialog();
                    if (scene == removeScene) {
                        // Success requires errType 0 or 4 together with an errCode below 246;
                        // otherwise the activity's defaultEnd handles the error. A response rcode
                        // of 0 or 1 tells the listener to drop the item, and any other rcode does
                        // nothing.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            // The response object from reqResp is cast to the network-layer class
                            // of the same name to reach the parsed removeContributionResponse. A
                            // missing response or missing rcode leaves the item in place.
                            LZRadioOptionsPtlbuf.ResponseRemoveContribution response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.RemoveContributionScene) ((RemoveContributionScene) scene).reqResp.getResponse()).removeContributionResponse;
                            if (response != null && response.hasRcode()) {
                                switch (response.getRcode()) {
                                    case 0:
                                    case 1:
                                        if (materialListener != null) {
                                            materialListener.onItemDelete();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            ((BaseActivity) context).defaultEnd(errType, errCode, errMsg, scene);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Callback that lets the owner drop this row. It fires after a server removal answered with
     * rcode 0 or 1, and after any confirmed type-1 local removal.
     */
    public interface MaterialListener {
        void onItemDelete();
    }

}
