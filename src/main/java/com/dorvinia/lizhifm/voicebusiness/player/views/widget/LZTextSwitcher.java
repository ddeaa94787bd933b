/*
 * TextSwitcher that fades between texts with show_alpha and hide_alpha, and makes every child a
 * white, single-line, vertically centered label from the factory below.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

public class LZTextSwitcher extends TextSwitcher {

	public LZTextSwitcher(Context context) {
		this(context, null);
	}

	public LZTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		/**进入动画*/
		setInAnimation(AnimationUtils.loadAnimation(getContext(), com.dorvinia.lizhifm.voicebusiness.R.anim.show_alpha));
		/**退出动画*/
		setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.dorvinia.lizhifm.voicebusiness.R.anim.hide_alpha));
		/**内容*/
		setFactory(new ViewFactory() {

			@Override
			public View makeView() {
				TextView textView = new TextView(getContext());
				textView.setTextColor(LZTextSwitcher.this.getResources().getColor(R.color.color_ffffff));
				// Long text is cut with an ellipsis at the end because each label is one line.
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setSingleLine();
				textView.setGravity(Gravity.CENTER_VERTICAL);
				// The dimension is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from
				// scaling it again; getDimensionPixelOffset truncates it to a whole pixel.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) LZTextSwitcher.this.getResources()
						.getDimensionPixelOffset(R.dimen.general_font_size_18));
				// Full width but only as tall as the text, centered vertically in the switcher.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				textView.setLayoutParams(layoutParams);
				return textView;
			}
		});
	}
}
