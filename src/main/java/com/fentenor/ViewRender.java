/*
 * Applies one ViewChange to a view and serves as the parent of the type-specific renderers. render
 * checks that the view's class matches the change's last position, then passes each property to
 * changeProperty. changeProperty first asks the ViewRevertManager to record revert state, then
 * applies the common attributes by attribute id, and finally calls the subclass hook renderExtra
 * when accepts says the view fits. Values arrive as strings; sizes, paddings and offsets are read
 * as dip and converted to pixels.
 */
package com.fentenor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentenor.adhocsdk.AdhocTracker;

public class ViewRender {

  /**
   * Taken from the AdhocManager singleton when the renderer is constructed; notifyBeforeRender
   * uses it to record revert state.
   */
  ViewRevertManager delegate = AdhocManager.getInstance().getViewRevertManager();

  /**
   * Only the view's fully qualified class name is compared with the last entry of the position
   * path; the positions array must be non-empty.
   */
  private boolean matchesView(View view, ViewPosition[] arrayOfViewPosition) {
    // check view class
    String className = view.getClass().getName();
    if (!arrayOfViewPosition[arrayOfViewPosition.length - 1].getView().equals(className)) {
      return false;
    }

    return true;
  }

  /**
   * Revert state is recorded only while RenderEngine reports a current activity; otherwise the
   * change is applied with nothing saved. It runs once per property, just before that property is
   * changed.
   */
  private void notifyBeforeRender(final View view, PropertyItem propertyBean, ViewChange change) {
    final Activity activity = RenderEngine.getInstance().getCurrentActivity();
    if (activity != null) {
      delegate.saveViewRevert(activity, view, change);
    }
  }

  /**
   * Render.
   *
   * @param view   the view
   * @param change the view change
   */
  @TargetApi(11)
  public final void render(View view, ViewChange change) {
    if (view == null) {
      return;
    }

    if (!matchesView(view, change.getPositions())) {
      return;
    }

    // One try covers the whole loop, so when a setter throws, the error is logged and the
    // properties after it in the array are not applied.
    try {
      PropertyItem[] arrayOfPropertyBean = change.getProperties();
      PropertyItem localPropertyBean;
      for (int i = 0; i < arrayOfPropertyBean.length; i++) {
        localPropertyBean = arrayOfPropertyBean[i];
        AdhocLog.info("ViewRender", "ready Rendering!Property = " + localPropertyBean.getName() + "|Value = " + localPropertyBean.getValue() + "view is :" + view.toString() + " " + view.hashCode());
        changeProperty(view, localPropertyBean, change);
      }
    } catch (Throwable e) {
      AdhocLog.logError(e);
      AdhocLog.warn("render error!");
    }
  }

  /**
   * Hook for subclasses; the base version does nothing. Overrides call super.renderExtra first and
   * then handle their own attribute ids.
   */
  void renderExtra(View view, PropertyItem propertyBean, ViewChange change) {
  }

  /**
   * The base renderer accepts any view; subclasses narrow this with an instanceof check so the
   * casts in their renderExtra hold.
   */
  public boolean accepts(View view) {
    return true;
  }

  public final void changeProperty(View view, PropertyItem propertyBean, ViewChange change) {
    notifyBeforeRender(view, propertyBean, change);
    String properties = propertyBean.getName();
    int attrId = ViewAttributeIds.getAttributeId(properties);

    AdhocLog.error("ViewRender", "changePropertyItem -------- properties = " + properties + "\nvalue = " + propertyBean.getValue());

    // Ids not listed here pass through untouched and are left to renderExtra; a TextView's text
    // attribute, for example, is handled only there.
    switch (attrId) {
      case 1000:
        applyBackground(view, propertyBean, change);
        break;
      case 1001:
        applyAlpha(view, propertyBean);
        break;
      case 1002:
        applyVisibility(view, propertyBean);
        break;
      case 1007:
        applyPaddingTop(view, propertyBean);
        break;
      case 1008:
        applyPaddingBottom(view, propertyBean);
        break;
      case 1009:
        applyPaddingLeft(view, propertyBean);
        break;
      case 1010:
        applyPaddingRight(view, propertyBean);
        break;
      case 1017:
        applyWidth(view, propertyBean);
        break;
      case 1018:
        applyHeight(view, propertyBean);
        break;
      case 1034:
        applyScrollbar(view, propertyBean);
        break;
      case 1035:
        applyTranslationX(view, propertyBean);
        break;
      case 1036:
        applyTranslationY(view, propertyBean);
        break;
    }

    // renderExtra runs even when the switch above already handled the id, so a subclass sees every
    // property.
    if (accepts(view)) {
      renderExtra(view, propertyBean, change);
    }
  }

  /**
   * Alpha property.
   *
   * @param view      the view
   * @param alphaBeen the alpha been
   */
  public void applyAlpha(View view, PropertyItem alphaBeen) {

    String alhpa_value = alphaBeen.getValue();

    float alhpaF;

    // setAlpha needs API 11; a value such as "0.5" makes the view half transparent. Non-float
    // input is ignored.
    if (AdhocUtils.isFloat(alhpa_value) && Build.VERSION.SDK_INT >= 11) {
      alhpaF = Float.parseFloat(alhpa_value);
      view.setAlpha(alhpaF);
    }
  }

  /**
   * Height property.
   *
   * @param view       the view
   * @param height_bean the new height
   */
  public void applyHeight(View view, PropertyItem height_bean) {
    String new_height_value = height_bean.getValue();

    AdhocLog.error("ViewRender", "setHeight -------- height = " + new_height_value);

    // The value is an integer in dip, converted to pixels with the tracker's context before it is
    // compared with params.height, which is in pixels.
    if (AdhocUtils.isInteger(new_height_value)) {

      ViewGroup.LayoutParams params = view.getLayoutParams();

      // A view without layout params gets new ones seeded from its current pixel size;
      // setLayoutParams below attaches them only if the height actually changes.
      if (params == null) {
        AdhocLog.info("ViewRender", "setHeight -------- params is null");
        params = new ViewGroup.LayoutParams(view.getWidth(), view.getHeight());
      }

      int old_height = params.height;

      AdhocLog.error("ViewRender", "setHeight -------- old_height = " + old_height);

      int desried_height = AdhocUtils.dipToPxWithContext(AdhocTracker.sAdhocContext, Integer.parseInt(new_height_value));

      AdhocLog.error("ViewRender", "setHeight -------- new_height = " + desried_height);

      if (old_height != desried_height) {
        params.height = desried_height;
        view.setLayoutParams(params);
      }
    }
  }

  /**
   * Width property.
   *
   * @param view      the view
   * @param width_bean the width been
   */
  public void applyWidth(View view, PropertyItem width_bean) {

    String new_width_value = width_bean.getValue();

    // Same rule as applyHeight: integer dip converted to pixels, with the layout params replaced
    // only when the pixel width differs.
    if (AdhocUtils.isInteger(new_width_value)) {

      ViewGroup.LayoutParams params = view.getLayoutParams();

      if (params == null) {
        AdhocLog.error("ViewRender", "setWidth -------- params is null width.");
        params = new ViewGroup.LayoutParams(view.getWidth(), view.getHeight());
      }

      int old_width = params.width;

      int desried_width = AdhocUtils.dipToPxWithContext(AdhocTracker.sAdhocContext, Integer.parseInt(new_width_value));

      AdhocLog.info("ViewRender", "old_width : " + old_width);

      if (old_width == desried_width) {
        AdhocLog.info("ViewRender", "width is same ,do not change view width");
      } else {
        params.width = desried_width;
        view.setLayoutParams(params);
        AdhocLog.info("ViewRender", "change Width " + new_width_value);
      }
    }
  }

  public void applyBackground(View view, PropertyItem propertyBean, ViewChange change) {

    String backgroundTypeStr = propertyBean.getType();

    // The background variant is chosen from the property's type, not its value: image, color or
    // clear. An unknown type leaves the background as it is.
    switch (BackgroundTypeIds.getBackgroundType(backgroundTypeStr)) {
      case 10001:
        applyImage(view, propertyBean, change);
        break;
      case 10002:
        applyBackgroundColor(view, propertyBean, change);
        break;
      case 10003:
        clearBackground(view, propertyBean, change);
        break;
    }
  }

  /**
   * Visibility property.
   *
   * @param view             the view
   * @param visibility_value the visibility value
   */
  public void applyVisibility(View view, PropertyItem visibility_value) {
    String visibilityStr = visibility_value.getValue();
    if (AdhocUtils.isInteger(visibilityStr)) {
      int oldVisibility = view.getVisibility();
      int newVisibility = Integer.parseInt(visibilityStr);
      if (oldVisibility == newVisibility) {
        return;
      }
      // Only View.VISIBLE, INVISIBLE and GONE (0, 4 and 8) are applied; other integers are
      // ignored, as is a value equal to the current one.
      switch (newVisibility) {
        case View.GONE:
          view.setVisibility(View.GONE);
          break;
        case View.INVISIBLE:
          view.setVisibility(View.INVISIBLE);
          break;
        case View.VISIBLE:
          view.setVisibility(View.VISIBLE);
          break;
      }
    }
  }

  public void applyImage(View targetView, PropertyItem propertyBean, ViewChange change) {
    // targetView is typed View, so Java picks the View overload of loadImage, and the image
    // becomes the background even on an ImageView.
    ImageLoader.loadImage(targetView, propertyBean);
  }

  public void applyPaddingTop(View view, PropertyItem propertyBean) {
    String strPaddingTop = propertyBean.getValue();
    AdhocLog.error("ViewRender", "setPaddingTop = " + strPaddingTop);
    try {
      // The value is a float in dip; the other three sides keep the view's current padding. A
      // parse failure is caught and logged, leaving the padding unchanged. The bottom, left and
      // right setters below follow the same rule.
      float dipPaddingTop = Float.parseFloat(strPaddingTop);
      view.setPadding(view.getPaddingLeft(), AdhocUtils.dipToPx(dipPaddingTop), view.getPaddingRight(), view.getPaddingBottom());
    } catch (Throwable e) {
      AdhocLog.logError(e);
    }
  }

  public void applyBackgroundColor(View view, PropertyItem colorBean, ViewChange change) {
    String colorStr = colorBean.getValue();

    // Empty or null input is skipped; a string that Color.parseColor rejects throws here and is
    // caught by the loop in render.
    if (TextUtils.isEmpty(colorStr))
      return;

    // setBackground exists from API 16; older versions use setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= 16) {
      view.setBackground(new ColorDrawable(Color.parseColor(colorStr)));
    } else {
      view.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorStr)));
    }
  }

  public void applyPaddingBottom(View view, PropertyItem propertyBean) {
    String strPaddingBottom = propertyBean.getValue();
    AdhocLog.error("ViewRender", "setPaddingBottom new value = " + strPaddingBottom + "old value = " + view.getBottom());
    try {
      float dipPaddingBottom = Float.parseFloat(strPaddingBottom);
      view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), AdhocUtils.dipToPx(dipPaddingBottom));
    } catch (Throwable e) {
      AdhocLog.logError(e);
    }
  }

  public void clearBackground(View view, PropertyItem colorBean, ViewChange change) {
    // A null drawable removes any background.
    view.setBackgroundDrawable(null);
  }

  public void applyPaddingLeft(View view, PropertyItem propertyBean) {
    String strPaddingLeft = propertyBean.getValue();
    AdhocLog.error("ViewRender", "setPaddingLeft = " + strPaddingLeft);
    try {
      float dipPaddingLeft = Float.parseFloat(strPaddingLeft);
      view.setPadding(AdhocUtils.dipToPx(dipPaddingLeft), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    } catch (Throwable e) {
      AdhocLog.logError(e);
    }
  }

  public void applyPaddingRight(View view, PropertyItem propertyBean) {
    String strPaddingRight = propertyBean.getValue();
    AdhocLog.error("ViewRender", "setPaddingRight = " + strPaddingRight);
    try {
      float dipPaddingRight = Float.parseFloat(strPaddingRight);
      view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), AdhocUtils.dipToPx(dipPaddingRight), view.getPaddingBottom());
    } catch (Throwable e) {
      AdhocLog.logError(e);
    }
  }

  public void applyScrollbar(View view, PropertyItem propertyBean) {
    // Only the vertical scroll bar is toggled; the value counts as true only for "true" in any
    // letter case.
    view.setVerticalScrollBarEnabled(Boolean.valueOf(propertyBean.getValue()));
  }

  public void applyTranslationX(View view, PropertyItem propertyBean) {
    String motionStr = propertyBean.getValue();
    try {
      float translationX = Float.parseFloat(motionStr);
      // The dip value is converted to pixels before setTranslationX, which needs API 11; a parse
      // failure is logged.
      if (Build.VERSION.SDK_INT >= 11)
        view.setTranslationX(AdhocUtils.dipToPx(translationX));
    } catch (Throwable e) {
      AdhocLog.logError(e);
    }
  }

  public void applyTranslationY(View view, PropertyItem propertyBean) {
    String motionStr = propertyBean.getValue();

    try {
      float translationY = Float.parseFloat(motionStr);

      AdhocLog.error("ViewRender", "setTranslationY -------- translationY = " + translationY);
      // Same conversion as applyTranslationX. The logged value is the view's Y position, which
      // includes its layout top as well as the translation.
      if (Build.VERSION.SDK_INT >= 11) {
        view.setTranslationY(AdhocUtils.dipToPx(translationY));
        AdhocLog.error("ViewRender", "setTranslationY -------- get translationY = " + AdhocUtils.pxToDip(view.getY()));
      }
    } catch (Throwable e) {
      AdhocLog.logError(e);
    }
  }

}
