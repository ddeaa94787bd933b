/*
 * Holds the ban-mode flag for the current live room and notifies a view when the flag flips. Every
 * setBanMode call writes the flag to LivePreferences under the player's current live ID. The view
 * is called only when the new value differs from the in-memory one. Switching on first captures
 * the view's unsent text, and that text is passed to onBanModeUpdate on that update and on later
 * ones.
 */
package com.dorvinia.lizhifm.livebusiness.live.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;

public class LiveBanModePresenter extends BaseMvpPresenter {
    private boolean banMode = false;
    private ILiveBanModeView view;
    private String unSendText;

    public void setBanMode(boolean newIsOn) {
        LivePreferences.setBanMode(LivePlayerHelper.getInstance().getLiveId(), newIsOn);
        if (banMode != newIsOn) {
            banMode = newIsOn;
            if (newIsOn) {
                unSendText = view.getUnSendText();
            }
            view.onBanModeUpdate(banMode, unSendText);
        }
    }

    public boolean isBanMode() {
        return banMode;
    }

    public void setView(ILiveBanModeView view) {
        this.view = view;
        if (this.view == null) {
            // setView must run before setBanMode. A null view is replaced by a no-op view, so
            // setBanMode can call it directly.
            this.view = new EmptyBanModeView();
        }
    }

    public interface ILiveBanModeView {
        void onBanModeUpdate(boolean isBanMode, String unSendText);

        String getUnSendText();
    }

    public static class EmptyBanModeView implements ILiveBanModeView {

        @Override
        public void onBanModeUpdate(boolean isBanMode, String unSendText) {

        }

        @Override
        public String getUnSendText() {
            return null;
        }
    }
}
