/*
 * Carries per-request display settings: placeholder, error and fallback images, target size, cache
 * and decode choices, animation flags, and crop or rounded-corner transforms. Instances come only
 * from the nested builder, whose values the private constructor copies in. A built object is
 * therefore unaffected by later calls on its builder. The builder ties some settings together:
 * transform-related calls also enable transforms, and crossFade and dontCrossFade cancel each
 * other.
 */
package com.dorvinia.lizhifm.library;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;

/**
 * 图片加载选项
 */
public class ImageLoaderOptions {

    /**
     * 是否可以进行ImageView大小的图片转换，默认为true
     */
    private boolean transformEnabled = true;
    /**
     * 是否以CenterCrop的形式拉伸图片
     */
    private boolean centerCrop = false;

    /**
     * 加载图片之前的占位图
     */
    private int placeholderResId = -1;

    private Animation animation = null;

    /**
     * Starts as DEFAULT. The builder's only switches are to All or NONE, and the later call wins.
     */
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;

    private boolean dontAnimate = false;

    /**
     * 加载图片失败的占位图
     */
    private int errorResId = -1;

    /**
     * 加载图片之前的占位图
     */
    private Drawable placeholderDrawable = null;

    /**
     * 需要显示图片的目标大小
     */
    private Size overrideSize = null;

    /**
     * 需要显示图片为空时的占位图
     */
    private int fallbackResId = -1;

    /**
     * 需要显示图片为空时的占位图
     */
    private Drawable fallbackDrawable = null;

    /**
     * Set to true only by the builder's skipMemoryCache(), and nothing turns it back off.
     */
    private boolean onlyRetrieveFromCache = false;

    /**
     * Also turns transformEnabled on when it is set through setDecodeFormat, even to the default
     * RGB_565.
     */
    private DecodeFormat decodeFormat = DecodeFormat.RGB_565;

    /**
     * loading completed, load image apply crossFade animation
     */
    private boolean crossFade = false;

    /**
     * Paired with crossFade, and the builder keeps at most one of the two true.
     */
    private boolean dontCrossFade = false;

    /**
     * Set together with cornerRadius by setRoundedCorners or setCornerRadius. It is independent of
     * circleCrop, and both can be true on the same options.
     */
    private boolean roundedCorners = false;

    private boolean circleCrop = false;

    /**
     * 圆角的大小
     */
    private int cornerRadius = -1;

    private RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;

    /**
     * The constructor overwrites every field initializer above, so a built object carries the
     * builder's starting values. transformEnabled, for instance, comes out false unless a
     * transform-related builder call turned it on.
     */
    private ImageLoaderOptions(ImageLoaderOptionsBuilder imageLoaderOptionsBuilder) {
        transformEnabled = imageLoaderOptionsBuilder.transformEnabled;
        centerCrop = imageLoaderOptionsBuilder.centerCrop;
        placeholderResId = imageLoaderOptionsBuilder.placeholderResId;
        animation = imageLoaderOptionsBuilder.animation;
        diskCacheStrategy = imageLoaderOptionsBuilder.diskCacheStrategy;
        dontAnimate = imageLoaderOptionsBuilder.dontAnimate;
        errorResId = imageLoaderOptionsBuilder.errorResId;
        placeholderDrawable = imageLoaderOptionsBuilder.placeholderDrawable;
        overrideSize = imageLoaderOptionsBuilder.overrideSize;
        fallbackResId = imageLoaderOptionsBuilder.fallbackResId;
        fallbackDrawable = imageLoaderOptionsBuilder.fallbackDrawable;
        onlyRetrieveFromCache = imageLoaderOptionsBuilder.onlyRetrieveFromCache;
        decodeFormat = imageLoaderOptionsBuilder.decodeFormat;
        crossFade = imageLoaderOptionsBuilder.crossFade;
        dontCrossFade = imageLoaderOptionsBuilder.dontCrossFade;
        roundedCorners = imageLoaderOptionsBuilder.roundedCorners;
        circleCrop = imageLoaderOptionsBuilder.circleCrop;
        cornerRadius = imageLoaderOptionsBuilder.cornerRadius;
        cornerType = imageLoaderOptionsBuilder.cornerType;
    }

    /**
     * True only when centerCrop, setDecodeFormat, setRoundedCorners, setCornerRadius or circleCrop
     * was called on the builder.
     */
    public boolean isTransformEnabled() {
        return transformEnabled;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    /**
     * Holds -1 unless setPlaceholderResId was called. errorResId and fallbackResId follow the same
     * rule with their own setters.
     */
    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Animation getAnimation() {
        return animation;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    /**
     * Null unless setOverrideSize was called.
     */
    public Size getOverrideSize() {
        return overrideSize;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }

    public Drawable getFallbackDrawable() {
        return fallbackDrawable;
    }

    public boolean isOnlyRetrieveFromCache() {
        return onlyRetrieveFromCache;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isDontCrossFade() {
        return dontCrossFade;
    }

    public boolean isRoundedCorners() {
        return roundedCorners;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    /**
     * Holds -1 unless a rounded-corner setter stored a radius.
     */
    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * ALL unless setRoundedCorners supplied another type. setCornerRadius keeps whatever type was
     * last set.
     */
    public RoundedCornersTransformation.CornerType getCornerType() {
        return cornerType;
    }

    public enum DiskCacheStrategy {
        All,

        NONE,

        SOURCE,

        RESULT,

        DEFAULT
    }

    /**
     * Pixel formats: ARGB_8888 keeps alpha at 4 bytes per pixel, while RGB_565 drops alpha at 2
     * bytes per pixel.
     */
    public enum DecodeFormat {
        ARGB_8888, RGB_565
    }

    /**
     * A plain width and height pair with no setters and no validation. Zero or negative values are
     * stored as given.
     */
    public static final class Size {
        private int width = 0;
        private int height = 0;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * Each setter mutates and returns this builder, and a later call that writes the same field
     * overrides an earlier one. build() can be called repeatedly, and each call copies the current
     * state into new options.
     */
    public static final class ImageLoaderOptionsBuilder {
        private boolean transformEnabled = false;
        private boolean centerCrop = false;
        private int placeholderResId = -1;
        private Animation animation = null;
        private DiskCacheStrategy diskCacheStrategy = ImageLoaderOptions.DiskCacheStrategy.DEFAULT;
        private boolean dontAnimate = false;
        private int errorResId = -1;
        private Drawable placeholderDrawable = null;
        private Size overrideSize = null;
        private int fallbackResId = -1;
        private Drawable fallbackDrawable = null;
        private boolean onlyRetrieveFromCache = false;
        private DecodeFormat decodeFormat = DecodeFormat.RGB_565;
        private boolean crossFade = false;
        private boolean dontCrossFade = false;
        private boolean roundedCorners = false;
        private boolean circleCrop = false;
        private int cornerRadius = -1;
        private RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }

        public ImageLoaderOptionsBuilder centerCrop() {
            // Also enables transforms. Repeated calls leave the state the same.
            transformEnabled = true;
            if (!centerCrop) {
                centerCrop = true;
            }
            return this;
        }

        /**
         * Sets placeholder is used while loading.
         */
        public ImageLoaderOptionsBuilder setPlaceholderResId(int placeholderDrawableId) {
            this.placeholderResId = placeholderDrawableId;
            return this;
        }

        public ImageLoaderOptionsBuilder dontAnimate() {
            // Only sets this flag, and leaves animation and the cross-fade flags unchanged.
            dontAnimate = true;
            return this;
        }

        /**
         * Sets error placeholder is to display if something went wrong.
         */
        public ImageLoaderOptionsBuilder setErrorResId(int errorDrawableId) {
            this.errorResId = errorDrawableId;
            return this;
        }

        /**
         * Set the size of the image.
         */
        public ImageLoaderOptionsBuilder setOverrideSize(int overrideWidth, int overrideHeight) {
            // Each call replaces the Size object and does not check that the dimensions are
            // positive.
            this.overrideSize = new Size(overrideWidth, overrideHeight);
            return this;
        }

        /**
         * Displays the given drawable when a model, most commonly a url {@link String}, is null.
         */
        public ImageLoaderOptionsBuilder setFallbackDrawable(Drawable fallbackDrawable) {
            this.fallbackDrawable = fallbackDrawable;
            return this;
        }

        /**
         * Displays the given fallbackResId when a model, most commonly a url {@link String}, is null.
         */
        public ImageLoaderOptionsBuilder setFallbackResId(int fallbackResId) {
            this.fallbackResId = fallbackResId;
            return this;
        }

        public ImageLoaderOptionsBuilder setDecodeFormat(DecodeFormat decodeFormat) {
            this.decodeFormat = decodeFormat;
            transformEnabled = true;
            return this;
        }

        /**
         * loading completed, load image apply crossFade animation
         */
        public ImageLoaderOptionsBuilder crossFade() {
            // Clears dontCrossFade so the two flags never both hold. After crossFade() then
            // dontCrossFade(), the later call wins: crossFade is false and dontCrossFade is true.
            crossFade = true;
            dontCrossFade = false;
            return this;
        }

        public ImageLoaderOptionsBuilder dontCrossFade() {
            dontCrossFade = true;
            crossFade = false;
            return this;
        }

        public ImageLoaderOptionsBuilder skipMemoryCache() {
            onlyRetrieveFromCache = true;
            return this;
        }

        public ImageLoaderOptionsBuilder diskCacheAll() {
            // Overwrites any earlier diskCacheNone, and diskCacheNone overwrites this in the same
            // way.
            diskCacheStrategy = DiskCacheStrategy.All;
            return this;
        }

        public ImageLoaderOptionsBuilder diskCacheNone() {
            diskCacheStrategy = DiskCacheStrategy.NONE;
            return this;
        }

        /**
         * Apply the rounded corners
         *
         * @param cornerType   {@link com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation.CornerType}
         * @param cornerRadius The cornerRadius value, must > 0
         */
        public ImageLoaderOptionsBuilder setRoundedCorners(RoundedCornersTransformation.CornerType cornerType, int cornerRadius) {
            // Enables transforms and rounding, and stores both the type and the radius exactly as
            // given.
            transformEnabled = true;
            roundedCorners = true;
            this.cornerRadius = cornerRadius;
            this.cornerType = cornerType;
            return this;
        }

        /**
         * Apply the rounded corners all, the cornerRadius value must > 0;
         */
        public ImageLoaderOptionsBuilder setCornerRadius(int cornerRadius) {
            // Unlike setRoundedCorners, this leaves cornerType unchanged. After
            // setRoundedCorners(type, 8) then setCornerRadius(12), the earlier type stays with a
            // radius of 12, and with no earlier call the type is ALL.
            transformEnabled = true;
            roundedCorners = true;
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * circleCrop transform
         */
        public ImageLoaderOptionsBuilder circleCrop() {
            // Enables transforms and sets only circleCrop. Any rounded-corner settings already
            // made stay in place.
            transformEnabled = true;
            circleCrop = true;
            return this;
        }
    }
}
