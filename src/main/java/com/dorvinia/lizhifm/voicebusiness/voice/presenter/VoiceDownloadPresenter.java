package com.dorvinia.lizhifm.voicebusiness.voice.presenter;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePayProperty;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePayPropertyDao;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.VoicePayStateListener;
import com.dorvinia.lizhifm.voicebusiness.voice.components.VoiceDownloadComponent;

import io.reactivex.disposables.Disposable;

public class VoiceDownloadPresenter implements VoiceDownloadComponent.IPresenter {


    protected VoiceDownloadComponent.IView view;

    public VoiceDownloadPresenter(VoiceDownloadComponent.IView iView) {
        view = iView;
    }

    @Override
    public void startDownload(Voice voice) {
        if (SystemUtils.isLoginSession()) {
            if (VoicePermissionUtil.needsPurchaseToPlay(voice)) {
                checkVoicePay(voice.voiceId);
            } else {
                if (VoicePermissionUtil.canDownloadVoice(voice)) {
                    VoiceActionUtil.downloadVoice(view.getBaseActivity(), voice, null);
                } else {
                    view.showToast(R.string.program_copy_right_tips);
                }
            }
        } else {
            view.loginForDownload();
        }
    }

    @Override
    public void startDownload(final long voiceId) {
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        if (voice != null) {
            startDownload(voice);
        } else {
            VoiceBusinessScenes.getInstance().requestVoiceInfo(voiceId, 1L).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>>() {
                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> responseScene) {
                    startDownload(voiceId);
                }
            });
        }
    }

    public void checkVoicePay(long voiceId) {
        VoicePayProperty property = VoicePayPropertyDao.getInstance().getProperty(voiceId);
        // A missing pay property means the local data is incomplete, so it is fetched before
        // deciding again.
        if (property == null) {
            loadVoiceAndDownload(voiceId);
        } else if (property.type != 1L) {
            VoiceActionUtil.showVoiceNewsVersionTips(view.getBaseActivity());
        } else {
            view.showVoicePayDialog(voiceId);
        }
    }

    @Override
    public VoicePayStateListener getDownloadPayListener() {
        return payStateListener;
    }

    /**
     * Returned by getDownloadPayListener for the pay dialog; only the success callback acts, the
     * start and failure callbacks do nothing.
     */
    private VoicePayStateListener payStateListener = new VoicePayStateListener() {
        @Override
        public void onStartPay(long voiceId) {

        }

        @Override
        public void onSucceed(long voiceId, int payType) {
            // The voice is re-read after payment; if it is no longer stored locally the user is
            // asked to try again instead of downloading.
            Voice voice = VoiceDao.getInstance().getVoice(voiceId);
            if (voice != null) {
                view.showToast(R.string.voice_my_like_pay_success_and_start_download);
                VoiceActionUtil.downloadVoice(view.getBaseActivity(), voice, null);
            } else {
                view.showToast(R.string.voice_my_like_pay_success_and_try_again);
            }
        }

        @Override
        public void onFailed(long voiceId) {

        }
    };

    /**
     * Used by checkVoicePay when no pay property is stored locally.
     */
    private void loadVoiceAndDownload(final long voiceId) {
        VoiceBusinessScenes.getInstance().requestVoiceInfo(voiceId, 1L).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> responseScene) {
                // The check restarts only when the response carries a cost property; otherwise the
                // flow stops with no message to the user.
                if (responseScene != null && responseScene.getResponse() != null
                        && responseScene.getResponse().hasCostProperty()) {
                    startDownload(voiceId);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

}
