/*
 * Keeps rankItems as the loaded ranking and rebuilds the adapter's items from it in showItems,
 * with a placeholder when it is empty. One page request at a time lives in currentScene: refresh
 * starts over without a cursor, loadMore continues from the saved performanceId, and end accepts
 * only that scene. After a refresh the answer replaces the list, and otherwise it is appended.
 * Items passed to newInstance are shown until the first answer replaces them.
 */
package com.dorvinia.lizhifm.template.common.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.holder.StatusEvent;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleEmptyItem;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankInfo;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankItem;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.views.provider.EmptyRankProvider;
import com.dorvinia.lizhifm.template.common.views.provider.TemplateRankItemProvider;
import com.dorvinia.lizhifm.template.scene2.RecordTemplateRankScene;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * One ranking (tab) of a template: the ranked voices of rankInfo.exId, paged by performanceId, and
 * the user's own place (myRank), whose description is the tips text the screen shows below. After
 * each first page it posts StatusEvent code 2 so the screen reads getTipsText(). A tap on a voice
 * hands the loaded list to the screen (OnFragmentRankListClickListener) to play from there.
 */
public class TemplateDetailRankFragment extends BaseFragment implements ITNetSceneEnd,
        TemplateRankItemProvider.OnItemClickListener {

    /**
     * Op of the rank requests, heard from onCreate to onDestroy.
     */
    private static final int OP_RANK = 6659;

    public interface OnFragmentRankListClickListener {
        void onFragmentRankListItemClick(String rankTabId, int position, boolean isLastPage, String performanceId, ArrayList<RecordVoice> data);
    }

    /**
     * The arguments travel in the bundle so they survive fragment re-creation, and onCreate reads
     * templateId, rankInfo and rankItems back.
     */
    public static TemplateDetailRankFragment newInstance(long templateId, TemplateRankInfo rankInfo, TemplatePack pack, ArrayList<TemplateRankItem> rankItems) {
        TemplateDetailRankFragment fragment = new TemplateDetailRankFragment();
        Bundle args = new Bundle();
        args.putLong("templateId", templateId);
        args.putParcelable("rankInfo", rankInfo);
        args.putParcelable("pack", pack);
        args.putParcelableArrayList("rankItems", rankItems);
        fragment.setArguments(args);
        return fragment;
    }

    private long templateId;
    private TemplateRankInfo rankInfo;
    private final List<TemplateRankItem> rankItems = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private HeaderAdapter adapter;
    private RecordTemplateRankScene currentScene;
    /**
     * True for a first-page request, so that end clears the list and updates myRankItem and
     * tipsText before adding the page.
     */
    private boolean refreshing;
    /**
     * Cursor from the last answer, sent with the next loadMore.
     */
    private String performanceId = "";
    /**
     * Set by each answer; once it is true loadMore sends nothing until a refresh brings a page
     * that is not the last.
     */
    private boolean isLastPage;
    private TemplateRankItem myRankItem;
    private String tipsText = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            templateId = args.getLong("templateId");
            rankInfo = args.getParcelable("rankInfo");
            List<TemplateRankItem> initial = args.getParcelableArrayList("rankItems");
            if (initial != null) {
                rankItems.addAll(initial);
            }
        }
        NetworkState.getNetCore().addNetSceneEndListener(OP_RANK, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_detail_rank, container, false);
        TemplateRankItemProvider rankProvider = new TemplateRankItemProvider();
        rankProvider.setSourceId(rankInfo != null ? rankInfo.exId : "");
        rankProvider.setOnItemClickListener(this);
        adapter = new HeaderAdapter(items);
        adapter.register(TemplateRankItem.class, rankProvider);
        adapter.register(SimpleEmptyItem.class, new EmptyRankProvider());
        final RecyclerView list = view.findViewById(R.id.rv_rank_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Near the end of a page that is not the last, the next page is asked for once.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    // Only downward scrolls count: with 20 items, showing item 18 is enough, and
                    // loadMore ignores the call while a page is pending.
                    loadMore();
                }
            }
        });
        // Shows the argument items or the placeholder before the first page arrives; refresh then
        // runs on every view creation.
        showItems();
        refresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(OP_RANK, this);
        if (currentScene != null) {
            NetworkState.getNetCore().cancel(currentScene);
        }
    }

    /**
     * Reloads the first page, replacing a page request still in flight.
     */
    public void refresh() {
        // The cancelled scene stops being currentScene, so end ignores its answer if one still
        // arrives.
        if (currentScene != null) {
            NetworkState.getNetCore().cancel(currentScene);
        }
        refreshing = true;
        currentScene = new RecordTemplateRankScene(templateId, rankInfo != null ? rankInfo.exId : "", 1, "");
        NetworkState.getNetCore().send(currentScene);
    }

    private void loadMore() {
        // A failed answer clears currentScene as well, so the next downward scroll retries the
        // same cursor.
        if (currentScene == null && !isLastPage) {
            refreshing = false;
            currentScene = new RecordTemplateRankScene(templateId, rankInfo != null ? rankInfo.exId : "", 1, performanceId);
            NetworkState.getNetCore().send(currentScene);
        }
    }

    public String getTipsText() {
        return tipsText;
    }

    /**
     * The user's own entry in this ranking, or null when the user has none.
     */
    public TemplateRankItem getCurrentRankItem() {
        return myRankItem;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == null || scene != currentScene) {
            return;
        }
        currentScene = null;
        // Success needs errType 0 or 4 and errCode below 246; on failure or an rcode other than 0
        // the list stays as it was and no error is shown.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZRecordBusinessPtlbuf.ResponseRecordTemplateRank response = ((RecordTemplateRankScene) scene).request.getTypedResponse().response216;
            if (response != null && response.getRcode() == 0) {
                if (refreshing) {
                    rankItems.clear();
                    // An answer without myRank means the user has no entry, and the tips fall back
                    // to the template_unuse text.
                    myRankItem = response.hasMyRank() ? new TemplateRankItem(response.getMyRank()) : null;
                    tipsText = myRankItem != null ? myRankItem.description : getString(R.string.template_unuse);
                    EventBus.getDefault().post(new StatusEvent(2, tipsText));
                }
                for (LZModelsPtlbuf.templateRankItem item : response.getRanksList()) {
                    rankItems.add(new TemplateRankItem(item));
                }
                // Both are taken from every answer, the first page's included, so paging continues
                // where this page ended.
                performanceId = response.getPerformanceId();
                isLastPage = response.getIsLastpage();
                showItems();
            }
        }
    }

    private void showItems() {
        // Null before onCreateView, and until then the items wait in rankItems.
        if (adapter == null) {
            return;
        }
        items.clear();
        if (rankItems.isEmpty()) {
            SimpleEmptyItem empty = new SimpleEmptyItem();
            empty.description = getString(R.string.template_rank_empty);
            empty.icon = R.drawable.default_image;
            items.add(empty);
        } else {
            items.addAll(rankItems);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRankItemClick(TemplateRankItem model, int position, String sourceId) {
        // Only a host activity implementing the listener gets taps, and otherwise a tap does
        // nothing.
        if (getActivity() instanceof OnFragmentRankListClickListener) {
            ArrayList<RecordVoice> voices = new ArrayList<>();
            // Every loaded item becomes a voice in rank order, one to one with rankItems, and
            // items without a user get id 0 and an empty name.
            for (TemplateRankItem item : rankItems) {
                long userId = item.user != null ? item.user.userId : 0;
                String userName = item.user != null ? item.user.name : "";
                // Falls back to empty when the user, portrait or thumb is null.
                String portrait = item.user != null && item.user.portrait != null && item.user.portrait.thumb != null
                        ? item.user.portrait.thumb.file : "";
                voices.add(new RecordVoice(templateId, item.voiceId, userId, userName, portrait, 0, new ArrayList<String>()));
            }
            ((OnFragmentRankListClickListener) getActivity()).onFragmentRankListItemClick(sourceId, position, isLastPage, performanceId, voices);
        }
    }
}
