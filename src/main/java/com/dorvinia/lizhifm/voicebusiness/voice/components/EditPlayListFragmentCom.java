/*
 * Contract for an edit-playlist screen: a presenter that fetches the label list and a view typed
 * to activity lifecycle events.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.components;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

public interface EditPlayListFragmentCom {

    interface View extends ILifecycleListener<ActivityEvent> {

    }

    interface Presenter {
        void getLabelList();

    }
}
