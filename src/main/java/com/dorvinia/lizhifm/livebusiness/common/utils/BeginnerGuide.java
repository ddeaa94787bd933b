/*
 * Tracks whether four one-time live-room guide animations have been shown, keeping each flag in a
 * static field and persisting it through LivePreferences. The setters write both the field and the
 * stored preference. The getters normally return the field; while refreshGuideStates runs, the
 * refreshing switch makes each getter reload its field from the stored preference instead. Because
 * the static fields start false, refreshGuideStates should run before the first read, or every
 * guide will look unshown. Each create method returns null once its guide has been shown;
 * otherwise it builds a LiveGuideSvga placed in the RelativeLayout parent.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.R;

public class BeginnerGuide {
    //编辑房间的新手引导
    private static boolean editorGuideShown; //1.0_KEY_BEGINNERGUIDE_EDITOR
    //礼物气泡的新手引导
    private static boolean giftGuideShown;//1.0_KEY_BEGINNERGUIDE_GIFT
    //订阅进主播进房间的引导
    private static boolean subscribeGuideShown;//"1.0_KEY_BEGINNERGUIDE_SUBSCRIBE"
    //加入守护(大航海)引导
    private static boolean guardGuideShown;//"1.0_KEY_BEGINNERGUIDE_GUARD"
    //refresh Data
    private static boolean refreshing = false;

    /**
     * Updates the in-memory flag and the stored key together, so a later refreshGuideStates
     * reloads the same value.
     */
    public static void setEditorGuideShown(boolean shown) {
        editorGuideShown = shown;
        LivePreferences.putBoolean("1.0_KEY_BEGINNERGUIDE_EDITOR", shown);
    }

    public static void setGiftGuideShown(boolean shown) {
        giftGuideShown = shown;
        LivePreferences.putBoolean("1.0_KEY_BEGINNERGUIDE_GIFT", shown);
    }

    public static void setSubscribeGuideShown(boolean shown) {
        subscribeGuideShown = shown;
        LivePreferences.putBoolean("1.0_KEY_BEGINNERGUIDE_SUBSCRIBE", shown);
    }

    public static void setGuardGuideShown(boolean shown) {
        guardGuideShown = shown;
        LivePreferences.putBoolean("1.0_KEY_BEGINNERGUIDE_GUARD", shown);
    }

    /**
     * Turns on the reload mode, so that each is*GuideShown getter copies its stored preference
     * into its field. The mode is switched off again afterwards, so that ordinary calls only read
     * the fields.
     */
    public static void refreshGuideStates() {
        refreshing = true;
        isEditorGuideShown();
        isGiftGuideShown();
        isGuardGuideShown();
        isSubscribeGuideShown();
        refreshing = false;
    }


    /**
     * Returns the cached flag unless a refresh is in progress. Until a setter or
     * refreshGuideStates has run, this reports false.
     */
    public static boolean isEditorGuideShown() {
        if (refreshing) {
            editorGuideShown = LivePreferences.getBoolean("1.0_KEY_BEGINNERGUIDE_EDITOR");
        }
        return editorGuideShown;
    }

    public static boolean isGuardGuideShown() {
        if (refreshing) {
            guardGuideShown = LivePreferences.getBoolean("1.0_KEY_BEGINNERGUIDE_GUARD");
        }
        return guardGuideShown;
    }

    public static boolean isGiftGuideShown() {
        if (refreshing) {
            giftGuideShown = LivePreferences.getBoolean("1.0_KEY_BEGINNERGUIDE_GIFT");
        }
        return giftGuideShown;
    }

    public static boolean isSubscribeGuideShown() {
        if (refreshing) {
            subscribeGuideShown = LivePreferences.getBoolean("1.0_KEY_BEGINNERGUIDE_SUBSCRIBE");
        }
        return subscribeGuideShown;
    }

    /**
     * Returns null when the editor guide was already shown. Otherwise it builds a 105x32 dp guide
     * with an 8 dp left margin, centred vertically in the parent. The caller owns the returned
     * object and must handle the null case.
     */
    public static LiveGuideSvga createCommentInputGuide(Context context, View parent, View.OnClickListener clickListener, LiveGuideSvga.LiveGuideSvgaListenter listener) {
        if (isEditorGuideShown()) {
            return null;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 105), ScreenUtils.dpToPx(context, 32));
        lp.leftMargin = ScreenUtils.dpToPx(context, 8f);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        LiveGuideSvga liveGuideSvga = new LiveGuideSvga.Builder(parent)
                .setUrl("svga/comment_input_guide.svga")
                .setLayoutParams(lp)
                .setEnabled(!isEditorGuideShown())
                .setOnClickListener(clickListener)
                .setListener(listener)
                .build();
        return liveGuideSvga;
    }

    /**
     * Builds a 192x56 dp guide aligned to the parent's right edge and centred vertically. Unlike
     * the other guides, it is built with looping off and a 5-second auto-hide value. It returns
     * null once the gift guide has been shown.
     */
    public static LiveGuideSvga createGiftGuide(Context context, View parent, View.OnClickListener clickListener, LiveGuideSvga.LiveGuideSvgaListenter listener) {
        if (isGiftGuideShown()) {
            return null;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 192), ScreenUtils.dpToPx(context, 56));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return new LiveGuideSvga.Builder(parent)
                .setUrl("svga/gift_guidence.svga")
                .setLayoutParams(lp)
                .setLoop(false)
                .setAutoHideSeconds(5)
                .setEnabled(!isGiftGuideShown())
                .setOnClickListener(clickListener)
                .setListener(listener)
                .build();
    }

    /**
     * Places a 70x48 dp guide to the left of the view with id live_head_exit. That view must be a
     * sibling in the same RelativeLayout for the LEFT_OF rule to apply. Returns null once the
     * subscribe guide has been shown.
     */
    public static LiveGuideSvga createFollowGuide(Context context, View parent, View.OnClickListener clickListener, LiveGuideSvga.LiveGuideSvgaListenter listener) {
        if (isSubscribeGuideShown()) {
            return null;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 70), ScreenUtils.dpToPx(context, 48));
        // A negative right margin of 4 dp pulls the guide 4 dp toward, and over, the exit view.
        lp.rightMargin = ScreenUtils.dpToPx(context, 4f) * -1;
        lp.addRule(RelativeLayout.LEFT_OF, R.id.live_head_exit);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        LiveGuideSvga liveGuideSvga = new LiveGuideSvga.Builder(parent)
                .setUrl("svga/follow_guide.svga")
                .setLayoutParams(lp)
                .setEnabled(!isSubscribeGuideShown())
                .setOnClickListener(clickListener)
                .setListener(listener)
                .build();
        return liveGuideSvga;
    }

    /**
     * Builds a 62x22 dp guide at the parent's right edge with an 8 dp right margin, centred
     * vertically. Returns null once the guard guide has been shown.
     */
    public static LiveGuideSvga createGuardGuide(Context context, View parent, View.OnClickListener clickListener, LiveGuideSvga.LiveGuideSvgaListenter listener) {
        if (isGuardGuideShown()) {
            return null;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 62), ScreenUtils.dpToPx(context, 22));
        lp.rightMargin = ScreenUtils.dpToPx(context, 8f);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        LiveGuideSvga liveGuideSvga = new LiveGuideSvga.Builder(parent)
                .setUrl("svga/live_guard_guide.svga")
                .setLayoutParams(lp)
                .setEnabled(!isGuardGuideShown())
                .setOnClickListener(clickListener)
                .setListener(listener)
                .build();
        return liveGuideSvga;
    }
}
