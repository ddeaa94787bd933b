/*
 * Keeps locally stored voice upload records in step with upload and contribution events. The reset
 * paths all go through resetUploadState, which finds a VoiceUpload by program id or local id,
 * zeroes its progress fields and saves it. handleUploadSuccess sends a link card to any jockeys
 * tied to the recording's materials and removes the upload record. If that recording is the one
 * playing, it also updates the playing voice. The human-voice paths read HumanVoiceUpload records,
 * drop those whose source is not in the app-config allow list or whose timeout has passed, and
 * hand the rest to a network scene or to UploadManager2.
 */
package com.dorvinia.lizhifm.voicebusiness.common.utils;

import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.netwoker.scenes.HumanVoiceUploadScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.ContributionCache;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 音频上传辅助方法
 */
public class VoiceUploadHelper {
    /**
     * 从投稿状态恢复时重置上传信息
     */
    public static VoiceUpload resetUploadFromContribution(long localId, long programId) {
        // Passes true for both flags, so uploadId and radioId are cleared along with the progress
        // fields, the same as resetUploadFully.
        return resetUploadState(localId, programId, true, true);
    }

    /**
     * 投稿成功
     *
     * @param needClearUploadData 是否重置上传信息
     */
    public static VoiceUpload handleContributeSuccess(long localId, long programId, long radioId, boolean needClearUploadData) {
        LogUtils.debug("VoiceUpload onContributeSuccess radioId=%s", radioId);
        // A radioId of 0 or below skips the contribution cache, but the upload can still be reset
        // below.
        if (radioId > 0) {
            ContributionCache.postContribution(programId, radioId);
        }
        VoiceUpload VoiceUpload = null;
        // Without a reset the method returns null even if a record exists. With a reset, both
        // flags are false, so uploadId and radioId are kept and the record stays linked to its
        // program and radio.
        if (needClearUploadData) {
            VoiceUpload = resetUploadState(localId, programId, false, false);
        }
        return VoiceUpload;
    }

    /**
     * 重置上传信息
     */
    public static VoiceUpload resetUploadFully(long localId, long programId) {
        return resetUploadState(localId, programId, true, true);
    }

    /**
     * upload is success.
     */
    public static long handleUploadSuccess(long programId) {
        LogUtils.error("LzUploadManager VoiceUpload onUploadSuccess programId=%s", programId);
        long localId = 0;
        VoiceUpload qiniuUpload = VoiceUploadStorage.getInstance().getUploadByProgramId(programId);
        if (qiniuUpload != null) {
            LogUtils.error("VoiceUpload onUploadSuccess qiniuUpload=%s", qiniuUpload.toString());
            // 处理录音器合成声音的分享
            List<Long> jockeys = ServiceLocator.RecordServices.recordModuleDB.getRecordMaterialStorage().getMaterialJockeys(qiniuUpload.localId);
            if (jockeys != null && jockeys.size() > 0) {
                LogUtils.error("VoiceUpload onUploadSuccess jockeys=%s", jockeys.size());
                IRYMessageUtilService iryMessageUtil = ServiceLocator.MessageServices.rYMessageUtil;
                for (long jockey : jockeys) {
                    iryMessageUtil.sendRYLinkCardMessage(Conversation.ConversationType.PRIVATE, String.valueOf(jockey),
                            iryMessageUtil.getUploadContributionLinkCard(programId, qiniuUpload.radioId, qiniuUpload.name), null, null);
                }
            }

            qiniuUpload.deleteUpload();
            // If the player's tag points at this local upload and the played voice still has the
            // local id as its voiceId, the playing entry is updated with 1L and the local id.
            if (isPlayingUpload(qiniuUpload.localId)) {
                Voice playVoice = PlayListManager.getPlayList().getPlayedVoice();
                LogUtils.debug("PlayListManager:voice =%s", playVoice);
                if (playVoice != null && playVoice.voiceId == qiniuUpload.localId) {
                    PlayListManager.updatePlayingVoice(1L, qiniuUpload.localId);
                }
            }
            localId = qiniuUpload.localId;
        }
        // The storage row is removed by program id whether or not a record was found. The return
        // value is the found record's localId, or 0 when none matched.
        VoiceUploadStorage.getInstance().deleteByProgramId(programId);
        return qiniuUpload != null ? qiniuUpload.localId : 0;
    }

    /**
     * 处理真人录音的上传
     */
    public static void uploadPendingHumanVoice(long programId) {
        HumanVoiceUpload humanVoiceUpload = HumanVoiceUploadStorage.getInstance().getUploadByProgramId(programId);
        LogUtils.error("LzUploadManager checkAndUploadHumanVoice programId = " + programId + ", humanVoiceUpload = " + humanVoiceUpload);
        if (humanVoiceUpload != null && !StringUtils2.isBlankOrNull(humanVoiceUpload.uploadPath)) {
            // A record whose source is not allowed is removed both through the record itself and
            // from storage, and nothing is sent.
            if (!isAllowedUploadSource(humanVoiceUpload.source)) {
                humanVoiceUpload.deleteUpload();
                HumanVoiceUploadStorage.getInstance().deleteUpload(programId);
                return;
            }

            File file = new File(humanVoiceUpload.uploadPath);

            // Copy records are duplicated to a path with every "speech" replaced by "speech_back",
            // for example /a/speech/1.aac becomes /a/speech_back/1.aac, and the stored record is
            // updated to point at the copy.
            if (humanVoiceUpload.isCopy) {
                String copyFile = humanVoiceUpload.uploadPath.replace("speech", "speech_back");
                FileUtils.copyFile(humanVoiceUpload.uploadPath, copyFile);
                humanVoiceUpload.uploadPath = copyFile;
                HumanVoiceUploadStorage.getInstance().updateUpload(humanVoiceUpload);
            }
            // The existence and size check uses the File built from the path read before the copy
            // step. A missing or empty file sends no scene and leaves the record stored.
            if (file.exists() && file.length() > 0) {
                HumanVoiceUploadScene humanVoiceUploadScene = new HumanVoiceUploadScene(humanVoiceUpload);
                LogUtils.error("LzUploadManager checkAndUploadHumanVoice send uploadHumanVoiceScene");
                NetworkState.getNetCore().send(humanVoiceUploadScene);

            }
        }
    }

    /**
     * A positive programId searches by program, and a programId of exactly 0 with a positive
     * localId searches by local id. Any other combination, such as programId -1, returns null
     * without touching storage. needProgramId clears uploadId and needRadioId clears radioId. All
     * other progress, md5, content, contribution and label fields are always emptied and
     * lastModifyTime is set to now before saving.
     */
    public static VoiceUpload resetUploadState(long localId, long programId, boolean needProgramId, boolean needRadioId) {
        LogUtils.error("VoiceUpload reset uploadId=%s,programId=%s,resetProgramId=%s", localId, programId, needProgramId);
        VoiceUpload upload = null;
        if (programId > 0) {
            upload = VoiceUploadStorage.getInstance().getUploadByProgramId(programId);
        } else if (programId == 0 && localId > 0) {
            upload = VoiceUploadStorage.getInstance().getUploadByLocalId(localId);
        }
        if (upload != null) {
            if (needProgramId) {
                upload.uploadId = 0;
            }
            upload.currentSize = 0;
            upload.uploadStatus = 0;
            upload.timeout = 0;
            if (needRadioId) {
                upload.radioId = 0;
            }
            upload.jockey = 0;
            upload.lastModifyTime = System.currentTimeMillis();
            upload.md5 = "";
            upload.currentSegCount = 0;
            upload.content = "";
            upload.isContrution = 0;
            upload.label = "";
            VoiceUploadStorage.getInstance().updateUploadRecord(upload);
        }
        return upload;
    }

    /**
     * @param uploadId 上传id
     * @return true 正在播放该上传的录音
     */
    public static boolean isPlayingUpload(long uploadId) {
        AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
        String source = audioPlayerManager.getTag();
        long localId = 0;
        // The player tag is read as comma-separated fields with the local id in the second field,
        // so "voice,42" gives 42. A blank or single-field tag leaves localId at 0, and an uploadId
        // of 0 then counts as playing.
        if (!StringUtils2.isBlankOrNull(source)) {
            String[] extras = source.split(",");
            if (extras != null && extras.length > 1) {
                localId = Long.parseLong(extras[1]);
            }
        }
        return !(uploadId != localId);
    }


    public static void restartHumanVoiceUploads() {
        SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
        // Does nothing when logged out, and loads only the current session uid's records.
        if (sessionDbHelper.isLoggedIn()) {
            List<HumanVoiceUpload> localList = HumanVoiceUploadStorage.getInstance().getUploadsByJockey(sessionDbHelper.getUid());
            if (!ListUtils.isEmpty(localList)) {
                for (HumanVoiceUpload humanVoiceUpload : localList) {
                    // An entry that fails validation is skipped, and later entries are still
                    // restarted in this call.
                    if (!validateHumanUpload(humanVoiceUpload)) {
                        continue;
                    }
                    LogUtils.error("LzUploadManager restart upload humanVoiceUpload = " + humanVoiceUpload.toString());
                    // A record with no path is deleted by voiceId, and one whose file is gone is
                    // deleted by path. Only records with an existing file are re-queued.
                    if (!StringUtils2.isBlankOrNull(humanVoiceUpload.uploadPath)) {
                        File file = new File(humanVoiceUpload.uploadPath);
                        if (file.exists()) {
                            LogUtils.debug("LzUploadManager add human upload name=%s", humanVoiceUpload.name);
                            UploadManager2.getInstance().addUpload(humanVoiceUpload, true, true, false);
                        } else {
                            HumanVoiceUploadStorage.getInstance().deleteByPath(humanVoiceUpload.uploadPath);
                        }
                    } else {
                        HumanVoiceUploadStorage.getInstance().deleteUpload(humanVoiceUpload.voiceId);
                    }

                }
            } else {
                LogUtils.error("LzUploadManager HumanVoiceUpload is empty!");
            }
        }
    }

    private static boolean validateHumanUpload(HumanVoiceUpload humanVoiceUpload) {

        // Returns true only for a non-null record with an allowed source that has not timed out. A
        // disallowed source returns false and leaves the record stored. A timed-out record has its
        // file, its human-voice row and its UploadManager2 row deleted first.
        boolean isOk = false;
        if (null != humanVoiceUpload) {
            if (!isAllowedUploadSource(humanVoiceUpload.source)) {
                LogUtils.debug("LzUploadManager not allowed upload source =%s", humanVoiceUpload.source);
            } else if (isTimedOut(humanVoiceUpload.timeout)) {
                LogUtils.debug("LzUploadManager is time out id=%s", humanVoiceUpload.uploadId);
                boolean isDeleteFile = false;
                File uploadFile = new File(humanVoiceUpload.uploadPath);
                if (uploadFile.exists()) {
                    isDeleteFile = uploadFile.delete();
                }
                boolean isDeleteUpload = HumanVoiceUploadStorage.getInstance().deleteUpload(humanVoiceUpload.voiceId);
                boolean isDeleteUploadByLocalId = UploadManager2.getInstance().getUploadStorage().deleteByLocalId(humanVoiceUpload.localId);
                LogUtils.debug("LzUploadManager isDeleteFile=%s,isDeleteUpload=%s,isDeleteUploadByLocalId=%s",
                        isDeleteFile, isDeleteUpload, isDeleteUploadByLocalId);
            } else {
                isOk = true;
            }
        }
        return isOk;
    }

    private static boolean isAllowedUploadSource(int source) {
        // The allow list is the app-config extra under 5005, read as a JSONArray of int sources. A
        // missing or empty array yields false, and an entry that fails getInt ends the scan with
        // false unless an earlier entry matched. With [1, 3], source 3 passes and source 2 does
        // not.
        JSONArray VOICE_ALLOW_SEND_VOICE_INFO_JSON = (JSONArray) AppConfig.getInstance().getExtra(5005);
        if (VOICE_ALLOW_SEND_VOICE_INFO_JSON != null && VOICE_ALLOW_SEND_VOICE_INFO_JSON.length() > 0) {
            try {
                for (int i = 0; i < VOICE_ALLOW_SEND_VOICE_INFO_JSON.length(); i++) {
                    if (source == VOICE_ALLOW_SEND_VOICE_INFO_JSON.getInt(i)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean isTimedOut(long timeout) {
        // timeout is an absolute epoch-millisecond time, not a duration, so 0 or any time already
        // passed counts as timed out.
        if (System.currentTimeMillis() > timeout) {
            return true;
        } else {
            return false;
        }
    }
}
