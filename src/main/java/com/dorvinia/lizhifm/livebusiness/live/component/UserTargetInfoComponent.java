/*
 * View contract that receives the user target info response through onUpdateData.
 */
package com.dorvinia.lizhifm.livebusiness.live.component;

import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public interface UserTargetInfoComponent {

    interface IView {
        void onUpdateData(LZUserPtlbuf.ResponseUserTargetInfo info);
    }
}
