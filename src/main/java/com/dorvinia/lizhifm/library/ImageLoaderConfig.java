/*
 * Holds the image loader's size limits, a CDN host validation flag, a retry count and a listener
 * that maps one URL to another. getInstance returns one lazily created shared instance that starts
 * from the field defaults. The nested builder makes separate instances, whose values updateFrom
 * copies into the shared one. The shared object is updated in place, so code holding it sees new
 * values without fetching it again.
 */
package com.dorvinia.lizhifm.library;

import java.net.URL;

/**
 * 图片加载配置
 */
public class ImageLoaderConfig {

    /**
     * These defaults match the builder's, so a freshly built config and the untouched shared
     * instance carry the same values.
     */
    private int thumbnailSize = 40;
    private int smallImageSize = 160;
    private int mediumImageSize = 640;
    private int largeImageSize = 640;
    private int maxImageWidth = 640;
    private int maxImageHeight = 640;
    private int maxImageSide = 640;
    private boolean validateCdnHost = true;
    private int retryCount = 0;
    private ValidCdnHostListener validCdnHostListener = null;

    /**
     * Declared volatile so that the double-checked locking below publishes a fully constructed
     * object to other threads.
     */
    private static volatile ImageLoaderConfig instance = null;

    public static ImageLoaderConfig getInstance() {
        // The unlocked first check skips synchronization once the instance exists. The second
        // check, inside the lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (ImageLoaderConfig.class) {
                if (instance == null) {
                    instance = new ImageLoaderConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Used only by getInstance, so the shared instance begins with the field defaults.
     */
    private ImageLoaderConfig() {
    }

    /**
     * Copies every builder field, and only the builder's build() calls it.
     */
    private ImageLoaderConfig(ImageLoaderConfigBuilder imageLoaderConfigBuilder) {
        thumbnailSize = imageLoaderConfigBuilder.thumbnailSize;
        smallImageSize = imageLoaderConfigBuilder.smallImageSize;
        mediumImageSize = imageLoaderConfigBuilder.mediumImageSize;
        largeImageSize = imageLoaderConfigBuilder.largeImageSize;
        maxImageWidth = imageLoaderConfigBuilder.maxImageWidth;
        maxImageHeight = imageLoaderConfigBuilder.maxImageHeight;
        maxImageSide = imageLoaderConfigBuilder.maxImageSide;
        validateCdnHost = imageLoaderConfigBuilder.validateCdnHost;
        retryCount = imageLoaderConfigBuilder.retryCount;
        validCdnHostListener = imageLoaderConfigBuilder.validCdnHostListener;
    }

    /**
     * Sets each scalar setting to the given config's value, whether or not the values differ. The
     * listener is replaced only when the incoming one is non-null, so an update never clears an
     * installed listener. A null config throws NullPointerException, and
     * LZImageLoader.updateConfig calls this on the shared instance.
     */
    void updateFrom(ImageLoaderConfig config) {
        if (thumbnailSize != config.getThumbnailSize()) {
            thumbnailSize = config.getThumbnailSize();
        }
        if (smallImageSize != config.getSmallImageSize()) {
            smallImageSize = config.getSmallImageSize();
        }
        if (mediumImageSize != config.getMediumImageSize()) {
            mediumImageSize = config.getMediumImageSize();
        }
        if (largeImageSize != config.getLargeImageSize()) {
            largeImageSize = config.getLargeImageSize();
        }
        if (maxImageWidth != config.getMaxImageWidth()) {
            maxImageWidth = config.getMaxImageWidth();
        }
        if (maxImageHeight != config.getMaxImageHeight()) {
            maxImageHeight = config.getMaxImageHeight();
        }
        if (maxImageSide != config.getMaxImageSide()) {
            maxImageSide = config.getMaxImageSide();
        }
        if (validateCdnHost != config.isValidateCdnHost()) {
            validateCdnHost = config.isValidateCdnHost();
        }
        if (retryCount != config.getRetryCount()) {
            retryCount = config.getRetryCount();
        }
        if (config.validCdnHostListener != null) {
            validCdnHostListener = config.validCdnHostListener;
        }
    }

    public int getThumbnailSize() {
        return thumbnailSize;
    }

    public int getSmallImageSize() {
        return smallImageSize;
    }

    public int getMediumImageSize() {
        return mediumImageSize;
    }

    public int getLargeImageSize() {
        return largeImageSize;
    }

    public int getMaxImageWidth() {
        return maxImageWidth;
    }

    public int getMaxImageHeight() {
        return maxImageHeight;
    }

    public int getMaxImageSide() {
        return maxImageSide;
    }

    public boolean isValidateCdnHost() {
        return validateCdnHost;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Null unless a listener was supplied through a builder and copied in.
     */
    public ValidCdnHostListener getValidCdnHostListener(){
        return validCdnHostListener;
    }

    /**
     * Each setter returns the builder for chaining, and a later call to the same setter overwrites
     * an earlier one.
     */
    public static final class ImageLoaderConfigBuilder {
        private int thumbnailSize = 40;
        private int smallImageSize = 160;
        private int mediumImageSize = 640;
        private int largeImageSize = 640;
        private int maxImageWidth = 640;
        private int maxImageHeight = 640;
        private int maxImageSide = 640;
        private boolean validateCdnHost = true;
        private int retryCount = 0;
        private ValidCdnHostListener validCdnHostListener = null;

        /**
         * Can be called repeatedly, and each call makes a new config that is independent of the
         * shared instance.
         */
        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }

        public ImageLoaderConfigBuilder setThumbnailSize(int thumbnailSize) {
            this.thumbnailSize = thumbnailSize;
            return this;
        }

        public ImageLoaderConfigBuilder setSmallImageSize(int smallImageSize) {
            this.smallImageSize = smallImageSize;
            return this;
        }

        public ImageLoaderConfigBuilder setMediumImageSize(int mediumImageSize) {
            this.mediumImageSize = mediumImageSize;
            return this;
        }

        public ImageLoaderConfigBuilder setLargeImageSize(int largeImageSize) {
            this.largeImageSize = largeImageSize;
            return this;
        }

        public ImageLoaderConfigBuilder setMaxImageWidth(int maxImageWidth) {
            this.maxImageWidth = maxImageWidth;
            return this;
        }

        public ImageLoaderConfigBuilder setMaxImageHeight(int maxImageHeight) {
            this.maxImageHeight = maxImageHeight;
            return this;
        }

        public ImageLoaderConfigBuilder setMaxImageSide(int maxImageSide) {
            this.maxImageSide = maxImageSide;
            return this;
        }

        public ImageLoaderConfigBuilder setValidateCdnHost(boolean validateCdnHost) {
            this.validateCdnHost = validateCdnHost;
            return this;
        }

        public ImageLoaderConfigBuilder setValidCdnHostListener(ValidCdnHostListener validCdnHostListener) {
            this.validCdnHostListener = validCdnHostListener;
            return this;
        }

    }

    /**
     * The config only stores this callback, and updateFrom keeps the existing one when the
     * incoming config has none.
     */
    public interface ValidCdnHostListener {
        URL useValidCdnHost(URL url);
    }
}
