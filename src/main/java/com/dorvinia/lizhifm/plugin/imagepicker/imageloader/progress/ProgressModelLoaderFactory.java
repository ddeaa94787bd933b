/*
 * A Glide stream model loader that gives each GlideUrl to a new ProgressHttpUrlFetcher. Every
 * fetcher shares the one callback, so all loads through this instance report to the same listener.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Loads a URL for Glide through ProgressHttpUrlFetcher, so the download's progress reaches the
 * callback.
 */
public class ProgressModelLoaderFactory implements StreamModelLoader<GlideUrl> {

    private final InputStreamReadCallback callback;

    public ProgressModelLoaderFactory(InputStreamReadCallback callback) {
        this.callback = callback;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // The requested width and height are not passed to the fetcher.
        return new ProgressHttpUrlFetcher(model, callback);
    }
}
