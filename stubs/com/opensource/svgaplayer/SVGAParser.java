// Stand-in for the SVGA player (com.opensource.svgaplayer), which Maven Central does not serve.
// Loads an animation file from the app's assets, a URL or a stream, and reports it or the failure.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Parses an asset by name. */
    public void b(String assetsName, ParseCompletion callback) {
        try {
            a(context.getAssets().open(assetsName), assetsName, callback, true);
        } catch (IOException e) {
            fail(callback);
        }
    }

    public void parse(String assetsName, ParseCompletion callback) {
        b(assetsName, callback);
    }

    /** Parses what a URL names, off the main thread. */
    public void b(final URL url, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    a(url.openStream(), url.toString(), callback, true);
                } catch (IOException e) {
                    fail(callback);
                }
            }
        }, "SVGAParser").start();
    }

    public void parse(URL url, ParseCompletion callback) {
        b(url, callback);
    }

    /** Parses a stream, reporting on the main thread; closeInputStream closes it after reading. */
    public void a(InputStream inputStream, String cacheKey, final ParseCompletion callback, boolean closeInputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            if (out.size() == 0) {
                fail(callback);
                return;
            }
            final SVGAVideoEntity entity = new SVGAVideoEntity(out.toByteArray(), cacheKey);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onComplete(entity);
                    }
                }
            });
        } catch (IOException e) {
            fail(callback);
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void fail(final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
