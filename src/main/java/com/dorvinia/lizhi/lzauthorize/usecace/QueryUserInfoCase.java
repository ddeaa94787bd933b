/*
 * Sends a user-info request through the shared net core and turns the passport reply into a
 * UserInfo for the listener. register adds this object as end listener for op 0x2205,
 * requestUserInfo builds and sends a UserInfoRequest and keeps it, and end checks the finished
 * scene against that kept request by reference before reading the response. Only the latest
 * request is kept, so a reply to an earlier one is ignored.
 */
package com.dorvinia.lizhi.lzauthorize.usecace;

import com.dorvinia.lizhi.lzauthorize.bean.UserInfo;
import com.dorvinia.lizhi.lzauthorize.request.UserInfoRequest;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.lizhifm.lkit.protocol.LKitPassport;

/**
 * Asks the passport server for a signed-in user's profile and hands it to the listener. The
 * caller registers before requestUserInfo and unregisters once it has the result.
 */
public class QueryUserInfoCase implements ITNetSceneEnd {

    /** The op of AccessUserInfoScene. */
    private static final int OP_ACCESS_USER_INFO = 0x2205;

    /**
     * May be null; end then reports nothing.
     */
    private QueryUserInfoListener listener;
    /**
     * The most recent request sent, used to recognise its own reply among all op 0x2205 scenes.
     */
    private UserInfoRequest request;

    public interface QueryUserInfoListener {

        void onQueryUserInfoSuccess(UserInfo user);

        void onQueryUserInfoFail();
    }

    public void setListener(QueryUserInfoListener listener) {
        this.listener = listener;
    }

    public void register() {
        NetworkState.getNetCore().addNetSceneEndListener(OP_ACCESS_USER_INFO, this);
    }

    public void unregister() {
        NetworkState.getNetCore().removeNetSceneEndListener(OP_ACCESS_USER_INFO, this);
    }

    public void requestUserInfo(long userId) {
        // Replacing the kept request means a reply to any earlier call no longer passes the check
        // in end.
        request = new UserInfoRequest(userId);
        NetworkState.getNetCore().send(request);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Every op 0x2205 scene on the net core ends here; only the one sent by this case counts.
        if (scene != request || listener == null) {
            return;
        }
        LogUtils.debug("LZAuthorize QueryUserInfoCase errType=%d, errCode=%d, errMsg=%s", errType, errCode, errMsg);
        // The response is read through the kept request's scene.
        LKitPassport.ResponseLKitAccessUserInfo response = request.scene.getResponseData().response;
        // Success needs all four: errCode 0, a parsed response, rcode 0 and a user present; e.g.
        // errCode 0 with rcode 3 goes to onQueryUserInfoFail. errType is logged but not checked.
        if (errCode == 0 && response != null && response.getRcode() == 0 && response.hasUser()) {
            listener.onQueryUserInfoSuccess(toUserInfo(response.getUser()));
        } else {
            listener.onQueryUserInfoFail();
        }
    }

    /**
     * Copies nine profile fields one to one into a new UserInfo.
     */
    private static UserInfo toUserInfo(LKitPassport.LKitUser user) {
        UserInfo info = new UserInfo();
        info.setUid(user.getUid());
        info.setName(user.getName());
        info.setPortrait(user.getPortrait());
        info.setGender(user.getGender());
        info.setBirthday(user.getBirthday());
        info.setChannel(user.getChannel());
        info.setCountry(user.getCountry());
        info.setProvince(user.getProvince());
        info.setCity(user.getCity());
        return info;
    }
}
