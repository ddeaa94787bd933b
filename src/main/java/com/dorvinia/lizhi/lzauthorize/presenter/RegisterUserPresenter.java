/*
 * Keeps the head image and gender picked on the register screen, builds one registration request
 * from them and from the screen's name and birthday when registerPersonInfo is called, and reports
 * the result. onCreate must run first so that end receives the scene's result, and onDestroy stops
 * it. Only the scene sent last is answered. The auth listener hears success or failure, and
 * success finishes the activity with the session as its result.
 */
package com.dorvinia.lizhi.lzauthorize.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorvinia.lizhi.lzauthorize.LZAuthorize;
import com.dorvinia.lizhi.lzauthorize.bean.AuthReType;
import com.dorvinia.lizhi.lzauthorize.contract.RegisterUserContract;
import com.dorvinia.lizhi.lzauthorize.requests.PhoneCodeRegisterRequest;
import com.dorvinia.lizhi.lzauthorize.scenes.PhoneCodeRegisterScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.protobuf.ByteString;
import com.lizhifm.lkit.protocol.LKitPassport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Registers the phone that passed its SMS code with the profile the screen holds. On success the
 * screen returns the new session ("sessionKey", "lizhiId") to the sign-in screen.
 */
public class RegisterUserPresenter implements RegisterUserContract.Presenter, ITNetSceneEnd {

    /** The op of PhoneCodeRegisterScene. */
    private static final int OP_REGISTER = 0x2204;

    private final Activity activity;
    private final RegisterUserContract.View view;
    /**
     * Path of the picked head image, null until selectHead is called; the file is read only when
     * registering.
     */
    private String headPath;
    /**
     * 0 by default, so a user who picks no gender is sent as 0, a man under the contract.
     */
    private int gender;
    /**
     * Replaced by each registerPersonInfo call; end ignores every scene but this one.
     */
    private RegisterScene scene;

    public RegisterUserPresenter(Activity activity, RegisterUserContract.View view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onCreate() {
        NetworkState.getNetCore().addNetSceneEndListener(OP_REGISTER, this);
    }

    @Override
    public void onDestroy() {
        NetworkState.getNetCore().removeNetSceneEndListener(OP_REGISTER, this);
    }

    @Override
    public void selectHead(String path) {
        headPath = path;
    }

    @Override
    public void selectGender(int gender) {
        this.gender = gender;
        // The check is true only for 0; any other value, such as 1, shows as not a man.
        view.showGenderCheck(gender == 0);
    }

    @Override
    public void registerPersonInfo(String phone, String code) {
        scene = new RegisterScene();
        // The request belongs to the scene's reqResp, so the fields set below are what gets sent.
        PhoneCodeRegisterRequest request = (PhoneCodeRegisterRequest) scene.reqResp.buildRequest();
        request.phone = phone;
        // Country code, password and invite code go as empty strings; the phone and code are sent
        // as the caller passed them.
        request.countryCode = "";
        request.code = code;
        request.password = "";
        request.nickname = view.getName();
        request.inviteCode = "";
        String deviceId = NetworkState.getDeviceId();
        // A missing device id is sent as an empty string.
        request.deviceId = deviceId == null ? "" : deviceId;
        request.gender = gender;
        request.birthday = view.getBirthData();
        // The image file is read in full on the calling thread before sending; an unreadable file
        // sends no head, but registration still goes ahead.
        request.avatar = readHead();
        NetworkState.getNetCore().send(scene);
    }

    /** The chosen head image's bytes; empty when none was chosen or it can't be read. */
    private ByteString readHead() {
        if (headPath == null) {
            return ByteString.EMPTY;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(new File(headPath));
            // readFrom reads the stream to its end into one ByteString.
            return ByteString.readFrom(in);
        } catch (Exception e) {
            // Any failure, such as a missing file, is logged and becomes empty bytes rather than
            // stopping the registration.
            LogUtils.error(e);
            return ByteString.EMPTY;
        } finally {
            // Errors on close are ignored; by then the bytes are read or the fallback was chosen.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        if (netScene != scene) {
            return;
        }
        // Read even on error; the response may then be null.
        LKitPassport.ResponseLKitPhoneCodeRegister response = scene.reqResp.getResponseData().response;
        // Success needs no transport error, a response and rcode 0; for example, errCode 0 with
        // rcode 3 is a failure.
        boolean success = errCode == 0 && response != null && response.getRcode() == 0;
        // If a listener is set, it hears both outcomes.
        if (LZAuthorize.getInstance().getAuthListener() != null) {
            LZAuthorize.getInstance().getAuthListener().authRegisterResult(success
                    ? AuthReType.RegisterState.TYPE_USER_REGISTER_SUCCESS
                    : AuthReType.RegisterState.TYPE_USER_REGISTER_FAIL);
        }
        if (success) {
            Intent data = new Intent();
            data.putExtra("sessionKey", response.getSessionKey());
            data.putExtra("lizhiId", response.getLizhiId());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (errMsg != null && errMsg.length() > 0) {
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Sends one PhoneCodeRegisterScene and hands its end to the net core's listeners. */
    private static class RegisterScene extends NetScene implements ResponseHandle {
        /**
         * Created with the scene, so each RegisterScene carries its own request and response.
         */
        final PhoneCodeRegisterScene reqResp = new PhoneCodeRegisterScene();

        @Override
        public int getSceneType() {
            // Dispatches reqResp with this scene as its response handler and returns what dispatch
            // gives.
            return dispatch(reqResp, this);
        }

        @Override
        public void onResponse(int type, int errorCode, int calledBackCode, String message, ITReqResp itReq) {
            // Passes errorCode as end's errType and calledBackCode as its errCode, together with
            // this scene, so the presenter's errCode check reads calledBackCode.
            endCallback.end(errorCode, calledBackCode, message, this);
        }

        @Override
        public int getCmdId() {
            // The op comes from the wrapped scene rather than from a constant.
            return reqResp.getOP();
        }
    }
}
