/*
 * Loads a live room task card and spreads it over the view. requestLiveTaskCardInfo asks the model
 * for the card, converts the protobuf with TaskCardInfo.fromProto, and binds the task groups, the
 * banner and the guide in that order. A failed fetch calls onFetchError on the view. The banner
 * JSON is parsed into a page model taken from the host services, and the guide JSON is decoded
 * into an Action with Gson. Both go through LiveTransformerHelper with IO_TO_MAIN, split into an
 * onAction conversion step and an onReuslt binding step.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.pagemodel.IMyLivePageModel;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveTransformerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.component.TaskCardComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.TaskCardInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.TaskGroup;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TaskCardPresenter extends BaseMvpPresenter implements TaskCardComponent.IPresenter {

    private TaskCardComponent.IView mTaskCardView;
    private TaskCardComponent.IModel mTaskCardModel;
    /**
     * Page model for the banner. It stays null until parseBannerInfo gets a non-empty string, and
     * parseLiveBannerModel depends on it being set.
     */
    private IMyLivePageModel mMyLivePageModel;

    private static boolean hasLoaded = false;

    /**
     * The view and model are supplied by the caller, and onDestory tears down only the model.
     */
    public TaskCardPresenter(TaskCardComponent.IView pIView, TaskCardComponent.IModel pIModel) {
        mTaskCardView = pIView;
        mTaskCardModel = pIModel;
    }

    @Override
    public void onDestory() {
        mTaskCardModel.onDestroy();
    }

    @Override
    public void requestLiveTaskCardInfo(long pLiveId) {
        mTaskCardModel.fetchLiveTaskCardInfo(pLiveId)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseMyLiveTaskCardInfo>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseMyLiveTaskCardInfo pValue) {
                        // The three parse steps run in this order on each successful reply. The
                        // banner and guide steps do nothing for an empty string.
                        TaskCardInfo taskCardInfo = TaskCardInfo.fromProto(pValue);
                        parseTaskInfoGroup(taskCardInfo.taskGroups);
                        parseBannerInfo(taskCardInfo.bannerInfo);
                        parseGuideAction(taskCardInfo.guideName, taskCardInfo.guideAction);
                    }

                    @Override
                    public void onError(@NonNull Throwable pThrowable) {
                        // The base handling runs first, then the view is told the fetch failed.
                        super.onError(pThrowable);
                        mTaskCardView.onFetchError();
                    }
                });
    }

    @Override
    public void parseBannerInfo(String pStrBannerInfo) {
        if (!TextUtils.isEmpty(pStrBannerInfo)) {
            // A page model is fetched from the host services and bound to the view before the JSON
            // is parsed, so this binding still happens when the string is malformed.
            mMyLivePageModel = ServiceLocator.HostServices.hostModule.getMyLivePageModel(1, null);
            mTaskCardView.bindBannerModel(mMyLivePageModel);
            try {
                // A malformed banner string throws JSONException here and is only printed, and the
                // conversion step is then never scheduled.
                JSONObject object = NBSJSONObjectInstrumentation.init(pStrBannerInfo);
                LiveTransformerHelper.runWithTransformer(LiveTransformerHelper.IO_TO_MAIN, new LiveTransformerHelper.IRxActionResultCallback() {
                    @Override
                    public Object onAction(Object o) {
                        // The conversion fills the shared mMyLivePageModel through
                        // parseLiveBannerModel and returns that same instance.
                        return convertBannerModel(o);
                    }

                    @Override
                    public void onReuslt(Object o) {
                        // The view receives the view of the model returned above, so this binding
                        // follows the parse.
                        bindBannerView((IMyLivePageModel) o);
                    }

                    public IMyLivePageModel convertBannerModel(Object o) {
                        JSONObject pJsonObject = (JSONObject) o;
                        return parseLiveBannerModel(pJsonObject);
                    }

                    public void bindBannerView(IMyLivePageModel model) {
                        mTaskCardView.bindBannerView(model.getViewInternal());
                    }
                }, object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void parseGuideAction(final String pGuideName, String pStrGuideAction) {
        // An empty or null guide action skips decoding and leaves the guide unbound.
        if (!TextUtils.isEmpty(pStrGuideAction)) {
            LiveTransformerHelper.runWithTransformer(LiveTransformerHelper.IO_TO_MAIN, new LiveTransformerHelper.IRxActionResultCallback() {
                @Override
                public Object onAction(Object o) {
                    return convertGuideAction(o);
                }

                @Override
                public void onReuslt(Object o) {
                    bindGuideAction((Action) o);
                }

                public Action convertGuideAction(Object o) {
                    Gson gson = new Gson();
                    String pGuideAction = (String) o;
                    // gson is always a Gson, so the left branch is never taken and decoding goes
                    // through the instrumented fromJson wrapper with the same arguments.
                    return (!(gson instanceof Gson) ? gson.fromJson(pGuideAction, Action.class)
                            : NBSGsonInstrumentation.fromJson(gson, pGuideAction, Action.class));
                }

                public void bindGuideAction(Action action) {
                    // pGuideName is final so that this inner class can read it when binding.
                    mTaskCardView.bindGuide(pGuideName, action);
                }
            }, pStrGuideAction);

        }
    }


    @Override
    public void parseTaskInfoGroup(List<TaskGroup> taskList) {
        // Task groups are passed to the view as they are, with no filtering.
        mTaskCardView.bindTaskList(taskList);
    }

    @Override
    public IMyLivePageModel parseLiveBannerModel(JSONObject pJSONObject) {
        // Parses into the page model in place, so the instance already bound in parseBannerInfo
        // receives the data. Calling this before parseBannerInfo has set the field would use a
        // null model.
        mMyLivePageModel.parse(pJSONObject);
        return mMyLivePageModel;
    }
}
