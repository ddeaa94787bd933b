/*
 * Shows the channel tags in a four-span grid: leading ExtTagItem entries take two spans each and
 * sit two per row, and every other item takes one span, four per row. The presenter loads tags and
 * calls back renderChannels, handleEmpty or handleFail, which switch the empty-view layout between
 * its content, empty and error states. Loading starts on lazy load or an account-change event, and
 * the error button retries it. The items list is shared by the adapter, the span lookup and the
 * item decoration, and channelCount, set in renderChannels, tells the decoration where the
 * one-span items begin.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.flag.FlagHolder;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.channel.adapter.ExtTagProvider;
import com.dorvinia.lizhifm.voicebusiness.channel.adapter.HomeTagProvider;
import com.dorvinia.lizhifm.voicebusiness.channel.component.IVoiceMainChannelComponent;
import com.dorvinia.lizhifm.voicebusiness.channel.model.ExtTagItem;
import com.dorvinia.lizhifm.voicebusiness.channel.presenter.VoiceMainChannelPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.fragment.VoiceMainTagFragment;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.LongStringPair;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceMainChannelFragment extends BaseLazyFragment implements IVoiceMainChannelComponent.IView {

    /**
     * Created in onViewCreated, so it is null until then; onLazyLoad, the error button and the
     * account handler check for that.
     */
    private IVoiceMainChannelComponent.IPresenter presenter;
    private RecyclerView recyclerView;
    private LzEmptyViewLayout emptyView;

    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private ProviderAdapter adapter;
    //频道的数量
    private int channelCount = 0;

    public static VoiceMainChannelFragment newInstance() {
        VoiceMainChannelFragment fragment = new VoiceMainChannelFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_main_chanel, container,false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: the error click and lazy load use emptyView, and the event
        // handlers use adapter.
        initViews(view);
        initPresenter();
        initErrorClick();
        EventBus.getDefault().register(this);
    }

    private void initErrorClick() {
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (presenter != null) {
                    presenter.loadTags();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initPresenter() {
        presenter = new VoiceMainChannelPresenter(this);
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.rv_channels);
        emptyView = root.findViewById(R.id.empty_view);
        emptyView.setEmptyViewMarginTop(DensityUtils2.dpToPx(120));
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the end of items fall back to one span.
                if (items.size() > position && items.get(position) instanceof ExtTagItem) {
                    return 2;
                } else {
                    return 1;
                }
            }
        };
        ChannelItemDecoration decoration = new ChannelItemDecoration();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProviderAdapter(items);
        recyclerView.setAdapter(adapter);
        registerViewTypes();
    }

    private void registerViewTypes() {
        adapter.register(HomeTagInfo.class,new HomeTagProvider());
        adapter.register(ExtTagItem.class,new ExtTagProvider());
    }


    @Override
    public void renderChannels(List<Item> tagList) {
        // Counts only the run of ExtTagItem at the head of the list and stops at the first other
        // item; for [Ext, Ext, Tag, Tag] channelCount is 2, and an ExtTagItem after a Tag is not
        // counted.
        channelCount = 0;
        for (Item item : tagList) {
            if (item instanceof ExtTagItem) {
                channelCount += 1;
                continue;
            } else {
                break;
            }
        }
        // The list is refilled in place and the whole grid rebound, since the adapter keeps a
        // reference to items.
        items.clear();
        emptyView.showContent();
        items.addAll(tagList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleEmpty() {
        emptyView.showEmpty();
    }

    @Override
    public void handleFail() {
        emptyView.showError(false);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (presenter != null) {
            // Loading is shown only when a presenter exists, which needs onViewCreated to have
            // run.
            emptyView.showLoading();
            presenter.loadTags();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Resets a static flag on VoiceMainTagFragment whenever this view is torn down.
        VoiceMainTagFragment.babyDialogShown = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onProvinceTagChange(LongStringPair changeTag) {
        if (changeTag != null) {
            // Only rebinds the existing rows; the tag list is not reloaded here.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAccountChange(FlagHolder flagHolder) {
        if (flagHolder != null) {
            LzLogger.log("onEventAccountChange userVisibleHint=%s", getUserVisibleHint());
            if (presenter != null) {
                // A change of account reloads the tags whether or not the fragment is visible; the
                // visibility hint is only logged.
                presenter.loadTags();
            }
        }
    }

    public void scrollToTop() {
        // recyclerView is null before onViewCreated, which also creates adapter, so the adapter
        // check is reached only once both exist.
        if (recyclerView != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    private class ChannelItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition yields -1 for a view with no adapter position, which the pos
            // >= 0 check skips.
            int pos = parent.getChildAdapterPosition(view);
            if (items.size() > pos && pos >= 0) {
                if (items.get(pos) instanceof ExtTagItem) {
                    // Two-span items are treated as starting at position 0, so even positions form
                    // the left column (16dp outside, 8dp inside) and odd positions the right; only
                    // positions 0 and 1, the first row, get extra top and bottom space.
                    if (pos % 2 == 0) {
                        outRect.left = ScreenUtils.dpToPx(getContext(), 16);
                        outRect.right = ScreenUtils.dpToPx(getContext(), 8);

                    } else {
                        outRect.right = ScreenUtils.dpToPx(getContext(), 16);
                        outRect.left = ScreenUtils.dpToPx(getContext(), 8);
                    }
                    if (pos == 0 || pos == 1) {
                        outRect.top = ScreenUtils.dpToPx(24);
                        outRect.bottom = ScreenUtils.dpToPx(16);

                    }
                } else {
                    // One-span items are counted from channelCount so their column edges line up
                    // after the wide rows: with channelCount 2, pos 2 and 6 get the 16dp left
                    // edge, pos 5 the 16dp right edge, and middle columns get no offset.
                    if ((pos - channelCount) % 4 == 0) {
                        outRect.left = ScreenUtils.dpToPx(getContext(), 16);
                    } else if ((pos - channelCount) % 4 == 3) {
                        outRect.right = ScreenUtils.dpToPx(getContext(), 16);
                    }
                }


            }
        }

    }
}
