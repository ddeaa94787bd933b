/*
 * Static helpers for voice items: like state, view animations, a microphone probe and recording
 * cleanup. Like state lives in two places: LaudedCache, queried with the logged-in user's id, and
 * the in-memory likeStatusMap, which likeVoice, refreshLikeStatus and setLikeStatus write and
 * isLiked reads. likeVoice and sendLikeRequest can also send laud or cancel requests through the
 * network core and set the isLiking flag. The animation helpers drive a View's alpha, y, scale and
 * rotation with ObjectAnimator sets, and createSpring hands out springs from one softly cached
 * SpringSystem. The recording helpers work through the record manager registered in ServiceLocator
 * and delete leftover recording files and saved preferences.
 */
package com.dorvinia.lizhifm.template.common.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.dorvinia.lizhifm.common.base.models.bean.RecordConfig;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.LaudedCache;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.common.netwoker.scenes.CancelLaudRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes.LaudVoiceScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.template.common.models.prefs.RecordPrefs;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class VoiceActionUtils {

    /**
     * Held softly so the garbage collector may reclaim the SpringSystem under memory pressure;
     * createSpring builds a new one when the reference is empty.
     */
    private static SoftReference<SpringSystem> springSystemRef;

    /**
     * Like state keyed by voice id; isLiked treats a missing id as not liked, so a liked voice
     * shows as liked only after refreshLikeStatus, setLikeStatus or likeVoice has written it.
     */
    public static Map<Long, Boolean> likeStatusMap = new HashMap<>();
    /**
     * Set from the isUiClick argument by sendLikeRequest and cleared by likeVoice before it sends
     * its own request.
     */
    public static boolean isLiking = false;

    /**
     * 点赞
     */
    public static void likeVoice(long voiceId) {
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        // A voice already lauded by the logged-in user only updates the local map, so no second
        // laud request is sent.
        if (session != null && session.isLoggedIn() && LaudedCache.getInstance().isLauded(session.getUid(), voiceId)) {
            LogUtils.info("bqtb  已点赞");
            setLikeStatus(voiceId, true);
        } else {
            isLiking = false;
            // This branch also runs when there is no session or the user is logged out, so the
            // laud request is sent in that case too.
            NetworkState.getNetCore().send(new LaudVoiceScene(voiceId, 0L));
            // The stored voice is read back and inserted again when it exists; with no stored
            // voice only the map is updated.
            Voice voice = VoiceDao.getInstance().getVoice(voiceId);
            if (voice != null) {
                VoiceDao.getInstance().insertVoice(voice);
            }
            setLikeStatus(voiceId, true);
            LogUtils.info("bqtb  点赞");
        }
    }


    /**
     * 发送点赞/取消点赞网络请求
     */
    public static void sendLikeRequest(long voiceId, boolean isUiClick) {
        // The flag changes before the login check, so it is set even when no request goes out.
        isLiking = isUiClick;
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        // Acts as a toggle: the cached lauded state decides whether a cancel or a laud request is
        // sent, and the local map is not touched here.
        if (session.isLoggedIn()) {
            //点过赞了
            if (LaudedCache.getInstance().isLauded(session.getUid(), voiceId)) {
                NetworkState.getNetCore().send(new CancelLaudRequest(voiceId, 0L));
            } else {
                NetworkState.getNetCore().send(new LaudVoiceScene(voiceId, 0L));
            }
        }
    }

    /**
     * 刷新点赞状态 (从本地校验查找状态)
     */
    public static void refreshLikeStatus(long voiceId) {
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        // When logged out the map entry is left as it was, so isLiked keeps returning the last
        // value written.
        if (session.isLoggedIn()) {
            if (LaudedCache.getInstance().isLauded(session.getUid(), voiceId)) {
                likeStatusMap.put(voiceId, true);
            } else {
                likeStatusMap.put(voiceId, false);
            }
        }
    }

    /**
     * 设置点赞状态
     */
    public static void setLikeStatus(long voiceId, boolean isLike) {
        likeStatusMap.put(voiceId, isLike);
    }

    /**
     * 创建弹簧（复用缓存的弹簧系统）
     */
    public static Spring createSpring() {
        SpringSystem springSystem = null;
        // The first call, or any call after the cached system was collected, creates a fresh
        // SpringSystem and caches it again.
        if (springSystemRef != null)
            springSystem = springSystemRef.get();
        if (springSystem == null) {
            springSystem = SpringSystem.create();
            springSystemRef = new SoftReference<SpringSystem>(springSystem);
        }
        return springSystem.createSpring();
    }

    public static boolean isLiked(long voiceId) {
        return likeStatusMap.containsKey(voiceId) ? likeStatusMap.get(voiceId) : false;
    }

    /**
     * 检查是否点过赞
     */
    public static boolean checkLiked(long voiceId) {
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        // Reads LaudedCache directly and writes nothing to likeStatusMap, so its answer can differ
        // from isLiked until refreshLikeStatus runs.
        if (session != null && session.isLoggedIn() && LaudedCache.getInstance().isLauded(session.getUid(), voiceId)) {
            LogUtils.info("bqtb  已点赞");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Over 300 ms, fades the view from transparent to opaque while its y moves from where it is
     * now to the given y, both animators running together.
     */
    public static void fadeInSlideUp(View view, float y) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        ObjectAnimator offsetYAnim = ObjectAnimator.ofFloat(view, "y", view.getY(), y);
        animatorSet.play(fadeInAnim).with(offsetYAnim);
        animatorSet.start();
    }

    /**
     * Over 500 ms, fades the view out while it moves down until its top sits one view height below
     * the given y.
     */
    public static void fadeOutSlideDown(View view, float y) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        ObjectAnimator offsetYAnim = ObjectAnimator.ofFloat(view, "y", view.getY(), view.getHeight() + y);
        animatorSet.play(fadeOutAnim).with(offsetYAnim);
        animatorSet.start();
    }

    /**
     * The same 300 ms fade-in and move to y as fadeInSlideUp.
     */
    public static void fadeInAtPosition(View view, float y) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        ObjectAnimator offsetYAnim = ObjectAnimator.ofFloat(view, "y", view.getY(), y);
        animatorSet.play(fadeInAnim).with(offsetYAnim);
        animatorSet.start();
    }

    /**
     * Over 500 ms, fades the view out while it moves up until its top sits one view height above
     * the given y.
     */
    public static void fadeOutSlideUp(View view, float y) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        ObjectAnimator offsetYAnim = ObjectAnimator.ofFloat(view, "y", view.getY(), y - view.getHeight());
        animatorSet.play(fadeOutAnim).with(offsetYAnim);
        animatorSet.start();
    }

    /**
     * Plays a two-phase like animation, about 900 ms in all, on a view that is removed from its
     * parent at the end.
     */
    public static void playLikeBurst(View view) {
        // 随机设置一个 -30 ~ 30 度的角度
        view.setRotation((new Random().nextBoolean() ? 1 : -1) * 30 * new Random().nextFloat());
        // Two view heights above the current y: a 40-pixel-tall view at y 200 rises to 120.
        float end = view.getY() - view.getHeight() * 2;
        // 弹动的属性动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.3f, 1f, 1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.3f, 1f, 1f, 1f);
        // Phase one has five evenly spaced keyframes over 500 ms, 125 ms apart, so the view pops
        // from 0.9 to 1.3, is back at 1 by 250 ms and holds there.
        AnimatorSet animatorSet = new AnimatorSet().setDuration(500);
        animatorSet.play(scaleX).with(scaleY);
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1.5f, 1.8f);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1.5f, 1.8f);
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.8f, 0.6f, 0.3f, 0f);

        ObjectAnimator offsetYUp = ObjectAnimator.ofFloat(view, "y", view.getY(), end);
        // Phase two runs for 400 ms: the view grows to 1.8 times its size, fades out and rises to
        // end, all at the same time.
        AnimatorSet animatorSetUp = new AnimatorSet().setDuration(400);
        animatorSetUp.play(scaleXUp).with(scaleYUp).with(fadeOutAnim).with(offsetYUp);
        AnimatorSet fullAnimatorSet = new AnimatorSet();
        // before() chains the two sets, so the rise starts only when the pop has finished.
        fullAnimatorSet.play(animatorSet).before(animatorSetUp);
        fullAnimatorSet.start();
        fullAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view detaches itself when the animation ends, so each burst view is used
                // only once; a view that already has no parent is left alone.
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
                super.onAnimationEnd(animation);
            }
        });
    }

    public static int colorForKey(String key) {
        // Java's % keeps the sign of a negative hashCode, so those keys give -6 to -1 and fall to
        // the default case along with 6; a null key maps to case 0.
        switch ((key == null ? 0 : key.hashCode()) % 7) {
            case 0:
                return 0xfffe5353;
            case 1:
                return 0xffffc341;
            case 2:
                return 0xff37c4dd;
            case 3:
                return 0xff00c853;
            case 4:
                return 0xff0897ac;
            case 5:
                return 0xff10bfaf;
            default:
                return 0xffff6d89;
        }
    }

    /**
     * Probes the microphone by starting a 44.1 kHz stereo 16-bit PCM capture with the minimum
     * buffer size; the recorder is released on both outcomes.
     */
    public static boolean canRecordAudio(Context context) {
        // 尝试开始录音，根据录音状态判断是否能录音
        int minBufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        // An IllegalStateException from startRecording is only printed, and the recording-state
        // check below then decides the result.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Only a recorder that actually entered the recording state counts as usable; it is
        // stopped and released before true is returned.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }

    /**
     * Clears leftover recording state: resets the registered record manager if there is one,
     * clears saved record preferences, and deletes cache, output and status files.
     */
    public static void deleteRecordingFiles() {
        if (ServiceLocator.RecordServices.recordManager != null) {
            ServiceLocator.RecordServices.recordManager.reset();
        }
        RecordPrefs.saveLastRecordFilePath(null);
        // File names are appended straight onto this path, so it must end with a separator for the
        // files to be found inside it.
        String outPath = PathManager.getInstance().getUploadPath();
//        如果有上次的录音文件recording_cache.dat 删除
        File recordingCacheDataFile = new File(outPath + "recording_cache.dat");
        // The log shows this preset text when the file does not exist, and otherwise the true or
        // false result of delete().
        String recordingCacheDataFileDeleteStr = "失败";
        if (recordingCacheDataFile.exists()) {
            boolean result = recordingCacheDataFile.delete();
            recordingCacheDataFileDeleteStr = String.valueOf(result);
        }
        LogUtils.info("bqtb   删除recording_cache.dat文件：" + recordingCacheDataFileDeleteStr);
//        如果有上次的录音文件recording.aac 删除
        File file = new File(outPath + "recording.aac");
        String deleteStr = "失败";
        if (file.exists()) {
            boolean result = file.delete();
            deleteStr = String.valueOf(result);
        }
        LogUtils.info("bqtb   删除recording.aac文件：" + deleteStr);
//        如果有上次的录音状态文件 删除
        File recordStatusFile = new File(AudioMixClient.recordStatusPath);//录音状态文件
        String recordStatusFileDeleteStr = "失败";
        if (recordStatusFile.exists()) {
            boolean result = recordStatusFile.delete();
            recordStatusFileDeleteStr = String.valueOf(result);
        }
        LogUtils.info("bqtb   删除recordStatus文件：" + recordStatusFileDeleteStr);
//        如果有上次的录音状态文件崩溃备份 删除
        File recordStatusForCrashFile = new File(AudioMixClient.crashRecordStatusPath);//录音状态文件
        String recordStatusForCrashFileDeleteStr = "失败";
        if (recordStatusForCrashFile.exists()) {
            boolean result = recordStatusForCrashFile.delete();
            recordStatusForCrashFileDeleteStr = String.valueOf(result);
        }
        LogUtils.info("bqtb   删除recordStatusForCrash文件：" + recordStatusForCrashFileDeleteStr);
//        如果有上次的录音文件 删除
        File voiceFile = new File(RecordConfig.DEFAULT_RECORD_VOICE_PATH);
        if (voiceFile.exists()) {
            voiceFile.delete();
        }

        RecordPrefs.saveLastRecordProgramId(-1L);
        RecordPrefs.saveLastSoundStationId(0L);
        AudioMixClient.deleteCrashStatusFiles();
    }

    /**
     * Stops a recording through the registered record manager in three stages: first pause capture
     * and any open mic, background music or effect, then cancelRecord, then stopRecording. Each
     * stage has its own try, so an exception in one is printed and the next stage still runs; with
     * no manager registered nothing happens.
     */
    public static void cancelRecording() {
        if (ServiceLocator.RecordServices.recordManager != null) {
            // Read once into a local, so every stage below uses the same manager even if the
            // shared field changes meanwhile.
            IRecordManagerService recordManager = ServiceLocator.RecordServices.recordManager;
            try {
                recordManager.pauseAudioRecord();
                if (recordManager.isOpenMic()) {
                    recordManager.closeUIMic();
                }
                if (recordManager.isBgMusicPlaying()) {
                    recordManager.pauseUIBgMusic();
                }
                if (recordManager.isAudioEffectPlaying()) {
                    recordManager.pauseUIAudioEffect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                LogUtils.info("bqtb  开始cancelRecord");
                if (recordManager != null) {
                    recordManager.cancelRecord();
                }
                LogUtils.info("bqtb  结束cancelRecord");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                LogUtils.info("bqtb  开始stopRecording");
                if (recordManager != null) {
                    recordManager.stopRecording();
                }
                LogUtils.info("bqtb  结束stopRecording");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 播放位置大于1时回到1
    public static void resetPlaybackPosition() {
        // A position of 0 or 1 is left as it is, so seekTo is skipped there.
        if (ServiceLocator.VoiceServices.mediaPlayer.getCurrentPosition() > 1) {
            ServiceLocator.VoiceServices.mediaPlayer.seekTo(1);
        }
    }

}
