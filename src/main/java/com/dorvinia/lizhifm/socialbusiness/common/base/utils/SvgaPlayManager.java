/*
 * Plays SVGA animations in SVGAImageView widgets through one shared instance whose in-memory cache
 * holds parsed drawables keyed by URL. Each play call first reuses the drawable already on the
 * view when the view's URL tag matches or is absent, then tries the cache, and only then parses
 * the URL, caching and showing the result if the view is still tagged with that URL. The tag
 * R.id.social_image_svga records which URL a view was last asked to play, and that tag is what
 * filters out late parse results. playWithListener also attaches a callback that reports start and
 * finish and clears the view when playback ends.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.content.Context;
import android.util.LruCache;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * 控制SVGA播放工具包
 */
public class SvgaPlayManager {
    /**
     * Created lazily by getInstance; the public constructor can still make separate instances,
     * each with its own cache.
     */
    private static SvgaPlayManager instance;

    public SvgaPlayManager(Context context) {
        // Keeps the application context so the shared instance does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    private Context context;

    /**
     * Synchronized so two threads cannot create two instances; only the first caller's context is
     * used, and later arguments are ignored.
     */
    public static final synchronized SvgaPlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new SvgaPlayManager(context);
        }
        return instance;
    }

    public void play(SVGAImageView view, String url) {
        playWithListener(view, url, null);
    }

    public void playOrResume(SVGAImageView view, String url) {
        view.setLoops(0);
        // Reuse the view's current drawable when it has one and the view was never tagged or is
        // tagged with this same url; view.b() is called only when view.a() returns false.
        if (view.getDrawable() != null && (view.getTag(R.id.social_image_svga) == null || url.equals(view.getTag(R.id.social_image_svga)))) {
            if (view.a() == false) {
                view.b();
                LogUtils.debug("[cgp] svgaplayer startAnimation");
            }
        } else {
            // Otherwise try the shared cache, then a fresh parse; either way the view is tagged
            // with url below, and the load callback checks that tag.
            SVGADrawable cacheSVGADrawable = getCache(url);
            if (cacheSVGADrawable != null) {
                view.setImageDrawable(cacheSVGADrawable);
                view.b();
                LogUtils.debug("[cgp] svgaplayer play from cache");
            } else {
                loadSvga(context, url, new SVGAUtil.OnSvgaDrawableLoadListener() {
                    @Override
                    public void onLoadSuccess(SVGADrawable drawable, SVGAVideoEntity item) {
                        // Checked when the parse completes: if the view has since been tagged with
                        // another URL, the result is neither cached nor shown.
                        if (drawable != null && url.equals(view.getTag(R.id.social_image_svga))) {
                            putCache(url, drawable);
                            view.setImageDrawable(drawable);
                            view.b();
                            LogUtils.debug("[cgp] svgaplayer play from load");
                        }
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
            view.setTag(R.id.social_image_svga, url);
        }
    }

    /**
     * Reported only by playWithListener: onStart when a step with frame index 0 arrives, onFinish
     * when playback finishes.
     */
    public interface OnSvgaPerformListener {
        void onFinish();

        void onStart();
    }

    /**
     * 用于获取最大缓存为内存的八分之一
     */
    private int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * Instance fields initialize in declaration order before the constructor body, so maxMemoryKb
     * is ready here; for example a 256 MB heap limit gives 262144 KB and a cache size of 32768.
     */
    private int cacheSizeKb = maxMemoryKb / 8;  //当前程序最大可用内存的八分之一
    /**
     * LruCache evicts the least recently used entries once its limit is passed, and each get()
     * counts as a use.
     */
    private LruCache<String, SVGADrawable> cache = new LruCache<>(cacheSizeKb);

    public void playWithListener(SVGAImageView view, String url, OnSvgaPerformListener listener) {
        // Set on every call, even when the existing drawable is reused.
        view.setClearsAfterStop(true);
        if (view.getDrawable() != null
                && (view.getTag(R.id.social_image_svga) == null
                || url.equals(view.getTag(R.id.social_image_svga)))) {
            // In this reuse branch no new SVGACallback is installed, so the listener passed here
            // is not attached and the view keeps whatever callback it had.
            if (view.a() == false) {
                view.b();
                LogUtils.debug("[cgp] svgaplayer startAnimation");
            }
        } else {
            SVGADrawable cacheSVGADrawable = getCache(url);
            if (cacheSVGADrawable != null) {
                view.setImageDrawable(cacheSVGADrawable);
                view.b();
                LogUtils.debug("[cgp] svgaplayer play from cache");
            } else {
                loadSvga(context, url, new SVGAUtil.OnSvgaDrawableLoadListener() {
                    @Override
                    public void onLoadSuccess(SVGADrawable drawable, SVGAVideoEntity item) {
                        if (drawable != null && url.equals(view.getTag(R.id.social_image_svga))) {
                            putCache(url, drawable);
                            view.setImageDrawable(drawable);
                            view.b();
                            LogUtils.debug("[cgp] svgaplayer play from load");
                        }
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
            view.setTag(R.id.social_image_svga, url);
            // The callback is installed only when a cached or newly parsed drawable was requested,
            // after the view is tagged.
            view.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    if (listener != null) {
                        listener.onFinish();
                    }
                    // After the listener is notified, view.a(true) is called and the drawable,
                    // callback and animation are cleared, so the next play on this view finds no
                    // drawable and goes through the cache or a new parse.
                    view.a(true);
                    view.setImageDrawable(null);
                    view.setCallback(null);
                    view.clearAnimation();
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {
                    if (i == 0 && listener != null) {
                        listener.onStart();
                    }
                }
            });
        }
    }


    private void putCache(String url, SVGADrawable drawable) {
        // Keeps the first drawable stored for a URL and drops later ones for the same URL; this
        // get() also marks the existing entry as recently used.
        if (getCache(url) == null) {
            cache.put(url, drawable);
        }
    }

    private SVGADrawable getCache(String url) {
        return cache.get(url);
    }


    private void loadSvga(Context context, String url, SVGAUtil.OnSvgaDrawableLoadListener loadListener) {
        // A new parser is made for each load; the cache is the only state shared between loads.
        SVGAParser parser = new SVGAParser(context);
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                LogUtils.info("SVGAUtil loadSvgaAnimation onComplete....");
                SVGADrawable werewolfSVGADrawable = new SVGADrawable(svgaVideoItem);
                if (loadListener != null) {
                    loadListener.onLoadSuccess(werewolfSVGADrawable, svgaVideoItem);
                }
            }

            @Override
            public void onError() {
                LogUtils.error("SVGAUtil loadSvgaAnimation onError....");
                if (loadListener != null) {
                    loadListener.onLoadFailed();
                }
            }
        };
        // A null url does nothing, and the load listener is never called.
        if (url != null) {
            //如果有http开头 认为他是网络的
            if (url.startsWith("http") ||
                    url.startsWith("https")) {
                URL svga = null;
                try {
                    svga = new URL(url);
                    parser.b(svga, completion);
                } catch (MalformedURLException e) {
                    // A malformed URL is only logged; neither load callback fires, so the view
                    // stays as it was.
                    LogUtils.error(e);
                }
            } else {
                parser.b(url, completion);
            }
        }
    }
}
