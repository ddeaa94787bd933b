/*
 * Play voice list that adds only a nested listener, fired on a group change with id, voice, name
 * and pagerSize.
 */
package com.dorvinia.lizhifm.common.base.listeners.playlist;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;

public interface PlayListInterface extends PlayVoiceListInterface {

    interface OnPlayListChangedListener{
        void fireGroupChange(boolean isAuto,long id,Voice v,String name,int pagerSize);
    }
}
