/*
 * Screen where the user sets station properties and then creates or modifies the station.
 * StationPropertyFragment gets this activity through setActivity, and the IFrgm2Activity callback
 * updateHeaderRightButtonStatus enables the header's right text. Pressing it sends a
 * ManageStationScene built from the first StationDao row of the current user. end() handles the
 * reply: it may queue a cover upload, deletes the row and calls onStationSaved, which toasts,
 * closes the whole flow and may open the main venue. The net-scene listener and EventBus
 * registration are added in onCreate and removed in onDestroy.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadHolder;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadWrapper;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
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
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.LzStation;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.ServiceDuration;
import com.dorvinia.lizhifm.station.stationcreate.model.db.StationDao;
import com.dorvinia.lizhifm.station.stationcreate.model.b.response.ManageStationResponse;
import com.dorvinia.lizhifm.station.stationcreate.model.network.itscene.ManageStationScene;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.BaseStationActivity;
import com.dorvinia.lizhifm.station.stationcreate.views.fragments.StationPropertyFragment;
import com.dorvinia.lizhifm.station.stationcreate.views.fragments.intf.IFrgm2Activity;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/StationPropertyActivity")
@NBSInstrumented
public class StationPropertyActivity extends BaseStationActivity implements ITNetSceneEnd, IFrgm2Activity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header mHeader;

    //key
    public static String KEY_STATION = "key_station";

    //用于创建、修改电台属性
    private ManageStationScene stationScene;
    //电台属性fragment
    private StationPropertyFragment propertyFragment;
    //是否为修改电台
    private boolean isModify = false;
    //本页发起的封面上传任务
    private BaseUpload mCoverUpload;

    /**
     * Set only from a successful reply that carries a station id, and stays 0 otherwise;
     * onStationSaved opens the main venue only when it is non-zero.
     */
    private long stationId;

    /**
     * Without extras, onCreate leaves the screen in create mode.
     */
    public static Intent intentFor(Context cxt) {
        IntentBuilder intent = new IntentBuilder(cxt, StationPropertyActivity.class);
        return intent.getIntent();
    }

    /**
     * The Station goes under KEY_STATION; onCreate then switches to modify mode and passes the
     * whole bundle to the fragment as its arguments.
     */
    public static Intent intentFor(Context cxt, Station entity) {
        IntentBuilder intent = new IntentBuilder(cxt, StationPropertyActivity.class);
        intent.putExtra(KEY_STATION, entity);
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station, false);
        ButterKnife.bind(this);
        // The fragment gets this activity before it is committed, so it can call back through
        // IFrgm2Activity.
        this.propertyFragment = new StationPropertyFragment();
        propertyFragment.setActivity(this);

        // Any extras at all, not only KEY_STATION, turn on modify mode.
        if(getIntent() != null && getIntent().getExtras() != null) {
            isModify = true;
            propertyFragment.setArguments(getIntent().getExtras());
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.station_fragment_layout, propertyFragment)
                .commit();

        // The header styling uses mHeader, so it must run after ButterKnife.bind.
        dismissShareDialog();
        // Both registrations here are paired with the removals in onDestroy.
        addNetScene();
        EventBus.getDefault().register(this);

        addActivity(this);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Sets the header title and shows the right text in the disabled look; no click handler is set
     * until updateHeaderRightButtonStatus(true). The left button clears the fragment's station and
     * finishes only this screen.
     */
    private void dismissShareDialog() {
        mHeader.setTitle(R.string.station_select_property_title);
        mHeader.setBackgroundResource(R.drawable.shape_login_btn_bg);
        mHeader.setRightTextColor(R.color.color_4d000000);
        mHeader.setRightTextSize(12);
        mHeader.setRightTextString(R.string.post_pub_post);
        mHeader.setRightTextVisibility(View.VISIBLE);
        mHeader.setRightTextPadding(getResources().getDimensionPixelSize(R.dimen.general_margin_right_12),
                getResources().getDimensionPixelSize(R.dimen.general_margin_right_12));
        mHeader.getTitleView().setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.bg_station_title_text, null));
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                propertyFragment.clearStation();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    //请求服务器--创建电台
    private void requestStationManage() {
        try {
            // Cancels any earlier request, so only the newest scene is in flight and end() matches
            // that one.
            if (stationScene != null) {
                stationScene.cancelTask();
            }

            // Only the first row for the current uid is sent; if there are no rows, nothing is
            // sent.
            List<LzStation> list = StationDao.getInstance().queryByUserId(SessionDbHolder.getSessionDb().getUid());
            if(list.size() > 0) {
                LzStation entity = list.get(0);
                //付费方式
                entity.payType = ServiceDuration.DEFAULT;
                // The second argument is 1 for modify and 0 for create; for example, a screen
                // opened with a Station extra sends 1.
                stationScene = new ManageStationScene(entity, isModify ? 1 : 0);
                NetworkState.getNetCore().send(stationScene);
            }

        } catch (Exception e) {
            LogUtils.error(e);
            UploadEventReporter.getInstance()
                    .reportUploadApplyError("ITManageLizhiStationScene", e.getMessage());
        }
    }

    /**
     * 构建封面图片上传任务并加入上传队列
     */
    private BaseUpload buildCoverUpload(LzStation station, LZModelsPtlbuf.uploadWrap uploadWrap) {
        // Builds a PhotoUpload from the station's cover fields and the server's upload wrap. It
        // stores the record in PhotoUploadStorage, queues it in UploadManager2 and returns the
        // same object.
        PhotoUpload photoUpload = new PhotoUpload();
        photoUpload.uploadPath = station.coverPath;
        photoUpload.mediaType = 0;
        // coverSize is narrowed to int here.
        photoUpload.size = (int) station.coverSize;
        // Turns the timeout into an absolute time in ms: the wrap timeout in seconds times 1000,
        // added to now. For example, a 30 s timeout gives now + 30000.
        photoUpload.timeout = System.currentTimeMillis() + uploadWrap.getTimeout() * 1000;
        photoUpload.uploadId = uploadWrap.getId();

        // The third-party platform, key and token are copied only when the wrap has them;
        // otherwise they keep their defaults.
        if (uploadWrap.hasThirdWrap()) {
            photoUpload.platform = uploadWrap.getThirdWrap().getPlatform();
            photoUpload.key = uploadWrap.getThirdWrap().getKey();
            photoUpload.token = uploadWrap.getThirdWrap().getToken();
        }
        photoUpload.width = station.coverWidth;
        photoUpload.height = station.coverHeight;
        photoUpload.format = station.coverFormat;
        PhotoUploadStorage.getInstance().insert(photoUpload);
        UploadManager2.getInstance().addUpload(photoUpload, false, false);
        return photoUpload;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadStationBackgroundSuccess(PhotoUploadWrapper event) {
        // Events for other uploads are ignored; only the upload this screen started, matched by
        // uploadId, triggers onStationSaved.
        if (mCoverUpload != null && mCoverUpload.uploadId == event.photo.uploadId) {
            onStationSaved();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadStationBackgroundFailed(PhotoUploadHolder event) {
        // A failure is only logged; there is no toast or retry.
        LogUtils.error("dev StationPropertyActivity upload station background failed");
    }

    private void addNetScene() {
        // Registers this activity to receive end() for scene type 5672; removeNetScene must use
        // the same number.
        NetworkState.getNetCore().addNetSceneEndListener(5672, this);
    }

    private void removeNetScene() {
        NetworkState.getNetCore().removeNetSceneEndListener(5672, this);
    }

    @Override
    public void updateHeaderRightButtonStatus(boolean isEnable) {
        // When enabled, the header gets the active background, white right text and a click
        // handler that shows a cancellable progress dialog and sends the request. When disabled,
        // the handler is removed.
        if(isEnable) {
            //可点击
            mHeader.setBackgroundResource(R.drawable.shape_login_btn_active_bg);
            mHeader.setRightTextColor(R.color.white);
            mHeader.setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showProgressDialog("", true, new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads stationScene when it runs, so it cancels the
                            // scene that requestStationManage creates just after the dialog is
                            // shown.
                            NetworkState.getNetCore().cancel(stationScene);
                        }
                    });
                    requestStationManage();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }else {
            //不可点击
            mHeader.setBackgroundResource(R.drawable.shape_login_btn_bg);
            mHeader.setRightTextColor(R.color.color_4d000000);
            mHeader.setRightTextOnClickListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listeners stops end() callbacks and bus events from reaching a destroyed
        // activity.
        super.onDestroy();
        removeNetScene();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        /**
         * 若未保存电台则删除数据库中创建的数据
         * 如果保存电台，则在保存后删除
         */
        StationDao.getInstance().deleteByUserId(SessionDbHolder.getSessionDb().getUid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 clears the station and finishes this screen, returning false instead of
        // passing the event on; other keys go to super.
        if (keyCode == 4) {
            propertyFragment.clearStation();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        // Results of other scenes of the same type are ignored, and the progress dialog is
        // dismissed only for this one.
        if(netScene == stationScene){
            dismissProgressDialog();
            // The reply is parsed only when errType is 0 or 4 and errCode is below 246; anything
            // else shows the generic failure toast.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                ManageStationScene manageStationScene = (ManageStationScene) netScene;
                LZPodcastBusinessPtlbuf.ResponseManageLizhiStation stationResp = ((ManageStationResponse)manageStationScene.reqResp.getResponse()).response;

                // With no rcode, nothing happens beyond dismissing the dialog.
                if(stationResp.hasRcode()){
                    switch (stationResp.getRcode()) {
                        case 0:
                            // The cover upload is built from the first DAO row before the row is
                            // deleted below, because buildCoverUpload reads its cover fields.
                            if (stationResp.hasCoverUpload()) {
                                LZModelsPtlbuf.uploadWrap coverUploadWrap = stationResp.getCoverUpload();
                                List<LzStation> list = StationDao.getInstance().queryByUserId(SessionDbHolder.getSessionDb().getUid());
                                if(!ListUtils.isEmpty(list)) {
                                    BaseUpload up = buildCoverUpload(list.get(0), coverUploadWrap);
                                    mCoverUpload = up;
                                    if (up != null) {
                                        UploadEventReporter.getInstance().reportUploadApply("ITManageLizhiStationScene", up, errType, errCode, errMsg);
                                    }
                                }
                            }
                            //删除保存到数据库中的电台
                            StationDao.getInstance().deleteByUserId(SessionDbHolder.getSessionDb().getUid());

                            // Both branches call onStationSaved; they differ only in whether
                            // stationId is stored first, which decides whether the main venue
                            // opens.
                            if(stationResp.hasStation() && stationResp.getStation().hasStationId()){
                                //用于跳转到电台页面
                                stationId = stationResp.getStation().getStationId();
                                onStationSaved();
                            }else {
                                onStationSaved();
                            }
                            //服务端提示
                            if(stationResp.getPrompt().hasMsg()) {
                                // The server prompt is shown after onStationSaved has already
                                // called finishAll, using the application context.
                                ToastUtils.showShortToast(getApplicationContext(), stationResp.getPrompt().getMsg());
                            }
                            break;
                        // For rcode 1 only the server prompt is shown; the screen stays open and
                        // the DAO row is kept for another try.
                        case 1:
                            if(stationResp.getPrompt().hasMsg()){
                                ToastUtils.showShortToast(getApplicationContext(), stationResp.getPrompt().getMsg());
                            }
                            break;
                        // Any other rcode is ignored silently.
                        default:
                            break;
                    }
                }
            } else {
                ToastUtils.showShortToast(getApplicationContext(), getString(R.string.station_open_failed_reason));
            }
        }
    }

    private void onStationSaved(){

        // The toast depends on the mode; only creation is tracked, and its stationId may be 0 if
        // the reply had no id.
        if(isModify) {
            //修改电台成功
            PayMessageUtils.showLongToast(this, getResources().getString(R.string.station_modify_success));
        }else {
            StationEvents.trackStationCreateSuccess(stationId); //埋点
            PayMessageUtils.showLongToast(this, getResources().getString(R.string.station_create_success));
        }

        // Closes every registered station activity, this one included; then, if stationId is
        // non-zero, for example 12345, the main venue opens.
        finishAll();
        if(stationId != 0) {
            RouteLauncher.openMainVenue(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 111 with RESULT_OK opens the fragment's category page; any other result for
        // 111, and request code 1 with any result, finishes this screen.
        switch (requestCode) {
            case 111 :
                if (resultCode == RESULT_OK) {
                    if(propertyFragment != null) {
                        propertyFragment.openCategoryPage();
                    }
                }else {
                    finish();
                }
                break;
            case 1 :
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here on only add instrumentation around the super call.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
