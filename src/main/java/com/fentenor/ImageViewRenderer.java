/*
 * Applies an image attribute to ImageView views. The property's background type chooses between
 * loading an image through ImageLoader, setting a solid ColorDrawable, or clearing the drawable.
 * Other attribute ids and types are ignored, and no parent handling runs first.
 */
package com.fentenor;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView渲染程序
 */
public class ImageViewRenderer extends ViewRender
{
    @Override
    void renderExtra(View view, PropertyItem item, ViewChange viewChange)
    {
        ImageView imageView = (ImageView) view;
        switch (ViewAttributeIds.getAttributeId(item.getName())) {
            case 1020:
                applyImageAction(imageView, item, viewChange);
                break;
        }
    }

    @Override
    public boolean accepts(View view)
    {
        return view instanceof ImageView;
    }

    public void applyImageAction(ImageView imageView, PropertyItem propertyItem, ViewChange viewChange)
    {
        switch (BackgroundTypeIds.getBackgroundType(propertyItem.getType())) {
            case 10001:
                applyImageSource(imageView, propertyItem, viewChange);
                break;

            case 10002:
                applyColorDrawable(imageView, propertyItem, viewChange);
                break;
            case 10003:
                clearImage(imageView, propertyItem, viewChange);
                break;
        }
    }
    public void applyImageSource(ImageView imageView, PropertyItem propertyItem, ViewChange viewChange)
    {
        ImageLoader.loadImage(imageView, propertyItem);
    }

    public void applyColorDrawable(ImageView imageView, PropertyItem propertyItem, ViewChange viewChange)
    {
        // The value is parsed with Integer.parseInt as a signed decimal color int; a non-numeric
        // string such as a "#"-prefixed hex color throws NumberFormatException out of this method.
        final String colorString = propertyItem.getValue();
        imageView.setImageDrawable(new ColorDrawable(Integer.parseInt(colorString)));
    }

    public void clearImage(ImageView imageView, PropertyItem propertyItem, ViewChange viewChange)
    {
        // Passing null removes the current drawable.
        imageView.setImageDrawable(null);
    }
}
