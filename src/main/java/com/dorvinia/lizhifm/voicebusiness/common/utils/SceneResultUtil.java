package com.dorvinia.lizhifm.voicebusiness.common.utils;

/**
 * Whether a scene's end reports a usable reply: error type 0 or 4 with an error code under 246,
 * the test the scenes' callers make.
 */
public class SceneResultUtil {

    public static boolean isSucceed(int errType, int errCode) {
        return (errType == 0 || errType == 4) && errCode < 246;
    }
}
