package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.holder.misc.TimedIndex;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePayPropertyDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePayProperty;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.util.LoginChecker;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.VoicePayStateListener;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DownloadListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.LZVoicePayDialog;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import org.greenrobot.eventbus.EventBus;

public class VoicePayController extends ActivityDelegate {

    /**
     * Voice from the last setVoice; the pay success callback compares against it to skip reloading
     * from the database.
     */
    private Voice voice;
    /**
     * payDialog is the content of commonDialog; the two are built together and reused for later
     * voices through setVoiceId.
     */
    private LZVoicePayDialog payDialog;
    private CommonDialogBuilder commonDialog;
    private CommonDialogBuilder confirmDialog = null;

    public VoicePayController(BaseActivity activity) {
        super(activity);
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
        handleVoiceAction(this.voice);
    }

    private void handleVoiceAction(Voice voice) {
        if (voice == null) {
            return;
        }

        // Everything below requires a login; when checkLoginOrRedirect returns false, this call
        // does nothing more.
        if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
            Download download = DownloadDataManager.getInstance().findDownload(voice.voiceId);
            // A record in status 8, 2 or 4 opens the download list instead of buying or
            // downloading again.
            if (download != null && (download.status == 8
                    || download.status == 2
                    || download.status == 4)) {
                getActivity2().startActivity(DownloadListActivity.intentFor(getActivity2()));  //已有下载记录，则去节目缓存管理
            } else {
                // The purchase check comes before the download check, so a voice that needs
                // purchase is never downloaded directly from here.
                if (VoicePermissionUtil.needsPurchaseToPlay(voice)) {
                    showVoicePayDialog(voice.voiceId);

                } else if (VoicePermissionUtil.canDownloadVoice(voice)) {
                    VoiceActionUtil.downloadVoice(getActivity2(), voice, null);
                } else {
                    ToastUtils.showLongToast(getActivity2(), AppResources.getString(R.string.program_copy_right_tips));
                }
            }
        }
    }

    public void showVoicePayDialog(long voiceId) {

        VoicePayProperty voicePayProperty = VoicePayPropertyDao.getInstance().getProperty(voiceId);
        // With no cached property the server is asked, and this method is called again only if the
        // response carries a cost property.
        if (voicePayProperty == null) {
            requestVoiceCostInfo(voiceId);

        } else {
            // Only type 1 uses the in-app pay dialog; every other type shows the tips dialog.
            if (voicePayProperty.type != 1L) {
                showConfirmDialog();

            } else {

                // If either half is missing, both are rebuilt and the pay listener is attached to
                // the new dialog.
                if (payDialog == null || commonDialog == null) {
                    payDialog = new LZVoicePayDialog(getActivity2(), voiceId, "player");
                    commonDialog = new CommonDialogBuilder(getActivity2(), payDialog);
                    payDialog.setPayStateListener(payStateListener);  // 购买结果回调
                } else {
                    payDialog.setVoiceId(voiceId);
                }
                if (!commonDialog.isShowing()) {
                    commonDialog.show();
                }
            }
        }
    }

    /**
     * Bound to ActivityEvent.DESTROY, so the result is dropped once the activity is destroyed.
     */
    private void requestVoiceCostInfo(final long voiceId) {
        // 请求声音信息，有付费属性时再弹出付费窗
        VoiceBusinessScenes.getInstance().requestVoiceInfo(voiceId, 1L)
                .bindActivity(getActivity2(), ActivityEvent.DESTROY)
                .execute()
                .subscribe(
                        new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>>() {
                            @Override
                            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> sceneResult) {
                                if (sceneResult != null && sceneResult.getResponse() != null
                                        && sceneResult.getResponse().hasCostProperty()) {
                                    showVoicePayDialog(voiceId);
                                }
                            }
                        });
    }

    private void showConfirmDialog() {
        // Created once, reused, and shown only when not already showing.
        if (confirmDialog == null) {
            confirmDialog = VoicePermissionUtil.showNewVersionTipsDialog(getActivity2());
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private VoicePayStateListener payStateListener = new VoicePayStateListener() {
        @Override
        public void onStartPay(long voiceId) {

        }

        @Override
        public void onSucceed(long voiceId, int operationStatus) {
            // Starts playback only when nothing is playing; it never pauses.
            if (!PlayListManager.isPlaying()) {  //未播放就播放,
                AudioPlayerManager.getInstance().playOrPause();
            }

            // The purchase is broadcast to other subscribers through the default EventBus.
            EventBus.getDefault().post(new TimedIndex(voiceId, operationStatus));

            // For the current voice, the in-memory object is reused. Any other id is reloaded from
            // VoiceDao through RxDB before retrying, and a failed load shows a toast asking to
            // download again.
            if (VoicePayController.this.voice != null && VoicePayController.this.voice.voiceId == voiceId) {
                handleVoiceAction(VoicePayController.this.voice);
            } else {
                RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                    @Override
                    public Object getData() {
                        return loadVoice();
                    }

                    @Override
                    public void onSucceed(Object obj) {
                        handleVoice((Voice) obj);
                    }

                    private Voice loadVoice() {
                        return VoiceDao.getInstance().getVoice(voiceId);
                    }

                    private void handleVoice(Voice voice) {
                        handleVoiceAction(voice);
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showLongToast(getActivity2(), R.string.voice_player_pay_success_and_download_again);
                    }
                });
            }
        }

        @Override
        public void onFailed(long voiceId) {
            ToastUtils.showLongToast(AppContext.getContext(), R.string.voice_pay_pay_failed);
        }

    };



}
