/*
 * Groups the view, presenter and model contracts of one screen: the presenter drives IView through
 * loading, a countdown text, auto-paging, play state and toasts, and calls IModel for data,
 * playback and publishing. The model reports the outcome of a publish request back through
 * PublishVoiceListener.
 */
package com.dorvinia.lizhifm.template.common.component;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.TemplateRecordData;

import java.util.List;

/**
 * The script book screen (audition and publishing of a template recording): its view, presenter
 * and model.
 */
public interface ScriptBookComponent {

    interface IView {
        void updateBookView(List<String> imagePaths);

        void showLoading();

        void hideLoading();

        void setCountDownText(String countDownText);

        void startAutoPager(int elapsedTime);

        void showToast(String msg);

        void dismissView();

        void onPlayStateUpdate(int status);
    }

    interface IPresenter {
        void init(Context context);

        void release();

        void updateBookView(TemplatePack bookBean);

        void initData(long templateId, long userTemplateId, String bookId, TemplatePack templatePack,
                TemplateRecordData recordData);

        void publishVoice(String title);

        void cancelPublish();

        void doStartPlay();

        void doPlayBtnClick();

        void doRestartPlay();
    }

    interface IModel {
        void updateTemplatePack(TemplatePack pack);

        List<String> getImageUrls();

        /**
         * Takes the text to publish and reports through the listener, and
         * cancelRequestPublishVoice is the way to stop a request already made.
         */
        void requestPublishVoice(String audioText, PublishVoiceListener listener);

        void cancelRequestPublishVoice();

        void doStartPlay();

        void doPlayOrPause(boolean isPlaying);

        void doRestartPlay();

        void initData(long uploadId, long voiceId, String imageUrl, TemplatePack templatePack,
                TemplateRecordData recordData);

        /**
         * Only onUploadSuccess carries data, the new programId and voiceId, so the failure
         * callbacks give no reason.
         */
        interface PublishVoiceListener {
            void onUploadFileNotExist();

            void onUploadStart();

            void onUploadComplete();

            void onUploadSuccess(long programId, long voiceId);

            void onUploadFailed();
        }
    }
}
