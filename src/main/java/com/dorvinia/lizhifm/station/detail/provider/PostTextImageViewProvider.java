/*
 * Renders text-and-image posts inside the shared post frame. The content holder shows the text
 * with expanding turned off, an image grid driven by NineGridAdapter, and an optional punch line
 * combining a formatted date and extra text. Grid sizes are static values computed once from the
 * screen width. Tapping an image opens a preview over the holder's mediaList at that position and
 * records a click event tagged with the post's station id.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.views.widget.NoScrollGridView;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.views.expandabletextview.ExpandTextView;
import com.dorvinia.lizhifm.station.common.views.ninegrid.NineGridAdapter;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextImageItem;

import java.util.ArrayList;
import java.util.List;

public class PostTextImageViewProvider extends PostFrameProvider<SimpleTextImageItem, PostTextImageViewProvider.ViewHolder> {
    /**
     * Stays at Integer.MAX_VALUE, meaning no line cap, when the three-argument constructor is
     * used.
     */
    private int maxLines = Integer.MAX_VALUE;

    /**
     * Static, so they are computed once when the class loads, from the screen width at that
     * moment.
     */
    private static final int gridItemWidth;
    private static final int singleImageWidth;
    private static final int singleImageHeight;
    private static final int halfScreenWidth;

    // Image sizes derived from the screen width
    static {
        Context context = AppContext.getContext();
        int screenWidth = DensityUtils2.getScreenWidth(context);
        // Three grid columns share the screen width minus 96dp; e.g. 1080px wide at density 3:
        // (1080 - 288) / 3 = 264px per cell.
        gridItemWidth = (screenWidth - DensityUtils2.dpToPx(context, 96.0f)) / 3;
        // Scales 196 out of a 360-wide reference; e.g. 1080 * 196 / 360 = 588px.
        singleImageHeight = (int) (screenWidth * 196.0f / 360.0f);
        // A single image gets a square box, 588 by 588 in the example above.
        singleImageWidth = singleImageHeight;
        // e.g. 1080 / 2 = 540px, used as the adapter's minimum size.
        halfScreenWidth = (int) (screenWidth / 2.0f);
    }

    public PostTextImageViewProvider(StationDetailItemListener stationDetailItemListener, boolean simpleMode, boolean showFooter) {
        setStationDetailItemListener(stationDetailItemListener);
        setSimpleMode(simpleMode);
        setShowFooter(showFooter);
    }

    public PostTextImageViewProvider(StationDetailItemListener stationDetailItemListener, boolean simpleMode, boolean showFooter, int maxLines) {
        setStationDetailItemListener(stationDetailItemListener);
        setSimpleMode(simpleMode);
        setShowFooter(showFooter);
        this.maxLines = maxLines;
    }

    @Override
    protected BaseItemViewHolder createContentViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the view is not added to
        // the RecyclerView here.
        return new ViewHolder(inflater.inflate(R.layout.item_post_text_image, parent, false));
    }

    @Override
    protected void bindContent(@NonNull ViewHolder vh, @NonNull SimpleTextImageItem item) {
        vh.setInfoText(item.text, maxLines);
        vh.bindImages(item.images);
        // A timestamp of 0 marks a post without punch info; hiding explicitly clears any text a
        // recycled holder still shows.
        if (item.timestamp != 0) {
            vh.setPunchDesc(item.extra, item.timestamp);
        } else {
            vh.hidePunchDesc();
        }
    }

    static class ViewHolder extends BaseItemViewHolder {
        @BindView(R2.id.station_detail_item_post_info_text)
        ExpandTextView postInfoText;
        @BindView(R2.id.station_detail_item_post_gridview_images)
        NoScrollGridView stationDetailItemPostGridviewImages;
        @BindView(R2.id.tv_punch_desc)
        TextView punchDescTextView;

        private NineGridAdapter imageAdapter;
        /**
         * Reused across binds and cleared at the start of each bindImages call; the preview reads
         * whatever the last bind put here.
         */
        private List<BaseMedia> mediaList = new ArrayList<>();
        private Context context;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        // Sets up the image grid once, on first bind
        private void initImageGrid(final Context context) {
            // bindImages calls this on every bind, so the null check keeps the listener and
            // adapter to one instance per holder.
            if (imageAdapter == null) {
                stationDetailItemPostGridviewImages.setFocusable(false);
                stationDetailItemPostGridviewImages.setStretchMode(GridView.NO_STRETCH);
                stationDetailItemPostGridviewImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int imageIndex, long l) {
                        // Every return path calls onItemClickExit, keeping the enter/exit
                        // instrumentation calls paired.
                        NBSActionInstrumentation.onItemClickEnter(view, imageIndex, this);
                        // Taps are ignored when no media is bound or the index exceeds the media
                        // list size.
                        if (mediaList.size() == 0 || imageIndex > mediaList.size()) {
                            NBSActionInstrumentation.onItemClickExit();
                            return;
                        }
                        openImagePreview(imageIndex);
                        // Falls back to station id 0 when the holder is not linked to a frame.
                        StationEvents.trackPostImageClick(getPostData() != null ? getPostData().postItemView.getmStationId() : 0L);
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });
                imageAdapter = new NineGridAdapter(context);
                imageAdapter.setItemSize(gridItemWidth);
                imageAdapter.setMinimumSize(halfScreenWidth, halfScreenWidth);
                // Height and width are the same value, so the largest single image is square.
                imageAdapter.setMaxSize(singleImageHeight, singleImageWidth);
                stationDetailItemPostGridviewImages.setAdapter(imageAdapter);
                // The adapter gets a reference to the grid after it has been installed as the
                // grid's adapter.
                imageAdapter.setGridView(stationDetailItemPostGridviewImages);
            }
        }

        private void openImagePreview(int imageIndex) {
            // The preview is built without camera or crop, with the tapped index passed through
            // setOutputFormat and the whole mediaList handed over.
            FunctionConfig functionConfig = new FunctionConfig.Builder()
                    .setShowCamera(false)
                    .setEnableCrop(false)
                    .setEnablePreview(true)
                    .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                    .setOutputFormat(imageIndex).build();
            ImagePicker.getInstance().previewMultipleImage(context, functionConfig, mediaList);
        }

        public void setInfoText(String text, int lines) {
            // Empty or null text hides the view; disableExpand runs in both cases.
            if (!TextUtils.isEmpty(text)) {
                postInfoText.setVisibility(View.VISIBLE);
                postInfoText.setText(text, lines);
            } else {
                postInfoText.setVisibility(View.GONE);
            }
            postInfoText.disableExpand();
        }

        public void bindImages(List<DetailImage> images) {
            initImageGrid(itemView.getContext());
            // Cleared before the empty check, so a recycled holder never previews the previous
            // post's images.
            mediaList.clear();
            if (images == null || images.size() == 0) {
                return;
            }
            addMedia(mediaList, images);
            int numColumns = countColumns(images);
            if (numColumns == 0) {
                stationDetailItemPostGridviewImages.setVisibility(View.GONE);
            } else {
                stationDetailItemPostGridviewImages.setVisibility(View.VISIBLE);
                // One image uses the larger square column (588px in the example); two or more use
                // the shared grid cell width (264px).
                if (numColumns == 1) {
                    stationDetailItemPostGridviewImages.setColumnWidth(singleImageWidth);
                } else {
                    stationDetailItemPostGridviewImages.setColumnWidth(gridItemWidth);
                }
                stationDetailItemPostGridviewImages.setNumColumns(numColumns);
                imageAdapter.setImages(images);
            }
        }

        public void setPunchDesc(String punchDesc, long timestamp) {
            // A zero timestamp does nothing here; bindContent calls hidePunchDesc instead.
            if (timestamp != 0) {
                // The timestamp is in seconds; the long multiplication turns it into milliseconds
                // without int overflow.
                String dateStr = DateFormatter.formatDate(timestamp * 1000L);
                punchDescTextView.setText(context.getString(R.string.post_info_punch_desc, dateStr, punchDesc));
                punchDescTextView.setVisibility(View.VISIBLE);
            }
        }

        public void hidePunchDesc() {
            punchDescTextView.setVisibility(View.GONE);
        }

        private void addMedia(List<BaseMedia> list, List<DetailImage> images) {
            for (int i = 0; i < images.size(); i++) {
                // Conversion keeps the original order, so a grid position matches the same index
                // in mediaList.
                list.add(images.get(i).toBaseMedia());
            }
        }

        // Up to 3 images in one row, 4 as a 2x2 grid, more in 3 columns
        private int countColumns(List<DetailImage> images) {
            int numColumns;
            if (images == null || images.size() == 0) {
                numColumns = 0;
            } else if (images.size() <= 3) {
                numColumns = images.size();
            } else if (images.size() < 5) {
                // Only a size of exactly 4 reaches this branch, giving two rows of two; 5 or more
                // images get 3 columns.
                numColumns = 2;
            } else {
                numColumns = 3;
            }
            return numColumns;
        }
    }
}
