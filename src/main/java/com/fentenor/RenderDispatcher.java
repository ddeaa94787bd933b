/*
 * Routes render work onto the main thread through a Handler keyed by message codes.
 * requestRenderAll posts 1009: every activity's saved revert data is restored with a
 * NormalViewRenderer, that data is cleared, RenderDataManager is reset and an empty JSON is
 * rendered. scheduleRender coalesces requests into one delayed 1006, which hands the type to
 * AdhocManager.requestRender. The handler also dispatches codes for a version check (1000),
 * rendering from a JSON or the current activity (1001, 1004), patch loading (1003) and restoring
 * the current activity (1008).
 */
package com.fentenor;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RenderDispatcher {

    private Handler handler;

    public RenderDispatcher() {
        handler = new DispatcherHandler(this);
    }

    public void requestRenderAll() {
        Message renderEvent = handler.obtainMessage(1009);
        handler.sendMessage(renderEvent);
    }

    public void scheduleRender(int reqType) {
        // Removing any pending 1006 first means only the last request within 100 ms is delivered;
        // for example, types 1 then 2 sent 50 ms apart deliver only type 2.
        handler.removeMessages(1006);
        Message renderEvent = handler.obtainMessage(1006, reqType, 0);
        handler.sendMessageDelayed(renderEvent, 100);
    }

    public void requestRefresh() {
        // A refresh is a deferred request of type 2.
        scheduleRender(2);
    }

    static class DispatcherHandler extends Handler {

        RenderDispatcher owner;

        public DispatcherHandler(RenderDispatcher renderDispatcher) {
            // Bound to the main looper, so every message is handled on the UI thread whatever
            // thread sent it.
            super(Looper.getMainLooper());
            owner = renderDispatcher;
        }

        void renderAllViews() {
            Map<Activity, List<RevertData>> revertData = AdhocManager
                    .getInstance().getViewRevertManager().getAllRevertData();
            if (revertData != null) {
                NormalViewRenderer renderer = new NormalViewRenderer();
                Collection<List<RevertData>> values = revertData.values();
                for (List<RevertData> data : values) {
                    renderer.renderList(data);
                }
                // The returned map is cleared only after every list in it has been rendered.
                revertData.clear();
                RenderDataManager.getInstance().resetData();
                // Renders with an empty JSON object once all revert data has been restored.
                RenderEngine.getInstance().renderActivity(new JSONObject());
            }
        }

        void applyPending(int type) {
            AdhocManager.getInstance().requestRender(type);
        }

        void handleRender(Message msg) {
            performRender(msg, false);
        }

        void performRender(Message msg, boolean update) {
            AdhocLog.error("Dispatcher", "performRenderActivity -------- Render change = " + msg.obj);
            // A null obj renders the current activity; any other obj is cast to JSONObject, and a
            // different type throws ClassCastException.
            if (msg.obj == null) {
                RenderEngine.getInstance().renderCurrentActivity();
            } else {
                JSONObject json = (JSONObject) msg.obj;
                RenderEngine.getInstance().renderActivity(json);
            }
        }

        void performRenderReset(Message msg) {
            // Unlike renderAllViews, this restores only the current activity's revert data and
            // leaves it stored.
            List<RevertData> renders = AdhocManager.getInstance().getViewRevertManager()
                    .getRevertData(RenderEngine.getInstance().getCurrentActivity());
            AdhocLog.error("Dispatcher", "performNewRenderReset -------- " + (renders == null));
            if (renders != null) {
                NormalViewRenderer renderer = new NormalViewRenderer();
                renderer.renderList(renders);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdhocLog.info("Dispatcher", "handleMessage msg.what " + msg.what);
            switch (msg.what) {
                case 1000:
                    RenderEngine.getInstance().checkVersionSupport();
                    break;
                case 1001:
                    handleRender(msg);
                    break;
                case 1003:
                    AdhocManager.getInstance().loadPatch(owner);
                    break;
                case 1004:
                    performRender(msg, true);
                    break;
                case 1006:
                    applyPending(msg.arg1);
                    break;
                case 1008:
                    performRenderReset(msg);
                    break;
                case 1009:
                    renderAllViews();
                    break;
            }
        }
    }

    /**
     * Named HandlerThread that runs at priority 0, the default thread priority.
     */
    public static class DispatcherThread extends HandlerThread {

        public DispatcherThread() {
            super("Adhoc-Dispatcher", 0);
        }

    }
}
