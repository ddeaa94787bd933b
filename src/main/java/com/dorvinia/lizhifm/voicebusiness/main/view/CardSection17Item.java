/*
 * Shows a titled card that lays out its playlist items in a three-column grid through a
 * RecyclerView adapter. When the host's scrolling settles, it reports exposure for the grid cells
 * that are visible. Construction inflates the layout, binds the title and list views, then sets up
 * the grid; setData stores the model and hands it to the adapter. The scroll-idle pass reads the
 * visible position range from the grid layout manager and pairs each position with the item at the
 * same index in the stored model.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.CardSection17SmallAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistSetReport;

import java.util.ArrayList;
import java.util.List;

public class CardSection17Item extends LinearLayout implements IMainTagFragmentScrollIdleObserver {

    private GridLayoutManager layoutManager;
    private CardSection17SmallAdapter adapter;

    @BindView(R.id.rv_playlist_collection)
    RecyclerView mPlaylistRv;

    @BindView(R.id.ctv_title)
    CardTitleView mTitleView;
    private NavigableCardModel cardData;
    /**
     * Playlist ids already reported; an id in this list is skipped in later passes, and this class
     * never clears it.
     */
    private List<Long> reportedPlaylistIds = new ArrayList<>();


    public CardSection17Item(Context context) {
        this(context, null);
    }

    public CardSection17Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.voice_main_playlist_collection_style_3_view, this);
        setOrientation(LinearLayout.VERTICAL);
        // Binding has to follow inflate, since it looks up the views among the inflated children.
        // initRecyclerView has to follow binding, since it uses mPlaylistRv.
        ButterKnife.bind(this);
        initRecyclerView();
    }

    public void setData(NavigableCardModel navigableCardModel) {
        if (navigableCardModel == null || navigableCardModel.dataBean == null) {
            return;
        }
        cardData = navigableCardModel;
        mTitleView.setData(navigableCardModel.dataBean.getSectionId(), navigableCardModel.dataBean.getHeader(),
                navigableCardModel.row);
        // The constructor already creates the adapter, so this branch runs only if the adapter is
        // null; it builds a fresh grid setup before the model is passed in.
        if (adapter == null) {
            initRecyclerView();
        }
        adapter.setSection(navigableCardModel);
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(getContext(), 3);
        mPlaylistRv.setLayoutManager(layoutManager);
        // Adds 7dp cell spacing through GridSpaceItemDecoration.
        mPlaylistRv.addItemDecoration(new GridSpaceItemDecoration(DensityUtils2.dpToPx(7.0F), 1));
        adapter = new CardSection17SmallAdapter();
        mPlaylistRv.setAdapter(adapter);
    }


    private void reportVisibleItems() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A negative position means the grid has nothing laid out yet, so there is nothing to
        // report.
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }
        if (cardData == null) {
            return;
        }
        if (cardData.dataBean == null) {
            return;
        }
        List<CardSectionItem> items = cardData.dataBean.getItems();
        // Walks the visible range inclusively but never past the end of the item list: for a range
        // of 2 to 5 with 4 items, positions 2 and 3 are checked.
        while (firstVisibleItemPosition < items.size() && firstVisibleItemPosition <= lastVisibleItemPosition) {
            if (layoutManager == null) {
                return;
            }
            CardPlaylistSetItemExtendData itemData = (CardPlaylistSetItemExtendData) items.get(firstVisibleItemPosition);
            CardPlaylistSetItemExtendData.ExtendDataBean extendData = itemData.getExtendDataBean();
            if (reportedPlaylistIds.contains(extendData.getPlaylistId())) {
                firstVisibleItemPosition++;
                continue;
            }
            // The cell's view comes from the layout manager, and a cell is reported only when both
            // DensityUtils2 checks pass. Unreported cells are checked again on the next pass.
            View view =  mPlaylistRv.getLayoutManager().findViewByPosition(firstVisibleItemPosition);
            if (DensityUtils2.isViewVisible(view) && DensityUtils2.isViewExposed(view)) {
                PlaylistSetReport.reportPlaylistSetPlaylistExposure(getContext(), cardData, itemData, firstVisibleItemPosition);
                reportedPlaylistIds.add(extendData.getPlaylistId());
            }
            firstVisibleItemPosition++;
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        // Any exception from the pass is caught and printed, so it does not reach the host's
        // scroll callback. Ids added before the failure stay recorded.
        try {
            reportVisibleItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
