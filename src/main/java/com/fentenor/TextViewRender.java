/*
 * Applies TextView-specific attributes from a ViewChange after the base ViewRender has handled the
 * common ones. renderExtra calls super first, then maps the property name to an attribute id
 * through ViewAttributeIds and runs the matching setter; ids not listed do nothing. Each setter
 * reads its value as a string and parses it, and several compare with the view's current state so
 * an unchanged value causes no update.
 */
package com.fentenor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextViewRender extends ViewRender {
  @Override
  void renderExtra(View view, PropertyItem propertyBean, ViewChange change) {
    super.renderExtra(view, propertyBean, change);

    // The cast holds because changeProperty calls renderExtra only after accepts has confirmed a
    // TextView.
    TextView textView = (TextView) view;
    switch (ViewAttributeIds.getAttributeId(propertyBean.getName())) {
      case 1012:
        applyText(textView, propertyBean, change);
        break;
      case 1013:
        applyTextColor(textView, propertyBean);
        break;
      case 1014:
        applyTextSize(textView, propertyBean);
        break;
      case 1015:
        applyEllipsize(textView, propertyBean);
        break;
      case 1016:
        applyMaxLines(textView, propertyBean);
        break;
      case 1019:
        applyGravity(textView, propertyBean);
        break;
      case 1022:
        applyHint(textView, propertyBean);
        break;
      case 1032:
        applyTypeface(textView, propertyBean);
        break;
      case 1033:
        applyTextSelectable(textView, propertyBean);
        break;
    }
  }

  /**
   * Text property.
   *
   * @param control       the text view
   * @param property_bean the new text
   */
  public void applyText(TextView control, PropertyItem property_bean, ViewChange change) {

    // Comparing first means re-rendering the same change leaves the text and its watchers
    // untouched.
    String valueText = control.getText().toString();
    String new_value = property_bean.getValue();

    AdhocLog.error("TextViewRender", "setText -------- valueText = " + valueText + "new_value = "
            + new_value + "old_value = " + property_bean.getOldValue());
    AdhocLog.error("TextViewRender", "setText -------- propertyBean toString = " + property_bean.toString());
    if (!valueText.equals(new_value)) {
      control.setText(new_value);

      // A watcher is attached only for a live change: not while reverting, not in preview and not
      // with the visual editor on. hasWatcher stops repeated renders of the same change from
      // stacking a second watcher on the control.
      if (change != null && !change.isRevert() && !VisualEditorManager.isVisualEditorEnabled() && !change.isPreview()) {
        if (ForcedTextWatcher.hasWatcher(control, false)) {
          AdhocLog.error("TextViewRender", "setText -------- is has add adhoc textwatcher");
        } else {
          AdhocLog.error("TextViewRender", "setText -------- not add adhoc textwatcher");
          control.addTextChangedListener(new ForcedTextWatcher(new_value, control));
        }
      }
    }
  }

  @Override
  public boolean accepts(View view) {
    return view instanceof TextView;
  }

  /**
   * Max lines property.
   *
   * @param control       the text view
   * @param property_bean the new max lines
   */
  public void applyMaxLines(TextView control, PropertyItem property_bean) {

    String maxlines_value = property_bean.getValue();

    if (AdhocUtils.isInteger(maxlines_value)) {
      int desiredLength = Integer.parseInt(maxlines_value);
      // getMaxLines exists only from API 16, so older devices skip the comparison and always apply
      // the value.
      if (Build.VERSION.SDK_INT < 16 || control.getMaxLines() != desiredLength) {
        // A value of 1 uses single-line mode; any other count first turns single-line mode off and
        // then sets the limit, so the requested count is the last one applied.
        if (desiredLength == 1) {
          control.setSingleLine(true);
        } else {
          control.setSingleLine(false);
          control.setMaxLines(desiredLength);
        }
      }
    }
  }

  /**
   * Text color property.
   *
   * @param control       the text view
   * @param property_bean the new text color
   */
  public void applyTextColor(TextView control, PropertyItem property_bean) {
    String text_color_hex_str = property_bean.getValue();
    AdhocLog.error("TextViewRender", "setTextColor -------- text_color_hex_str = " + text_color_hex_str);

    try {
      // Two input forms are accepted: a color string that isValidColor approves, such as #FF0000,
      // passed straight to Color.parseColor, or a decimal ARGB integer handled in the else branch.
      if (AdhocUtils.isValidColor(text_color_hex_str)) {
        int oldColor = control.getCurrentTextColor();
        int coler = Color.parseColor(text_color_hex_str);
        if (oldColor != coler) {
          AdhocLog.error("TextViewRender", "setTextColor11111 -------- text_color_hex_str = " + text_color_hex_str);
          control.setTextColor(coler);
        }
      } else {
        try {
          int color = Integer.parseInt(text_color_hex_str);
          int oldColor = control.getCurrentTextColor();
          // The decimal value is turned back into hex for parseColor: -16776961 gives ff0000ff and
          // so #ff0000ff, opaque blue. A value whose hex form is not 6 or 8 digits, such as 255
          // giving #ff, makes parseColor throw, which is logged.
          int coler = Color.parseColor("#" + Integer.toHexString(color));
          if (oldColor != coler) {
            AdhocLog.error("TextViewRender", "setTextColor2222 -------- text_color_hex_str = " + text_color_hex_str);
            control.setTextColor(coler);
          }
        } catch (Throwable e) {
          AdhocLog.logError(e);
        }
      }
    } catch (Throwable e) {
      AdhocLog.logError(e);
    }
  }

  /**
   * Text size property.
   *
   * @param control       the text view
   * @param property_bean the new text size
   */
  public void applyTextSize(TextView control, PropertyItem property_bean) {
    String motoinStr = property_bean.getValue();

    AdhocLog.error("TextViewRender", "setTextSize -------- " + motoinStr);

    if (AdhocUtils.isFloat(motoinStr)) {
      // The current size is read in pixels and converted with pxToDip, so the comparison uses the
      // same dip unit that setTextSize is given below.
      float oldSize = AdhocUtils.pxToDip(control.getTextSize());
      float value = Float.parseFloat(motoinStr);

      AdhocLog.error("TextViewRender", "setTextSize -------- value = " + value);
      AdhocLog.error("TextViewRender", "setTextSize -------- oldSize = " + oldSize);

      if (value != oldSize) {
        control.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
      }
    }
  }

  /**
   * Ellipsize property.
   *
   * @param control       the text view
   * @param property_bean the new ellipsize
   */
  public void applyEllipsize(TextView control, PropertyItem property_bean) {

    String ellipsize_value = property_bean.getValue();

    // Any other value must be the exact name of a TextUtils.TruncateAt constant such as END;
    // valueOf throws IllegalArgumentException for anything else, including lowercase names, and
    // this method does not catch it.
    if (ellipsize_value.equals("none") || ellipsize_value.equals("NONE")) {
      control.setEllipsize(null);
    } else {
      switch (TextUtils.TruncateAt.valueOf(ellipsize_value)) {
        case START:
          control.setEllipsize(TextUtils.TruncateAt.START);
          break;
        case MIDDLE:
          control.setEllipsize(TextUtils.TruncateAt.MIDDLE);
          break;
        case END:
          control.setEllipsize(TextUtils.TruncateAt.END);
          break;
        case MARQUEE:
          // A repeat limit of -1 scrolls forever, and the view must be selected for the marquee to
          // run at all.
          control.setMarqueeRepeatLimit(-1);
          control.setEllipsize(TextUtils.TruncateAt.MARQUEE);
          control.setSelected(true);
          break;
        default:
          // do nothing
          break;
      }
    }
  }

  /**
   * Gravity property.
   *
   * @param control       the text view
   * @param property_bean the new gravity
   */
  public void applyGravity(TextView control, PropertyItem property_bean) {

    String gravity_value = property_bean.getValue();

    if ((AdhocUtils.isInteger(gravity_value))) {
      // The value is a raw Gravity bit mask, for example 17 for Gravity.CENTER.
      control.setGravity(Integer.parseInt(gravity_value));
    }
  }

  /**
   * Typeface property.
   *
   * @param control       the text view
   * @param property_bean the new typeface
   */
  public void applyTypeface(TextView control, PropertyItem property_bean) {

    String typeface_value = property_bean.getValue();

    if (AdhocUtils.isInteger(typeface_value)) {
      int gourpType = Integer.parseInt(typeface_value);
      // For a non-zero style, a null family makes TextView use the default typeface in that style.
      // The skew below slants the italic styles and resets upright ones; an integer outside the
      // four style constants leaves the skew as it was.
      control.setTypeface(null, gourpType);
      switch (gourpType) {
        case Typeface.NORMAL:
        case Typeface.BOLD:
          control.getPaint().setTextSkewX(0.0f);
          break;
        case Typeface.ITALIC:
        case Typeface.BOLD_ITALIC:
          control.getPaint().setTextSkewX(-0.25f);
          break;
      }
    }
  }

  /**
   * Hint property.
   *
   * @param control       the text view
   * @param property_bean the new hint
   */
  public void applyHint(TextView control, PropertyItem property_bean) {

    String hintStr = property_bean.getValue();

    // Hint text is read and written through ViewInspector; an equal hint is left alone.
    String oldValue = ViewInspector.getHintText(control);

    AdhocLog.error("TextViewRender", "setHint -------- value = " + hintStr);
    AdhocLog.error("TextViewRender", "setHint -------- oldValue = " + oldValue);

    if (oldValue.equals(hintStr)) {
      AdhocLog.error("TextViewRender", "setHint -------- is same");
    } else {
      ViewInspector.setHintText(control, hintStr);
    }
  }

  /**
   * Text selectable property.
   *
   * @param control       the text view
   * @param property_bean the new text selectable
   */
  public void applyTextSelectable(TextView control, PropertyItem property_bean) {
    String text_selectable_str = property_bean.getValue();
    // Boolean.valueOf gives true only for "true" in any letter case; any other string, null
    // included, gives false and turns selection off.
    boolean text_selectable_bool = Boolean.valueOf(text_selectable_str);
    // setTextIsSelectable needs API 11, so older devices ignore the property.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      control.setTextIsSelectable(text_selectable_bool);
    }
  }
}
