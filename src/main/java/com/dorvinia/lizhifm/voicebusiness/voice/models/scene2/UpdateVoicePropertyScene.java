/*
 * Sends an edit of one voice's properties, such as tags, title, description, permission and cover,
 * and applies the server's reply. The constructor converts a chosen image into an upload request
 * up front, and getSceneType maps the stored values onto the request and dispatches it. On result
 * code 0, onResponse saves the returned voice. When the reply also carries upload info, it starts
 * uploading the cover with the upload request built in the constructor, so the two parts of the
 * upload come together only there.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.PhotoUploadUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.UpdateVoicePropertyRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestUpdateVoicePropertyScene;

import java.util.List;

/**
 * 更新节目配置
 *
 */
public class UpdateVoicePropertyScene extends NetScene implements ResponseHandle {
    public RequestUpdateVoicePropertyScene request = new RequestUpdateVoicePropertyScene();
    public long voiceId;
    public long rFlag;
    public List<String> tags;
    public long labelId;
    public String name;
    public BaseMedia image;
    public String text;
    /**
     * Built only when an image is given; otherwise it stays null, and null is then sent as the
     * cover.
     */
    public LZModelsPtlbuf.photoReqUpload imageUpload;

    public UpdateVoicePropertyScene(long voiceId, long rFlag, List<String> tags, long labelId, String name, BaseMedia image, String text) {
        this.voiceId = voiceId;
        this.rFlag = rFlag;
        this.tags = tags;
        this.labelId = labelId;
        this.name = name;
        this.image = image;
        this.text = text;
        if (image != null) {
            imageUpload = PhotoUploadUtils.toPhotoReqUpload(image);
        }
        // Logs every constructor argument, including the raw image object, at debug level.
        LogUtils.debug("voiceId=%s,rFlag=%s,tags=%s,labelId=%s,name=%s,image=%s,text=%s",
                voiceId, rFlag, tags, labelId, name, image, text);
    }

    @Override
    public int getSceneType() {
        UpdateVoicePropertyRequest req = (UpdateVoicePropertyRequest) request.buildRequest();
        req.voiceId = voiceId;
        // rFlag is sent as propertyMask, labelId as permission, name as title and text as
        // description.
        req.propertyMask = rFlag;
        req.tags = tags;
        req.permission = labelId;
        req.title = name;
        req.cover = imageUpload;
        req.description = text;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,packet=%s", netId, errType, errCode, errMsg,
                packet);
        // Only errType 0 or 4 with a non-null packet is parsed; endCallback runs afterward in
        // every case.
        if ((errType == 0 || errType == 4) && packet != null) {
            com.dorvinia.lizhifm.voicebusiness.voice.models.network.UpdateVoicePropertyScene requestScene = (com.dorvinia.lizhifm.voicebusiness.voice.models.network.UpdateVoicePropertyScene) request.buildResponse();
            LZPodcastBusinessPtlbuf.ResponseUpdateVoiceProperty responseUpdateVoiceProperty = requestScene.pbResponse;
            if (responseUpdateVoiceProperty != null && responseUpdateVoiceProperty.hasRcode()) {
                // A reply without a result code, or with any code but 0, leaves local data
                // unchanged and starts no upload.
                switch (responseUpdateVoiceProperty.getRcode()) {
                    case 0:

                        if (responseUpdateVoiceProperty.hasVoice()) {
                            Voice voice = new Voice(responseUpdateVoiceProperty.getVoice());
                            VoiceDao.getInstance().addVoice(voice);
                        }
                        if (responseUpdateVoiceProperty.hasImageUploadInfo()) {
                            PhotoUploadUtils.startUpload(imageUpload, responseUpdateVoiceProperty.getImageUploadInfo());
                        }

                        break;

                    default:
                        break;
                }
            }

        }
        endCallback.end(errType, errCode, errMsg, this);
    }
}
