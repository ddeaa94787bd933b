/*
 * Header banner image for the conversation list, configured from a JSON string. setImageModel
 * parses an action, a photo and an aspect ratio, loads the photo's original file into the image,
 * and hides the whole view if the JSON is malformed. onMeasure sets the image height to the width
 * times the aspect. A tap on the image runs the stored action and logs a click event, while the
 * close icon hides the banner.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.messagecenter.R2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表头部自定义模板图片控件
 */
@NBSInstrumented
public class ImageModelView extends FrameLayout {
    @BindView(R2.id.image_view)
    ImageView imageView;
    @BindView(R2.id.close_view)
    ImageView closeView;

    /**
     * These three values are kept from the last setImageModel call. If a later JSON lacks a key,
     * the earlier value stays.
     */
    private Action action;
    private double aspect;
    private Photo photo;

    public ImageModelView(Context context) {
        super(context);
        initView(context, null);
    }

    public ImageModelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ImageModelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_image_model, this);
        ButterKnife.bind(this);
    }

    public void setCloseViewVisibility(int visibility) {
        closeView.setVisibility(visibility);
    }

    @OnClick({R2.id.image_view, R2.id.close_view})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.image_view) {
            IActionService actionService = ServiceLocator.HostServices.actionService;
            // The action runs only when the JSON supplied one and the host action service is
            // available. The click event is logged either way.
            if (action != null && actionService != null) {
                actionService.action(action, getContext(), "");
            }
            UmsAgent.onEvent(getContext(), "EVENT_MESSAGE_LIST_BANNER_CLICK");
        } else if (i == R.id.close_view) {
            // Hides the whole banner, not just the close icon; this class never shows it again.
            setVisibility(View.GONE);
        }
    }

    public void setImageModel(String imageModel) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(imageModel);
            if (jsonObject.has("action")) {
                action = Action.parseJson(jsonObject.getJSONObject("action"), "");  // 解析Action
            }

            if (jsonObject.has("photo")) {
                photo = Photo.parseJson(jsonObject.getJSONObject("photo"));
            }

            if (jsonObject.has("aspect")) {
                aspect = jsonObject.getDouble("aspect");
            }

            // Checks the field rather than this parse's result, so a photo from an earlier call is
            // shown again if this JSON has none.
            if (photo != null && photo.original != null) {
                LZImageLoader.getInstance().displayImage(photo.original.file, imageView);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
            // A parse failure hides the banner. Values parsed before the failing key stay set.
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 没有有效比例时使用默认比例
        double aspectRatio = aspect <= 0 ? 0.142f : aspect;
        int inWidth = (int) (width * aspectRatio);
        LogUtils.info("ConversationListActivityView onMeasure imageView.height = %d", inWidth);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The height is written into the image's layout params before super.onMeasure, so the
        // children are measured with the new height in the same pass.
        params.height = inWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
