/*
 * A debug screen for a voice chat room. It lets a tester flip the static flags on
 * VoiceFriendDebugUtil, view room and engine state in a text box, and ask the room to switch
 * between two voice SDK engines. Callers build the launch Intent with intentFor, which packs the
 * room data as JSON together with a source code and an engine code. onCreate unpacks these before
 * initViews and bindListeners run, because both read them. The toggles write process-wide static
 * fields, so their values outlive this screen and are shared with any code that reads those flags.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton.SettingsBtnType;
import com.dorvinia.lizhifm.share.base.utils.ToastUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.events.SwitchSdkEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.VoiceFriendDebugUtil;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialcontact.SocialContactController;

import org.greenrobot.eventbus.EventBus;

public class VoiceRoomDebugActivity extends BaseActivity {

    /**
     * Launch source codes. onCreate falls back to SOURCE_FROM_OTHER_ACTIVITY when the extra is
     * absent, and only SOURCE_FROM_ROOM_ACTIVITY makes the room controls and the text box visible.
     */
    public static final int SOURCE_FROM_ROOM_ACTIVITY = 100;
    public static final int SOURCE_FROM_OTHER_ACTIVITY = 101;

    private Header header;
    private SettingsButton cycleGiftSwitch;
    private SettingsButton cycleMsgSwitch;
    private SettingsButton cycleRoomDataSwitch;
    private SettingsButton rongYunConnectButton;
    private SettingsButton cycleSwitch;
    private SettingsButton tippingHitButton;

    private SettingsButton zegoDataButton;
    private SettingsButton zegoRoleUpdateButton;
    private SettingsButton zegoUidsButton;
    private SettingsButton sdkChangeButton;
    private EditText contentText;

    /**
     * Holds one of the SOURCE_FROM_* codes read from the launch Intent.
     */
    private int source;
    /**
     * Engine code: 0 and 1 name the two engines, and any other value, such as the -1 default,
     * shows the unknown label. The SDK switch handler rewrites it.
     */
    private int sdkEngine;
    /**
     * Stays null when the screen is launched without room data; every handler that reads it checks
     * for null first.
     */
    private VoiceChatRoomData roomData;

    /**
     * Serializes the room data to a JSON string extra. When data is null the extra is omitted, so
     * roomData stays null and the SDK switch handler returns without posting.
     */
    public static Intent intentFor(Context context, VoiceChatRoomData data, int source, int sdkEngine) {
        IntentBuilder builder = new IntentBuilder(context, VoiceRoomDebugActivity.class);
        if (data != null) {
            Gson gson = new Gson();
            builder.putExtra("intent_room_data", gson.toJson(data));
        }
        builder.putExtra("INTENT_SOURCE", source);
        builder.putExtra("INTENT_SDK_ENGINE", sdkEngine);
        return builder.getIntent();
    }
    /**
     * Same as the variant above, but carries no room data.
     */
    public static Intent intentFor(Context context, int source, int sdkEngine) {
        IntentBuilder builder = new IntentBuilder(context, VoiceRoomDebugActivity.class);
        builder.putExtra("INTENT_SOURCE", source);
        builder.putExtra("INTENT_SDK_ENGINE", sdkEngine);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_room_debug, false);
        ButterKnife.bind(this);
        // The extras must be read before initViews, because view visibility, titles and switch
        // states depend on source and sdkEngine.
        if (getIntent().hasExtra("intent_room_data")) {
            Gson gson = new Gson();
            // Gson builds a new VoiceChatRoomData from the JSON, so changes made here never reach
            // the caller's object.
            roomData = gson.fromJson(getIntent().getStringExtra("intent_room_data"), VoiceChatRoomData.class);
        }
        source = getIntent().getIntExtra("INTENT_SOURCE", SOURCE_FROM_OTHER_ACTIVITY);
        // With the -1 default the SDK button shows the unknown label and its switch is off.
        sdkEngine = getIntent().getIntExtra("INTENT_SDK_ENGINE", -1);
        initViews();
        bindListeners();
    }

    private void initViews() {
        header = findViewById(R.id.header);

        contentText = findViewById(R.id.content_text);
        // The text box is shown only when opened from the room screen, and the data buttons that
        // write into it are hidden under the same condition.
        contentText.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);

        cycleGiftSwitch = SettingsButton.fromActivityById(this, R.id.voice_debug_settings_cycle_gift, SettingsBtnType.NORMAL_SWITCH);
        cycleGiftSwitch.setButtonTitle("轮播礼物");
        // Each switch starts from the current static flag, so values set during an earlier visit
        // in the same process are shown again.
        cycleGiftSwitch.setSwitchStyles(VoiceFriendDebugUtil.isCycleGiftOpen);
        cycleGiftSwitch.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);


        cycleMsgSwitch = SettingsButton.fromActivityById(this, R.id.voice_debug_settings_cycle_msg, SettingsBtnType.NORMAL_SWITCH);
        cycleMsgSwitch.setButtonTitle("发送消息");
        cycleMsgSwitch.setSwitchStyles(VoiceFriendDebugUtil.isCycleMsgOpen);
        cycleMsgSwitch.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);

        cycleRoomDataSwitch = SettingsButton.fromActivityById(this, R.id.voice_debug_settings_cycle_got_room_data, SettingsBtnType.NORMAL_SWITCH);
        cycleRoomDataSwitch.setButtonTitle("轮询获取房间数据");
        cycleRoomDataSwitch.setSwitchStyles(VoiceFriendDebugUtil.isCycleRoomDataOpen);
        cycleRoomDataSwitch.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);

        rongYunConnectButton = SettingsButton.fromActivityById(this, R.id.voice_debug_settings_rongyun_is_connect, SettingsBtnType.NORMAL);
        rongYunConnectButton.setButtonTitle("融云是否链接");
        rongYunConnectButton.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);

        cycleSwitch = SettingsButton.fromActivityById(this, R.id.voice_debug_settings_cycle, SettingsBtnType.NORMAL_SWITCH);
        cycleSwitch.setButtonTitle("关闭轮询");
        cycleSwitch.setSwitchStyles(VoiceFriendDebugUtil.isAllCycleOpen);
        cycleSwitch.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);

        tippingHitButton = SettingsButton.fromActivityById(this, R.id.voice_debug_tipping_hit, SettingsBtnType.NORMAL_SWITCH);
        tippingHitButton.setButtonTitle("开启自动打赏");
        tippingHitButton.setSwitchStyles(VoiceFriendDebugUtil.isAutoTippingOpen);
        tippingHitButton.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);

        zegoDataButton = SettingsButton.fromActivityById(this, R.id.voice_debug_settings_zego_data, SettingsBtnType.NORMAL);
        zegoDataButton.setButtonTitle("SDK基本数据");
        zegoDataButton.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);

        zegoRoleUpdateButton = SettingsButton.fromActivityById(this, R.id.voice_debug_settings_zego_role_update, SettingsBtnType.NORMAL);
        zegoRoleUpdateButton.setButtonTitle("身份更新路径");
        zegoRoleUpdateButton.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);
        zegoUidsButton = SettingsButton.fromActivityById(this, R.id.voice_debug_settings_zego_uids, SettingsBtnType.NORMAL);
        zegoUidsButton.setButtonTitle("所有uid");
        zegoUidsButton.setVisibility(source == SOURCE_FROM_ROOM_ACTIVITY ? View.VISIBLE : View.GONE);


        // The SDK button has no source check and stays visible whatever the launch source.
        sdkChangeButton = SettingsButton.fromActivityById(this, R.id.voice_debug_settings_sdk_change, SettingsBtnType.NORMAL_SWITCH);
        // Title mapping: engine 0 gives the first label, 1 the second, and anything else the
        // unknown one.
        sdkChangeButton.setButtonTitle("当前sdk： " + (sdkEngine == 0 ? "声网" : (sdkEngine == 1 ? "即构" : "未知")));
        // The switch is on only for engine 0; engine 1 and unknown codes both show it off.
        sdkChangeButton.setSwitchStyles(sdkEngine == 0? true : false);
    }

    private void bindListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cycleGiftSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle follows the same order: flip the static flag, then redraw the switch
                // from the new value.
                VoiceFriendDebugUtil.isCycleGiftOpen = !VoiceFriendDebugUtil.isCycleGiftOpen;
                cycleGiftSwitch.setSwitchStyles(VoiceFriendDebugUtil.isCycleGiftOpen);
            }
        });

        cycleMsgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceFriendDebugUtil.isCycleMsgOpen = !VoiceFriendDebugUtil.isCycleMsgOpen;
                cycleMsgSwitch.setSwitchStyles(VoiceFriendDebugUtil.isCycleMsgOpen);
                // The flag flips even without room data, but updateCycleMessage is called with the
                // room channel only when the room is known.
                if (roomData != null && roomData.room!= null) {
                    VoiceFriendDebugUtil.updateCycleMessage(roomData.room.channel);
                }
            }
        });

        cycleRoomDataSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceFriendDebugUtil.isCycleRoomDataOpen = !VoiceFriendDebugUtil.isCycleRoomDataOpen;
                cycleRoomDataSwitch.setSwitchStyles(VoiceFriendDebugUtil.isCycleRoomDataOpen);
            }
        });

        rongYunConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when socialModule is set; otherwise the tap does nothing.
                if (ServiceLocator.SocialServices.socialModule != null) {
                    ToastUtils.showToast(VoiceRoomDebugActivity.this, "融云是否链接： " + !ServiceLocator.MessageServices.rYMessageUtil.isInvidRongYunConnected());
                }
            }
        });

        sdkChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSwitchSdk blocks the switch while the current user is the active singer on a
                // seat.
                if (canSwitchSdk()) {
                    // switching needs the room id
                    if (roomData == null || roomData.room == null) {
                        return;
                    }
                    // The posted type is the engine other than the current code. Example:
                    // sdkEngine 0 posts ZEGO and becomes 1. sdkEngine 1 or -1 posts AGORA and
                    // becomes 0.
                    SocialContactController.ConnectSDKType type = (sdkEngine == 0) ? SocialContactController.ConnectSDKType.ZEGO : SocialContactController.ConnectSDKType.AGORA;
                    // Local state flips right after posting, without waiting for any result, so
                    // the title shows the requested engine rather than a confirmed one.
                    EventBus.getDefault().post(new SwitchSdkEvent(roomData.room.id, type));
                    sdkEngine = sdkEngine == 0? 1 : 0;
                    sdkChangeButton.setSwitchStyles(sdkEngine == 0? true : false);
                    sdkChangeButton.setButtonTitle("当前sdk： " + (sdkEngine == 0 ? "声网" : (sdkEngine == 1 ? "即构" : "未知")));
                } else {
                    ToastUtils.showToast(VoiceRoomDebugActivity.this, "您正在演唱歌曲，不能切换sdk");
                }
            }
        });

        cycleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast repeats the new flag value after the toggle.
                VoiceFriendDebugUtil.isAllCycleOpen = !VoiceFriendDebugUtil.isAllCycleOpen;
                cycleSwitch.setSwitchStyles(VoiceFriendDebugUtil.isAllCycleOpen);
                ToastUtils.showToast(VoiceRoomDebugActivity.this, "VoiceFriendDebugUtil.isAllCycleOpen：" + VoiceFriendDebugUtil.isAllCycleOpen);

            }
        });

        zegoDataButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Builds a multi-line summary of the device, the room and the user. Each room
                // field falls back to an empty string when its parent object is null. The role
                // line shows the first label when myself has seat >= 0, and the second when the
                // seat is negative or myself is missing.
                StringBuilder builder = new StringBuilder();
                builder.append("phone : ").append(Build.BRAND  + "-"
                        + Build.MODEL  + "-"
                        + Build.VERSION.RELEASE + "\n")
                        .append("channel ：").append(roomData != null && roomData.room != null? roomData.room.channel : "").append("\n")
                        .append("roomId ：").append(roomData != null && roomData.room != null ? roomData.room.id : "").append("\n")
                        .append("streamId ：").append(VoiceFriendRoomState.getInstance().getRoomName()).append("\n")
                        .append("userId ：").append(roomData != null && roomData.myself != null && roomData.myself.user!= null ? roomData.myself.user.userId : "").append("\n")
                        .append("self Uid ：").append(roomData != null && roomData.myself != null  ? roomData.myself.agoraUid : "").append("\n")
                        .append("role : ").append(roomData != null && roomData.myself != null && roomData.myself.seat >= 0 ? "主播" : "观众").append("\n");
                contentText.setText(builder);
            }
        });
        zegoRoleUpdateButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Shows the chat log text held by the VoiceFriendRoomState singleton.
                contentText.setText("身份更新:\n" + VoiceFriendRoomState.getInstance().getChatLog());
            }
        });
        zegoUidsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Shows the pending user ids in their collection toString form.
                contentText.setText("uids:" + VoiceFriendRoomState.getInstance().getPendingUserIds().toString());
            }
        });
        tippingHitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the auto-tipping static flag and redraws its switch.
                VoiceFriendDebugUtil.isAutoTippingOpen = !VoiceFriendDebugUtil.isAutoTippingOpen;
                tippingHitButton.setSwitchStyles(VoiceFriendDebugUtil.isAutoTippingOpen);
            }
        });
    }

    // The SDK may not be switched while the current user sits on a seat and is singing.
    private boolean canSwitchSdk() {
        // Returns true as soon as any needed object is null. It returns false only when all are
        // present, the singer's userId equals the own userId, the own seat is >= 0, and the room
        // level is exactly 3. Example: own seat 2 at level 3 while singing gives false, and the
        // same at level 2 gives true.
        UserWithSong singer = VoiceFriendRoomState.getInstance().getCurrentSinger();
        return (singer == null || singer.user == null || roomData == null || roomData.myself == null ||
                roomData.myself.user == null  ||singer.user.userId != roomData.myself.user.userId ||
                (roomData.myself.seat < 0 || VoiceFriendRoomState.getInstance().getRoomLevel() != 3));

    }


}
