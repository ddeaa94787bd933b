/*
 * Data-binding adapter for the "path" attribute that shows an image file in an ImageView through
 * Glide, cropped to a 200x200 thumbnail. Paths whose extension is not recognised get the static
 * placeholder without any load.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.binding.adapter;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ImageFileUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ResourceUtils;

/**
 * Binding ImageView相关扩展
 */
public class ImageViewBindings {

    @BindingAdapter("path")
    public static void loadImage(ImageView view, String path) {
        // The unknown-extension check compares against a string resource, so it depends on what
        // getImageExtension returns for such a path.
        if (ImageFileUtils.getImageExtension(path).equals(ResourceUtils.getStringById(R.string.format_unknown))) {
            view.setImageResource(R.drawable.image_placeholder);
        } else {
            // The override makes Glide decode at 200x200 rather than full size. dontAnimate keeps
            // it from fading the image in.
            Glide.with(view.getContext()).load(path).centerCrop()
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .override(200, 200)
                    .dontAnimate()
                    .into(view);
        }
    }
}
