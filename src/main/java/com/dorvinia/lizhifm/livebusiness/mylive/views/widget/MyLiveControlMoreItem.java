/*
 * Shows one entry of the live control "more" panel for a PkRoomInfo and reports taps on it to a
 * listener. bindItem picks one of two layouts by the info's liveId: the IconTextView showing
 * maxCount and pkType, or the image-and-name row loaded from a URL. Some cases also dim the view
 * and turn clicks off when the info is not ready. onClick hands the last bound item to the
 * listener, so both bindItem and setOnItemClickListener must have been called before a tap
 * produces a callback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.PkRoomInfo;

/**
 * @包名: com.dorvinia.lizhifm.livebusiness.mylive.views.widget
 * @描述: 开播面板更多点击项
 */
@NBSInstrumented
public class MyLiveControlMoreItem extends LinearLayout implements View.OnClickListener
{

    /**
     * Callback given the tapped view and the item stored by the most recent accepted bindItem
     * call.
     */
    public interface OnItemClickListener
    {
        void onItemClick(View view, PkRoomInfo item);
    }

    /**
     * Stays null until bindItem accepts an info; a null or liveId-6 call keeps whatever was stored
     * before.
     */
    private PkRoomInfo item;

    /**
     * These views are filled by ButterKnife.bind in the constructor, after the layout is inflated
     * into this view.
     */
    @BindView(R.id.live_control_more_icon_view)
    public IconTextView mControlMoreIconView;
    @BindView(R.id.live_control_more_img)
    public ImageView mControlMoreImg;
    @BindView(R.id.live_control_more_name)
    public TextView mControlMoreName;
    @BindView(R.id.live_control_more_ll)
    LinearLayout mLiveControlMoreLL;

    private OnItemClickListener listener;

    public MyLiveControlMoreItem(@NonNull Context context)
    {
        this(context, null);
    }

    public MyLiveControlMoreItem(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The layout must be inflated into this view before ButterKnife.bind runs, or the bound
        // ids would not be found.
        inflate(context, R.layout.view_live_control_more_item, this);
        setOrientation(VERTICAL);

        ButterKnife.bind(this);

        // The whole item is the click target, so the setClickable calls in bindItem decide whether
        // onClick can fire.
        setOnClickListener(this);
    }

    public void bindItem(PkRoomInfo info)
    {
        // On this early return the views and the stored item are left exactly as they were.
        if (info == null || info.liveId == 6)
        {
            return;
        }
        item = info;

        switch (info.liveId)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
                // Icon mode hides the image row and shows the IconTextView with maxCount as text
                // and pkType as icon.
                mLiveControlMoreLL.setVisibility(GONE);
                mControlMoreIconView.setVisibility(VISIBLE);
                mControlMoreIconView.setText(info.maxCount);
                mControlMoreIconView.setIcon(info.pkType);
                // A ready item is fully opaque and clickable; a not-ready item is drawn at half
                // alpha.
                if (info.ready)
                {
                    mControlMoreIconView.setAlpha(1);
                    setClickable(true);
                }
                else
                {
                    mControlMoreIconView.setAlpha(0.5f);
                    //类型8 未就绪时仍可点击
                    if (info.liveId != 8)
                    {
                        setClickable(false);
                    }
                    else
                    {
                        setClickable(true);
                    }
                }
                break;
            // Case 11 shows the user's avatar and title. It does not change alpha or clickability,
            // so both keep their values from any earlier bind.
            case 11:
                mLiveControlMoreLL.setVisibility(VISIBLE);
                mControlMoreIconView.setVisibility(GONE);
                mControlMoreName.setText(info.title);
                ImageLoaderOptions build = new ImageLoaderOptions.ImageLoaderOptionsBuilder().setFallbackResId(
                        R.drawable.ic_default_radio_cover_shape).centerCrop().dontCrossFade().build();
                // info.userInfo is dereferenced here, so a case-11 info needs a non-null userInfo.
                LZImageLoader.getInstance().displayImage(info.userInfo.image, mControlMoreImg, build);
                break;
            // Case 5 uses the same image row with the live's icon URL, and the ready flag dims and
            // disables the whole row.
            case 5:
                mLiveControlMoreLL.setVisibility(VISIBLE);
                mControlMoreIconView.setVisibility(GONE);
                mControlMoreName.setText(info.title);
                ImageLoaderOptions buildLive = new ImageLoaderOptions.ImageLoaderOptionsBuilder().setFallbackResId(
                        R.drawable.ic_default_radio_cover_shape).centerCrop().dontCrossFade().build();
                LZImageLoader.getInstance().displayImage(info.liveInfo.iconUrl, mControlMoreImg, buildLive);
                if (info.ready)
                {
                    mLiveControlMoreLL.setAlpha(1);
                    setClickable(true);
                }
                else
                {
                    mLiveControlMoreLL.setAlpha(0.5f);
                    setClickable(false);
                }
                break;
            // For any other liveId the item is stored but no view is touched.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // The callback runs between the instrumentation enter and exit calls, and only when a
        // listener and a bound item both exist.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (listener != null && item != null)
        {
            listener.onItemClick(v, item);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }
}
