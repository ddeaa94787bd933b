/*
 * Checks RefreshLoadRecyclerLayout against a recording listener. Refreshing starts and stops on
 * command, and load-more shows the footer until stopLoadMore. A wrapped multi-type adapter gets an
 * extra footer row, and refresh enabled after being built with it off still takes a downward pull.
 * setUp builds the layout in code, attaches the listener and puts it in an activity. Each test
 * then drives it directly and idles the main looper where work is posted.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshLoadRecyclerLayoutTest {

    private RefreshLoadRecyclerLayout layout;
    /**
     * Records the isPullDown argument of each onRefresh call, in order.
     */
    private final List<Boolean> refreshes = new ArrayList<>();
    /**
     * Counts onLoadMore calls.
     */
    private int loads;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RefreshLoadRecyclerLayout(activity);
        // The layout is built in code rather than inflated, so the finish-inflate callback that
        // inflation would make is called by hand before anything else.
        layout.onFinishInflate();
        // isLoading and isLastPage both return false, so nothing in the listener holds back a
        // load-more.
        layout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean isLastPage() {
                return false;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                refreshes.add(isPullDown);
            }

            @Override
            public void showResult() {
            }
        });
        // Fixes the layout params at 480x2000, the same size the tests measure with.
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 2000));
    }

    @Test
    public void refreshCallsTheListenerAndFinishRefreshEndsIt() {
        // Starting a refresh calls onRefresh at once, with true for isPullDown as recorded here.
        layout.setRefreshing(true, false, true);
        assertTrue(layout.isRefreshing());
        assertEquals(1, refreshes.size());
        assertTrue(refreshes.get(0));

        layout.finishRefresh();
        assertFalse(layout.isRefreshing());
        // Runs up to two seconds of posted work, so any delayed step left over from the refresh
        // has had its chance to turn refreshing back on.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void loadMoreShowsTheFooterLoadingUntilStopLoadMore() {
        RecyclerView recyclerView = layout.getSwipeRecyclerView();
        // The layout manager is set before the adapter so the list can lay out items once it is
        // measured.
        recyclerView.setLayoutManager(new LinearLayoutManager(layout.getContext()));
        layout.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Not the last page, so the layout itself also lets the load-more go ahead.
        layout.setIsLastPage(false);
        // An exact measure and layout give the list real children, which checkLoadMore then
        // examines.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 2000);

        // Called directly with the list instead of through a scroll. The listener call may be
        // posted, which is why the looper is idled before loads is read.
        layout.checkLoadMore(recyclerView);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads);
        // footer_loading lives in the footer row that the layout adds to the list.
        View loading = layout.findViewById(R.id.footer_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());

        layout.stopLoadMore();
        // The footer is hidden with INVISIBLE, not GONE, so the row keeps its height.
        assertEquals(View.INVISIBLE, loading.getVisibility());
    }

    @Test
    public void aMultiTypeListLaysOutWithTheFooterRow() {
        // as the live fun-call list wraps its MultiTypeAdapter: the footer row is not the wrapped adapter's
        RecyclerView recyclerView = layout.getSwipeRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(layout.getContext()));
        MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList("a", "b"));
        adapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            protected void onBindViewHolder(RecyclerView.ViewHolder holder, String item) {
                ((TextView) holder.itemView).setText(item);
            }
        });
        layout.setAdapter(adapter);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 2000);

        // The adapter holds two items, so three children means the footer row was laid out as
        // well.
        assertEquals(3, recyclerView.getChildCount());
    }

    @Test
    public void refreshTurnedOnAfterALayoutWithItOffTakesAPull() {
        // The layout is built with refresh turned off through the enable_refresh attribute, and
        // then turned on in code.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.enable_refresh, "false").build();
        RefreshLoadRecyclerLayout off = new RefreshLoadRecyclerLayout(layout.getContext(), attrs);
        off.onFinishInflate();
        off.setCanRefresh(true);
        assertTrue(takesAPull(off));

        ClassicRefreshLoadRecyclerLayout classic = new ClassicRefreshLoadRecyclerLayout(layout.getContext(), attrs);
        classic.onFinishInflate();
        classic.setCanRefresh(true);
        assertTrue(takesAPull(classic));
    }

    private static boolean takesAPull(ViewGroup view) {
        // A downward drag: down at y 10, then a move to y 400 after 50 ms. Only the second
        // intercept's answer is returned, so the down just seeds the gesture.
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        return view.onInterceptTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
    }
}
