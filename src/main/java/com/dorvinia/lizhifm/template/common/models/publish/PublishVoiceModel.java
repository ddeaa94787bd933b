/*
 * Holds the state of the publish screen for a recorded voice and drives its upload. initData loads
 * the stored upload record by local ID and caches its title, text and a cover bitmap.
 * requestPublishVoice copies that state into the record and sends an upload request. When the
 * upload returns a program ID, it sends a second report request carrying the template ID, that
 * program ID and the recording data as JSON, and reports each outcome through the listener. The
 * playback methods steer the shared play list and player for voiceId. initData should run before
 * publishing, because uploadId, templatePack and the cover are set there.
 */
package com.dorvinia.lizhifm.template.common.models.publish;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.holder.StatusEvent;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.TemplateRecordData;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.MediaUtils;
import com.dorvinia.lizhifm.common.base.utils.PhotoTools;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.common.component.ScriptBookComponent;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishVoiceModel extends BaseModel implements ScriptBookComponent.IModel {
  /**
   * Set by initData or updateTemplatePack. Publishing stops with onUploadFailed while this is
   * null, and its template ID is sent in the report.
   */
  private TemplatePack templatePack;
  /**
   * Local key used to look up the stored VoiceUpload record.
   */
  private long uploadId;
  private String imageUrl;
  private String title;
  private String text;
  /**
   * This value and playListName are copied into the upload as is, because nothing here changes
   * them.
   */
  private long playListId = 0;
  private String playListName = "";
  /**
   * Decoded in loadCoverImage and compressed into the upload.
   */
  private Bitmap coverImage;
  private long labelId;
  private long categoryId;
  private String imageUri;
  private long voiceId;
  private TemplateRecordData recordData;
  /**
   * Kept so that cancelRequestPublishVoice can target it and the end listener can read its
   * response.
   */
  private NetScene uploadRequest;
  private NetScene reportRequest;

  IPlayListManagerService playListService = ServiceLocator.VoiceServices.playListManager;
  IMediaPlayerService mediaPlayerService = ServiceLocator.VoiceServices.mediaPlayer;
  IHostModuleService hostModuleService = ServiceLocator.HostServices.hostModule;

  @Override
  public void updateTemplatePack(TemplatePack pack) {
    templatePack = pack;
  }

  @Override
  public List<String> getImageUrls() {
    // Returns null until a pack has been set.
    if (templatePack != null) {
      return templatePack.getImageUrls();
    }
    return null;
  }

  /**
   * Reloads the stored record on every call and overwrites its fields from this model. Returns
   * null when no record exists for uploadId.
   */
  private VoiceUpload buildVoiceUpload() {
    VoiceUpload voiceUpload = VoiceUploadStorage.getInstance().getUploadByLocalId(uploadId);

    if (voiceUpload != null) {
      voiceUpload.platform = 7;
      SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
      // jockey is set only for a logged-in session, otherwise the stored value stays.
      if (sessionDBHelper.isLoggedIn()) {
        voiceUpload.jockey = sessionDBHelper.getUid();
      }
      voiceUpload.imageUri = imageUri;
      if (coverImage != null) {
        voiceUpload.image = MediaUtils.compressBitmap(coverImage);
      }
      voiceUpload.text = text;
      voiceUpload.labelId = labelId;
      voiceUpload.name = title;
      voiceUpload.tags = null;
      voiceUpload.isSendTrend = false;
      voiceUpload.playListName = playListName;
      voiceUpload.playListId = playListId;
      try {
        // A path that is not valid in a URI throws URISyntaxException. The exception is logged and
        // imageBaseMedia keeps its loaded value.
        if (imageUri != null) {
          voiceUpload.imageBaseMedia = PhotoTools.createBaseMedia(new File(new URI(imageUri)));
        }
      } catch (URISyntaxException e) {
        LzLogger.error(e);
      }
      return voiceUpload;
    } else {
      return null;
    }
  }

  @Override
  public void requestPublishVoice(String audioText, PublishVoiceListener listener) {

    text = audioText;
    VoiceUpload voiceUpload = buildVoiceUpload();

    // With no stored record the method returns without calling the listener.
    if (voiceUpload == null) return;

    // The local file at uploadPath is checked only when the record has no upload ID yet. A
    // non-zero upload ID skips the check.
    if (voiceUpload.uploadId == 0 && !new File(voiceUpload.uploadPath).exists()) {
      listener.onUploadFileNotExist();
      return;
    }

    if (templatePack == null) {
      listener.onUploadFailed();
      return;
    }

    listener.onUploadStart();

    uploadRequest = hostModuleService.getITRequestUploadProgramScene(voiceUpload, 2, true);

    // The end listener for operation 40 is registered before send, and it removes itself when it
    // runs.
    NetworkState.getNetCore()
        .addNetSceneEndListener(
            40,
            new LoggingSceneLifeCycle(uploadRequest, this) {
              @Override
              public void end(int errType, int errCode, String errMsg, NetScene scene) {
                super.end(errType, errCode, errMsg, scene);

                // The response is read from uploadRequest, not from the scene argument.
                LZRadioOptionsPtlbuf.ResponseUploadProgram res =
                    (LZRadioOptionsPtlbuf.ResponseUploadProgram)
                        uploadRequest.reqResp.buildResponse().response;

                if (isSuccessResponse(errType, errCode)) {
                  try {
                    // A prompt in the response counts as a rejection. The listener gets complete
                    // and then failed, the prompt is shown, and no report is sent.
                    if (res.hasPrompt()) {
                      listener.onUploadComplete();
                      listener.onUploadFailed();
                      PromptUtil.getInstance().showPrompt(res.getPrompt());

                      return;
                    }
                    long templateId = templatePack.getTemplateId();
                    long programId = res.getId();

                    // Only a positive program ID leads to the report step.
                    if (programId > 0) {

                      String reportRecord = null;
                      // Without recordData, both the report and the posted event carry null.
                      if (recordData != null) {
                        reportRecord = new Gson().toJson(recordData);
                      }

                      reportRequest =
                          ServiceLocator.RecordServices.recordModule
                              .getReportRecordDataScene(programId, templateId, reportRecord);

                      // A second end listener, for operation 6657, follows the same pattern.
                      // onUploadComplete always comes before the success or failure callback.
                      NetworkState.getNetCore()
                          .addNetSceneEndListener(
                              6657,
                              new LoggingSceneLifeCycle(reportRequest, PublishVoiceModel.this) {
                                @Override
                                public void end(
                                    int errType, int errCode, String errMsg, NetScene scene) {
                                  super.end(errType, errCode, errMsg, scene);
                                  listener.onUploadComplete();

                                  if (isSuccessResponse(errType, errCode)) {
                                    listener.onUploadSuccess(templateId, programId);
                                  } else {
                                    listener.onUploadFailed();
                                  }

                                  NetworkState.getNetCore()
                                      .removeNetSceneEndListener(6657, this);
                                }
                              });

                      NetworkState.getNetCore().send(reportRequest);

                      // The event is posted right after send and does not wait for the report
                      // result.
                      EventBus.getDefault()
                          .post(new StatusEvent(7, reportRecord));
                    }
                  } catch (NullPointerException e) {
                    LogUtils.error("NullPointerException cause by %s", e.toString());
                  }

                } else {
                  listener.onUploadFailed();
                }
                // Removing the listener after each response means a later publish registers its
                // own listener without stacking on this one.
                NetworkState.getNetCore().removeNetSceneEndListener(40, this);
              }
            });

    NetworkState.getNetCore().send(uploadRequest);
  }

  /**
   * errType must be 0 or 4 and errCode below 246. For example, errType 4 with errCode 0 passes,
   * while errType 0 with errCode 246 fails.
   */
  private boolean isSuccessResponse(int errType, int errCode) {
    return (errType == 0 || errType == 4)
        && errCode < 246;
  }

  @Override
  public void cancelRequestPublishVoice() {
    if (NetworkState.getNetCore() != null) {
      // Only the upload request is cancelled. A report already sent is left running.
      NetworkState.getNetCore().cancel(uploadRequest);
    }
  }

  @Override
  public void doStartPlay() {
    // Pauses whatever is playing, then sets play order 2 and selects voiceId for playback.
    if (playListService.isPlaying()) {
      mediaPlayerService.playOrPause();
    }
    playListService.setPlayOrder(2);
    playListService.selectPlay(
        1,
        1L,
        voiceId,
        false,
        18,
        0,
        "");
  }

  @Override
  public void doPlayOrPause(boolean isPlaying) {
    // true restarts playback through doStartPlay. false toggles the player only when the voice
    // being played is this voiceId.
    if (isPlaying) {
      doStartPlay();
    } else {
      Voice playedVoice = playListService.getVoicePlayListManager().getPlayedVoice();
      if (playedVoice != null && playedVoice.voiceId == voiceId) {
        mediaPlayerService.playOrPause();
      }
    }
  }

  @Override
  public void doRestartPlay() {
    // Resets the position first, then toggles the player only if the current voice is this
    // voiceId.
    VoiceActionUtils.resetPlaybackPosition();
    Voice playedVoice = playListService.getVoicePlayListManager().getPlayedVoice();
    if (playedVoice != null && playedVoice.voiceId == voiceId) {
      mediaPlayerService.playOrPause();
    }
  }

  @Override
  public void initData(
      long uploadId,
      long voiceId,
      String imageUrl,
      TemplatePack templatePack,
      TemplateRecordData recordData) {

    // The IDs and recording data are stored even when no upload record is found.
    this.recordData = recordData;
    this.templatePack = templatePack;

    this.uploadId = uploadId;
    this.voiceId = voiceId;

    VoiceUpload voiceUpload = VoiceUploadStorage.getInstance().getUploadByLocalId(uploadId);

    if (voiceUpload != null) {
      this.imageUrl = imageUrl;
      title = voiceUpload.name;
      text = voiceUpload.text;

      // Blank text becomes "", so the upload never gets a null text from here.
      if (StringUtils2.isBlankOrNull(text)) {
        text = "";
      }

      // The cover comes only from the image loader's disk cache. If the image is not cached,
      // coverImage and imageUri stay unset.
      File imageFile = LZImageLoader.getInstance().getDiskCacheFile(imageUrl);
      if (imageFile != null) {
        loadCoverImage(imageFile.getAbsolutePath());
      }

      // Fixed category and label IDs are assigned. Only labelId is copied into the upload.
      categoryId = 24229794402533424L;
      labelId = 24229798160629936L;
    }
  }

  /**
   * Decodes the file through ImageUtils.decodeFile with 640 as the size argument. imageUri is set
   * only when a bitmap results, so the URI and the cover stay in step.
   */
  private void loadCoverImage(String imagePath) {
    File file = new File(imagePath);
    if (!file.exists()) {
      return;
    }
    try {
      coverImage = ImageUtils.decodeFile(file, 640);
      if (coverImage == null) {
        return;
      }

      imageUri = "file://" + imagePath;
    } catch (ImageUtils.ImageException e) {
      e.printStackTrace();
    }
  }
}
