/*
 * Lets the user pick a gender and interest labels. setLabels stores the male and female LabelClass
 * lists. The list for the current gender is cut into pages of three, one InterestTagsItemData per
 * page, and shown in a horizontal RecyclerView through InterestTagsProvider, which reports each
 * selection change back through onItemSelect. Selected labels build up in selectedLabels, and the
 * submit button is enabled only while that list is non-empty. Switching gender clears the
 * selection flags in both lists and empties the selected list, then saves the gender and reports
 * it. The submit click passes the gender and the selected list to the listener.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.utils.GenderPrefs;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.model.InterestTagsItemData;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.views.provider.InterestTagsProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class InterestTagsSelectView extends ConstraintLayout implements
    InterestTagsProvider.OnInterestTagsProviderListener {


    @BindView(R.id.tv_sel_tag_boy)
    TextView tvBoy;
    @BindView(R.id.tv_sel_tag_girl)
    TextView tvGirl;
    @BindView(R.id.interests_recycler_view)
    SwipeRecyclerView interestsRecyclerView;
    @BindView(R.id.iconfont_sel_tag_male)
    IconFontTextView iconfontMale;
    @BindView(R.id.iconfont_sel_tag_female)
    IconFontTextView iconfontFemale;
    @BindView(R.id.gender_layout)
    ConstraintLayout genderLayout;
    @BindView(R.id.tv_go_to_main)
    TextView tvGoToMain;
    @BindView(R.id.layout_sel_boy)
    LinearLayout layoutSelBoy;
    @BindView(R.id.layout_sel_girl)
    LinearLayout layoutSelGirl;

    private ProviderAdapter adapter;
    private LinearLayoutManager layoutManager;
    //当前的标签类型
    private int genderType;

    /**
     * Holds the same LabelClass instances as the gender lists, in the order they were selected. It
     * is handed to the listener without copying.
     */
    private List<LabelClass> selectedLabels = new ArrayList<>();
    /**
     * Replaced by reference in setLabels, so clearing selections changes the caller's LabelClass
     * objects.
     */
    private List<LabelClass> maleLabels = new ArrayList<>();
    private List<LabelClass> femaleLabels = new ArrayList<>();

    /**
     * The adapter is built on this list, so the list is only ever changed in place and each change
     * is followed by a notify call.
     */
    private List<Item> items = new ArrayList<>();

    private OnInterestTagsSelectViewClickListener listener;

    public void setListener(OnInterestTagsSelectViewClickListener listener) {
        this.listener = listener;

    }

    public interface OnInterestTagsSelectViewClickListener {

        void onGotoLizhiMainClick(int genderType, List<LabelClass> selectedLabels);

    }

    public InterestTagsSelectView(Context context) {
        super(context);
        initView(context, null);
    }

    public InterestTagsSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public InterestTagsSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_select_interest, this);
        ButterKnife.bind(this);
        adapter = new ProviderAdapter(items);
        interestsRecyclerView.setHasFixedSize(true);
        interestsRecyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL,
            false);
        interestsRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) interestsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(
            false);
        // Adds a 4dp gap to the right of every page and a 44dp left inset before the first page.
        interestsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position <= items.size() && items.get(position) instanceof InterestTagsItemData) {
                    outRect.right = DensityUtils2.dpToPx(4);
                }
                if (position == 0 && items.get(position) instanceof InterestTagsItemData) {
                    outRect.left = DensityUtils2.dpToPx(44);
                }

            }
        });
        // This view is the provider's listener, which is how onItemSelect gets called.
        adapter.register(InterestTagsItemData.class, new InterestTagsProvider(this));

    }

    /**
     * isMaleChecked maps to genderType 0, otherwise 1. The lists are stored before refreshItems,
     * which reads them and clears their selections.
     */
    public void setLabels(boolean isMaleChecked, List<LabelClass> maleLabels,
        List<LabelClass> femaleLabels) {
        genderType = isMaleChecked ? 0 : 1;
        this.maleLabels = maleLabels;
        this.femaleLabels = femaleLabels;
        updateGenderState();
        refreshItems();
        // Runs 100 ms later from the view's message queue, scrolling right by the same 44dp used
        // as the first page's left inset.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                interestsRecyclerView.scrollBy(DensityUtils2.dpToPx(44), 0);
            }
        }, 100);

    }

    private void updateGenderState() {
        iconfontMale.setSelected(genderType == 0);
        tvBoy.setSelected(genderType == 0);
        iconfontFemale.setSelected(genderType == 1);
        tvGirl.setSelected(genderType == 1);
    }

    /**
     * Selections are always cleared first. On a null or empty list for the current gender it
     * empties items and returns.
     */
    private void refreshItems() {
        clearSelections();
        List<LabelClass> labelClassList =
            genderType == 0 ? maleLabels : femaleLabels;  //数据
        if (ListUtils.isEmpty(labelClassList)) {
            items.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Example: 7 labels give 7 / 3 = 2 full pages plus 1 for the remainder, so pageCount is 3,
        // with ranges [0,3), [3,6) and [6,7).
        int totalNum = labelClassList.size();
        int numPerItem = 3;  //此布局特定，先写死，

        int pageCount =
            totalNum % numPerItem == 0 ? totalNum / numPerItem : totalNum / numPerItem + 1;

        items.clear();
        for (int i = 0; i < pageCount; i++) {

            int startPos = i * numPerItem;
            int endPos = Math.min((i + 1) * numPerItem, totalNum);

            InterestTagsItemData data = new InterestTagsItemData();
            // addAll copies the sublist's elements into the page's own list, so later set calls on
            // a page leave the gender list untouched.
            data.labelClassList.addAll(labelClassList.subList(startPos, endPos));
            items.add(data);
        }
        adapter.notifyDataSetChanged();

    }



    /**
     * Clears both gender lists, not only the current one, so picks made under the other gender are
     * dropped too. Also resets the submit button state.
     */
    private void clearSelections() {
        if (!ListUtils.isEmpty(femaleLabels)) {
            for (LabelClass label : femaleLabels) {
                label.isSelected = false;
            }
        }
        if (!ListUtils.isEmpty(maleLabels)) {
            for (LabelClass label : maleLabels) {
                label.isSelected = false;
            }
        }
        selectedLabels.clear();
        updateSubmitState();
    }

    /**
     * Submit is enabled only while at least one label is selected.
     */
    private void updateSubmitState() {
        tvGoToMain.setEnabled(!ListUtils.isEmpty(selectedLabels));

    }

    /**
     * pagePos indexes items, and itemPos is the label's position within that page.
     */
    @Override
    public void onItemSelect(int pagePos, int itemPos, LabelClass labelClass) {

        if (pagePos <= items.size()) {
            InterestTagsItemData data = (InterestTagsItemData) items.get(pagePos);
            if (itemPos < data.labelClassList.size()) {
                // Puts the reported label in its slot and redraws only that page; change
                // animations are turned off in initView.
                data.labelClassList.set(itemPos, labelClass);
                items.set(pagePos, data);
                adapter.notifyItemChanged(pagePos);
            }
            //update selectedLabels
            if (labelClass.isSelected) {
                // Selecting appends the label, and deselecting removes its first match by
                // LabelClass.equals through List.remove. The submit state is then recomputed.
                selectedLabels.add(labelClass);
            } else {
                selectedLabels.remove(labelClass);
            }
            updateSubmitState();

        }
    }

    @OnClick(R.id.layout_sel_boy)
    public void onMaleViewClicked(View view) {
        // Clicking the gender already chosen does nothing, so the current selections survive.
        // genderType is set before refreshItems, which picks the list by it.
        if (genderType != 0) {
            //select male
            genderType = 0;
            updateGenderState();
            //refresh recycler view
            refreshItems();
            // Saves the choice through GenderPrefs, then reports it.
            GenderPrefs.setSelectGender(0);
            //boy click
            StatsReporter.reportPersonalGender(getContext(),
                this.getResources().getString(R.string.page_interest_tags_select),
                this.getResources().getString(R.string.male_label));

        }
    }

    @OnClick(R.id.layout_sel_girl)
    public void onFemaleViewClicked(View view) {
        // Same steps as the male handler, with genderType 1.
        if (genderType != 1) {
            genderType = 1;
            updateGenderState();
            refreshItems();
            GenderPrefs.setSelectGender(1);
            //girl Click
            StatsReporter.reportPersonalGender(getContext(),
                this.getResources().getString(R.string.page_interest_tags_select),
                this.getResources().getString(R.string.female_label));

        }
    }

    @OnClick(R.id.tv_go_to_main)
    public void onViewClicked() {
        // Passes the live selectedLabels list, which a later gender switch clears.
        if (listener != null) {
            listener.onGotoLizhiMainClick(genderType, selectedLabels);
        }
    }
}
