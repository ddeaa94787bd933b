/*
 * Base activity that sends a voice upload or contribution as a network scene and reacts to how it
 * ends. sendRequestUploadScene picks the scene by upload type, keeps it in a public field and
 * shows a cancelable progress dialog. The net core calls end for command ids 40 and 66, as
 * registered in onCreate, and end handles only the scene still held in that field. On success it
 * may show a toast, report template data, register the upload with a social manager, and finish
 * when the request asks for it. Upload error and session timeout notifications appear as a dialog
 * or toast, and onDestroy removes every listener onCreate added.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.holder.StatusEvent;
import com.dorvinia.lizhifm.common.base.models.bean.DefaultProgramProperty;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.packets.UploadProgramRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadProgramResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.UploadProgramScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ContributeRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.UploadContributeScene;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class BaseUploadActivity extends NeedLoginOrRegisterActivity
    implements NotificationObserver, ITNetSceneEnd {

  /**
   * Created on the first error notification and reused, so repeated errors share one dialog.
   */
  private CommonDialogBuilder uploadErrorDialog;
  /**
   * The upload last passed to sendRequestUploadScene, replaced on each call even by null. end
   * reads it to find the local id.
   */
  private VoiceUpload voiceUpload;

  /**
   * Scene of the latest type 1 or 2 upload. end compares against it by identity, so once a new
   * scene is sent, an older one's result is ignored.
   */
  public UploadProgramScene mUploadProgramScene;
  /**
   * Scene of the latest type 3 contribution, matched by identity in end under command id 66.
   */
  public UploadContributeScene mContributeScene;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // end is reached for command 40 (program upload scene) and 66 (contribute scene). Each
    // registration here is mirrored by a removal in onDestroy.
    NetworkState.getNetCore().addNetSceneEndListener(40, this);//注册上报电台节目录音
    NetworkState.getNetCore().addNetSceneEndListener(66, this);
    NotificationCenter.getInstance().addObserver("uploadProgramError", this);
    NotificationCenter.getInstance().addObserver("uploadProgramSessionTimeOut", this);
  }

  @Override
  protected void onDestroy() {
    NetworkState.getNetCore().removeNetSceneEndListener(40, this);//反注册上报电台节目录音
    NetworkState.getNetCore().removeNetSceneEndListener(66, this);
    NotificationCenter.getInstance().removeObserver("uploadProgramError", this);
    NotificationCenter.getInstance().removeObserver("uploadProgramSessionTimeOut", this);
    super.onDestroy();
  }

  /**
   * 音频上传
   *
   * @param uploadType 上传类型，上报音频、上传音频、投稿
   */
  public void sendRequestUploadScene(VoiceUpload upload, int uploadType, boolean sendToQowner) {
    LogUtils.debug("BaseUploadActivity sendRequestUploadScene uploadType=%s, finish=%s", uploadType, sendToQowner);
    this.voiceUpload = upload;
    // A null upload sends nothing, though voiceUpload has already been cleared. uploadType values
    // other than 1, 2 and 3 also do nothing.
    if (upload != null) {
      switch (uploadType) {
        // Type 1 sends without checking the file, after a toast that publishing is underway.
        // Canceling the progress dialog cancels whichever scene the field holds at that moment.
        case 1:
          ToastUtils.showLongToast(this, getResources().getString(R.string.contribution_is_publishing));
          mUploadProgramScene = new UploadProgramScene(upload, uploadType, sendToQowner);
          NetworkState.getNetCore().send(mUploadProgramScene);
          showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
              NetworkState.getNetCore().cancel(mUploadProgramScene);
            }
          });
          break;
        case 2:
          // Types 2 and 3 need either a nonzero uploadId or an existing file at uploadPath.
          // Otherwise only a toast is shown and no scene is sent.
          if (upload.uploadId != 0 || new File(upload.uploadPath).exists()) {
            mUploadProgramScene = new UploadProgramScene(upload, uploadType, sendToQowner);
            NetworkState.getNetCore().send(mUploadProgramScene);
            showProgressDialog("", true, new Runnable() {
              @Override
              public void run() {
                NetworkState.getNetCore().cancel(mUploadProgramScene);
              }
            });
          } else {
            ToastUtils.showLongToast(this, getResources().getString(R.string.upload_file_not_exist));
          }
          break;
        case 3:
          // Type 3 uses the contribution scene, whose end arrives under command id 66.
          if (upload.uploadId != 0 || new File(upload.uploadPath).exists()) {
            mContributeScene = new UploadContributeScene(upload, uploadType, sendToQowner);
            NetworkState.getNetCore().send(mContributeScene);
            showProgressDialog("", true, new Runnable() {
              @Override
              public void run() {
                NetworkState.getNetCore().cancel(mContributeScene);
              }
            });
          } else {
            ToastUtils.showLongToast(this, getResources().getString(R.string.upload_file_not_exist));
          }
          break;
      }
    }
  }

  @Override
  public Context getObserverContext() {
    return this;
  }

  @Override
  public void onNotify(String key, Object o) {
    LogUtils.error("BaseUploadActivity onNotify key=%s", key);
    if ("uploadProgramError".equals(key)) {
      // The dialog is built on the first error only. Later errors reshow it, but only if it is not
      // already on screen.
      if (uploadErrorDialog == null) {
        uploadErrorDialog = showAlertDialog(
            getResources().getString(R.string.upload_error_title),
            getResources().getString(R.string.upload_error_content));
      }
      if (!uploadErrorDialog.getDialog().isShowing()) {
        uploadErrorDialog.show();
      }
    }
    if ("uploadProgramSessionTimeOut".equals(key)) {
      ToastUtils.showLongToast(this, getResources().getString(R.string.upload_error_timeout));
    }
  }

  @Override
  public void end(int errType, int errCode, String errMsg, NetScene netscene) {
    LogUtils.debug("BaseUploadActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, netscene);
    // A null scene carries no command id, so nothing can be matched.
    if (netscene == null) {
      return;
    }
    switch (netscene.getCmdId()) {
      case 40:
        // Skipping scenes other than the one this activity last sent also filters out command-40
        // scenes started elsewhere.
        if (netscene != mUploadProgramScene) {
          break;
        }
        dismissProgressDialog();
        // errType other than 0 and 4, or errCode of 246 or more, goes to defaultEnd; anything else
        // reads the response. For example, errType 4 with errCode 0 reaches the response, while
        // errType 0 with errCode 246 does not.
        if ((errType != 0 && errType != 4) || (errCode >= 246)) {
          defaultEnd(errType, errCode, errMsg, netscene);
        } else if (mUploadProgramScene != null && mUploadProgramScene.reqResp != null
            && mUploadProgramScene.reqResp.getResponse() != null) {
          LZRadioOptionsPtlbuf.ResponseUploadProgram response = ((UploadProgramResponse) mUploadProgramScene.reqResp.getResponse()).response;
          UploadProgramRequest request = (UploadProgramRequest) mUploadProgramScene.reqResp.getRequest();
          // Any server prompt is shown whatever the rcode; only rcode 0 leads to more below.
          if (response != null && response.hasRcode()) {
            if (response.hasPrompt()) {
              PromptUtil.getInstance().showPrompt(response.getPrompt(), this);
            }
            if (response.hasRcode()) {
              // For index 1, rcode 0 gives a success toast, and the activity finishes only when
              // request.enabled is set.
              if (request.index == 1) {//上报节目
                if (response.getRcode() == 0) {
                  ToastUtils.showLongToast(AppContext.getContext(),
                      getResources().getString(R.string.pub_program_success));
                  if (request.enabled) {
                    finish();
                  }
                }
              } else {//上传节目
                // For any rcode other than 0, nothing happens here beyond the prompt above.
                switch (response.getRcode()) {
                  case 0:
                    LogUtils.info("bqtb  发布成功, Type=" + response.getType());
                    // equals on the class matches PubProgramActivity exactly, not its subclasses.
                    // Template data is reported only when the intent also carries a
                    // defaultProgramProperty.
                    if (getClass().equals(PubProgramActivity.class) && getIntent() != null) {
                      DefaultProgramProperty defaultProgramProperty = getIntent().getParcelableExtra("defaultProgramProperty");
                      if (defaultProgramProperty != null) {
                        LogUtils.info("bqtb  上报数据，Id=" + response.getId() + ",  UploadInfo.id=" + response.getUploadInfo().getId());
                        Gson gson = new Gson();
                        // The property's data is serialized to JSON once, and the same string goes
                        // to the record report scene and to the StatusEvent posted on the default
                        // EventBus.
                        String recordData = NBSGsonInstrumentation.toJson(gson, defaultProgramProperty.data);
                        ServiceLocator.RecordServices.recordModule.sendReportRecordDataScene(response.getId(), defaultProgramProperty.templateId, recordData);
                        EventBus.getDefault().post(new StatusEvent(7, recordData));
                        VoiceCobubUtils.postSimpleEvent(this, "EVENT_RECORD_TEMPLATE_ISSUE");
                      }
                    }
                    // Only response type 1 gets a success toast.
                    if (response.getType() == 1) {
                      ToastUtils.showLongToast(AppContext.getContext(),
                          getResources().getString(R.string.pub_program_success));
                    }
                    if (voiceUpload != null) {
                      LogUtils.debug("[wangwu record upload] local uploadId = %d", voiceUpload.localId);
                      //当前是在该用户的上传列表中, 且response中有上传id
                      if (ServiceLocator.SocialServices.socialModuleDB.getSocialUploadSongStorage()
                          .getUploadSongDataById(voiceUpload.localId) != null && response.hasId()) {
                        long realUploadId = response.getId();
                        LogUtils.debug("[wangwu record upload] remote uploadId = %d", realUploadId);
                        ServiceLocator.SocialServices.voiceFriendManager.sendRegisterUploadingSongScene(realUploadId);//上传录音时的注册
                      }
                    }
                    if (request.enabled) {
                      finish();
                    }
                    break;
                }
              }
            }
          }
        }
        break;

      case 66:
        if (netscene != mContributeScene) {
          break;
        }
        dismissProgressDialog();
        // Same error rule as command 40: errType other than 0 and 4, or errCode of 246 or more,
        // goes to defaultEnd.
        if ((errType != 0 && errType != 4) || (errCode >= 246)) {
          defaultEnd(errType, errCode, errMsg, netscene);
        } else {
          LZRadioOptionsPtlbuf.ResponseContribute responseContribute =
              ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.ContributeScene) mContributeScene.request.getResponse()).pbResponse;
          ContributeRequest contributeRequest =
              (ContributeRequest) mContributeScene.request.getRequest();
          // Only rcode 0 is handled: a toast for type 1, and finish when contributeRequest.isForce
          // is set.
          if (responseContribute != null && responseContribute.hasRcode()) {
            switch (responseContribute.getRcode()) {
              case 0:
                if (responseContribute.getType() == 1) {
                  ToastUtils.showLongToast(AppContext.getContext(),
                      getResources().getString(R.string.contributie_success));
                }
                if (contributeRequest.isForce) {
                  finish();
                }
                break;
            }
          }
        }
        break;
    }
  }
}
