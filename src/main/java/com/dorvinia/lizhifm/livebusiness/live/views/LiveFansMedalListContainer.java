/*
 * Lists the user's fan medals horizontally and tracks the medal the user last selected. setData
 * copies medals into a list the adapter shares and shows a count label. A tap on an item goes
 * through the binder's onItemClick to bindMedal, which toggles that medal, clears the previously
 * selected one and reports the new state to the OnMedalItemListener. selectMedalById selects a
 * medal from outside without calling the listener. Selection lives in each FanMedal's selected
 * flag, and selectedMedal points at the last one touched.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedal;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.MultiTypeAdapter;

public class LiveFansMedalListContainer extends ConstraintLayout implements ICustomLayout {

    @BindView(R.id.tv_medal_count)
    TextView mMedalCountTextView;

    @BindView(R.id.lv_medals)
    RecyclerView mRecyclerView;

    private OnMedalItemListener listener;

    /**
     * The adapter was built on this list, so it is changed in place and never replaced; that way
     * the adapter keeps seeing it.
     */
    private List<FanMedal> medals;

    private ProviderAdapter adapter;

    /**
     * selectedMedal may still point at a medal that was tapped off or that is no longer in the
     * list. previousMedal only carries the old value through one bindMedal call.
     */
    private FanMedal previousMedal;
    private FanMedal selectedMedal;

    public LiveFansMedalListContainer(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveFansMedalListContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveFansMedalListContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);

        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        // Fills its parent in both directions.
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);

        medals = new ArrayList<>();
        adapter = new ProviderAdapter(medals);

        adapter.register(FanMedal.class, new BaseItemViewBinder() {
            @Override
            protected LiveFansMedalItem createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return createMedalView(inflater, parent);
            }

            @Override
            protected void onItemClick(View view, int position, Item item) {
                bindMedal((LiveFansMedalItem) view, position, (FanMedal) item);
            }

            protected LiveFansMedalItem createMedalView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new LiveFansMedalItem(parent.getContext());
            }

            protected void bindMedal(LiveFansMedalItem view, int position, FanMedal item) {
                // The base handler runs first, before the selection changes.
                super.onItemClick(view, position, item);
                //Toggle the clicked medal and clear the previously selected one
                previousMedal = selectedMedal;
                selectedMedal = item;
                item.selected = !item.selected;
                adapter.notifyItemChanged(position);
                // Tapping the same medal twice skips this branch, so the second tap only turns it
                // off and selectedMedal keeps pointing at it. A previous medal that setData
                // removed is cleared but not redrawn, since it has no index.
                if (previousMedal != null && previousMedal != selectedMedal) {
                    int previousIndex = medals.indexOf(previousMedal);
                    previousMedal.selected = false;
                    if (previousIndex >= 0) {
                        adapter.notifyItemChanged(previousIndex);
                    }
                }
                if (listener != null) {
                    // The listener gets the state the tap produced: tapping A while it is off
                    // reports onSelectMedal(A), and tapping it again reports onUnSelectMedal(A).
                    if (item.selected) {
                        listener.onSelectMedal(item);
                    } else {
                        listener.onUnSelectMedal(item);
                    }
                }
                UmsAgent.onEvent(getContext(), "EVENT_LIVE_SENDWORD_FANSMEDAL_CHANGEMADEL");
            }
        });
        // With no item animator, the notifyItemChanged calls redraw right away, without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private final int edgeSpacing = DensityUtils2.dpToPx(12.0f);
            private final int innerSpacing = DensityUtils2.dpToPx(6.0f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildAdapterPosition(view);
                // The first item gets 12dp on its left and the last gets 12dp on its right; every
                // gap between items is 6dp + 6dp. A single medal is index 0, so it gets 12dp on
                // the left and only 6dp on the right.
                if (index == 0) {
                    outRect.left = edgeSpacing;
                    outRect.right = innerSpacing;
                } else if (index + 1 == medals.size()) {
                    outRect.left = innerSpacing;
                    outRect.right = edgeSpacing;
                } else {
                    outRect.left = innerSpacing;
                    outRect.right = innerSpacing;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_view_my_fans_demal_container;
    }

    @OnClick(R.id.tv_medal_about)
    void showAbout() {
        if (listener != null) {
            listener.onRuleClick();
        }
    }

    public interface OnMedalItemListener {
        void onRuleClick();

        void onSelectMedal(FanMedal medal);

        void onUnSelectMedal(FanMedal medal);
    }

    public void setMedalItemListener(OnMedalItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<FanMedal> medals) {
        // selectedMedal is not reset here, which is why selectMedalById checks that it is still in
        // the list.
        this.medals.clear();
        this.medals.addAll(medals);
        this.adapter.notifyDataSetChanged();
        // The count label is hidden for an empty list; otherwise it shows the number of medals
        // through a formatted string.
        if (medals.size() > 0) {
            mMedalCountTextView.setVisibility(VISIBLE);
            mMedalCountTextView.setText(getResources().getString(R.string.live_fans_medal_count, medals.size()));
        } else {
            mMedalCountTextView.setVisibility(GONE);
        }
    }

    public void selectMedalById(long jockeyId) {
        for (FanMedal medal : medals) {
            // Stops at the first medal with the given jockey id; if none matches, nothing changes.
            if (medal.jockeyId == jockeyId) {
                // The old selection is cleared only if it is still in the list, since a stale
                // reference has no row to redraw.
                if (selectedMedal != null && medals.indexOf(selectedMedal) >= 0) {
                    selectedMedal.selected = false;
                    adapter.notifyItemChanged(medals.indexOf(selectedMedal));
                }
                medal.selected = true;
                adapter.notifyItemChanged(medals.indexOf(medal));
                selectedMedal = medal;
                break;
            }
        }
    }
}
