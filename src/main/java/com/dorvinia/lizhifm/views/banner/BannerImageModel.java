/*
 * Represents one banner slide. It parses photo, title, aspect, showTitle, bannerId and layout
 * fields from JSON, then inflates a view showing the photo with 4dp rounded corners and an
 * optional title. A click runs the parsed action and, when the source type is 1 and a bannerId is
 * set, posts a banner tracking event. The group model creates these slides and passes in the
 * context and source type.
 */
package com.dorvinia.lizhifm.views.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats.InsertLiveEventTracker;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.pagemodel.IMyLivePageModel;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.page.json.model.ImageModel;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerImageModel extends ImageModel implements IMyLivePageModel {
    /**
     * Set through from() by the group before parsing; only checked when the slide is clicked.
     */
    private int     sourceType;
    private Context context;

    public static BannerImageModel newInstance(Context context) {
        return new BannerImageModel(context);
    }

    private BannerImageModel(Context context) {
        this.context = context;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Exceptions are logged and stop parsing. Fields read before the failure keep their
        // values.
        try {
            parseDefault(jsonObject);
            if (jsonObject.has("photo")) {
                setPhoto(Photo.parseJson(jsonObject.getJSONObject("photo")));
            }

            if (jsonObject.has("title")) {
                setTitle(jsonObject.getString("title"));
            }
            if (jsonObject.has("aspect")) {
                setAspect(jsonObject.getDouble("aspect"));
            }
            if (jsonObject.has("showTitle")) {
                setShowTitle(jsonObject.getBoolean("showTitle"));
            }

            if (jsonObject.has("bannerId")) {
                // When the key is absent, bannerId stays 0, which suppresses the tracking event in
                // onModelClicked.
                bannerId = jsonObject.getLong("bannerId");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void from(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
        // Child models receive the same context so everything in the tree builds its views with
        // one context.
        if (mModels.size() > 0) {
            for (BasePageModel model : mModels) {
                if (model != null && model instanceof IMyLivePageModel) {
                    ((IMyLivePageModel) model).setContext(context);
                }
            }
        }
    }

    private long bannerId;
    private ImageView imageView;

    private View  titleView;
    private View  rootView;

    @Override
    public View getViewInternal() {
        // Each call inflates a new layout and replaces the stored image, title and root view
        // references.
        rootView = LayoutInflater.from(context).inflate(R.layout.banner_view_item, null);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        if (isShowTitle()) {
            // The title stub is only inflated when showTitle is set; otherwise the title layout
            // never exists in this view.
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.vs_image_title);
            if (stub != null) {
                titleView = stub.inflate();
            }
            TextView vs_title = (TextView) rootView.findViewById(R.id.image_model_title);
            titleView.setVisibility(isShowTitle() ? View.VISIBLE : View.GONE);
            vs_title.setText(getTitle());
        }

        // The image is loaded, and the action's appearance counted, only when the photo has an
        // original.
        if (getPhoto() != null && getPhoto().original != null) {
            LogUtils.debug("photo.original.file=%s", getPhoto().original.file);

            ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().setCornerRadius(ScreenUtils.dpToPx(4.0F)).build();
            LZImageLoader.getInstance().displayImage(getPhoto().original.file, imageView, imageLoaderOptions);
            if (action != null) {
                ActionEngine.getInstance().countAppare(action);
            }
        }

        // Clicks anywhere on the slide, not just the image, go to onModelClicked.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onModelClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return rootView;
    }

    @Override
    public void parseDefault(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("type")) {
            jsonObject.getString("type");
        }
        if (jsonObject.has("action")) {
            action = Action.parseJson(jsonObject.getJSONObject("action"), "");
        }
        if (jsonObject.has("marginTop")) {
            marginTop = jsonObject.getInt("marginTop");
        }
        if (jsonObject.has("marginLeft")) {
            marginLeft = jsonObject.getInt("marginLeft");
        }
        if (jsonObject.has("marginBottom")) {
            marginBottom = jsonObject.getInt("marginBottom");
        }
        if (jsonObject.has("marginRight")) {
            marginRight = jsonObject.getInt("marginRight");
        }
    }

    @Override
    public void releaseSelf() {
        super.releaseSelf();
    }

    @Override
    public void onModelClicked() {
        // Runs the action through ActionEngine with this slide's title.
        if (getAction() != null) {
            ActionEngine.getInstance().action(action, context, getTitle(), 20, 15);
        }
        // The tracking event fires only for source type 1 with a positive bannerId.
        if (sourceType == 1 && bannerId > 0) {
            InsertLiveEventTracker.postBannerEvent(context, "EVENT_LIVE_ANCHOR_TODOLIST_BANNER", bannerId);
        }
    }

    @Override
    public int getLivePageType() {
        // Image slides report live page type 2, as opposed to 1 for the group.
        return 2;
    }

}
