/*
 * Static helpers that read picture bounds, decode files and content URIs with power-of-two
 * sampling plus a filtered scale, compress to JPEG under a byte limit, and write JPEGs under
 * storageDir through writeJpeg. Size-limited paths sample while decoding, then compressBitmap
 * lowers quality before halving dimensions. Batch compression runs on its own thread and posts one
 * callback to the main looper.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Pair;
import android.view.View;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/** Decoding, scaling, compressing and saving of pictures. */
public class ImageUtils {

    /** Where pictures that the app saves or compresses are written. */
    public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lizhifm/images";

    /**
     * Longer-side cap in pixels for compressBatchByMaxSize.
     */
    private static final int BATCH_MAX_SIZE = 1280;
    /**
     * JPEG quality for compressBatchByQuality; size-mode batches write at 100.
     */
    private static final int BATCH_QUALITY = 80;

    public static class ImageException extends Exception {
        public ImageException(String message) {
            super(message);
        }
    }

    /**
     * Called on the main thread; onSuccess gets the processed medias in input order.
     */
    public interface BatchCompressCallBack {
        void onSuccess(List<BaseMedia> result);

        void onFailed();
    }

    /** Width and height of the picture at path, without decoding its pixels. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels;
        // decodeScaledBitmap rejects non-positive sides as not a picture.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** Options whose sample size brings a picture of byteLength bytes to at most limit bytes. */
    public static BitmapFactory.Options getSampledOptions(int byteLength, int limit) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample until length divided by sample squared is at most limit; the long
        // casts stop sample * sample from overflowing. E.g. 4,000,000 against 1,000,000: sample 2
        // gives 1,000,000, which is not above, so 2 is kept. A limit of zero or less keeps 1.
        while (limit > 0 && (long) byteLength / ((long) sample * sample) > limit) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        return options;
    }

    /** Decodes the file so that neither side is more than twice maxWidth x maxHeight. */
    public static Bitmap decodeScaledBitmap(File file, int maxWidth, int maxHeight) throws ImageException {
        int[] size = getImageSize(file.getAbsolutePath());
        if (size[0] <= 0 || size[1] <= 0) {
            throw new ImageException("not a picture: " + file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while both halved sides still reach the maximum, so the decode stays at least
        // the maximum where the source allows. E.g. 4000x3000 with 1000x1000: 2000 and 1500 pass,
        // giving 2; then 1000 passes but 750 fails, so 2 is kept, about 2000x1500.
        while (size[0] / (options.inSampleSize * 2) >= maxWidth && size[1] / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A failed decode becomes an ImageException, never a null result.
        if (bitmap == null) {
            throw new ImageException("cannot decode " + file);
        }
        return bitmap;
    }

    /** Decodes the file scaled so that its longer side is at most maxSide. */
    public static Bitmap decodeImage(File file, int maxSide) throws ImageException {
        // Sampling brings the decode near maxSide and scaleDown sets the exact cap: 4000x3000 at
        // 1280 samples to 2000x1500, then scale 0.64 gives 1280x960.
        Bitmap bitmap = decodeScaledBitmap(file, maxSide, maxSide);
        return scaleDown(bitmap, maxSide);
    }

    /**
     * This and the next two methods only delegate to decodeImage.
     */
    public static Bitmap decodeFile(File file, int maxSide) throws ImageException {
        return decodeImage(file, maxSide);
    }

    public static Bitmap loadScaledBitmap(File file, int maxSide) throws ImageException {
        return decodeImage(file, maxSide);
    }

    public static Bitmap getScaledBitmap(File file, int maxSide) throws ImageException {
        return decodeImage(file, maxSide);
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A bitmap that already fits comes back as the same object.
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longer;
        // Each side is rounded and kept at 1 or more: 10000x2 at 1280 scales by 0.128 to 1280x1
        // instead of a height of 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The picture at uri, or null when it can't be read. */
    public static Bitmap loadBitmap(ContentResolver resolver, Uri uri) {
        // The stream is closed on every path; a null stream, an I/O or runtime failure, or
        // undecodable data gives null.
        try (InputStream in = resolver.openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * This and the next two methods only delegate to loadBitmap.
     */
    public static Bitmap decodeBitmap(ContentResolver resolver, Uri uri) {
        return loadBitmap(resolver, uri);
    }

    public static Bitmap getBitmapFromUri(ContentResolver resolver, Uri uri) {
        return loadBitmap(resolver, uri);
    }

    public static Bitmap loadBitmapFromUri(ContentResolver resolver, Uri uri) {
        return loadBitmap(resolver, uri);
    }

    /** Draws the view into a new bitmap of the given size. */
    public static Bitmap createViewBitmap(View view, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // The view is drawn with its current layout and is not measured here, so it needs its size
        // already; the canvas clips anything past width x height.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect and transparency is kept, whereas
        // encodeBitmap's JPEG loses it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** JPEG bytes of the bitmap, lowering quality and then size until they fit in maxBytes. */
    private static byte[] compressBitmap(Bitmap bitmap, int maxBytes) {
        Bitmap current = bitmap;
        while (true) {
            // Tries qualities 90, 70, 50 and 30 at the current size and returns the first encoding
            // within maxBytes.
            for (int quality = 90; quality >= 30; quality -= 20) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                // At 16 pixels wide or less, quality 30 is returned even when too large, so the
                // loop always ends.
                if (out.size() <= maxBytes || (current.getWidth() <= 16 && quality <= 30)) {
                    return out.toByteArray();
                }
            }
            // Nothing fitted: both sides are halved, at least 1 each, and the qualities are
            // retried. E.g. a 2000-wide picture whose quality-30 encoding is 180,000 bytes against
            // 100,000 retries at 1000 wide from 90.
            current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                    Math.max(1, current.getHeight() / 2), true);
        }
    }

    private static byte[] compressBytes(byte[] data, int maxBytes) {
        if (data == null) {
            return null;
        }
        // Data already within maxBytes is returned as the same array, undecoded and in its own
        // format.
        if (data.length <= maxBytes) {
            return data;
        }
        // Sampling compares the encoded length with four times maxBytes: 2,000,000 bytes with
        // maxBytes 100,000 gives a limit of 400,000; 2,000,000 and 500,000 exceed it while 125,000
        // does not, so the sample is 4.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, getSampledOptions(data.length, maxBytes * 4));
        return bitmap == null ? null : compressBitmap(bitmap, maxBytes);
    }

    /** The picture file at imagePath as JPEG bytes of at most maxBytes, or null. */
    public static byte[] compressImageToBytes(String imagePath, int maxBytes) {
        if (imagePath == null || !new File(imagePath).isFile()) {
            return null;
        }
        // Unlike compressBytes, a small file is still decoded and re-encoded as JPEG.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, getSampledOptions((int) new File(imagePath).length(), maxBytes * 4));
        return bitmap == null ? null : compressBitmap(bitmap, maxBytes);
    }

    /** A picture given as a file path or as Base64 data, as bytes of at most maxBytes. */
    public static byte[] compressToBytes(String pathOrBase64, int maxBytes) {
        // The null check comes first because new File(null) throws; an existing file path wins,
        // and anything else is read as Base64.
        if (pathOrBase64 != null && new File(pathOrBase64).isFile()) {
            return compressImageToBytes(pathOrBase64, maxBytes);
        }
        try {
            // Malformed Base64 and a NullPointerException from decoding are caught below and give
            // null.
            return compressBytes(Base64.decode(pathOrBase64, Base64.DEFAULT), maxBytes);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** Base64 of the picture (data, or dataBytes when given) compressed to at most maxBytes. */
    public static String compressToBase64(String data, byte[] dataBytes, int maxBytes) {
        // dataBytes wins when non-null and data is then ignored; NO_WRAP keeps the Base64 free of
        // newlines.
        byte[] bytes = dataBytes != null ? compressBytes(dataBytes, maxBytes) : compressToBytes(data, maxBytes);
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Base64 thumbnail of the picture at url (given as its bytes), at most maxBytes large. */
    public static String createThumbnailData(String url, byte[] data, int maxBytes) {
        byte[] bytes = compressBytes(data, maxBytes);
        // Null or undecodable data gives an empty string, unlike compressToBase64's null.
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Writes the bitmap as a JPEG file under storageDir and returns its path, or null. */
    public static String saveBitmap(Bitmap bitmap) {
        File file = writeJpeg(bitmap, 100, "img_" + System.currentTimeMillis() + ".jpg");
        return file == null ? null : file.getAbsolutePath();
    }

    private static File writeJpeg(Bitmap bitmap, int quality, String name) {
        File dir = new File(storageDir);
        // If the directory cannot be made, opening the stream throws an IOException and null is
        // returned; a file of the same name is overwritten.
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves the bitmap as a file and adds it to the media store: the store's uri and the file. */
    public static Pair<Uri, File> saveImageToGallery(ContentResolver resolver, Bitmap bitmap, int quality) {
        File file = writeJpeg(bitmap, quality, "img_" + System.currentTimeMillis() + ".jpg");
        Uri uri = null;
        if (file != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try {
                // The row points at the file through the DATA column; uri stays null if writing
                // failed, insert throws or insert returns null, while the File is kept whenever
                // writing succeeded, so callers check both.
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                uri = null;
            }
        }
        return new Pair<>(uri, file);
    }

    public static Pair<Uri, File> saveImageToGallery(ContentResolver resolver, Bitmap bitmap) {
        return saveImageToGallery(resolver, bitmap, 100);
    }

    public static Pair<Uri, File> saveBitmap(ContentResolver resolver, Bitmap bitmap, int quality) {
        return saveImageToGallery(resolver, bitmap, quality);
    }

    /** Saves the bitmap to the gallery under the name; emits its path or fails. */
    public static Observable<String> saveImage(final Context context, final Bitmap bitmap, final String name) {
        // fromCallable defers the work until subscription and sets no scheduler, so the disk work
        // runs on the subscribing thread unless subscribeOn is added; a thrown exception reaches
        // onError.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Characters not allowed in file names become underscores before the time suffix;
                // a null name becomes img.
                File file = writeJpeg(bitmap, 100, (name == null ? "img" : name.replaceAll("[\\\\/:*?\"<>|]", "_")) + "_" + System.currentTimeMillis() + ".jpg");
                if (file == null) {
                    throw new IOException("cannot save the picture");
                }
                // insertImage adds its own copy to the media store; the emitted path is the
                // storageDir file.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                return file.getAbsolutePath();
            }
        });
    }

    /** Scales each picture down to BATCH_MAX_SIZE on its longer side into its thumbPath. */
    public static void compressBatchByMaxSize(List<BaseMedia> medias, BatchCompressCallBack callBack) {
        compressBatch(medias, callBack, true);
    }

    /** Re-encodes each picture at BATCH_QUALITY into its thumbPath, keeping its size. */
    public static void compressBatchByQuality(List<BaseMedia> medias, BatchCompressCallBack callBack) {
        compressBatch(medias, callBack, false);
    }

    private static void compressBatch(final List<BaseMedia> medias, final BatchCompressCallBack callBack, final boolean bySize) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BaseMedia> result = new ArrayList<>();
                boolean ok = true;
                // The first decode or write failure stops the batch; medias already handled keep
                // their updated fields though onFailed gets none of them.
                for (BaseMedia media : medias) {
                    try {
                        // Quality mode passes Integer.MAX_VALUE, so the sampling loop never runs
                        // and the picture decodes at full size.
                        Bitmap bitmap = bySize ? decodeImage(new File(media.originPath), BATCH_MAX_SIZE)
                                : decodeScaledBitmap(new File(media.originPath), Integer.MAX_VALUE, Integer.MAX_VALUE);
                        File file = writeJpeg(bitmap, bySize ? 100 : BATCH_QUALITY, "cmp_" + System.nanoTime() + ".jpg");
                        if (file == null) {
                            ok = false;
                            break;
                        }
                        // Fields are written onto the caller's own BaseMedia objects, so the input
                        // list changes in place and result holds the same objects.
                        media.thumbPath = file.getAbsolutePath();
                        media.width = bitmap.getWidth();
                        media.height = bitmap.getHeight();
                        media.size = file.length();
                        result.add(media);
                    } catch (ImageException e) {
                        ok = false;
                        break;
                    }
                }
                // Copied into a final local so the posted Runnable may read it.
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one callback runs per finished batch; an empty list succeeds
                        // with an empty result.
                        if (success) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
