/*
 * ImageSwitcher that cross-fades between images with the show_alpha and hide_alpha animations and
 * builds its child views through the factory below.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

public class LZImageSwitcher extends ImageSwitcher {

	public LZImageSwitcher(Context context) {
		this(context, null);
	}

	public LZImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		/**进入动画*/
		setInAnimation(AnimationUtils.loadAnimation(getContext(), com.dorvinia.lizhifm.voicebusiness.R.anim.show_alpha));
		/**退出动画*/
		setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.dorvinia.lizhifm.voicebusiness.R.anim.hide_alpha));
		/**内容*/
		setFactory(new ViewFactory() {

			@Override
			public View makeView() {
				// The switcher asks the factory for its two children; each is a center-cropped
				// ImageView filling the switcher, so an image of any aspect ratio covers it fully.
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				return imageView;
			}
		});
	}
	
}
