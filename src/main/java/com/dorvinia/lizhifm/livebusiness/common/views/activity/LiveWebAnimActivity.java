/*
 * Shows a web-based animation effect in a bare activity with its window transitions switched off.
 * A caller stores the effect in the static mLiveWebAnimEffect and then starts the intent from
 * intentFor, which carries no extras. onCreate plays that effect in the inflated LiveAnimWebView,
 * and onDestroy clears it, so the field must be set again before each launch.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveAnimEffectRes;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseLiveAnimActivity;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

public class LiveWebAnimActivity extends BaseLiveAnimActivity {
    private LiveAnimWebView animWebView;

    /**
     * Shared by every instance; when it is null at onCreate, the view is left idle.
     */
    public static LiveWebAnimEffect mLiveWebAnimEffect;
    public static Intent intentFor(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder(context, LiveWebAnimActivity.class);
        return intentBuilder.getIntent();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Passing zero for both resources, here and in finish, removes the open and close
        // animations.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_web_anim,false);
        animWebView = (LiveAnimWebView) findViewById(R.id.live_web_anim);
        if (mLiveWebAnimEffect != null) {
            animWebView.playEffect(mLiveWebAnimEffect);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean closeWebView(boolean popAll) {
        this.finish();
        return true;
    }

    @Override
    public LiveAnimEffectRes getLiveAnimEffectRes(String effectId) {
        // Returns null until onCreate has found the view.
        if(animWebView != null) {
            return animWebView.getAnimEffectRes(effectId);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLiveWebAnimEffect = null;
    }
}
