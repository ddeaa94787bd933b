/*
 * Configures Glide when it builds itself. It sets where and how large the disk cache is, and
 * registers the loaders that turn models into image streams.
 */
package com.dorvinia.lizhifm.library.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.dorvinia.lizhifm.library.GlideImageLoader;
import com.dorvinia.lizhifm.library.glide.loader.CustomImageSizeUrlLoader;
import com.dorvinia.lizhifm.library.glide.loader.OkHttpUrlLoader;
import com.dorvinia.lizhifm.library.glide.model.CustomImageSizeModel;

import java.io.InputStream;

/**
 * Named in the manifest: images are cached in GlideImageLoader's disk cache directory, fetched with
 * OkHttp, and CustomImageSizeModel (what GlideImageLoader loads) resolves to its sized url.
 */
public class LzGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Reads GlideImageLoader's static directory and size at the moment Glide applies options,
        // so those must already hold their final values.
        builder.setDiskCache(new DiskLruCacheFactory(GlideImageLoader.getDiskCacheDir().getAbsolutePath(),
                GlideImageLoader.maxDiskCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Plain GlideUrl fetches go through the OkHttp loader instead of Glide's default network
        // stack.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
        // Lets a CustomImageSizeModel be given to Glide directly; its loader asks the model for a
        // url at each target size.
        glide.register(CustomImageSizeModel.class, InputStream.class, new CustomImageSizeUrlLoader.Factory());
    }
}
