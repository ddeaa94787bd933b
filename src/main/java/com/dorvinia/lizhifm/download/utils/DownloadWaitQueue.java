/*
 * A LinkedList whose contains calls equals on each non-null element with the argument, so null
 * elements never match.
 */
package com.dorvinia.lizhifm.download.utils;

import java.util.LinkedList;

/**
 * 排队中的队列
 */
public class DownloadWaitQueue<T>  extends LinkedList<T> {

	@Override
	public boolean contains(Object paramObject) {
		boolean contains = false;
		for (T obj : this) {
			if (obj != null && obj.equals(paramObject)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

}
