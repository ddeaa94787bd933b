/*
 * Feeds a preview pager with one page per media item and picks a way to load each one. bindPage
 * sends deleted media to a fixed delete page and passes all other media to bindImage. bindImage
 * chooses between a direct or size-capped Glide load, a file load, a two-step
 * thumbnail-then-enlarged load, and a local-file load. Every GlideImageLoader callback writes to
 * the view only after checking that the view's tag still equals the item's path, because pages are
 * recycled. Item flags and media.originPath change as loads progress, and the stage listener hears
 * when a page starts loading and when its full image is in place.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePickerDispatcher;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.GlideImageLoader;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.LoadingImageFileListener;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.LoadingImageListener;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaItemState;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.CameraUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ScreenUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.BlockImageLoader;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.LargeImageView;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.factory.ImageSource;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.zxy.tiny.core.j;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhotoPreviewAdapter extends ListPagerAdapter<PhotoPreviewAdapter.PreviewViewHolder, MediaItemState> {
    /**
     * Used for Glide requests, display metrics and the isFinishing check that guards the two
     * large-image loads.
     */
    private Activity activity;

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    // 加载阶段，为 2 时按限制尺寸加载大图
    private int loadStage;

    private LoadStageListener stageListener;

    /**
     * Every call to this listener is null-guarded. onThumbLoading fires when loadThumbnail,
     * loadOriginal or loadLocalImage starts. onBigImageLoadComplete fires at once for delete pages
     * and for loadAsFile items, and after a successful original or local load.
     */
    public interface LoadStageListener {
        void onThumbLoading(int position);

        void onBigImageLoadComplete(int position);
    }

    /**
     * initScreenSize writes static fields, so each adapter constructed overwrites the sizes seen
     * by all instances.
     */
    public PhotoPreviewAdapter(Activity activity) {
        // 初始为空列表
        super(activity, new ArrayList<MediaItemState>());
        this.activity = activity;
        initScreenSize();

    }

    /**
     * Read only by showMedia when a page is bound, so pages bound earlier keep the mode they were
     * loaded with.
     */
    public void setLoadStage(int status) {
        this.loadStage = status;
    }

    public void setStageListener(LoadStageListener stageListener) {
        this.stageListener = stageListener;
    }

    /**
     * The load-fail listener is attached once per inflated view, so it stays with the view through
     * recycling.
     */
    static class PreviewViewHolder extends ListPagerAdapter.ViewHolder {
        LargeImageView imageView;
        TextView deleteView;
        View rootView;

        PreviewViewHolder(View view) {
            super(view);
            rootView = view;
            imageView = (LargeImageView) view.findViewById(R.id.preview_image);
            deleteView = (TextView) view.findViewById(R.id.tv_delete);
            // LargeImageView加载失败加载错误图
            imageView.setOnImageLoadListener(
                    new BlockImageLoader.OnImageLoadListener() {
                        @Override
                        public void onLoadFail(Exception e) {
                            imageView.setImage(R.drawable.image_placeholder);
                        }

                        @Override
                        public void onLoadImageSize(int i, int i1) {

                        }

                        @Override
                        public void onBlockImageLoadFinished() {

                        }
                    });
        }
    }

    // 大图尺寸
    public static int maxImageWidth;
    public static int maxImageHeight;
    // 屏幕尺寸
    public static int screenWidth;
    public static int screenHeight;

    // 获取屏幕尺寸
    private void initScreenSize() {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(activity);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 大图尺寸
        int maxWidth = ImagePickerDispatcher.getConfig().getMaxImageSize();
        // One configured value limits both axes before each is clipped to the screen.
        int maxHeight = ImagePickerDispatcher.getConfig().getMaxImageSize();
        // Each cap is the smaller of the screen dimension and the configured size. For example, a
        // 1080x2340 screen with 1500 configured gives 1080x1500.
        maxImageWidth = (screenWidth > maxWidth) ? maxWidth : screenWidth;
        maxImageHeight = (screenHeight > maxHeight) ? maxHeight : screenHeight;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the list is held by reference,
     * and notifyDataSetChanged first moves active views to scrap.
     */
    public void setItems(List<MediaItemState> list) {
        if (list != null) {
            this.items = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public PreviewViewHolder createViewHolder(ViewGroup container, int position) {
        return inflateViewHolder(container, position);
    }

    public PreviewViewHolder inflateViewHolder(ViewGroup container, int position) {
        // The view is not attached here; the base adapter's instantiateItem adds it to the
        // container.
        View view = getInflater().inflate(R.layout.item_preview_viewpager, container, false);
        return new PreviewViewHolder(view);
    }

    /**
     * 绑定页面：删除页显示删除图，其余按图片加载
     */
    public void bindPage(PreviewViewHolder holder, int position) {

        // A null or empty list, or a position past the end, returns without touching the holder,
        // so its views keep what they last showed.
        List<MediaItemState> mediaList = getItems();
        if (mediaList == null) {
            return;
        }
        if (mediaList.isEmpty()) {
            return;
        }

        if (mediaList.size() > position) {
            MediaItemState mediaItemState = mediaList.get(position);
            BaseMedia media = mediaItemState.media;
            // Listeners are applied before the branch, so delete pages and image pages both get
            // them. An item whose media is null gets listeners but no content.
            applyListeners(holder);

            if (media != null) {
                // A delete page needs no async load, so completion is reported right away.
                if (media.isDelete) {
                    if (stageListener != null) {
                        stageListener.onBigImageLoadComplete(position);
                    }
                    setupDeletePage(holder, mediaItemState);
                } else {
                    bindImage(holder, position, mediaItemState);
                }
            }
        }
    }

    /**
     * 根据图片路径与状态选择加载方式
     */
    private void bindImage(PreviewViewHolder holder, int position, MediaItemState item) {


        LargeImageView imageView = holder.imageView;
        BaseMedia media = item.media;
        // The holder may come from a delete page, so that page's size, caption and zoom settings
        // are undone before loading.
        resetView(holder);

        String path = media.getPath();
        if (!StringUtils2.isBlankOrNull(path)) {
            // Records which path this view was bound for; the callbacks of later loads compare
            // against it and drop results for a page the view no longer shows.
            imageView.setTag(path);
            // loadAsFile takes priority over every other test. Otherwise, paths containing the
            // storage path go to showMedia. A size suffix such as "_200x200" in originPath selects
            // the two-step load, and anything else loads as a local file.
            if (isThumbnailUrl(path) && !item.loadAsFile) {
                showMedia(imageView, item);
            } else {
                if (item.loadAsFile) {
                    // Completion is reported before the file load even starts.
                    if (stageListener != null) {
                        stageListener.onBigImageLoadComplete(position);
                    }

                    loadFileImage(imageView, item, path);
                } else if (hasSizeSuffix(item)) {
                    // A finished loadOriginal sets isBigImageLoaded, so rebinding that item skips
                    // the thumbnail step.
                    if (item.isBigImageLoaded) {
                        loadOriginal(imageView, item, path, position);
                    } else {
                        loadThumbnail(imageView, item, path, position);
                    }

                } else {
                    loadLocalImage(imageView, item, path, position);
                }
            }
        }

    }

    /**
     * Restores image-page defaults on a possibly reused holder: the caption is hidden, the minimum
     * scale is pinned to 1, double taps are not consumed, and the image fills its parent. The
     * layout params are edited in place.
     */
    private void resetView(PreviewViewHolder holder) {
        holder.deleteView.setVisibility(View.GONE);
        holder.imageView.setCriticalScaleValueHook(fitScaleHook);
        holder.imageView.setOnDoubleClickListener(doubleClickListener);
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Null listeners are skipped rather than cleared.
     */
    private void applyListeners(PreviewViewHolder holder) {
        if (clickListener != null) {
            holder.imageView.setOnClickListener(clickListener);
        }

        if (longClickListener != null) {
            holder.imageView.setOnLongClickListener(longClickListener);
        }
    }

    private boolean isThumbnailUrl(String path) {
        // A plain substring test, so the storage path may appear anywhere in the string.
        return path.contains(GlideImageLoader.externalStoragePath);
    }

    /**
     * 绑定删除页
     */
    private void setupDeletePage(PreviewViewHolder holder, MediaItemState item) {
        // The constant tag stops pending callbacks from an earlier image binding of this view from
        // matching, unless a path is literally "1".
        item.isLoaded = true;
        holder.imageView.setTag("1");
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // A fixed 133x144 dp box replaces match_parent; resetView undoes this when the holder is
        // next used for an image.
        params.height = ScreenUtils.dp2px(CameraUtils.getAppContext(), 144.0F);
        params.width = ScreenUtils.dp2px(CameraUtils.getAppContext(), 133.0F);

        // Here the whole page root forwards clicks, not only the image.
        holder.rootView.setOnClickListener(clickListener);
        holder.imageView.setImage(R.drawable.ic_picture_delete);
        holder.imageView.setOnDoubleClickListener(deleteDoubleClickListener);
        // Minimum and maximum scale are both 1, so the delete icon cannot be zoomed.
        holder.imageView.setCriticalScaleValueHook(originalScaleHook);
        holder.deleteView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载图片
     * 加载阶段为 2 且能算出目标尺寸时按限制尺寸加载，否则直接加载原图
     */
    private void showMedia(LargeImageView imageView, MediaItemState item) {
        // When calcTargetSize returns null, the full source loads; otherwise Glide decodes at the
        // target size, center-cropped and with no disk cache. These callbacks set the image
        // without the tag check and leave item flags and the stage listener untouched.
        if (loadStage == 2) {

            BaseMedia mediaItem = item.media;
            int[] targetSize = calcTargetSize(mediaItem);
            if (targetSize == null) {
                imageView.setImage(new ImageSource(item.media.getPath()));
            } else {
                // 通过固定宽高加载大图
                Glide.with(activity)
                        .load(mediaItem.getPath())
                        .override(targetSize[0], targetSize[1])
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(new GlideImageLoader.ImageLoadingTarget(imageView, new LoadingImageListener() {
                            @Override
                            public void onLoadStart(Drawable placeHolder) {
                                // 设置占位图
                                imageView.setImage(placeHolder);
                            }

                            @Override
                            public void onLoadFailure(Drawable placeHolder) {

                                // 设置占位图
                                imageView.setImage(placeHolder);
                            }

                            @Override
                            public void onLoadSuccess(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
                                imageView.setImage(resource);
                            }
                        }));
            }


        } else {
            imageView.setImage(new ImageSource(item.media.getPath()));
        }
    }

    /**
     * Returns null when either dimension is 0 or below. It also returns null for portrait images
     * taller than the screen with width/height at or below 0.4. Images within the screen keep
     * their size. Larger ones are scaled to screen height (portrait or square) or to screen width
     * (landscape), keeping the ratio and truncating. On a 1080x2340 screen: 1000x3000 gives null;
     * 1500x3000 gives ratio 0.5, height 2340, width 1170; 4000x2000 gives width 1080, height 540.
     */
    private int[] calcTargetSize(BaseMedia mediaItem) {
        int width = mediaItem.width;
        int height = mediaItem.height;
        int[] targetSize = null;
        if (width > 0 && height > 0) {
            float ratio = width * 1.0f / height;
            // 缩放图片后的宽高
            int targetWidth = 0;
            int targetHeight = 0;
            if (width <= height) {
                if (height <= screenHeight) {
                    targetHeight = height;
                    targetWidth = width;
                } else {
                    if (ratio <= 0.4) {
                        // 高度超过宽度 2.5 倍的长图不限制尺寸
                        return null;
                    }
                    targetHeight = screenHeight;
                    targetWidth = (int) (targetHeight * ratio);
                }
            } else {
                if (width <= screenWidth) {
                    targetWidth = width;
                    targetHeight = height;
                } else {
                    targetWidth = screenWidth;
                    targetHeight = (int) (targetWidth / ratio);
                }
            }
            // If the value computed from the path is 90 or 270, the two dimensions are swapped in
            // the result. The width and height fields are used unchanged up to this point.
            int degrees = j.a(mediaItem.getPath());
            if (degrees == 90 || degrees == 270) {
                targetSize = new int[]{targetHeight, targetWidth};
            } else {
                targetSize = new int[]{targetWidth, targetHeight};
            }
        }
        return targetSize;
    }

    /**
     * 图集加载
     * 显示缩略图完成后，把缩略图改为大图，再次异步加载
     */
    private void loadThumbnail(final LargeImageView imageView, final MediaItemState item, String path, final int position) {
        // Fires even when the activity is finishing and no load is started.
        if (stageListener != null) {
            stageListener.onThumbLoading(position);
        }
        if (activity != null && !activity.isFinishing()) {
            GlideImageLoader.getInstance().loadLargeImage(activity, path, imageView, new LoadingImageListener() {
                @Override
                public void onLoadStart(Drawable placeHolder) {
                    showPlaceholder(imageView, item);
                }

                @Override
                public void onLoadFailure(Drawable placeHolder) {
                    showPlaceholder(imageView, item);
                }

                /**
                 * 加载成功，准备加载大图
                 */
                @Override
                public void onLoadSuccess(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {

                    // The enlarged load is scheduled only if the thumbnail actually landed on this
                    // view. If the view was reused, nothing is rewritten or reloaded.
                    if (setDrawableIfMatch(resource, imageView, item)) {
                        scheduleOriginalLoad(item, imageView, position);
                    }
                }
            });
        }
    }

    /**
     * 图集加载大图
     */
    private void loadOriginal(final LargeImageView imageView, final MediaItemState item, String path, final int position) {
        // Serves both a first bind of an item already marked big-loaded and the enlarged step from
        // scheduleOriginalLoad. In the second case, onThumbLoading fires again for the same
        // position.
        if (stageListener != null) {
            stageListener.onThumbLoading(position);
        }
        if (activity != null && !activity.isFinishing()) {
            GlideImageLoader.getInstance().loadLargeImage(activity, path, imageView, new LoadingImageListener() {
                @Override
                public void onLoadStart(Drawable placeHolder) {
                    // 已由缩略图切换为大图时不再设置占位图
                    if (!item.isBigImageRequested) {
                        showPlaceholder(imageView, item);
                    }
                }

                @Override
                public void onLoadFailure(Drawable placeHolder) {
                    // 已由缩略图切换为大图时不再设置占位图
                    if (!item.isBigImageRequested) {
                        showPlaceholder(imageView, item);
                    }
                }

                /**
                 * 大图加载成功
                 */
                @Override
                public void onLoadSuccess(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
                    // The flags and the listener update whether or not the drawable was applied to
                    // this view.
                    setDrawableIfMatch(resource, imageView, item);
                    item.isBigImageLoaded = true;
                    item.isLoaded = true;
                    if (stageListener != null) {
                        stageListener.onBigImageLoadComplete(position);
                    }
                }
            });
        }
    }

    /**
     * 以文件方式加载图片
     */
    private void loadFileImage(final LargeImageView imageView, final MediaItemState item, String path) {

        // No activity check and no placeholder: start and failure leave the view as it is, and no
        // item flags change.
        GlideImageLoader.getInstance().loadLargeImageFile(activity, path, imageView, new LoadingImageFileListener() {
            @Override
            public void onLoadStart(Drawable placeHolder) {

            }

            @Override
            public void onLoadFailure(Drawable placeHolder) {

            }

            @Override
            public void onLoadSuccess(File file) {
                setFileIfMatch(file, imageView, item);
            }
        });
    }

    /**
     * 加载本地图片，未在图集的图片
     */
    private void loadLocalImage(final LargeImageView imageView, final MediaItemState item, String path, int position) {
        if (stageListener != null) {
            stageListener.onThumbLoading(position);
        }
        // Unlike loadFileImage, this shows the placeholder at start and marks the item fully
        // loaded on success.
        GlideImageLoader.getInstance().loadLargeImageFile(activity, path, imageView, new LoadingImageFileListener() {
            @Override
            public void onLoadStart(Drawable placeHolder) {
                showPlaceholder(imageView, item);
            }

            @Override
            public void onLoadFailure(Drawable placeHolder) {
            }

            @Override
            public void onLoadSuccess(File file) {
                setFileIfMatch(file, imageView, item);
                item.isBigImageLoaded = true;
                item.isLoaded = true;
                if (stageListener != null) {
                    stageListener.onBigImageLoadComplete(position);
                }
            }
        });
    }

    private void showPlaceholder(LargeImageView imageView, MediaItemState item) {
        setResourceIfMatch(R.drawable.image_placeholder, imageView, item);
    }

    // 可能imageview已经重用，则不设置
    private boolean setDrawableIfMatch(Drawable resource, LargeImageView imageView, MediaItemState item) {
        boolean match = false;
        // The returned flag tells loadThumbnail whether to go on to the enlarged load.
        if (isTagMatching(imageView, item)) {
            match = true;
            imageView.setImage(resource);
        }
        return match;
    }

    // 可能imageview已经重用，则不设置
    private boolean setResourceIfMatch(@DrawableRes int resource, LargeImageView imageView, MediaItemState item) {
        boolean match = false;
        if (isTagMatching(imageView, item)) {
            match = true;
            imageView.setImage(resource);
        }
        return match;
    }

    // 可能imageview已经重用，则不设置
    private boolean setFileIfMatch(File file, LargeImageView imageView, MediaItemState item) {
        boolean match = false;
        if (isTagMatching(imageView, item)) {
            match = true;
            imageView.setImage(new ImageSource(file));
        }
        return match;
    }

    /**
     * Compares the view's tag with the item's current path. scheduleOriginalLoad rewrites both
     * media.originPath and the tag to the big path, so callbacks for the original still match.
     */
    private boolean isTagMatching(LargeImageView imageView, MediaItemState item) {
        // A null tag never matches.
        String tag = (String) imageView.getTag();
        return tag != null && tag.equals(item.media.getPath());
    }

    /**
     * 缩略图加载完成后，延迟 50ms 把路径换成限制尺寸的大图路径再加载
     */
    private void scheduleOriginalLoad(final MediaItemState item, final LargeImageView imageView, final int position) {
        // Reads the list at call time rather than the captured item, and stops if the position is
        // now out of range or marked deleted.
        if (null != items && items.size() > position) {
            if (items.get(position).media.isDelete) {
                return;
            }
        } else {
            return;
        }

        // Posts to the looper of the thread that delivered the thumbnail callback.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String path = item.media.originPath;
                // Every "_WxH" match is replaced by the caps. With caps of 1080x1500,
                // "a_200x200.jpg" becomes "a_1080x1500.jpg".
                String bigPath = path.replaceAll("_\\d+x\\d+", "_" + maxImageWidth + "x" + maxImageHeight);
                item.media.originPath = bigPath;
                // This flag makes loadOriginal skip placeholders, so the thumbnail stays visible
                // while the enlarged image loads.
                item.isBigImageRequested = true;
                imageView.setTag(bigPath);
                loadOriginal(imageView, item, bigPath, position);
            }
        }, 50);
    }

    private boolean hasSizeSuffix(MediaItemState item) {
        // Tests originPath, not getPath. A rewritten path keeps a suffix, so a later bind still
        // takes the two-step branch.
        String path = item.media.originPath;
        if (StringUtils2.isBlankOrNull(path)) {
            return false;
        }
        // Matches an underscore, digits, "x" and digits anywhere in the path. The pattern is
        // compiled on each call.
        Pattern pattern = Pattern.compile("_\\d+x\\d+");
        Matcher matcher = pattern.matcher(path);
        return matcher.find();
    }

    /**
     * 大图浏览双击监听，不消费双击事件
     */
    private LargeImageView.OnDoubleClickListener doubleClickListener = new LargeImageView.OnDoubleClickListener() {
        @Override
        public boolean onDoubleClick(LargeImageView imageView, final MotionEvent event) {
            return false;
        }
    };

    /**
     * 大图浏览适应当前屏幕的动态Scale默认值
     */
    private LargeImageView.CriticalScaleValueHook fitScaleHook = new LargeImageView.CriticalScaleValueHook() {
        // Keeps the view's default maximum scale but pins the minimum to 1.
        @Override
        public float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float defaultValue) {
            return defaultValue;
        }

        @Override
        public float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float defaultValue) {
            return 1f;
        }
    };

    /**
     * 大图浏览原图浏览默认Scale
     */
    private LargeImageView.CriticalScaleValueHook originalScaleHook = new LargeImageView.CriticalScaleValueHook() {
        @Override
        public float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float defaultValue) {
            return 1f;
        }

        @Override
        public float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float defaultValue) {
            return 1f;
        }
    };

    /**
     * 删除图大图浏览双击监听
     */
    private LargeImageView.OnDoubleClickListener deleteDoubleClickListener = new LargeImageView.OnDoubleClickListener() {
        // Forwards the double tap to clickListener and consumes it. clickListener is called
        // without a null check, so it must be set before a delete page is double-tapped.
        @Override
        public boolean onDoubleClick(LargeImageView imageView, final MotionEvent event) {
            clickListener.onClick(imageView);
            return true;
        }
    };

    // 始终视为位置已变化，刷新数据时重建页面
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    /**
     * ListPagerAdapter.getView calls this for new and recycled views alike.
     */
    @Override
    public void bindViewHolder(PreviewViewHolder holder, int position) {
        bindPage(holder, position);
    }
}
