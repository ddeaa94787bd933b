/*
 * Process-wide cache of square bitmaps decoded from drawable resources and keyed by resource id.
 * getInstance creates the single instance on first use; getBitmap requests the default size
 * through loadScaledBitmap, which decodes, scales and stores a bitmap only on a cache miss.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

/**
 * 缓存加载过的bitmap thumbnail
 */
@NBSInstrumented
public class ResourceBitmapCache {
    private Hashtable<Integer, Object> objectCache = new Hashtable<Integer, Object>();
    private Hashtable<Integer, Bitmap> bitmapCache = new Hashtable<Integer, Bitmap>();
    private ReferenceQueue<Drawable> referenceQueue = new ReferenceQueue<Drawable>();

    private ResourceBitmapCache() {
    }

    private static ResourceBitmapCache instance = null;

    public static ResourceBitmapCache getInstance() {
        if (instance == null) {
            instance = new ResourceBitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap(int resId) {
        return loadScaledBitmap(resId, 0);
    }

    /**
     * load bitmap
     * 
     * @param size
     *            bitmap 生成的大小 w=h=size
     * @return
     */
    public Bitmap loadScaledBitmap(int resId, int size) {

        // The key is the resource id alone, so once a resource is cached, every later call gets
        // that bitmap whatever size it asks for.
        Bitmap bitmap = bitmapCache.get(resId);
        if (bitmap == null) {
            try {
                Bitmap temp = NBSBitmapFactoryInstrumentation.decodeResource(AppContext.getContext().getResources(), resId);
                // A failed decode or any exception returns null without caching, so the next call
                // tries again.
                if (temp == null) {
                    return null;
                }

                // Zero or negative sizes fall back to 20 dp converted to pixels, which is what
                // getBitmap always requests.
                if (size <= 0) {
                    size = DensityUtils2.dpToPx(AppContext.getContext(), 20f);
                }

                bitmap = Bitmap.createScaledBitmap(temp, size, size, true);
                bitmapCache.put(resId, bitmap);
            } catch (Exception e) {
                LogUtils.error(e);
                return null;
            }
        }

        return bitmap;
    }
}
