package com.dorvinia.lizhifm.mine.minorauth.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Asking the server whether the user is verified, and whether as a minor.
 */
public interface CheckUserAuthStateComponent {

    interface IView {
        void onCheckUserAuthStateResponse(int authState, int minorAuthState, boolean isMinor);
    }

    interface IPresenter {
        void requestCheckUserAuthState();
    }

    interface IModel {
        void requestCheckUserAuthState(BaseObserver<LZCommonBusinessPtlbuf.ResponseUserAuthState> listener);
    }
}
