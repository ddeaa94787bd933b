/*
 * Answers web-page queries about whether the live web widget is visible, using EventBus. The
 * presenter registers in init and onStartLogic and unregisters in onStopLogic and onDestroy. Each
 * of these checks isRegistered first, so repeated calls neither register twice nor fail on
 * unregister. A LiveWidgetVisibilityEvent is handled on the main thread and answered with a
 * JsEventMessage holding a JSON status and visibility.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.commonbusiness.base.models.results.JsEventMessage;
import com.dorvinia.lizhifm.commonbusiness.base.models.results.LiveWidgetVisibilityEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveJsComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LiveJsPresenter implements LiveJsComponent.IPresenter {

    /**
     * This is set by updateLiveId. Until then it is 0, so events for any real room get the failed
     * reply.
     */
    private long liveId;

    @Override
    public void updateLiveId(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public void init(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStopLogic() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStartLogic() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLiveWidgetVisibilityEvent(LiveWidgetVisibilityEvent event) {
        HashMap<String, Object> map = new HashMap();
        // Worked example: an event for room 5 while liveId is 7 posts
        // {"visible":false,"status":"failed"}. A match posts success, with visible taken from the
        // fun-mode state.
        if (event.liveId == liveId) {
            map.put("status", "success");
            map.put("visible", isWebWidgetVisible());
        } else {
            map.put("visible", false);
            map.put("status", "failed");
        }
        JSONObject jsonObject = new JSONObject(map);
        JsEventMessage message = new JsEventMessage(jsonObject.toString());
        EventBus.getDefault().post(message);
    }

    @Override
    public boolean isWebWidgetVisible() {
        // Visibility is the inverse of FunModeManager's paused flag: while fun mode is paused, the
        // widget is reported as hidden.
        boolean funMode = FunModeManager.getInstance().isPaused();
        boolean visible = !funMode;
        LogUtils.warn("H5 - funMode = %s   , isWebWidgetVisible  = %s" , funMode , visible);
        return visible;
    }
}
