/*
 * Turns camera or gallery image bytes into bitmaps ready for upload, and can also merge two
 * bitmaps into one. Both loaders take the same path. They write the bytes to a timestamped file
 * under the upload identity path so that the EXIF orientation can be read from a file path. They
 * decode the same bytes in memory, rotate the result with rotateBitmap, and scale it to the screen
 * width. Then loadScaledBitmap keeps a top strip and rescales it to 640 px wide, while
 * loadCroppedBitmap cuts out a rectangle given in screen coordinates. Each loader deletes its
 * temporary file before returning.
 */
package com.dorvinia.lizhifm.activities.account.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *
 * Bitmap工具类
 * 
 */
@NBSInstrumented
public class AccountBitmapUtils {
	/**
	 *
	 * 合并2个Bitmap
	 * 
	 * @param rect 新bitmap的大小
	 */
	public static Bitmap mergeBitmaps(Bitmap background, Bitmap foreground, Rect rect) {
		// The output takes only rect's width and height, and rect's position is ignored. Both
		// sources are drawn at the origin, so any part of them beyond that size is clipped.
		Bitmap newbmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Canvas cv = new Canvas(newbmp);
		cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// Either source may be null and is then skipped. Because the background is drawn first,
		// the foreground covers it wherever they overlap.
		if (null != background) {
			cv.drawBitmap(background, 0, 0, paint);
		}

		if (null != foreground) {
			cv.drawBitmap(foreground, 0, 0, paint);
		}
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newbmp;
	}

	public static Bitmap loadScaledBitmap(Context context, byte[] dstFilePath, boolean scaleBigger, int standardWidth) throws IOException {
		String storePath = PathManager.getUploadIdentityPath() + System.currentTimeMillis() + ".jpg";
		File file = new File(storePath);
		try {
			// The file is opened in append mode, and the stream is closed in finally even when
			// write throws. Write errors are only printed, so decoding still goes ahead.
			FileOutputStream fos = new FileOutputStream(file, true);
			try {
				fos.write(dstFilePath);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The rotation comes from the orientation tag in the file just written, while the pixels
		// come from the byte array itself.
		int degree = getExifRotation(storePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap originBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(dstFilePath, 0, dstFilePath.length, options);
		originBitmap = rotateBitmap(originBitmap, degree);

		int screenWidth = ScreenUtils.getScreenWidth(context);
		// The image is scaled uniformly to the screen width. For example, a 1080 px screen and a
		// 2160x1620 image give a scale of 0.5 and a size of 1080x810.
		float widthScale = screenWidth * 1.0f / originBitmap.getWidth();
		float heightScale = widthScale;
		originBitmap = Bitmap.createScaledBitmap(originBitmap, (int) (originBitmap.getWidth() * widthScale),
				(int) (originBitmap.getHeight() * heightScale), true);
		// standardWidth is used as a crop height from the top and is clamped to the bitmap height.
		// With the 1080x810 example, a standardWidth of 1000 becomes 810.
		standardWidth = standardWidth > originBitmap.getHeight() ? originBitmap.getHeight() : standardWidth;
		originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), standardWidth);
		// The final width is fixed at 640, with the height following the same ratio. The 1080x810
		// strip becomes about 640x480, because the (int) casts truncate.
		widthScale = 640f / (originBitmap.getWidth());
		heightScale = widthScale;
		originBitmap = Bitmap.createScaledBitmap(originBitmap, (int) (originBitmap.getWidth() * widthScale),
				(int) (originBitmap.getHeight() * heightScale), true);
		file.delete();
		return originBitmap;
	}

	public static Bitmap loadCroppedBitmap(Context context, byte[] dstFilePath, int croppedX, int croppedY,
			int croppedWidth, int croppedHeight, boolean compressBigger) throws IOException {
		String storePath = PathManager.getUploadIdentityPath() + System.currentTimeMillis() + ".jpg";
		File file = new File(storePath);
		try {
			FileOutputStream fos = new FileOutputStream(file, true);
			try {
				fos.write(dstFilePath);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int degree = getExifRotation(storePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap originBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(dstFilePath, 0, dstFilePath.length, options);
		originBitmap = rotateBitmap(originBitmap, degree);

		int screenWidth = ScreenUtils.getScreenWidth(context);
		int screenHeight = ScreenUtils.getScreenHeight(context);
		float widthScale = screenWidth * 1.0f / originBitmap.getWidth();
		float heightScale = widthScale;
		originBitmap = Bitmap.createScaledBitmap(originBitmap, (int) (originBitmap.getWidth() * widthScale),
				(int) (originBitmap.getHeight() * heightScale), true);

		// The crop rectangle arrives in screen pixels and is mapped by proportion onto the scaled
		// bitmap. On a 1080x1920 screen with a 1080x810 bitmap, croppedY 960 gives 810*960/1920 =
		// 405. The int arithmetic multiplies before it divides.
		originBitmap = Bitmap.createBitmap(originBitmap, originBitmap.getWidth() * croppedX / screenWidth,
				originBitmap.getHeight() * croppedY / screenHeight, originBitmap.getWidth() * croppedWidth
						/ screenWidth, originBitmap.getHeight() * croppedHeight / screenHeight);
		file.delete();
		return originBitmap;
	}

	/**
	 * The whole bitmap is rotated with a matrix, and createBitmap sizes the output to the rotated
	 * bounds, so 90 or 270 degrees swaps width and height. The source is recycled only when a
	 * different object comes back, so the caller never receives a recycled bitmap. A null input
	 * returns null.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, float rotationDegree) {
		if (bitmap == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int newW = w;
		int newH = h;

		Matrix mt = new Matrix();
		mt.setRotate(rotationDegree);
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, newW, newH, mt, false);
		if (!rotatedBitmap.equals(bitmap)) {
			bitmap.recycle();
		}

		return rotatedBitmap;
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Every other tag value,
	 * including the flipped ones, gives 0, and so does a read that throws IOException.
	 */
	private static int getExifRotation(String imgPath) {
		try {
			if (Build.VERSION.SDK_INT >= 5) {
				ExifInterface exifInterface = new ExifInterface(imgPath);
				// We only recognize a subset of orientation tag values
				switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_UNDEFINED:
					return 0;
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;

				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;

				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
