/*
 * Presenter that fetches the cover approval information for the user's own live. It passes the
 * information to the view as separate values: status, cover image, rule action, tip and
 * recommended images. A field missing from the response falls back to -1 for the status, an empty
 * string for the texts, or null for the image list. Each field that is present is logged at debug
 * level before it is used.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveCoverApprovalInfoComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.impl.CoverApprovalInfoModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MyLiveCoverApprovalInfoPresenter extends BaseMvpPresenter implements MyLiveCoverApprovalInfoComponent.IPresenter {
    /**
     * Created together with the presenter and released in onDestroy.
     */
    private MyLiveCoverApprovalInfoComponent.IModel model = new CoverApprovalInfoModel();
    private MyLiveCoverApprovalInfoComponent.IView view;


    public MyLiveCoverApprovalInfoPresenter(MyLiveCoverApprovalInfoComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void requestMyLiveCoverApprovalInfo() {
        // Subscription and observation both run on the Android main thread, so the callback may
        // touch the view. Errors are left to the base subscriber.
        model.fetchMyLiveCoverApprovalInfo()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseMyLiveCoverApprovalInfo>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseMyLiveCoverApprovalInfo myLiveCoverApprovalInfo) {
                        // Nothing is built when the view is already gone.
                        if (view != null) {
                            // -1 is what the view receives when the response carries no status.
                            int coverStatus = -1;
                            String coverImage = "";
                            String ruleAction = "";
                            String tip = "";
                            List<String> recommendImages = null;
                            if (myLiveCoverApprovalInfo.hasCoverImage()) {
                                LogUtils.debug("MyLiveCoverApprovalInfo, CoverImage = %s", myLiveCoverApprovalInfo.getCoverImage());
                                coverImage = myLiveCoverApprovalInfo.getCoverImage();
                            }
                            if (myLiveCoverApprovalInfo.hasStatus()) {
                                LogUtils.debug("MyLiveCoverApprovalInfo, getStatus = %d", myLiveCoverApprovalInfo.getStatus());
                                coverStatus = myLiveCoverApprovalInfo.getStatus();
                            }
                            if (myLiveCoverApprovalInfo.hasRuleAction()) {
                                LogUtils.debug("MyLiveCoverApprovalInfo, Status = %s", myLiveCoverApprovalInfo.getRuleAction());
                                ruleAction = myLiveCoverApprovalInfo.getRuleAction();
                            }
                            if (myLiveCoverApprovalInfo.hasTips()) {
                                LogUtils.debug("MyLiveCoverApprovalInfo, tips = %s", myLiveCoverApprovalInfo.getTips());
                                tip = myLiveCoverApprovalInfo.getTips();
                            }
                            // The list stays null, not empty, when the response has no recommended
                            // images, so the view has to handle null.
                            if (myLiveCoverApprovalInfo.getRecommendImagesCount() > 0) {
                                recommendImages = new ArrayList<>();
                                List<String> list = myLiveCoverApprovalInfo.getRecommendImagesList();
                                // The strings are copied into a new ArrayList, giving the view its
                                // own list separate from the protobuf message.
                                for (String string : list) {
                                    recommendImages.add(string);
                                }
                            }
                            if (view != null) {
                                view.onUpdateInfo(coverStatus, coverImage, ruleAction, tip, recommendImages);
                            }
                        }
                    }
                });
    }
}
