/*
 * Opens a gift screen for a live room that has no layout of its own and hosts a single gift
 * fragment in the content area. intentFor stores a source view taken from the caller in a static
 * weak reference, and onInitViews hands that view to the fragment. Tapping the content area
 * finishes the screen, and pressing back posts a gift effect event for the receiver one second
 * later.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveBlurPopup;
import com.dorvinia.lizhifm.livebusiness.funmode.view.fragment.LiveGiftFragment;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftEffectItem;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LiveGiftActivity extends BaseWrapperActivity {

    /**
     * Static, so every launch shares it and each intentFor call replaces it; it is weak, so it
     * never keeps the calling screen's views alive.
     */
    private static WeakReference<View> blurOriginViewRef;
    private long receiverId;

    public static Intent intentFor(Context context, long liveId, long receiverId, boolean isJockey) {
        View rootView = null;
        // Prefers the caller's blur origin view, falls back to an activity's decor view, and stays
        // null for any other context.
        if (context instanceof LiveBlurPopup.ILiveBlurView) {
            rootView = ((LiveBlurPopup.ILiveBlurView) context).getBlurOriginView();
        } else if (context instanceof Activity) {
            rootView = ((Activity) context).getWindow().getDecorView();
        }
        blurOriginViewRef = new WeakReference<>(rootView);
        // A null context is replaced by the application context when the intent is built.
        return new IntentBuilder(context == null ? AppContext.getContext() : context, LiveGiftActivity.class)
                .putExtra("LIVE_ID", liveId)
                .putExtra("RECEIVER_ID", receiverId)
                .putExtra("IS_JOCKEY", isJockey)
                .getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.no_anim);
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyStatusBarStyle(this);
    }

    /**
     * Tapping the content root calls finish, which plays the slide-down exit.
     */
    @OnClick(android.R.id.content)
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.exit_toptobottom);
    }


    @Override
    protected int getLayoutId() {
        // Returns 0 because the fragment is placed directly into android.R.id.content.
        return 0;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        long liveId = getIntent().getLongExtra("LIVE_ID", 0);
        receiverId = getIntent().getLongExtra("RECEIVER_ID", 0);
        boolean isJockey = getIntent().getBooleanExtra("IS_JOCKEY", false);

        LiveGiftFragment fragment = LiveGiftFragment.newInstance(liveId, receiverId, isJockey);
        // The reference may be unset, or its view already collected, in which case the fragment
        // receives null.
        if (blurOriginViewRef != null) {
            fragment.setContentView(blurOriginViewRef.get());
        }
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted on the main thread one second after back handling, so it still runs
        // after the activity has finished.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveGiftEffect giftEffect = new LiveGiftEffect();
                giftEffect.setReceiverId(receiverId);
                EventBus.getDefault().post(new GiftEffectItem(3, 0, giftEffect));
            }
        }, 1000);
    }
}
