/*
 * Fetches a user's target info through a UserTargetInfoScene on the shared net core and passes the
 * ResponseUserTargetInfo to the view. requestUserTargetInfo registers this presenter as the end
 * listener for command 99, cancels the scene it still holds, and sends a new one. end reads the
 * response from that held scene. onDestroy removes the listener.
 */
package com.dorvinia.lizhifm.livebusiness.live.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.UserTargetInfoScene;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UserTargetInfoPresenter extends BaseMvpPresenter implements ITNetSceneEnd {

    private UserTargetInfoScene scene;
    private UserTargetInfoComponent.IView view;

    public UserTargetInfoPresenter(Context context, UserTargetInfoComponent.IView view) {
        // init runs before the view is stored, and it only delegates to the base class.
        init(context);
        this.view = view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(99, this);

    }

    public void requestUserTargetInfo(long userId, long targetUserId, int targetSource, int with) {
        // Registered on every request, because end removes the listener after a response is
        // delivered.
        NetworkState.getNetCore().addNetSceneEndListener(99, this);
        if (scene != null) {
            // The earlier scene is cancelled before it is replaced, since end reads only the
            // newest one.
            NetworkState.getNetCore().cancel(scene);
        }
        scene = new UserTargetInfoScene(userId, targetUserId, targetSource, with, 0);
        NetworkState.getNetCore().send(scene);
    }


    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("LiveStudioFragment end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        // The response is read from this.scene, the latest request, not from the scene passed in.
        // The listener is removed once a usable response reaches a non-null view; otherwise
        // it stays registered until onDestroy().
        if (scene != null) {
            // Only command 99 is handled; end events for other commands fall through with no
            // effect.
            switch (scene.getCmdId()) {
                case 99:
                    if (this.scene != null && this.scene.model != null && this.scene.model.getResponse() != null) {
                        // The response object is cast to the UserTargetInfoScene class from the
                        // responses package, not the scene class, to reach its response field.
                        LZUserPtlbuf.ResponseUserTargetInfo response80 = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.UserTargetInfoScene) this.scene.model.getResponse()).response;
                        if (response80 != null && view != null) {
                            NetworkState.getNetCore().removeNetSceneEndListener(99, this);
                            view.onUpdateData(response80);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
