/*
 * Feeds the live-room ViewPager from a list of RecommendLive items, using each item's liveId as
 * the page id in the base adapter. An item with liveId -1 or -2 gets a LoadingFragment and any
 * other item gets a LiveStudioFragment. setRecommendLives replaces the list, empties the base id
 * cache and calls notifyDataSetChanged, after which the pager asks getItemPosition whether each
 * existing page is kept.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.live.views.fragments.LiveStudioFragment;
import com.dorvinia.lizhifm.livebusiness.live.views.fragments.LoadingFragment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>直播间ViewPager Adapter</p>
 */
public class LivePagerAdapter extends BaseFragmentStatePagerAdapter {

    /**
     * Backs getCount, getItemId and createFragment; setRecommendLives replaces its contents in
     * place.
     */
    private List<RecommendLive> recommendLives = new ArrayList<>();

    public LivePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        // The position must lie within the list; the base adapter calls this only for an id it has
        // no cached fragment for.
        RecommendLive recommendLive = recommendLives.get(position);
        if (recommendLive.liveId != -1 && recommendLive.liveId != -2) {
            fragment = LiveStudioFragment.newInstance(recommendLive);
            LogUtils.error("jdoe - 创建 getItem -> LiveStudioFragment  = " + fragment.hashCode() + "  liveId = "
                    + recommendLive);
        } else {
            fragment = LoadingFragment.newInstance();
            LogUtils.error("jdoe - 创建 getItem -> LoadingFragment  = " + fragment.hashCode() + "  liveId = "
                    + recommendLive);
        }
        return fragment;
    }

    //判断fragment是否应该被销毁，返回-2表示销毁
    @Override
    public int getItemPosition(Object object) {
        // Pages that are not LiveStudioFragment, such as LoadingFragment, always get
        // POSITION_NONE, so every data change destroys them and drops their saved state.
        if (object instanceof LiveStudioFragment) {
            long liveId = object.hashCode();
            if (recommendLives != null) {
                for (int i = 0; i < recommendLives.size(); i++) {
                    if (recommendLives.get(i).liveId == liveId) {
                        // Returns the first index whose liveId equals the value computed above.
                        return i;
                    }
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return recommendLives != null ? recommendLives.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (recommendLives != null && position < recommendLives.size()) {
            RecommendLive recommendLive = recommendLives.get(position);
            if (recommendLive != null) {
                LogUtils.info("jdoe - getItemId call  liveId = " + recommendLive.liveId);
                return recommendLive.liveId;
            }
        }
        // A position past the end or a null entry falls back to id 0.
        return 0;
    }

    public void setRecommendLives(List<RecommendLive> recommendLives) {
        // A null argument leaves the current list untouched.
        if (recommendLives != null && this.recommendLives != null) {
            this.recommendLives.clear();
            // With the cache cleared, instantiateItem creates new fragments for every id after the
            // change, including ids that were already showing.
            clearFragments();
            this.recommendLives.addAll(recommendLives);
            notifyDataSetChanged();
        }
    }
}
