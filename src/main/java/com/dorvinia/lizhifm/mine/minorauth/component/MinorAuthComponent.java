/*
 * Contracts of minor verification uploads. The activity hands each taken image to IPresenter,
 * which goes through IModel's requestUploadMinorAuth and answers through IView's three callbacks.
 * initTaskSize gives the number of uploads that make a full set.
 */
package com.dorvinia.lizhifm.mine.minorauth.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.model.UserAuthImage;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.List;
import java.util.Map;

/**
 * Uploading the photos of a minor's verification, one task per photo.
 */
public interface MinorAuthComponent {

    interface IView {
        void dissmissProgress();

        void upLoadSucessed();

        void upLoadFail();
    }

    interface IPresenter {
        void initTaskSize(int minorAutherTaskSize);

        void runUpLoadTasks(UserAuthImage userAuthImage);

        void reCommitTasks(Map<String, List<UserAuthImage>> images);

        /**
         * The activity closes the screen only when this returns true after a successful upload.
         */
        boolean isAllStepAndTaskFinish();

        boolean isUploading();
    }

    interface IModel {
        void requestUploadMinorAuth(UserAuthImage image, BaseObserver<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth> listener);
    }
}
