/*
 * Turns third-party share callbacks into user feedback and follow-up requests. Each callback packs
 * its outcome into a Message and posts it to a Handler bound to this object. The Message has what
 * 1; arg1 is 1 for success, 2 for failure and 3 for cancel; arg2 is the platform id; obj holds a
 * ShareRecord when the provider is a VoiceShareProvider. handleMessage then shows the toasts on
 * the handler's thread. On success it also sends a ShareToPlatformScene and bumps the cached
 * voice's share count. Success and failure also report analytics from the provider's share data
 * before posting.
 */
package com.dorvinia.lizhifm.common.managers.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.managers.network.NetworkSceneManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.share.editor.VoiceShareProvider;
import com.dorvinia.lizhifm.common.netwoker.scenes.ShareToPlatformScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;

import java.util.HashMap;

/**
 * 一些默认的分享结果处理逻辑。
 */
public class ShareResultHandler implements Handler.Callback, IThirdPlatformManager.OnShareCallback {

    /**
     * Created with this object as its callback, so every message posted here comes back to
     * handleMessage.
     */
    private Handler handler;
    /**
     * May be null; handleMessage checks it before every toast, so a null context only suppresses
     * the toasts.
     */
    private Context context;

    public ShareResultHandler(Context context) {
        this.context = context;
        // new Handler(Callback) binds to the calling thread's Looper, so the constructor must run
        // on a thread that has one or it throws; all toasts and follow-up work then run on that
        // thread.
        handler = new Handler(this);
    }

    @Override
    public void onShareSucceeded(int platId, ShareViewAndDataProvider shareDataProvider, String text) {
        LogUtils.debug("jsmith platId = %s, text = %s", platId, text);
        // A negative platform id drops the success callback entirely: no analytics, no share-state
        // request and no toast.
        if (platId >= 0) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = 1;
            message.arg2 = platId;
            // Only voice shares carry a ShareRecord; without it handleMessage still shows the
            // toast but skips the platform request and the count update.
            if (shareDataProvider != null && shareDataProvider instanceof VoiceShareProvider) {
                long voiceId = ((VoiceShareProvider) shareDataProvider).getVoiceId();
                message.obj = new ShareRecord(voiceId, text);
            }
            if (shareDataProvider != null && shareDataProvider.getShareData(platId) != null) {
                HashMap<String, String> map = shareDataProvider.getShareData(platId);
                // A missing or unparsable "id" is reported as 0 through getShareId. Unlike the
                // failure path this call has no try/catch, so an exception here escapes before the
                // message is sent.
                AnalyticsReporter.reportShareResult(context, "EVENT_SHARE_INFO", map.get("keysharetype"), getShareId(map), map.get("url"), true, platId, 0, null, 1);
            }

            // The share-state request is made here on the callback thread, before the message is
            // queued.
            reportShare(platId);
            handler.sendMessage(message);
        }
    }

    /**
     * Parses the map's "id" entry as a long. "123" gives 123, while a null map, a value
     * StringUtils2.isBlankOrNull rejects, or text such as "12a" (NumberFormatException caught) all
     * give 0.
     */
    private long getShareId(HashMap<String, String> map) {
        if (map != null) {
            String shareId = map.get("id");
            if (!StringUtils2.isBlankOrNull(shareId)) {
                long id = 0;
                try {
                    id = Long.parseLong(shareId);
                    return id;
                } catch (Exception e) {
                    return id;
                }
            }
        }
        return 0;
    }

    /**
     * Requests the share state with type 0 for every platform id except 21, and the empty
     * onSucceed leaves the reply unused.
     */
    public void reportShare(int platId) {
        if(platId != 21) {
            int shareType = 0;
            NetworkSceneManager.getInstance().requestShareState(shareType).execute()
                    .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseShareState>>() {
                        @Override
                        public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseShareState> result) {
                        }
                    });
        }
    }

    @Override
    public void onShareFailed(int platId, ShareViewAndDataProvider shareDataProvider, String text) {
        LogUtils.debug("ShareCallback onShareFailed");
        Message message = handler.obtainMessage();
        message.what = 1;
        message.arg1 = 2;
        message.arg2 = platId;
        if (shareDataProvider != null && shareDataProvider instanceof VoiceShareProvider) {
            long voiceId = ((VoiceShareProvider) shareDataProvider).getVoiceId();
            message.obj = new ShareRecord(voiceId, text);
        }
        if (shareDataProvider != null && shareDataProvider.getShareData(platId) != null) {
            HashMap<String, String> map = shareDataProvider.getShareData(platId);
            try {
                AnalyticsReporter.reportShareResult(context, "EVENT_SHARE_INFO", map.get("keysharetype"), getShareId(map), map.get("url"), false, platId, 0, null, 1);
            }catch (Exception e){
                LogUtils.error(e);
            }
        }
        handler.sendMessage(message);
    }

    @Override
    public void onShareCanceled(int platId, ShareViewAndDataProvider shareDataProvider, String text) {
        LogUtils.debug("ShareCallback onShareCanceled");
        Message message = handler.obtainMessage();
        message.what = 1;
        message.arg1 = 3;
        message.arg2 = platId;
        if (shareDataProvider != null && shareDataProvider instanceof VoiceShareProvider) {
            long programId = ((VoiceShareProvider) shareDataProvider).getVoiceId();
            message.obj = new ShareRecord(programId, text);
        }
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (null != msg) {
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 1:
                            // The success toast is skipped for platform 21, the same id
                            // reportShare leaves out.
                            if (context != null && msg.arg2!= 21) {
                                PayMessageUtils.showShortToast(context, context.getResources().getString(R.string.toast_share_succ));
                            }
                            if (msg.obj != null) {
                                // The platform is looked up again by arg2; if the manager has none
                                // for that id, the server request and the count update are both
                                // skipped.
                                ThirdPlatform platform = ThirdPlatformHelper.getPlatformManager().getPlatform(msg.arg2);
                                if (platform != null) {
                                    String authToken = "";
                                    if (platform != null) {
                                        authToken = platform.getToken();
                                    }
                                    Voice voice = null;
                                    ShareRecord shareRecord = (ShareRecord) msg.obj;
                                    // The scene carries the voice id, the shared text, the
                                    // platform's own id and its current token, with a null last
                                    // argument.
                                    ShareToPlatformScene shareToPlatformScene = new ShareToPlatformScene(shareRecord.voiceId, shareRecord.text,
                                            platform.getId(), authToken, null);
                                    NetworkState.getNetCore().send(shareToPlatformScene);
                                    // The count changes only on the Voice object VoiceDao returns
                                    // and is not written back here. The notification keyed by the
                                    // voice id lets observers of that voice refresh.
                                    voice = VoiceDao.getInstance().getVoice(shareRecord.voiceId);
                                    if (null != voice) {
                                        voice.exProperty.sharedCount++;
                                        NotificationCenter.getInstance().postNotification(Voice.propertyNotificationKey(shareRecord.voiceId));
                                    }
                                }
                            }

                            break;
                        case 2:
                            // The text is chosen by obj's simple class name, and any name not
                            // listed (or no obj) falls back to the generic failure toast.
                            if (context != null) {
                                String exceptionName = msg.obj != null ? msg.obj.getClass().getSimpleName() : "";
                                if ("WechatClientNotExistException".equals(exceptionName)
                                        || "WechatTimelineNotSupportedException".equals(exceptionName)) {
                                    PayMessageUtils.showLongToast(context, context.getResources().getString(R.string.wechat_client_inavailable));
                                } else if ("GooglePlusClientNotExistException".equals(exceptionName)) {
                                    PayMessageUtils.showLongToast(context, context.getResources().getString(R.string.google_plus_client_inavailable));
                                } else if ("QQClientNotExistException".equals(exceptionName)) {
                                    PayMessageUtils.showLongToast(context, context.getResources().getString(R.string.qq_client_inavailable));
                                } else {
                                    PayMessageUtils.showLongToast(context, context.getResources().getString(R.string.toast_share_fail));
                                }
                            }
                            break;
                        case 3:
                            if (context != null) {
                                PayMessageUtils.showLongToast(context, context.getResources().getString(R.string.share_cancel_toast));
                            }
                            break;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Carries the voice id and share text from the callback into handleMessage through msg.obj;
     * its fields are set only by the constructor.
     */
    static class ShareRecord {
        long voiceId;
        String text;

        public ShareRecord(long voiceId, String text) {
            this.voiceId = voiceId;
            this.text = text;
        }
    }
}
