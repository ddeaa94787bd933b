/*
 * Model loader that turns a CustomImageSizeModel into a url for the size Glide resolved for the
 * target. BaseGlideUrlLoader then fetches that url as a stream.
 */
package com.dorvinia.lizhifm.library.glide.loader;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.dorvinia.lizhifm.library.glide.model.CustomImageSizeModel;

import java.io.InputStream;

/** Loads a CustomImageSizeModel from the url it gives for the size of the target view. */
public class CustomImageSizeUrlLoader extends BaseGlideUrlLoader<CustomImageSizeModel> {

    public CustomImageSizeUrlLoader(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(CustomImageSizeModel model, int width, int height) {
        // width and height are the target's resolved size, so one model can yield different urls
        // for different views.
        return model.requestCustomSizeUrl(width, height);
    }

    /**
     * Registered in LzGlideModule. build makes a new loader each time, and the factory holds no
     * state, so teardown has nothing to free.
     */
    public static class Factory implements ModelLoaderFactory<CustomImageSizeModel, InputStream> {
        @Override
        public ModelLoader<CustomImageSizeModel, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new CustomImageSizeUrlLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
