/*
 * Uploads a set number of auth images one request at a time. Each image is held in an UploadInfo
 * with a success flag, and the list grows through runUpLoadTasks or reCommitTasks. uploadNextTask
 * sends the first unfinished task, and the success callback sends the next one, so requests run in
 * series. When every task has succeeded, the view is told and the saved last step is reset. After
 * a partial success, the type of the image just uploaded is saved with the user id as JSON. A
 * failure is shown only once the list holds taskSize tasks.
 */
package com.dorvinia.lizhifm.mine.minorauth.presenter;

import android.support.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.mine.minorauth.component.MinorAuthComponent;
import com.dorvinia.lizhifm.mine.minorauth.models.UploadMinorAuthModel;
import com.dorvinia.lizhifm.model.UserAuthImage;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MinorAuthPresenter extends BaseMvpPresenter implements MinorAuthComponent.IPresenter {
    /**
     * 上传的任务
     */
    private              int                      taskSize    = 6;
    private              int                      index       = 0;
    /**
     * Set true as each request is sent. Set false when it ends, so a success with no task left to
     * send leaves it false.
     */
    private volatile     boolean                  uploading   = false;
    /**
     * Tasks in the order they were added; nothing here removes a task, so a finished task stays in
     * the list and is skipped by later scans.
     */
    private List<UploadInfo> uploadTasks = new ArrayList<>();

    private MinorAuthComponent.IView  view;
    private MinorAuthComponent.IModel mModel;

    public MinorAuthPresenter(MinorAuthComponent.IView view) {
        this.view = view;
        mModel = new UploadMinorAuthModel();
    }

    @Override
    public void initTaskSize(int minorAutherTaskSize) {
        // Every size check reads this value on each call, so changing it changes when the list
        // counts as full.
        taskSize = minorAutherTaskSize;
    }

    /**
     * True only when at least taskSize tasks are queued and none is unfinished; for example, with
     * taskSize 6, six tasks and one failure, it returns false.
     */
    private boolean allUploadSucceeded() {
        boolean flag = false;
        if (uploadTasks.size() >= taskSize) {
            flag = true;
            for (UploadInfo task : uploadTasks) {
                if (!task.isSuccess) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public void runUpLoadTasks(UserAuthImage userAuthImage) {
        // The task is not added when the list is already full. The upload restarts from the first
        // task that has not succeeded, unless a request is in flight: its success sends the next.
        addTask(userAuthImage);
        if (!uploading) {
            startUploadTasks();
        }
    }

    @Override
    public void reCommitTasks(Map<String, List<UserAuthImage>> images) {
        // A null map adds nothing and starts no upload.
        if (images != null) {
            Collection<List<UserAuthImage>> userAuthLists = images.values();
            for (List<UserAuthImage> listImages : userAuthLists) {
                addTasks(listImages);
            }
            // Starts sending without checking uploading, unlike runUpLoadTasks.
            startUploadTasks();
        }
    }

    @Override
    public boolean isAllStepAndTaskFinish() {
        // Demands an exact size match, while allUploadSucceeded accepts a list of at least
        // taskSize.
        return uploadTasks.size() == taskSize && allUploadSucceeded();
    }

    @Override
    public boolean isUploading() {
        // Reports only whether the list is full, not whether a request is in flight.
        return uploadTasks.size() == taskSize;
    }

    private void startUploadTasks() {
        uploadNextTask();
    }

    /**
     * 上传图片
     */
    private void uploadNextTask() {
        // Scans from the start on every call, so tasks that already succeeded are skipped; the
        // break below keeps it to one request per call.
        for (UploadInfo task : uploadTasks) {
            if (!task.isSuccess) {
                BaseSubscriber mBaseSubscribe = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseUploadMinorAuth data) {
                        if (data.getRcode() == 0) {
                            task.isSuccess = true;
                            if (allUploadSucceeded()) {
                                if (view != null) {
                                    view.dissmissProgress();
                                    view.upLoadSucessed();
                                }
                                // Overwrites the saved last step once every task has succeeded.
                                AppPreferences.setMinorAuthLastStep("");

                                uploading = false;
                            } else {
                                // Saves the current user's id and the type of the image just
                                // uploaded, which marks how far the sequence got.
                                try {
                                    long userId = SessionDbHolder.getSessionDb().getUid();
                                    JSONObject object = new JSONObject();
                                    object.put("json_userId", userId);
                                    object.put("json_step", task.image.type);
                                    AppPreferences
                                            .setMinorAuthLastStep(object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(object) : object.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Cleared before the recursive call, which sets it true again only
                                // if it finds an unfinished task to send.
                                uploading = false;
                                uploadNextTask();
                            }
                        } else {
                            // Leaving the flag false means the next scan sends this task again;
                            // the flag reset lets runUpLoadTasks restart the upload.
                            task.isSuccess = false;
                            notifyUploadFailed();
                            uploading = false;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        super.onError(throwable);
                        LogUtils.error(throwable);
                        task.isSuccess = false;
                        notifyUploadFailed();
                        uploading = false;
                    }
                };
                // Set before the request goes out, so a runUpLoadTasks call made meanwhile does
                // not start a second one.
                uploading = true;
                mModel.requestUploadMinorAuth(task.image, mBaseSubscribe);
                break;
            }
        }
    }

    /**
     * Shows the failure only when exactly taskSize tasks are queued and at least one is
     * unfinished; with fewer tasks queued the failure is silent.
     */
    private void notifyUploadFailed() {
        if (view != null) {
            if (uploadTasks.size() == taskSize) {
                for (UploadInfo task : uploadTasks) {
                    if (!task.isSuccess) {
                        if (view != null) {
                            view.dissmissProgress();
                            view.upLoadFail();
                        }
                        break;
                    }
                }
            }
        }
    }

    private void addTask(UserAuthImage userAuthImage) {
        if (uploadTasks.size() != taskSize) {
            UploadInfo task = new UploadInfo(userAuthImage);
            uploadTasks.add(task);
        }
    }

    private void addTasks(List<UserAuthImage> listImage) {
        // The size is checked once before the loop, so the whole list is added whenever the
        // current size differs from taskSize.
        if (uploadTasks.size() != taskSize) {
            for (UserAuthImage image : listImage) {
                UploadInfo task = new UploadInfo(image);
                uploadTasks.add(task);
            }
        }
    }

    /**
     * Pairs an image with whether its upload succeeded; the flag is written in the subscriber
     * callbacks and read by the scans and checks above.
     */
    private class UploadInfo {
        UserAuthImage image;
        volatile boolean isSuccess = false;

        public UploadInfo(UserAuthImage image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return "UploadInfo{" +
                    "isSuccess=" + isSuccess +
                    ", userAuthImage=" + image +
                    '}';
        }
    }
}
