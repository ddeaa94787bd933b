/*
 * An AutoRunViewPager that decides for each gesture whether its ancestors may intercept touches.
 * On down it asks its parent not to intercept. On a mostly horizontal move it lets ancestors up to
 * the nearest enclosing ViewPager intercept, while still claiming its direct parent. On a mostly
 * vertical move, an up or a cancel, it hands interception back.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.dorvinia.lizhifm.common.base.views.widget.AutoRunViewPager;

/**
 * 增加水平方向流转功能，当左右滑动时，不拦截事件
 */
public class InterceptAutoRunViewPager extends AutoRunViewPager {

  /**
   * Down position of the current gesture, which each move is compared against.
   */
  private float downX;
  private float downY;

  public InterceptAutoRunViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getY();
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
          float offsetX = Math.abs(ev.getX() - downX);
          float offsetY = Math.abs(ev.getY() - downY);
          // A move of dx 30, dy 10 counts as horizontal; equal offsets count as vertical.
          if(offsetX > offsetY) { //说明是左右滑动的
              ViewParent parent = this;
              // Walks up from the direct parent and allows interception on each ancestor until it
              // reaches a ViewPager, which is left untouched. The direct parent is then told again
              // not to intercept, overriding the false set on it during the walk.
              while ((parent = parent.getParent()) != null) {
                  if(parent instanceof ViewPager) {
                      break;
                  }
                  parent.requestDisallowInterceptTouchEvent(false);
              }
              getParent().requestDisallowInterceptTouchEvent(true);
          }else {
              getParent().requestDisallowInterceptTouchEvent(false);
          }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
      default:
        break;
    }
    // Every event is still passed on to the superclass, so the pager's own handling always runs.
    return super.dispatchTouchEvent(ev);
  }
}
