package com.dorvinia.lizhifm.station.posts.component;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;

/**
 * The view of publishing an uploaded voice to a station: the upload it publishes and how it was
 * uploaded.
 */
public interface IPubVoiceToStationComponent {
    interface IView {
        VoiceUpload getVoiceUpload();

        int getUploadType();
    }
}
