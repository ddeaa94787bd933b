/*
 * Contract for a live's task card: the model fetches the card info for a live id as an Observable.
 * The presenter parses banner, guide and task-group data, turning banner JSON into an
 * IMyLivePageModel. The view's bind methods take the banner model or banner view, a guide name
 * with its Action, and the task groups. onFetchError is the view's path when fetching fails.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import android.view.View;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.views.pagemodel.IMyLivePageModel;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.TaskGroup;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyLiveTaskCardInfo;
import io.reactivex.Observable;
import java.util.List;
import org.json.JSONObject;

public interface TaskCardComponent {

    interface IModel extends IBaseModel {
        Observable<ResponseMyLiveTaskCardInfo> fetchLiveTaskCardInfo(long liveId);
    }

    interface IPresenter extends IBasePresenter {
        void onDestory();
        void parseBannerInfo(String pStrBannerInfo);
        void parseGuideAction(String pGuideName, String pStrGuideAction);
        IMyLivePageModel parseLiveBannerModel(JSONObject pJSONObject);
        void parseTaskInfoGroup(List<TaskGroup> taskList);
        void requestLiveTaskCardInfo(long pLiveId);
    }

    interface IView {
        void bindBannerModel(IMyLivePageModel model);
        void bindBannerView(View bannerView);
        void bindGuide(String guideName, Action action);
        void onFetchError();
        void bindTaskList(List<TaskGroup> taskList);
    }
}
