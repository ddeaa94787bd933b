/*
 * Shows a tappable banner image described by a JSON string, with a close button that hides the
 * whole view. setImageModel parses the model into the action, photo and aspect fields and starts
 * loading the photo's original file into the rounded image. onMeasure later sizes that image from
 * aspect and the measured width, and a tap on the image runs the stored action through
 * ActionEngine. The child views exist only after initView has inflated the layout and bound them,
 * which every constructor does, so the other methods rely on construction having finished.
 */
package com.dorvinia.lizhifm.social.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ImageModelView extends FrameLayout {

    @BindView(R.id.image_view)
    RoundedImageView imageView;
    @BindView(R.id.close_view)
    ImageView closeView;


    private Action action;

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

    /**
     * Inflating with this as root attaches the layout's children to this frame. ButterKnife.bind
     * must come after the inflate so its lookups can find image_view and close_view.
     */
    private void initView(Context context, AttributeSet attr){
        inflate(context,R.layout.view_image_model,this);
        ButterKnife.bind(this);
    }

    public void setCloseViewVisibility(int visibility){
        closeView.setVisibility(visibility);
    }


    @OnClick({R.id.image_view, R.id.close_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_view:
                // Without a parsed action the tap only reaches the UmsAgent call below.
                if (action != null) {
                    ActionEngine.getInstance().action(action, getContext(), "");
                }

                UmsAgent.b(getContext(), "EVENT_MESSAGE_LIST_BANNER_CLICK");
                break;
            case R.id.close_view:
                // GONE, unlike INVISIBLE, also frees the layout space, and nothing in this class
                // makes the view visible again.
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }


    private Photo photo;

    /**
     * Each key is optional and overwrites its field only when present, so a model without "aspect"
     * keeps the previous aspect. On a JSONException, fields parsed before the failure stay set and
     * the view is hidden. The image loads only when the photo carries an original entry.
     */
    public void setImageModel(String model){
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(model);

            if(json.has("action"))
                action = Action.parseJson(json.getJSONObject("action"),"");

            if(json.has("photo"))
                photo = Photo.parseJson(json.getJSONObject("photo"));

            if(json.has("aspect"))
                aspect = json.getDouble("aspect");

            if(photo!=null && photo.original!=null)
                LZImageLoader.getInstance().displayImage(photo.original.file, imageView);
        }catch (JSONException e){
            LogUtils.error(e);
            setVisibility(View.GONE);
        }

    }

    private double aspect;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // fall back to the default height/width ratio when no aspect was given
        int height = (int) ((aspect <= 0.0 ? 0.142f : aspect) * width);
        LogUtils.info("ConversationListActivityView onMeasure imageView.height = %d",height);
        // The height goes into the image's layout params before super.onMeasure so the children
        // are measured with it. For example, width 720 with aspect 0.5 gives 360, while aspect 0
        // at width 1000 gives 142.
        imageView.getLayoutParams().height = height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
