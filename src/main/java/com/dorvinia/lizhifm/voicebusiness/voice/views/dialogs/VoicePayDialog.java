/*
 * A PayDialog that only adds a log line after the base detach handling; VoicePayStateListener
 * declares start, success and failure callbacks keyed by voice id.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoicePayDialog extends PayDialog {

    public interface VoicePayStateListener {
        void onStartPay(long voiceId);

        void onSucceed(long voiceId);

        void onFailed(long voiceId);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug("onDetachedFromWindow");
    }
}
