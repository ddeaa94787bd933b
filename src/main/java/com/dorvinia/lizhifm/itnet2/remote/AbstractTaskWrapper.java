/*
 * Keeps every setting of one network task in a single Bundle, which getProperties hands to the
 * service through the Binder stub. Each setter writes a named key and returns this, so calls can
 * be chained. The constructor fills host, cgiPath, the two support flags and cmdId from a
 * TaskProperty annotation when one is present. ITNetClient also reads and changes this same Bundle
 * as it sends the task, by overriding cmdId and storing taskId.
 */
package com.dorvinia.lizhifm.itnet2.remote;

import android.os.Bundle;

import com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper;
import com.dorvinia.lizhifm.itnet2.TaskProperty;
import com.dorvinia.lizhifm.itnet2.utils.print.BundleFormatter;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTaskWrapper extends ITNetTaskWrapper.Stub {
	protected static final Logger logger = LoggerFactory.getLogger(AbstractTaskWrapper.class);
	/**
	 * A shared zero-length array that subclasses return when they cannot encode a request.
	 */
	protected static final byte[] emptyBytes = new byte[0];
	
	protected Bundle properties = new Bundle();
	
	public AbstractTaskWrapper() {
		// getClass() gives the runtime subclass, so the annotation is read from the concrete task
		// class. Without the annotation none of these keys are written.
		TaskProperty tp = getClass().getAnnotation(TaskProperty.class);
		if (tp != null) {
			setHostAndCgiPath(tp.host(), tp.cgiPath());
			setSupport(tp.longSupport(), tp.shortSupport());
			setCmdId(tp.cmdId());
		}
	}
	
	@Override
	public Bundle getProperties() {return properties;}

	public AbstractTaskWrapper setPriority(@TaskPriority int priority) {
		properties.putInt("priority", priority);
		return this;
	}

	public AbstractTaskWrapper setRetryCount(int retryCount) {
		properties.putInt("retryCount", retryCount);
		return this;
	}

	public AbstractTaskWrapper setTotalTimeout(int totalTimeout) {
		properties.putInt("totalTimeout", totalTimeout);
		return this;
	}

	public AbstractTaskWrapper setNeedAuth(boolean needAuth) {
		properties.putBoolean("needAuth", needAuth);
		return this;
	}

	// an empty host is stored as null
	public AbstractTaskWrapper setHostAndCgiPath(String host, String cgiPath) {
		// For example, "" is stored as null, while "api.host" is stored unchanged. The cgiPath
		// value is stored exactly as given.
		properties.putString("host", "".equals(host) ? null : host);
		properties.putString("cgiPath", cgiPath);
		return this;
	}

	public AbstractTaskWrapper setSupport(boolean longSupport, boolean shortSupport) {
		properties.putBoolean("longSupport", longSupport);
		properties.putBoolean("shortSupport", shortSupport);
		return this;
	}

	public AbstractTaskWrapper setCmdId(int cmdId) {
		properties.putInt("cmdId", cmdId);
		return this;
	}

	@Override
	public String toString() {
		return "AbstractTaskWrapper: " + BundleFormatter.formatBundle(properties);
	}
	
	@Documented
	@Retention(RetentionPolicy.SOURCE)
	public @interface TaskPriority {}
}
