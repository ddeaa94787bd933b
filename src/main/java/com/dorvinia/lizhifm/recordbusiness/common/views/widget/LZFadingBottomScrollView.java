/*
 * A ScrollView whose top fading edge is always off and whose bottom fading edge is drawn at half
 * strength once the view holds a child.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LZFadingBottomScrollView extends ScrollView
{
	public LZFadingBottomScrollView(Context context)
	{
		super(context);
	}

	public LZFadingBottomScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LZFadingBottomScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected float getTopFadingEdgeStrength()
	{
		return 0.0f;
	}
	
	@Override
	protected float getBottomFadingEdgeStrength()
	{
		// With no child there is no content below to fade, so the bottom strength drops to zero
		// instead of the fixed 0.5.
		if (getChildCount() == 0) 
		{
            return 0;
        }
		return 0.5f;
	}
}
