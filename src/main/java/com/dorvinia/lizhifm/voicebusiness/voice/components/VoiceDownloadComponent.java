/*
 * Contract for downloading a voice, chosen either as a Voice or by program id, with a payment
 * step. The presenter exposes a VoicePayStateListener, and the view supplies the pay dialog for a
 * program id, a context, the activity, a login prompt and int-coded toasts.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.components;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.VoicePayStateListener;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.LZVoicePayDialog;

public interface VoiceDownloadComponent {
    interface IPresenter {
        void startDownload(Voice voice);
        void startDownload(long programId);
        VoicePayStateListener getDownloadPayListener();
    }

    interface IView extends ILifecycleListener<ActivityEvent> {
        LZVoicePayDialog getVoicePayDialog(long programId);
        Context getContext();
        void showVoicePayDialog(long programId);
        BaseActivity getBaseActivity();
        void loginForDownload();
        void showToast(int msg);
    }
}
