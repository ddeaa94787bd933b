/*
 * Plays SVGA animations in SVGAImageView instances, keeping parsed animations in an LruCache keyed
 * by url. play takes one of three paths: it restarts the drawable already on the view, builds a
 * new drawable over a cached video item, or parses the url through loadSvga and caches the result.
 * In the last two paths it applies Options as dynamic text and images and sets an SVGACallback
 * that reports start and finish to the caller. The view's R.id.social_image_svga tag records the
 * url it was last asked to play, which lets late load results be discarded. Each drawable built
 * for showing gets its own SVGADynamicEntity, so options set for one view stay off others shown
 * from the same cache entry.
 */
package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveLayerImage;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaTextLine;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.TextStyle;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SvgaPlayManager {

    /**
     * Holds the values applyOptions writes into a drawable. textColor and bold have no setters, so
     * they stay white and false.
     */
    public static class Options {


        private String text;
        private String headText;

        private int textColor = 0xffffffff; // 默认白色
        /**
         * Pixel size passed to TextPaint.setTextSize for the "text" layer.
         */
        private int textSize = 22;
        private boolean bold = false;
        private List<LiveLayerImage> tags = new ArrayList();
        private List<SvgaTextLine> coloredLines = new ArrayList<>();

        public Options setText(String text) {
            this.text = text;
            return this;
        }

        public Options setHeadText(String headText) {
            this.headText = headText;
            return this;
        }

        public Options setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Copies into this object's own list, so later changes to the argument do not show. A null
         * argument makes addAll throw.
         */
        public Options setTags(List<LiveLayerImage> tags) {
            this.tags.clear();
            this.tags.addAll(tags);
            return this;
        }

        public Options setColoredLines(List<SvgaTextLine> coloredLines) {
            this.coloredLines.clear();
            this.coloredLines.addAll(coloredLines);
            return this;
        }
    }

    public interface OnSvgaPerformListener {
        void onStart();
        void onFinish();
    }

    /**
     * Created once by getInstance. The public constructor can still make separate instances, each
     * with its own cache.
     */
    private static SvgaPlayManager instance;
    private Context appContext;
    private int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * This LruCache has no sizeOf override, so each entry counts as 1 and the limit is a number of
     * drawables. A 256 MB heap gives maxMemoryKb 262144 and room for 32768 entries.
     */
    private int cacheSize = maxMemoryKb / 8;
    private LruCache<String, SVGADrawable> svgaCache = new LruCache<>(cacheSize);
    private TextPaint textPaint;

    public SvgaPlayManager(Context context){
        // Only the application context is kept, so the long-lived instance holds no Activity.
        this.appContext = context.getApplicationContext();
        this.textPaint = new TextPaint();
    }
    /**
     * The context from the first call is used. Later calls get that same instance whatever context
     * they pass.
     */
    public static final synchronized SvgaPlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new SvgaPlayManager(context);
        }
        return instance;
    }
    /**
     * url must not be null, since it is compared with equals. listener may be null.
     */
    public void play(SVGAImageView view, String url, Options options, OnSvgaPerformListener listener){
        view.setClearsAfterStop(true);
        // A drawable already on the view is reused when the view has no url tag or the same url.
        // In that case Options are not reapplied and the callback set earlier stays.
        if (view.getDrawable() != null
                && (view.getTag(R.id.social_image_svga) == null || url.equals(view.getTag(R.id.social_image_svga)))) {
            if (!view.isAnimating()){
                view.startAnimation();
                LogUtils.debug("[cgp] svgaplayer startAnimation");
            }
        } else {
            // Each view gets its own drawable over the cached video item, so applying options here
            // changes only this view's dynamic item.
            SVGADrawable cached = getCachedSvga(url);
            SVGADrawable drawable = cached == null ? null : new SVGADrawable(cached.getVideoItem(), new SVGADynamicEntity());

            if (drawable != null) {
                if (options != null) {
                    applyOptions(drawable, options);
                }
                view.setImageDrawable(drawable);
                view.startAnimation();
                LogUtils.debug("[cgp] svgaplayer play from cache");
            } else {
                // On a cache miss the animation is parsed, and it is shown only through the
                // success callback.
                loadSvga(appContext, url, new SVGAUtil.OnSvgaDrawableLoadListener() {
                    @Override
                    public void onLoadSuccess(SVGADrawable drawable, SVGAVideoEntity videoItem) {
                        SVGADynamicEntity textDrawable = new SVGADynamicEntity();
                        // The drawable is rebuilt with its own SVGADynamicEntity, and, if the view
                        // still wants this url, this instance is the one shown, given the options and cached.
                        SVGADrawable svgaDrawable = new SVGADrawable(videoItem, textDrawable);
                        // The view may have been given another url since the load started. In that
                        // case this result is dropped and not cached.
                        if (!url.equals(view.getTag(R.id.social_image_svga))) {
                            return;
                        }
                        view.setImageDrawable(svgaDrawable);
                        if (options != null) {
                            applyOptions(svgaDrawable, options);
                        }
                        view.startAnimation();
                        // cacheSvga keeps the first drawable stored per url, so a second load of
                        // the same url is shown but not stored.
                        cacheSvga(url, svgaDrawable);
                        LogUtils.debug("[cgp] svgaplayer play from load");
                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed load reports finish without any start.
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
            }

            // Set right after starting the load or showing the cached drawable, so onLoadSuccess
            // compares against the url this view last asked for.
            view.setTag(R.id.social_image_svga, url);
            view.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {

                    if (listener != null){
                        listener.onFinish();
                    }
                    view.stopAnimation(true);
                    view.setImageDrawable(null);
                    view.setCallback(null);
                    view.clearAnimation();
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                    // onStart is reported whenever frame 0 is stepped.
                    if (frame == 0 && listener != null){
                        listener.onStart();
                    }
                }
            });
        }
    }
    /**
     * Writes the Options into the drawable's dynamic item. text goes into layer "text", headText
     * as an image url into "head", each tag's imageUrl into its layerName, and each colored line
     * as laid-out text into its layerName. Empty strings and lists are skipped.
     */
    private void applyOptions(SVGADrawable drawable, Options options) {
        if (drawable != null && options != null) {
            if (this.textPaint != null) {
                // A new paint is made on each call, so size, bold or color from earlier Options
                // does not carry over.
                this.textPaint = new TextPaint();
                this.textPaint.setTextSize((float) options.textSize);
                this.textPaint.setFakeBoldText(options.bold);
                this.textPaint.setColor(options.textColor);
            }
            if (!StringUtils2.isEmpty(options.text)) {
                drawable.getDynamicItem().setDynamicText(options.text, this.textPaint, "text");
            }
            if (!StringUtils2.isEmpty(options.headText)) {
                drawable.getDynamicItem().setDynamicImage(options.headText, "head");
            }

            if (!ListUtils.isEmpty(options.tags)) {
                Iterator iterator = options.tags.iterator();

                while (iterator.hasNext()) {
                    LiveLayerImage bean = (LiveLayerImage) iterator.next();
                    drawable.getDynamicItem().setDynamicImage(bean.imageUrl, bean.layerName);
                }
            }

            if (!ListUtils.isEmpty(options.coloredLines)) {

                for (SvgaTextLine line : options.coloredLines) {
                    // The color and size spans cover exactly the text just appended: segments "ab"
                    // then "cde" give ranges 0..2 and 2..5. Sizes are fontSize times 1.65 cut to
                    // an int, so 12 becomes 19.
                    SpannableStringBuilder span = new SpannableStringBuilder();
                    for (TextStyle seg : line.segments) {
                        span.append(seg.text);
                        int end = span.length();
                        // 设置颜色
                        span.setSpan(new ForegroundColorSpan((int) seg.color), end - seg.text.length(), end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // 设置字体大小
                        span.setSpan(new AbsoluteSizeSpan((int) (seg.fontSize * 1.65F)), end - seg.text.length(), end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // This paint gives white 22 px to any text that a span does not cover.
                    TextPaint paint = new TextPaint();
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(22f);

                    // A centered layout over the whole span, with line spacing multiplier 1 and no
                    // extra spacing.
                    StaticLayout layout = new StaticLayout(span, 0, span.length(), paint, 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                    drawable.getDynamicItem().setDynamicText(layout, line.layerName);
                }
            }
        }
    }

    /**
     * Only the first drawable stored for a url is kept, while it stays in the cache.
     */
    private void cacheSvga(String url, SVGADrawable drawable) {
        if (getCachedSvga(url) == null) {
            svgaCache.put(url, drawable);
        }
    }

    private SVGADrawable getCachedSvga(String url) {
        return svgaCache.get(url);
    }

    /**
     * Urls starting with "http", which includes "https", are parsed as network URLs, and any other
     * url goes through the parser's String overload. A null or malformed url returns without
     * calling listener, so neither onLoadSuccess nor onLoadFailed runs.
     */
    private void loadSvga(Context context, String url, SVGAUtil.OnSvgaDrawableLoadListener listener) {
        SVGAParser parser = new SVGAParser(context);
        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                LogUtils.info("SVGAUtil loadSvgaAnimation onComplete....");
                // play does not show this plain drawable; onLoadSuccess builds its own from
                // videoItem.
                SVGADrawable drawable = new SVGADrawable(videoItem);
                if (listener != null) {
                    listener.onLoadSuccess(drawable, videoItem);
                }

            }

            @Override
            public void onError() {
                LogUtils.error("SVGAUtil loadSvgaAnimation onError....");
                if (listener != null) {
                    listener.onLoadFailed();
                }

            }
        };

        if (url != null) {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                parser.parse(url, parseCompletion);
            } else {
                try {
                    parser.parse(new URL(url), parseCompletion);
                } catch (MalformedURLException e) {
                    LogUtils.info(e);
                }
            }
        }
    }



}
