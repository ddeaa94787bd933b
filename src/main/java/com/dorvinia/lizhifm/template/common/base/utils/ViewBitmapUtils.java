package com.dorvinia.lizhifm.template.common.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * @Description view to bitmap
 */
public class ViewBitmapUtils {

  /**
   * view 转bitmap
   * @param view
   * @param width  bitmap宽 如果输入0 则width等于view的宽度
   * @param height bitmap 高 如果输入0 则height等于view的高度
   * @param config bitmap色深
   * @return bitmap
   */
  public static Bitmap viewToBitmap(View view, int width, int height, Bitmap.Config config) {

    // Zero falls back to the view's size. Before layout that is also 0, createBitmap throws, and
    // null is returned.
    if (width == 0) {
      width = view.getWidth();
    }
    if (height == 0) {
      height = view.getHeight();
    }

    Bitmap bitmap = null;
    try {
      bitmap = Bitmap.createBitmap(width, height, config);
      Canvas canvas = new Canvas(bitmap);
      view.draw(canvas);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }
}
