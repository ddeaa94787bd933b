/*
 * Shows a four-column tag grid with a switch that chooses between two tag orders, auto and manual,
 * and lets the user drag tags to reorder them only while the manual order is active.
 * setHomeTabInfoList builds the adapter and fills one cached list.
 * setSwitchOppositeHomeTabInfoList fills the other cached list without touching the adapter, and
 * onClick swaps a cached list into the adapter when the switch is tapped. reportExposure and
 * saveTagOrder share orderModified and lastSequenceId. Together they decide whether a finished
 * drag is reported and whether an order is saved again. A save goes to EventBus, to per-user
 * preferences and to a server request.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.views.widget.MaxHeightRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.HomeTagRecyclerAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.TagListInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAllTagsWrapLayout extends RelativeLayout implements View.OnClickListener {

    private MaxHeightRecyclerView tagRecyclerView;
    private RelativeLayout bottomSortLayout;
    private View switchBtnWrap;
    private SwitchButton switchButton;
    private TextView sortTipText;
    private HomeTagRecyclerAdapter tagAdapter;

    /**
     * Loaded from preferences in initView (true when nothing is stored) and inverted on each
     * switch tap; the switch shows it inverted, and dragging is enabled only while it is false.
     */
    private boolean autoSort;
    private OnEventListener eventListener;

    private HomeTagInfo selectedTagInfo;

    /**
     * Copies of the last list received for each order; onClick puts one of them into the adapter,
     * and an empty cache leaves the adapter's list as it is.
     */
    private List<HomeTagInfo> manualTags = new ArrayList<>();
    private List<HomeTagInfo> autoTags = new ArrayList<>();

    /**
     * Set when a drag finishes and cleared by reportExposure, so saveTagOrder reports a modify
     * event only for drags since the latest exposure.
     */
    private boolean orderModified;

    /**
     * Hash of the adapter list at the last save; starts at 0, and saveTagOrder skips any list
     * whose hash equals it.
     */
    private int lastSequenceId = 0;

    public HomeAllTagsWrapLayout(Context context) {
        super(context);
        initView();
    }

    public HomeAllTagsWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeAllTagsWrapLayout(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.voice_main_home_all_tag_wrap_layout, this);

        tagRecyclerView = (MaxHeightRecyclerView) findViewById(R.id.tab_grid_view);
        bottomSortLayout = (RelativeLayout) findViewById(R.id.bottom_sort_layout);
        switchButton = (SwitchButton) findViewById(R.id.switch_btn);
        switchBtnWrap = findViewById(R.id.switch_btn_wrap);
        sortTipText = (TextView) findViewById(R.id.sort_tip_tv);

        tagRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        tagRecyclerView.setNestedScrollingEnabled(false);
        // The key ends with the session user id, so each signed-in user keeps their own switch
        // state.
        autoSort = VoicePreferences.getBoolean(
                "home_tags_order_switch_by_uid_" + SystemUtils.getSessionUserId(), true);
        // A checked switch means manual order, the inverse of autoSort.
        switchButton.setChecked(!autoSort);
        setSortTipText(autoSort);
        initListeners();
    }

    private void initListeners() {
        switchBtnWrap.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.switch_btn_wrap) {
            if (SystemUtils.isFastClickWithin(500)) {
                return;
            }
            // The list is chosen from the flag's value before it flips: while autoSort is still
            // true the adapter gets autoTags flagged true, otherwise manualTags flagged false.
            if (autoSort) {
                if (!ListUtils.isEmpty(autoTags)) {
                    tagAdapter.setTags(autoTags, true);
                }
            }
            else {
                if (!ListUtils.isEmpty(manualTags)) {
                    tagAdapter.setTags(manualTags, false);
                }
            }
            // Everything after this line (switch, drag, tip text, stored value, event name)
            // follows the new value.
            autoSort = !autoSort;
            switchButton.toggle();
            tagRecyclerView.setDragEnable(autoSort ? false : true);
            setSortTipText(autoSort);
            VoicePreferences.setBoolean("home_tags_order_switch_by_uid_" + SystemUtils.getSessionUserId(), autoSort);
            int bucket = PlayAbManager.getInstance().getBucket();
            if (autoSort) {
                EventTracker.reportObjectEvent(getContext(),
                        "EVENT_VOICE_CLASSEDITOR_AUTOORDER_OPEN_CLICK", "fromServer", bucket);
            }
            else {
                EventTracker.reportObjectEvent(getContext(),
                        "EVENT_VOICE_CLASSEDITOR_AUTOORDER_CLOSE_CLICK", "fromServer", bucket);
            }
        }
    }

    private void setSortTipText(boolean autoSort) {
        String tipText =
                autoSort ?
                        getContext().getString(R.string.voice_main_tag_sort_by_auto) :
                        getContext().getString(R.string.voice_main_tag_sort_by_manual);
        sortTipText.setText(tipText);
    }

    public void setBottomSortLayoutVisibility(int visibility) {
        if (bottomSortLayout != null) {
            bottomSortLayout.setVisibility(visibility);
        }
        // The divider's visibility changes even when bottomSortLayout is null.
        findViewById(R.id.line_view).setVisibility(visibility);
    }

    public void setHomeTabInfoList(List<HomeTagInfo> tabInfoList, int sortType) {
        if (!ListUtils.isEmpty(tabInfoList)) {
            // Copying keeps later changes to the caller's list out of the adapter; the adapter and
            // the cache hold the same elements in separate lists.
            List<HomeTagInfo> temp = new ArrayList<>();
            temp.addAll(tabInfoList);
            // sortType 1 fills autoTags and builds an auto-flagged adapter, 0 fills manualTags;
            // any other value keeps the previous tagAdapter and re-attaches it below.
            if (sortType == 1) {
                autoTags.clear();
                autoTags.addAll(temp);
                tagAdapter = new HomeTagRecyclerAdapter(getContext(), temp, true);
            }
            else if (sortType == 0) {
                manualTags.clear();
                manualTags.addAll(temp);
                tagAdapter = new HomeTagRecyclerAdapter(getContext(), temp, false);
            }
            tagRecyclerView.setDragSortAdapter(tagAdapter);
            // Reapplied because a new adapter was just attached; drag is allowed only in manual
            // mode.
            tagRecyclerView.setDragEnable(autoSort ? false : true);
            tagAdapter.setOnItemEventListener(new HomeTagRecyclerAdapter.OnItemEventListener() {
                @Override
                public void onItemClick(int position, HomeTagInfo tagInfo) {
                    if (eventListener != null) {
                        // Passes the adapter's own sort flag, not this layout's autoSort.
                        eventListener.onTagItemClick(position, tagInfo, tagAdapter.isAutoSort());
                    }
                    try {
                        JSONObject json = new JSONObject();
                        json.put("fromServer", PlayAbManager.getInstance().getBucket());
                        json.put("className", tagInfo.name);
                        EventTracker.reportEvent(getContext(),
                                "EVENT_VOICE_CLASSEDITOR_CLASS_CLICK", json.toString());
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDragFinish() {
                    // Lets the next saveTagOrder report an order-modify event.
                    orderModified = true;
                }
            });
        }
    }

    public void refreshAdapter() {
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * 设置 分类编辑 反向 tag list 数据
     */
    public void setSwitchOppositeHomeTabInfoList(List<HomeTagInfo> tabInfoList, int sortType) {
        // Only the cache changes; the adapter shows this list after the next switch tap.
        if (!ListUtils.isEmpty(tabInfoList)) {
            if (sortType == 1) {
                autoTags.clear();
                autoTags.addAll(tabInfoList);
            }
            else if (sortType == 0) {
                manualTags.clear();
                manualTags.addAll(tabInfoList);
            }
        }
    }

    public void setSelectedTagAndExpose(boolean autoSort, HomeTagInfo selectedTagInfo) {
        this.selectedTagInfo = selectedTagInfo;
        reportExposure(autoSort);
    }

    public void reportExposure(boolean autoSort) {
        if (tagAdapter != null) {
            // Exposure is skipped during a drag, so the scroll reset and the orderModified reset
            // never interrupt it.
            if (tagAdapter.isDragging()) {
                return;
            }
            tagRecyclerView.scrollTo(0, 0);
            orderModified = false;
            try {
                JSONObject json = new JSONObject();
                json.put("fromServer", PlayAbManager.getInstance().getBucket());
                json.put("isOrder", autoSort ? "有" : "无");
                EventTracker.reportEvent(getContext(), "EVENT_VOICE_CLASSEDITOR_EXPOSURE", json.toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveTagOrder(int curPosition) {
        // Nothing is saved unless the adapter has a list and reports that items were moved.
        if (tagAdapter == null || tagAdapter.getItems() == null || !tagAdapter.getMoved()) {
            return;
        }
        // An unchanged order is not sent twice: if the hash matches the last saved hash, the
        // method returns before any event, storage or request.
        if (lastSequenceId == tagAdapter.listHashCode()) {
            return;
        }
        if (orderModified) {
            int bucket = PlayAbManager.getInstance().getBucket();
            EventTracker.reportObjectEvent(getContext(),
                    "EVENT_VOICE_CLASSEDITOR_ORDER_MODIFY_CLICK", "fromServer", bucket);
        }

        lastSequenceId = tagAdapter.listHashCode();

        // The mapping follows the inline comment, so autoSort true sends 0 and false sends 1.
        int sortType = autoSort ? 0 : 1; // 0 代表官方自动排序, 1代表手动拖动排序

        List<Long> sequenceList = new ArrayList<>(tagAdapter.getItems().size());

        List<HomeTagInfo> tagSequenceList = tagAdapter.getItems();
        int selectedPosition = 0;
        for (int i = 0; i < tagSequenceList.size(); i++) {
            HomeTagInfo tagInfo = tagSequenceList.get(i);
            // Null entries are left out of the id list but stay in tagSequenceList, so the two
            // lists can differ in length.
            if (tagInfo != null) {
                sequenceList.add(tagInfo.tagId);
                // The selected tag is looked up only when curPosition is negative; for example,
                // with curPosition -1 and the selected tagId at index 3, selectedPosition becomes
                // 3, and with no match it stays 0.
                if (curPosition < 0 && (selectedTagInfo != null && selectedTagInfo.tagId == tagInfo.tagId)) {
                    selectedPosition = i;
                }
            }
        }
        // With curPosition 2 the posted position is 2; with -1 it is the looked-up
        // selectedPosition.
        EventBus.getDefault().post(new TagListInfo(sequenceList, tagSequenceList, sortType, curPosition >= 0 ? curPosition : selectedPosition));

        try {
            Gson gson = new Gson();
            // The full tag objects are stored as JSON under a per-user key; a failure here is
            // printed and does not stop the server request.
            String tagSequence = gson.toJson(tagSequenceList);
            VoicePreferences.setString("home_tags_order_manual_by_uid_" + SystemUtils.getSessionUserId(), tagSequence);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // Sends only the ordered tag ids; the response is just logged, and nothing changes on
        // failure.
        VoiceBusinessScenes.getInstance().requestSaveHomeTagsManualSequence(sequenceList).execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveHomeTagsManualSequence>>() {
                    @Override
                    public void onSucceed(
                            SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveHomeTagsManualSequence> result) {
                        if (result == null) {
                            LogUtils.error("result is null");
                            return;
                        }
                        // An rcode of 0 counts as success, and every other code is logged as a
                        // failure.
                        switch (result.getResponse().getRcode()) {
                            case 0: {
                                LogUtils.debug("save HomeTags success");
                            }
                            break;
                            default: {
                                LogUtils.error("save HomeTags fail");
                            }
                            break;
                        }
                    }
                });
    }

    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface OnEventListener {
        void onTagItemClick(int position, HomeTagInfo tagInfo, boolean autoSort);
    }

}
