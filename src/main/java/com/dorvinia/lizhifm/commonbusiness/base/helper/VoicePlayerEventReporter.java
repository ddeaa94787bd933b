/*
 * Reports audio player activity (start, init, play state and player callbacks) as JSON analytics
 * events through RDSAgent.postEvent, each under its own fixed event name. Every public method
 * copies its arguments into a JSONObject inside a Runnable handed to
 * ThreadManager.executeOnSubThread, and keys the payload by the caller's transactionId. Any
 * exception while building or posting is logged and then reported again through postErrorEvent,
 * tagged with the name of the event that failed.
 */
package com.dorvinia.lizhifm.commonbusiness.base.helper;

import android.content.Context;

import com.tencent.open.utils.ThreadManager;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * 播放器相关的事件上报
 * 目前主要需要关注
 * 1、播放器初始化事件收集
 * 2、播放器启动事件收集
 * 3、播放器错误事件收集
 * 4、播放器回调事件收集
 *
 */
public class VoicePlayerEventReporter {

    /**
     *
     * @param transactionId 事件id 可以唯一标识一次播放初始化设置
     * @param autoPlay      是否是自动播放
     * @param isDownloaded  是否是已经缓存
     * @param url           音频url
     * @param finalUrl      最终播放音频
     * @param audioType     音频类型(当前无用)
     */
    public static void postPlayerStartEvent(final Context context, final long transactionId,
                                            final boolean autoPlay, final boolean isDownloaded,
                                            final String url, final String finalUrl, final int audioType ) {
        // The parameters are final because the anonymous Runnable captures them. Nothing is read
        // or built until ThreadManager runs that Runnable.
        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.debug("postEventSupportVoicePlayerStart autoPlay %s", autoPlay);
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("transactionId", transactionId);
                    dataJson.put("autoPlay", autoPlay);
                    dataJson.put("isDownloaded", isDownloaded);
                    // When StringUtils2.isEmpty reports url or finalUrl as empty, a fixed
                    // placeholder string is stored instead, so the start event still carries a
                    // readable value. The play event stores its urls unchanged.
                    dataJson.put("url", StringUtils2.isEmpty(url) ? "unkonwn-url" : url);
                    dataJson.put("finalUrl", StringUtils2.isEmpty(finalUrl) ? "unknown-fianlurl" : finalUrl);
                    // The network generation is read when the Runnable executes, not at the moment
                    // the caller invoked this method, so it can differ if the network changed in
                    // between.
                    dataJson.put("networkType", NetworkUtils.getNetworkGenerationName());
                    RDSAgent.postEvent(context, "EVENT_SUPPORT_VOICEPLAYER_START", dataJson.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                    // The failing event name is passed along with the message. postErrorEvent only
                    // logs its own failures, so a broken error report cannot loop back into
                    // another error event.
                    postErrorEvent(context, "EVENT_SUPPORT_VOICEPLAYER_START", e.getMessage());
                }
            }
        });
    }


    /**
     *
     * @param transactionId     事件id 可以唯一标识一次播放初始化设置
     * @param isCache           是否是缓存播放
     */
    public static void postPlayerInitEvent(final Context context,  final long transactionId, final String networkType,
                                           final boolean wakeLock, final boolean wifiLock, final int audioFocus, final boolean isCache) {
        // Unlike the start event, networkType here comes from the caller rather than NetworkUtils,
        // and audioFocus is stored as the raw int it was given.
        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("transactionId", transactionId);
                    dataJson.put("networkType", networkType);
                    dataJson.put("audioFocus", audioFocus);
                    dataJson.put("wakeLock", wakeLock);
                    dataJson.put("wifiLock", wifiLock);
                    dataJson.put("isCache", isCache); //是否是缓存播放
                    RDSAgent.postEvent(context, "EVENT_SUPPORT_VOICEPLAYER_INIT", dataJson.toString());
                }catch (Exception e) {
                    LogUtils.error(e);
                    postErrorEvent(context, "EVENT_SUPPORT_VOICEPLAYER_INIT", e.getMessage());
                }
            }
        });

    }

    /**
     * 播放器播放相关事件
     * @param transactionId         事件id 可以唯一标识一次播放初始化设置
     * @param bufferedSize          播放器当前缓存数据大小
     * @param hasBufferToPlay       播放器是否有缓存
     * @param state                 播放器播放状态
     * @param rate                  播放器播放速率
     * @param isBufferedFinished    是否完成缓存
     * @param url                   播放音频的url
     * @param finalUrl              最终播放url
     * @param speed                 播放速度设置值
     * @param seekToPos             seek 到的位置
     */
    public static void postPlayerPlayEvent(final Context context, final long transactionId, final long bufferedSize, final boolean hasBufferToPlay,
                                           final int state, final int rate, final boolean isBufferedFinished,
                                           final String url, final String finalUrl, final float speed, final int seekToPos,
                                           final String networkType, final boolean autoPlay) {

        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("transactionId", transactionId);
                    dataJson.put("bufferedSize", bufferedSize);
                    dataJson.put("hasBufferToPlay", hasBufferToPlay);
                    dataJson.put("state", state);
                    dataJson.put("rate", rate);
                    dataJson.put("isBufferedFinished", isBufferedFinished);
                    // Android's org.json removes a key when put is given a null value, so a null
                    // url or finalUrl simply leaves that key out of the play event instead of
                    // failing.
                    dataJson.put("url", url);
                    dataJson.put("finalUrl", finalUrl);
                    // speed is widened to double. A NaN or infinite speed makes put throw
                    // JSONException. For example, speed = Float.NaN jumps to the catch, so
                    // EVENT_SUPPORT_VOICEPLAYER_PLAY is never posted and an error event naming it
                    // is queued instead.
                    dataJson.put("speed", speed);
                    dataJson.put("seekToPos", seekToPos);
                    dataJson.put("networkType", networkType);
                    dataJson.put("autoPlay", autoPlay);

                    RDSAgent.postEvent(context, "EVENT_SUPPORT_VOICEPLAYER_PLAY", dataJson.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                    postErrorEvent(context, "EVENT_SUPPORT_VOICEPLAYER_PLAY", e.getMessage());
                }
            }
        });
    }

    /**
     * 播放器回调数据内容
     * @param transactionId     事件id 可以唯一标识一次播放初始化设置
     * @param what              回调类型
     * @param extra             回调附加值
     * @param content           回调内容
     */
    public static void postPlayerCallbackEvent(final Context context, final long transactionId, final int what, final int extra, final String content) {

        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("transactionId", transactionId);
                    dataJson.put("what", what);
                    dataJson.put("extra", extra);
                    // A null content leaves the key out, as org.json drops null values.
                    dataJson.put("content", content);

                    RDSAgent.postEvent(context, "EVENT_SUPPORT_VOICEPLAYER_CALLBACK", dataJson.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                    postErrorEvent(context, "EVENT_SUPPORT_VOICEPLAYER_CALLBACK", e.getMessage());
                }
            }
        });
    }


    /**
     * 针对该模块本身出现的异常上报
     * 主要的目的是需要上报收集异常的时机。
     * 判断条件可以由eventId 判断是否需要进一步收集信息或者不收集
     *
     * @param context   context
     * @param eventId   event id
     * @param errMsg    异常信息获取
     */
    public static  void postErrorEvent(final Context context, final String eventId, final String errMsg) {

        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("eventId", eventId);
                    // e.getMessage() can be null for some exceptions, in which case errMsg is
                    // absent and only eventId identifies the failure.
                    dataJson.put("errMsg", errMsg);

                    RDSAgent.postEvent(context, "EVENT_ERROR_EVENT_EXPECTION", dataJson.toString());
                } catch (Exception e) {
                    // Failures here are only logged, never re-reported, which keeps the error path
                    // from recursing.
                    LogUtils.error(e);
                }
            }
        });
    }
}
