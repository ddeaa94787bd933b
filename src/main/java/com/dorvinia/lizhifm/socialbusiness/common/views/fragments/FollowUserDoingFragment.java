/*
 * Supplies the base fragment's list request: it listens for op 1554, builds a
 * FollowAllUserDoingModel for each page, and reads the page key from that model's keyword, which
 * the base class uses to tell first pages from later ones.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.fragments;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.model.FollowAllUserDoingModel;

/**
 * The interfaces are already implemented by the base class; all list, paging and join behaviour is
 * inherited.
 */
public class FollowUserDoingFragment extends BaseFollowUserDoingFragment implements RefreshLoadRecyclerLayout.OnRefreshLoadListener, ITNetSceneEnd {

    @Override
    public void addSceneListener() {
        NetworkState.getNetCore().addNetSceneEndListener(1554, this);
    }

    @Override
    public void removeSceneListener() {
        NetworkState.getNetCore().removeNetSceneEndListener(1554, this);
    }

    @Override
    public NetScene createScene(int type, String timstamp) {
        return new FollowAllUserDoingModel(type, timstamp);
    }

    @Override
    public String getPageKey(NetScene scene) {
        // The cast holds only for scenes built by createScene above.
        return ((FollowAllUserDoingModel) scene).keyword;
    }
}
