package com.fentenor;

import android.view.View;
import android.widget.RatingBar;

/**
 * Renders RatingBar properties on top of those handled by ProgressBarRenderer.
 */
public class RatingBarRender extends ProgressBarRenderer {

  @Override
  void renderExtra(View view, PropertyItem propertyBean, ViewChange change) {
    // The parent renderer gets each property first; the switch below only acts on the three rating
    // ids and ignores any others.
    super.renderExtra(view, propertyBean, change);

    RatingBar ratingBar = (RatingBar) view;
     switch (ViewAttributeIds.getAttributeId(propertyBean.getName())) {
      case 1029:
        applyNumStars(ratingBar, propertyBean);
        break;
      case 1030:
        applyRating(ratingBar, propertyBean);
        break;
      case 1031:
        applyStepSize(ratingBar, propertyBean);
        break;
     }
  }

  /**
   * Stepsize property.
   *
   * @param ratingBar the rating bar
   * @param newValue  the new step size
   */
  public void applyStepSize(RatingBar ratingBar, PropertyItem newValue) {

    String stepsize_value = newValue.getValue();

    // Values that are not floats are ignored, so the current step size stays as it was.
    if (AdhocUtils.isFloat(stepsize_value)) {
      ratingBar.setStepSize(Float.parseFloat(stepsize_value));
    }
  }

  @Override
  public boolean accepts(View view) {
    return view instanceof RatingBar;
  }

  /**
   * Num stars property.
   *
   * @param ratingBar the rating bar
   * @param newValue  the new num stars
   */
  public void applyNumStars(RatingBar ratingBar, PropertyItem newValue) {

    String num_stars_value = newValue.getValue();

    // Values that are not integers are skipped, so the star count stays unchanged.
    if (AdhocUtils.isInteger(num_stars_value)) {
      ratingBar.setNumStars(Integer.parseInt(num_stars_value));
    }
  }

  /**
   * Rating property.
   *
   * @param ratingBar the rating bar
   * @param newValue  the new rating
   */
  public void applyRating(RatingBar ratingBar, PropertyItem newValue) {

    String rating_value = newValue.getValue();

    if (AdhocUtils.isFloat(rating_value)) {
      ratingBar.setRating(Float.parseFloat(rating_value));
    }
  }
}
