/*
 * One image tile for a recharge page, built from a JSON item. parseJson fills the photo, title,
 * aspect ratio, title flag and action. createView should come after it: it builds a center-cropped
 * ImageView, loads the photo and reports an exposure. applyLayoutParams sets the height to the
 * screen width times the aspect ratio. A click runs the action through the host action service and
 * reports a click event.
 */
package com.dorvinia.lizhifm.commonbusiness.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.WidgetClickReporter;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeImageBlock {

    private String title;
    private double aspect;
    private boolean showTitle;

    private Action action;
    private Photo photo;
    private Context context;
    private ImageView imageView;

    private int topMargin = 0;
    private int leftMargin = 0;
    private int bottomMargin = 0;
    private int rightMargin = 0;

    public RechargeImageBlock(Context context) {
        this.context = context;
    }

    /**
     * Every key is optional, and a missing key leaves its field at the default; for example a
     * missing aspect stays 0 and applyLayoutParams then gives a zero height. A key of the wrong
     * type throws JSONException.
     */
    public void parseJson(JSONObject jsonObject) throws JSONException {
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
        if (jsonObject.has("action")) {
            // Resolves a string resource through the constructor's context, so that context must
            // not be null once an action key is present.
            action = Action.parseJson(jsonObject.getJSONObject("action"), context.getString(R.string.recharge_title));
        }
    }

    public View createView() {
        // Each call builds a new ImageView and replaces the stored one.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder shows until the loader delivers the photo; an OutOfMemoryError while
        // setting it is logged and the view is left without it.
        try {
            imageView.setImageResource(R.drawable.ic_default_radio_cover);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
        }
        if (photo != null && photo.original != null) {
            LZImageLoader.getInstance().displayImage(photo.original.file, imageView);
            // The action's appearance is counted only when a photo is present to display.
            if (action != null)
                ServiceLocator.HostServices.actionService.countAppare(action);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onImageClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The exposure event is reported on every createView call, with or without a photo.
        WidgetClickReporter
                .reportWidgetClick(
                        context,
                        "EVENT_CHARGE_CENTER_MODULE_EXPOSURE",
                        "image",
                        title);
        return imageView;
    }

    public ViewGroup.MarginLayoutParams applyLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height follows the screen width: 1080 px at aspect 0.5 gives 540 px. Left and right
        // margins are converted from dp; top and bottom are not set here.
        marginLayoutParams.height = (int) (ScreenUtils.getScreenWidth(context) * aspect);
        marginLayoutParams.leftMargin = ScreenUtils.dpToPx(context, leftMargin);
        marginLayoutParams.rightMargin = ScreenUtils.dpToPx(context, rightMargin);
        return marginLayoutParams;
    }

    public void onImageClick() {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        if (action != null) {
            // Without an action the click still reports the event below.
            ServiceLocator.HostServices.actionService.action(action, context, title);
        }
        WidgetClickReporter
                .reportWidgetClick(
                        context,
                        "EVENT_CHARGE_CENTER_MODULE_CLICK",
                        "image",
                        title);
    }
}
