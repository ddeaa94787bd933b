/*
 * Shows a post's images in a grid. With exactly one image it uses a single-image layout whose size
 * follows the image's aspect within the set minimum and maximum. With more images it uses square
 * cells of itemSize, with smaller corner radii from four images on. Every image load is handed to
 * ImageLoadManager, a main-thread queue that starts at most four loads per pass and skips views
 * whose Activity is finishing or destroyed. The sizes and the grid view come from setters and are
 * read while getView runs, and cell clicks are forwarded to the grid's item click listener.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.NoScrollGridView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NineGridAdapter extends BaseAdapter {

    /**
     * Both spacings serve as image corner radii: the small one for grids of four or more, the
     * large one for fewer and for a single image.
     */
    private static final int SPACING_SMALL = ScreenUtils.dpToPx(4.0F);
    private static final int SPACING_LARGE = ScreenUtils.dpToPx(8.0F);
    private final static String TAG = NineGridAdapter.class.getSimpleName();

    private Context context;
    private List<DetailImage> images;
    /**
     * Built alongside images by setImages, one BaseMedia per non-null image.
     */
    private List<BaseMedia> mediaList;
    private int minWidth;
    private int maxWidth;
    private int minHeight;
    private int maxHeight;
    /**
     * Edge length of each square cell in multi-image mode; zero until setItemSize is called.
     */
    private int itemSize;
    private NoScrollGridView gridView;
    /**
     * Rebuilt on every getView that loads a URL, so it holds the options of the last loaded cell.
     */
    private ImageLoaderOptions imageOptions;

    public NineGridAdapter(Context context) {
        images = new ArrayList<>();
        mediaList = new ArrayList<>();
        this.context = context;
        imageOptions = null;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: the position must be below getCount.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, 0 for a lone image and 1 otherwise, so a view
        // inflated from one layout is never handed back for the other.
        return getCount() == 1 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NineGridHolder holder = null;

        // The layout is chosen from the count at inflation time. getItemViewType keeps a recycled
        // convertView matched to the layout it was inflated with.
        if (convertView == null) {
            holder = new NineGridHolder();
            if (getCount() == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_nine_grid_single_item, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_nine_grid_item, parent, false);
            }
            holder.image = convertView.findViewById(R.id.nine_grid_image);
            convertView.setTag(R.id.nine_grid_image, holder);
        } else {
            holder = (NineGridHolder) convertView.getTag(R.id.nine_grid_image);
        }
        DetailImage image = images.get(position);
        // State 1 shows the invalid-image drawable without loading; a null entry or a blank url
        // falls through to the fallback cover below.
        if (image != null && image.state == 1) {
            holder.image.setImageResource(R.drawable.invalid_image);
        } else if (image != null && !StringUtils2.isBlankOrNull(image.url)) {

            if (getCount() == 1) {
                // Both dimensions are derived from maxWidth; maxHeight only bounds the ImageView,
                // and the loader is asked for exactly the computed size.
                ImageSize imageSize = computeImageSize(image.aspect, maxWidth);

                holder.image.getLayoutParams().width = imageSize.width;
                holder.image.getLayoutParams().height = imageSize.height;
                holder.image.setMaxWidth(maxWidth);
                holder.image.setMaxHeight(maxHeight);
                holder.image.setMinimumWidth(minWidth);
                holder.image.setMinimumHeight(minHeight);
                imageOptions = new ImageLoaderOptions
                        .ImageLoaderOptionsBuilder()
                        .dontAnimate()
                        .dontCrossFade()
                        .setFallbackResId(R.drawable.ic_default_radio_cover_shape)
                        .setCornerRadius(SPACING_LARGE)
                        .setOverrideSize(imageSize.width, imageSize.height)
                        .build();

            } else {

                // The height is written only when it differs, so a row that is already
                // wrap_content does not call setLayoutParams and request another layout.
                if (convertView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    convertView.setLayoutParams(convertView.getLayoutParams());
                }

                ImageLoaderOptions.ImageLoaderOptionsBuilder builder = new ImageLoaderOptions
                        .ImageLoaderOptionsBuilder()
                        .dontAnimate()
                        .setOverrideSize(itemSize, itemSize)
                        .dontCrossFade()
                        .setFallbackResId(R.drawable.ic_default_radio_cover_shape);
                // Example: two or three images get the large radius, four to nine the small one.
                if (images.size() >= 4) {
                    builder.setCornerRadius(SPACING_SMALL);
                } else {
                    builder.setCornerRadius(SPACING_LARGE);
                }

                imageOptions = builder.build();
            }

            WeakReference<ImageView> weakReference = new WeakReference(holder.image);
            ImageView imageView = weakReference.get();
            if (imageView != null) {
                // The view is queued rather than loaded directly; ImageLoadManager collapses
                // repeated requests for the same view.
                ImageLoadManager.getInstance().enqueue(image.url, imageView, imageOptions);
            }
        } else {
            holder.image.setImageResource(R.drawable.ic_default_radio_cover_shape);
        }

        // A new listener is set on each bind so it carries the current position. It hides the soft
        // keyboard when the context is a BaseActivity, then calls the grid's OnItemClickListener,
        // passing the clicked view's id as the id argument. Without setGridView the click does
        // nothing further.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideSoftKeyboard();
                }
                if (gridView != null) {
                    if (gridView.getOnItemClickListener() != null) {
                        gridView.getOnItemClickListener().onItemClick(gridView, v, position, v.getId());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    public void setImages(List<DetailImage> images) {

        // 清空原有列表
        this.images.clear();
        this.mediaList.clear();

        if (images != null && images.size() > 0) {
            this.images.addAll(images);

            int count = this.images.size();
            for (int i = 0; i < count; i++) {

                DetailImage detailImage = this.images.get(i);
                // Null entries stay in images, where getView shows the fallback cover, but are
                // skipped in mediaList, so the lists can differ in length: [a, null, b] gives
                // three images and two media.
                if (detailImage != null) {
                    BaseMedia image = detailImage.toBaseMedia();
                    this.mediaList.add(image);
                }
            }
        }
        // Notifies even when the new list is null or empty, so the grid clears.
        notifyDataSetChanged();
    }

    public void setGridView(NoScrollGridView gridView) {
        this.gridView = gridView;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Minimum and maximum sizes apply only to the single-image layout.
     */
    public void setMinSize(int width, int height) {
        this.minWidth = width;
        this.minHeight = height;
    }

    public void setMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
    }


    private static class ImageSize {
        public int width;
        public int height;
    }

    /**
     * Returns a box no larger than maxSize on either side, and aspect 0 or 1 gives a square. Above
     * 1, the height is maxSize and the width is maxSize / aspect, floored at half: with maxSize
     * 600, aspect 1.5 gives 400 x 600 and aspect 3 gives 300 x 600. Below 1, the width is maxSize
     * and the height is maxSize * aspect, floored at half: aspect 0.75 gives 600 x 450 and 0.2
     * gives 600 x 300. Negative values also take the half-height floor.
     */
    private ImageSize computeImageSize(float aspect, int maxSize) {
        ImageSize imageSize = new ImageSize();
        boolean isWideImage = (aspect - 1.0f) > 0;
        boolean isSquareImage = aspect == 0.0f || aspect == 1.0f;

        if (isSquareImage) {
            imageSize.width = maxSize;
            imageSize.height = maxSize;
        } else {
            if (isWideImage) {
                if (aspect > 2.0f) {
                    imageSize.width = (int) (maxSize / 2.0f);
                } else {
                    imageSize.width = (int) (maxSize / aspect);
                }

                imageSize.height = maxSize;
            } else {
                if (aspect < 0.5f) {
                    imageSize.height = (int) (maxSize * 0.5f);
                } else {
                    imageSize.height = (int) (maxSize * aspect);
                }

                imageSize.width = maxSize;
            }
        }
        imageSize.width = Math.min(imageSize.width, maxSize);
        imageSize.height = Math.min(imageSize.height, maxSize);
        return imageSize;
    }

    private class NineGridHolder {
        ImageView image;
    }

    /**
     * Process-wide queue of image loads run on the main thread. pending and loading are plain
     * lists shared by enqueue and the posted runnable without locking, so enqueue must also run on
     * the main thread, as it does from getView. running is true while a pass is posted and becomes
     * false when a pass finds the queue empty.
     */
    public static class ImageLoadManager {
        private ArrayList<PendingImageLoad> pending = new ArrayList<>();
        private ArrayList<PendingImageLoad> loading = new ArrayList<>();
        private Handler handler;
        private boolean running;

        private static ImageLoadManager instance = null;

        /**
         * Lazily creates the single instance; synchronized so two first callers cannot create two.
         */
        public static synchronized ImageLoadManager getInstance() {
            if (instance == null) {
                instance = new ImageLoadManager();
            }
            return instance;
        }

        public ImageLoadManager() {
            // Passes are posted to the main looper because the loader call touches ImageViews.
            this.handler = new Handler(Looper.getMainLooper());
        }

        public void enqueue(String url, ImageView imageView, ImageLoaderOptions options) {
            //check for the same imageview
            for (int i = 0; i < this.pending.size(); i++) {
                // A view that is already waiting keeps one load: the same URL drops the call, and
                // a new URL replaces the waiting load.
                if (imageView.equals(this.pending.get(i).target.get())) {
                    if (!url.equals(this.pending.get(i).url)) {
                        this.pending.remove(i);
                        break;
                    }
                    return;
                }
            }
            // A new or replacing load goes to the end of the queue. Only the first enqueue after
            // the queue drained starts a pass; later calls just add to pending.
            this.pending.add(new PendingImageLoad(url, imageView, options));
            if (!running) {
                running = true;
                processQueue();
            }
        }

        // loads at most four pending images per main-thread pass, then reschedules itself
        private void processQueue() {
            try {
                this.handler.post(new Runnable() {
                    public void run() {
                        if (pending.size() > 0) {

                            if (running) {
                                // Takes the first min(size, 4) loads. Example: 10 pending are
                                // loaded as 4, 4 and 2 over three passes, and a fourth pass finds
                                // the queue empty and clears running.
                                int loadCount = pending.size() < 4 ? pending.size() : 4;

                                for (int i = 0; i < loadCount; i++) {
                                    PendingImageLoad load = pending.get(i);
                                    // A load whose view was collected, or whose Activity is
                                    // finishing or destroyed, is still moved to loading, so it is
                                    // dropped rather than retried.
                                    if (load.target.get() != null) {
                                        if (isViewActive(load.target.get())) {
                                            LZImageLoader.getInstance().displayImage(load.url, load.target.get(), load.options);
                                        }
                                    }
                                    loading.add(load);
                                }

                                // loading holds only this pass's batch; removeAll matches the same
                                // objects because PendingImageLoad does not override equals, and
                                // the list is cleared for the next pass.
                                pending.removeAll(loading);
                                loading.clear();

                                // Posting again instead of looping lets other main-thread work run
                                // between batches.
                                processQueue();
                            }
                        } else {
                            running = false;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class PendingImageLoad {
            String url;
            /**
             * Held weakly so a queued load does not keep a discarded view and its Activity in
             * memory.
             */
            WeakReference<ImageView> target;
            ImageLoaderOptions options;

            public PendingImageLoad(String url, ImageView target, ImageLoaderOptions options) {
                this.url = url;
                this.target = new WeakReference<>(target);
                this.options = options;
            }
        }

    }

    /**
     * Returns false for a null view or a view without a context, and true when no Activity is
     * found in its context chain. Otherwise it returns true only while that Activity is neither
     * finishing nor, on API 17 and above, destroyed.
     */
    public static boolean isViewActive(ImageView target) {
        boolean activity = false;
        if (target == null || target.getContext() == null) {
            return activity;
        }
        boolean userActive = findActivity(target) != null;
        boolean bErr = false;
        if (userActive) {
            Activity localActivity = findActivity(target);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //判断 Activity 非正常状态
                bErr = bErr || localActivity.isDestroyed();
            }
            bErr = bErr || localActivity.isFinishing();
        }
        //bErr 为true表示为非正常状态， 说明已退出Activity或已经 ActivityDestory ，不能再加载图片
        activity = !userActive || !bErr;
        return activity;
    }

    /**
     * Unwraps ContextWrapper base contexts until an Activity is found; a chain that ends in a
     * context that is neither gives null.
     */
    private static Activity findActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

}
