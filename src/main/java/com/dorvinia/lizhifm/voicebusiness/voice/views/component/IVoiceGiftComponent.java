/*
 * Declares the voice gift screen: the presenter loads a voice's gift info or a share link for a
 * quantity, message and share type, and the view shows the info, a buy-more view, an error, or
 * shares the link.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.component;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * The contract between the VoiceGift view and its presenter.
 */
public interface IVoiceGiftComponent {

    interface IView {
        void showGiftInfoView(LZModelsPtlbuf.voiceGiveInfo voice);

        void showError();

        void showBuyMoreView(LZModelsPtlbuf.voiceGiveInfo voice);

        void shareVoiceLink(int platformId, String url);
    }

    interface IPresenter {
        void loadGiftVoiceInfo(long voiceId);

        void loadGiftVoiceLink(long voiceId, int quantity, String message, int shareType);
    }
}
