/*
 * Builds protobuf requests for login, password change and forgotten password, sends each through a
 * PBRxTask and exposes the reply as an RxJava Observable of the built response message. Each
 * method pairs a fresh request builder with an empty response builder, gives the task a command id
 * and priority 0, and maps the filled response builder to its immutable message with build().
 * Login fills its request inside a param setter, while the other two fill the builder before the
 * task is created.
 */
package com.dorvinia.lizhifm.login.common.models.network;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.itnet2.remote.PBRxTask;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.RequestLogin;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.ResponseForgotPwd;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.ResponseLogin;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf.RequestChangePassword;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf.ResponseChangePassword;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;

public class UserRequests {
    //登录
    public static Observable<ResponseLogin> login(String username, String password, String instrumentId, byte[] content, int authType, int clientType) {
        // Short form: passes 0 for canBindWeibo and no bind platform, so neither field is set on
        // the request.
        return login(username, password, instrumentId, content, authType, clientType, 0, null);
    }

    //登录, 可绑定第三方(是否可以绑定)
    public static Observable<ResponseLogin> login(String username, String password, String instrumentId, byte[] content, int authType, int clientType, int canBindWeibo, BindPlatformInfo bindPlatform) {

        final RequestLogin.Builder builder = RequestLogin.newBuilder();
        final ResponseLogin.Builder resultBuilder = ResponseLogin.newBuilder();
        PBRxTask<RequestLogin.Builder, ResponseLogin.Builder> task = new PBRxTask<>(builder, resultBuilder);
        task.setCmdId(BaseClientPacket.REQUEST_LOGIN)
                .setPriority(0);
        // Fields are written inside the param setter rather than up front, so they are applied
        // when PBRxTask calls the setter. Null or empty inputs and non-positive ints are skipped,
        // leaving those proto fields unset; protobuf setters throw NullPointerException on null,
        // so the null checks also keep the request from failing.
        task.setParamSetter(requestLogin -> {
            requestLogin.setHead(RequestHeaders.buildHead());
            if (username != null) {
                requestLogin.setUsername(username);
            }
            if (password != null) {
                requestLogin.setPassword(password);
            }
            if (instrumentId != null) {
                requestLogin.setInstrumentId(instrumentId);
            }
            if (content != null && content.length > 0) {
                // ByteString.copyFrom copies the bytes, so later changes to the caller's array do
                // not reach the request.
                requestLogin.setContent(ByteString.copyFrom(content));
            }
            if (authType > 0) {
                requestLogin.setAuthType(authType);
            }
            if (clientType > 0) {
                requestLogin.setClientType(clientType);
            }
            if (bindPlatform != null) {
                requestLogin.setBindPlatform(bindPlatform.toProto());
            }
            if (canBindWeibo > 0) {
                requestLogin.setCanBindWeibo(canBindWeibo);
            }
        });

        return task.execute()
                .map(ResponseLogin.Builder::build);
    }

    //修改密码
    public static Observable<ResponseChangePassword> changePassword(String origansh, String newansh) {
        LogUtils.debug("requestChangePassword");
        final LZUserPtlbuf.RequestChangePassword.Builder builder = RequestChangePassword.newBuilder();
        final ResponseChangePassword.Builder resultBuilder = ResponseChangePassword.newBuilder();

        // No null checks here: protobuf setters throw on null, so both passwords must be non-null.
        builder.setHead(RequestHeaders.buildHead())
                .setOldPassword(origansh)
                .setNewPassword(newansh);
        PBRxTask<LZUserPtlbuf.RequestChangePassword.Builder, ResponseChangePassword.Builder> task = new PBRxTask<>(builder, resultBuilder);
        // Only this request calls setNeedAuth(true); login and forgotPassword leave it at the
        // task's default.
        task.setCmdId(81)
                .setNeedAuth(true)
                .setPriority(0);
        return task.execute()
                .map(ResponseChangePassword.Builder::build);
    }

    //忘记密码
    public static Observable<ResponseForgotPwd> forgotPassword(String mobile) {
        final LZUserCommonPtlbuf.RequestForgotPwd.Builder builder = LZUserCommonPtlbuf.RequestForgotPwd.newBuilder();
        final LZUserCommonPtlbuf.ResponseForgotPwd.Builder resultBuilder = LZUserCommonPtlbuf.ResponseForgotPwd.newBuilder();

        // mobile must be non-null, since the protobuf setter rejects null.
        builder.setHead(RequestHeaders.buildHead()).setMobile(mobile);

        PBRxTask<LZUserCommonPtlbuf.RequestForgotPwd.Builder, ResponseForgotPwd.Builder> task = new PBRxTask<>(builder, resultBuilder);
        task.setCmdId(3)
                .setPriority(0);
        return task.execute()
                .map(ResponseForgotPwd.Builder::build);

    }
}
