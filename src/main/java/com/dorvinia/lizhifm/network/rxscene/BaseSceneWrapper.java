/*
 * Carries a failed network scene as an exception with two separate codes. errType says whether the
 * transport failed (network, server or timeout), and errCode holds the code agreed with the
 * server. Helper predicates compare errCode against fixed codes. createScene wraps a scene in a
 * SceneObservable.
 */
package com.dorvinia.lizhifm.network.rxscene;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * scene的基础功能包装类
 */
@Deprecated
public class BaseSceneWrapper {

    protected <T extends GeneratedMessageLite> SceneObservable<T> createScene(NetScene<T> scene) {
        return new SceneObservable<T>(scene);
    }

    public static class SceneException extends Exception {

        /* basecore err type definition */
        public final static int OK = 0;
        public final static int NETWORK_ERROR_STATUS = -1; // network exception.
        public final static int SERVER_ERROR_STATUS = -2; // server exception.
        public final static int SOCKE_TTIMEOUT = -3;
        /* common http code definition */
        private final static int NOT_FOUND = 404;
        /* app code definition */
        public final static int TOKEN_EXPIRED_CODE = 105;

        public final static int TOKEN_FAILURE_CODE = 102;

        //40202 账号相关错误
        private final static int ACCOUNT_ERROR_CODE = 40202;

        private final static int VERSION_LOW = 455;

        /**
         * 这里的是和服务器协商好的错误code,大于0情况下
         */
        public int errCode;

        /**
         * errType 可以是{@link SceneException#OK}、{@link SceneException#NETWORK_ERROR_STATUS}、{@link SceneException#SERVER_ERROR_STATUS}
         */
        public int errType;

        public String errMsg;

        public NetScene scene;

        /**
         * 请求失败是否是token过期
         */
        public boolean isTokenExpired() {
            // Both 105 and 102 count as an expired token.
            return errCode == TOKEN_EXPIRED_CODE || errCode == TOKEN_FAILURE_CODE;
        }

        /**
         * 请求失败是否是账号错误
         */
        public boolean isAccountError() {
            return errCode == ACCOUNT_ERROR_CODE;
        }

        /**
         * 是否是404
         */
        public boolean isNotFoundException() {
            // 404 is compared with errCode, not errType, so it matches only when the caller put
            // the HTTP status into the code.
            return errCode == NOT_FOUND;
        }

        /**
         * 是否是版本太低
         */
        public boolean isVersionLow() {
            return errCode == VERSION_LOW;
        }

        /**
         * The two-argument form sets errType to OK: the transport succeeded and errCode carries
         * the server's answer.
         */
        public SceneException(int errCode, String errMsg) {
            this(OK, errCode, errMsg);
        }

        public SceneException(int errType, int errCode, String errMsg) {
            this(errType, errCode, errMsg, null);
            // Only this constructor logs; the four-argument one, which attaches a scene, does not.
            LogUtils.debug(" SceneError = %s ", this);

        }

        public SceneException(int errType, int errCode, String errMsg, NetScene scene) {
            super(errMsg);
            this.errCode = errCode;
            this.errType = errType;
            this.errMsg = errMsg;
            this.scene = scene;
        }

        @Override
        public String toString() {
            return "SceneException{" +
                    "errCode=" + errCode +
                    ", errType=" + errType +
                    ", errMsg='" + errMsg + '\'' +
                    ", scene=" + scene +
                    '}';
        }
    }
}
