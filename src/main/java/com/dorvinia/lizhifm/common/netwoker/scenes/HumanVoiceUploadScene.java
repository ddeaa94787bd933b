/*
 * Applies to the server for an upload slot for a human-voice recording, then starts the upload.
 * The constructor registers the request, and getSceneType puts the upload record into the packet
 * and dispatches. On errType 0 or 4 with rcode 0 and a voice-upload wrap, the record is filled in
 * place with the server's id, deadline, type and third-party key, token and platform. It is then
 * persisted, reported and queued with UploadManager2. A transport failure is reported with a null
 * upload, a nonzero rcode is not reported, and endCallback runs in every case.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.netwoker.packets.HumanVoiceUploadPacket;
import com.dorvinia.lizhifm.common.netwoker.reqresps.UploadHumanVoiceReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadHumanVoiceResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

public class HumanVoiceUploadScene extends NetScene implements ResponseHandle {

	/**
	 * The same object goes into the request and is mutated by onResponse, so the caller sees the
	 * server-assigned fields.
	 */
	private HumanVoiceUpload upload;
	public UploadHumanVoiceReqResp request = new UploadHumanVoiceReqResp();
	
	public HumanVoiceUploadScene(HumanVoiceUpload upload) {
		this.upload = upload;
		setReqResp(request);
	}

	@Override
	public int getSceneType() {
		HumanVoiceUploadPacket req = (HumanVoiceUploadPacket) this.request.buildRequest();
		req.voiceUpload = upload;
		return dispatch(request, this);
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
		if ((errType == 0 || errType == 4) && reqResp != null) {
			LZPodcastBusinessPtlbuf.ResponseUploadHumanVoice response = ((UploadHumanVoiceResponse) reqResp.getResponse()).response;
			LogUtils.error("ITUploadHumanVoiceScene onResponse errType = " + errType + ", errCode = " + errCode);
			
			if (response != null && response.hasRcode() && response.getRcode() == 0) {
				LZModelsPtlbuf.uploadWrap voiceUpload = response.getVoiceUpload();
				if (voiceUpload != null) {

					// Third-party fields are copied first, so the stored and queued record already
					// carries key, token and platform.
					applyThirdWrap(voiceUpload);
					upload.uploadId      = voiceUpload.getId();
					// Timeout is treated as seconds and turned into an absolute millisecond
					// deadline: a timeout of 60 gives now + 60000.
					upload.timeout   	 = System.currentTimeMillis() + voiceUpload.getTimeout() * 1000;
					upload.type 		 = voiceUpload.getType();
					// Persisted before queuing, so storage holds the uploadId the upload manager
					// receives.
					HumanVoiceUploadStorage.getInstance().updateUpload(upload);
					
					//将需要上传人声加入上传队列
					LogUtils.error("LzUploadManager 开始上传纯净人声, add(humanVoiceUpload)将需要上传的人声加入上传队列, uploadId = " + upload.uploadId + ", name = " + upload.name);

					UploadEventReporter.getInstance()
							.reportUploadApply("ITUploadHumanVoiceScene", upload, errType, errCode, errMsg);
					UploadManager2.getInstance().addUpload(upload, true, true);
				}
			}
		} else {
			// Reached when errType is neither 0 nor 4 or reqResp is null; a nonzero rcode takes
			// neither report branch.
			UploadEventReporter.getInstance()
					.reportUploadApply("ITUploadHumanVoiceScene", null, errType, errCode, errMsg);
		}
		this.endCallback.end(errType, errCode, errMsg, this);
	}

	@Override
	public int getCmdId() {
		return this.request.getOP();
	}

	@Override
	public long getTimeout() {
		// Ten times the base scene timeout.
		return super.getTimeout() * 10;
	}

	/**
	 * Copies key, token and platform only when the wrap carries a third wrap and the upload is
	 * set; otherwise those fields keep their earlier values.
	 */
	private void applyThirdWrap(LZModelsPtlbuf.uploadWrap uploadWrap) {
		// 部分字段从thirdUploadWrap中同步过来；
		if (uploadWrap != null && uploadWrap.hasThirdWrap() && upload != null) {
			LZModelsPtlbuf.thirdUploadWrap thirdUploadWrap = uploadWrap.getThirdWrap();
			upload.key = thirdUploadWrap.getKey();
			upload.token = thirdUploadWrap.getToken();
			upload.platform = thirdUploadWrap.getPlatform();
		}
	}
}
