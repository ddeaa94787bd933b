/*
 * Shows a paged list of record templates fetched with RecordTemplateListScene (command 6656), with
 * an optional banner at the top and a tag strip plus a tag dialog for filtering. onCreate builds
 * the views, registers this activity as the network end listener and sends the first request, and
 * end() then fills the shared templateItems list that the HeaderAdapter renders. Picking a tag in
 * the strip or in the dialog updates tagId, sends a fresh request and mirrors the choice into the
 * other widget. The loading, lastPage and performanceId fields carry paging state between
 * requests, and currentRequest makes sure only the newest request is handled.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.protobuf.ProtocolStringList;
import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.lizhifm.common.base.models.bean.template.RecordTemplate;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateBannerData;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateTag;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.scene2.RecordTemplateListScene;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.views.provider.RecordTemplateProvider;
import com.dorvinia.lizhifm.template.common.views.provider.TemplateBannerProvider;
import com.dorvinia.lizhifm.template.common.views.widget.RecordTemplateTagView;
import com.dorvinia.lizhifm.template.common.views.widget.ScrollableHelper;
import com.dorvinia.lizhifm.template.common.views.widget.ScrollableLayout;
import com.dorvinia.lizhifm.template.common.views.widget.delegate.TemplateTagDialogDelegate;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * Registers the activity with the component router under this path, so it can be opened by path as
 * well as through the static helpers.
 */
@RouteNode(path = "/AudioSquareActivity")
public class AudioSquareActivity extends BaseActivity implements
        ITNetSceneEnd,
        RecordTemplateProvider.OnTemplateItemClickListener,
        ScrollableHelper.ScrollableContainer {

    /**
     * The "tagId" extra is read back in onCreate and preselects that tag in the strip once the tag
     * list arrives.
     */
    public static Intent intentFor(Context context, long tagId) {
        IntentBuilder builder = new IntentBuilder(context, AudioSquareActivity.class);
        builder.putExtra("tagId", tagId);
        return builder.getIntent();
    }

    /**
     * Sets no tagId extra, so onCreate falls back to 0, the id given to the built-in default tag.
     */
    public static void start(Context context) {
        Intent intent = new IntentBuilder(context, AudioSquareActivity.class).getIntent();
        context.startActivity(intent);
    }

    Header header;

    RelativeLayout emptyLayout;
    FrameLayout footerLayout;
    RefreshLoadRecyclerLayout templateList;

    RelativeLayout tagHeadLayout;
    RecordTemplateTagView tagListView;
    RelativeLayout tagMoreLayout;
    private ScrollableLayout scrollLayout;
    View templateSelectDialog;

    View suixintingEntrance;
    private View searchBar;

    private HeaderAdapter adapter;

    /**
     * Only the request held here is processed in end(); any older scene is cancelled before a new
     * one replaces it, and the field is cleared once its response has been handled.
     */
    private RecordTemplateListScene currentRequest;
    /**
     * Created in initHeaderAndList, so it is null before that call; the listeners that use it are
     * either set after it or only run on a click.
     */
    private TemplateTagDialogDelegate tagDialogDelegate;
    //刷新类型
    private int freshType;
    //模板标签
    private long tagId = 0;
    /**
     * Filled only once, from the first successful response that carries tags, and then shared with
     * the strip and the dialog.
     */
    private List<TemplateTag> tagList = new ArrayList<>();
    //模板列表
    private List<Item> templateItems = new ArrayList<>();
    //数据加载状态（false-未在加载，true-正在加载）：防止连续触发分页加载
    private boolean loading = false;
    //是否是最后一页（false-不是最后一页，true-是最后一页）
    private boolean lastPage = false;
    //分页信息
    private String performanceId = "";

    /**
     * Passed to the server as the request's refresh type and stored in freshType, so end() knows
     * whether to replace the list or append to it.
     */
    public final int FRESH_TYPE_FRESH = 0;
    public final int FRESH_TYPE_LOAD_MORE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_square, false);
        // 0 is the fallback when no extra is given and matches the default tag's id, which also
        // lets the banner show on the first page.
        tagId = getIntent().getLongExtra("tagId", 0);
        // Order matters: bindListeners dereferences tagDialogDelegate, which is only created in
        // initHeaderAndList, and the request needs the footer and list views from initViews.
        initViews();
        initHeaderAndList();
        requestFirstPage();
        bindListeners();
    }

    private void initViews() {
        header = findViewById(R.id.header);

        emptyLayout = findViewById(R.id.rl_empty);
        footerLayout = findViewById(R.id.list_footer_layout);
        templateList = findViewById(R.id.list_template);

        tagHeadLayout = findViewById(R.id.rl_template_tag_head);
        tagListView = findViewById(R.id.record_template_tagList);
        tagMoreLayout = findViewById(R.id.rl_template_tag_more);
        templateSelectDialog = findViewById(R.id.template_select_dialog);

        suixintingEntrance = findViewById(R.id.ll_suixinting_entrance);
        searchBar = findViewById(R.id.search_bar);
        scrollLayout = findViewById(R.id.record_scroll_layout);
        // Lets the scroll layout's helper query this activity, through getScrollableView, for the
        // view that currently scrolls.
        scrollLayout.getHelper().setCurrentScrollableContainer(this);
        // The delegate is still null at this point; the listener only reads it when clicked, which
        // happens after onCreate has created it.
        tagMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出全部标签
                tagDialogDelegate.show();
            }
        });
    }

    private void bindListeners() {
        tagListView.setOnSelectTagListener(new RecordTemplateTagView.OnSelectTagListener() {
            @Override
            public void onSelect(TemplateTag tag, int position) {
                // The new tag id goes into the field first, because requestTemplates and later
                // paging requests read it from there.
                AudioSquareActivity.this.tagId = tag.tagId;

                EventTracker.track(getBaseContext(), "EVENT_RECORD_TEMPLATE_TAG", "tagID", tagId);

                //重新刷新
                requestTemplates(0, tagId);
                // Keeps the dialog's selection in step with the strip; the dialog does the same
                // for the strip in its own listener below.
                if (tagDialogDelegate != null) {
                    tagDialogDelegate.selectTag(tag.name);
                }
            }
        });

        // Requires the delegate from initHeaderAndList, which is why bindListeners runs last in
        // onCreate.
        tagDialogDelegate.setOnDialogDisplayListener(new TemplateTagDialogDelegate.OnDialogDisplayListener() {
            @Override
            public void onTagSelected(TemplateTag tag) {
                // A null tag leaves the current filter and list unchanged.
                if (tag != null) {
                    AudioSquareActivity.this.tagId = tag.tagId;

                    //发送统计
                    EventTracker.track(getBaseContext(), "EVENT_RECORD_TEMPLATE_TAG", "tagID", tagId);

                    //重新刷新
                    requestTemplates(0, tagId);
                    if (tagListView != null) {
                        tagListView.selectTag(tag.name);
                    }
                }
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track(AudioSquareActivity.this, "EVENT_RECORD_TEMPLATE_SEARCH");
                startActivity(new Intent(AudioSquareActivity.this, TemplateSearchActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in requestFirstPage and cancels any request still in
        // flight, so end() is not called on a destroyed activity.
        NetworkState.getNetCore().removeNetSceneEndListener(6656, this);
        if (currentRequest != null) {
            NetworkState.getNetCore().cancel(currentRequest);
        }
    }

    @Override
    public void onTemplateItemClick(RecordTemplate template, int position) {
        // A null template is ignored, so neither the detail screen nor the tracking event fires.
        if (template != null) {
            TemplateDetailPlayerActivity.start(this, template.templateId);

            EventTracker.track(this, "EVENT_RECORD_TEMPLATE_CLICK", "templateID", template.templateId);
        }
    }

    private void initHeaderAndList() {
        //标题
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right text view gets wrap-content size and an icon background instead of text, so it
        // acts as an icon button.
        ViewGroup.LayoutParams vl = header.getRightTextView().getLayoutParams();
        vl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        vl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        header.setRightTextString("");
        header.setRightTextSize(10);
        header.getRightTextView().setBackgroundResource(R.drawable.template_my_record_opus_icon);
        header.setRightTextVisibility(View.VISIBLE);
        header.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes an open tag dialog before leaving, so it is not still showing when the
                // user returns.
                if (tagDialogDelegate != null && tagDialogDelegate.isShowing()) {
                    tagDialogDelegate.dismiss();
                }

                // Logged-out users go to the host's login screen; only logged-in users reach their
                // own template list.
                if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(AudioSquareActivity.this);
                } else {
                    MyRecordTemplateOpusActivity.start(AudioSquareActivity.this);
                    //发送我的作品集打点
                    EventTracker.track(AudioSquareActivity.this, "EVENT_RECORD_TEMPLATE_ZUOPINJI");
                }
            }
        });

        final Object extraParams = AppConfig.getInstance().getExtra(5000);
        int recordTemplateToggle = 0;
        // The config value is used only when it is an Integer; a missing value or any other type
        // leaves the toggle at 0.
        if (extraParams != null && (extraParams instanceof Integer)) {
            recordTemplateToggle = (int) extraParams;
        }

        // The entrance stays in its layout state unless the toggle equals exactly 1.
        if (recordTemplateToggle == 1) {
            suixintingEntrance.setVisibility(View.VISIBLE);
            suixintingEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TemplateVoiceListPlayerActivity.start(AudioSquareActivity.this);
                    //统计
                    EventTracker.track(AudioSquareActivity.this, "EVENT_RECORD_TEMPLATE_SUIXINTING");
                }
            });
        }

        TemplateBannerProvider templateBannerProvider = new TemplateBannerProvider(this);
        RecordTemplateProvider templateProvider = new RecordTemplateProvider();
        templateProvider.setItemClickListener(this);

        // The adapter is built on the templateItems list itself, so end() changes that list and
        // then calls notify on the adapter instead of handing over new data.
        adapter = new HeaderAdapter(templateItems);
        //绑定单条数据样式provider
        adapter.register(RecordTemplate.class, templateProvider);
        adapter.register(TemplateBannerData.class, templateBannerProvider);

        //item条目
        templateList.setCanLoadMore(true);
        // Pull-to-refresh is off; a fresh first page is only requested from onCreate and from tag
        // changes, while scrolling triggers load-more.
        templateList.setCanRefresh(false);
        templateList.setToggleLoadCount(2);
        SwipeRecyclerView swipeRecyclerView = templateList.getSwipeRecyclerView();
        // The cast assumes the recycler's default SimpleItemAnimator; turning off change
        // animations stops changed rows from cross-fading when the list is notified.
        RecyclerView.ItemAnimator animator = swipeRecyclerView.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRecyclerView.setHasFixedSize(true);
        // With nested scrolling off the list does not pass nested scroll events to its parents.
        swipeRecyclerView.setNestedScrollingEnabled(false);
        templateList.setAdapter(adapter);
        templateList.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                // Load-more is held back while a request is running or the last page has been
                // reached, which stops several page requests from firing in a row.
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onRefresh(boolean isFromHeader) {
                //请求第一页刷新
                requestTemplates(FRESH_TYPE_FRESH, tagId);
            }

            @Override
            public void onLoadMore() {
                //请求下一页数据
                requestTemplates(FRESH_TYPE_LOAD_MORE, tagId);
            }

            @Override
            public void showResult() {

            }
        });

        //设置列表顶部标签
        tagHeadLayout.setVisibility(View.GONE);
        // 标签弹窗处理
        tagDialogDelegate = new TemplateTagDialogDelegate(this, templateSelectDialog);
    }

    private void requestFirstPage() {
        // Registers before sending so the response to the first request always reaches end().
        NetworkState.getNetCore().addNetSceneEndListener(6656, this);
        requestTemplates(FRESH_TYPE_FRESH, tagId);
        footerLayout.setVisibility(View.VISIBLE);
    }

    private void requestTemplates(int freshType, long tagId) {
        // Cleared again in end() when any 6656 response arrives.
        loading = true;
        this.freshType = freshType;
        // Only one request runs at a time; a newer request, such as a tag change during load-more,
        // cancels the older one.
        if (currentRequest != null) {
            NetworkState.getNetCore().cancel(currentRequest);
        }
        // Sends the paging cursor from the last successful response together with the refresh type
        // and tag id.
        currentRequest = new RecordTemplateListScene(performanceId, freshType, tagId);
        NetworkState.getNetCore().send(currentRequest);
    }


    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {

        // A null scene carries nothing to match, so it is ignored before the command id is read.
        if (scene == null) {
            return;
        }
        LogUtils.info("bqtb  请求声音模板响应：errType=" + errType + "   errCode=" + errCode + "   Op=" + scene.getCmdId() + "   errMsg=" + errMsg);
        boolean isNetworkAvailable = false;
        switch (scene.getCmdId()) {
            case 6656: {
                // Loading state and the footer are reset for every 6656 response, even a stale
                // one, before the currentRequest check below.
                loading = false;
                footerLayout.setVisibility(View.GONE);
                if (templateList != null) {
                    templateList.stopLoadMore();
                }
                RecordTemplateListScene sc = (RecordTemplateListScene) scene;
                // Responses whose scene is not the latest request are dropped without touching the
                // list, and currentRequest keeps its value.
                if (currentRequest == sc) {
                    // errType 0 or 4 is treated as a reachable network; any other errType goes to
                    // the error prompt below.
                    isNetworkAvailable = errType == 0 || errType == 4;
                    if (isNetworkAvailable && errCode < 246) {
                        LZRecordBusinessPtlbuf.ResponseRecordTemplateList responseRecordTemplateList = sc.request.getTypedResponse().response215;
                        // Only rcode 0 changes the list; a nonzero or missing rcode skips all
                        // updates but still refreshes the empty state.
                        if (responseRecordTemplateList != null && responseRecordTemplateList.hasRcode() && responseRecordTemplateList.getRcode() == 0) {
                            //提示信息
                            if (responseRecordTemplateList.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(responseRecordTemplateList.getPrompt());
                            }
                            // A fresh page empties the list before the new items are added, while
                            // load-more keeps the items already shown and appends to them.
                            if (freshType == FRESH_TYPE_FRESH) {
                                templateItems.clear();
                                adapter.notifyDataSetChanged();
                            }
                            //分页信息
                            performanceId = responseRecordTemplateList.getPerformanceId();
                            // Stored for isLastPage, so once it is true the list stops asking for
                            // more pages.
                            lastPage = responseRecordTemplateList.getIsLastpage();
                            LogUtils.info("bqtb   是否是最后一条数据，isLastPage=" + lastPage);
                            //模板信息
                            if (responseRecordTemplateList.getTemplateListCount() > 0) {
                                List<RecordTemplate> templates = new ArrayList<>();
                                for (LZModelsPtlbuf.recordTemplate template : responseRecordTemplateList.getTemplateListList()) {
                                    templateItems.add(new RecordTemplate(template));
                                    templates.add(new RecordTemplate(template));
                                }
                                // The refresh indicator is finished and the layout animation
                                // replayed only for a fresh page that returned at least one
                                // template.
                                adapter.notifyDataSetChanged();
                                if (freshType == FRESH_TYPE_FRESH) {
                                    templateList.finishRefresh();
                                    templateList.scheduleLayoutAnimation();
                                }
                            }

                            //分不是全部标签时，不显示banner广告
                            if (freshType == FRESH_TYPE_FRESH //刷新
                                    && responseRecordTemplateList.getImageModelsCount() > 0 //banner广告信息
                                    && templateItems.size() > 0 //条目信息
                                    && tagId == 0) { //全部标签
                                // The banner is only added on a fresh page with the "all" tag
                                // (tagId 0) and a non-empty list, so it sits at index 0 above the
                                // templates and is not added again on load-more.
                                ProtocolStringList imageModelsList = responseRecordTemplateList.getImageModelsList();

                                templateItems.add(0, new TemplateBannerData(imageModelsList));
                                adapter.notifyItemInserted(1);
                            }
                            //标签信息
                            if (responseRecordTemplateList.getTemplateTagListCount() > 0 && tagList.isEmpty()) {
                                //添加一个默认标签：热门
                                TemplateTag defaultTag = new TemplateTag(0L, null, "热门");
                                // The default tag has id 0, so it matches the fallback tagId and
                                // is the one selected when no tag was passed in.
                                defaultTag.state = 1;
                                tagList.add(defaultTag);
                                //添加其它标签
                                for (LZModelsPtlbuf.templateTag tag : responseRecordTemplateList.getTemplateTagListList()) {
                                    tagList.add(new TemplateTag(tag));
                                }

                                //从intent中获取当前选中的tag位置
                                int selectPosition = 0;
                                // Finds the position whose id equals tagId; with tagId 0 this is
                                // the default tag at position 0, and an id that is not in the list
                                // also falls back to 0.
                                for (int i = 0; i < tagList.size(); i++) {
                                    if (tagList.get(i).tagId == tagId) {
                                        selectPosition = i;
                                        break;
                                    }
                                }

                                tagHeadLayout.setVisibility(View.VISIBLE);

                                // The default position is set before the tags, so the strip can
                                // use it when it builds its items.
                                tagListView.setDefaultSelectPosition(selectPosition);
                                tagListView.setTags(tagList);

                                if (tagDialogDelegate != null) {
                                    tagDialogDelegate.setTags(tagList);
                                }
                            }

                        }
                    } else {
                        PayMessageUtils.showNetworkError(AppContext.getContext(), errType, errCode, errMsg, scene);
                    }
                    //刷新空数据显示状态
                    refreshEmptyState();
                    // Cleared only after the latest request has been handled, so a later stale
                    // response cannot match it.
                    currentRequest = null;
                }
                break;
            }
        }
    }


    @Override
    public View getScrollableView() {
        // The recycler inside the refresh layout is returned as the view the scroll layout checks.
        return templateList.getSwipeRecyclerView();
    }

    //刷新空数据
    private void refreshEmptyState() {
        // Runs after every handled response, including failures, so an empty list always shows the
        // empty layout in place of the list.
        if (templateItems == null || templateItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            templateList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            templateList.setVisibility(View.VISIBLE);
        }
    }
}
