/*
 * An event that holds an integer guide type, along with the two codes LiveGuideManager posts: 0
 * for listen duration and 1 for guard.
 */
package com.dorvinia.lizhifm.livebusiness.live.event;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class LiveGuideTypeEvent extends Holder<Integer> {
    public static int TYPE_LISTEN_DURATION = 0;
    public static int TYPE_GUARD = 1;

    public LiveGuideTypeEvent(Integer data) {
        super(data);
    }
}
