/*
 * Decides on each touch-down whether this container takes the gesture from its children, using two
 * lists of rectangles set from outside. A down event outside every rectangle in widgetAreas and
 * widgetSlideAreas is intercepted, and a down inside any rectangle is left for the children. When
 * both lists are null or both are empty, every down is intercepted.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.live.WidgetArea;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class H5ContainerFrameLayout extends FrameLayout {
    private List<WidgetArea> widgetAreas;
    private List<WidgetArea> widgetSlideAreas;
    public H5ContainerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public H5ContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public H5ContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidgetAreas(List<WidgetArea> widgetAreas) {
        this.widgetAreas = widgetAreas;
    }

    public void setWidgetSlideAreas(List<WidgetArea> widgetSlideAreas) {
        this.widgetSlideAreas = widgetSlideAreas;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined. Once a down is intercepted, the rest of that gesture goes
        // to this layout instead of its children.
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN");
            float x = ev.getX();
            float y = ev.getY();
            // A true result means the touch lies outside all areas, so the layout intercepts it.
            // Inside an area the method returns false and the child keeps the event.
            if (shouldAllowTouch(x, y)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Areas are compared with the raw getX and getY values, so they must be in this view's pixel
     * coordinates. Bounds are strict: for x=10, w=100, y=20, h=50, the point (60, 40) returns
     * false, while (10, 40) lies on the edge and returns true.
     */
    private boolean shouldAllowTouch(float currX, float currY) {
        LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN,currX=%s,currY=%s", currX, currY);
        // The case of one null list and one empty list also returns true, because each null list
        // is skipped.
        if (widgetAreas != null || widgetSlideAreas != null) {
            if ((widgetAreas == null || widgetAreas.size() == 0)
                    && (widgetSlideAreas == null || widgetSlideAreas.size() == 0)) {
                return true;
            }
            if (widgetAreas != null) {
                LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN" + widgetAreas.toString());
                for (int i = 0; i < widgetAreas.size(); i++) {
                    WidgetArea widgetArea = widgetAreas.get(i);
                    if (currX > widgetArea.x && currX < (widgetArea.x + widgetArea.w) && currY > widgetArea.y &&
                            currY < (widgetArea.h + widgetArea.y)) {
                        LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN 拦截");
                        return false;
                    }
                }
            }
            if (widgetSlideAreas != null) {
                LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN" + widgetSlideAreas.toString());
                for (int i = 0; i < widgetSlideAreas.size(); i++) {
                    WidgetArea widgetArea = widgetSlideAreas.get(i);
                    if (currX > widgetArea.x && currX < (widgetArea.x + widgetArea.w) && currY > widgetArea.y &&
                            currY < (widgetArea.h + widgetArea.y)) {
                        LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN 拦截");
                        return false;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }

}
