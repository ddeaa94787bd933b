/*
 * Edits an existing voice chat room: name, bulletin, type, cover and a password lock, plus an
 * upgrade-level hint. The room arrives as JSON in the launching intent. The name and bulletin are
 * edited in VoiceRoomContentEditActivity and come back through onActivityResult. Type, lock and
 * cover changes each send a RequestUpdateVoiceChatRoom. All network replies land in end(), which
 * tells them apart by comparing the finished scene with the stored request fields. A picked cover
 * becomes a queued PhotoUpload only after the update reply returns an upload slot, and an EventBus
 * event whose id matches that slot swaps the preview to the uploaded image.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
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
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomType;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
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
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UpdateVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.ChatRoomGiftCountScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUpdateVoiceChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestChatRoomType;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomSettingItem;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.GetChatRoomTypeScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomExtraInfoScene;
@NBSInstrumented
public class VoiceRoomSettingActivity extends BaseActivity implements ITNetSceneEnd {
  /**
   * Request codes for the two edit screens. Each is passed both to
   * VoiceRoomContentEditActivity.intentFor and to startActivityForResult, and onActivityResult
   * switches on them to pick the field that the returned "content" extra updates.
   */
  public static final int EDIT_ROOM_NAME = 100;
  public static final int EDIT_ROOM_BULLETIN = 101;

  public NBSTraceUnit _nbs_trace;

  /**
   * Set from the extra-info reply. applyRoomExtraInfo searches the upgrade text for its decimal
   * form to color it, so it stays 0 when the reply lacks the field.
   */
  private long upgradeLitchiCount;
  private String upgradeLevelText = "";
  private String bulletinText = "";
  private String levelExplainedText = "";
  private String levelExplainedUrl = "";
  /**
   * Shown on the lock row whenever the room has no password. It stays empty until the extra-info
   * reply supplies it, so an unlock reply that arrives earlier shows an empty description.
   */
  private String unsettingPasswordText = "";

  @BindView(R.id.header)
  Header header;

  @BindView(R.id.view_set_room_title)
  InterpretLineItem viewSetRoomName;

  @BindView(R.id.view_room_lock)
  RoomSettingItem viewRoomLock;

  @BindView(R.id.view_set_room_type)
  InterpretLineItem viewSetRoomType;

  @BindView(R.id.curr_room_level_img)
  ImageView currRoomLevelImg;

  @BindView(R.id.room_level)
  RelativeLayout roomLevelLayout;

  @BindView(R.id.curr_room_level_txt)
  TextView currRoomLevelTxt;

  @BindView(R.id.curr_room_level_up_txt)
  TextView currRoomLevelUpTxt;

  @BindView(R.id.view_upgrade_level)
  RoomSettingItem viewUpgradeLevel;

  @BindView(R.id.view_set_room_bulletin)
  InterpretLineItem viewSetRoomBulletin;

  @BindView(R.id.room_create_cover_img)
  RoundedImageView roomCreateCoverImg;

  @BindView(R.id.room_create_cover_rl)
  RelativeLayout roomCreateCoverRl;

  @BindView(R.id.room_create_cover_tips_layout)
  LinearLayout roomCreateCoverTipsLayout;

  FunctionConfig imagePickerConfig = null;

  /**
   * Each of these holds the latest request of its kind. end() compares the finished scene with
   * them by reference to route the reply.
   */
  private RequestChatRoomType roomTypeScene;
  private RequestUpdateVoiceChatRoom updateRoomScene;
  private ChatRoomGiftCountScene roomExtraInfoScene;

  /**
   * Decoded from the launching intent and null when none was given. In that case the lock listener
   * is not set and the bulletin and type clicks do nothing.
   */
  private VoiceChatRoomData roomData;
  private String roomName;
  private VoiceChatRoomType roomType;
  /**
   * roomTypeNames and roomTypes are filled in the same loop in end(), so label i in the dialog
   * maps to roomTypes.get(i). roomTypeNames stays null until that reply arrives.
   */
  private String[] roomTypeNames;
  private ArrayList<VoiceChatRoomType> roomTypes = new ArrayList();

  /**
   * coverUploadWrap comes from the update reply, and its id is what handleUploadImageSuccessEvent
   * matches. coverUploadReq is built from the picked image and later feeds buildPhotoUpload.
   */
  private LZModelsPtlbuf.uploadWrap coverUploadWrap;
  private String uploadedCoverPath;
  private LZModelsPtlbuf.photoReqUpload coverUploadReq;

  /**
   * Number of digits in the random password generated when the lock switch is tapped on a room
   * without a password.
   */
  private int passwordLength = 4;


  /**
   * Stores the room data as JSON under "intent_room_data", the key onCreate reads back. With null
   * room data the intent carries no extra, and the screen starts with no room.
   */
  public static Intent intentFor(Context c, VoiceChatRoomData roomData) {
    IntentBuilder builder = new IntentBuilder(c, VoiceRoomSettingActivity.class);
    if (roomData != null) {
      Gson gson = new Gson();
      // The fresh Gson makes the instanceof test true, so serialization goes through
      // NBSGsonInstrumentation.toJson.
      String json = !(gson instanceof Gson) ? gson.toJson(roomData) : NBSGsonInstrumentation.toJson(gson, roomData);
      builder.putExtra("intent_room_data", json);
    }
    return builder.getIntent();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    // Tracing starts before any setup, and exitMethod closes it at the end, so the whole of
    // onCreate falls in one trace.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(bundle);
    setContentView(R.layout.activity_voice_room_setting, false);
    ButterKnife.bind(this);
    // roomData must be decoded before initViews, which reads it for each row's text, the cover and
    // the lock listener.
    if (getIntent().hasExtra("intent_room_data")) {
      Gson gson = new Gson();
      String json = getIntent().getStringExtra("intent_room_data");
      roomData = (!(gson instanceof Gson) ? gson.fromJson(json, VoiceChatRoomData.class)
          : NBSGsonInstrumentation.fromJson(gson, json, VoiceChatRoomData.class));
    }
    initViews();
    // Listeners are registered before the first request goes out, so the reply to requestRoomTypes
    // can reach end(). Both requests show a progress dialog that end() dismisses.
    registerNetScenes();
    requestRoomTypes();

    // EventBus rejects registering the same subscriber twice, so the call is guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Extra info (upgrade text, explanation url, unset-password text) is requested only when a
    // room id is known.
    if ((roomData != null) && (roomData.room != null)) {
      requestRoomExtraInfo(roomData.room.id);
    }
    NBSTraceEngine.exitMethod();
  }

  /**
   * Fills each row from roomData, falling back to prompt strings when a field is missing, then
   * hooks the lock switch and the back button.
   */
  private void initViews() {
    viewSetRoomName.setTitle(R.string.voice_room_name_prompt);
    viewSetRoomName.setRightIconFont(R.string.ic_right_arrows);
    viewSetRoomName.setRightIconFontColor(R.color.color_33000);
    viewSetRoomName.setDividerLinerHeight(1);
    viewSetRoomName.setRightIconParams(DensityUtils2.dpToPx(18.0F), DensityUtils2.dpToPx(18.0F));
    viewSetRoomName.setDescription((roomData != null) && (roomData.room != null) ? roomData.room.name : getString(R.string.pls_setting_room_name_tips));

    viewSetRoomType.setTitle(R.string.voice_room_type);
    viewSetRoomType.setRightIconFont(R.string.ic_right_arrows);
    viewSetRoomType.setRightIconFontColor(R.color.color_33000);
    viewSetRoomType.setDividerLinerHeight(1);
    viewSetRoomType.setRightIconParams(DensityUtils2.dpToPx(18.0F), DensityUtils2.dpToPx(18.0F));
    // While the voice room is connected, the type row keeps its divider and the upgrade row is
    // shown. A successful update reply in end() later sets both from the room's config flag.
    viewSetRoomType.setDividerLinerVisible(VoiceFriendRoomState.getInstance().isConnected() ? View.VISIBLE : View.INVISIBLE);
    // roomType is seeded here and replaced by each successful update reply. The type dialog
    // compares picks against it.
    if ((roomData != null) && (roomData.room != null) && (roomData.room.type != null)) {
      roomType = roomData.room.type;
      viewSetRoomType.setDescription(roomData.room.type.text);
    }

    if ((roomData != null) && (roomData.room != null) && (roomData.room.voiceChatRoomLevel != null)) {
      String levelImgUrl = roomData.room.voiceChatRoomLevel.levelImgUrl;
      if (!StringUtils2.isBlankOrNull(levelImgUrl)) {
        LZImageLoader.getInstance().displayImage(levelImgUrl, currRoomLevelImg, ImageOptions.userCoverSmall);
      }
    }
    viewUpgradeLevel.setItemTitle(getString(R.string.room_can_upgrade_level));
    viewUpgradeLevel.setDesTxt(upgradeLevelText);
    if ((roomData != null) && (roomData.room != null) && (roomData.room.availableMaxKaraokeLevel != null)) {
      viewUpgradeLevel.setRoomSettingUpgradeLayout(roomData.room.availableMaxKaraokeLevel);
    }
    viewUpgradeLevel.setVisibility(VoiceFriendRoomState.getInstance().isConnected() ? View.VISIBLE : View.GONE);

    viewSetRoomBulletin.setTitle(R.string.room_bulletin);
    viewSetRoomBulletin.setRightIconFont(R.string.ic_right_arrows);
    viewSetRoomBulletin.setRightIconFontColor(R.color.color_33000);
    viewSetRoomBulletin.setDividerLinerHeight(1);
    viewSetRoomBulletin.setRightIconParams(DensityUtils2.dpToPx(20.0F), DensityUtils2.dpToPx(20.0F));

    // The tip string stays as the bulletin unless the room has a non-blank one. The same value is
    // what the bulletin editor opens with.
    bulletinText = getString(R.string.room_bulletin_tips);
    if ((roomData != null) && (roomData.room != null) && (roomData.room.voiceChatRoomDetail != null)) {
      String bulletin = roomData.room.voiceChatRoomDetail.bulletin;
      if (!StringUtils2.isBlankOrNull(bulletin)) bulletinText = bulletin;
    }
    viewSetRoomBulletin.setDescription(bulletinText);
    // With room data the saved cover is displayed. Without it, the tips layout takes its place
    // until a cover is picked.
    if (roomData != null) {
      roomName = roomData.room.name;
      roomCreateCoverImg.setVisibility(View.VISIBLE);
      roomCreateCoverTipsLayout.setVisibility(View.GONE);
      LZImageLoader.getInstance().displayImage(roomData.room.coverUrl, roomCreateCoverImg, ImageOptions.userCoverSmall);
    } else {
      roomCreateCoverImg.setVisibility(View.GONE);
      roomCreateCoverTipsLayout.setVisibility(View.VISIBLE);
    }
    if ((roomData != null) && (roomData.room != null)) {
      viewRoomLock.setSwitchLayoutClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          NBSActionInstrumentation.onClickEventEnter(view, this);
          //when your yourself click the room lock button
          String password = "";
          // With no current password, a random digit string of passwordLength is sent; otherwise
          // an empty string is sent. The switch and its text are not touched here. end() updates
          // them when the reply's password is compared with the old one.
          if (StringUtils2.isBlankOrNull(roomData.room.password)) {
            password = ViewUtils.randomDigits(passwordLength);
          }
          // Only a mask or an empty string is logged, never the generated digits.
          LogUtils.debug("password is %s", StringUtils2.isBlankOrNull(password) ? "" : "******");
          updateRoomScene = new RequestUpdateVoiceChatRoom();
          updateRoomScene.id = roomData.room.id;
          // The password travels in the request's avatar field.
          updateRoomScene.avatar = password;// update password
          NetworkState.getNetCore().send(updateRoomScene);
          NBSActionInstrumentation.onClickEventExit();
        }
      });
    }

    header.setLeftButtonOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Runs once per screen from onCreate. Until the reply arrives, the type dialog has no labels.
   */
  private void requestRoomTypes() {
    showProgressDialog("", false, null);
    roomTypeScene = new RequestChatRoomType();
    NetworkState.getNetCore().send(roomTypeScene);
  }

  /**
   * These three op codes must match those removed in unregisterNetScenes. end() then tells replies
   * apart by scene identity, not by code.
   */
  private void registerNetScenes() {
    NetworkState.getNetCore().addNetSceneEndListener(4162, this);
    NetworkState.getNetCore().addNetSceneEndListener(4184, this);
    NetworkState.getNetCore().addNetSceneEndListener(4199, this);
  }

  private void unregisterNetScenes() {
    NetworkState.getNetCore().removeNetSceneEndListener(4162, this);
    NetworkState.getNetCore().removeNetSceneEndListener(4184, this);
    NetworkState.getNetCore().removeNetSceneEndListener(4199, this);
  }

  /**
   * One handler for the five clickable rows, dispatched by view id.
   */
  @OnClick({R.id.view_set_room_title, R.id.room_create_cover_rl, R.id.view_upgrade_level, R.id.view_set_room_bulletin, R.id.view_set_room_type})
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.view_set_room_title) {
      String originalText = "";
      if (!StringUtils2.isBlankOrNull(roomName)) {
        originalText = roomName;
      }
      // Passes the current name (or an empty string when none is set), 60, and the request code to
      // the editor, with room id 0 when there is no room data.
      startActivityForResult(
          VoiceRoomContentEditActivity.intentFor(this, getString(R.string.voice_room_name_prompt), originalText, 60, false, true, EDIT_ROOM_NAME, roomData == null ? 0 : roomData.room.id),
          EDIT_ROOM_NAME);
    } else if (id == R.id.room_create_cover_rl) {
      pickRoomCover();
    } else if (id == R.id.view_upgrade_level) {
      // The explanation url is known only after applyRoomExtraInfo. Before that, or if the reply
      // had none, a toast is shown instead.
      if (!StringUtils2.isBlankOrNull(levelExplainedUrl)) {
        RouteLauncher.openPageByTwoStrings(this, levelExplainedUrl, "");
      } else {
        PayMessageUtils.showLongToast(this, "");
      }
    } else if (id == R.id.view_set_room_bulletin) {
      if ((roomData != null) && (roomData.room != null)) {
        startActivityForResult(
            VoiceRoomContentEditActivity.intentFor(this, getString(R.string.room_bulletin), bulletinText, 600, false, false, EDIT_ROOM_BULLETIN, roomData == null ? 0 : roomData.room.id),
            EDIT_ROOM_BULLETIN);
      }
    } else if (id == R.id.view_set_room_type) {
      if ((roomData != null) && (roomData.room != null)) {
        showRoomTypeDialog();
      }
    }
  }

  /**
   * Lists the loaded type names with the current type preselected. Picking the type already in use
   * does nothing; any other pick asks for confirmation first.
   */
  private void showRoomTypeDialog() {
    CommonDialogBuilder dialog = new CommonDialogBuilder(this,
        CommonDialog.showSingleChoiceDialog(this, getString(R.string.pls_select_room_type), roomTypeNames, findCurrentRoomTypeIndex(), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            if (roomType.typeId != roomTypes.get(i).typeId) {
              confirmRoomTypeChange(roomTypes.get(i).text, roomTypes.get(i).typeId);
            }
          }
        }));
    dialog.show();
  }

  /**
   * Linear search by typeId. For types [typeId 1, typeId 3] and a current typeId of 3 it returns
   * 1. An unknown typeId falls back to 0, so the first entry is preselected.
   */
  private int findCurrentRoomTypeIndex() {
    for (int i = 0; i < roomTypes.size(); i++) {
      VoiceChatRoomType rType = roomTypes.get(i);
      if (rType.typeId == roomType.typeId) {
        return i;
      }
    }
    return 0;
  }

  /**
   * The update is sent only after the user confirms, with the new type id in the gender field. The
   * row text changes at once, while roomType is replaced only by the reply in end().
   */
  private void confirmRoomTypeChange(final String text, final int typeId) {
    showPosiNaviDialog(R.string.tips, R.string.are_you_sure_to_change_room_type, new Runnable() {
      @Override
      public void run() {
        updateRoomScene = new RequestUpdateVoiceChatRoom();
        updateRoomScene.id = roomData.room.id;
        updateRoomScene.gender = typeId;
        NetworkState.getNetCore().send(updateRoomScene);
        viewSetRoomType.setDescription(text);
      }
    });

  }

  /**
   * Builds a new single-select config with the camera enabled on each click. The picked media go
   * straight to uploadRoomCover.
   */
  private void pickRoomCover() {
    FunctionConfig.Builder builder = new FunctionConfig.Builder();
    builder.setSelectMode(SelectMode.SELECT_MODE_SINGLE);
    builder.setShowCamera(true);
    imagePickerConfig = builder.build();
    ImagePicker.getInstance().selectImage(this, imagePickerConfig, new ImagePickerSelectListener() {
      @Override
      public void onImageSelected(List<BaseMedia> selectMedia) {
        uploadRoomCover(selectMedia);
      }
    });
  }

  /**
   * Only the first picked item is used. A null or empty list, or a null first item, leaves
   * everything unchanged.
   */
  private void uploadRoomCover(List<BaseMedia> photoMedias) {
    if (photoMedias != null && !photoMedias.isEmpty()) {
      LZModelsPtlbuf.photoReqUpload.Builder builder = LZModelsPtlbuf.photoReqUpload.newBuilder();
      BaseMedia photoMedia = photoMedias.get(0);
      if (photoMedia != null) {
        // The picked media carries no upload group or long-image flag: the upload reads size and
        // format (buildPhotoUpload), as the room create screen sends them.
        builder.setSize((int) photoMedia.size);
        builder.setWidth(photoMedia.width);
        builder.setHeight(photoMedia.height);
        builder.setOrigin(photoMedia.isOrigin ? 1 : 0);
        if (photoMedia.format != null) {
          builder.setFormat(photoMedia.format);
        }
        if (photoMedia.originPath != null) {
          builder.setLocalPath(photoMedia.originPath);
        }
        if (photoMedia.getDisplayPath() != null) {
          builder.setUrl(photoMedia.getDisplayPath());
        }
        // The cover is previewed from the local display path before any server reply.
        coverUploadReq = builder.build();
        roomCreateCoverImg.setVisibility(View.VISIBLE);
        roomCreateCoverTipsLayout.setVisibility(View.GONE);
        LZImageLoader.getInstance().displayImage(coverUploadReq.getUrl(), roomCreateCoverImg, ImageOptions.userCoverSmall);
        // The update carrying the photo metadata is sent only when a room exists. Its reply in
        // end() returns the upload slot that buildPhotoUpload turns into a queued upload.
        if ((roomData != null) && (roomData.room != null)) {
          updateRoomScene = new RequestUpdateVoiceChatRoom();
          updateRoomScene.id = roomData.room.id;
          updateRoomScene.cover = coverUploadReq;
          NetworkState.getNetCore().send(updateRoomScene);
        }
      }
    }
  }

  /**
   * Runs on the main thread when an upload finishes. It acts only when the upload id equals
   * coverUploadWrap's id, so events for other uploads, or any that arrive before the update reply,
   * are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleUploadImageSuccessEvent(PhotoUploadWrapper event) {
    LogUtils.debug("lihb handleUploadImageSuccessEvent");
    if ((event != null) && (event.photo != null)) {
      LogUtils.debug("lihb photoUpload = %s", event.photo);
      if (coverUploadWrap != null && event.photo.uploadId == coverUploadWrap.getId()) {
        // Switches the preview from the local file to the uploaded path.
        uploadedCoverPath = event.photo.uploadPath;
        LZImageLoader.getInstance().displayImage(event.photo.uploadPath, roomCreateCoverImg, ImageOptions.userCoverSmall);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleUploadImageFailEvent(PhotoUploadHolder event) {
    LogUtils.debug("lihb handleUploadImageFailEvent");
  }

  /**
   * Requests the room's extra info by id. end() passes the reply to applyRoomExtraInfo.
   */
  private void requestRoomExtraInfo(long id) {
    showProgressDialog("", false, null);
    roomExtraInfoScene = new ChatRoomGiftCountScene(id);
    NetworkState.getNetCore().send(roomExtraInfoScene);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled edits change nothing. A blank returned name is still stored in roomName, but the
    // row keeps its previous text. The bulletin is shown exactly as returned, blank included.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case EDIT_ROOM_NAME:
          roomName = data.getStringExtra("content");
          if (!StringUtils2.isBlankOrNull(roomName)) {
            viewSetRoomName.setDescription(roomName);
          }
          break;
        case EDIT_ROOM_BULLETIN:
          bulletinText = data.getStringExtra("content");
          viewSetRoomBulletin.setDescription(bulletinText);
          break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterNetScenes();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void end(int errType, int errCode, String errMsg, NetScene netScene) {
    // Each branch dismisses the progress dialog first, then reads the proto response only when
    // errType is 0 or 4 and errCode is below 246.
    if (netScene == roomTypeScene) {
      dismissProgressDialog();
      if (((errType == 0) || (errType == 4)) && (errCode < 246)) {
        LZGamePtlbuf.ResponseGetChatRoomType res = ((GetChatRoomTypeScene) ((RequestChatRoomType) netScene).reqResp.buildResponse()).protoResponse;
        if (res.hasRcode()) {
          int rcode = res.getRcode();
          switch (rcode) {
            case 0: {
              // On rcode 0, each entry's label and copied type are appended in order. roomTypes is
              // never cleared; the list is requested only once, from onCreate.
              int typeLen = res.getVoiceChatRoomTypesCount();
              roomTypeNames = new String[typeLen];
              if (typeLen > 0) {
                for (int i = 0; i < typeLen; i++) {
                  LZGamePtlbuf.voiceChatRoomType roomType = res.getVoiceChatRoomTypesList().get(i);
                  roomTypeNames[i] = roomType.getText();
                  roomTypes.add(VoiceChatRoomType.copyFrom(roomType));
                }
              }
              break;
            }
            default:
              break;
          }
        }
      }
    } else if (netScene == updateRoomScene) {
      // updateRoomScene is replaced on every send, so a reply to an older update request no longer
      // matches and falls through all branches.
      dismissProgressDialog();
      if (((errType == 0) || (errType == 4)) && (errCode < 246)) {
        UpdateVoiceChatRoomScene response = (UpdateVoiceChatRoomScene) ((RequestUpdateVoiceChatRoom) netScene).reqResp.getResponse();
        LZGamePtlbuf.ResponseUpdateVoiceChatRoom res = response.protoResponse;
        if (res.hasRcode()) {
          int rcode = res.getRcode();
          switch (rcode) {
            case 0: {
              // When the reply carries an upload slot, a local PhotoUpload is built and queued,
              // and the upload apply is reported.
              if (res.hasCoverUpload()) {
                coverUploadWrap = res.getCoverUpload();
                PhotoUpload upload = buildPhotoUpload(coverUploadWrap, coverUploadReq);
                if (upload != null) {
                  UploadEventReporter.getInstance().reportUploadApply("ITUpdateVoiceChatRoomScene", upload, errType, errCode, errMsg);
                }
              }
              if (res.hasRoom()) {
                VoiceChatRoom vcroom = VoiceChatRoom.copyFrom(res.getRoom());
                roomType = vcroom.type;
                if ((roomData != null) && (roomData.room != null)) {
                  // Both flags are true when the password is blank. Going from blank to a password
                  // shows it in the row and in an alert. Going from a password to blank shows
                  // unsettingPasswordText and a toast. If presence is unchanged, the lock row is
                  // left alone.
                  boolean oldLocked = StringUtils2.isBlankOrNull(roomData.room.password);
                  boolean newLocked = StringUtils2.isBlankOrNull(vcroom.password);
                  if (oldLocked && (!newLocked)) {
                    //locked
                    viewRoomLock.setDesTxt(String.format(getString(R.string.room_password), vcroom.password));
                    // The switch gets newLocked, which is false once a password exists. This
                    // matches applyRoomExtraInfo, where a blank password checks the switch.
                    viewRoomLock.setSwitchBtnCheck(newLocked);
                    showAlertDialog(getString(R.string.warm_tips), String.format(getString(R.string.room_locked_success), vcroom.password));
                  } else if ((!oldLocked) && newLocked) {
                    //unlock
                    viewRoomLock.setDesTxt(unsettingPasswordText);
                    viewRoomLock.setSwitchBtnCheck(newLocked);
                    PayMessageUtils.showLongToast(this, getString(R.string.room_unlock_success));
                  }
                }
                if ((vcroom != null) && (vcroom.voiceChatRoomDetail != null)) {
                  // BitUtils.isBitSet with 2 on the room's configFlag decides whether the upgrade
                  // row is shown and whether the type row keeps its divider.
                  boolean karaokeOpened = BitUtils.isBitSet((long) vcroom.voiceChatRoomDetail.configFlag, 2);
                  viewUpgradeLevel.setVisibility(karaokeOpened ? View.VISIBLE : View.GONE);
                  viewSetRoomType.setDividerLinerVisible(karaokeOpened ? View.VISIBLE : View.INVISIBLE);
                }
                // Replacing the local snapshot means the next lock tap and password comparison use
                // the room returned by the server.
                roomData.room = vcroom;
              }
              break;
            }
            default:
              // A non-zero rcode shows the server's reason as a toast.
              PayMessageUtils.showLongToast(this, res.getReason());
              break;
          }
        } else {
          // A reply without an rcode is still reported as an upload apply, with no upload
          // attached.
          UploadEventReporter.getInstance().reportUploadApply("ITUpdateVoiceChatRoomScene", null, errType, errCode, errMsg);
        }
      }
    } else if (netScene == roomExtraInfoScene) {
      dismissProgressDialog();
      if (((errType == 0) || (errType == 4)) && (errCode < 246)) {
        LZGamePtlbuf.ResponseGetVoiceChatRoomExtraInfo res = ((VoiceChatRoomExtraInfoScene) ((ChatRoomGiftCountScene) netScene).reqResp.buildResponse()).voiceChatRoomExtraInfo;
        if (res.hasRcode()) {
          int rcode = res.getRcode();
          switch (rcode) {
            case 0:
              // On rcode 0 the extra info fills the upgrade, explanation and lock rows; any other
              // rcode shows the reason.
              applyRoomExtraInfo(res);
              break;
            default:
              PayMessageUtils.showLongToast(this, res.getReason());
              break;
          }
        }
      }
    }
  }

  /**
   * Copies each field present in the reply into fields and views. Absent fields keep their earlier
   * values, and the lock row is always set from roomData's password.
   */
  private void applyRoomExtraInfo(LZGamePtlbuf.ResponseGetVoiceChatRoomExtraInfo res) {
    if (res.hasNeedLitchiToUpgrade()) {
      // Read before the text below, because the highlight searches the text for this number.
      upgradeLitchiCount = res.getNeedLitchiToUpgrade();
    }
    if (res.hasNeedLitchiToUpgradeText()) {
      upgradeLevelText = res.getNeedLitchiToUpgradeText();
      String tmpCountStr = String.valueOf(upgradeLitchiCount);
      // Example: count 200 and text "Need 200 more" give s = 5 and tlen = 3, so characters 5 to 8
      // are colored. indexOf takes the first match, so a text that shows the number earlier colors
      // that earlier spot instead.
      int s = upgradeLevelText.indexOf(tmpCountStr);// 获取开始位置s
      int tlen = tmpCountStr.length();
      if (s >= 0) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(upgradeLevelText);// 加载文字
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353));
        styledText.setSpan(span, s, s + tlen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currRoomLevelUpTxt.setText(styledText);
      } else {
        currRoomLevelUpTxt.setText(upgradeLevelText);
      }
    }
    if (res.hasLevelExplainedText()) {
      levelExplainedText = res.getLevelExplainedText();
      viewUpgradeLevel.setDesTxt(levelExplainedText);
    }
    if (res.hasLevelExplainedUrl()) {
      levelExplainedUrl = res.getLevelExplainedUrl();
    }
    if (res.hasUnsettingPasswordText()) {
      unsettingPasswordText = res.getUnsettingPasswordText();
    }
    // A blank or missing password checks the switch and shows unsettingPasswordText. Otherwise the
    // switch is unchecked and the password is shown through the room_password format.
    String password = "";
    if ((roomData != null) && (roomData.room != null)) {
      password = roomData.room.password;
    }
    if (StringUtils2.isBlankOrNull(password)) {
      viewRoomLock.setSwitchBtnCheck(true);
      viewRoomLock.setDesTxt(unsettingPasswordText);
    } else {
      viewRoomLock.setSwitchBtnCheck(false);
      viewRoomLock.setDesTxt(String.format(getString(R.string.room_password), password));
    }
  }

  /**
   * Turns the server's upload slot and the picked image's request into a stored PhotoUpload. Only
   * slots of type 0 are handed to UploadManager2 to start.
   */
  private PhotoUpload buildPhotoUpload(LZModelsPtlbuf.uploadWrap uploadWrap, LZModelsPtlbuf.photoReqUpload photoReq) {
    PhotoUpload photoUpload = new PhotoUpload();
    photoUpload.uploadId = uploadWrap.getId();
    photoUpload.width = photoReq.getWidth();
    photoUpload.height = photoReq.getHeight();
    photoUpload.format = photoReq.getFormat();
    photoUpload.size = photoReq.getSize();
    // createTime is in seconds, while timeout below is an absolute time in milliseconds.
    photoUpload.createTime = (int) (System.currentTimeMillis() / 1000L);
    photoUpload.uploadPath = photoReq.getUrl();
    // Example: a slot timeout of 300 gives the current time in milliseconds plus 300000.
    photoUpload.timeout = System.currentTimeMillis() + uploadWrap.getTimeout() * 1000L;
    photoUpload.type = uploadWrap.getType();
    photoUpload.mediaType = 0;
    SessionDBHelper helper = SessionDbHolder.getSessionDb();
    // A local photo group is created only for a logged-in session. Otherwise photoGroupId keeps
    // its default.
    if (helper.isLoggedIn()) {
      photoUpload.photoGroupId = PhotoGroupListStorage.getInstance().addLocalGroup(helper.getUid(), photoUpload.uploadPath, 6);
    }
    // The storage insert supplies localId before the upload is handed to UploadManager2.
    photoUpload.localId = PhotoUploadStorage.getInstance().insert(photoUpload);
    if (photoUpload.type == 0) {
      UploadManager2.getInstance().addUpload(photoUpload, false, false);
    }
    return photoUpload;
  }

  /**
   * These lifecycle overrides notify the NBS monitor around each super call and add no behavior of
   * their own.
   */
  @Override
  protected void onPostCreate(Bundle bundle) {
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(bundle);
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
