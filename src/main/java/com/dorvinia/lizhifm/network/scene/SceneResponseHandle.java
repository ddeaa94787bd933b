/*
 * Callback contract for handling a finished ProtoScene's response.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene响应处理
 */
public interface SceneResponseHandle {

    void responseHandle(ProtoScene scene);
}
