/*
 * Hosts the station-creation step where a service duration is chosen. It places
 * StationSelectServiceDurationFragment in the layout, and that fragment calls back through
 * IFrgm2Activity to enable or disable the header's confirm text. Pressing confirm shows a
 * cancellable progress dialog and sends a ManageStationScene built from the first station stored
 * for the current user. end() handles the result: on rcode 0 it may queue a cover upload, deletes
 * the user's stored stations and closes the flow; on failure it opens the failure page. The
 * network listener and the EventBus registration made in onCreate are both removed in onDestroy.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadHolder;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadWrapper;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.stationcreate.model.network.itscene.ManageStationScene;
import com.dorvinia.lizhifm.station.stationcreate.model.b.response.ManageStationResponse;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.LzStation;
import com.dorvinia.lizhifm.station.stationcreate.model.db.StationDao;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.BaseStationActivity;
import com.dorvinia.lizhifm.station.stationcreate.views.fragments.StationSelectServiceDurationFragment;
import com.dorvinia.lizhifm.station.stationcreate.views.fragments.intf.IFrgm2Activity;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择服务时长页
 */
@NBSInstrumented
public class StationSelectServiceDurationActivity extends BaseStationActivity implements ITNetSceneEnd,
        IFrgm2Activity {
    /**
     * Field kept for the tracing instrumentation; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Builds an intent with no extras, since this page reads nothing from its intent.
     */
    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, StationSelectServiceDurationActivity.class);
        return builder.getIntent();
    }

    /**
     * 头部控件
     */
    @BindView(R.id.header)
    Header mHeader;

    /**
     * 管理电台场景类
     */
    private ManageStationScene manageStationScene;

    /**
     * 本页发起的封面上传任务
     */
    private PhotoUpload mCoverUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts a trace for this class, closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station, false);

        // Binding must follow setContentView, which supplies the header view, and must precede
        // dismissShareDialog, which uses mHeader.
        ButterKnife.bind(this);

        StationSelectServiceDurationFragment stationServiceDurationSelection = new StationSelectServiceDurationFragment();
        // The fragment gets this activity before the transaction commits, so its calls to
        // updateHeaderRightButtonStatus have a target.
        stationServiceDurationSelection.setActivity(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.station_fragment_layout,
                stationServiceDurationSelection).commit();
        // Despite its name, this call only sets up the header.
        dismissShareDialog();

        // Listening starts before any request can be sent, because the confirm text stays disabled
        // until the fragment enables it.
        registerNetScene();
        EventBus.getDefault().register(this);

        addActivity(this);
        NBSTraceEngine.exitMethod();
    }

    /**
     * 初始化左右两不的按钮
     */
    private void dismissShareDialog() {
        // Sets the title, background, right-hand confirm text with its size and padding, and the
        // title colour list, and makes the back button finish only this page.
        mHeader.setTitle(R.string.station_select_service_duration_title);
        mHeader.setBackgroundResource(R.drawable.bg_station_property_title_btn);
        mHeader.setRightTextSize(12);
        mHeader.setRightTextString(R.string.station_sure_set_join_fee);
        mHeader.setRightTextVisibility(View.VISIBLE);
        mHeader.setRightTextPadding(getResources().getDimensionPixelSize(R.dimen.general_margin_right_12),
                getResources().getDimensionPixelSize(R.dimen.general_margin_right_12));
        mHeader.getTitleView().setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color
                .bg_station_title_text, null));
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Confirm starts disabled and stays so until updateHeaderRightButtonStatus(true) is called
        // through IFrgm2Activity.
        updateHeaderRightButtonStatus(false);
    }

    private void startFailedActivity() {
        // Starts the failure page on top without finishing this one.
        startActivity(StationCreateFailedActivity.intentFor(this, "",false));
    }

    /**
     * 更新右上角确认按钮的状态
     *
     * @param needEnable 是否可用
     */
    @Override
    public void updateHeaderRightButtonStatus(boolean needEnable) {
        // Enabling installs a new listener on each call. Disabling removes the listener as well as
        // disabling the view, so a tap in that state cannot send a request.
        if (needEnable) {
            mHeader.setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 显示进度条对话框
                    showProgressDialog("", true, new Runnable() {
                        @Override
                        public void run() {
                            //主动取消跟服务器的通信
                            NetworkState.getNetCore().cancel(manageStationScene);
                        }
                    });
                    // 当用户点击确认按钮的时候发送请求
                    sendManageStationRequest();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mHeader.getRightTextView().setEnabled(true);
            mHeader.setRightTextColor(R.color.white);
        } else {
            mHeader.setRightTextOnClickListener(null);
            mHeader.getRightTextView().setEnabled(false);
            mHeader.setRightTextColor(R.color.color_4d000000);
        }
    }

    /**
     * 发送request请求
     */
    private void sendManageStationRequest() {
        // Any exception here, such as get(0) on an empty station list, is caught. It is logged and
        // reported instead of being thrown, and no new scene is sent.
        try {
            // The previous scene is cancelled before the field is replaced. Because end() matches
            // by identity, only the newest request is then acted on.
            if(manageStationScene != null) {
                manageStationScene.cancelTask();
            }
            // 拿出当前用户的电台信息
            List<LzStation> stations =
                    StationDao.getInstance().queryByUserId(SessionDbHolder.getSessionDb().getUid());
            // 实例化request
            manageStationScene = new ManageStationScene(stations.get(0), 0);
            // 发送请求
            NetworkState.getNetCore().send(manageStationScene);
        } catch (Exception e) {
            LogUtils.error(e);
            // The report uses the same scene name as the reports in end(), so all three can be
            // matched up.
            UploadEventReporter.getInstance().reportUploadApplyError("ITManageLizhiStationScene",
                    e.getMessage());
        }
    }

    /**
     * 根据电台信息和服务器返回的上传信息构建封面上传任务，存库后加入上传队列
     */
    private PhotoUpload buildCoverUpload(LzStation station, LZModelsPtlbuf.uploadWrap uploadWrap) {
        // 构建一个PhotoUpload
        PhotoUpload upload = new PhotoUpload();
        // 主封面路径
        upload.uploadPath = station.coverPath;
        upload.mediaType = 0;
        // 封面图片大小
        upload.size = (int) station.coverSize;
        // The server timeout is multiplied by 1000 and added to the current epoch milliseconds,
        // giving an absolute deadline. For example, a timeout of 600 at time T gives T + 600000.
        upload.timeout = System.currentTimeMillis() + (uploadWrap.getTimeout() * 1000);
        // uploadStationBackgroundSuccess compares this id to recognise this page's upload.
        upload.uploadId = uploadWrap.getId();

        // Platform, key and token are set only when the server sent a third-party wrap; otherwise
        // they keep their defaults.
        if (uploadWrap.hasThirdWrap()) {
            upload.platform = uploadWrap.getThirdWrap().getPlatform();
            upload.key = uploadWrap.getThirdWrap().getKey();
            upload.token = uploadWrap.getThirdWrap().getToken();
        }
        // The cover dimensions and format come from the stored station, like the path and size
        // above.
        upload.width = station.coverWidth;
        upload.height = station.coverHeight;
        upload.format = station.coverFormat;
        // 持久化，把PhotoUpload存进数据库
        PhotoUploadStorage.getInstance().insert(upload);
        // 加入上传队列
        UploadManager2.getInstance().addUpload(upload, false, false);
        return upload;
    }

    /**
     * 上传电台背景成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadStationBackgroundSuccess(PhotoUploadWrapper photoUploadWrapper) {
        // Runs on the main thread for every PhotoUploadWrapper event while this page is
        // registered, and finishes the flow as a success only for this page's cover upload.
        long uploadId = photoUploadWrapper.photo.uploadId;
        // mCoverUpload is set only after rcode 0 with a cover upload and at least one stored
        // station. Until then every event is ignored, and so is any event whose id differs from
        // this page's upload.
        if (mCoverUpload != null && mCoverUpload.uploadId == uploadId) {
            onCreateSuccess();
        }
    }

    /**
     * 上传电台背景失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadStationBackgroundFailed(PhotoUploadHolder photoUploadHolder) {
        // Unlike the success handler, this runs the failure path for any PhotoUploadHolder event,
        // without comparing upload ids.
        onCreateFailure();
    }

    /**
     * 注册需要相应的网络请求
     */
    private void registerNetScene() {
        // end() only receives results posted under 5672, and unregisterNetScene must pass the same
        // number and listener.
        NetworkState.getNetCore().addNetSceneEndListener(5672, this);
    }

    /**
     * 从网络Instance管理中反注册网络响应
     */
    private void unregisterNetScene() {
        NetworkState.getNetCore().removeNetSceneEndListener(5672, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both registrations made in onCreate; isRegistered guards the EventBus
        // unregister.
        unregisterNetScene();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 响应网络请求
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Results for any other scene with the same operation id are ignored, including a scene
        // already replaced by a newer request.
        if (scene == manageStationScene) {
            // Only errType 0 or 4 with errCode below 246 is read as a delivered response. Any
            // other combination goes to the else branch, which reports it and counts it as a
            // failure.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseManageLizhiStation response = ((ManageStationResponse)
                        ((ManageStationScene) scene).reqResp.getResponse()).response;
                // With no rcode, or an rcode other than 0 or 1, nothing happens: no toast and no
                // failure page, and the progress dialog is not touched here.
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            // 成功
                            if (response.hasCoverUpload()) {
                                LZModelsPtlbuf.uploadWrap coverUpload = response.getCoverUpload();
                                List<LzStation> stations =
                                        StationDao.getInstance().queryByUserId(SessionDbHolder.getSessionDb().getUid());

                                // 存在本地电台信息则开始上传封面
                                if (!ListUtils.isEmpty(stations)) {
                                    // The upload is built from the stored station before the
                                    // station rows are deleted below, because the cover path, size
                                    // and dimensions are read from that row.
                                    PhotoUpload upload = buildCoverUpload(stations.get(0), coverUpload);
                                    // Kept so that the upload events can be matched against this
                                    // upload's id.
                                    mCoverUpload = upload;
                                    if (upload != null) {
                                        // Reported only when an upload was built, so the report
                                        // carries the upload object.
                                        UploadEventReporter.getInstance().reportUploadApply(
                                                "ITManageLizhiStationScene", upload, errType, errCode, errMsg);
                                    }
                                }
                            }
                            // 清空本地电台信息，提示创建成功
                            StationDao.getInstance().deleteByUserId(SessionDbHolder.getSessionDb().getUid());
                            // Success is shown and the flow is closed right after the upload is
                            // queued, without waiting for the upload to finish.
                            onCreateSuccess();
                            break;
                        case 1:
                            // On rcode 1 the stored station is also deleted, and the server's
                            // prompt message is logged before the failure page opens.
                            StationDao.getInstance().deleteByUserId(SessionDbHolder.getSessionDb().getUid());
                            LogUtils.error("station create failed for : %s", response.getPrompt().getMsg());
                            onCreateFailure();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Transport or server errors are reported with no upload object.
                UploadEventReporter.getInstance().reportUploadApply("ITManageLizhiStationScene",
                        null, errType, errCode, errMsg);
                onCreateFailure();
            }
        }
    }

    // 电台创建成功
    private void onCreateSuccess() {
        // Shows the toast from this activity, then calls finishAll from the base activity.
        PayMessageUtils.showLongToast(this, getResources().getString(R.string.station_create_success));
        finishAll();
    }

    // 电台创建失败，跳转到电台创建失败界面
    private void onCreateFailure() {
        startFailedActivity();
    }

    /**
     * This and the remaining lifecycle overrides only notify the tracing instrumentation and call
     * super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
