package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

import android.animation.ValueAnimator;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.reflect.Method;

/**
 * LyricView follows the song's time with a ValueAnimator. When the system's animator duration
 * scale is 0 (animations turned off in the developer or battery settings) an animator ends at
 * once, so prepare() puts the scale back to 1 before such an animator starts.
 */
public class AnimatorUtil {
    public static void prepare() {
        try {
            Method get = ValueAnimator.class.getMethod("getDurationScale");
            if ((Float) get.invoke(null) == 0f) {
                Method set = ValueAnimator.class.getMethod("setDurationScale", float.class);
                set.invoke(null, 1f);
            }
        } catch (Exception e) {
            LogUtils.warn(e);
        }
    }
}
