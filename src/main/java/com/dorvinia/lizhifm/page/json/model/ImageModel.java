/*
 * Parses an image entry from page JSON into photo, title, aspect and showTitle, then builds one
 * clickable view from banner_view_item and caches it. The view is inflated once per model until
 * releaseSelf clears the cache. Building the view and running a click both need the activity from
 * mContext. A click goes through onModelClicked to ActionEngine with the title as its label.
 */
package com.dorvinia.lizhifm.page.json.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page model "image": one picture (photo.original.file) with an optional title; a click runs its
 * action.
 */
public class ImageModel extends BasePageModel {

    private Photo photo;
    private String title;
    private double aspect;
    private boolean showTitle;
    protected View imageRoot;

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // Absent keys leave their fields as they were, which on a fresh model is null, 0.0 or
        // false.
        parseDefault(jsonObject);
        if (jsonObject.has("photo")) {
            photo = Photo.parseJson(jsonObject.getJSONObject("photo"));
        }
        if (jsonObject.has("title")) {
            title = jsonObject.getString("title");
        }
        if (jsonObject.has("aspect")) {
            aspect = jsonObject.getDouble("aspect");
        }
        if (jsonObject.has("showTitle")) {
            showTitle = jsonObject.getBoolean("showTitle");
        }
    }

    /**
     * Returns null when there is no page context or it has no activity, and callers then neither
     * build a view nor run the action.
     */
    protected Context getModelContext() {
        return mContext != null ? mContext.getActivity() : null;
    }

    @Override
    protected View getViewInternal() {
        Context context = getModelContext();
        // Nothing is cached on this path, so a later call can still inflate the view once an
        // activity exists.
        if (context == null) {
            return null;
        }
        if (imageRoot != null) {
            return imageRoot;
        }
        imageRoot = LayoutInflater.from(context).inflate(R.layout.banner_view_item, null);
        ImageView imageView = (ImageView) imageRoot.findViewById(R.id.image);
        // The title stub is inflated only when showTitle is set, and only once because the root is
        // cached after this.
        if (showTitle) {
            ((ViewStub) imageRoot.findViewById(R.id.vs_image_title)).inflate();
            ((TextView) imageRoot.findViewById(R.id.image_model_title)).setText(title);
        }
        // Without a photo or its original the image view stays empty, and the appearance is
        // counted only when an image is shown.
        if (photo != null && photo.original != null) {
            LZImageLoader.getInstance().displayImage(photo.original.file, imageView);
            if (action != null) {
                ActionEngine.getInstance().countAppare(action);
            }
        }
        imageRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModelClicked();
            }
        });
        return imageRoot;
    }

    @Override
    public void onModelClicked() {
        if (action != null && getModelContext() != null) {
            ActionEngine.getInstance().action(action, getModelContext(), title);
        }
    }

    @Override
    protected void releaseSelf() {
        // Dropping the cached root lets the next getViewInternal inflate a fresh view from the
        // current fields.
        imageRoot = null;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAspect() {
        return aspect;
    }

    public void setAspect(double aspect) {
        this.aspect = aspect;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
