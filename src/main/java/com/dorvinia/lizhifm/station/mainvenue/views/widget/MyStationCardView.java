/*
 * Shows the user's joined stations as a vertical list inside a card, or else an empty prompt or a
 * login prompt. setItems takes a MineGroupItem and picks one of three states. In the list state it
 * keeps every station in stationList but shows at most four, plus a PlaceholderItem row when there
 * are more. The more row's listener swaps in the full list with a trailing EmptyItem, and the fold
 * row's listener shrinks it back to four plus the PlaceholderItem. reportVisibleStations walks the
 * visible positions and reports each station id at most once, using stationIds as the record.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.mainvenue.events.EmptyViewClickEvent;
import com.dorvinia.lizhifm.station.mainvenue.models.EmptyItem;
import com.dorvinia.lizhifm.station.mainvenue.models.MineGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.MineStationItem;
import com.dorvinia.lizhifm.station.mainvenue.models.PlaceholderItem;
import com.dorvinia.lizhifm.station.mainvenue.provider.MyStationFoldProvider;
import com.dorvinia.lizhifm.station.mainvenue.provider.MyStationItemProvider;
import com.dorvinia.lizhifm.station.mainvenue.provider.MyStationMoreProvider;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.RecyclerDynamicItem;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.StationDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;

public class MyStationCardView extends LinearLayout {

    public static String TAG = "MyStationCardView";

    @BindView(R2.id.main_venue_card_view_content)
    RecyclerDynamicItem myStationView;

    @BindView(R2.id.empty_view)
    TextView mEmptyView;

    @BindView(R2.id.ic_empty_view)
    ImageView mIcEmptyView;

    @BindView(R2.id.bt_empty_view)
    TextView btEmptyView;
    protected Context context;

    protected LinearLayoutManager layoutManager;
    /**
     * Ids already reported for exposure; the shown code never clears it, so each id is reported at
     * most once for the life of this view.
     */
    protected List<Long> stationIds = new ArrayList<>();

    /**
     * Every station of the last group shown as a list; it stays null until setItems reaches the
     * list state and is read by both click listeners and by reporting.
     */
    private List<MineStationItem> stationList;

    public MyStationCardView(Context context) {
        this(context, null);
    }

    public MyStationCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyStationCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Everything is built and bound here, so the child fields are non-null before any setItems
        // call.
        init();
    }

    private void init() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_main_venue_card_view, this);
        // Made in code by its provider: the card takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Binding has to follow the inflate, because it looks the ids up among the children that
        // inflate just added.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // 先初始化layoutManager, Decoration和adapter
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        myStationView.setItemDecoration(getItemDecoration());
        myStationView.setmLayoutManager(layoutManager);

        // Each item class gets its row provider here, between the layout manager setup and
        // initAdapter.
        setViewLayoutProvider(myStationView);

        myStationView.initAdapter();

        btEmptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every enter call is paired with the exit call at the end of the handler.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button's action is chosen by its current text. showLoginView sets it to the
                // login string, so a tap opens login. showEmptyView sets another string, so a tap
                // posts EmptyViewClickEvent on the default EventBus.
                if (btEmptyView.getText().equals(context.getString(R.string.login))) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(context);
                } else {
                    EventBus.getDefault().post(new EmptyViewClickEvent());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new StationDividerDecoration(context, LinearLayoutManager.VERTICAL, createDivider());
    }


    /**
     * Builds a bitmap that is 1dp wide and 1px tall. Alpha 0 makes it fully transparent and its
     * bounds are empty, so the divider itself draws nothing visible.
     */
    private Drawable createDivider() {
        final Bitmap bitmap = Bitmap.createBitmap(DensityUtils2.dpToPx(1.0F), 1, Bitmap.Config.RGB_565);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setAlpha(0);
        drawable.setBounds(0, 0, 0, 0);
        return drawable;
    }

    /**
     * Three item classes are mapped: MineStationItem to the station row, PlaceholderItem to the
     * "more" row and EmptyItem to the fold row. This mapping is what lets the listeners below
     * switch views just by choosing the item class.
     */
    protected void setViewLayoutProvider(RecyclerDynamicItem view) {
        view.register(MineStationItem.class, new MyStationItemProvider());
        final MyStationMoreProvider moreProvider = new MyStationMoreProvider();
        moreProvider.setOnMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Expand: the full stationList followed by an EmptyItem, which the fold provider
                // renders. stationList is set whenever a PlaceholderItem is shown, because
                // setItems adds it only in the list state.
                List<Item> stationItems = new ArrayList<>();
                stationItems.addAll(stationList);
                stationItems.add(new EmptyItem());
                myStationView.setItems(stationItems);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.register(PlaceholderItem.class, moreProvider);

        final MyStationFoldProvider foldProvider = new MyStationFoldProvider();
        foldProvider.setOnFoldClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                List<Item> stationItems = new ArrayList<>();
                // Fold: exactly the first four stations again. The fold row only appears after
                // expanding, which in turn needs more than four stations, so get(i) stays in
                // range.
                for (int i = 0; i < 4; ++i) {
                    stationItems.add(stationList.get(i));
                }
                stationItems.add(new PlaceholderItem());
                myStationView.setItems(stationItems);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.register(EmptyItem.class, foldProvider);
    }

    public void setItems(Item item) {
        // A null item leaves the card exactly as it was.
        if (null == item) return;
        // The cast assumes the caller passes a MineGroupItem; any other Item throws
        // ClassCastException.
        MineGroupItem mineGroupItem = (MineGroupItem) item;
        // The login prompt appears only when there is no group and the item is not visible. A
        // missing group on a visible item falls through to the empty state.
        if (mineGroupItem.mineGroup == null && !mineGroupItem.visible) {
            showLoginView();
        } else if (mineGroupItem.mineGroup != null && !ListUtils.isEmpty(mineGroupItem.mineGroup.stations)) {
            myStationView.setVisibility(View.VISIBLE);
            hideEmptyView();
            // 显示我的小站首页只显示4个小站列表
            List<Item> stationInfos = new ArrayList<>();
            stationList = new ArrayList<>();
            int size = mineGroupItem.mineGroup.stations.size();
            for (int i = 0; i < size; ++i) {
                MineStationItem temp = new MineStationItem(mineGroupItem.mineGroup.stations.get(i));
                stationList.add(temp);
                // Only the first four are shown, while all go into stationList. For example, 6
                // stations give a stationList of 6 and displayed rows of 4 stations plus a
                // placeholder, 5 in all. With exactly 4 stations there is no placeholder.
                if (stationInfos.size() < 4)
                    stationInfos.add(temp);
            }

            if (size > 4) {
                stationInfos.add(new PlaceholderItem());
            }

            myStationView.setItems(stationInfos);
        } else {
            showEmptyView();
            // stationList keeps its earlier contents here; only the list view is hidden.
            myStationView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        btEmptyView.setText(context.getString(R.string.empty_view_bt_text));
        mEmptyView.setText("暂无加入的小站");
        mEmptyView.setVisibility(View.VISIBLE);
        mIcEmptyView.setVisibility(View.VISIBLE);
        btEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mEmptyView.setText("暂无加入的小站");
        mEmptyView.setVisibility(View.GONE);
        mIcEmptyView.setVisibility(View.GONE);
        btEmptyView.setVisibility(View.GONE);
    }

    /**
     * Unlike showEmptyView this hides the message text and keeps the icon and button. The list
     * view's visibility is left untouched.
     */
    private void showLoginView() {
        btEmptyView.setText(context.getString(R.string.login));
        mEmptyView.setVisibility(View.GONE);
        mIcEmptyView.setVisibility(View.VISIBLE);
        btEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * When nothing is laid out the manager returns -1 for both ends. getChildAt(-1) then yields
     * null, so nothing is reported, and the loop ends at 0. The bound on stationList.size() keeps
     * get(start) in range whatever rows follow the stations.
     */
    public void reportVisibleStations() {
        if (layoutManager == null || stationList == null) return;
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        while (start <= end && start < stationList.size()) {
            View child = myStationView.getmSwRecyclerView().getChildAt(start);
            // Only children that are MyStationItemView and pass isViewVisible are reported; other
            // row kinds are skipped.
            if (child != null && child instanceof MyStationItemView && DensityUtils2.isViewVisible(child))
                reportStation(stationList.get(start), start);

            start++;
        }
    }

    private void reportStation(Item item, int index) {
        if (item == null) return;
        if (item instanceof MineStationItem) {
            MineStationItem stationItem = (MineStationItem) item;
            // A station id of 0 stands for "no id found", covering a missing card or a missing
            // inner card, and it is never reported.
            long stationId = 0L;
            if (stationItem.mineStationCard != null) {
                if (stationItem.mineStationCard.mineStationCard != null) {
                    stationId = stationItem.mineStationCard.mineStationCard.getStationId();
                }
            }

            // The contains check makes exposure once per id. For example, scrolling station 42
            // into view twice tracks it only on the first pass.
            if (stationId != 0L && !stationIds.contains(stationId)) {
                stationIds.add(stationId);
                StationEvents.trackHomepageMyListExposure(stationId, index);
            }
        }
    }

}
