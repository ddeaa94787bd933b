package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Listener of AvatarWidgetPresenter that holds its target weakly, so a pending widget poll does not
 * keep a finished view alive; updates that arrive after the target is gone are dropped.
 */
public abstract class AvatarWidgetCallback<T> implements AvatarWidgetPresenter.AvatarLisenter {

    private final WeakReference<T> targetRef;

    public AvatarWidgetCallback(T target) {
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void onUpdate(List<Long> userIds) {
        T target = targetRef.get();
        if (target != null) {
            onUsersWidget(target, userIds);
        }
    }

    public abstract void onUsersWidget(@NonNull T target, List<Long> userIds);
}
