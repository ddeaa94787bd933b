/*
 * Gives login code one shared entry point for login-related server requests. Each method wraps its
 * arguments in one scene object and passes it to createScene, inherited from BaseSceneWrapper,
 * returning a SceneObservable typed with the matching protocol response. No method keeps state
 * beyond the eager singleton.
 */
package com.dorvinia.lizhifm.login.common.scene;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.login.common.models.network.scene.NicknameCheckScene;
import com.dorvinia.lizhifm.login.common.models.scene.OftenUseDeviceScene;
import com.dorvinia.lizhifm.login.common.models.scene.PhoneNoPlatformBindCheckScene;
import com.dorvinia.lizhifm.login.common.models.scene.PhoneNoPlatformBindScene;
import com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.network.scene.LoginScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class LoginSceneManager extends BaseSceneWrapper {
    /**
     * Created at class load; the private constructor makes getInstance the only way to obtain it.
     */
    private static LoginSceneManager instance = new LoginSceneManager();

    private LoginSceneManager() {
    }

    public static LoginSceneManager getInstance() {
        return instance;
    }

    /**
     * 使用手机号和平台信息进行用户绑定
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind> bindPhoneNoPlatform(String mobile, String password, String deviceCode, BindPlatformInfo bindInfo) {
        // The caller supplies deviceCode here, whereas login reads the device id itself.
        return createScene(new PhoneNoPlatformBindScene(mobile, password, deviceCode, bindInfo));
    }

    /**
     * 检查手机号与平台的绑定情况
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck> checkPhoneNoPlatformBind(String mobile, BindPlatformInfo bindInfo) {
        return createScene(new PhoneNoPlatformBindCheckScene(mobile, bindInfo));
    }

    /**
     * 检测昵称是否可用
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponseNicknameCheck> checkNickname(String nickname) {
        return createScene(new NicknameCheckScene(nickname));
    }

    /**
     * 获取手机号状态
     */
    public SceneObservable<LZUserCommonPtlbuf.ResponsePhoneNumState> getPhoneNumState(String mobile, int sceneId) {
        // sceneId is forwarded unchanged, as login also does with its last LoginScene argument.
        return createScene(new PhoneNumStateScene(mobile, sceneId));
    }

    /**
     * 登录服务
     */
    public SceneObservable<LZUserCommonPtlbuf.ResponseLogin> login(String username, String password, byte[] token, int loginType, BindPlatformInfo bindPlatform, int isLoginRetry, int sceneId) {
        // The third LoginScene argument comes from NetworkState.getDeviceId() at call time, not from the caller. The
        // other arguments are passed in the order given, including isLoginRetry and sceneId.
        return createScene(new LoginScene(username, password, NetworkState.getDeviceId(), token, loginType, bindPlatform, isLoginRetry, sceneId));
    }

    /**
     * 获取常用设备信息
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponseOftenUseDevice> getOftenUseDevices(String token) {
        // Takes the token as a string, unlike login, which takes token bytes.
        return createScene(new OftenUseDeviceScene(token));
    }

}
