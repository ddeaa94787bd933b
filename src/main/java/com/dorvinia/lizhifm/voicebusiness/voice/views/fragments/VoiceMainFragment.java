/*
 * Hosts the voice main page as a lazily loaded fragment whose one child, a VoiceMainTagFragment,
 * sits in mDetailContainer. onCreateView inflates the layout once and caches it in contentView.
 * onLazyLoad then binds views against that cache, and renderView adds the child on first load or
 * shows it again afterwards. Becoming visible resumes the child's exposure, and scrollToHead asks
 * the child to lazy load.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceMainFragment extends VoiceMainBaseFragment {
    @BindView(R.id.voice_main_detailcontainer)
    ViewGroup mDetailContainer;


    Unbinder bind;
    View contentView;
    /**
     * Created on the first renderView and kept, so later renders show this same instance rather
     * than adding another.
     */
    VoiceMainTagFragment tagFragment;

    public VoiceMainFragment() {
        LogUtils.debug("VoiceMainFragment_lifeCycle onConstruct");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug("VoiceMainFragment_lifeCycle onCreateView");
        View rootView;
        // Returning the cached view on later calls means the layout is inflated only once per
        // fragment instance.
        if (contentView != null) {
            rootView = contentView;
        } else {
            View inflatedView = inflater.inflate(R.layout.fragment_voice_main, container, false);
            ViewGroup viewGroup;
            // With a FrameLayout container, the inflated layout itself is returned and cached.
            // Otherwise it is wrapped in a new full-size FrameLayout, and that wrapper is what
            // gets cached and returned.
            if (container instanceof FrameLayout) {
                rootView = container;
                viewGroup = (FrameLayout) rootView;
            } else {
                rootView = viewGroup = new FrameLayout(getActivity());
                viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (rootView == container) {
                contentView = inflatedView;
                rootView = inflatedView;
            } else {
                inflatedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewGroup.addView(inflatedView);
                contentView = rootView;
            }
        }

        return rootView;
    }

    @Override
    public void onLazyLoad() {
        LogUtils.debug("VoiceMainFragment_lifeCycle onLazyLoad");
        // Views are bound here rather than in onCreateView, so mDetailContainer stays null until
        // the first lazy load, and this must run before renderView uses it.
        bindViews(contentView);
        renderView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debug("VoiceMainFragment_lifeCycle setUserVisibleHint");
        // Does nothing until tagFragment exists, so visibility before the first lazy load has no
        // effect on the child.
        if (isVisibleToUser && tagFragment != null) {
            tagFragment.resumeExposure();
        }
    }

    private void renderView() {
        LogUtils.debug("VoiceMainFragment_lifeCycle renderView");
        // The first call creates the child with true and a fixed title string and adds it; later
        // calls only show the child already added.
        if (tagFragment == null) {
            //默认推荐界面
            tagFragment = VoiceMainTagFragment.newInstance(true, "推荐");
            showDetail(tagFragment, true);
        } else {
            showDetail(tagFragment, false);
        }
    }

    private void bindViews(View root) {
        LogUtils.debug("VoiceMainFragment_lifeCycle initView");
        bind = ButterKnife.bind(this, root);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bind stays null if onLazyLoad never ran, and unbinding is skipped in that case.
        if (bind != null) {
            bind.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("VoiceMainFragment_lifeCycle onDestroy");
    }


    @Override
    public void reportItemData(boolean isUserVisible) {
        LogUtils.debug("VoiceMainFragment_lifeCycle reportItemData");
    }

    @Override
    public void onPageSelected() {
        LogUtils.debug("VoiceMainFragment_lifeCycle onPageSelected");

    }

    @Override
    public void scrollToHead() {
        LogUtils.debug("VoiceMainFragment_lifeCycle scrollToHead");
        // Rather than scrolling this fragment, this triggers the child's lazy load.
        tagFragment.tryLazyLoad();
    }


    private void showDetail(BaseFragment detailFragment, boolean add) {
        LogUtils.debug("VoiceMainFragment_lifeCycle showDetail isAdd=%s", add);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (add) {
            // add places the child by the container's id, so mDetailContainer must already be
            // bound; show acts on a child already added.
            ft.add(mDetailContainer.getId(), detailFragment);
        } else {
            ft.show(detailFragment);
        }
        // commitAllowingStateLoss lets the transaction go through after state has been saved,
        // where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }
}
