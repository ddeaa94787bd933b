package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.dorvinia.lizhifm.plugin.imagepicker.R;

/**
 * 资源文件获取工具类
 */
public class ResourceUtils {
    /**
     * 根据 id 获取对应的图片
     *
     * @param id 资源id
     * @return 资源
     */
    public static Drawable getDrawableById(int id) {
        // Id 0 never names a resource, so it maps to null instead of a lookup.
        if (id == 0) {
            return null;
        }

        return ContextCompat.getDrawable(CameraUtils.getAppContext(), id);
    }

    /**
     * 根据 颜色id 获取 颜色值
     *
     * @param id 颜色资源id
     * @return 返回资源id对应的颜色值
     */
    public static int getColorById(int id) {
        // Id 0 falls back to the transparent colour instead of being looked up.
        if (id == 0) {
            id = R.color.transparent;
        }

        return ContextCompat.getColor(CameraUtils.getAppContext(), id);
    }

    /**
     * 根据 id 获取对应的字符串
     *
     * @param id 字符串id
     * @param args 参数
     * @return 对用的字符串
     */
    public static String getStringById(int id, Object... args) {
        return CameraUtils.getAppContext().getString(id, args);
    }
}
