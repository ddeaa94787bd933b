/*
 * Base for tab fragments that keeps a public hidden flag in step with visibility. The flag starts
 * true, follows each visibility hint, and becomes false once the lazy load runs.
 */
package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseVoiceLazyFragment;

public abstract class VoiceTabBaseFragment extends BaseVoiceLazyFragment {

    public boolean hidden = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hidden = false;
        } else {
            hidden = true;
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        hidden = false;
    }

    /**
     * Package-private abstract, so every subclass must sit in this package.
     */
    abstract void onLazyVisible(boolean isVisible);

    protected void onVisibilityChanged(boolean visible) {
    }
}
