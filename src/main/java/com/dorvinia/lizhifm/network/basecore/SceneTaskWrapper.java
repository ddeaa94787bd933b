/*
 * Adapter that ITNetClient runs for one scene request. It encodes the request to bytes and decodes
 * the reply through the request's response parser. On completion it posts a TaskEndTask to the
 * main thread, which detaches the task from its scene and calls the response handle.
 */
package com.dorvinia.lizhifm.network.basecore;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.itnet2.remote.AbstractTaskWrapper;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;

public class SceneTaskWrapper extends AbstractTaskWrapper {

	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	ITReqResp req;
	ResponseHandle handle;
	NetScene sceneBase;

	public SceneTaskWrapper(ITReqResp reqResp, ResponseHandle handle,
			NetScene sceneBase) {
		this.req = reqResp;
		this.handle = handle;
		this.sceneBase = sceneBase;
	}

	@Override
	public byte[] req2Buf(int taskId) throws RemoteException {
        byte[] buf = req.getRequest().write();
		logger.info("SceneTaskWrapper.taskId={}, encoded request to buffer, len={}", taskId, buf.length);
		return buf;
	}

	@Override
	public int buf2Resp(int taskId, byte[] buf, int errType, int errCode) throws RemoteException {
		logger.info("SceneTaskWrapper.taskId={}, decode response buffer, len={}", taskId, buf.length);
		int ret = req.getResponse().parseResponse(buf);
        // A parse result of 251 or 252 clears the client's auth status but still counts as
        // success, because only -1 maps to failure; for example, 252 clears auth and returns 0.
        if (ret == 251||ret==252) {
            ITNetClient.getInstance().clearAuthStatus();
        }
        return ret != -1 ? 0: -1;
	}

	@Override
	public void onTaskEnd(int taskId, int errType,final int errCode) {
		logger.info("SceneTaskWrapper.onTaskEnd taskId={} errType={} errCode={}", taskId, errType, errCode);
		// The response handle must be called on the main looper, so completion is posted rather
		// than run on the calling thread.
		mainHandler.post(
				TaskEndTask.create(this, taskId, errType, errCode));
	}
}
