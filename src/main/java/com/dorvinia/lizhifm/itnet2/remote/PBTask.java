/*
 * Turns protobuf builders into the byte buffers the task wrapper sends, and back again. req2Buf
 * lets the subclass fill the request builder, writes it into an array of exactly the right size,
 * then passes the bytes to onRequestBuffer. buf2Resp merges the received bytes into the response
 * builder and calls onResponse. Errors are logged, not thrown: a failed encode returns an empty
 * array and a failed decode returns -1.
 */
package com.dorvinia.lizhifm.itnet2.remote;

import android.os.RemoteException;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

public abstract class PBTask<T extends MessageLite.Builder, R extends MessageLite.Builder>
		extends AbstractTaskWrapper {
	protected T requestBuilder;
	protected R responseBuilder;

	public PBTask(T requestBuilder, R responseBuilder) {
		this.requestBuilder = requestBuilder;
		this.responseBuilder = responseBuilder;
	}
	
	protected abstract void fillRequest(T requestBuilder);

	protected abstract void onRequestBuffer(byte[] buffer);

	protected abstract void onResponse(R responseBuilder);
	
	@Override
	public byte[] req2Buf(int taskId) throws RemoteException {
		byte[] buffer = emptyBytes;
		try {
			fillRequest(requestBuilder);
			MessageLite req = requestBuilder.build();
			buffer = new byte[req.getSerializedSize()];
			req.writeTo(CodedOutputStream.newInstance(buffer));
			logger.info("taskId={}, encoded request to buffer, len={}", taskId, buffer.length);
		} catch (Exception e) {
			// The buffer is reset because it may already have been allocated when writeTo failed.
			buffer = emptyBytes;
			logger.warn("req2Buf Error!", e);
			return buffer;
		}
		try {
			onRequestBuffer(buffer);
		} catch (Exception e) {
			logger.warn("req2Buf Error!", e);
			// A failure in onRequestBuffer still returns the encoded bytes.
			return buffer;
		}
		return buffer;
	}

	@Override
	public int buf2Resp(int taskId, byte[] buffer, int offset, int length) throws RemoteException {
		int errCode = 0;
		try {
			logger.info("taskId={}, decode response buffer, len={}", taskId, buffer.length);
			// mergeFrom adds to whatever the builder already holds instead of replacing it. The
			// log line above reports the full array length, not length.
			responseBuilder.mergeFrom(buffer, offset, length);
			onResponse(responseBuilder);
		} catch (Exception e) {
			logger.warn("buf2Resp Error!", e);
			errCode = -1;
		}
		return errCode;
	}

}
