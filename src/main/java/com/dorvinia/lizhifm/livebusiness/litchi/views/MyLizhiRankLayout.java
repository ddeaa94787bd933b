/*
 * A vertical LinearLayout that inflates a personal ranking view holding a cover image, a rank text
 * and a count text. It reports a fixed height of 59dp, converted to pixels once when the view is
 * set up. The click listener only reports the click's enter and exit to the instrumentation agent.
 */
package com.dorvinia.lizhifm.livebusiness.litchi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.R;

/**
 * 个人荔枝榜
 */
public class MyLizhiRankLayout extends LinearLayout{
    private ImageView coverView;
    private TextView rankText;
    private TextView countText;
    /**
     * Holds 59dp in pixels, worked out once in initViews; at a screen density of 2.0 this is 118
     * px.
     */
    private int mHeight;

    public MyLizhiRankLayout(Context context) {
        this(context, null);
    }

    public MyLizhiRankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLizhiRankLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors end here, so the setup runs once for each instance.
        initViews();
    }

    private void initViews() {
        mHeight = ScreenUtils.dpToPx(getContext(), 59.0F);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated before the findViewById calls, which need the children to be
        // present.
        inflate(getContext(), R.layout.view_my_lizhi_rank, this);
        coverView = (ImageView) findViewById(R.id.my_img_radio_cover);
        rankText = (TextView) findViewById(R.id.txt_radio_lichi_rank);
        countText = (TextView) findViewById(R.id.txt_lichi_count);
        // Setting a click listener also makes the layout clickable, so this view takes the taps
        // instead of passing them to its parent.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns the precomputed 59dp value, not the height the view was actually measured at.
     */
    public int getMHeight(){
        return mHeight;
    }
}
