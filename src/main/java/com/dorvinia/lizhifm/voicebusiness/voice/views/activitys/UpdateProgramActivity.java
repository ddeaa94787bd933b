/*
 * Lets the user edit one existing program: its name, text, cover image, tags and label, or delete
 * it. onCreate reads the program id, fills tags and label from local storage and sends a
 * VoiceOpScene; its reply binds the cover and text and swaps the loading footer for the content.
 * Each edit opens a child screen or the image picker, and the result goes through requestUpdate
 * with one flag bit naming the changed field. The net core then calls end() with each finished
 * scene, which refreshes, cleans up or reports errors. The net listeners and the EventBus
 * registration are added in onCreate and removed in onDestroy.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.Label;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.LabelCache;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ProgramTagStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.holder.upload.result.UploadCheckResult;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.ListLoadingFooterView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.responses.VoiceInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.LabelClassStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ProgramImageTextScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.DeleteVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.UpdateVoicePropertyScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoiceOpScene;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own ITNetSceneEnd, so end() receives every finished scene whose command id
 * was registered in onCreate. It tells them apart by comparing each scene with the one held in the
 * matching field.
 */
@NBSInstrumented
public class UpdateProgramActivity extends BaseActivity implements ITNetSceneEnd {

    public final static int EXTRA_KEY_DELETE_PROGRAM = 100;

    /**
     * Intent extra holding the program being edited; onCreate reads it with a default of 0.
     */
    private static final String PROGRAM_ID_KEY = "program_id";

    /**
     * Extra read in bindProgramInfo as a user id whose portrait thumb serves as the fallback
     * cover.
     */
    public static final String EXTRA_KEY_GROUP_ID = "kGroupId";

    /**
     * Request code for the label picker; its onActivityResult branch checks only that data is
     * non-null, not the result code.
     */
    public static final int RETURN_FROM_SELECT_LOCATION = 7;
    public NBSTraceUnit _nbs_trace;
    private ListLoadingFooterView loadingFooter;
    private InterpretLineItem nameItem, labelItem, textItem;
    private Header header;
    private ImageView programImage;
    private TextView tipsView, cameraIcon, uploadingView, deleteButton;
    private View tagLayout;
    private TagGroup tagGroup;
    /**
     * The last scene of each kind that was sent; end() compares identity with these, so replies to
     * older, replaced scenes are ignored.
     */
    private VoiceInfoScene programInfoScene;
    private VoiceOpScene imageTextScene;
    private UpdateVoicePropertyScene updateScene;
    private DeleteVoiceScene deleteScene;
    /**
     * Stays 0 until a successful image update returns upload info;
     * handleUploadImageCheckResultEvent only reacts to events carrying this id.
     */
    private long uploadId = 0L;
    /**
     * Filled from VoiceDao in bindProgramInfo or from the name editor's result, and passed to the
     * tag chooser and the name editor.
     */
    private String programName;
    private String programText;
    private long programId;
    /**
     * Seeded once from ProgramTagStorage and replaced only after the server accepts a tag update.
     */
    private List<String> tagList = new LinkedList<String>();
    /**
     * Current label and label class, set by loadLabel or by the label picker; labelClassId is
     * passed back to the picker when it opens.
     */
    private long labelId;
    private long labelClassId;
    /**
     * The cover shown before the last pick, kept so it can be put back if the upload check reports
     * state 1.
     */
    private Bitmap coverBitmap;
    /**
     * Read only for a logged-in session and otherwise left at 0; the delete path uses it to remove
     * the program from the play list.
     */
    private long playListId;

    /**
     * Both extras are added only when programId > 0; with 0 or less the intent carries neither,
     * and onCreate then works with program id 0.
     */
    public static Intent intentFor(Context context, long programId, long groupId) {
        IntentBuilder builder = new IntentBuilder(context, UpdateProgramActivity.class);
        if (programId > 0) {
            builder.putExtra(PROGRAM_ID_KEY, programId);
            builder.putExtra(EXTRA_KEY_GROUP_ID, groupId);
        }
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Trace started here is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_program, false);
        programId = getIntent().getLongExtra(PROGRAM_ID_KEY, 0);
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // getValueOrDefault falls back to 0 when the session has no stored value.
        if (sessionDBHelper.isLoggedIn()) {
            playListId = sessionDBHelper.getValueOrDefault(
                    10, 0L);
        }
        // initViews must run first because loadTags, updateTagGroup and loadLabel all write into
        // its views. The content stays hidden behind the loading footer until the image-text reply
        // arrives.
        initViews();
        loadTags();
        updateTagGroup();
        loadLabel();
        sendImageTextRequest();
        // One registration per command id handled in end(); onDestroy removes exactly the same six
        // ids, so both lists must change together.
        NetworkState.getNetCore().addNetSceneEndListener(128, this);
        NetworkState.getNetCore().addNetSceneEndListener(61, this);
        NetworkState.getNetCore().addNetSceneEndListener(57, this);
        NetworkState.getNetCore().addNetSceneEndListener(5646, this);
        NetworkState.getNetCore().addNetSceneEndListener(5647, this);
        NetworkState.getNetCore().addNetSceneEndListener(5641, this);
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners stops end() from touching views of a destroyed activity.
        NetworkState.getNetCore().removeNetSceneEndListener(128, this);
        NetworkState.getNetCore().removeNetSceneEndListener(61, this);
        NetworkState.getNetCore().removeNetSceneEndListener(57, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5646, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5647, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5641, this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {

        nameItem = (InterpretLineItem) findViewById(R.id.program_name);
        nameItem.setTitle(R.string.program_name);
        nameItem.setDescriptionMaxLines(1);
        programImage = (ImageView) findViewById(R.id.program_image);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        cameraIcon = (TextView) findViewById(R.id.ic_camera);
        uploadingView = (TextView) findViewById(R.id.tv_uploading);
        tagLayout = findViewById(R.id.program_tag_layout);
        // The tag list is copied into an array for the chooser; its result returns under request
        // code 6, which the first onActivityResult branch handles.
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String[] items = new String[tagList.size()];
                for (int i = 0; i < tagList.size(); i++) {
                    items[i] = tagList.get(i);
                }
                startActivityForResult(ProgramChoiceTagActivity.intentFor(UpdateProgramActivity.this, programName, items),
                        6);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        labelItem = (InterpretLineItem) findViewById(R.id.program_label);
        labelItem.setTitle(R.string.pub_program_label_title);
        labelItem.setDescriptionHint(R.string.pub_program_label_title_hint);
        labelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The label picker's result returns under RETURN_FROM_SELECT_LOCATION.
                startActivityForResult(VoiceLabelActivity.intentFor(UpdateProgramActivity.this, getString(R.string.pub_program_label_title),
                        2, labelClassId), RETURN_FROM_SELECT_LOCATION);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tagGroup = (TagGroup) findViewById(R.id.program_tag_group);
        // Initial tail tag; updateTagGroup switches it once the tag count changes.
        tagGroup.setTailTag(getString(R.string.pub_program_plus_tag), false, true);
        // Any tag click, whichever tag it is, opens the same chooser as the tag layout with the
        // full current list.
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {

            @Override
            public void onTagClick(String tag) {
                String[] items = new String[tagList.size()];
                for (int i = 0; i < tagList.size(); i++) {
                    items[i] = tagList.get(i);
                }
                startActivityForResult(ProgramChoiceTagActivity.intentFor(UpdateProgramActivity.this, programName, items),
                        6);
            }
        });
        textItem = (InterpretLineItem) findViewById(R.id.program_text);
        textItem.setTitle(R.string.pub_program_text);
        textItem.setDescriptionMaxLines(5);
        deleteButton = (TextView) findViewById(R.id.update_program_delete_btn);

        header = (Header) findViewById(R.id.header);
        LinearLayout footerView = (LinearLayout) findViewById(R.id.program_image_text_loading);
        loadingFooter = new ListLoadingFooterView(this);
        footerView.addView(loadingFooter);
        // Hides all content views until bindProgramInfo runs after the image-text reply.
        setLoadingVisibility(View.VISIBLE);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Deletion is sent only from the dialog's positive action.
                showPosiNaviDialog(getString(R.string.fmradiolist_delete_program_title),
                        getString(R.string.fmradiolist_delete_program_content),
                        new Runnable() {
                            @Override
                            public void run() {
                                sendDeleteRequest();
                            }
                        });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        nameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the name editor with the current name. The last argument equals the
                // request code of the case 4 branch, which reads the new name from the "content"
                // extra.
                RouteLauncher.openWebPageWithFlags(UpdateProgramActivity.this,
                        getString(R.string.program_name),
                        programName,
                        90,
                        false,
                        true, 4);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        programImage.setOnClickListener(new View.OnClickListener() {
            // Built once per listener: single selection with cropping and a camera option.
            FunctionConfig functionConfig = new FunctionConfig.Builder()
                    .setSelectMode(SelectMode.SELECT_MODE_SINGLE)
                    .setEnableCrop(true)
                    .setShowCamera(true)
                    .build();

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // While an upload is shown as running, a new pick is refused with a toast.
                if (uploadingView.getVisibility() == View.VISIBLE) {
                    ToastUtils.showShortToast(UpdateProgramActivity.this, R.string.uploading_wait);
                } else {
                    ImagePicker.getInstance().selectImage(UpdateProgramActivity.this, functionConfig, new ImagePickerSelectListener() {
                        @Override
                        public void onImageSelected(List<BaseMedia> mediaList) {
                            // Single select mode normally yields one item; media without a display
                            // path or with a missing file are skipped silently.
                            for (BaseMedia media : mediaList) {
                                if (media != null && media.getDisplayPath() != null) {
                                    File file = new File(media.getDisplayPath());
                                    if (file.exists()) {
                                        try {
                                            // 先缓存老的Bitmap
                                            coverBitmap = ((BitmapDrawable) programImage.getDrawable()).getBitmap();
                                            // The picked file is scaled and shown at once as a
                                            // local preview while the upload runs.
                                            Bitmap bitmap = ImageUtils.getScaledBitmap(file, 640);
                                            programImage.setImageBitmap(bitmap);
                                            showUploading();
                                            // Flag 8 marks an image-only update, so the tags,
                                            // label, name and text arguments are left empty.
                                            requestUpdate(8L, null
                                                    , 0, "", media, "");
                                        } catch (ImageUtils.ImageException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        textItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the text editor with the current text; the case 5 branch of
                // onActivityResult applies its result.
                RouteLauncher.openWebPageWithFlags(UpdateProgramActivity.this,
                        getString(R.string.pub_program_text_title),
                        programText,
                        12000, true, false, 5);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Appends rather than replaces, so it relies on being called once, from onCreate, on an empty
     * list.
     */
    private void loadTags() {
        List<ProgramTag> tags = ProgramTagStorage.getInstance().getTags(programId);
        for (ProgramTag tag : tags) {
            tagList.add(tag.name);
        }
    }

    /**
     * Five or more tags switch the tail tag to the edit icon; for example 4 tags keep the plus tag
     * and 5 show the edit icon.
     */
    private void updateTagGroup() {
        tagGroup.setTags(tagList);
        if (tagList.size() >= 5) {
            tagGroup.setTailTag(getString(R.string.ic_edit), true, true);
        } else {
            tagGroup.setTailTag(getString(R.string.pub_program_plus_tag), false, true);
        }
    }

    /**
     * The uploading label replaces the camera icon and tips; hideUploading reverses this.
     */
    private void showUploading() {
        uploadingView.setVisibility(View.VISIBLE);
        cameraIcon.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
    }

    private void hideUploading() {
        uploadingView.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Sent after a successful update or a successful name sync; the reply is handled by the 5641
     * branch of end().
     */
    private void sendProgramInfoRequest() {
        programInfoScene = new VoiceInfoScene(programId);
        NetworkState.getNetCore().send(programInfoScene);
    }

    /**
     * The reply is handled by the 61 branch of end(), which binds cover and text.
     */
    private void sendImageTextRequest() {
        imageTextScene = new VoiceOpScene(programId);
        NetworkState.getNetCore().send(imageTextScene);
    }

    /**
     * Any update still running is cancelled first, so only the newest updateScene is matched in
     * end(). rFlag carries one bit per field: 1 tags, 2 label, 4 name, 8 image, 16 text.
     */
    private void requestUpdate(long rFlag, List<String> tags, long labelId, String name, BaseMedia baseMedia, String text) {
        if (updateScene != null) {
            updateScene.cancelTask();
        }
        updateScene = new UpdateVoicePropertyScene(programId, rFlag, tags, labelId, name, baseMedia, text);
        NetworkState.getNetCore().send(updateScene);
        // Cancelling the progress dialog cancels whichever updateScene is current when it runs.
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().cancel(updateScene);
            }
        });
    }

    /**
     * Ends the loading state. The name comes from the local VoiceDao record, with a placeholder
     * when there is none. The cover is taken from imageUrl, else from the group user's portrait
     * thumb, else cleared.
     */
    private void bindProgramInfo(String imageUrl, String text) {
        setLoadingVisibility(View.GONE);
        programText = text;
        Voice voice = VoiceDao.getInstance().getVoice(programId);
        if (voice != null) {
            programName = voice.name;
            nameItem.setDescription(voice.name);
        } else {
            nameItem.setDescription(R.string.pub_program_none);
        }
        if (!StringUtils2.isBlankOrNull(imageUrl)) {
            LZImageLoader.getInstance().displayImage(imageUrl, programImage, ImageOptions.radioCornerCover);
        } else {
            User user = UserStorage.getInstance().getUser(getIntent().getLongExtra(EXTRA_KEY_GROUP_ID, 0));
            if (user != null && user.portrait != null && user.portrait.thumb != null
                    && !StringUtils2.isEmpty(user.portrait.thumb.file)) {
                LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, programImage, ImageOptions.radioCornerCover);
            } else {
                programImage.setImageBitmap(null);
            }
        }
        tipsView.setText(getString(R.string.fmradio_upload_voice_tips));
        // Any leftover uploading state is cleared, so a rebind after an image update restores the
        // camera icon and tips.
        hideUploading();
        // A blank or null text shows the placeholder instead.
        if (StringUtils2.isBlankOrNull(text)) {
            textItem.setDescription(getResources().getString(R.string.pub_program_none));
        } else {
            textItem.setDescription(text);
        }
    }

    /**
     * The footer takes the given visibility and every content view takes the opposite: VISIBLE
     * hides the content, and GONE shows it.
     */
    private void setLoadingVisibility(int visibility) {
        loadingFooter.setVisibility(visibility);
        labelItem.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        programImage.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        programImage.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        textItem.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        nameItem.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        tagLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        tagGroup.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                if (resultCode == RESULT_OK) {
                    // The chosen tags are only sent here; tagList and the tag group change in
                    // end() after the server accepts them.
                    String[] tags = data.getStringArrayExtra("RESULT_KEY_TAGS");
                    List<String> tagList = Arrays.asList(tags);
                    requestUpdate(1L, tagList, 0, "", null, "");
                }
                break;
            case RETURN_FROM_SELECT_LOCATION:
                // Both ids must resolve in the local caches; if either lookup fails, nothing is
                // shown or sent.
                if (data != null) {
                    long newLabelClassId = data.getLongExtra("label_class", 0);
                    long newLabelId = data.getLongExtra("label_info", 0);

                    LabelClass labelClass = LabelClassStorage.getInstance().getLabelClass(newLabelClassId);
                    Label label = LabelCache.getInstance().getLabel(newLabelId);
                    if (labelClass != null && label != null) {
                        showLabel(labelClass, label);
                        labelId = label.id;
                        labelClassId = labelClass.id;
                        requestUpdate(2L, null, labelId, "", null, "");
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // The new name is shown before the server replies and is not rolled back on
                    // failure.
                    programName = data.getStringExtra("content");
                    nameItem.setDescription(programName);
                    requestUpdate(4L, null, 0, programName, null, "");
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    // A blank text still gets sent with flag 16, while the placeholder is
                    // displayed.
                    if (data.hasExtra("content")) {
                        programText = data.getStringExtra("content");
                        if (StringUtils2.isBlankOrNull(programText)) {
                            textItem.setDescription(getResources().getString(R.string.pub_program_none));
                        } else {
                            textItem.setDescription(programText);
                        }
                        requestUpdate(16L, null, 0, "", null, programText);
                    }
                }
                break;
        }
    }

    /**
     * Shows "class-label", for example class "Music" and label "Jazz" give "Music-Jazz"; does
     * nothing if either is null.
     */
    private void showLabel(LabelClass labelClass, Label label) {
        if (labelClass != null && label != null) {
            labelItem.setDescription(labelClass.name + "-" + label.name);
        }
    }

    /**
     * labelId is taken from the stored voice even if the class lookup fails. In that case
     * labelClassId stays 0 and showLabel displays nothing.
     */
    private void loadLabel() {
        Voice voice = VoiceDao.getInstance().getVoice(programId);
        if (voice != null && voice.detailProperty != null && voice.detailProperty.label != null) {
            labelId = voice.detailProperty.label.id;
            LabelClass labelClass = LabelClassStorage.getInstance().getLabelClass(voice.detailProperty.label.classId);
            if (labelClass != null) {
                labelClassId = labelClass.id;
            }
            showLabel(labelClass, voice.detailProperty.label);
        }
    }

    /**
     * Any earlier delete is cancelled so that end() only acts on the newest deleteScene.
     */
    private void sendDeleteRequest() {
        if (deleteScene != null) {
            NetworkState.getNetCore().cancel(deleteScene);
        }
        deleteScene = new DeleteVoiceScene(programId);
        NetworkState.getNetCore().send(deleteScene);
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().cancel(deleteScene);
            }
        });
    }

    /**
     * Delivered on the main thread. Only the check result for the upload this screen started is
     * handled. State 1 puts the cached cover back; any other state makes the uploaded image the
     * new cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadImageCheckResultEvent(UploadCheckResult event) {
        if (event != null && event.upload != null) {
            if (event.upload.uploadId == uploadId) {
                hideUploading();
                if (event.checkState == 1) {
                    programImage.setImageBitmap(coverBitmap);
                } else {
                    coverBitmap = ((BitmapDrawable) programImage.getDrawable()).getBitmap();
                }
            }
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("UpdateProgramActivity end errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        if (scene != null) {
            switch (scene.getCmdId()) {
                // The progress dialog from requestUpdate is dismissed before the reply is checked.
                case 5646:
                    dismissProgressDialog();
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        if (updateScene == scene) {
                            LZPodcastBusinessPtlbuf.ResponseUpdateVoiceProperty response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.UpdateVoicePropertyScene) updateScene.reqResp.getResponse()).pbResponse;
                            if (response.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(response.getPrompt(), this);
                            }
                            if (response != null && response.hasRcode()) {
                                switch (response.getRcode()) {
                                    case 0:
                                        // Only image updates skip the success toast: rFlag 8 gives
                                        // 8 & 8 = 8, so there is no toast, while rFlag 1 gives 0
                                        // and shows one.
                                        if ((updateScene.rFlag & 8L) != 8L) {
                                            ToastUtils.showLongToast(UpdateProgramActivity.this, getResources().getString(R.string.mypodcast_update_success));
                                        }
                                        // Tags are non-null only for a tag update, so other
                                        // updates leave tagList unchanged.
                                        if (updateScene.tags != null) {
                                            tagList = updateScene.tags;
                                            updateTagGroup();
                                        }
                                        // Records the id that later upload check events must
                                        // carry.
                                        if (response.hasImageUploadInfo()) {
                                            uploadId = response.getImageUploadInfo().getId();
                                        }
                                        // Re-fetches the program info so the 5641 branch can
                                        // notify listeners of the change.
                                        sendProgramInfoRequest();
                                        break;
                                }
                            }
                        }
                    } else {
                        defaultEnd(errType, errCode, errMsg, scene);
                    }
                    break;
                case 5641:
                    // A successful info reply posts a notification keyed by the voice id, for
                    // observers of that voice to pick up.
                    if (programInfoScene == scene && (errType == 0 || errType == 4) && errCode < 246) {
                        LZPodcastBusinessPtlbuf.ResponseVoiceInfo info = ((VoiceInfoResponse) programInfoScene.reqResp.getResponse()).response;
                        if (info.getRcode() == 0 && info.hasUserVoice()) {
                            UserVoice userVoice = new UserVoice(info.getUserVoice());
                            NotificationCenter.getInstance().postNotification(Voice.notificationKey(userVoice.voice.voiceId));
                        }
                    }
                    break;
                case 5647:
                    // On failure the dialog is dismissed and defaultEnd reports the error. On
                    // rcode 0 the local data is cleaned up before the screen closes.
                    if (deleteScene == scene) {
                        if (!((errType == 0 || errType == 4) && errCode < 246)) {
                            dismissProgressDialog();
                            defaultEnd(errType, errCode, errMsg, scene);
                            break;
                        }
                        LZPodcastBusinessPtlbuf.ResponseDeleteVoice response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.DeleteVoiceScene) deleteScene.reqResp.getResponse()).pbResponse;
                        dismissProgressDialog();
                        if (response.getRcode() == 0) {
                            // Any pending cover upload for this program is cancelled and its
                            // picture group deleted. The program is then removed from the play
                            // list and from VoiceDao, notifications are posted, and RESULT_OK is
                            // returned to the caller.
                            Picture picture = PhotoGroupListStorage.getInstance().getPictureByGroupAndList(programId, 0L);
                            if (picture != null) {
                                PhotoUpload upload =
                                        PhotoUploadStorage.getInstance().getByPhotoGroupId(picture.localId);
                                if (upload != null) {
                                    UploadManager2.getInstance().cancelUpload(upload, true);
                                }
                                PhotoGroupListStorage.getInstance().deleteById(picture.localId);
                            }
                            PlayListManager.getInstance();
                            PlayListManager.deleteVoice(playListId, programId);
                            NotificationCenter.getInstance().postNotification(Voice.laudNotificationKey(programId));
                            NotificationCenter.getInstance().postNotification("delete_my_program");
                            Voice voice = VoiceDao.getInstance().getVoice(programId);
                            if (voice != null) {
                                VoiceDao.getInstance().deleteVoice(voice.jockeyId, programId);
                            }
                            setResult(RESULT_OK);
                            finish();
                            ToastUtils.showLongToast(this, getString(R.string.fmradiolist_delete_program_success));
                        }
                    }
                    break;
                // Handles the reply to the image-text request sent in onCreate.
                case 61:
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        if (imageTextScene == scene) {
                            ProgramImageTextScene imageTextScene = (ProgramImageTextScene) ((VoiceOpScene) scene).reqResp.buildResponse();
                            LZRadioOptionsPtlbuf.ResponseProgramImageText response = imageTextScene.programImageTextResponse;
                            if (response != null && response.hasRcode()) {
                                switch (response.getRcode()) {
                                    case 0:
                                        // 有未完成的封面上传时使用本地记录的封面
                                        boolean hasUnFinishedPhotos = PhotoUploadStorage.getInstance().hasPhotosInGroup(programId);
                                        Voice voice = VoiceDao.getInstance().getVoice(programId);
                                        if (hasUnFinishedPhotos && voice != null) {
                                            bindProgramInfo(voice.imageUrl, response.getText());
                                        } else {
                                            bindProgramInfo(response.getImage(), response.getText());
                                        }
                                        break;
                                }
                            }
                        }
                    } else {
                        // On failure only the footer is hidden; the content views keep the GONE
                        // state set in initViews.
                        loadingFooter.setVisibility(View.GONE);
                        defaultEnd(errType, errCode, errMsg, scene);
                    }
                    break;
                case 128:
                    // Scans every sync entry for the name-change command and parses its raw bytes
                    // when present. Rcode 0 triggers an info refresh and rcodes 1 to 3 show
                    // matching toasts. A parse failure is only logged.
                    SyncScene sync = (SyncScene) scene;
                    if (errType == 0 || errType == 4) {
                        if (errCode < 246) {
                            if (sync.syncRequest != null) {
                                NetSceneSyncScene sceneSyncScene = (NetSceneSyncScene) sync.syncRequest.getResponse();
                                LZUserSyncPtlbuf.ResponseNetSceneSync response = sceneSyncScene.response38;
                                if (response != null && response.getSyncDataCount() > 0) {
                                    for (int i = 0; i < response.getSyncDataCount(); i++) {
                                        LZModelsPtlbuf.syncWrap wrap = response.getSyncData(i);
                                        byte[] rawData = null;
                                        if (wrap.hasRawData()) {
                                            rawData = wrap.getRawData().toByteArray();
                                        }
                                        switch (wrap.getCmd()) {
                                            case 61452:
                                                LogUtils.info("jdoe WRAP_CMD_CHANGE_PROGRAM_NAME");
                                                if (rawData != null) {
                                                    try {
                                                        LZUserSyncPtlbuf.ResponseChangeProgramName nameResponse = LZUserSyncPtlbuf.ResponseChangeProgramName.parseFrom(rawData);
                                                        if (nameResponse != null && nameResponse.hasRcode()) {
                                                            switch (nameResponse.getRcode()) {
                                                                case 0:
                                                                    sendProgramInfoRequest();
                                                                    break;
                                                                case 1:
                                                                    ToastUtils.showLongToast(this, getString(R.string.fmradio_change_program_error_no_radio));
                                                                    break;
                                                                case 2:
                                                                    ToastUtils.showLongToast(this, getString(R.string.input_program_name));
                                                                    break;
                                                                case 3:
                                                                    ToastUtils.showLongToast(this, getString(R.string.fmradio_change_program_error_no_program));
                                                                    break;
                                                            }
                                                        }
                                                    } catch (InvalidProtocolBufferException e) {
                                                        LogUtils.info(e);
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The lifecycle overrides from here on report to the monitoring agent and then call the
     * superclass.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
