/*
 * Wraps one short-audio upload request. The constructor stores final duration, bitrate and sample
 * rate values and attaches a new UploadShortAudioTask. getSceneType copies the three values into
 * the task's request packet and dispatches with this scene as handler. onResponse forwards the
 * error type, code and message to endCallback with this scene.
 */
package com.dorvinia.lizhifm.station.posts.network.scene.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.posts.network.scene.clientpackets.UploadShortAudioRequest;
import com.dorvinia.lizhifm.station.posts.network.scene.reqresp.UploadShortAudioTask;

public class UploadShortAudioScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseUploadShortAudio> implements ResponseHandle {

    private final int duration;
    private final int bitrate;
    private final int sampleRate;

    public UploadShortAudioScene(int duration, int bitrate, int sampleRate) {
        this.duration = duration;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        setReqResp(new UploadShortAudioTask());
    }

    @Override
    public int getSceneType() {
        // The cast relies on UploadShortAudioTask supplying an UploadShortAudioRequest as its
        // packet.
        UploadShortAudioRequest request = (UploadShortAudioRequest) reqResp.buildRequest();
        request.duration = duration;
        request.bitrate = bitrate;
        request.sampleRate = sampleRate;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String msg, ITReqResp resp) {
        // The response type and resp are ignored; only error details are passed on.
        endCallback.end(errType, errCode, msg, this);
    }

    @Override
    public int getCmdId() {
        // Reports the task's op code, 5689.
        return this.reqResp.getOP();
    }
}
