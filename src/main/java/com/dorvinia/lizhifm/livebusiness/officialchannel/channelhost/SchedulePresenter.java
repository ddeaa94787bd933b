/*
 * Keeps the schedule state of a live room in step with the server and drives the view from it.
 * requestManageScheduleStatus sends through ManageScheduleModel, and its subscriber maps the
 * returned status 1 to 5 to a view callback and to setCurrentSchedule. setCurrentSchedule stores
 * the value both here and in the ScheduleManager singleton. isOnlyRefresh separates two kinds of
 * request: a user-driven one shows progress and dialogs, while the silent refresh that
 * onStartLogic issues only updates state and buttons.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.channelhost;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.managers.ScheduleManager;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.remote.ManageScheduleModel;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 管理排班状态 Presenter
 *
 */
public class SchedulePresenter extends BaseMvpPresenter implements ManageScheduleComponent.IPresenter {

    private ManageScheduleComponent.IView view;
    private ManageScheduleComponent.IModel model;

    // 排班状态：0 无，1 不允许，2 可申请，3 已申请，4 排班成功，5 已取消
    private int currentSchedule = 0;

    public SchedulePresenter(ManageScheduleComponent.IView view) {
        this.view = view;
        this.model = new ManageScheduleModel();
    }

    /**
     * Writes the status to this field and to the ScheduleManager singleton so other readers see
     * the same value, then shows the line button only for 3 or 4; for example a move from 4 to 5
     * hides it.
     */
    @Override
    public void setCurrentSchedule(int currentSchedule) {
        this.currentSchedule = currentSchedule;
        ScheduleManager.getInstance().setCurrentSchedule(currentSchedule);
        if (view != null) {
            if (this.currentSchedule == 3
                    || this.currentSchedule == 4) {
                view.showLineButton(true);
            } else {
                view.showLineButton(false);
            }
        }
    }

    /**
     * The subscriber closes over isOnlyRefresh, so one flag decides both whether progress is shown
     * before sending and which view callbacks run on the answer; operation is passed to the model
     * unchanged.
     */
    @Override
    public void requestManageScheduleStatus(long liveId, int operation, boolean isOnlyRefresh) {
        BaseSubscriber subscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseManageScheduleStatus>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseManageScheduleStatus response) {
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                }
                if (!isOnlyRefresh) {
                    if (view != null) {
                        view.dissProgress();
                    }
                }
                // Only rcode 0 with a status field goes further; another rcode or a missing status
                // leaves currentSchedule as it was.
                if (response.getRcode() == 0) {
                    if (response.hasStatus()) {
                        // setCurrentSchedule sits inside this check, so with a null view the
                        // returned status is not recorded either.
                        if (view != null) {
                            // Absent fields stay null, so callbacks other than onCurrentlyLive may
                            // be handed a null title or msg.
                            String title = null;
                            String msg = null;
                            if (response.hasTitle()) {
                                title = response.getTitle();
                            }
                            if (response.hasMsg()) {
                                msg = response.getMsg();
                            }
                            LogUtils.debug("status=%s,title=%s,msg=%s", response.getStatus(), response.getTitle(), response.getMsg());
                            if (response.getStatus() == 1) {
                                if (!isOnlyRefresh) {
                                    // Status 1 shows the currently-live dialog only when both
                                    // title and msg are non-empty, otherwise the plain not-allowed
                                    // callback; a silent refresh skips both but still records 1.
                                    if (!StringUtils2.isEmpty(title) && !StringUtils2.isEmpty(msg)) {
                                        view.onCurrentlyLive(title, msg);
                                    } else {
                                        view.onSchedulingIsNotAllowed();
                                    }
                                }
                                setCurrentSchedule(1);
                            } else if (response.getStatus() == 2) {
                                if (!isOnlyRefresh) {
                                    view.onSchedulingCanBeApplied(title, msg);
                                } else {
                                    view.showApplyButton(true);
                                }
                                setCurrentSchedule(2);
                            } else if (response.getStatus() == 3) {
                                if (!isOnlyRefresh) {
                                    view.onHaveScheduling(title, msg);
                                }
                                setCurrentSchedule(3);
                            } else if (response.getStatus() == 4) {
                                if (!isOnlyRefresh) {
                                    view.onScheduleSuccess();
                                }
                                setCurrentSchedule(4);
                            } else if (response.getStatus() == 5) {
                                if (!isOnlyRefresh) {
                                    view.onCancelScheduleSuccess();
                                }
                                setCurrentSchedule(5);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
                LogUtils.error(t);
                if (!isOnlyRefresh) {
                    if (view != null) {
                        view.dissProgress();
                    }
                }
            }
        };
        if (!isOnlyRefresh) {
            if (view != null) {
                view.showProgress();
            }
        }
        model.requestManageScheduleStatus(liveId, operation, subscriber);
    }

    @Override
    public void clearDatas() {
        // Resets to 0 in both places without calling setCurrentSchedule, so the line button keeps
        // its last visibility until the next status arrives.
        currentSchedule = 0;
        ScheduleManager.getInstance().setCurrentSchedule(currentSchedule);
    }

    /**
     * Back in the room: a held time slot (applied or scheduled) is refreshed quietly.
     */
    @Override
    public void onStartLogic() {
        if (isHavingApply()) {
            // Uses the live id the player holds at call time and operation 1, with isOnlyRefresh
            // true so neither a progress dialog nor a status dialog appears.
            requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(), 1, true);
        }
    }

    /**
     * Leaving the room closes a progress dialog still waiting for an answer.
     */
    @Override
    public void onStopLogic() {
        if (view != null) {
            view.dissProgress();
        }
    }

    @Override
    public int getCurrentSchedule() {
        return currentSchedule;
    }

    @Override
    public boolean isHavingApply() {
        return currentSchedule == 3
                || currentSchedule == 4;
    }
}
