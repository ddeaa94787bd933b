/*
 * Lets the user pick a cover image, set a room name and accept an agreement, then asks the server
 * to create a voice chat room. Clicks from the bound views all go to onViewClicked. The name comes
 * back from a separate editor activity through onActivityResult, and the cover comes from the
 * image picker into coverPhotoReq. The create button runs checkAndSubmit, which sends
 * RequestCreateVoiceChatRoom. The net-core listener registered in onCreate hands the reply to end,
 * which on success saves the server's upload slot, stores and queues the local cover through
 * toPhotoUpload, posts VoiceRoomCreatedEvent and closes. EventBus subscriptions receive upload
 * results, and both listeners are removed in onDestroy.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadHolder;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadWrapper;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomAgreement;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomCreatedEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.CreateVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestCreateVoiceChatRoom;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class VoiceRoomCreateActivity extends BaseActivity implements ITNetSceneEnd {

    public NBSTraceUnit _nbs_trace;
    /**
     * Starts checked, so a user who never touches the checkbox passes the agreement check in
     * checkAndSubmit; the select icon toggles it.
     */
    private boolean protoAgreed = true;
    @BindView(R2.id.header)
    Header header;
    @BindView(R2.id.room_create_cover_rl)
    RelativeLayout roomCreateCoverRl;
    @BindView(R2.id.room_create_cover_img)
    RoundedImageView roomCreateCoverImg;
    @BindView(R2.id.room_create_cover_tips_layout)
    LinearLayout roomCreateCoverTipsLayout;
    @BindView(R2.id.view_set_room_title)
    InterpretLineItem viewSetRoomName;
    @BindView(R2.id.create_room_btn)
    TextView createRoomBtn;
    @BindView(R2.id.create_room_proto_select)
    IconFontTextView createRoomProtoSelect;
    @BindView(R2.id.create_room_proto_txt)
    TextView createRoomProtoTxt;
    /**
     * Kept so that end can tell the reply to this activity's own request from other scenes under
     * the same code, by reference comparison.
     */
    private RequestCreateVoiceChatRoom createRoomScene;
    /**
     * Local description of the chosen cover (size, dimensions, format, path). Non-null means a
     * cover was picked; it is sent with the create request and later used to build the upload
     * record.
     */
    private LZModelsPtlbuf.photoReqUpload coverPhotoReq;
    /**
     * Upload slot returned by the server on successful creation. Its id is matched against upload
     * events to recognise this cover's upload.
     */
    private LZModelsPtlbuf.uploadWrap coverUploadWrap;
    /**
     * Remote path of the uploaded cover, set only when a matching upload-success event arrives.
     */
    private String coverUrl;
    private String roomName;
    /**
     * Parsed from the intent's JSON extra. When it is null the layout's default agreement text
     * stays, and tapping that text only shows a toast.
     */
    private VoiceChatRoomAgreement agreement;
    public static final String INTENT_DATA_KEY_AGREEMENT = "intent_data_agrrement";
    /**
     * Remaining characters reported by the name editor; a negative value means the name is over
     * its limit and blocks submission. It stays 0 until the editor returns, and 0 passes the
     * check.
     */
    private int leftWordsCount;
    /**
     * Rebuilt each time the picker is opened.
     */
    FunctionConfig imagePickerConfig = null;

    /**
     * Serialises the agreement to JSON with Gson into the intent so that onCreate can rebuild it.
     * With a null agreement the extra is left out and onCreate leaves the field null.
     */
    public static Intent intentFor(Context context, VoiceChatRoomAgreement agreement) {
        IntentBuilder builder = new IntentBuilder(context, VoiceRoomCreateActivity.class);
        if (agreement != null) {
            Gson gson = new Gson();
            builder.putExtra(INTENT_DATA_KEY_AGREEMENT, NBSGsonInstrumentation.toJson(gson, agreement));
        }
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets the whole of onCreate; exitMethod at the end closes it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        VocalAnalytics.trackVocalCreateHomeExposure();
        setContentView(R.layout.activity_voice_room_create, false);
        // Binding must follow setContentView and come before initViews, which touches the bound
        // views.
        ButterKnife.bind(this);
        // The agreement is read before initViews so that its title can be shown.
        if (getIntent().hasExtra(INTENT_DATA_KEY_AGREEMENT)) {
            Gson gson = new Gson();
            String jsonStr = getIntent().getStringExtra(INTENT_DATA_KEY_AGREEMENT);
            agreement = NBSGsonInstrumentation.fromJson(gson, jsonStr, VoiceChatRoomAgreement.class);
        }
        initViews();
        // Registered before any request can be sent, so the reply to sendCreateRequest reaches
        // end.
        registerNetScene();
        // The isRegistered guard keeps EventBus from throwing on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        viewSetRoomName.setTitle(R.string.voice_room_name_prompt);
        viewSetRoomName.setRightIconFont(R.string.ic_right_arrows);
        viewSetRoomName.setDescription(getString(R.string.pls_setting_room_name_tips));
        // Until a cover is picked the image is hidden and the tips layout is shown;
        // handleSelectedCover swaps them.
        roomCreateCoverImg.setVisibility(View.GONE);
        roomCreateCoverTipsLayout.setVisibility(View.VISIBLE);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VoiceRoomCreateActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (agreement != null) {
            createRoomProtoTxt.setText(agreement.title);
        }
        // Paints the checkbox to match the initial protoAgreed value of true.
        updateProtoSelectView();
    }

    private void updateProtoSelectView() {
        // Only the colour and icon-font glyph change here; the click handler flips the flag
        // itself.
        if (protoAgreed) {
            createRoomProtoSelect.setTextColor(getResources().getColor(R.color.color_50e3c2));
            createRoomProtoSelect.setText(getString(R.string.ic_rect_selected));
        } else {
            createRoomProtoSelect.setTextColor(getResources().getColor(R.color.color_4c000000));
            createRoomProtoSelect.setText(getString(R.string.ic_rect_unselected));
        }
    }

    /**
     * Checks run in a fixed order: cover, name, name length, agreement. The first failure stops
     * submission with a toast and a failed-result analytics event that has an empty reason.
     * Example: with a cover and a name but leftWordsCount of -3, the third check fails and no
     * request is sent.
     */
    private void checkAndSubmit(){
        if(coverPhotoReq == null){
            VocalAnalytics.trackCreateNowResult(0,"");
            ToastUtils.showLongToast(this, R.string.pls_setting_voice_room_cover_pic);
            return;
        }
        if (TextUtils.isEmpty(roomName)) {
            VocalAnalytics.trackCreateNowResult(0,"");
            ToastUtils.showLongToast(this, R.string.pls_setting_voice_room_name_prompt);
            return;
        }
        if(leftWordsCount < 0){
            VocalAnalytics.trackCreateNowResult(0,"");
            ToastUtils.showLongToast(this, R.string.room_name_is_too_long);
            return;
        }
        if (!protoAgreed) {
            VocalAnalytics.trackCreateNowResult(0,"");
            ToastUtils.showLongToast(this, R.string.pls_agree_proto);
            return;
        }
        // The room type passed from this screen is fixed at 0.
        sendCreateRequest(roomName, 0);
    }

    // 4161: create voice chat room scene
    private void registerNetScene() {
        NetworkState.getNetCore().addNetSceneEndListener(4161, this);
    }

    /**
     * Must use the same code and instance as registerNetScene; onDestroy calls it.
     */
    private void unregisterNetScene() {
        NetworkState.getNetCore().removeNetSceneEndListener(4161, this);
    }

    @OnClick({R2.id.view_set_room_title, R2.id.room_create_cover_rl, R2.id.create_room_btn, R2.id.create_room_proto_select, R2.id.create_room_proto_txt})
    public void onViewClicked(View view) {
        // The same handler is bound to all five views, so it branches on the clicked view's id.
        int i = view.getId();
        if (i == R.id.view_set_room_title) {//设置房间名称
            VocalAnalytics.trackVocalCreateNameClick();
            // Passes the current name, or an empty string when it is unset, so the editor opens
            // prefilled. Its reply arrives in onActivityResult under request code 100.
            String title = (roomName == null || TextUtils.isEmpty(roomName)) ? "" : roomName;
            startActivityForResult(VoiceRoomContentEditActivity.intentFor(this, getString(R.string.voice_room_name_prompt), title, 60, false, true, 0, 0), 100);

        } else if (i == R.id.room_create_cover_rl) {//设置房间封面
            VocalAnalytics.trackVocalCreateCoverClick();
            openImagePicker();

        } else if (i == R.id.create_room_btn) {//创建
            VocalAnalytics.trackVocalCreateNowClick();
            checkAndSubmit();

        } else if (i == R.id.create_room_proto_select) {
            // Flips the agreement flag and repaints the icon; checkAndSubmit reads the flag.
            protoAgreed = !protoAgreed;
            updateProtoSelectView();

        } else if (i == R.id.create_room_proto_txt) {
            // Opens the agreement page only when a non-blank content URL exists; otherwise a fixed
            // toast is shown.
            if(agreement != null && !StringUtils2.isBlankOrNull(agreement.contentUrl)){
                RouteLauncher.openPageByTwoStrings(this, agreement.contentUrl, "");
            }else{
                ToastUtils.showLongToast(this, "url为空");
            }

        }
    }

    /**
     * Configures single selection with the camera allowed. The chosen media comes back
     * asynchronously to handleSelectedCover.
     */
    private void openImagePicker(){
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        builder.setSelectMode(SelectMode.SELECT_MODE_SINGLE);
        builder.setShowCamera(true);
        FunctionConfig config = builder.build();
        imagePickerConfig = config;
        ImagePicker.getInstance().selectImage(VoiceRoomCreateActivity.this, imagePickerConfig, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> selected) {
                handleSelectedCover(selected);
            }
        });
    }

    /**
     * Only the first selected item is used. A null or empty list, or a null first item, leaves the
     * previous cover untouched.
     */
    private void handleSelectedCover(List<BaseMedia> selected){
        if (selected != null && !selected.isEmpty()){
            LZModelsPtlbuf.photoReqUpload.Builder localPhotoReqUploadBuilder = LZModelsPtlbuf.photoReqUpload.newBuilder();
            BaseMedia image = selected.get(0);

            if (image != null) {
                // The long size is cast to int, so only sizes up to Integer.MAX_VALUE keep their
                // value.
                localPhotoReqUploadBuilder.setSize((int)image.size);
                localPhotoReqUploadBuilder.setWidth(image.width);
                localPhotoReqUploadBuilder.setHeight(image.height);
                localPhotoReqUploadBuilder.setOrigin((image.isOrigin)?1:0);
                // Format and path are guarded so that null values never reach the builder; if
                // either is null, that field stays unset.
                if (image.format != null) {
                    localPhotoReqUploadBuilder.setFormat(image.format);
                }
                if (image.getDisplayPath() != null) {
                    localPhotoReqUploadBuilder.setUrl(image.getDisplayPath());
                }

                // Assigning the built request is what satisfies the cover check in checkAndSubmit.
                coverPhotoReq = localPhotoReqUploadBuilder.build();

                roomCreateCoverImg.setVisibility(View.VISIBLE);
                roomCreateCoverTipsLayout.setVisibility(View.GONE);
                // Shows the local path as a preview; the server copy replaces it only after an
                // upload-success event.
                LZImageLoader.getInstance().displayImage(coverPhotoReq.getUrl(),
                        roomCreateCoverImg, ImageOptions.userCoverSmall);

            }
        }
    }

    /**
     * Runs on the main thread. It ignores events whose upload id differs from the slot saved in
     * end, and all events that arrive before end has set coverUploadWrap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadImageSuccessEvent(PhotoUploadWrapper uploadWrapper) {
        LogUtils.debug("jdoe handleUploadImageSuccessEvent");
        if (uploadWrapper != null && uploadWrapper.photo != null) {
            LogUtils.debug("jdoe photoUpload = %s", uploadWrapper.photo);
            if (coverUploadWrap != null && uploadWrapper.photo.uploadId == coverUploadWrap.getId()) {
                coverUrl = uploadWrapper.photo.uploadPath;
                LogUtils.debug("mCoverUrl : %s", coverUrl);
                LZImageLoader.getInstance().displayImage(uploadWrapper.photo.uploadPath,
                        roomCreateCoverImg, ImageOptions.userCoverSmall);
            }
        }
    }

    /**
     * Failure events are only logged; no state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadImageFailEvent(PhotoUploadHolder photoUpload) {
        LogUtils.debug("jdoe handleUploadImageFailEvent");
    }

    private void sendCreateRequest(String title, int type) {
        // Shows a progress dialog, which end dismisses when the reply to this request arrives.
        showProgressDialog("", false, null);
        // A new request object replaces the previous one, so end recognises only the latest send.
        createRoomScene = new RequestCreateVoiceChatRoom(title, type, coverPhotoReq);
        NetworkState.getNetCore().send(createRoomScene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the previous name is kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // An empty result clears roomName but leaves the previous description text on
                    // screen; checkAndSubmit then rejects the empty name.
                    roomName = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(roomName)) {
                        viewSetRoomName.setDescription(roomName);
                    }
                    // A missing extra defaults to 0, which passes the length check.
                    leftWordsCount = data.getIntExtra("key_left_words_count", 0);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the net listener and the EventBus subscription here stops callbacks into a
        // destroyed activity.
        super.onDestroy();
        unregisterNetScene();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Reference comparison against the stored request; any other scene under this code takes
        // the else branch.
        if (scene == createRoomScene) {
            dismissProgressDialog();
            // Only error type 0 or 4 with a code below 246 is read as a delivered reply. Any other
            // outcome just dismisses the dialog, with no toast or analytics.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                // Unwraps the server reply from the request's response holder. The casts assume
                // the scene is the RequestCreateVoiceChatRoom sent here.
                LZGamePtlbuf.ResponseCreateVoiceChatRoom response =((CreateVoiceChatRoomScene)(((RequestCreateVoiceChatRoom) scene).reqResp.getResponse())).protoResponse;
                if (response.hasRcode()) {
                    // rcode 0 is handled as success. Any other value is tracked with its code, and
                    // the server's reason is shown as a toast.
                    switch (response.getRcode()) {
                        case 0:
                            VocalAnalytics.trackCreateNowResult(1,"1");
                            // The upload record is built only if the server returned an upload
                            // slot; creation still succeeds without one.
                            if (response.hasCoverUpload()) {
                                coverUploadWrap = response.getCoverUpload();
                                PhotoUpload photoUpload = toPhotoUpload(coverUploadWrap, coverPhotoReq);
                                if (photoUpload != null) {
                                    UploadEventReporter.getInstance().reportUploadApply("ITCreateVoiceChatRoomScene", photoUpload, errType, errCode, errMsg);
                                }
                            }
                            // Result, event and finish come after the upload record is stored and
                            // queued.
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(new VoiceRoomCreatedEvent());
                            finish();

                            break;
                        default:
                            VocalAnalytics.trackCreateNowResult(0,Integer.toString(response.getRcode()));
                            ToastUtils.showLongToast(this, response.getReason());
                            break;
                    }
                }else{
                    // Without an rcode the failure is tracked with the transport error code as its
                    // reason.
                    VocalAnalytics.trackCreateNowResult(0,Integer.toString(errCode));
                }
            }
        } else {
            // Reports an upload apply with no photo for scenes that are not this activity's
            // request.
            UploadEventReporter.getInstance().reportUploadApply("ITCreateVoiceChatRoomScene", null, errType, errCode, errMsg);
        }
    }

    /**
     * Merges the server slot (id, timeout, type) with the local cover description into a
     * PhotoUpload, persists it, and queues it for upload depending on the slot type.
     */
    private PhotoUpload toPhotoUpload(LZModelsPtlbuf.uploadWrap uploadWrap, LZModelsPtlbuf.photoReqUpload localUpload) {
        PhotoUpload photoUpload = new PhotoUpload();
        photoUpload.uploadId = uploadWrap.getId();
        photoUpload.width = localUpload.getWidth();
        photoUpload.height = localUpload.getHeight();
        photoUpload.format = localUpload.getFormat();
        photoUpload.size = localUpload.getSize();
        // Creation time in whole seconds, truncated to int.
        photoUpload.createTime = (int) (System.currentTimeMillis() / 1000);
        photoUpload.uploadPath = localUpload.getUrl();
        // The slot timeout is scaled by 1000 and added to the current millis to give an absolute
        // deadline; 1000L keeps the product in long. Example: timeout 30 at 1,000,000 ms gives
        // 1,030,000.
        photoUpload.timeout = System.currentTimeMillis() + uploadWrap.getTimeout() * 1000L;
        photoUpload.type = uploadWrap.getType();
        photoUpload.mediaType = 0;
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // Group creation needs a uid, so a session that is not logged in gets no photoGroupId.
        if (sessionDBHelper.isLoggedIn()) {
            photoUpload.photoGroupId = PhotoGroupListStorage.getInstance().addLocalGroup(sessionDBHelper.getUid(), photoUpload.uploadPath, 6);
        }
        // The value returned by the insert becomes localId; the record is stored before it is
        // queued.
        photoUpload.localId = PhotoUploadStorage.getInstance().insert(photoUpload);

        // Only slot type 0 is queued here; records of other types are stored but not queued.
        if (photoUpload.type == 0) {
            UploadManager2.getInstance().addUpload(photoUpload, false, false);
        }

        return photoUpload;
    }

    /**
     * This override and those below only notify the tracing instrumentation around the superclass
     * call; they change no screen state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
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
        // Restart is bracketed by begin and end calls around super.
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
        // Stop is reported before super, in the same way that onStart reports start.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
