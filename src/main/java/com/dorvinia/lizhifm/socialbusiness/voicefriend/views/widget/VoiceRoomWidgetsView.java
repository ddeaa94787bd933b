/*
 * Shows up to three animated, tappable widgets pinned to the right edge of the container, in top,
 * center and bottom slots. showWidgets first hides all three slots. It then takes each
 * VoiceChatRoomWidget, picks a slot by its position, scales it to fit the height cap, binds its
 * animation and wires a click that passes the widget's action JSON to handleAction. onLayout keeps
 * layoutHeight equal to the measured height, which that cap depends on.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomWidget;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.GameEmotionBinder;

import java.util.List;

import org.json.JSONException;

/**
 * 语音房间主页面 widgetView
 *
 */
@NBSInstrumented
public class VoiceRoomWidgetsView extends RelativeLayout {

    @BindView(R2.id.view_voice_room_top_widget)
    SVGAImageView viewVoiceRoomTopWidget;//上部widget
    @BindView(R2.id.view_voice_room_bottom_widget)
    SVGAImageView viewVoiceRoomBottomWidget;//底部widget
    @BindView(R2.id.view_voice_room_center_widget)
    SVGAImageView viewVoiceRoomCenterWidget;//中部widget

    /**
     * Height used for the maxHeightRate cap. It is overwritten from the measured height on every
     * layout, so a value from setLayoutHeight holds only until the next layout pass.
     */
    private int layoutHeight;

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public VoiceRoomWidgetsView(Context context) {
        this(context, null);
    }

    public VoiceRoomWidgetsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRoomWidgetsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_voice_room_widgets_layout, this);
        // Binding must follow inflation so the three widget fields can find their views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutHeight = this.getMeasuredHeight();
        LogUtils.debug(VoiceRoomWidgetsView.class.getSimpleName() + ": onLayout--> getHeight = %d, layoutHeight = %d",
                getHeight(), layoutHeight);
    }

    /**
     * 将widgets显示出来
     */
    public void showWidgets(final List<VoiceChatRoomWidget> widgets) {
        // Hiding first means any slot with no widget in the new list stays gone.
        hideWidgets();
        // A null list only hides everything.
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                final VoiceChatRoomWidget widget = widgets.get(i);
                float width = widget.width;
                float height = widget.height;
                // A positive rate caps height at that fraction of layoutHeight and scales width by
                // the same ratio to keep the aspect. Example: layoutHeight 1000, rate 0.2 and a
                // 100x300 widget give height 200 and width 100 * 200/300 ≈ 66.7. While
                // layoutHeight is still 0, any positive height is capped to 0.
                if (widget.maxHeightRate > 0) {
                    float maxHeight = layoutHeight * widget.maxHeightRate;
                    if (widget.height > maxHeight) {
                        height = maxHeight;
                        width = widget.width * (height / widget.height);
                    }
                }
                // Sizes are converted from dp to pixels only after the cap.
                LayoutParams layoutParams = new LayoutParams(DensityUtils2.dpToPx(width), DensityUtils2.dpToPx(height));
                // Position 0 goes top right, 2 goes bottom right, and any other value goes center
                // right. When two widgets share a slot, the later one's size, animation and click
                // replace the earlier one's.
                if (widget.position == 0) {
                    layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
                    layoutParams.addRule(ALIGN_PARENT_TOP, TRUE);
                    viewVoiceRoomTopWidget.setLayoutParams(layoutParams);
                    viewVoiceRoomTopWidget.setVisibility(View.VISIBLE);
                    GameEmotionBinder.bind(viewVoiceRoomTopWidget, widget.animation, null, true);
                    viewVoiceRoomTopWidget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The action is read at tap time from the captured widget; a null or
                            // empty action makes the tap do nothing.
                            String actionJson = widget.action;
                            if (actionJson != null && !actionJson.isEmpty()) {
                                handleAction(actionJson);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if (widget.position == 2) {
                    layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
                    layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                    viewVoiceRoomBottomWidget.setLayoutParams(layoutParams);
                    viewVoiceRoomBottomWidget.setVisibility(View.VISIBLE);
                    GameEmotionBinder.bind(viewVoiceRoomBottomWidget, widget.animation, null, true);
                    viewVoiceRoomBottomWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            String actionJson = widget.action;
                            if (actionJson != null && !actionJson.isEmpty()) {
                                handleAction(actionJson);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
                    layoutParams.addRule(CENTER_VERTICAL, TRUE);
                    viewVoiceRoomCenterWidget.setLayoutParams(layoutParams);
                    viewVoiceRoomCenterWidget.setVisibility(View.VISIBLE);
                    GameEmotionBinder.bind(viewVoiceRoomCenterWidget, widget.animation, null, true);
                    viewVoiceRoomCenterWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            String actionJson = widget.action;
                            if (actionJson != null && !actionJson.isEmpty()) {
                                handleAction(actionJson);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

        }
    }
    /**
     * 统一执行action
     */
    private void handleAction(String actionJson) {
        try {
            // Malformed JSON throws JSONException, which is logged, and a null Action is skipped;
            // in both cases the tap does nothing.
            Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(actionJson), "");
            if (action != null) {
                ServiceLocator.HostServices.actionService.action(action, getContext(), "");
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 隐藏widgets
     */
    private void hideWidgets() {
        // Each slot is made GONE before showWidgets fills it.
        viewVoiceRoomTopWidget.setVisibility(View.GONE);
        if (viewVoiceRoomTopWidget.a()) {
            viewVoiceRoomTopWidget.d();
        }
        viewVoiceRoomBottomWidget.setVisibility(View.GONE);
        if (viewVoiceRoomBottomWidget.a()) {
            viewVoiceRoomBottomWidget.d();
        }
        viewVoiceRoomCenterWidget.setVisibility(View.GONE);
        if (viewVoiceRoomCenterWidget.a()) {
            viewVoiceRoomCenterWidget.d();
        }
    }
}
