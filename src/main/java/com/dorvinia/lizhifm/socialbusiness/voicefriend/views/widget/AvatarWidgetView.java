/*
 * Plays an animated avatar frame for one user in an SVGA image view, looking the user's widget up
 * from UserWidgetManager. startWidgetAnimation picks the case for the widget it finds. An entrance
 * animation, when present, plays once through playPreAnimation. Its finish callback then clears
 * that animation, hands the widget back to the manager and starts the frame animation on repeat.
 * currentWidget is shared by all these steps and is what later calls compare against to skip
 * repeats, and resetWidget stops and blanks the view between animations.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserWidget;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.UserWidgetManager;

public class AvatarWidgetView extends LinearLayout {

    @BindView(2131493987)
    SVGAImageView mSvgaWidget;
    private Context  mContext;
    private ChatRoomUserWidget currentWidget;


    public AvatarWidgetView(Context context) {
        this(context, null);
    }

    public AvatarWidgetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Attached only to the one-loop entrance animation, so only the end of that animation leads on
     * to the frame.
     */
    private SVGACallback animationCallback = new SVGACallback() {
        @Override
        public void onPause() {
        }

        @Override
        public void onFinished() {
            LogUtils.debug("[lihb userWidget] onFinish play preAnimation");
            // Order matters here: preAnimation is cleared before updateWidget receives the widget,
            // and resetWidget drops this callback before the frame starts, so the repeating frame
            // never re-enters onFinished.
            currentWidget.preAnimation = null;
            //preAnimation播放完之后需要把头像框类型也更新一下
            UserWidgetManager.getInstance().updateWidget(1000, currentWidget);
            resetWidget();
            playWidgetAnimation();
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onStep(int i, double v) {
        }
    };

    private void initView(Context context) {
        mContext = context;
        inflate(mContext, R.layout.view_avatar_widget, this);
        ButterKnife.bind(this);
    }

    /**
     * 设置动画显示分为几种情况
     * 第一种 没有头像框动画 也没有出场动画 这种情况直接隐藏该view不做处理
     * 第二种 只有头像框动画 这种情况需要处理出场动画不能打断头像框动画 只需要循环播放头像框动画即可
     * 第三种 只有出场动画 我们需要把出场动画播放完之后消失
     * 第四种 头像框和出场动画都有 那么需要按顺序先播放出场动画再播放头像框动画并且重复播放头像框动画
     */
    public void startWidgetAnimation(long userId) {
        LogUtils.debug("[lihb userWidget] startWidgetAnimation");
        //头像框包括头像框material类型和expireDuration ,preAnimation出场动画
        ChatRoomUserWidget widget = UserWidgetManager.getInstance().findWidget(1000, userId);
        // With no widget the view is stopped and hidden, and currentWidget is cleared.
        if (widget == null) {
            LogUtils.debug("[lihb userWidget] getUserWidget = null");
            resetWidget();
            currentWidget = null;
        } else if (isDuplicateWidget(widget)) {
            LogUtils.debug("[lihb userWidget] filterWidget return");
            //与当前widget相同 不重复处理
            return;
        } else {
            // From here currentWidget is the new widget, even in the branches below that end up
            // playing nothing.
            currentWidget = widget;
            if (!StringUtils2.isBlankOrNull(widget.preAnimation)) {
                LogUtils.debug("[lihb userWidget] play preAnimation");
                playPreAnimation(widget.preAnimation);
            } else {
                // A zero expireDuration shows no frame, but an animation that is already running
                // is left running rather than hidden mid-play.
                if (widget.expireDuration == 0) {
                    LogUtils.debug("[lihb userWidget] expireDuration = 0");
                    if (!mSvgaWidget.isAnimating()) {
                        mSvgaWidget.setVisibility(View.INVISIBLE);
                    }
                    return;
                } else {
                    // currentWidget is widget here and its preAnimation was just found blank, so
                    // this test only turns on widget.widget; a missing frame object sends control
                    // to the invisible branch.
                    if (StringUtils2.isBlankOrNull(currentWidget.preAnimation) && widget.widget != null) {
                        LogUtils.debug("[lihb userWidget] direct play widget");
                        // A frame that is already animating is not restarted.
                        if (!mSvgaWidget.isAnimating()) {
                            playWidgetAnimation();
                        }
                    } else {
                        LogUtils.debug("[lihb userWidget] invisible");
                        if (!mSvgaWidget.isAnimating()) {
                            mSvgaWidget.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否与当前的widget相同
     */
    private boolean isDuplicateWidget(ChatRoomUserWidget widget) {
        // Two widgets match only when both carry a non-null preAnimation, so widgets without an
        // entrance animation never count as duplicates and are processed again on every call; for
        // the frame, two nulls are equal and otherwise materialSvgaUrl is compared.
        return currentWidget != null
                && currentWidget.expireDuration == widget.expireDuration
                && currentWidget.preAnimation != null
                && widget.preAnimation != null
                && currentWidget.preAnimation.equals(widget.preAnimation)
                && currentWidget.userId == widget.userId
                && (currentWidget.widget == null
                        ? widget.widget == null
                        : widget.widget != null
                        && currentWidget.widget.materialSvgaUrl.equals(widget.widget.materialSvgaUrl));
    }

    public void resetWidget() {
        // Clearing both the callback and the drawable leaves nothing that could fire
        // animationCallback or show a stale frame after the stop.
        mSvgaWidget.stopAnimation(true);
        mSvgaWidget.setCallback(null);
        mSvgaWidget.setImageDrawable(null);
        mSvgaWidget.setVisibility(View.INVISIBLE);
    }

    private void playPreAnimation(String animation) {
        // Resetting first stops whatever was playing before the single-loop entrance animation and
        // its callback take over.
        resetWidget();
        mSvgaWidget.setVisibility(View.VISIBLE);
        mSvgaWidget.setLoops(1);
        mSvgaWidget.setCallback(animationCallback);
        SVGAUtil.loadAnimation(mSvgaWidget, animation, true,true);
    }

    private void playWidgetAnimation() {
        LogUtils.debug("[lihb userWidget] playWidgetAnimation");
        // Nothing happens without a non-blank materialSvgaUrl; otherwise the frame plays with
        // loops set to 0 and no callback, unlike the single loop of the entrance animation.
        if (currentWidget != null && currentWidget.widget != null && !StringUtils2.isBlankOrNull(currentWidget.widget.materialSvgaUrl)) {
            mSvgaWidget.setVisibility(View.VISIBLE);
            mSvgaWidget.setCallback(null);
            mSvgaWidget.setLoops(0);
            SVGAUtil.loadAnimation(mSvgaWidget, currentWidget.widget.materialSvgaUrl, true);
        }
    }

}
