package com.dorvinia.lizhifm.common.base.utils;

/**
 * A utility class containing a single operation to calculate sample size of Bitmap based on one
 * {@link ViewScaleType}. Used for loading scaled down bitmap of less memory consumption to avoid OOM exception.
 */
public final class SampleSizeCalculator {

	/**
	 * Computes sample size for downscaling image to fit in specified image size. Images <b>aren't scaled up</b> if
	 * specified image size is bigger.<br />
	 * Computed <i>sampleSize</i> are always power-of-2 values when <i>powerOf2Scale</i> is true.
	 * 
	 * @param imageSize
	 *            Original image size
	 * @param targetImageSize
	 *            Image size to fit in
	 * @param viewScaleType
	 *            Scale type of target View/
	 *            {@link ViewScaleType}
	 * @param powerOf2Scale
	 *            Whether <i>sampleSize</i> must be power-of-2 value.
	 * @return Computed sample size
	 */
	public static int computeSampleSize(ImageSize imageSize, ImageSize targetImageSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
		int width = imageSize.getWidth();
		int height = imageSize.getHeight();
		int targetWidth = targetImageSize.getWidth();
		int targetHeight = targetImageSize.getHeight();

		int scale = 1;
		// Both target sides must be non-zero, or this divides by zero. halfWidth and halfHeight
		// hold the plain ratios, not halves.
		int halfWidth = width / targetWidth;
		int halfHeight = height / targetHeight;
		switch (viewScaleType) {
		case FIT_INSIDE:
			if (powerOf2Scale) {
				final int halfWidth2 = width / 2;
				final int halfHeight2 = height / 2;
				// Doubles until both halved sides fit. Example: 1000x800 into 200x200 gives 4, a
				// 250x200 decode.
				while ((halfWidth2 / scale) >= targetWidth || (halfHeight2 / scale) >= targetHeight) {
					scale *= 2;
				}
			} else {
				scale = Math.max(halfWidth, halfHeight);
			}
			break;
		case CROP:
			if (powerOf2Scale) {
				final int halfWidth2 = width / 2;
				final int halfHeight2 = height / 2;
				// Stops as soon as either side would drop below the target, so the result still
				// covers it. Example: 1000x400 into 200x200 gives 2, a 500x200 decode.
				while ((halfWidth2 / scale) >= targetWidth && (halfHeight2 / scale) >= targetHeight) {
					scale *= 2;
				}
			} else {
				scale = Math.min(halfWidth, halfHeight);
			}
			break;
		}

		// A target larger than the image gives a ratio of 0, which is clamped to 1, so images are
		// never scaled up. An unlisted scale type also returns 1.
		if (scale < 1) {
			scale = 1;
		}

		return scale;
	}
}
