/*
 * Shows a classic player page that slides up from the bottom. Its transparent header closes the
 * page with the back button and shares the currently played voice with the share button. On
 * creation it registers as the net listener for command 5708 and then sends an easter egg request.
 * end() acts only on the scene this page sent. After a success code with rcode 0 and a non-blank
 * image URL and action, it hands both to EasterEggDelegate and adds a custom header button.
 * onDestroy removes the listener and any pending scene and releases the delegate; finish plays the
 * reverse slide.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.TransparentHeader;
import com.dorvinia.lizhifm.common.managers.share.VoiceShareHelper;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.request2.PlayerOperationScene;
import com.dorvinia.lizhifm.voicebusiness.player.views.delegate.EasterEggDelegate;
import com.dorvinia.lizhifm.voicebusiness.player.response.ClassicPlayerEasterEggResponseParser;

/**
 * Route path under which the router annotation registers this page.
 */
@RouteNode(path = "/FMClassicPlayerActivity")
public class FMClassicPlayerActivity extends BaseActivity implements ITNetSceneEnd {

    private TransparentHeader header;
    private EasterEggDelegate easterEggDelegate;
    /**
     * The scene currently sent for the easter egg. end() matches replies against it by identity,
     * and unregisterNetListener removes it from the net core while it is still set.
     */
    private PlayerOperationScene easterEggRequest;

    public static void startFMClassicPlayerActivity(Context context) {
        IntentBuilder builder = new IntentBuilder(context,FMClassicPlayerActivity.class);
        context.startActivity(builder.getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设定动画
        overridePendingTransition(R.anim.enter_bottomtotop2, R.anim.exit_bottomtolittletop);

        // 设置状态栏
        StatusBarUtils.makeStatusBarTransparent(this);
        StatusBarUtils.adjustStatusBarPadding(this);
        setContentView(R.layout.voice_play_fm_classic_activity, false);
        // Order matters: the views and the delegate must exist before a reply can reach
        // showEasterEgg, and the listener is added before the request is sent so a quick reply is
        // not missed.
        initViews();
        registerNetListener();
        requestEasterEgg();
    }

    private void initViews() {
        header = (TransparentHeader) findViewById(R.id.header);
        header.setBackgroundColor(getResources().getColor(R.color.transparent));
        header.setIsShowShareButton(true);
        header.setIsShowSettingButton(false);
        int color = getResources().getColor(R.color.color_000000_70);
        header.setLeftBtnTextColor(color);
        header.setLeftBtnIconText(getString(R.string.ic_down_allow));
        header.setRightShareBtnTextColor(color);
        header.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setShareButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice is read when tapped, so the share uses whatever is playing at that
                // moment; with no played voice the tap does nothing.
                Voice voice = PlayListManager.getPlayList().getPlayedVoice();
                if (voice != null){
                    long voiceId = voice.voiceId;
                    VoiceShareHelper.shareVoice(FMClassicPlayerActivity.this,voiceId,null);
                }
            }
        });
        View playClassicEasterEggLayout = findViewById(R.id.play_classic_easter_egg);
        // The delegate owns the easter egg layout and is released in onDestroy.
        easterEggDelegate = new EasterEggDelegate(this, playClassicEasterEggLayout);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // 5708: 彩蛋接口的命令号
        if (scene != null && scene.getCmdId() == 5708) {
            PlayerOperationScene playerOperationScene = (PlayerOperationScene) scene;
            // The identity check ignores replies for any other scene that uses the same command.
            if (playerOperationScene == easterEggRequest) {
                // A failed reply skips clearing easterEggRequest, so onDestroy still removes that
                // scene from the net core.
                if (NetResultUtil.isSuccessCode(errType, errCode)) {
                    LZPodcastBusinessPtlbuf.ResponseClassicPlayerEasterEgg responseClassicPlayerEasterEgg = ((ClassicPlayerEasterEggResponseParser) playerOperationScene.request.getResponse()).response;
                    // A prompt message from the server is toasted whatever the rcode is.
                    if (responseClassicPlayerEasterEgg != null && responseClassicPlayerEasterEgg.hasPrompt() && responseClassicPlayerEasterEgg.getPrompt().hasMsg()) {
                        ToastUtil.showLongToast(this, responseClassicPlayerEasterEgg.getPrompt().getMsg());
                    }
                    if (responseClassicPlayerEasterEgg != null && responseClassicPlayerEasterEgg.getRcode() == 0) {
                        // 服务器将彩蛋图片和跳转链接返回
                        String url = responseClassicPlayerEasterEgg.getImageUrl();
                        String action = responseClassicPlayerEasterEgg.getAction();
                        // The egg needs both values. If either is blank, the method returns before
                        // easterEggRequest is cleared.
                        if (StringUtils2.isBlankOrNull(url) || StringUtils2.isBlankOrNull(action)) {
                            return;
                        }
                        showEasterEgg(url, action);
                    } else if (responseClassicPlayerEasterEgg != null && responseClassicPlayerEasterEgg.getRcode() == 1) {
                        // 本地tips　不做处理
                    }
                    // Cleared after a successful reply, so a later requestEasterEgg would build a
                    // fresh scene and unregisterNetListener has nothing to remove.
                    easterEggRequest = null;
                }
            }
        }
    }

    /**
     * Shows the egg through the delegate and adds a custom header button. The red dot is shown
     * only while the stored click flag is false, and that flag persists in VoicePreferences until
     * the button is first tapped.
     */
    private void showEasterEgg(String url, String action) {
        if (easterEggDelegate != null){
            easterEggDelegate.showEasterEgg(url,action);
        }
        // 判断小红点是否被点击过
        final boolean redPointClicked = VoicePreferences.getBoolean("easter_egg_red_point_click_flag", false);
        if (!redPointClicked) {
            header.setIsShowCutomRedPoint(true);
        }
        header.setIsShowCustomButton(true);
        header.setCustomBtnColor(getResources().getColor(R.color.color_000000_70));
        header.setCustomBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when SystemUtils reports a click within 1000 ms, which keeps a
                // quick double tap from reporting the click event twice.
                if (SystemUtils.isFastClickWithin(1000)){
                    return;
                }
                // 埋点，点击彩蛋打开按钮
                EventTracker.reportSimpleEvent(FMClassicPlayerActivity.this, "EVENT_VOICE_CLASSIC_SURPRISE_CLICK");
                if (!redPointClicked) {
                    // 隐藏红点
                    header.setIsShowCutomRedPoint(false);
                    VoicePreferences.setBoolean("easter_egg_red_point_click_flag", true);
                }
                if (easterEggDelegate != null) {
                    easterEggDelegate.hideEasterEgg();
                }
            }
        });
        // 埋点，彩蛋出现
        EventTracker.reportSimpleEvent(FMClassicPlayerActivity.this, "EVENT_VOICE_CLASSIC_SURPRISE_EXPOSURE");
    }

    /**
     * 请求彩蛋接口
     */
    private void requestEasterEgg() {
        // Reuses an existing scene, so a request left pending after a failure is sent again rather
        // than built anew.
        if (easterEggRequest == null) {
            easterEggRequest = new PlayerOperationScene();
        }
        NetworkState.getNetCore().send(easterEggRequest);
    }

    /**
     * 注册网络监听
     */
    private void registerNetListener() {
        // Listens only for command 5708. It must be paired with unregisterNetListener, because the
        // net core keeps this activity as a listener.
        NetworkState.getNetCore().addNetSceneEndListener(5708, this);
    }

    /**
     * 解注册网络监听
     */
    private void unregisterNetListener() {
        NetworkState.getNetCore().removeNetSceneEndListener(5708, this);
        if (easterEggRequest != null) {
            // Also removes a scene whose reply never arrived or failed, since such a scene was not
            // cleared in end().
            NetworkState.getNetCore().removeScene(easterEggRequest);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterNetListener();
        if (easterEggDelegate != null) {
            easterEggDelegate.release();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so this exit slide replaces the default close animation; the
        // header back button ends up here too.
        overridePendingTransition(R.anim.enter_littletoptobottom, R.anim.exit_toptobottom2);
    }

}
