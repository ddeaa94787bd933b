/*
 * Screen where a pending voice upload gets its name, cover, description, label and tags before it
 * is handed on for publishing to a station. onCreate reads the upload id and type from the intent
 * or saved state, loads the stored VoiceUpload, shows it in the views, then applies saved edits
 * and any default program property on top. Edits come back through click listeners that open
 * picker pages, whose results onActivityResult writes into the activity's fields. The Done button
 * checks the name and label, then getVoiceUpload copies those fields onto the stored upload, which
 * is posted on EventBus as a VoiceUploadEntry.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.StatusEvent;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage.LabelCache;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.bean.DefaultProgramProperty;
import com.dorvinia.lizhifm.common.base.models.bean.Label;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleDBService;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.MediaUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ImageDialogRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.posts.data.VoiceUploadEntry;
import com.dorvinia.lizhifm.station.posts.component.IPubVoiceToStationComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 独立的上传声音与微台的关联页面
 */
@RouteNode(path = "/PubVoiceToStationActivity")
@NBSInstrumented
public class PubVoiceToStationActivity extends BaseActivity implements IPubVoiceToStationComponent.IView {

  public static final String EXTRA_KEY_DEFAULT_PROGRAM_PROPERTY = "defaultProgramProperty";

  /**
   * Builds the basic launch intent. The upload id is only put when it is positive, so onCreate
   * falls back to 0 for it, while the upload type is always put.
   */
  public static Intent intentFor(Context context, long uploadId, int uploadType) {
    IntentBuilder builder = new IntentBuilder(context, PubVoiceToStationActivity.class);
    if (uploadId > 0) {
      builder.putExtra("kUploadId", uploadId);
    }
    builder.putExtra("kUploadType", uploadType);
    return builder.getIntent();
  }

  /**
   * Same as the shorter builder, plus the extras that onCreate reads straight from the intent: the
   * default program property, picture paths, voice id and template pack.
   */
  public static Intent intentFor(Context context, long uploadId, int uploadType, DefaultProgramProperty property,
      ArrayList<String> pics, long voiceId, TemplatePack templatePack) {
    IntentBuilder builder = new IntentBuilder(context, PubVoiceToStationActivity.class);
    if (uploadId > 0) {
      builder.putExtra("kUploadId", uploadId);
    }
    builder.putExtra("kUploadType", uploadType);
    builder.putExtra(EXTRA_KEY_DEFAULT_PROGRAM_PROPERTY, property);
    builder.putExtra("picPaths", pics);
    builder.putExtra("voiceId", voiceId);
    builder.putExtra("templatePack", templatePack);
    return builder.getIntent();
  }

  /**
   * Request code for the label picker opened from mBtnLabel; onActivityResult matches on it to
   * apply the returned label class and label.
   */
  public static final int RETURN_FROM_SELECT_LOCATION = 4;

  /**
   * Public field for the performance tracing instrumentation that wraps the lifecycle methods.
   */
  public NBSTraceUnit _nbs_trace;

  /**
   * Assigned by ButterKnife.bind in onCreate through the generated _ViewBinding class, so these
   * views are null before that call.
   */
  @BindView(R.id.header) Header mHeader;
  @BindView(R.id.program_image) ImageView mImvProgramImage;
  @BindView(R.id.program_name) InterpretEditLineItem mEditProgramName;
  @BindView(R.id.program_label) InterpretLineItem mBtnLabel;
  @BindView(R.id.program_text) InterpretLineItem mBtnProgramText;
  @BindView(R.id.program_tag_group) TagGroup mTagGroup;
  @BindView(R.id.tv_current_voice_will_be_added_to) TextView mCurrentVoiceWillBeAddedToText;
  @BindView(R.id.public_tips) TextView publicTipsText;

  //上传记录id
  private long voiceUploadId;

  //上传类型
  private int uploadType;
  //声音封面
  private Bitmap coverBitmap;
  //封面的uri
  private String coverUri;

  /**
   * Selected label and label class, where 0 means none is chosen. They are seeded from
   * ShareStorage in loadUploadData and replaced by applyLabel, and checkLabelSelected refuses to
   * publish while labelId is not positive.
   */
  private long labelId;
  private long labelClassId;

  /**
   * Description text, edited on a separate page opened with request code 5 and kept across
   * recreation.
   */
  private String programText;
  //声音名称
  private String programName;
  //标签
  private List<String> tags = new LinkedList<>();
  //是否发动态
  private boolean sendTrend = true;
  /**
   * Nothing in this class changes the playlist fields from these defaults; getVoiceUpload only
   * copies them into the upload.
   */
  private long playListId = 0;
  private String playListName = "";
  /**
   * Replaced in onCreate by values from the intent extras and not otherwise used in this class.
   */
  private ArrayList<String> picPaths = new ArrayList<>();
  private long voiceId = 0;

  //声音封面对象
  private BaseMedia selectedMedia;
  //默认的节目属性
  private DefaultProgramProperty defaultProgramProperty;
  private TemplatePack templatePack;

  @Override protected void onCreate(Bundle bundle) {
    NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(bundle);
    setContentView(R.layout.activity_post_pub_sound_to_station, false);
    ButterKnife.bind(this);
    // The intent gives the starting upload id and type, with defaults of 0 and 2.
    voiceUploadId = getIntent().getLongExtra("kUploadId", 0L);
    uploadType = getIntent().getIntExtra("kUploadType", 2);

    // After recreation the saved values replace the intent values, so the copies written by
    // onSaveInstanceState win.
    if (bundle != null) {
      voiceUploadId = bundle.getLong("kUploadId", 0L);
      uploadType = bundle.getInt("kUploadType", 2);
    }

    picPaths = getIntent().getStringArrayListExtra("picPaths");
    voiceId = getIntent().getLongExtra("voiceId", 0L);
    templatePack = getIntent().getParcelableExtra("templatePack");

    // The order matters. The views and listeners are set up first, loadUploadData fills the fields
    // (including the label ids from ShareStorage), bindUploadToViews shows the stored upload, and
    // restoreFromBundle then overrides the cover, text and name with saved edits.
    initViews();
    loadUploadData();
    bindUploadToViews();
    restoreFromBundle(bundle);
    // The default program property is applied last, so its label replaces any cached or stored
    // label.
    defaultProgramProperty = getIntent().getParcelableExtra(EXTRA_KEY_DEFAULT_PROGRAM_PROPERTY);
    if (defaultProgramProperty != null) {
      applyLabel(defaultProgramProperty.labelClassId, defaultProgramProperty.labelId);
      // The cover is taken from the image loader's disk cache; a null file leaves the current
      // cover as it is.
      final File file = LZImageLoader.getInstance().getDiskCacheFile(defaultProgramProperty.cover);
      if (file != null) {
        loadCoverImage(file.getAbsolutePath());
      }
    }
    NBSTraceEngine.exitMethod();
  }

  /**
   * Each resume clears focus from the name field and hides the soft keyboard, so it stays closed
   * after returning from a picker page.
   */
  @Override protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();
    mEditProgramName.clearFocus();
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mEditProgramName.getWindowToken(), 0);
  }

  /**
   * These lifecycle overrides only report to the performance monitoring library before or after
   * delegating to the superclass.
   */
  @Override protected void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
    super.onPostResume();
  }

  @Override protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
  }

  /**
   * Reapplies the values saved by onSaveInstanceState; a null bundle on first launch does nothing.
   * The cover is reloaded from its saved URI string, and a failed load clears the image view.
   */
  private void restoreFromBundle(Bundle bundle) {
    if (bundle != null) {
      coverUri = bundle.getString("mBmpCoverUri");
      if (!StringUtils2.isBlankOrNull(coverUri)) {
        coverBitmap = ImageUtils.loadBitmap(AppContext.getContext().getContentResolver(),
            Uri.parse(coverUri));
        if (coverBitmap != null) {
          mImvProgramImage.setImageBitmap(coverBitmap);
        } else {
          mImvProgramImage.setImageBitmap(null);
        }
      }
      // A blank saved text is shown as an empty description.
      programText = bundle.getString("mProgramText");
      if (StringUtils2.isBlankOrNull(programText)) {
        mBtnProgramText.setDescription("");
      } else {
        mBtnProgramText.setDescription(programText);
      }
      // The name is only set when it is non-blank, so otherwise the name bound from the stored
      // upload stays.
      programName = bundle.getString("mProgramName");
      if (!StringUtils2.isBlankOrNull(programName)) {
        mEditProgramName.setDescription(programName);
      }
    }
  }

  /**
   * Saves the id, type, cover URI, text and name. The label ids come back from ShareStorage
   * through loadUploadData, and the tags and the picked media are not part of this bundle.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong("kUploadId", voiceUploadId);
    outState.putInt("kUploadType", uploadType);
    outState.putString("mBmpCoverUri", coverUri);
    outState.putString("mProgramText", programText);
    outState.putString("mProgramName", programName);
  }

  /**
   * Back goes through the same confirmation as the header's left button instead of finishing
   * directly.
   */
  @Override public void onBackPressed() {
    showExitDialog();
  }

  /**
   * The Runnable runs only on confirmation and hides the keyboard before finishing. No result is
   * set, so the caller gets the default cancelled result.
   */
  private void showExitDialog() {
    showPosiNaviDialog(getResources().getString(R.string.exit_pub_program_title),
        getResources().getString(R.string.exit_pub_program_content), new Runnable() {
          @Override public void run() {
            hideSoftKeyboard();
            finish();
          }
        });
  }

  /**
   * Fills the fields from the locally stored upload matching voiceUploadId; when there is no
   * record, every field keeps its default. The label ids are the last ones picked on this screen,
   * cached by applyLabel, not values taken from the upload.
   */
  private void loadUploadData() {
    final VoiceUpload voiceUpload = VoiceUploadStorage.getInstance().getUploadByLocalId(voiceUploadId);
    if (voiceUpload != null) {
      programName = voiceUpload.name;
      programText = voiceUpload.text;
      // Blank text is normalised to the empty string.
      if (StringUtils2.isBlankOrNull(programText)) {
        programText = "";
      }
      // coverUri is only set when the stored URI is non-blank, so getVoiceUpload writes back the
      // same URI unless a new cover is picked.
      if (!StringUtils2.isBlankOrNull(voiceUpload.imageUri)) {
        coverBitmap = ImageUtils.loadBitmap(AppContext.getContext().getContentResolver(),
            Uri.parse(voiceUpload.imageUri));
        coverUri = voiceUpload.imageUri;
      }
      //取得标签信息
      try {
        ImageDialogRecord pubProgramSelectedLabelId =
            ShareStorage.getInstance().findByKey("key_pub_voice_label");
        if (pubProgramSelectedLabelId != null) {
          labelId = Long.parseLong(StringUtils2.emptyIfNull(pubProgramSelectedLabelId.value));
        }
        ImageDialogRecord pubProgramSelectedLabelClassId =
            ShareStorage.getInstance().findByKey("key_pub_voice_label_class");
        if (pubProgramSelectedLabelClassId != null) {
          labelClassId =
              Long.parseLong(StringUtils2.emptyIfNull(pubProgramSelectedLabelClassId.value));
        }
      } catch (Exception e) {
        LogUtils.error(e);
      }
    }
  }

  /**
   * Sets titles, hints and listeners for each editable row. Every picker page is opened for a
   * result, and onActivityResult routes it by request code: label 4, text 5, tags 6.
   */
  private void initViews() {
    mEditProgramName.setTitle(R.string.post_pub_voice_to_station_title);
    mEditProgramName.setDescriptionHint(R.string.pub_voice_title_hint);
    mBtnLabel.setTitle(R.string.pub_program_label_title);
    mBtnLabel.setDescriptionHint(R.string.pub_program_label_title_hint);
    mBtnLabel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Opens the label picker and passes it the current class id; the chosen class and label
        // come back under RETURN_FROM_SELECT_LOCATION.
        RouteLauncher.openPageByStringIntLong(PubVoiceToStationActivity.this,
            getString(R.string.pub_program_label_title), 2, labelClassId,
            RETURN_FROM_SELECT_LOCATION);
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    // The trailing tag button starts as the add icon, and onActivityResult switches it to the edit
    // icon once five or more tags are set.
    mTagGroup.setAppendTag(getString(R.string.ic_tag_add), true, false);
    mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
      @Override public void onTagClick(String tag) {
        // Tag editing needs a valid name first, with the same 90-byte limit as checkProgramName.
        // getBytes uses UTF-8 on Android, so 30 Chinese characters at 3 bytes each make exactly 90
        // bytes and pass, while 31 fail.
        if (StringUtils2.isBlankOrNull(programName) || programName.getBytes().length > 90) {
          PayMessageUtils.showShortToast(PubVoiceToStationActivity.this,
              getString(R.string.pub_program_title_length_tips));
          return;
        }

        // The tag list is copied into an array for the tag page, which returns its result with
        // request code 6.
        String[] tags = new String[PubVoiceToStationActivity.this.tags.size()];
        for (int i = 0; i < PubVoiceToStationActivity.this.tags.size(); i++) {
          tags[i] = PubVoiceToStationActivity.this.tags.get(i);
        }
        RouteLauncher.openPageByStringArray(PubVoiceToStationActivity.this, programName,
            tags, 6);
      }
    });
    mBtnProgramText.setTitle(R.string.post_pub_voice_to_station_desc);
    mBtnProgramText.setDescriptionHint(R.string.pub_program_default_text);
    mBtnProgramText.setDescriptionMaxLines(1);

    mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        showExitDialog();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    mHeader.setRightBtnText(R.string.done);
    // When a default property exists, Done stores an unlisted status for its template even if
    // validation then fails. Only a valid name plus a selected label posts the upload and finishes
    // with RESULT_OK, and the analytics events fire on every press.
    mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (StringUtils2.isBlankOrNull(programName)) {
        }
        if (defaultProgramProperty != null) {
          String status = getString(R.string.template_rank_unlist);
          // StatusEvent code 3 is broadcast, and the same status string is stored in AppPrefs
          // under the template id.
          EventBus.getDefault().post(new StatusEvent(3, status));
          AppPrefs.setString(String.valueOf(defaultProgramProperty.templateId), status);
        }
        // Short-circuit evaluation runs checkLabelSelected only after the name passes, so at most
        // one toast appears.
        if (checkProgramName() && checkLabelSelected()) {
          final EventBus eventBus = EventBus.getDefault();
          //发送待上传的声音信息
          eventBus.post(new VoiceUploadEntry(getVoiceUpload(), getUploadType()));
          setResult(RESULT_OK);
          finish();
        }
        UmsAgent.onEvent(PubVoiceToStationActivity.this, "EVENT_ISSUE_DONE");
        if (!sendTrend) {
          UmsAgent.onEvent(PubVoiceToStationActivity.this, "EVENT_CHOOSE_MOMENT_FALSE");
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    mEditProgramName.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // programName follows every edit, so validation and the tag page see the current text.
        programName = s.toString();
      }
    });

    mImvProgramImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Single-image selection with cropping and a camera option.
        FunctionConfig config = new FunctionConfig.Builder().setSelectMode(SelectMode.SELECT_MODE_SINGLE).setEnableCrop(true).setShowCamera(true).build();

          ImagePicker.getInstance().selectImage(PubVoiceToStationActivity.this, config, new ImagePickerSelectListener() {
              @Override
              public void onImageSelected(List<BaseMedia> selectResults) {
                  // Each usable result is loaded in turn, so the last one becomes the cover and
                  // selectedMedia.
                  for (BaseMedia baseMedia : selectResults) {
                      if (baseMedia != null && baseMedia.getDisplayPath() != null) {
                          String path = baseMedia.getDisplayPath();
                          selectedMedia = baseMedia;
                          loadCoverImage(path);
                      }
                  }
              }
          });
        NBSActionInstrumentation.onClickEventExit();
      }
    });

      mBtnProgramText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              NBSActionInstrumentation.onClickEventEnter(v, this);
              // Opens the text editor page with programText and request code 5; the edited text
              // comes back in the content extra.
              RouteLauncher.openWebPageWithFlags(PubVoiceToStationActivity.this, getString(R.string.pub_program_text_title), programText, 12000, true, false, 5);
              NBSActionInstrumentation.onClickEventExit();
          }
      });

    // The station name comes from an optional extra; a missing name is formatted into the HTML
    // template as an empty string.
    String stationName = getIntent().getStringExtra("stationName");
    mCurrentVoiceWillBeAddedToText.setText(Html.fromHtml(
        String.format(getResources().getString(R.string.post_current_voice_will_be_added_to),
            StringUtils2.emptyIfNull(stationName))));
    publicTipsText.setText(Html.fromHtml(getResources().getString(R.string.post_pub_program_tips)));
  }

    private void loadCoverImage(String path) {
        final File file = new File(path);
        if (file.exists()) {
            try {
                coverBitmap =
                        ImageUtils.loadScaledBitmap(file, 640);
                if (coverBitmap != null) {
                    mImvProgramImage.setImageBitmap(coverBitmap);
                    coverUri = "file://" + path;
                }
            } catch (ImageUtils.ImageException e) {
                e.printStackTrace();
            }
        }
    }

  /**
   * Shows the stored upload's name, cover and text. The label ids read by loadUploadData are
   * displayed as class-label only when both lookups succeed.
   */
  private void bindUploadToViews() {
    VoiceUpload upload = VoiceUploadStorage.getInstance().getUploadByLocalId(voiceUploadId);
    if (upload != null) {
      bindName(upload);
      bindCover(upload);
      bindText(upload);
      IVoiceModuleDBService dbService = ServiceLocator.VoiceServices.voiceModuleDB;
      if (dbService != null && dbService.getLabelClassStorage() != null) {
        LabelClass labelClass =
            dbService.getLabelClassStorage().getLabelClass(labelClassId);
        Label label = LabelCache.getInstance().getLabel(labelId);
        if (labelClass != null && label != null) {
          mBtnLabel.setDescription(labelClass.name + "-" + label.name);
        }
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * The name must be non-blank and at most 90 bytes in the platform charset; on failure the length
   * tip is shown and false returned.
   */
  private boolean checkProgramName() {
    if (StringUtils2.isBlankOrNull(programName) || programName.getBytes().length > 90) {
      PayMessageUtils.showShortToast(this, getString(R.string.pub_program_title_length_tips));
      return false;
    }
    return true;
  }

  /**
   * Only a positive labelId counts as selected; the class id is not checked.
   */
  private boolean checkLabelSelected() {
    if (labelId <= 0) {
      PayMessageUtils.showShortToast(this, getString(R.string.pub_program_label_title_hint));
      return false;
    }
    return true;
  }

  /**
   * Fetches the stored upload again and overwrites its fields with this screen's current state,
   * returning null when there is no record. The platform is set to 7, and the jockey is set to the
   * session uid only when logged in. image is compressed from coverBitmap only when a bitmap is
   * loaded, while imageUri always takes coverUri, which may be null.
   */
  @Override public VoiceUpload getVoiceUpload() {
    VoiceUpload voiceUpload = VoiceUploadStorage.getInstance().getUploadByLocalId(voiceUploadId);

    if (voiceUpload == null) return null;
    voiceUpload.platform = 7L;
    SessionDBHelper helper = SessionDbHolder.getSessionDb();
    if (helper.isLoggedIn()) {
      voiceUpload.jockey = helper.getUid();
    }
    voiceUpload.imageUri = coverUri;
    if (coverBitmap != null) {
      voiceUpload.image = MediaUtils.compressBitmap(coverBitmap);
    }
    voiceUpload.text = programText;
    voiceUpload.labelId = labelId;
    voiceUpload.name = programName;
    voiceUpload.tags = tags;
    voiceUpload.isSendTrend = sendTrend;
    voiceUpload.playListName = playListName;
    voiceUpload.playListId = playListId;
    voiceUpload.imageBaseMedia = selectedMedia;
    return voiceUpload;
  }

  @Override public int getUploadType() {
    return uploadType;
  }

  /**
   * Routes picker results by request code into fields and views. The text and tag cases act only
   * on RESULT_OK, while the label case needs only a non-null intent.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    switch (requestCode) {
      case RETURN_FROM_SELECT_LOCATION:
        if (intent != null) {
          // Missing extras default to 0 and are passed on to the lookups; a pair that is not found
          // leaves the label unchanged.
          applyLabel(intent.getLongExtra("label_class", 0), intent.getLongExtra("label_info", 0));
        }
        break;
      case 5:
        if (resultCode == RESULT_OK) {
          programText = intent.getStringExtra("content");
          mBtnProgramText.setDescription(programText);
        }
        break;
      case 6:    // 标签
        if (resultCode == RESULT_OK) {
          // The returned array replaces the tags through Arrays.asList, which gives a fixed-size
          // list backed by that array. For example, 5 tags show the edit icon and 4 show the add
          // icon.
          tags = Arrays.asList(intent.getStringArrayExtra("RESULT_KEY_TAGS"));
          mTagGroup.setTags(tags);
          if (tags.size() >= 5) {
            mTagGroup.setAppendTag(getString(R.string.ic_edit), true, true);
          } else {
            mTagGroup.setAppendTag(getString(R.string.ic_tag_add), true, false);
          }
        }
        break;
    }
  }

  /**
   * Looks up the class and the label by id and acts only if both exist. It shows them as
   * class-label, stores their ids, and caches the ids in ShareStorage under the keys
   * loadUploadData reads, so the next upload starts with this label. Storage errors are logged
   * without undoing the in-memory selection.
   */
  private void applyLabel(long labelClass, long labelInfo) {
    LogUtils.info("bqtb  labelClassId=" + labelClass + "   labelId=" + labelInfo);
    IVoiceModuleDBService dbService = ServiceLocator.VoiceServices.voiceModuleDB;
    if (dbService != null && dbService.getLabelClassStorage() != null) {
      final LabelClass labelClassObj =
          dbService.getLabelClassStorage().getLabelClass(labelClass);
      final Label labelObj = LabelCache.getInstance().getLabel(labelInfo);
      if (labelClassObj != null && labelObj != null) {
        mBtnLabel.setDescription(labelClassObj.name + "-" + labelObj.name);
        labelId = labelObj.id;
        labelClassId = labelClassObj.id;
        try {
          //缓存标签
          ImageDialogRecord pubProgramSelectedRecord = new ImageDialogRecord();
          pubProgramSelectedRecord.key = "key_pub_voice_label";
          pubProgramSelectedRecord.value = String.valueOf(labelId);
          ShareStorage.getInstance().save(pubProgramSelectedRecord);

          ImageDialogRecord classRecord = new ImageDialogRecord();
          classRecord.key = "key_pub_voice_label_class";
          classRecord.value = String.valueOf(labelClassId);
          ShareStorage.getInstance().save(classRecord);
        } catch (Exception e) {
          LogUtils.error(e);
        }
      }
    }
  }

  /**
   * Reloads the cover from the upload's URI when there is one. Otherwise whatever coverBitmap
   * already holds, possibly null, decides what the image view shows.
   */
  private void bindCover(VoiceUpload upload) {
    if (!StringUtils2.isBlankOrNull(upload.imageUri)) {
      coverBitmap = ImageUtils.loadBitmap(AppContext.getContext().getContentResolver(),
          Uri.parse(upload.imageUri));
    }
    if (coverBitmap != null) {
      mImvProgramImage.setImageBitmap(coverBitmap);
    } else {
      mImvProgramImage.setImageBitmap(null);
    }
  }

  private void bindText(VoiceUpload upload) {
    if (StringUtils2.isBlankOrNull(upload.text)) {
      mBtnProgramText.setDescription("");
    } else {
      mBtnProgramText.setDescription(upload.text);
    }
  }

  private void bindName(VoiceUpload upload) {
    mEditProgramName.setDescription(upload.name);
  }
}
