/*
 * Keeps all behaviour of SubscribeUserCardProvider and changes only the item view it creates,
 * supplying a horizontal card view built from the parent's context.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SubscribeUserUpdateCardHorizontalItemView;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SubscribeUserUpdateCardItemView;

public class SubscribeUserUpdateCardHorizontalProvider extends SubscribeUserCardProvider {

    @Override
    protected SubscribeUserUpdateCardItemView createItemView(ViewGroup parent) {
        return new SubscribeUserUpdateCardHorizontalItemView(parent.getContext());
    }


}
