/*
 * A gift panel in a bottom PopupWindow. The constructor inflates the layout and creates a group
 * presenter and a parcel presenter, which report back through the IView methods here (lists,
 * errors, loading and refresh states). showPopuForGroup sets the selected tab, asks both
 * presenters for data, renders what is held and shows the window; render runs again as each
 * callback arrives, rebuilding the tabs and the text grid from groups and parcels, with the parcel
 * tab at index groups.size(). The tab and item choice is kept across shows and reported through
 * savePosition when the window closes. sendSelected builds the send call from receiver and source
 * fields that callers must set beforehand.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.listeners.live.OnSendGiftButtonClickListener;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGiftGroup;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILizhiHandlePopuService;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftProductsComponent;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveParcelProductsComponent;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftGroupPresenter;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveParcelProductsPresenter;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel: the gift groups of the chosen source as tabs, the gifts (or parcel items) of the
 * selected group in a grid, the coin balance and a send button. Sending is handed to the
 * OnSendGiftButtonClickListener; the panel only picks what is sent and to whom.
 */
public class LizhiHandlePopu implements ILizhiHandlePopuService, LiveGiftProductsComponent.IView,
        LiveParcelProductsComponent.IView {

    private final Context context;
    private final View anchor;
    private final int popupMode;
    /**
     * Created with focusable true (the last constructor argument), so while shown it takes keys
     * and touches from the window behind it.
     */
    private final PopupWindow window;
    private final LinearLayout groupTabs;
    private final GridView grid;
    private final TextView coinView;
    private final ImageView receiverIcon;
    /**
     * The grid holds only text labels; sendSelected maps the chosen position back to the group's
     * gift or the parcel at that index.
     */
    private final ArrayAdapter<String> gridAdapter;
    private final LiveGiftGroupPresenter groupPresenter;
    private View loadingView;
    private View refreshView;
    private final LiveParcelProductsPresenter parcelPresenter;

    private OnSendGiftButtonClickListener listener;
    private List<LiveGiftGroup> groups = new ArrayList<>();
    private List<LiveParcelProduct> parcels = new ArrayList<>();
    /**
     * Passed to the group presenter on every show, so a change takes effect the next time the
     * panel opens.
     */
    private int groupSource;
    /**
     * Tab index: 0 to groups.size() - 1 are gift groups and groups.size() is the parcel tab;
     * render resets values out of range to 0.
     */
    private int selectedGroup;
    /**
     * -1 means nothing chosen, and sendSelected does nothing then.
     */
    private int selectedItem = -1;
    private long receiverId;
    private long receiverUserId;
    private String sourceTag;
    private String source;
    /**
     * When non-null, sending uses the listener's JSONObject variant instead of the long one.
     */
    private JSONObject groupInteractionExtra;
    private int sourceType;
    private long userId;
    private long liveUserId;
    /**
     * Set once a send is handed to the listener, reported to onDismiss when the window closes,
     * then reset there.
     */
    private boolean sendClicked;

    public LizhiHandlePopu(Context context) {
        // No anchor here, so the window shows only when the context is an Activity, whose decor
        // view becomes the parent; otherwise showPopuForGroup shows nothing.
        this(context, null, 0);
    }

    public LizhiHandlePopu(Activity activity, View anchor, int popupMode) {
        this((Context) activity, anchor, popupMode);
    }

    private LizhiHandlePopu(Context context, View anchor, int popupMode) {
        this.context = context;
        this.anchor = anchor;
        this.popupMode = popupMode;
        // Inflated without a parent, so the root's layout params are ignored and the PopupWindow
        // sizes it as MATCH_PARENT by WRAP_CONTENT.
        View content = LayoutInflater.from(context).inflate(R.layout.live_gift_popup, null);
        groupTabs = content.findViewById(R.id.live_gift_popup_groups);
        grid = content.findViewById(R.id.live_gift_popup_grid);
        coinView = content.findViewById(R.id.live_gift_popup_coin);
        loadingView = content.findViewById(R.id.live_gift_popup_loading);
        refreshView = content.findViewById(R.id.live_gift_popup_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the group request, passing whether groups are already held, as
                // showPopuForGroup does.
                groupPresenter.requestLiveGiftGroup(!groups.isEmpty());
            }
        });
        receiverIcon = content.findViewById(R.id.live_gift_popup_receiver);
        gridAdapter = new ArrayAdapter<>(context, R.layout.live_gift_popup_item, new ArrayList<String>());
        grid.setAdapter(gridAdapter);
        grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is kept; the checked state in the grid follows from
                // CHOICE_MODE_SINGLE.
                selectedItem = position;
            }
        });
        content.findViewById(R.id.live_gift_popup_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelected();
            }
        });
        receiverIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHomePageClick(receiverId);
                }
            }
        });
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    // With no item chosen, -1 is reported as position 0.
                    listener.savePosition(selectedGroup, Math.max(selectedItem, 0));
                    listener.onDismiss(sendClicked);
                }
                sendClicked = false;
            }
        });
        // The presenters come after every view lookup, since their callbacks render into those
        // views.
        groupPresenter = new LiveGiftGroupPresenter(this);
        groupPresenter.init(context);
        parcelPresenter = new LiveParcelProductsPresenter(this);
        parcelPresenter.init(context);
    }

    @Override
    public void showPopu() {
        // Reopens on the group last selected, or the one set by setSelectedIds.
        showPopuForGroup(selectedGroup);
    }

    /**
     * Shows the panel with the group at that index selected (the first one when there is none).
     */
    public void showPopuForGroup(int group) {
        selectedGroup = group;
        renderMoneyTextView();
        groupPresenter.setGroupSource(groupSource);
        // Data is requested on every show; this render uses what is already held and later
        // callbacks render again.
        groupPresenter.requestLiveGiftGroup(!groups.isEmpty());
        parcelPresenter.requestLiveParcelProducts();
        render();
        View parent = anchor != null ? anchor
                : context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
        // A window already showing only gets its data and tabs refreshed.
        if (parent != null && !window.isShowing()) {
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void dismissPopu(Runnable afterDismiss) {
        if (window.isShowing()) {
            window.dismiss();
        }
        // afterDismiss runs whether or not the window was showing.
        if (afterDismiss != null) {
            afterDismiss.run();
        }
    }

    @Override
    public void resetPopu() {
        // Only the selection state is reset; nothing is re-rendered or closed here.
        selectedGroup = 0;
        selectedItem = -1;
        sendClicked = false;
        grid.clearChoices();
    }

    /**
     * Back closes a shown panel and is consumed; other keys pass on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of Back are consumed while the panel shows, but only the up
        // closes it, so neither reaches other handlers.
        if (window.isShowing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissPopu(null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void renderCoin(int coin) {
        coinView.setText(String.valueOf(coin));
    }

    /**
     * Shows the coin balance kept in the session.
     */
    @Override
    public void renderMoneyTextView() {
        renderCoin(SessionDbHolder.getSessionDb().getSetting60());
    }

    @Override
    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }

    @Override
    public void setOnSendGiftButtonClickListener(OnSendGiftButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setReceiverId(long receiverId, long userId, String sourceTag) {
        this.receiverId = receiverId;
        this.receiverUserId = userId;
        this.sourceTag = sourceTag;
    }

    @Override
    public void setSource(String source, JSONObject groupInteractionExtra) {
        this.source = source;
        this.groupInteractionExtra = groupInteractionExtra;
    }

    @Override
    public void setSource(String source, JSONObject groupInteractionExtra, int sourceType, int groupSource) {
        setSource(source, groupInteractionExtra);
        this.sourceType = sourceType;
        // A negative groupSource keeps the current one: a call with -1 leaves groupSource as it
        // was.
        if (groupSource >= 0) {
            this.groupSource = groupSource;
        }
    }

    /**
     * Shows the portrait of the user the gift goes to, when the user is stored.
     */
    @Override
    public void setUserIcon(long userId) {
        User user = UserStorage.getInstance().getUser(userId);
        // Each link is checked; if any is missing the previous portrait stays in place.
        if (user != null && user.portrait != null && user.portrait.thumb != null) {
            ImageLoaderHelper.builder().load(user.portrait.thumb.file).circleCrop().into(receiverIcon);
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setLiveUserId(long liveUserId) {
        this.liveUserId = liveUserId;
    }

    /**
     * Restores the group and item selected when the panel was last closed.
     */
    public void setSelectedIds(long group, long item) {
        // Narrowed from long to int; an index that no longer fits the tabs is reset to 0 by the
        // next render.
        this.selectedGroup = (int) group;
        this.selectedItem = (int) item;
    }

    @Override
    public void onListLiveGiftGroup(List<LiveGiftGroup> giftGroups) {
        // A null list becomes empty, leaving only the parcel tab at index 0.
        groups = giftGroups != null ? giftGroups : new ArrayList<LiveGiftGroup>();
        hideLoadingView();
        render();
    }

    @Override
    public void onUpdateParcel(List<LiveParcelProduct> parcelProducts) {
        parcels = parcelProducts != null ? parcelProducts : new ArrayList<LiveParcelProduct>();
        render();
    }

    @Override
    public void onGetParcelError() {
        // A parcel error renders an empty parcel tab.
        onUpdateParcel(null);
    }

    @Override
    public void onGetGiftError() {
        // A group error re-renders the groups already held, and the loading view is not hidden
        // here.
        render();
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideRefreshView() {
        refreshView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRefreshView() {
        refreshView.setVisibility(View.VISIBLE);
    }

    /**
     * One tab per gift group and a last "parcel" tab; the grid lists the selected tab's items.
     */
    private void render() {
        groupTabs.removeAllViews();
        // One extra tab for parcels: with 3 groups there are 4 tabs, indexes 0 to 2 for groups and
        // 3 for parcels, and a selectedGroup of 5 is reset to 0 with no item chosen.
        int tabs = groups.size() + 1;
        if (selectedGroup < 0 || selectedGroup >= tabs) {
            selectedGroup = 0;
            selectedItem = -1;
            grid.clearChoices();
        }
        for (int i = 0; i < tabs; i++) {
            TextView tab = new TextView(context);
            tab.setText(i < groups.size() ? groups.get(i).title : context.getString(R.string.live_gift_popup_parcel));
            // Padding in raw pixels, not dp.
            tab.setPadding(24, 12, 24, 12);
            tab.setTextColor(context.getResources().getColorStateList(R.color.live_gift_popup_tab_text));
            // The selected state drives the tab text color through its color state list.
            tab.setSelected(i == selectedGroup);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedGroup = index;
                    // Switching tabs drops the chosen item, since positions refer to a different
                    // list.
                    selectedItem = -1;
                    grid.clearChoices();
                    render();
                }
            });
            groupTabs.addView(tab);
        }
        // The grid is rebuilt from scratch on every render.
        gridAdapter.clear();
        if (isParcelTab()) {
            for (LiveParcelProduct parcel : parcels) {
                gridAdapter.add(context.getString(R.string.live_gift_popup_parcel_item, parcel.itemId));
            }
        } else if (selectedGroup < groups.size() && groups.get(selectedGroup).gifts != null) {
            for (LiveGiftProduct gift : groups.get(selectedGroup).gifts) {
                gridAdapter.add(context.getString(R.string.live_gift_popup_gift_item, gift.name, gift.price));
            }
        }
        // A remembered item past the end of the grid is not checked but keeps its value;
        // sendSelected bounds-checks it again.
        if (selectedItem >= 0 && selectedItem < gridAdapter.getCount()) {
            grid.setItemChecked(selectedItem, true);
        }
    }

    private boolean isParcelTab() {
        return selectedGroup == groups.size();
    }

    private void sendSelected() {
        // No listener or no chosen item means the send click does nothing.
        if (listener == null || selectedItem < 0) {
            return;
        }
        if (isParcelTab()) {
            // An item index past the parcel list is ignored and sendClicked stays false.
            if (selectedItem < parcels.size()) {
                sendClicked = true;
                listener.onSendParcelClicked(parcels.get(selectedItem), userId, receiverId, sourceTag);
            }
            return;
        }
        LiveGiftGroup group = groups.get(selectedGroup);
        if (group.gifts != null && selectedItem < group.gifts.size()) {
            sendClicked = true;
            LiveGiftProduct product = group.gifts.get(selectedItem);
            // With an interaction extra the call carries receiverUserId and the extra; otherwise
            // it carries the viewer's userId, sourceType, the item index, the group title and the
            // group index as a string.
            if (groupInteractionExtra != null) {
                listener.onSendGiftClicked(product, receiverId, receiverUserId, source, sourceTag, groupInteractionExtra);
            } else {
                listener.onSendGiftClicked(product, userId, receiverId, source, sourceTag, sourceType,
                        selectedItem, group.title, String.valueOf(selectedGroup));
            }
        }
    }

    /**
     * Listener with no-op steps, for callers that handle only some of them.
     */
    public abstract static class SendGiftClickAdapter implements OnSendGiftButtonClickListener {
        @Override
        public void onHomePageClick(long userId) {
        }

        @Override
        public void onSendGiftClicked(LiveGiftProduct product, long receiverId, long liveId, String receiverName,
                                      String receiverAvatar, int giftCount, int comboCount, String sourceName, String suffixUrl) {
        }

        @Override
        public void onSendGiftClicked(LiveGiftProduct product, long receiverId, long liveId, String receiverName,
                                      String receiverAvatar, JSONObject jsonObject) {
        }

        @Override
        public void onDismiss(boolean isButtonClick) {
        }

        @Override
        public void savePosition(long liveId, long position) {
        }

        @Override
        public void onSendParcelClicked(LiveParcelProduct product, long userId, long liveId, String userName) {
        }
    }
}
