/*
 * Builds the live room's "more" panel as a four-column grid of cards and turns taps on those cards
 * into actions. The panel keeps one list of cards, with function entries (type 0) placed ahead of
 * emotion cards (type 1). Each setter drops the cards of its own type and inserts the new ones;
 * once any card has been added, it pushes the list to the adapter and tells the
 * OnControlMoreListener. The adapter routes a tap back to onItemClick, which records analytics and
 * sends logged-out users to login. Otherwise it opens a function's action or hands an emotion to
 * the listener, and afterwards asks the listener to hide the popup.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentezo.lizhipai.analytics.LiveHomeEvents;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.ControlMoreGridView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFunctionItem;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveCardInfo;
import com.dorvinia.lizhifm.livebusiness.live.views.adapters.LiveControlAdapter;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class LiveControlMoreView extends LinearLayout implements LiveControlMoreItem.OnItemClickListener {
    private LiveControlAdapter adapter;
    @BindView(R.id.control_more_grid_view)
    ControlMoreGridView mGridView;
    private OnControlMoreListener listener;
    private long liveId;
    /**
     * The single card list that both setters edit and hand to the adapter; it starts empty.
     */
    private List<LiveCardInfo> items = new ArrayList();
    /**
     * Set when any card is added and not cleared here, so after the first addition every later
     * setter call refreshes the adapter and notifies the listener.
     */
    private boolean dataChanged = false;

    public interface OnControlMoreListener {
        void clickLiveEmotion(LiveEmotion liveEmotion);

        void hidePupWindow();

        void onDataUpdate(boolean z);
    }

    public LiveControlMoreView(@NonNull Context context) {
        this(context, null);
    }

    public LiveControlMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveControlMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_live_control_more, this);
        ButterKnife.bind(this);
        // setupGridView creates the adapter, so it has to run before the adapter's click listener
        // is set.
        setupGridView(this.items);
        this.adapter.setOnItemClickListener(this);
        // Starts from the player's current live id; setLiveId overrides it.
        this.liveId = LivePlayerHelper.getInstance().getLiveId();
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setLiveEmotionItems(List<LiveEmotion> liveEmotions) {
        // Old emotion cards are dropped first, so repeated calls replace them rather than append.
        // An empty list removes them but refreshes the adapter only if dataChanged is already set.
        removeItemsOfType(1);
        for (LiveEmotion item : liveEmotions) {
            this.items.add(new LiveCardInfo(1, 0, 0, item.name, item, null));
            this.dataChanged = true;
        }
        if (this.dataChanged) {
            this.adapter.setItems(this.items);
            this.adapter.notifyDataSetChanged();
            // The listener is called without a null check, so setOnControlMoreListener has to be
            // called before cards are added.
            this.listener.onDataUpdate(this.dataChanged);
        }
    }

    public void setAddFuntionItems(List<LiveFunctionItem> funct) {
        removeItemsOfType(0);
        // Walking the input backwards while inserting at index 0 keeps its order and puts it ahead
        // of the emotion cards. For [A, B, C] the list becomes [C, ...], then [B, C, ...], then
        // [A, B, C, ...emotions].
        for (int i = funct.size() - 1; i >= 0; i--) {
            this.items.add(0, new LiveCardInfo(0, 0, 0, funct.get(i).name, null, funct.get(i)));
            this.dataChanged = true;
            LogUtils.error("readbag setAddFuntionItems");
        }
        if (this.dataChanged) {
            this.adapter.setItems(this.items);
            this.adapter.notifyDataSetChanged();
            this.listener.onDataUpdate(this.dataChanged);
        }
    }

    // Type 0 holds function entries, type 1 holds emotions
    private void removeItemsOfType(int cardType) {
        if (this.items != null) {
            // Removing from the end keeps the indexes not yet visited valid. A forward loop would
            // skip the element that slides into a removed slot.
            for (int i = this.items.size() - 1; i >= 0; i--) {
                if (cardType == this.items.get(i).type) {
                    this.items.remove(i);
                }
            }
        }
    }

    public void setupGridView(List<LiveCardInfo> items) {
        this.adapter = new LiveControlAdapter();
        this.mGridView.setAdapter(this.adapter);
        // Four columns, centered (17 is Gravity.CENTER), and a transparent selector so that
        // pressed cells get no highlight.
        this.mGridView.setNumColumns(4);
        this.mGridView.setGravity(17);
        this.mGridView.setPadding(ScreenUtils.dpToPx(14.0f), ScreenUtils.dpToPx(30.0f), ScreenUtils.dpToPx(14.0f), ScreenUtils.dpToPx(20.0f));
        this.mGridView.setSelector(new ColorDrawable(0));
        this.mGridView.setHorizontalSpacing(ScreenUtils.dpToPx(getContext(), 16.0f));
        this.mGridView.setVerticalSpacing(ScreenUtils.dpToPx(getContext(), 16.0f));
        this.adapter.setItems(items);
    }

    @Override
    public void onItemClick(View view, LiveCardInfo item) {
        // Analytics for the card's stat name fire before the login check, so they are recorded
        // even when the user is sent to login.
        if (item != null) {
            openFunctionItem(item);
            switch (item.type) {
                case 0:
                    // A logged-in user opens the function's action JSON, and a function card
                    // without stat info does nothing. A logged-out user is sent to the login entry
                    // instead.
                    if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                        if (item.statInfo != null) {
                            openActionUrl(getContext(), item.statInfo.action);
                        }
                        break;
                    }
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                    break;
                case 1:
                    if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                        // An emotion card needs both the emotion and a listener. The emotion goes
                        // to the listener, and two fixed names also fire their own analytics
                        // event.
                        if (!(item.liveInfo == null || this.listener == null)) {
                            this.listener.clickLiveEmotion(item.liveInfo);
                            if ("骰子".equals(item.liveInfo.name)) {
                                LiveHomeEvents.reportDiceClick();
                            } else if ("猜拳".equals(item.liveInfo.name)) {
                                LiveHomeEvents.reportFingerGuessClick();
                            }
                        }
                        break;
                    }
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                    break;
                default:
                    break;
            }
            // The popup is hidden after every non-null tap, including the login redirect and
            // unknown types.
            if (this.listener != null) {
                this.listener.hidePupWindow();
            }
        }
    }

    private void openFunctionItem(LiveCardInfo item) {
        // Compares the stat name against fixed labels and fires at most one analytics event;
        // unmatched names and null stat info record nothing.
        if (item.statInfo != null) {
            if ("夺宝".equals(item.statInfo.name)) {
                //treasure
                LiveHomeEvents.reportExtendTreasureClick();
            } else if ("座驾商城".equals(item.statInfo.name)) {
                //vehicle mall
                LiveHomeEvents.reportCarStoreClick();
            } else if ("我的气泡".equals(item.statInfo.name)) {
                //my bubble
                LiveHomeEvents.reportMyBubbleClick();
            } else if ("百变魔盒".equals(item.statInfo.name)) {
                //magic box
                LiveHomeEvents.reportMagicBoxClick();
            } else if ("骰子".equals(item.statInfo.name)) {
                //dice
                LiveHomeEvents.reportDiceClick();
            } else if ("猜拳".equals(item.statInfo.name)) {
                //finger guessing
                LiveHomeEvents.reportFingerGuessClick();
            } else if ("发红包".equals(item.statInfo.name)) {
                //red packet
                UmsAgent.onEvent(getContext(), "EVENT_LIVE_REDPACKET");
            }

        }
    }

    public void setOnControlMoreListener(OnControlMoreListener listener) {
        this.listener = listener;
    }

    public void openActionUrl(Context context, String jsonStr) {
        // Malformed JSON is caught and only logged. If parsing yields no action or the action
        // gives no intent, no activity is started.
        try {
            Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(jsonStr), "");
            if (action != null) {
                Intent intent = ServiceLocator.HostServices.actionService.getActionIntent(action, context, "", 0, 0);
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
