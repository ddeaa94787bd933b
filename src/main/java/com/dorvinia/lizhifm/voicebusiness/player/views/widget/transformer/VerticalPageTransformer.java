/*
 * Only for positions -1 to 0, shifts a page down by its height times -position, e.g. half its
 * height at -0.5.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class VerticalPageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position)
	{
		if (position <= 0 && position >= -1)
		{
			view.setTranslationY(-view.getHeight() * position);
        }
	}
}
