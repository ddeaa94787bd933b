/*
 * Singleton factory that wraps the switch-related network scenes into SceneObservables through the
 * inherited createScene. Callers execute and subscribe to the result, as PushDialogManager does
 * for the push-switch query.
 */
package com.dorvinia.lizhifm.activebusiness.common.switches;

import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.PushSwitchNeedOpenScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.SystemMsgSwitchScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class SwitchSceneWrapper extends BaseSceneWrapper {

    private static SwitchSceneWrapper instance = new SwitchSceneWrapper();

    private SwitchSceneWrapper() {

    }

    public static SwitchSceneWrapper getInstance() {
        return instance;
    }

    /**
     * The type is passed unchanged into the scene's request.
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch> getSystemMsgSwitch(int type) {
        return createScene(new SystemMsgSwitchScene(type));
    }

    /**
     * The returned observable yields the needOpen, content and testId fields that
     * PushDialogManager reads to decide on its dialog.
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen> getPushSwitchNeedOpen(int type) {
        return createScene(new PushSwitchNeedOpenScene(type));
    }

}
