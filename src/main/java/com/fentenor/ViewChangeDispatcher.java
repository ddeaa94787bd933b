/*
 * Applies ViewChange objects to views on the main thread. postViewChange renders at once when
 * called on the main thread; from any other thread it posts message 1 to a main-looper handler.
 * Message 5 resets and refreshes views only when the data store reports new data. Message 4, the
 * one sendRenderIdle sends, only refreshes views. Each render is bracketed by clearing and
 * refreshing RenderEngine's render data, as in ElementTracker.trackAll.
 */
package com.fentenor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class ViewChangeDispatcher {

    private Handler handler;

    public ViewChangeDispatcher() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        View targetView = (View) msg.obj;
                        Bundle data = msg.getData();
                        // The change comes back out of the Bundle under the same key that
                        // postViewChange stored it with.
                        ViewChange vc = (ViewChange) data.getParcelable("change_bean");
                        performViewChanges(targetView, vc);
                        break;
                    case 5:
                        AdhocLog.error("Test---Debug", "handleMessage -------- Render_Idle");
                        // Nothing happens unless markNew() returns true; markOld() is then called
                        // before the refresh and the view reset and refresh.
                        if (RenderEngine.getInstance().getDataStore().markNew()) {
                            RenderEngine.getInstance().getDataStore().markOld();
                            RenderEngine.getInstance().refreshIfNeeded();
                            AdhocManager.getInstance().resetViews();
                            AdhocManager.getInstance().refreshViews();
                        }
                        break;
                    case 4:
                        AdhocLog.info("");
                        AdhocManager.getInstance().refreshViews();
                        break;
                }
            }
        };
    }

    private void performViewChanges(View view, ViewChange vc) {
        // Render data is cleared before the change is applied and refreshed afterwards;
        // ViewRenderUtils picks the renderer for this view's type.
        RenderEngine.getInstance().clearRenderData();
        ViewRenderUtils.createRenderer(view).render(view, vc);
        RenderEngine.getInstance().refreshRenderData();
        AdhocLog.error("Test---Debug", "performViewChanges -------- Render_View end");
    }

    public void sendRenderIdle() {
        handler.sendEmptyMessage(4);
    }

    public void postViewChange(View view, ViewChange vc) {
        // A null view or change is dropped without any message.
        if (view == null || vc == null) { return; }
        if (AdhocUtils.isMainThread()) {
            performViewChanges(view, vc);
        } else {
            Message evt = Message.obtain();
            evt.what = 1;
            Bundle data = new Bundle();
            // A View cannot go into a Bundle, so the view travels in obj while the change travels
            // as a Parcelable.
            data.putParcelable("change_bean", vc);
            evt.obj = view;
            evt.setData(data);
            handler.sendMessage(evt);
        }
    }

}
