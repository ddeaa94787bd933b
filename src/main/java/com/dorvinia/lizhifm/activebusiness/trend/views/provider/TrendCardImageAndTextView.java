/*
 * Renders a trend as text plus an image grid of up to three columns, and routes taps on both.
 * setData stores the trend and, for display types 5 and 6, finds the root of its forward chain. It
 * then refills the shared mediaList from whichever trend will be shown and calls updateView, which
 * picks the text form by display type and sizes the grid from the image count. An image tap first
 * reaches an optional external listener, then either runs the trend's action (type 6) or opens a
 * preview at that position. Text and grid taps re-dispatch as a click on this view and briefly
 * press its grandparent; attach and detach toggle the grid's visibility.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.ClipboardUtils;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSpanUtils;
import com.dorvinia.lizhifm.activebusiness.trend.views.adapters.NineGridAdapter;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.NoScrollGridView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 图文动态View
 */
@NBSInstrumented
public class TrendCardImageAndTextView extends RelativeLayout {

    /**
     * Pixel sizes computed once in the static block from the application context's screen width
     * and shared by every instance.
     */
    private static final int imageWidth;
    private static final int imageHeight;
    private static final int maxImageHeight;
    private static final int halfScreenWidth;

    /**
     * The trend passed to setData; its trendId and content are used even when a forwarded root is
     * what is displayed.
     */
    private Trend card;
    /**
     * Root of the forward chain, set only for display types 5 and 6 when card has an origin; when
     * non-null it takes precedence over card for text, images and action.
     */
    private Trend forwardCard;    // 转发卡片
    /**
     * Chooses the text branch in updateView and the tap branch in onItemClickListener; values
     * other than 4, 5 and 6 leave the text view's previous text in place.
     */
    private int displayType;
    /**
     * Read by updateView when building comment spans, so it must be set before setData to affect
     * the rendered text.
     */
    private int cobubTab; // 动态埋点 tab
    /**
     * Optional external callback, invoked before this view's own handling of an image tap.
     */
    private AdapterView.OnItemClickListener imageItemClickListener;

    @BindView(R.id.trend_card_image_and_text_content)
    EmojiTextView mContent;
    @BindView(R.id.trend_card_nine_grid)
    NoScrollGridView mNoScrollGridView;

    private NineGridAdapter imageAdapter;   // 图片九宫格的adapter
    /**
     * Guards the one-time grid setup in updateView: the adapter and item listener are created once
     * per view, and later updates only swap the images.
     */
    private boolean adapterInitialized;     // 九宫格adapter是否已经初始化
    /**
     * toMediaList clears and refills this same list rather than creating a new one.
     */
    private List<BaseMedia> mediaList = new ArrayList<>();   // 生成发送给图片预览组件的媒体资源对象

    static {
        // Example: on a 1080px-wide screen where 42dp is 126px, imageWidth is (1080-126)/3 = 318,
        // imageHeight is 1080*196/360 = 588 and halfScreenWidth is 540.
        Context mContext = AppContext.getContext();
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        imageWidth = (screenWidth - ScreenUtils.dpToPx(mContext, 42.0F)) / 3;
        imageHeight = (int) (screenWidth * 196.0f / 360);
        // The same value as imageHeight; used as the column width when the grid shows a single
        // image.
        maxImageHeight = imageHeight;
        halfScreenWidth = (int) (screenWidth / 2.0f);
    }

    public TrendCardImageAndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before bind so the @BindView targets exist, and setupListeners
        // dereferences them right after.
        inflate(getContext(), R.layout.view_trend_card_image_and_text, this);
        ButterKnife.bind(this);

        setupListeners();
    }

    private void setupListeners() {
        // 文字长按时复制内容
        mContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.debug("onLongClick");
                // Copies the outer card's content even when a forwarded root's text is what is
                // shown.
                if (null != card) {
                    ClipboardUtils.copyText(getContext(), card.content);
                }
                pressParentDelayed();
                // Returning true consumes the long press, so no click is fired after it.
                return true;
            }
        });
        // 文字点击时，将事件往上层传递
        mContent.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // performClick on this layout re-dispatches the tap to whatever click listener the
                // host has set on this view.
                performClick();
                pressParentDelayed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mNoScrollGridView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Log.d("xx", "mNoScrollGridView onclick");
                performClick();
                pressParentDelayed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 按钮按下状态延迟
     */
    private void pressParentDelayed() {
        // 文字点击和长按按下时，Parent背景修改
        ((View)getParent().getParent()).setPressed(true);
        // Runs 300 ms later through this view's handler; both calls assume the view sits at least
        // two levels deep in a view hierarchy.
        postDelayed(() -> ((View)getParent().getParent()).setPressed(false), 300);
    }

    /**
     * 打开图片预览页
     *
     * @param index 点击的图片位置
     */
    private void openImagePicker(int index) {
        // Read-only preview (no camera, no crop, as the station posts' previews) that opens at the
        // tapped image: outputFormat is the preview's start index into mediaList.
        FunctionConfig config = new FunctionConfig.Builder()
                .setShowCamera(false)
                .setEnableCrop(false)
                .setEnablePreview(true)
                .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                .setOutputFormat(index)
                .build();
        ImagePicker.getInstance().previewMultipleImage(getContext(), config, mediaList);
    }

    /**
     * 图文展示类型
     */
    public void setData(Trend card) {
        // Shortcut for plain display: type 4 with no forward root, so text and images come
        // straight from card.
        this.card = card;
        this.displayType = 4;
        this.forwardCard = null;
        this.mediaList = toMediaList(card);
        updateView();
    }

    /**
     * 指定展示类型，评论或转发类型时展示最终的原动态
     *
     * @param card        动态
     * @param displayType 展示类型
     */
    public void setData(Trend card, int displayType) {

        this.card = card;
        this.displayType = displayType;
        forwardCard = null;
        mediaList = toMediaList(card);

        // A forward is shown through its ultimate origin, so the preview images come from that
        // root; this second toMediaList call clears the list filled just above.
        if (this.displayType == 5 || this.displayType == 6) {
            if (this.card.originTrend != null) {
                forwardCard = findOriginalCard(card);
                mediaList = toMediaList(forwardCard);
            }
        }
        updateView();
    }

    private List<BaseMedia> toMediaList(Trend card) {
        mediaList.clear();

        // A null or empty image list gives an empty mediaList; null entries are skipped.
        List<DetailImage> images = card.images;
        if (images != null && images.size() > 0) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                DetailImage detailImage = images.get(i);
                if (detailImage != null) {
                    mediaList.add(detailImage.toBaseMedia());
                }
            }
        }
        return mediaList;
    }

    private void updateView() {

        // The forward root wins over card; with neither set, nothing in the view is updated.
        Trend safetyTrend = null;
        if (forwardCard != null) {
            safetyTrend = forwardCard;
        } else if (card != null) {
            safetyTrend = card;
        }

        if (safetyTrend != null) {
            mContent.setVisibility(VISIBLE);

            if (displayType == 4) {
                mContent.setText(safetyTrend.content);
            } else if (displayType == 5) {
                // The span is built from the displayed trend but tagged with the outer card's
                // trendId and cobubTab.
                mContent.setText(TrendSpanUtils.buildCommentSpan(safetyTrend, mContent, card.trendId, cobubTab));
            } else if (displayType == 6) {
                // forwardCard is null when card had no origin, so the else branch renders card
                // itself as content plus an optional description on a new line.
                if (safetyTrend == forwardCard) {
                    SpannableStringBuilder spannableString =
                            new SpannableStringBuilder();

                    spannableString.append(TrendSpanUtils.buildCommentSpan(safetyTrend, mContent, card.trendId, cobubTab)).append(
                            StringUtils2.isBlankOrNull(safetyTrend.description) ? "" : "\n" + safetyTrend.description);
                    mContent.setText(spannableString);
                } else {
                    // Blank content shows the description alone; if that is blank too, the check
                    // below hides the text view.
                    if (StringUtils2.isBlankOrNull(safetyTrend.content)) {
                        mContent.setText(safetyTrend.description);
                    } else {
                        mContent.setText(safetyTrend.content + (StringUtils2.isBlankOrNull(
                                safetyTrend.description) ? "" : ("\n" + safetyTrend.description)));
                    }
                }
            }

            // Checked against whatever text the view now holds after trimming, so a blank result
            // leaves only the grid visible.
            if (StringUtils2.isBlankOrNull(mContent.getText().toString().trim())) {
                mContent.setVisibility(GONE);
            }

            // 设置图片数据
            int count = getImageColumnCount(safetyTrend.images);
            // count is the grid's column count: for example, 4 images give 2 columns (a 2x2 block)
            // and 7 images give 3.
            if (count == 0) {
                mNoScrollGridView.setVisibility(GONE);
            } else {
                mNoScrollGridView.setVisibility(VISIBLE);

                // A single image gets a wider column (588px in the earlier example) than the 318px
                // cell used for two or more.
                if (count == 1) {
                    mNoScrollGridView.setColumnWidth(maxImageHeight);
                } else {
                    mNoScrollGridView.setColumnWidth(imageWidth);
                }

                mNoScrollGridView.setNumColumns(count);
                if (!adapterInitialized) {
                    mNoScrollGridView.setFocusable(false);
                    mNoScrollGridView.setStretchMode(GridView.NO_STRETCH);
                    // onItemClickListener is a field initializer, which runs before the
                    // constructor body, so it is already non-null here.
                    mNoScrollGridView.setOnItemClickListener(onItemClickListener);
                    imageAdapter = new NineGridAdapter(getContext());
                    imageAdapter.setItemSize(imageWidth);
                    imageAdapter.setMinSize(halfScreenWidth, halfScreenWidth);
                    imageAdapter.setMaxSize(imageHeight, maxImageHeight);
                    mNoScrollGridView.setAdapter(imageAdapter);
                    imageAdapter.setGridView(mNoScrollGridView);
                    adapterInitialized = true;
                }
                // Called on every update so that a reused view picks up the new trend's images.
                imageAdapter.setImages(safetyTrend.images);
            }
        }
    }

    /**
     * Hides the grid while the view is detached; onAttachedToWindow restores it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 离开窗口时隐藏九宫格
        if (mNoScrollGridView != null) {
            mNoScrollGridView.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Recomputes visibility from the same column count that updateView uses, undoing the hide
        // done on detach.
        super.onAttachedToWindow();
        if (mNoScrollGridView != null) {
            Trend safetyTrend = null;
            if (forwardCard != null) {
                safetyTrend = forwardCard;
            } else if (card != null) {
                safetyTrend = card;
            }
            if (safetyTrend != null) {
                int count = getImageColumnCount(safetyTrend.images);
                if (count == 0) {
                    mNoScrollGridView.setVisibility(GONE);
                } else {
                    mNoScrollGridView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Returns 0 for no images, the size itself for 1 to 3, 2 for exactly 4, and 3 for 5 or more.
     */
    private int getImageColumnCount(List<DetailImage> images) {
        int pageNum = 0;
        if (images == null || images.size() == 0) {
            pageNum = 0;
        } else if (images.size() <= 3) {
            pageNum = images.size();
        } else {
            if (images.size() < 5) {
                pageNum = 2;
            } else {
                pageNum = 3;
            }
        }
        return pageNum;
    }

    /**
     * 沿转发链一直查到最终的原动态
     */
    private Trend findOriginalCard(Trend card) {
        // Walks originTrend links until it reaches a trend with no origin; callers invoke it only
        // after checking that card.originTrend is non-null, which the first dereference relies on.
        if (card == null) {
            return null;
        }
        Trend rootOriginTrend = card.originTrend;
        while (rootOriginTrend.originTrend != null) {
            rootOriginTrend = rootOriginTrend.originTrend;
        }
        return rootOriginTrend;
    }

    /**
     * Stored for onItemClickListener, which calls it before opening the preview or running the
     * action.
     */
    public void setOnImageItemClickListener(AdapterView.OnItemClickListener listener) {
        this.imageItemClickListener = listener;
    }

    public void setCobubTab(int cobubTab) {
        this.cobubTab = cobubTab;
    }

    /**
     * Parses the displayed trend's action string as JSON and hands the resulting Action to
     * ActionEngine; a blank string is ignored and malformed JSON only prints a stack trace.
     */
    private void openAction() {
        Trend safetyTrend = null;

        if (forwardCard != null) {
            safetyTrend = forwardCard;
        } else {
            safetyTrend = card;
        }
        if (!StringUtils2.isBlankOrNull(safetyTrend.action)) {
            try {
                Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(safetyTrend.action), null);
                if (action != null) {
                    ActionEngine.getInstance().action(action, getContext(), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In type 6 a tap runs the trend's action; in every other type it opens the preview starting
     * at the tapped position, which indexes mediaList.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            if (imageItemClickListener != null) {
                imageItemClickListener.onItemClick(parent, view, position, id);
            }
            if (displayType == 6) {
                openAction();
            } else {
                openImagePicker(position);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };
}
