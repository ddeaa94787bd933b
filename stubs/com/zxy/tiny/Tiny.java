// Stand-in for the Tiny image compression library (com.zxy.tiny), which no registry serves; it compresses with android.graphics.
// Its entry Tiny: getInstance() gives it and init(context) sets the folder results are written to.
// source(bitmap).asFile() and source(files).batchAsFile() build requests; withOptions(options) sets their options and
// compress(callback) / batchCompress(callback) run them off the main thread, scaling each image so its longest side is
// at most core.f.b (unless isKeepSampling keeps the size), writing JPEGs at the options' quality, and answering on the
// main thread.
package com.zxy.tiny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;
import com.zxy.tiny.core.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests share one single-thread executor, so compressions run one at a time in the order
 * submitted, and each result is posted to the main looper. Without init, files go to a tiny folder
 * under java.io.tmpdir. An unreadable image, a folder that cannot be made or a failed write gives
 * a null path and a false flag, with no error passed on.
 */
public class Tiny {
    /** Compression options: config the bitmap config to decode with, quality the JPEG quality, isKeepSampling keep the original size. */
    public static class FileCompressOptions {
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        public int quality = 76;
        public boolean isKeepSampling;
    }

    public class BitmapRequest {
        private final Bitmap bitmap;
        private FileCompressOptions options = new FileCompressOptions();

        BitmapRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public BitmapRequest asFile() {
            return this;
        }

        public BitmapRequest withOptions(FileCompressOptions options) {
            this.options = options == null ? new FileCompressOptions() : options;
            return this;
        }

        public void compress(final FileCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final String out = bitmap == null ? null : write(bitmap, options, false);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(out != null, out);
                        }
                    });
                }
            });
        }
    }

    public class FilesRequest {
        private final String[] files;
        private FileCompressOptions options = new FileCompressOptions();

        FilesRequest(String[] files) {
            this.files = files;
        }

        public FilesRequest batchAsFile() {
            return this;
        }

        public FilesRequest withOptions(FileCompressOptions options) {
            this.options = options == null ? new FileCompressOptions() : options;
            return this;
        }

        public void batchCompress(final FileBatchCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final String[] out = new String[files == null ? 0 : files.length];
                    boolean ok = files != null;
                    for (int i = 0; i < out.length; i++) {
                        out[i] = compressFile(files[i], options);
                        ok &= out[i] != null;
                    }
                    final boolean success = ok;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(success, out);
                        }
                    });
                }
            });
        }
    }

    private static final Tiny INSTANCE = new Tiny();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapRequest source(Bitmap bitmap) {
        return new BitmapRequest(bitmap);
    }

    public FilesRequest source(String[] files) {
        return new FilesRequest(files);
    }

    private String compressFile(String path, FileCompressOptions options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = options.config;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (!options.isKeepSampling && longest / (decode.inSampleSize == 0 ? 1 : decode.inSampleSize) > 2 * f.b) {
            decode.inSampleSize = decode.inSampleSize == 0 ? 2 : decode.inSampleSize * 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return null;
        }
        return write(bitmap, options, true);
    }

    private String write(Bitmap bitmap, FileCompressOptions options, boolean recycle) {
        Bitmap scaled = bitmap;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (!options.isKeepSampling && f.b > 0 && longest > f.b) {
            float scale = (float) f.b / longest;
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File dir = new File(context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getCacheDir(), "tiny");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, UUID.randomUUID() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, options.quality)), stream)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (scaled != bitmap) {
                scaled.recycle();
            }
            if (recycle) {
                bitmap.recycle();
            }
        }
        return out.getAbsolutePath();
    }
}
