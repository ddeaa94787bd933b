/*
 * Builds the publish page for one stored upload. onCreate reads the upload's local id and type
 * from the intent, lets saved state override them, fills the page through loadUpload, and then
 * restores the edits that saved state holds. The fields programText, coverUri, coverBitmap,
 * labelId, tags and playListId hold the user's current choices, changed by the click handlers and
 * onActivityResult. On publish the name and label are checked, getVoiceUpload copies those fields
 * onto the upload reloaded from storage, and sendRequestUploadScene receives it. Back first closes
 * an open playlist picker, and otherwise asks before leaving.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.lizhifm.common.base.models.bean.DefaultProgramProperty;
import com.dorvinia.lizhifm.common.base.models.bean.Label;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.storage.LabelCache;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.MediaUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.AddToPlaylistView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ImageDialogRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.LabelClassStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PubProgramSettingBarView;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布节目页: the user names a recorded draft (or a fans' material), picks its cover, label,
 * description, playlist and tags, then publishes it through BaseUploadActivity's upload scenes.
 * Opened with the upload's local id and its upload type (VoiceUpload.UPLOAD_TYPE_*); the
 * template recorder also passes a DefaultProgramProperty, whose label and cover are preset.
 */
@RouteNode(path = "/PubProgramActivity")
public class PubProgramActivity extends BaseUploadActivity {

    /**
     * onCreate reads this parcelable extra only on first creation. After recreation its label
     * returns through the ShareStorage records that applyLabel wrote, and its cover returns
     * through the saved cover uri.
     */
    public static final String EXTRA_KEY_DEFAULT_PROGRAM_PROPERTY = "defaultProgramProperty";
    /**
     * Request codes that onActivityResult switches on. Every result also goes to
     * mAddToPlaylistView before that switch.
     */
    private static final int REQUEST_LABEL = 4;
    private static final int REQUEST_TEXT = 5;
    private static final int REQUEST_TAGS = 6;

    /**
     * ivCover and ivHeaderBackground both show the chosen cover bitmap, and both are set together
     * in showCover.
     */
    ImageView ivHeaderBackground;
    TextView tvPublish;
    ImageView ivCover;
    /**
     * icCamera and tvCoverTips are hidden once a cover is shown, and nothing on this page shows
     * them again.
     */
    IconFontTextView icCamera;
    TextView tvCoverTips;
    PubProgramSettingBarView bvLabel;
    PubProgramSettingBarView bvDesc;
    PubProgramSettingBarView bvPlaylist;
    PubProgramSettingBarView bvTag;
    TextView tvTips;
    AddToPlaylistView mAddToPlaylistView;
    EditText editTitle;
    LzFlowLayout flTagLayout;
    /**
     * Visible only when the stored upload's file exists. A click plays that draft through
     * playUpload.
     */
    View mReListen;
    View vHeader;

    /**
     * Stays 0 when the intent has no kUploadId. It keys every VoiceUploadStorage lookup and the
     * draft playback.
     */
    private long voiceUploadId;
    private int uploadType;
    /**
     * coverBitmap and coverUri are set together, and only by showCover with a non-null bitmap. The
     * uri goes into saved state and the upload; the bitmap is compressed into upload.image.
     */
    private Bitmap coverBitmap;
    private String coverUri;
    /**
     * Set only by the image picker. It stays null for covers restored from storage, saved state or
     * the template preset.
     */
    private BaseMedia selectedMedia;
    /**
     * Both ids stay 0 until applyLabel resolves them. Publishing is refused while labelId is 0 or
     * less.
     */
    private long labelId;
    private long labelClassId;
    /**
     * May be null, from saved state or the description result. Only the displayed text goes
     * through emptyIfNull; upload.text receives the value as it is.
     */
    private String programText;
    /**
     * setTags keeps whatever list it is given, without copying it, and getVoiceUpload hands that
     * same list to the upload.
     */
    private List<String> tags = new LinkedList<>();
    /**
     * 0 means no playlist is chosen. loadUpload takes a stored playlist id only when it is
     * positive.
     */
    private long playListId;
    private String playListName = "";

    /**
     * uploadId is the upload's local id; it is stored only when positive. uploadType is one of
     * VoiceUpload.UPLOAD_TYPE_DIRECT / _NORMAL / _CONTRIBUTE.
     */
    public static Intent intentFor(Context context, long uploadId, int uploadType) {
        // The keys must match the reads in onCreate. For example, uploadId 0 is not put at all, so
        // onCreate falls back to 0.
        IntentBuilder builder = new IntentBuilder(context, PubProgramActivity.class);
        if (uploadId > 0) {
            builder.putExtra("kUploadId", uploadId);
        }
        builder.putExtra("kUploadType", uploadType);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind and before any view field is touched below.
        setContentView(R.layout.activity_pub_program, false);
        ButterKnife.bind(this);
        voiceUploadId = getIntent().getLongExtra("kUploadId", 0L);
        // An intent without kUploadType is treated as a normal upload.
        uploadType = getIntent().getIntExtra("kUploadType", VoiceUpload.UPLOAD_TYPE_NORMAL);
        // Saved state uses the same keys as onSaveInstanceState and wins over the intent values.
        if (savedInstanceState != null) {
            voiceUploadId = savedInstanceState.getLong("kUploadId", voiceUploadId);
            uploadType = savedInstanceState.getInt("kUploadType", uploadType);
        }
        tvTips.setText(Html.fromHtml(getString(R.string.post_pub_program_tips)));
        // loadUpload runs on recreation too. The saved-state block after it therefore overwrites
        // the stored name, description and cover with the user's unsaved edits.
        loadUpload();
        if (savedInstanceState != null) {
            String savedName = savedInstanceState.getString("mProgramName");
            // A blank saved name leaves the name from the stored upload in place.
            if (!StringUtils2.isBlankOrNull(savedName)) {
                editTitle.setText(savedName);
            }
            // The description is replaced even when the saved value is null, in which case the
            // detail text shows empty.
            programText = savedInstanceState.getString("mProgramText");
            bvDesc.setDetailText(StringUtils2.emptyIfNull(programText));
            String savedCover = savedInstanceState.getString("mBmpCoverUri");
            if (!StringUtils2.isBlankOrNull(savedCover)) {
                // showCover ignores a null bitmap, so a cover that no longer loads keeps whatever
                // loadUpload showed.
                showCover(ImageUtils.loadBitmap(AppContext.getContext().getContentResolver(), Uri.parse(savedCover)), savedCover);
            }
        }
        // The template recorder's preset label and cover win over the stored ones.
        DefaultProgramProperty property = getIntent().getParcelableExtra(EXTRA_KEY_DEFAULT_PROGRAM_PROPERTY);
        // The preset applies only on first creation. applyLabel also writes the label to
        // ShareStorage, so it replaces the remembered label for later opens.
        if (property != null && savedInstanceState == null) {
            applyLabel(property.labelClassId, property.labelId);
            // The preset cover is used only if the image loader already has it in its disk cache;
            // otherwise no cover is preset.
            File file = LZImageLoader.getInstance().getDiskCacheFile(property.cover);
            if (file != null) {
                loadCoverImage(file.getAbsolutePath());
            }
        }
        mReListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playUpload();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys mirror the reads in onCreate. Label, tags and playlist are not written here;
        // after recreation they come from loadUpload.
        outState.putLong("kUploadId", voiceUploadId);
        outState.putInt("kUploadType", uploadType);
        outState.putString("mBmpCoverUri", coverUri);
        outState.putString("mProgramText", programText);
        // The title is saved untrimmed, as typed.
        outState.putString("mProgramName", editTitle.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // The picker's listeners are released before the base class tears the activity down.
        mAddToPlaylistView.unregisterListeners();
        super.onDestroy();
    }

    /**
     * Fills the page from the stored upload; the last label the user chose is kept in
     * ShareStorage and offered again.
     */
    private void loadUpload() {
        // With no stored upload the fields keep their defaults and the re-listen entry is hidden.
        VoiceUpload upload = VoiceUploadStorage.getInstance().getUploadByLocalId(voiceUploadId);
        if (upload == null) {
            mReListen.setVisibility(View.GONE);
            return;
        }
        editTitle.setText(StringUtils2.emptyIfNull(upload.name));
        programText = StringUtils2.emptyIfNull(upload.text);
        bvDesc.setDetailText(programText);
        if (!StringUtils2.isBlankOrNull(upload.imageUri)) {
            showCover(ImageUtils.loadBitmap(AppContext.getContext().getContentResolver(), Uri.parse(upload.imageUri)), upload.imageUri);
        }
        if (upload.tags != null && !upload.tags.isEmpty()) {
            // setTags keeps the upload's own tag list.
            setTags(upload.tags);
        }
        if (upload.playListId > 0) {
            playListId = upload.playListId;
            playListName = StringUtils2.emptyIfNull(upload.playListName);
            bvPlaylist.setDetailText(playListName);
        }
        mReListen.setVisibility(FileUtils.exists(upload.uploadPath) ? View.VISIBLE : View.GONE);
        try {
            // These are the two records that applyLabel writes. Both must be present for a label
            // to be offered again.
            ImageDialogRecord labelRecord = ShareStorage.getInstance().findByKey("key_pub_voice_label");
            ImageDialogRecord classRecord = ShareStorage.getInstance().findByKey("key_pub_voice_label_class");
            if (labelRecord != null && classRecord != null) {
                // A value that is not a number makes parseLong throw. The catch below logs it, and
                // the label stays unset.
                applyLabel(Long.parseLong(StringUtils2.emptyIfNull(classRecord.value)),
                        Long.parseLong(StringUtils2.emptyIfNull(labelRecord.value)));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * A null bitmap is ignored, so the previous cover and uri stay.
     */
    private void showCover(Bitmap bitmap, String uri) {
        if (bitmap != null) {
            coverBitmap = bitmap;
            coverUri = uri;
            ivCover.setImageBitmap(bitmap);
            ivHeaderBackground.setImageBitmap(bitmap);
            icCamera.setVisibility(View.GONE);
            tvCoverTips.setVisibility(View.GONE);
        }
    }

    private void loadCoverImage(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                showCover(ImageUtils.loadScaledBitmap(file, 640), "file://" + path);
            } catch (ImageUtils.ImageException e) {
                // If loading fails, the failure is logged and the cover is left unchanged.
                LogUtils.error(e);
            }
        }
    }

    /**
     * Both ids must resolve; the choice is then shown and kept for the next publish.
     */
    private void applyLabel(long newLabelClassId, long newLabelId) {
        // If either id fails to resolve, nothing changes, neither fields nor display nor stored
        // records.
        LabelClass labelClass = LabelClassStorage.getInstance().getLabelClass(newLabelClassId);
        Label label = LabelCache.getInstance().getLabel(newLabelId);
        if (labelClass != null && label != null) {
            labelClassId = labelClass.id;
            labelId = label.id;
            // For example, a class named Music and a label named Pop show as "Music-Pop".
            bvLabel.setDetailText(labelClass.name + "-" + label.name);
            try {
                // A failed save is only logged; the in-memory choice still holds for this publish.
                ImageDialogRecord labelRecord = new ImageDialogRecord();
                labelRecord.key = "key_pub_voice_label";
                labelRecord.value = String.valueOf(labelId);
                ShareStorage.getInstance().save(labelRecord);
                ImageDialogRecord classRecord = new ImageDialogRecord();
                classRecord.key = "key_pub_voice_label_class";
                classRecord.value = String.valueOf(labelClassId);
                ShareStorage.getInstance().save(classRecord);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    private void setTags(List<String> newTags) {
        // The reference is kept, not copied, so later changes to the caller's list show up in the
        // upload.
        tags = newTags;
        flTagLayout.removeAllViews();
        for (String tag : tags) {
            TextView tagView = new TextView(this);
            tagView.setText(tag);
            // The flow layout leaves out a child as wide as its row (its default params).
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ScreenUtils.dpToPx(8);
            flTagLayout.addView(tagView, params);
        }
        // Shows the tag count, for example "3" for three tags, and nothing when the list is empty.
        bvTag.setDetailText(tags.isEmpty() ? "" : String.valueOf(tags.size()));
    }

    private String getProgramName() {
        // The trimmed title is used by the name check, the tag screen and the upload's name.
        return editTitle.getText().toString().trim();
    }

    /**
     * The name counts encoded bytes: at most 90 (30 Chinese characters).
     */
    private boolean checkProgramName() {
        String name = getProgramName();
        // For example, 31 characters that each take 3 bytes come to 93 bytes and are rejected.
        if (StringUtils2.isBlankOrNull(name) || name.getBytes().length > 90) {
            ToastUtils.showShortToast(this, getString(R.string.pub_program_title_length_tips));
            return false;
        }
        return true;
    }

    private boolean checkLabelSelected() {
        if (labelId <= 0) {
            ToastUtils.showShortToast(this, getString(R.string.pub_program_label_title_hint));
            return false;
        }
        return true;
    }

    /**
     * The stored upload filled with the page's values, or null when none is stored.
     */
    private VoiceUpload getVoiceUpload() {
        // The upload is reloaded from storage each time, so its stored fields that this page does
        // not edit are kept.
        VoiceUpload upload = VoiceUploadStorage.getInstance().getUploadByLocalId(voiceUploadId);
        if (upload == null) {
            return null;
        }
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        // jockey is set only for a logged-in session; otherwise it stays as stored.
        if (session.isLoggedIn()) {
            upload.jockey = session.getUid();
        }
        upload.name = getProgramName();
        upload.text = programText;
        upload.imageUri = coverUri;
        if (coverBitmap != null) {
            // Without a shown bitmap, upload.image keeps its stored value.
            upload.image = MediaUtils.compressBitmap(coverBitmap);
        }
        upload.imageBaseMedia = selectedMedia;
        upload.labelId = labelId;
        upload.tags = tags;
        upload.playListId = playListId;
        upload.playListName = playListName;
        return upload;
    }

    void onPublishClick() {
        // The name is checked first; because of short-circuiting, only the first failing check
        // shows its toast.
        if (checkProgramName() && checkLabelSelected()) {
            VoiceUpload upload = getVoiceUpload();
            if (upload == null) {
                ToastUtils.showLongToast(this, getString(R.string.upload_file_not_exist));
            } else {
                sendRequestUploadScene(upload, uploadType, true);
            }
        }
    }

    void onCoverClick() {
        // The picker is set to single selection with cropping and the camera option.
        FunctionConfig config = new FunctionConfig.Builder().setSelectMode(SelectMode.SELECT_MODE_SINGLE)
                .setEnableCrop(true).setShowCamera(true).build();
        ImagePicker.getInstance().selectImage(this, config, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                // Each non-null item with a path loads as the cover. If several came back, the
                // last one wins.
                for (BaseMedia media : mediaList) {
                    if (media != null && media.getDisplayPath() != null) {
                        selectedMedia = media;
                        loadCoverImage(media.getDisplayPath());
                    }
                }
            }
        });
    }

    void onLabelEditClick() {
        // The chosen ids come back under REQUEST_LABEL as the label_class and label_info extras.
        startActivityForResult(VoiceLabelActivity.intentFor(this, getString(R.string.pub_program_label_title), 2, labelClassId),
                REQUEST_LABEL);
    }

    void onDescEditClick() {
        // The edited text comes back under REQUEST_TEXT as the "content" extra.
        RouteLauncher.openWebPageWithFlags(this, getString(R.string.pub_program_text_title), programText,
                12000, true, false, REQUEST_TEXT);
    }

    void onPlaylistEditClick() {
        mAddToPlaylistView.show(new AddToPlaylistView.Delegate() {
            @Override
            public void onCreateClick() {
            }

            @Override
            public void onListClick(PlayList playlist) {
                // The choice is kept only in fields until publish; it is not stored until then.
                playListId = playlist.id;
                playListName = playlist.name;
                bvPlaylist.setDetailText(playListName);
            }
        }, "pubProgram");
    }

    /**
     * Tags are chosen for a named program only.
     */
    void onTagEditClick() {
        if (checkProgramName()) {
            // The current tags go along as an array. The chosen set comes back under REQUEST_TAGS.
            startActivityForResult(ProgramChoiceTagActivity.intentFor(this, getProgramName(), tags.toArray(new String[0])),
                    REQUEST_TAGS);
        }
    }

    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the open playlist picker.
        if (mAddToPlaylistView.getVisibility() == View.VISIBLE) {
            mAddToPlaylistView.hide();
            return;
        }
        // Leaving after confirmation saves nothing; the keyboard is hidden before finish.
        showPosiNaviDialog(getString(R.string.exit_pub_program_title), getString(R.string.exit_pub_program_content),
                new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                        finish();
                    }
                });
    }

    /**
     * Plays the recorded draft from the user's drafts list (playlist type 1, group 1), as the
     * drafts list does.
     */
    private void playUpload() {
        SelectPlayExtra extra = new SelectPlayExtra();
        // voiceId here is the upload's local id, the same one used for the storage lookups.
        extra.type(1).groupId(1L).voiceId(voiceUploadId).reverse(false).playSource(18)
                .playListType(0).voiceSourceType(5);
        PlayListManager.selectPlayWithExtra(extra);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first, whatever its request code.
        mAddToPlaylistView.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LABEL:
                // resultCode is not checked here. Missing extras default to 0 and go through
                // applyLabel's lookups.
                if (data != null) {
                    applyLabel(data.getLongExtra("label_class", 0), data.getLongExtra("label_info", 0));
                }
                break;
            case REQUEST_TEXT:
                if (resultCode == RESULT_OK && data != null) {
                    // May be null, which shows as an empty description.
                    programText = data.getStringExtra("content");
                    bvDesc.setDetailText(StringUtils2.emptyIfNull(programText));
                }
                break;
            case REQUEST_TAGS:
                if (resultCode == RESULT_OK && data != null) {
                    // The tags are copied into a LinkedList, because Arrays.asList gives a
                    // fixed-size list and setTags keeps the list it is given.
                    setTags(new LinkedList<>(Arrays.asList(data.getStringArrayExtra("RESULT_KEY_TAGS"))));
                }
                break;
        }
    }
}
