/*
 * An outer interface with no methods of its own, nesting a callback that gets the follow tab
 * notice text.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

public interface ILiveUserManagerListener {

    /**
     * 关注 tab 的提示文案
     */
    interface IFetchFollowTabNotifyListenter {
        void onResult(String content);
    }
}
