/*
 * Declares the presenter and view contracts for enter-room notices: the presenter takes lists of
 * notice beans plus lifecycle, anchor and animation-finished signals, and the view plays one
 * notice's animation.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.EnterLiveRoomNotice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

public interface EnterLiveRoomNotiveComponent {

    interface IPresenter {
        void clear();
        void onAnimFinish();
        void onPause();
        void onResume();
        void receiveNotive(List<EnterLiveRoomNotice> receiveNoticeList);
        void resetData();
        void setIsAnchor(boolean isAnchor);
    }

    interface IView {
        int getLuckBagMsgStatu();
        void initView();
        boolean isShow();
        /**
         * Takes one protocol message, whereas the presenter's method of the same name takes a list
         * of beans.
         */
        void receiveNotive(LZModelsPtlbuf.enterLiveRoomNotice notice);
        void resetViewAndCleanAnim();
        void startAnim(EnterLiveRoomNotice notice);
    }
}
