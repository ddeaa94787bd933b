/*
 * Shows one user's avatar widget as an SVGA animation, taking the widget from UserWidgetManager by
 * slot type and user id. startWidgetAnimation plays a non-blank preAnimation once; its finish
 * callback clears preAnimation on the shared entry, writes it back through updateUserWidget, then
 * plays the widget's materialSvgaUrl on repeat. currentWidget and currentPosition carry the widget
 * and type from startWidgetAnimation into that callback.
 */
package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserWidget;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.UserWidgetManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

//直播间头像挂件
public class AvatarWidgetView extends LinearLayout {

    @BindView(R.id.svga_widget)
    SVGAImageView mSvgaWidget;

    private Context mContext;

    /**
     * The entry last taken from the manager; it is the object held in the manager's list, so
     * onFinished changes it in place.
     */
    private ChatRoomUserWidget currentWidget;

    /**
     * Slot type of currentWidget, passed back to updateUserWidget when the pre-animation finishes.
     */
    private int currentPosition;

    public AvatarWidgetView(Context context) {
        this(context, null);
    }

    public AvatarWidgetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarWidgetView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.view_avatar_widget, this);
        ButterKnife.bind(this);
    }

    public void startWidgetAnimation(int type, long uid) {
        LogUtils.debug("[jdoe userWidget] startWidgetAnimation");

        // A missing entry clears the view and resets currentWidget, so the next call for this user
        // never counts as the same animation.
        ChatRoomUserWidget userWidget = UserWidgetManager.getInstance().findUserWidget(type, uid);
        if (userWidget == null) {
            LogUtils.debug("[jdoe userWidget] getUserWidget = null");
            clearWidgetAnimation();
            currentWidget = null;
            return;
        }

        if (isSameAnimation(userWidget)) {
            return;
        } else {
            currentWidget = userWidget;
        }

        currentPosition = type;

        // 替换新动效
        if (!StringUtils2.isBlankOrNull(userWidget.preAnimation)) {
            LogUtils.debug("[jdoe userWidget] play preAnimation");
            playPreAnimation(userWidget.preAnimation);
        } else {
            // No preAnimation and expireDuration 0 hides the view, unless a() returns true.
            if (userWidget.expireDuration == 0) {
                LogUtils.debug("[jdoe userWidget] expireDuration = 0");
                if (!mSvgaWidget.a()) {
                    mSvgaWidget.setVisibility(INVISIBLE);
                }
            } else {
                // currentWidget was just set to userWidget, so this tests userWidget.preAnimation.
                if (StringUtils2.isBlankOrNull(currentWidget.preAnimation)
                        && userWidget.widget != null) {
                    LogUtils.debug("[jdoe userWidget] direct play widget");
                    if (!mSvgaWidget.a()) {
                        playWidgetAnimation();
                    }
                } else {
                    // Reached only when userWidget.widget is null, since preAnimation is blank on
                    // this branch.
                    LogUtils.debug("[jdoe userWidget] invisible");
                    if (!mSvgaWidget.a()) {
                        mSvgaWidget.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Both preAnimation values must be non-null and equal. Once onFinished has set preAnimation to
     * null this is false, so later calls go on to the a() checks instead of returning here.
     * Widgets match when both are null or share materialSvgaUrl.
     */
    private boolean isSameAnimation(ChatRoomUserWidget userWidget) {
        return currentWidget != null
                && (currentWidget.expireDuration == userWidget.expireDuration)
                && currentWidget.preAnimation != null
                && userWidget.preAnimation != null
                && currentWidget.preAnimation.equals(userWidget.preAnimation)
                && currentWidget.userId == userWidget.userId
                && (currentWidget.widget == null
                        ? userWidget.widget == null
                        : userWidget.widget != null
                        && currentWidget.widget.materialSvgaUrl.equals(userWidget.widget.materialSvgaUrl));
    }

    /**
     * Detaching the callback means a cleared pre-animation can no longer reach onFinished.
     */
    public void clearWidgetAnimation() {
        mSvgaWidget.a(true);
        mSvgaWidget.setCallback(null);
        mSvgaWidget.setImageDrawable(null);
        mSvgaWidget.setVisibility(INVISIBLE);
    }

    private void playPreAnimation(String svgaUrl) {
        clearWidgetAnimation();

        mSvgaWidget.setVisibility(VISIBLE);
        // One loop, so onFinished runs once and then starts the widget animation.
        mSvgaWidget.setLoops(1);
        mSvgaWidget.setCallback(animationCallback);
        SVGAUtil.loadAnimation(mSvgaWidget, svgaUrl, true, true);
    }

    private void playWidgetAnimation() {
        LogUtils.debug("[jdoe userWidget] playWidgetAnimation");
        if (currentWidget != null
                && currentWidget.widget != null
                && !StringUtils2.isBlankOrNull(currentWidget.widget.materialSvgaUrl)) {
            mSvgaWidget.setVisibility(VISIBLE);
            // No callback here, so the repeating widget animation never re-enters onFinished.
            mSvgaWidget.setCallback(null);
            mSvgaWidget.setLoops(0);
            SVGAUtil.loadAnimation(mSvgaWidget, currentWidget.widget.materialSvgaUrl, true);
        }
    }

    private SVGACallback animationCallback = new SVGACallback() {

        @Override
        public void onPause() {
        }

        @Override
        public void onFinished() {
            // 预动效play结束后的回调
            LogUtils.debug("[jdoe userWidget] onFinish play preAnimation");
            // With preAnimation null on the shared entry, later calls for this user skip the
            // pre-animation; updateUserWidget also moves the entry to the end of the slot list.
            currentWidget.preAnimation = null;
            UserWidgetManager.getInstance().updateUserWidget(currentPosition, currentWidget);
            clearWidgetAnimation();
            playWidgetAnimation();
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int i, double v) {

        }
    };
}
