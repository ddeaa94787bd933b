package com.dorvinia.lizhifm.common.base.views.activitys;

/** A page that shows one user: the id of that user. */
public interface IUserId {
    long getPageUserId();
}
