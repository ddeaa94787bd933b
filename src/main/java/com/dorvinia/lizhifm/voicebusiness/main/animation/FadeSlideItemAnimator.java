/*
 * Item animator that fades removed rows out and slides added rows up from one row height below
 * while fading them in. Durations, delays for each holder, the interpolator and the listeners all
 * come from the base class.
 */
package com.dorvinia.lizhifm.voicebusiness.main.animation;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.dorvinia.lizhifm.common.base.views.widget.BaseItemAnimator;

public class FadeSlideItemAnimator extends BaseItemAnimator {
    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).alpha(0)
                .setDuration(getRemoveDuration()).setInterpolator(interpolator)
                .setListener(new RemoveAnimationListener(holder)).setStartDelay(getRemoveDelay(holder)).start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Start state for an add: shifted down by its own height and fully transparent, so
        // animateAddImpl can move it to zero offset and alpha 1.
        ViewCompat.setTranslationY(holder.itemView, holder.itemView.getHeight());
        ViewCompat.setAlpha(holder.itemView, 0);
    }
    
    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).translationY(0).alpha(1)
                .setDuration(getAddDuration()).setInterpolator(interpolator)
                .setListener(new AddAnimationListener(holder)).setStartDelay(getAddDelay(holder)).start();
    }
}
