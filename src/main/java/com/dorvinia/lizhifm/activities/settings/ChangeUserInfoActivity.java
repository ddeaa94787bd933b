/*
 * Shows an editable profile for the logged-in user: rows for name, gender, birthday with age and
 * constellation, location and signature, filled from the locally stored User, plus a gallery-edit
 * fragment below them. Tapping a row opens either an editor activity under a request code or a
 * gender dialog, and results come back through onActivityResult, which writes changed fields into
 * the shared user object, session keys and local storage. Submission queues an oplog whose payload
 * is built from the current user and then sends a sync scene. Its completion reaches end through
 * the command-128 listener, and changeInfoScene ties that callback to this screen's own request.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BirthdayActivity;
import com.dorvinia.lizhifm.activities.account.LocationActivity;
import com.dorvinia.lizhifm.activities.fm.EditContentActivity;
import com.dorvinia.lizhifm.activities.profile.fragment.UserGalleryEditFragment;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.model.QiniuUploadEngine;

/**
 * 更新用户信息
 * 现在只有可以修改昵称，性别，年龄，地区，签名的部分。
 *
 */
@Deprecated
@NBSInstrumented
public class ChangeUserInfoActivity extends BaseActivity implements NotificationObserver, ITNetSceneEnd {

  /**
   * Request code for the location picker; onActivityResult matches it as the literal case 4, so
   * both values must stay equal.
   */
  public static final int RETURN_FROM_SELECT_LOCATION = 0x4;

  public NBSTraceUnit _nbs_trace;

  /**
   * These views are bound by ButterKnife.bind in onCreate and are null before that call.
   */
  @BindView(R.id.header)
  Header mHeader;
  // ##### 个人资料 #####
  @BindView(R.id.user_name)
  InterpretLineItem mUserName;
  @BindView(R.id.user_gender)
  InterpretLineItem mUserGender;
  @BindView(R.id.user_birth)
  InterpretLineItem mUserBirth;
  @BindView(R.id.user_location)
  InterpretLineItem mUserLocation;
  @BindView(R.id.user_signature)
  InterpretLineItem mUserSignature;
  /**
   * Container into which addGalleryFragment adds the gallery fragment.
   */
  @BindView(R.id.user_gallery_fragment_layout)
  FrameLayout mUserGalleryFragmentLayout;

  /**
   * Loaded once in loadUserInfo and then changed in place by the gender dialog and result
   * handlers; stays null when storage has no user for userId, in which case onViewClicked ignores
   * taps.
   */
  private User user;
  /**
   * Taken from the session after the login check; it also selects the gallery fragment and forms
   * its tag.
   */
  private long userId;

  /**
   * Last scene sent by submitUserInfo; end compares against it by identity to ignore other
   * command-128 scenes, and clears it after handling.
   */
  private SyncScene changeInfoScene;

  /**
   * 打开编辑个人资料页
   */
  public static Intent intentFor(Context context) {
    // Carries no extras; the screen reads everything it needs from the session and user storage.
    IntentBuilder builder = new IntentBuilder(context, ChangeUserInfoActivity.class);
    return builder.getIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Tracing starts here, so every exit path must call exitMethod, including the early return for
    // a logged-out session.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_profile,false);

    QiniuUploadEngine.postRefreshEvent();
    // Binding must come before setupViews and loadUserInfo, which use the bound fields.
    ButterKnife.bind(this);
    // 检查登录态
    SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
    // Without a login the screen closes before any listener is registered or any view is filled.
    if (!sessionDBHelper.isLoggedIn()) {
      finish();
      NBSTraceEngine.exitMethod();
      return;
    }
    userId = sessionDBHelper.getUid();
    // 初始化控件
    setupViews();
    // 给控件填充数据
    loadUserInfo();
    // 监听
    NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(128, this);
    // Both registrations happen only after the login check and are undone in onDestroy, so end and
    // onNotify run only while this screen exists.
    NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
    NBSTraceEngine.exitMethod();
  }

  @Override
  protected void onDestroy() {
    // Mirrors the registrations made in onCreate so this activity is not called after it is
    // destroyed.
    NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(128, this);
    NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
    super.onDestroy();
  }

  /**
   * Sets only the row titles; the descriptions are filled later by loadUserInfo, and the header's
   * left button goes through onBackPressed.
   */
  private void setupViews() {
    mUserName.setTitle(R.string.user_name);
    mUserGender.setTitle(R.string.user_gender);
    mUserBirth.setTitle(R.string.user_birth_constellation);
    mUserLocation.setTitle(R.string.user_location);
    mUserSignature.setTitle(R.string.user_signature);

    mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        onBackPressed();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * With no stored user the rows keep their default descriptions and no gallery fragment is added.
   */
  private void loadUserInfo() {
    // 从数据库获取用户，更新UI
    user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(userId);
    if (user != null) {
      // 姓名
      mUserName.setDescription(user.name);

      // 性别
      String gender;
      // A gender of 1 shows female; any other value, including 0, shows male, which matches the
      // option order in showGenderDialog.
      if (user.gender == 1) {
        gender = getString(R.string.female);
      } else {
        gender = getString(R.string.male);
      }
      mUserGender.setDescription(gender);

      // 生日
      String birth = getString(R.string.not_setted);
      // An age of 0 shows the not-set text; for example age 25 gives "25", the age suffix, a space
      // and the constellation.
      if (user.age != 0) {
        birth = String.valueOf(user.age) + getString(R.string.user_profile_detail_age) + " "
            + user.constellation;
      }
      mUserBirth.setDescription(birth);

      // 地区
      String areaContent = getString(R.string.not_setted);
      // Location comes from user.getLocation(); an empty result shows the not-set text instead.
      if (!TextUtils.isEmpty(user.getLocation())) {
        areaContent = user.getLocation();
      }
      mUserLocation.setDescription(areaContent);

      // 签名
      String signatureContent = getString(R.string.not_setted);
      if (!TextUtils.isEmpty(user.signature)) {
        signatureContent = user.signature;
      }
      mUserSignature.setDescription(signatureContent);

      // The gallery is added only when a stored user exists.
      addGalleryFragment();

    }
  }

  private void addGalleryFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();

    // The tag includes the user id, for example userId 42 gives "UserGalleryEditFragment_42", so a
    // fragment the manager already holds after recreation is found and not added twice.
    String TAG = UserGalleryEditFragment.class.getSimpleName() + "_" + userId;

    if (fragmentManager.findFragmentByTag(TAG) == null) {

      UserGalleryEditFragment galleryFragment = UserGalleryEditFragment.newInstance(userId, true);
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(R.id.user_gallery_fragment_layout, galleryFragment, TAG);
      // commitAllowingStateLoss lets the add go through even after state has been saved, at the
      // cost that the add can be lost if that state is later restored.
      transaction.commitAllowingStateLoss();
    }
  }

  @OnClick({R.id.user_name, R.id.user_gender, R.id.user_birth, R.id.user_location, R.id.user_signature})
  public void onViewClicked(View view) {
    // Taps do nothing until a stored user has been loaded.
    if (user == null) {
      return;
    }
    switch (view.getId()) {
      case R.id.user_name: {
        Intent intent =
            EditContentActivity.intentFor(this, getString(R.string.user_name), user.name, 30, -1, false, true, true);
        // Request code 1 comes back in onActivityResult as the nickname result under the extra
        // "content".
        startActivityForResult(intent, 1);
        break;
      }
      case R.id.user_gender: {
        showGenderDialog();
        break;
      }
      case R.id.user_birth: {
        Intent intent =
            BirthdayActivity.intentFor(this, user.age <= 0 ? null : Long.valueOf(user.birthday));
        startActivityForResult(intent, 6);
        break;
      }

      case R.id.user_location: {
        // 选择城市
        Intent intent =
            LocationActivity.intentFor(this, getString(R.string.area), 2, null, null);
        // The picker's result comes back as the extras "country", "province" and "city".
        startActivityForResult(intent, RETURN_FROM_SELECT_LOCATION);
        break;
      }
      case R.id.user_signature: {
        Intent intent =
            EditContentActivity.intentFor(this, getString(R.string.user_signature), user.signature, 300, -1, true,
                false, true);
        // Request code 5 comes back as the signature under the extra "content".
        startActivityForResult(intent, 5);
        break;
      }
    }
  }

  /**
   * 设置性别弹框
   */
  private void showGenderDialog() {
    // The options are ordered male then female, so the chosen index is used directly as the gender
    // value, 0 for male and 1 for female; the current gender preselects its option.
    new CommonDialogBuilder(
        this,
        CommonDialog.showSingleChoiceDialog(
            this,
            getString(R.string.please_select_gender),
            new String[] { getString(R.string.male), getString(R.string.female) },
            user.gender,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Picking the option already set does nothing. A new choice updates the row,
                // session key 3 and stored user, then submits without the name and without a
                // progress dialog.
                if (user.gender != which) {
                  user.gender = which;
                  mUserGender.setDescription(
                      user.gender == 1 ? getString(R.string.female) : getString(R.string.male));
                  // 占坑
                  AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(3, Integer.valueOf(user.gender));
                  AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveUser(user);
                  // 提交
                  submitUserInfo(false);
                }
              }
            }
        )).show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Collects whether a handled result changed the user; only then is the change submitted and
    // saved.
    boolean isChange = false;
    // Cancelled results leave the user untouched.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1: {
          // 昵称修改返回
          String nickname = data.getStringExtra("content");
          // An empty nickname is ignored. A new one updates user.name and the row but leaves
          // isChange false, so this branch neither submits nor saves to storage.
          if (!TextUtils.isEmpty(nickname)) {
            if (!nickname.equals(user.name)) {
              user.name = nickname;
              mUserName.setDescription(user.name);
              isChange = false;
            }
          }
          break;
        }
        case 4: {
          // 地区修改返回
          String country = data.getStringExtra("country");
          String province = data.getStringExtra("province");
          String city = data.getStringExtra("city");

          // Any non-null part that differs counts as a change, and then all three parts are
          // overwritten, null ones included; for example an unchanged country with city "B"
          // against a stored "A" still replaces all three.
          if ((country != null && !country.equals(user.country)) ||
              (province != null && !province.equals(user.province)) ||
              (city != null && !city.equals(user.city))) {
            user.country = country;
            user.province = province;
            user.city = city;
            mUserLocation.setDescription(user.getLocation());
            isChange = true;
            // 提前占坑
            AppDbManager.getInstance().getDatabase().getSessionDBHelper()
                .setValue2(40, country);
            AppDbManager.getInstance().getDatabase().getSessionDBHelper()
                .setValue2(41, province);
            AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(42, city);
          }
          break;
        }
        case 5: {
          // 签名修改返回
          String signature = data.getStringExtra("content");
          // An empty new signature is stored as is and shown as the not-set text.
          if (!signature.equals(user.signature)) {
            user.signature = signature;
            mUserSignature
                .setDescription(
                    TextUtils.isEmpty(user.signature) ? getString(R.string.not_setted) : user.signature);
            isChange = true;
            // 占坑
            AppDbManager.getInstance().getDatabase().getSessionDBHelper()
                .setValue2(43, signature);
          }
          break;
        }
        case 6: {
          // 更新生日
          long birthday = data.getLongExtra("birthday", 0);

          // The birthday defaults to 0 when the extra is missing, and the age defaults to 1. Age
          // and constellation are taken from the same result only when the birthday differs.
          if (user.birthday != birthday) {
            user.birthday = birthday;
            user.age = data.getIntExtra("age", 1);
            user.constellation = data.getStringExtra("constellation");
            mUserBirth.setDescription(
                String.valueOf(user.age) + getString(R.string.user_profile_detail_age) + " "
                    + user.constellation);
            isChange = true;
            // 占坑
            AppDbManager.getInstance().getDatabase().getSessionDBHelper()
                .setValue2(37, Long.valueOf(user.birthday));
            AppDbManager.getInstance().getDatabase().getSessionDBHelper().setValue2(38, Integer.valueOf(user.age));
            AppDbManager.getInstance().getDatabase().getSessionDBHelper()
                .setValue2(39, user.constellation);
          }
        }
      }
    }

    // 提交用户属性
    if (isChange) {
      // Submission comes before the local save. The oplog payload is built from the user object
      // itself, not from storage.
      submitUserInfo(false);
      // 本地后显
      AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveUser(user);
    }
  }

  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    // Filters first by command id, then by identity against changeInfoScene, so scenes sent
    // elsewhere are ignored.
    if (scene.getCmdId() == 128) {
      // 确认是否是自己提交的请求
      if (changeInfoScene == scene) {
        // The progress dialog is dismissed for both success and failure.
        dismissProgressDialog();
        // 成功
        if ((errType == 0
            || errType == 4)
            && errCode < 246) {
          // 返回的是sync的response
          NetSceneSyncScene netSceneSyncScene =
              (NetSceneSyncScene) ((SyncScene) scene).syncRequest.getResponse();
          LZUserSyncPtlbuf.ResponseNetSceneSync response38 = netSceneSyncScene.response38;
          if (response38 != null && response38.getSyncDataCount() > 0) {
            for (int i = 0; i < response38.getSyncDataCount(); i++) {
              LZModelsPtlbuf.syncWrap syncWrap = response38.getSyncData(i);
              // Only items with command 82 are handled, the same command as the queued oplog, and
              // they are parsed as ResponseChangeUserInfo.
              switch (syncWrap.getCmd()) {
                case 82:
                  try {
                    LZUserPtlbuf.ResponseChangeUserInfo responseChangeUserInfo =
                        LZUserPtlbuf.ResponseChangeUserInfo.parseFrom(syncWrap.getRawData());

                    // A server prompt is shown whenever one is present, whatever the rcode.
                    if (responseChangeUserInfo.hasPrompt()) {
                      PromptUtil.getInstance().showPrompt(responseChangeUserInfo.getPrompt());
                    }

                    // Only rcode 2 gets handling here; other codes end after the prompt.
                    switch (responseChangeUserInfo.getRcode()) {
                      case 2: {
                        // 名字重复
                        String userTempName = AppDbManager.getInstance().getDatabase().getSessionDBHelper()
                            .getValueOrDefault(44, "");
                        // 提示框
                        String userName = AppDbManager.getInstance().getDatabase().getSessionDBHelper()
                            .getValueOrDefault(2, userTempName);

                        // A non-empty temporary name replaces key 2, the row and user.name.
                        if (!TextUtils.isEmpty(userTempName)) {
                          // 设置现有名字占到坑为返回处理名字
                          AppDbManager.getInstance().getDatabase().getSessionDBHelper()
                              .setValue2(2, (userTempName));
                          // 更新UI
                          mUserName.setDescription(userTempName);
                          user.name = userTempName;
                        }
                        // 清除暂时存名字的坑
                        AppDbManager.getInstance().getDatabase().getSessionDBHelper()
                            .setValue2(44,
                                "");
                        // The dialog uses the key-2 value read before it was overwritten above.
                        if (!TextUtils.isEmpty(userName)) {
                          showAlertDialog(getString(R.string.tips), getString(
                              R.string.user_name_already_exists,
                              userName));
                        }
                      }
                    }
                  } catch (Exception e) {
                    // A parse or handling failure is logged, and the loop goes on to the next sync
                    // item.
                    LogUtils.error(e);
                  }
                  break;
              }
            }
          }
        }
        // Cleared even after a failure, so a later command-128 scene is not taken for this
        // request.
        changeInfoScene = null;
      }
    }
  }

  /**
   * 提交用户个人信息
   *
   * @param isOnlyChangeName 是否同时提交名字，为 true 时显示进度框
   */
  private void submitUserInfo(final boolean isOnlyChangeName) {
    // The oplog is queued before the scene is sent. getData builds the request whenever it is
    // called, so it reflects the user object at that moment. When isOnlyChangeName is true the
    // name is included and a progress dialog is shown until end dismisses it; every call in this
    // class passes false.
    AppDbManager.getInstance().getDatabase().getStorage().addOplog(new Oplog() {
      @Override
      public byte[] getData() {
        return buildRequest(user, isOnlyChangeName).toByteArray();
      }

      @Override
      public int getCmd() {
        return 82;
      }
    });
    // 发送到服务器
    changeInfoScene = new SyncScene(2);
    // A new scene replaces any previous one, so end only matches the latest submission.
    NetworkManager.getInstance().getNetworkClient().send(changeInfoScene);
    // 显示progress dialog
    if (isOnlyChangeName) {
      showProgressDialog("", true, null);
    }
  }

  /**
   * The name goes in trimmed, for example " Ann " becomes "Ann", and only when the flag is set and
   * the name is non-empty. Gender is always set, and the birthday only when age is positive.
   * Location parts and signature are set whenever non-null, so empty strings are still sent.
   */
  private LZUserPtlbuf.RequestChangeUserInfo buildRequest(User user, boolean isOnlyChangeName) {
    LZUserPtlbuf.RequestChangeUserInfo.Builder requestBuilder =
        LZUserPtlbuf.RequestChangeUserInfo.newBuilder();

    if (!TextUtils.isEmpty(user.name) && isOnlyChangeName) {
      requestBuilder.setName(user.name.trim());
    }

    requestBuilder.setGender(user.gender);

    if (user.age > 0) {
      requestBuilder.setBirthday(user.birthday);
    }

    if (user.country != null) {
      requestBuilder.setCountry(user.country);
    }

    if (user.province != null) {
      requestBuilder.setProvince(user.province);
    }

    if (user.city != null) {
      requestBuilder.setCity(user.city);
    }

    if (user.signature != null) {
      requestBuilder.setSignature(user.signature);
    }

    LZUserPtlbuf.RequestChangeUserInfo requestBuild = requestBuilder.build();
    return requestBuild;
  }

  @Override
  public Context getObserverContext() {
    // Returns this activity as the observer's context for NotificationCenter.
    return this;
  }

  @Override
  public void onNotify(String key, Object obj) {
    // A log-out notification closes the screen unless it is already finishing.
    if ("notifiLogOutOk".equals(key) && !isFinishing()) {
      finish();
    }
  }

  /**
   * These lifecycle overrides only report events to the tracing instrumentation around the
   * matching super calls and add no screen behavior.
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
