/*
 * Base for voice main page fragments: adds the VoiceMainFragmentInteface callbacks to
 * BaseLazyFragment as empty methods, so subclasses override only the ones they react to.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import com.dorvinia.lizhifm.common.base.router.provider.voice.interf.VoiceMainFragmentInteface;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;

public class VoiceMainBaseFragment extends BaseLazyFragment implements VoiceMainFragmentInteface {

    @Override
    public void onPageSelected() {

    }
    @Override
    public void reportItemData(boolean isUserVisible) {

    }

    @Override
    public void scrollToHead() {

    }

    @Override
    public void onBackPressed() {

    }
}
