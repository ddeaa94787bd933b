/*
 * Loads SVGA animation files with the SVGA player library, from an http URL or from a non-http
 * string, and hands the result to an SVGAImageView or a listener. Every path ends in loadDrawable,
 * which creates a parser, wraps the parsed video entity in an SVGADrawable and reports to an
 * OnSvgaDrawableLoadListener. loadAnimation(view, url, listener) sets that drawable on the view
 * and forwards the result to an OnSvgaAnimationLoadListener. The playAnim overloads supply a
 * listener that calls b() on the view and sets clears-after-stop. The TextStyle overload also
 * passes a label, a paint and a text to the drawable before showing it.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.lizhifm.common.base.utils.text.TextStyle;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SVGAUtil {

    public static void loadAnimation(final SVGAImageView imageView, String url, boolean playAnim) {
        // When playAnim is false the listener is null, but the three-argument loadAnimation still
        // sets the drawable on the view.
        loadAnimation(imageView, url, playAnim ? new OnSvgaAnimationLoadListener() {
            @Override
            public void onLoadSuccess(SVGAImageView imageView, SVGAVideoEntity videoItem) {
                imageView.b();
                // This overload always passes true; the four-argument overload lets the caller
                // choose.
                imageView.setClearsAfterStop(true);
            }

            @Override
            public void onLoadFailed(SVGAImageView imageView) {

            }
        } : null);
    }

    public static void loadAnimation(final SVGAImageView imageView, String url, boolean playAnim,
                                     final boolean clearsAfterStop) {
        loadAnimation(imageView, url, playAnim ? new OnSvgaAnimationLoadListener() {
            @Override
            public void onLoadSuccess(SVGAImageView imageView, SVGAVideoEntity videoItem) {
                imageView.b();
                imageView.setClearsAfterStop(clearsAfterStop);
            }

            @Override
            public void onLoadFailed(SVGAImageView imageView) {

            }
        } : null);
    }

    public static void loadAnimation(final SVGAImageView imageView, String url,
                                     final OnSvgaAnimationLoadListener listener) {
        // A null view means nothing is loaded and no callback fires.
        if (imageView != null) {
            loadDrawable(imageView.getContext(), url, new OnSvgaDrawableLoadListener() {
                @Override
                public void onLoadSuccess(SVGADrawable svgaDrawable, SVGAVideoEntity SVGAVideoItem) {
                    imageView.setImageDrawable(svgaDrawable);
                    if (listener != null) listener.onLoadSuccess(imageView, SVGAVideoItem);
                }

                @Override
                public void onLoadFailed() {
                    if (listener != null) listener.onLoadFailed(imageView);
                }
            });
        }
    }

    public static void loadDrawable(Context context, String url,
                                    final OnSvgaDrawableLoadListener listener) {
        if (context != null) {
            // A new parser is created on each call; this class caches nothing.
            SVGAParser parser = new SVGAParser(context);
            SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    LogUtils.info("SVGAUtil loadSvgaAnimation onComplete....");
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    if (listener != null) listener.onLoadSuccess(drawable, videoItem);
                }

                @Override
                public void onError() {
                    LogUtils.error("SVGAUtil loadSvgaAnimation onError....");
                    if (listener != null) listener.onLoadFailed();
                }
            };
            // A null URL, like a null context, means the listener is never called.
            if (url != null) {
                // Any string starting with "http", which includes "https", is parsed as a URL;
                // anything else goes to parser.b as a plain string.
                if (url.startsWith("http") || url.startsWith("https")) {
                    try {
                        parser.b(new URL(url), parseCompletion);
                    } catch (MalformedURLException e) {
                        LogUtils.info(e);
                    }
                } else {
                    parser.b(url, parseCompletion);
                }
            }
        }
    }

    public interface OnSvgaAnimationLoadListener {
        void onLoadSuccess(SVGAImageView imageView, SVGAVideoEntity SVGAVideoItem);

        void onLoadFailed(SVGAImageView imageView);
    }

    public interface OnSvgaDrawableLoadListener {
        void onLoadSuccess(SVGADrawable drawable, SVGAVideoEntity SVGAVideoItem);

        void onLoadFailed();
    }

    public static void loadAnimation(final SVGAImageView imageView, String url,
                                     boolean playAnim,
                                     TextStyle textStyle) {
        // Unlike the other overloads, the drawable is set on the view only inside this listener,
        // so with playAnim false the file is parsed but nothing is shown.
        loadDrawable(imageView.getContext(), url, playAnim ? new OnSvgaDrawableLoadListener() {
            @Override
            public void onLoadSuccess(SVGADrawable svgaDrawable, SVGAVideoEntity SVGAVideoItem) {
                // A null textStyle skips the text step and just shows the animation.
                if (textStyle != null) {
                    svgaDrawable.c()
                            .a(textStyle.getLabel(), textStyle.getPaint(),
                                    textStyle.getText());
                }
                imageView.setImageDrawable(svgaDrawable);
                imageView.b();
                imageView.setClearsAfterStop(true);
            }

            @Override
            public void onLoadFailed() {

            }
        } : null);
    }
}
