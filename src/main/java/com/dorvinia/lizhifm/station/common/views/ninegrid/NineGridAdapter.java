/*
 * Grid adapter for a post's images. A single image gets its own layout, sized from its aspect
 * ratio, while several images get square cells of itemSize. getView does not load images directly;
 * it hands each load to the ImageLoadQueue singleton, which posts batches to the main thread and
 * skips views whose activity has finished. Cell clicks hide the keyboard and are forwarded to the
 * NoScrollGridView's item click listener, so the size setters and setGridView should be called
 * before binding.
 */
package com.dorvinia.lizhifm.station.common.views.ninegrid;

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

import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.NoScrollGridView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NineGridAdapter extends BaseAdapter {
    /**
     * Both values are converted to pixels once, when the class loads. padding serves as the corner
     * radius of a single image, and cornerRadius as that of grid cells.
     */
    private static final int cornerRadius = DensityUtils2.dpToPx(2.0F);
    private static final int padding = DensityUtils2.dpToPx(4.0F);
    private Context context;
    private List<DetailImage> images = new ArrayList<>();
    /**
     * setImages fills this alongside images but skips null entries, so its size and indices can
     * differ from images when the list contains nulls.
     */
    private List<BaseMedia> mediaList = new ArrayList<>();
    private int minWidth;
    private int minHeight;
    private int maxWidth;
    private int maxHeight;
    private NoScrollGridView gridView;
    private static final String TAG = NineGridAdapter.class.getSimpleName();
    private ImageLoaderOptions displayOptions = null;
    private int itemSize;

    public NineGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getCount() == 1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen only when a view is first inflated. getItemViewType keeps a
            // recycled convertView matched to the layout it was created with.
            if (getCount() == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_nine_grid_single_item,
                        parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_nine_grid_item,
                        parent, false);
            }
            holder.imageView = (ImageView) convertView.findViewById(R.id.nine_grid_image);
            convertView.setTag(R.id.nine_grid_image, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.nine_grid_image);
        }
        DetailImage image  = images.get(position);
        // An image with state 1 shows the invalid-image drawable and is not loaded. A null image
        // or a blank url falls through to the placeholder branch below.
        if (image != null && image.state == 1) {
                holder.imageView.setImageResource(R.drawable.invalid_image);
        } else if (image != null && !StringUtils2.isBlankOrNull(image.url)) {
            if (getCount() == 1) {
                // The single image is sized against maxWidth only. maxHeight and the minimum sizes
                // are applied to the view as bounds.
                ImageSize imageSize = computeImageSize(image.aspect, maxWidth);
                holder.imageView.getLayoutParams().width = imageSize.width;
                holder.imageView.getLayoutParams().height = imageSize.height;
                holder.imageView.setMaxWidth(maxWidth);
                holder.imageView.setMaxHeight(maxHeight);
                holder.imageView.setMinimumWidth(minWidth);
                holder.imageView.setMinimumHeight(minHeight);
                displayOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .centerCrop()
                        .crossFade()
                        .setPlaceholderResId(R.drawable.ic_default_radio_cover_shape)
                        .setCornerRadius(padding)
                        .setOverrideSize(imageSize.width, imageSize.height)
                        .build();
            } else {
                // A recycled grid cell has its height reset to WRAP_CONTENT. setLayoutParams is
                // called only when the height actually changed, which requests a new layout.
                if(convertView.getLayoutParams().height!= ViewGroup.LayoutParams.WRAP_CONTENT){
                    convertView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    convertView.setLayoutParams(convertView.getLayoutParams());
                }
                displayOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .centerCrop()
                        .setOverrideSize(itemSize, itemSize)
                        .crossFade()
                        .setCornerRadius(cornerRadius)
                        .setPlaceholderResId(R.drawable.ic_default_radio_cover_shape)
                        .build();
            }
            WeakReference<ImageView> imageRef  = new WeakReference<ImageView>(holder.imageView);
            ImageView imageView = imageRef.get();
            if (imageView!=null){
                // The queue keeps only a weak reference to the view, so a pending load does not
                // keep a discarded view alive.
                ImageLoadQueue.getInstance().enqueue(image.url, imageView, displayOptions);
            }
            
        } else {
            holder.imageView.setImageResource(R.drawable.ic_default_radio_cover_shape);
        }
        final int index = position;
        // A new listener is set on every bind, so a recycled view always reports its current
        // position. The grid's OnItemClickListener is called by hand, with the view's id used as
        // the item id.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideSoftKeyboard();
                }
                if (gridView != null && gridView.getOnItemClickListener() != null) {
                    gridView.getOnItemClickListener().onItemClick(gridView, v, index, v.getId());
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
    }

    /**
     * A null or empty list leaves both lists empty, and the grid is refreshed in every case.
     */
    public void setImages(List<DetailImage> list) {
        images.clear();
        mediaList.clear();
        if (list != null && list.size() > 0) {
            images.addAll(list);
            int size = images.size();
            for (int i = 0; i < size; i++) {
                DetailImage image  = images.get(i);
                if (image != null) {
                    mediaList.add(image.toBaseMedia());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setMinimumSize(int width, int height) {
        this.minWidth = width;
        this.minHeight = height;
    }

    public void setMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
    }

    /**
     * aspect works as height divided by width. Above 1, the height is maxSize and the width
     * shrinks; below 1, the width is maxSize and the height shrinks. The shorter side never drops
     * below half of maxSize. With maxSize 600: aspect 1.5 gives 400×600, aspect 3 gives 300×600,
     * aspect 0.25 gives 600×300, and aspect 0 or 1 gives 600×600.
     */
    private ImageSize computeImageSize(float aspect, int maxSize) {
        ImageSize size = new ImageSize();
        boolean landscape = aspect - 1 > 0;
        if (aspect == 0 || aspect == 1) {
            size.width = maxSize;
            size.height = maxSize;
        } else {
            if (landscape) {
                if (aspect > 2) {
                    size.width = (int) (maxSize / 2f);
                } else {
                    size.width = (int) (maxSize / aspect);
                }
                size.height = maxSize;
            } else {
                if (aspect < 0.5) {
                    size.height = (int) (maxSize * 0.5f);
                } else {
                    size.height = (int) (maxSize * aspect);
                }
                size.width = maxSize;
            }
        }
        size.width = Math.min(size.width, maxSize);
        size.height = Math.min(size.height, maxSize);
        return size;
    }

    public void setGridView(NoScrollGridView gridView) {
        this.gridView = gridView;
    }

    private static class ImageSize {

        public int width;
        public int height;
    }

    /**
     * Returns false for a null view or a null context. It also returns false when an Activity in
     * the view's context chain is finishing, or is destroyed on API 17 and later. A view with no
     * Activity in its chain counts as alive.
     */
    public static boolean isContextAlive(ImageView v) {
        if (v == null || v.getContext() == null) {
            return false;
        }

        boolean isActivityFinished = false;
        boolean isActivity = false;
        isActivity = findActivity(v) != null ? true : false;
        if (isActivity) {
            Activity activity = findActivity(v);
            isActivityFinished = (Build.VERSION.SDK_INT >= 17 && (activity.isDestroyed()))
                    || activity.isFinishing();
        }

        if (isActivity && isActivityFinished) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. A context
     * that is not a wrapper ends the search with null.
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

    /**
     * Process-wide queue that limits how many image loads start at once. enqueue and the posted
     * runnable both read and write pendingRequests and running without locking, so enqueue must be
     * called on the main thread, as getView does.
     */
    public static class ImageLoadQueue {

        class LoadRequest {

            String url;
            WeakReference<ImageView> imageRef;
            ImageLoaderOptions options;

            public LoadRequest(String url, ImageView imageView, ImageLoaderOptions displayOptions) {
                this.url = url;
                this.imageRef = new WeakReference<ImageView>(imageView);
                this.options = displayOptions;
            }
        }

        /**
         * The instance is created lazily inside the synchronized getInstance, so concurrent first
         * calls still get a single instance.
         */
        private static ImageLoadQueue instance = null;

        /**
         * True while a dispatch chain is scheduled. enqueue starts a chain only when this is
         * false, so at most one chain runs at a time.
         */
        private boolean running;

        private ArrayList<LoadRequest> pendingRequests = new ArrayList<LoadRequest>();
        private ArrayList<LoadRequest> doneRequests = new ArrayList<LoadRequest>();

        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public synchronized static ImageLoadQueue getInstance() {
            if (instance == null) {
                instance = new ImageLoadQueue();
            }
            return instance;
        }

        /**
         * Looks for a pending request on the same view. If the url is the same, it returns without
         * adding. If the url differs, it drops the old request and appends the new one, so a
         * recycled view loads only its latest image. Example: a view pending on url A and then
         * rebound to url B drops A and queues B at the end.
         */
        public void enqueue(String url, ImageView imageView, ImageLoaderOptions displayOptions) {
            // 每个 imageView 只保留一个待加载的请求
            for (int i = 0; i < pendingRequests.size(); i++) {
                if (imageView.equals(pendingRequests.get(i).imageRef.get())) {
                    if (!url.equals(pendingRequests.get(i).url)) {
                        pendingRequests.remove(i);
                        break;
                    }
                    return;
                }
            }
            pendingRequests.add(new LoadRequest(url, imageView, displayOptions));
            if (!running) {
                running = true;
                dispatch();
            }
        }

        private void dispatch() {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each run handles up to the first four pending requests and then posts
                        // itself again. For example, 10 pending loads are handled as 4, 4 and 2
                        // across three posts. A run that finds the list empty sets running to
                        // false, which ends the chain.
                        if (pendingRequests.size() > 0) {
                            if (running) {
                                int maxCount = pendingRequests.size() < 4 ? pendingRequests.size() : 4;
                                int i;
                                LoadRequest request;
                                for (i = 0; i < maxCount; i++) {
                                    request = pendingRequests.get(i);
                                    // A request whose view was collected, or whose activity is
                                    // finishing or destroyed, is dropped without loading but still
                                    // counts toward the batch of four.
                                    if (request.imageRef.get() != null
                                            && isContextAlive(request.imageRef.get())) {
                                        LZImageLoader.getInstance().displayImage(request.url,
                                                request.imageRef.get(), request.options);
                                    }
                                    doneRequests.add(request);
                                }
                                // removeAll compares with equals, which LoadRequest does not
                                // override, so only the exact request objects handled in this
                                // batch are removed.
                                pendingRequests.removeAll(doneRequests);
                                doneRequests.clear();
                                dispatch();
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

    }
}
