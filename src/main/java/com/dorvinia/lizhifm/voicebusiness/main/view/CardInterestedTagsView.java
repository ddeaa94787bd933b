/*
 * Shows a card where the user picks interest tags from a horizontally scrolling staggered grid and
 * then submits them. setData pulls the header and items from the card section and turns each tag
 * item into a LabelClass. It then rebuilds the adapter and layout manager and sets the choose
 * button's style from the current selection. The host calls reportCobubWhenScrollIdle once its
 * page stops scrolling. The first such call sends a one-time exposure request and starts tag
 * exposure tracking, which the list's own scroll-idle events then repeat. Tapping the choose
 * button sends the selected tags with the user id and notifies the listener on a zero rcode.
 * Detaching from the window clears the selection.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.BusinessNetworkScenes;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.CardInterestedTagAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainDataListCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardInterestedTagsItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.ClassChooseTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音首页 - 选择感兴趣的声音标签
 */
public class CardInterestedTagsView extends RelativeLayout implements IMainTagFragmentScrollIdleObserver {

    /**
     * The fields are package-private so that the generated binding can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.lzfl_tag_layout)
    RecyclerView mTagFlowLayout;
    @BindView(R.id.ll_choosed)
    RelativeLayout llChoosed;
    @BindView(R.id.tv_choose_tip)
    TextView tvChooseTip;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_tick)
    TextView tvTick;
    @BindView(R.id.tv_choosed)
    TextView tvChoosed;

    /**
     * Set only by setData. refreshTags dereferences it, so setData has to run before refreshTags
     * is reached, including through resetSelection on detach.
     */
    private CardSection cardSection;
    /**
     * The same list instance is handed to the adapter, and it is cleared and refilled in place on
     * each refresh.
     */
    private List<LabelClass> allTags = new ArrayList<>();//曝光
    private List<LabelClass> selectedTags = new ArrayList<>();//已选

    private CardInterestedTagAdapter tagAdapter;
    /**
     * Set once and never reset here, so the exposure request and choose-exposure tracking happen
     * at most once per view instance.
     */
    private boolean hasReportedIdle = false;  //页面滑动停止后才进行上报
    /**
     * Deduplicates by tag name, so two tags with the same name are reported only once.
     */
    private List<String> reportedTagNames = new ArrayList<>();  //上报的标签名集合，避免重复上报
    private OnChooseClickListener chooseClickListener;
    /**
     * Holds the card's row value, which is passed to every tracker call.
     */
    private int sourceType;  //来源

    public CardInterestedTagsView(Context context) {
        this(context, null);
    }

    public CardInterestedTagsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The constructor fixes full-width, wrap-content layout params, whatever the parent would
        // otherwise assign.
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.voice_main_card_interested_tags_item, this);
        // Binding must follow inflation, since the generated binding looks up the views that the
        // inflated layout added to this view.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
    }

    public void setData(PlainDataListCard dataListCard) {
        // The card's dataBean supplies both the header and the tag items.
        this.cardSection = dataListCard.dataBean;
        this.sourceType = dataListCard.row;
        refreshTags();
    }

    public void setOnChooseClickListener(OnChooseClickListener chooseClickListener) {
        this.chooseClickListener = chooseClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs before super so that the views are still bound when the selection and button state
        // are reset.
        resetSelection();
        super.onDetachedFromWindow();
    }

    /**
     * 重置已选标签
     */
    private void resetSelection() {
        selectedTags.clear();
        tvTick.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.INVISIBLE);
        for (LabelClass labelClass : allTags) {
            labelClass.isSelected = false;
        }
        // Rebuilds the labels and the adapter from cardSection, so the grid shows no selection
        // afterwards.
        refreshTags();
    }

    private void refreshTags() {
        CardSectionHeader<?> headerItem = cardSection.getHeader();
        // Returns before touching any view when the header is null or there are no items, so the
        // previous title and tags remain.
        if (headerItem == null || ListUtils.isEmpty(cardSection.getItems())) {
            return;
        }
        tvTitle.setText(headerItem.getTitle());
        // Only the first subtitle is used. If it is missing or empty, the previous subtitle text
        // stays.
        if (headerItem.getSubTitleList() != null && headerItem.getSubTitleList().size() != 0 &&
                !StringUtils2.isEmpty(headerItem.getSubTitleList().get(0))) {
            tvSubTitle.setText(headerItem.getSubTitleList().get(0));
        }

        // Cleared in place rather than replaced, because the adapter from an earlier setupTagList
        // holds this same list.
        if (!ListUtils.isEmpty(allTags)) {
            allTags.clear();
        }
        // convertToLabels returns null only for an empty list, and the items were checked
        // non-empty above.
        allTags.addAll(convertToLabels(cardSection.getItems()));

        setupTagList(allTags);
        updateChooseButton();

        // Resets the height to wrap content on each refresh, so the grid fits the current number
        // of rows.
        ViewGroup.LayoutParams layoutParams = mTagFlowLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTagFlowLayout.setLayoutParams(layoutParams);
    }


    /**
     * Only CardInterestedTagsItemExtendData items become labels; other items are skipped. For
     * example, items [tag, other, tag] give two labels, so label index and item index can differ.
     */
    private List<LabelClass> convertToLabels(List<CardSectionItem> dataBeans) {
        if (ListUtils.isEmpty(dataBeans)) {
            return null;
        }
        List<LabelClass> labels = new ArrayList<>();
        for (CardSectionItem dataBean : dataBeans) {
            LabelClass labelClass = new LabelClass();
            labelClass.name = dataBean.getTitle2();
            if (dataBean instanceof CardInterestedTagsItemExtendData) {
                CardInterestedTagsItemExtendData tagsItem = (CardInterestedTagsItemExtendData) dataBean;
                CardInterestedTagsItemExtendData.ExtendDataBean extendDataBean = tagsItem.getExtendDataBean();
                if (extendDataBean != null) {
                    labelClass.id = extendDataBean.getId();
                    labelClass.icon = extendDataBean.getIcon();
                    labelClass.rank = extendDataBean.getRank();
                }
                labels.add(labelClass);
            }
        }
        return labels;
    }

    private void setupTagList(List<LabelClass> allTagList) {
        if (allTagList == null || allTagList.isEmpty()) {
            return;
        }

        // Each call creates a new adapter and layout manager over the shared allTags list.
        tagAdapter = new CardInterestedTagAdapter(getContext(), allTagList);
        mTagFlowLayout.setLayoutManager(new StaggeredGridLayoutManager(
                calculateSpanCount(allTagList), StaggeredGridLayoutManager.HORIZONTAL));
        mTagFlowLayout.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new CardInterestedTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isSelected, LabelClass labelClass) {
                // The selection is taken from the adapter on each click, so selectedTags mirrors
                // the grid's state.
                selectedTags = tagAdapter.getSelectedLabels();
                updateChooseButton();
                ClassChooseTracker.trackClassClick(getContext(), labelClass.name, sourceType, position, isSelected);
            }
        });

        //添加曝光监听
        mTagFlowLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleTags();  //上报可视tags的曝光
                }
            }
        });
    }

    private void updateChooseButton() {
        // The button is styled as active when at least one tag is chosen, and as inactive
        // otherwise.
        if (selectedTags.size() > 0) {
            tvTick.setTextColor(getResources().getColor(R.color.color_fe5353));
            tvChoosed.setTextColor(getResources().getColor(R.color.color_fe5353));
            llChoosed.setBackground(getContext().getResources().getDrawable(R.drawable.solid_19fe5353_corner_25dp));
        } else {
            tvTick.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvChoosed.setTextColor(getResources().getColor(R.color.color_ffffff));
            llChoosed.setBackground(getContext().getResources().getDrawable(R.drawable.solid_0d000000_corner_25dp));
        }
    }

    /**
     * Calculates the span count from the measured widths of the tags
     */
    private int calculateSpanCount(List<LabelClass> allTagList) {
        // Starts at 12dp and adds each tag's text width plus 32dp, which is 24dp of horizontal
        // padding plus 8dp of margins from createTagView. For example, on a 1080px screen at 3x
        // density the start is 36px. Tags 200px wide each add 296px, so after four tags the total
        // is 1220px, the loop breaks, and the grid gets 2 rows.
        int totalWidth = ScreenUtils.dpToPx(12.0F);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        for (LabelClass tag : allTagList) {
            Paint paint = createTagView(tag.name).getPaint();
            totalWidth += (int) (paint.measureText(tag.name) + ScreenUtils.dpToPx(32.0F));
            if (totalWidth > screenWidth) {
                break;
            }
        }
        // A total exactly equal to the screen width also yields 2 rows.
        if (totalWidth < screenWidth) {//一行不超过一屏宽度，最少也就1行，其他的单换一行
            return 1;
        }
        return 2;
    }

    /**
     * The view is built only for its Paint, which carries the 14sp text size used for measuring.
     * It is never added to the layout.
     */
    private TextView createTagView(String tagName) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMargins(ScreenUtils.dpToPx(4.0F), ScreenUtils.dpToPx(8.0F), ScreenUtils.dpToPx(4.0F), ScreenUtils.dpToPx(8.0F));
        textView.setLayoutParams(lp);
        textView.setBackgroundResource(R.drawable.bg_voice_18dp_stroke_4c979797);
        int paddingY = ScreenUtils.dpToPx(8.0F);
        int paddingX = ScreenUtils.dpToPx(12.0F);
        textView.setPadding(paddingX, paddingY, paddingX, paddingY);
        textView.setText(tagName);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setMaxLines(1);
        return textView;
    }

    /**
     * 页面滑动静止后才统计点位
     */
    private void reportExposureOnIdle() {
        // Guards the one-time exposure request; later idle calls do nothing here.
        if (!hasReportedIdle) {
            hasReportedIdle = true;
            //请求曝光上报接口
            VoiceBusinessScenes.getInstance().requestInterestedTagExposureReport().execute().subscribe();
            ClassChooseTracker.trackChooseExposure(getContext(), sourceType);
            reportVisibleTags();  //添加标签曝光
        }
    }

    /**
     * 标签曝光上报
     * 处理逻辑：滑动停止后计算可见的子view，可见的进行曝光上报
     */
    private void reportVisibleTags() {
        // The pass runs on the IO executor instead of the calling thread.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                if (cardSection == null || ListUtils.isEmpty(cardSection.getItems()) || mTagFlowLayout.getLayoutManager() == null) {
                    return;
                }

                if (mTagFlowLayout.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Stops once the number of reported names reaches the number of section items.
                    if (reportedTagNames.size() >= cardSection.getItems().size()) {
                        return;
                    }

                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mTagFlowLayout.getLayoutManager();

                    List<LabelClass> dataList = allTags;
                    int total = dataList.size();
                    // Uses positions in allTags as adapter positions to find each child view.
                    for (int i = 0; i < total && layoutManager != null; i++) {
                        LabelClass tagData = dataList.get(i);
                        if (tagData == null) {
                            continue;
                        }

                        if (reportedTagNames.contains(tagData.name)) {
                            continue;
                        }

                        View childView = layoutManager.findViewByPosition(i);
                        // A tag is reported only when its view is mostly visible both vertically
                        // and in width.
                        if (ScreenUtils.isViewMostlyVisible(childView) && ScreenUtils.isViewWidthMostlyVisible(childView)) {
                            reportedTagNames.add(tagData.name);
                            ClassChooseTracker.trackClassExposure(getContext(), tagData.name, sourceType, i);
                        }
                    }
                }

            }
        });
    }

    @OnClick(R.id.ll_choosed)
    void onChooseClick() {
        // Does nothing while no tag is selected.
        if (selectedTags.size() == 0) {
            return;
        }

        // Stays -1 when no user is logged in; otherwise it is the session value from getValue2(3),
        // narrowed to int.
        int userId = -1;
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            userId = (int) SessionDbHolder.getSessionDb().getValue2(3);
        }

        List<String> idNames = new ArrayList<>();
        for (LabelClass selectedTag : selectedTags) {
            // Each entry has the form "id,name", joining the label's id and name with a comma.
            idNames.add(selectedTag.id + "," + selectedTag.name);  //标签id,name
        }
        BusinessNetworkScenes.getInstance()
                .requestSaveInterestedTags(userId, idNames).execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags> sceneResult) {
                        // Only rcode 0 swaps the tick for the progress bar and notifies the
                        // listener; any other rcode leaves the button as it is.
                        if (sceneResult.getResponse().getRcode() == 0) {
                            LzLogger.info((Object) "sendSaveTagScene onSucceed");
                            tvTick.setVisibility(View.INVISIBLE);
                            pbLoading.setVisibility(View.VISIBLE);
                            if (chooseClickListener != null) {
                                chooseClickListener.onChooseClick();
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                        LzLogger.info((Object) "sendSaveTagScene onFailed");
                        // A toast appears only when the network is unavailable; other failures are
                        // only logged.
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            ToastUtil.showShortToast(getContext(), getContext().getString(R.string.network_time_out));
                        }
                    }
                });

        //标签选择数据埋点
        ClassChooseTracker.trackSendClick(getContext(), selectedTags, sourceType);
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        reportExposureOnIdle();
    }

    /**
     * Implemented by the host, which is notified only after a save returns rcode 0.
     */
    public interface OnChooseClickListener {
        void onChooseClick();
    }

}
