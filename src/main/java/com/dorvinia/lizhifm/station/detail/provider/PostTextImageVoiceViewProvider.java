/*
 * Renders posts that combine text, images and a short audio clip inside the shared post frame. The
 * content holder sets the text with a line limit, fills an image grid through NineGridAdapter and
 * binds the audio player. It shows or hides a punch line depending on the timestamp. Unlike the
 * text-and-image provider, the grid is set up in the holder's constructor, text is set even when
 * empty, and column counting lives on the provider. The holder is therefore a non-static inner
 * class.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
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
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextImageVoiceItem;
import com.dorvinia.lizhifm.station.posts.views.items.PostShortAudioItem;

import java.util.ArrayList;
import java.util.List;

public class PostTextImageVoiceViewProvider extends PostFrameProvider<SimpleTextImageVoiceItem, PostTextImageVoiceViewProvider.ViewHolder> {
    /**
     * Not initialised, so the three-argument constructor leaves it at 0.
     */
    private int maxLines;

    private static final int gridItemWidth;
    private static final int singleImageWidth;
    private static final int singleImageHeight;
    private static final int halfScreenWidth;

    // Image sizes derived from the screen width
    static {
        Context context = AppContext.getContext();
        int screenWidth = DensityUtils2.getScreenWidth(context);
        // Three grid columns share the screen width minus 96dp; e.g. 1080px at density 3 gives
        // (1080 - 288) / 3 = 264px.
        gridItemWidth = (screenWidth - DensityUtils2.dpToPx(context, 96.0f)) / 3;
        // e.g. 1080 * 196 / 360 = 588px, used for both sides of a single image.
        singleImageHeight = (int) (screenWidth * 196.0f / 360.0f);
        singleImageWidth = singleImageHeight;
        halfScreenWidth = (int) (screenWidth / 2.0f);
    }

    public PostTextImageVoiceViewProvider(StationDetailItemListener stationDetailItemListener, boolean simpleMode, boolean showFooter) {
        setStationDetailItemListener(stationDetailItemListener);
        setSimpleMode(simpleMode);
        setShowFooter(showFooter);
    }

    public PostTextImageVoiceViewProvider(StationDetailItemListener stationDetailItemListener, boolean simpleMode, boolean showFooter, int maxLines) {
        setStationDetailItemListener(stationDetailItemListener);
        setSimpleMode(simpleMode);
        setShowFooter(showFooter);
        this.maxLines = maxLines;
    }

    @Override
    protected BaseItemViewHolder createContentViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_post_text_image_voice, parent, false));
    }

    @Override
    protected void bindContent(@NonNull ViewHolder vh, @NonNull SimpleTextImageVoiceItem item) {
        // Guards against a post whose theme is null.
        if (item == null) {
            return;
        }
        vh.setInfoText(item.text, maxLines);
        vh.bindImages(item.images);
        // The audio player and its start listener are rebound on every bind.
        vh.bindAudio(item.audio);
        // A zero timestamp means no punch info; hiding explicitly clears text left over from a
        // recycled holder.
        if (item.timestamp != 0) {
            vh.setPunchDesc(item.extra, item.timestamp);
        } else {
            vh.hidePunchDesc();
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
            numColumns = 2;
        } else {
            numColumns = 3;
        }
        return numColumns;
    }

    /**
     * Non-static, so each holder keeps a reference to the provider that created it.
     */
    class ViewHolder extends BaseItemViewHolder {
        @BindView(R2.id.station_detail_item_post_info_text)
        ExpandTextView stationDetailItemPostInfoText;
        @BindView(R2.id.station_detail_item_post_gridview_images)
        NoScrollGridView stationDetailItemPostGridviewImages;
        @BindView(R2.id.station_detail_item_post_short_audio_player)
        PostShortAudioItem stationDetailItemPostShortAudioPlayer;
        @BindView(R2.id.tv_punch_desc)
        TextView punchDescTextView;

        private NineGridAdapter imageAdapter;
        private List<BaseMedia> mediaList = new ArrayList<>();

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The grid is set up once per holder here, so bindImages can use imageAdapter without
            // a null check.
            initImageGrid(itemView.getContext());
        }

        private void initImageGrid(final Context context) {
            stationDetailItemPostGridviewImages.setFocusable(false);
            stationDetailItemPostGridviewImages.setStretchMode(GridView.NO_STRETCH);
            stationDetailItemPostGridviewImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int imageIndex, long l) {
                    // Every return path calls onItemClickExit, keeping the instrumentation
                    // enter/exit calls paired.
                    NBSActionInstrumentation.onItemClickEnter(view, imageIndex, this);
                    // Taps are ignored when no media is bound or the index exceeds the media list
                    // size.
                    if (mediaList.size() == 0 || imageIndex > mediaList.size()) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    // Uses the context captured from the item view when the holder was built.
                    openImagePreview(context, imageIndex);
                    StationEvents.trackPostImageClick(getPostData() != null ? getPostData().postItemView.getmStationId() : 0L);
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
            imageAdapter = new NineGridAdapter(context);
            imageAdapter.setItemSize(gridItemWidth);
            imageAdapter.setMinimumSize(halfScreenWidth, halfScreenWidth);
            imageAdapter.setMaxSize(singleImageHeight, singleImageWidth);
            stationDetailItemPostGridviewImages.setAdapter(imageAdapter);
            imageAdapter.setGridView(stationDetailItemPostGridviewImages);
        }

        public void setInfoText(String text, int lines) {
            // The text and line limit are passed straight through with no empty check, so the view
            // stays in whatever visibility the layout gives it.
            stationDetailItemPostInfoText.setText(text, lines);
            stationDetailItemPostInfoText.disableExpand();
        }

        public void bindImages(List<DetailImage> images) {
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
                // One image gets the square 588px column from the example; two or more share the
                // 264px cell width.
                if (numColumns == 1) {
                    stationDetailItemPostGridviewImages.setColumnWidth(singleImageWidth);
                } else {
                    stationDetailItemPostGridviewImages.setColumnWidth(gridItemWidth);
                }
                stationDetailItemPostGridviewImages.setNumColumns(numColumns);
                imageAdapter.setImages(images);
            }
        }

        /**
         * The preview has no camera or crop; the tapped index goes through setOutputFormat along
         * with the whole mediaList.
         */
        private void openImagePreview(Context context, int imageIndex) {
            FunctionConfig functionConfig = new FunctionConfig.Builder()
                    .setShowCamera(false)
                    .setEnableCrop(false)
                    .setEnablePreview(true)
                    .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                    .setOutputFormat(imageIndex).build();
            ImagePicker.getInstance().previewMultipleImage(context, functionConfig, mediaList);
        }

        private void addMedia(List<BaseMedia> list, List<DetailImage> images) {
            for (int i = 0; i < images.size(); i++) {
                list.add(images.get(i).toBaseMedia());
            }
        }

        public void bindAudio(ShortAudio audio) {
            // Station and user ids are read at bind time, when postData is already linked because
            // the frame holder is built after this content holder. Both fall back to 0 if the link
            // is missing.
            long stationId = getPostData() != null ? getPostData().postItemView.getmStationId() : 0L;
            long postUserId = getPostData() != null ? getPostData().postItemView.getPostUserId() : 0L;
            stationDetailItemPostShortAudioPlayer.bindAudio(audio);
            // A fresh listener replaces the old one on each bind, so the captured ids always
            // belong to the current post.
            stationDetailItemPostShortAudioPlayer.setiAudioPlayStartListener(new PostShortAudioItem.IAudioPlayStartListener() {
                @Override
                public void startPLay(long postId) {
                    // Combines the post id reported by the player with the ids captured at bind
                    // time.
                    StationEvents.trackPostPlayClick(postId, postUserId, stationId);
                }
            });
        }

        public void setPunchDesc(String punchDesc, long timestamp) {
            if (timestamp != 0) {
                // The timestamp is in seconds; the long multiplication gives milliseconds without
                // int overflow.
                String dateStr = DateFormatter.formatDate(timestamp * 1000L);
                // The format string takes the date first and the extra text second.
                punchDescTextView.setText(itemView.getContext().getString(R.string.post_info_punch_desc, dateStr, punchDesc));
                punchDescTextView.setVisibility(View.VISIBLE);
            }
        }

        public void hidePunchDesc() {
            punchDescTextView.setVisibility(View.GONE);
        }
    }
}
