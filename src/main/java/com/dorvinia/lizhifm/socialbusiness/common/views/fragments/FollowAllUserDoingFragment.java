/*
 * Supplies the base fragment's list request: listens for op 1562, builds FollowUserDoingModel
 * pages and reads the page key from the model's keyword.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.fragments;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.model.FollowUserDoingModel;

public class FollowAllUserDoingFragment extends BaseFollowUserDoingFragment{

    @Override
    public void addSceneListener() {
        NetworkState.getNetCore().addNetSceneEndListener(1562, this);
    }

    @Override
    public void removeSceneListener() {
        NetworkState.getNetCore().removeNetSceneEndListener(1562, this);
    }

    @Override
    public NetScene createScene(int type, String timstamp) {
        return new FollowUserDoingModel(type, timstamp);
    }

    @Override
    public String getPageKey(NetScene scene) {
        // The cast holds only for scenes built by createScene above.
        return ((FollowUserDoingModel) scene).keyword;
    }
}
