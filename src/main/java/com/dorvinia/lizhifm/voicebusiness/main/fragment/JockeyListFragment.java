/*
 * Shows the list of jockeys for one tag, paged downward, and reports click and exposure events for
 * them. newInstance packs the tag and source into arguments, which initViews copies into fields.
 * onViewCreated then builds the views, listeners and presenter in that order and asks the
 * presenter for the first page. The presenter answers through the View callbacks below, which fill
 * the adapter and switch the empty view. The loading and lastPage flags are shared with the
 * RefreshLoadRecyclerLayout listener, which reads them to decide whether to call onLoadMore.
 */
package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobuJson;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.JockeyListAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyBean;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.IJockeyListFragmentComponent;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.JockeyListPresenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JockeyListFragment extends BaseLazyFragment implements IJockeyListFragmentComponent.View {

    private RefreshLoadRecyclerLayout recyclerLayout;           //列表组件
    private LinearLayoutManager layoutManager;
    private JockeyListAdapter adapter;      //列表adapter
    /**
     * Set true only after a request starts from the retry button or onLoadMore. It is cleared by
     * stopRefresh, stopLoadMore and handleEmpty.
     */
    private boolean loading = false;                                   //是否处于请求中
    private boolean lastPage = false;                                   //是否是最后一页
    /**
     * Supplies the tag id and name for every list request. When it is null, the first load and the
     * retry button do nothing.
     */
    private PodcastTag currentTag;
    private LzEmptyViewLayout emptyView;
    /**
     * Sent as the source value in both the click and the exposure events.
     */
    private String source = "";
    private long tagId;
    private String tagName;
    private IJockeyListFragmentComponent.Presenter presenter;

    /**
     * The bundle keys must match the ones read back in initViews.
     */
    public static JockeyListFragment newInstance(String source, long tagId, String tagName, PodcastTag currentTag) {
        JockeyListFragment jockeyListFragment = new JockeyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SOURCE", source);
        bundle.putLong("KEY_TAG_ID", tagId);
        bundle.putString("KEY_TAG_NAME", tagName);
        bundle.putParcelable("KEY_CURRENT_TAG", currentTag);
        jockeyListFragment.setArguments(bundle);
        return jockeyListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the XML layout_ attributes of the root are not resolved
        // against a container.
        View root = inflater.inflate(R.layout.fragment_jockeylist, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews creates the adapter that initListeners attaches to, and the
        // presenter must exist before the request below.
        initViews(view);
        initListeners();
        initPresenter();
        if (null != adapter && adapter.getItemCount() == 0) {
            if (null != presenter && null != currentTag) {
                // The first page is requested with true; onLoadMore passes false for later pages.
                presenter.loadJockeyList(tagId, tagName, currentTag.tagId, currentTag.name, "", true);
            }
        }
    }

    private void initViews(View view) {
        recyclerLayout = view.findViewById(R.id.rv_jockey);
        emptyView = view.findViewById(R.id.empty_view);
        // Without arguments the fields keep their defaults, so currentTag stays null and no
        // request is made.
        if (null != getArguments()) {
            source = getArguments().getString("KEY_SOURCE");
            tagId = getArguments().getLong("KEY_TAG_ID");
            tagName = getArguments().getString("KEY_TAG_NAME");
            currentTag = getArguments().getParcelable("KEY_CURRENT_TAG");
        }
        //初始化adapter
        initAdapter();
        //初始化异常显示信息
        recyclerLayout.setCanRefresh(false);
        // The loading state stays up until setJockeys, handleEmpty or handleListFailed switches
        // it.
        emptyView.showLoading();
    }

    private void initPresenter() {
        presenter = new JockeyListPresenter(this);
    }

    //初始化adapter
    private void initAdapter() {
        adapter = new JockeyListAdapter();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerLayout.getSwipeRecyclerView().setLayoutManager(layoutManager);
        recyclerLayout.setAdapter(adapter);
    }

    public void initListeners() {
        //主播点击
        adapter.setOnClickListener((view, position) -> {
            JockeyBean bean = adapter.getItem(position);
            if (bean != null && bean.user != null && bean.user.user != null) {
                RouteLauncher.openPageByLong(view.getContext(), bean.user.user.userId);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("anchorId", bean.user.user.userId);
                    jsonObject.put("source", source);
                    EventTracker.reportEventWithCount(getContext(), "EVENT_VOICE_ANCHORLIST_ANCHOR_CLICK", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新发起加载
                if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                    if (currentTag == null) {
                        return;
                    }
                    if (loading) {
                        return;
                    }
                    presenter.loadJockeyList(tagId, tagName, currentTag.tagId, currentTag.name, "", true);
                    loading = true;
                }
            }
        });
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {

            @Override
            public void onRefresh(boolean isAuto) {

            }

            @Override
            public void onLoadMore() {
                //进行翻页
                LogUtils.debug("onLoadMore 主播列表加载更多");
                // Skips the call while a request is still running, so fast scrolling does not
                // queue duplicate page requests.
                if (!loading) {
                    presenter.loadJockeyList(tagId, tagName, currentTag.tagId, currentTag.name, "", false);
                    loading = true;
                }

            }

            @Override
            public boolean isLoading() {
                // The layout asks these two methods before triggering onLoadMore.
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void showResult() {

            }
        });

        recyclerLayout.getSwipeRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                // Exposure is reported only when scrolling stops, not on every scroll frame.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }
        });
    }


    @Override
    public void setJockeys(List<JockeyBean> jockeyBeans) {
        emptyView.showContent();
        // Replaces the adapter's items rather than appending to them; later pages go through
        // addJockeys.
        adapter.setItems(jockeyBeans);

        // The Handler is bound to the calling thread's looper. The 1000 ms delay lets the list lay
        // out, so the visible positions are real, and the activity check skips the report after
        // the screen is gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isDestroyed())
                    return;
                reportExposure();
            }
        }, 1000);

    }

    @Override
    public void addJockeys(List<JockeyBean> jockeyBeans) {
        // Appends a later page without touching the empty view.
        adapter.addItems(jockeyBeans);
    }

    @Override
    public void stopRefresh() {
        // Clearing loading lets the next scroll to the bottom request another page.
        recyclerLayout.finishRefresh();
        loading = false;
    }

    @Override
    public void stopLoadMore() {
        recyclerLayout.setLastPageReached();
        loading = false;
    }

    @Override
    public void loadingList() {
        //显示loading
        emptyView.showLoading();
    }

    @Override
    public void handleEmpty() {

        // Clears loading first, so a later retry or load-more is not blocked.
        loading = false;
        //显示空集合提示
        int count = adapter.getItemCount();
        // The empty hint is shown only when nothing is listed. An empty later page leaves the
        // existing rows in view.
        if (count <= 0) {
            emptyView.showEmpty();
        }
    }

    @Override
    public void setIsLastPage(boolean lastPage) {
        //是否是最后一页
        this.lastPage = lastPage;
    }


    @Override
    public void showToast(String message) {
    }


    /**
     * With isHead false and 0 items, the error view with its retry button appears. With isHead
     * true, or when rows exist, the content stays visible.
     */
    @Override
    public void handleListFailed(boolean isHead) {

        //只有空数据的情况下无论是否有网络均显示重新加载的视图。
        if (!isHead && adapter.getItemCount() == 0) {
            emptyView.showError(false);
        } else {
            //隐藏异常显示布局。
            emptyView.showContent();
        }
    }

    /**
     * Sends one exposure event, with anchorId and source, for each position from the first visible
     * one up to and including the last visible one.
     */
    private void reportExposure() {
        // Both finders return -1 when nothing is laid out. Then i starts at 0, 0 <= -1 fails, and
        // nothing is sent. The i < size check stops at the end of the adapter's items.
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        JSONObject jsonObject = new JSONObject();
        for (int i = Math.max(firstVisiblePos, 0); i <= lastVisiblePos && i < adapter.getItems().size(); i++) {
            JockeyBean bean = adapter.getItems().get(i);
            if (null != bean && null != bean.user && null != bean.user.user) {
                // The same JSONObject is reused, so each item overwrites anchorId and source
                // before its event is sent.
                CobuJson.getInstance().builder(jsonObject).putKeyValue("anchorId", bean.user.user.userId).putKeyValue("source", source);
                EventTracker.reportEvent(getContext(), "EVENT_VOICE_ANCHORLIST_ANCHOR_EXPOSURE", jsonObject.toString());
            }
        }
    }
}
