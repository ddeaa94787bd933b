/*
 * Declares model, presenter and view contracts for a live's call list: the model returns the user
 * call list response as an Observable and can cancel its last request, and the presenter has
 * resume, stop, request and live id hooks.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.bean.CallerInfo;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import io.reactivex.Observable;
import java.util.List;

public interface LiveCallListComponent {

    interface ILiveCallListModel extends IBaseModel {
        void cancelLastRequest();
        Observable<LZCallPtlbuf.ResponseUserCallList> getCallListData(long userId, int type, boolean isAddCache);
    }

    interface ILiveCallListPresenter {
        void onResume();
        void onStop();
        void requestLiveCallListData();
        void updateLiveId(long liveId);
    }

    interface ILiveCallListView {
        void onAvatarClick(CallerInfo callerInfo);
        /**
         * The view gets the protocol userCall messages directly, not beans, together with a
         * timestamp and a method string.
         */
        void onUpdateCallList(List<LZModelsPtlbuf.userCall> userCalls, long timeStamp, String method);
    }
}
