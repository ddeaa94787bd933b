/*
 * Drives the seat grid of a live room. It keeps the latest seat list received over EventBus, fills
 * in missing user info and pushes the list to the view. It also turns a seat tap into either a
 * popup action menu or a gift, call-list or login step. The host role is checked through
 * RoleManager unless skipHostCheck is set; while the role holds, the manage-guest and lock-seat
 * child presenters exist, and they are destroyed when it is lost. Menu entries are built as a
 * SeatMenuItem list whose labels fill a ListView popup, and a click maps its position back to the
 * item and dispatches it to a child presenter, a confirm dialog or an event. init must run before
 * taps are handled, because context stays null until then.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.OpenUserCardEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.UserRoleChangedEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveUserInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveUserInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LoginStateEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.SeatListEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.SeatUpdateEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunSeatComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeLockSeatComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeManageGuestComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.SeatMenuItem;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.LiveFunCallListActivity;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftRepeatItem;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：麦位
 */
public class FunSeatPresenter extends BaseMvpPresenter implements FunSeatComponent.IPresenter {
    /**
     * 麦位管理菜单
     */
    private PopupWindow popupWindow;
    /**
     * Set only by init; seat taps return early while it is null, and both confirm dialogs cast it
     * to BaseActivity.
     */
    private Context context;
    private FunSeatComponent.IView view;
    private final String tag = "FunSeatPresenter";
    /**
     * Menu action keys, stored in SeatMenuItem.type and switched on in buildMenuItems and
     * onMenuItemClick; the popup position indexes the built item list, not these values.
     */
    private final int ITEM_PROFILE = 0;
    private final int ITEM_MIC = 1;
    private final int ITEM_OFF_MIC = 2;
    private final int ITEM_CANCEL = 3;
    private final int ITEM_LOCK = 4;
    private final int ITEM_GIFT = 5;

    private final int ITEM_SET_HOST = 6;
    private final int ITEM_CANCEL_HOST = 7;

    /**
     * Created or destroyed by updateHostComponents as the host role changes, and replaceable
     * through the setters; every use is null-checked because a non-host holds none.
     */
    private LiveFunModeManageGuestComponent.IPresenter manageGuestPresenter;
    private LiveFunModeLockSeatComponent.IPresenter lockSeatPresenter;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private long lastSelectedProductId;

    /**
     * 直播id
     */
    private long liveId = 0;
    /**
     * Result of the last role check; onLiveUserRoleUpdateEvent compares against it so child
     * presenters are rebuilt only when the role actually flips.
     */
    private boolean isHost = false;
    /**
     * When true, isCurrentUserHost yields false without a lookup and role events are ignored.
     */
    private boolean skipHostCheck = false;

    /**
     * view上的席位列表
     */
    private List<FunSeat> seats;
    /**
     * Its requestLiveUserInfo fills seats whose user is missing.
     */
    private LiveUserInfoComponent.IPresenter userInfoPresenter;


    /**
     * 构造。
     *
     * @param liveId 直播id
     */
    public FunSeatPresenter(long liveId, boolean skipHostCheck) {
        this.skipHostCheck = skipHostCheck;
        this.liveId = liveId;
        this.skipHostCheck = skipHostCheck;
        // The same list instance is handed to the view on every update; its contents are replaced
        // in place rather than the reference swapped.
        seats = new ArrayList<>();
        //获取指定用户信息
        userInfoPresenter = new LiveUserInfoPresenter(null);
        //更新组件，自定义主持的权限
        updateHostComponents(skipHostCheck || isCurrentUserHost());
    }

    /**
     * Registration is guarded because greenrobot EventBus throws when the same subscriber
     * registers twice, so init may be called again safely.
     */
    @Override
    public void init(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context = context;
    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onStartLogic() {

    }

    /**
     * Unregisters before destroying the children so no event handler runs against destroyed
     * presenters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (userInfoPresenter != null) {
            userInfoPresenter.onDestroy();
        }
        if (manageGuestPresenter != null) {
            manageGuestPresenter.onDestroy();
        }
        if (lockSeatPresenter != null) {
            lockSeatPresenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        // Re-pushes the cached seats 16 ms later on the main handler; the view is checked inside
        // the Runnable because it may be gone by then, and an empty list posts nothing.
        if (!seats.isEmpty()) {
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.onUpdateSeats(seats);
                    }
                }
            }, 16L);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public FunSeatComponent.IView getView() {
        return view;
    }

    @Override
    public void setView(FunSeatComponent.IView view) {
        this.view = view;
    }


    /**
     * 麦位点击。
     */
    @Override
    public void onFunSeatItemClick(final FunSeat seat, View v, final long userId, boolean isAnchor, final int seatIndex, final BaseCallback<Boolean> callback) {
        // Silently ignores taps before init or on a null seat.
        if (context == null || seat == null) {
            return;
        }
        // The anchor or a current host gets a management menu; updateHostComponents(true) first
        // ensures both child presenters exist before any item can be chosen.
        if (isAnchor || isCurrentUserHost()) {
            updateHostComponents(true);
            int[] menuKeys;
            final int[] finalMenuKeys;
            // Only the anchor sees set or cancel host, chosen by seat.isHost; for example an
            // anchor tapping a seat with isHost true gets six entries: profile, gift, cancel host,
            // mic, off mic, cancel.
            if (isAnchor) {
                menuKeys = new int[]{ITEM_PROFILE, ITEM_GIFT, seat.isHost ? ITEM_CANCEL_HOST : ITEM_SET_HOST, ITEM_MIC, ITEM_OFF_MIC, ITEM_CANCEL};
            } else {
                menuKeys = new int[]{ITEM_PROFILE, ITEM_GIFT, ITEM_MIC, ITEM_OFF_MIC, ITEM_CANCEL};

            }
            finalMenuKeys = new int[]{ITEM_LOCK, ITEM_CANCEL};
            // Actions target the user on the seat, not the userId argument, which is used only for
            // the gift in the non-manager branch.
            final long operateUserId = seat.userId;

            // An empty seat (userId 0) replaces either menu with just lock and cancel.
            if (seat.userId != 0) {
                UmsAgent.onEvent(context, "EVENT_ANCHOR_ENTERTAINMENT_MANAGEUSER");
            } else {
                UmsAgent.onEvent(context, "EVENT_ANCHOR_ENTERTAINMENT_MANAGESEAT");

                menuKeys = finalMenuKeys;
            }

            final List<SeatMenuItem> items = buildMenuItems(context, seat, menuKeys);
            String[] texts = toLabels(items);
            // Both are null only when buildMenuItems returns null, so nothing is shown in that
            // case.
            if (items == null || texts == null) {
                return;
            }
            // The position maps straight to items because toLabels keeps the same order.
            showPopupMenu(texts, v, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (context != null) {
                        onMenuItemClick(context, items.get(position), seatIndex, operateUserId, callback);
                    }
                }
            });
        } else {
            // Non-managers lose the child presenters; an occupied seat posts a gift event, an
            // empty one opens the call list while a live session is running, and otherwise a login
            // screen is started when context is an Activity.
            updateHostComponents(false);
            // Occupancy here needs userId > 0, whereas the manager branch only checks userId != 0.
            if (seat.userId > 0) {
                UmsAgent.onEvent(context, "EVENT_LIVE_ENTERTAINMENT_SENDGIFT");
                EventBus.getDefault().post(new GiftRepeatItem(true, 1, 3, 1, userId, seat.userId));
            } else if (LiveUtils.getLiveSessionDuration() > 0) {
                UmsAgent.onEvent(context, "EVENT_LIVE_ENTERTAINMENT_ENTRANCE");
                LiveUtils.startActivitySafely(context, LiveFunCallListActivity.intentFor(context, liveId));
            } else if (context instanceof Activity) {
                ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(
                        (Activity) context,
                        4098);
            }
        }
    }

    @Override
    public void setManageGuestPresenter(LiveFunModeManageGuestComponent.IPresenter manageGuestPresenter) {
        this.manageGuestPresenter = manageGuestPresenter;
    }

    @Override
    public void setFunLockSeatPresenter(LiveFunModeLockSeatComponent.IPresenter lockSeatPresenter) {
        this.lockSeatPresenter = lockSeatPresenter;
    }

    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }


    @Override
    public void requestSeats() {
    }

    /**
     * 席位更新通知。
     *
     * @param event 席位更新通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeatUpdate(SeatUpdateEvent event) {
        // The single seat goes to the view but is not merged into seats, so the scan below only
        // covers the list from the last SeatListEvent.
        if (event != null && event.value != null) {
            view.onUpdateSeat(event.value);
        }
        requestMissingUserInfo();
    }

    /**
     * 用户登陆通知。
     *
     * @param event 用户登陆通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(LoginStateEvent event) {
        // Only a login (value true) makes the view refresh its login id; logout is ignored.
        if (event.value && view != null) {
            view.changeLoginId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeatListUpdate(SeatListEvent event) {
        // Events for another liveId or with an empty list are ignored, so an empty list never
        // clears the cached seats; the raw casts are needed because event.value is not statically
        // typed as FunSeat.
        if (event != null && event.value != null && event.value.size() > 0 && liveId == event.liveId) {
            for (FunSeat seat : (List<FunSeat>) (List) event.value) {
                // Attaches cached users; a seat whose user is not cached keeps null and is picked
                // up by requestMissingUserInfo.
                seat.user = LiveUserCache.getInstance().getUser(seat.userId);
            }
            // Clear plus addAll keeps the list instance the view already holds.
            seats.clear();
            seats.addAll((Collection) event.value);
            if (view != null) {
                view.onUpdateSeats(seats);
            }

            requestMissingUserInfo();
        }
    }

    /**
     * Recomputes and caches isHost by checking role code 6 at the player's start time; with
     * skipHostCheck it yields false.
     */
    private boolean isCurrentUserHost() {
        if (!skipHostCheck) {
            isHost = RoleManager.getInstance().getLiveRoles().hasRole(LivePlayerHelper.getInstance().getStartTime(), 6);
        } else {
            isHost = false;
        }
        LogUtils.debug("%s isHost %b", tag, isHost);
        return isHost;
    }

    /**
     * 获取麦位中有 id 但是没有 user 信息的用户信息；
     */
    private void requestMissingUserInfo() {
        // Collects every occupied seat lacking a user, so an id on two seats is requested twice;
        // for seats with ids 5, 0 and 7 where only 7 lacks a user, the request is [7].
        List<Long> missingUserIds = new ArrayList<>();
        for (FunSeat seat : seats) {
            if (seat.user == null && seat.userId > 0) {
                missingUserIds.add(seat.userId);
            }
        }

        if (!missingUserIds.isEmpty()) {
            // Each returned user is assigned to every seat with the same id, then the whole list
            // is pushed to the view.
            userInfoPresenter.requestLiveUserInfo(liveId, missingUserIds, new BaseCallback<List<LiveUser>>() {
                @Override
                public void onResponse(List<LiveUser> liveUsers) {
                    List<FunSeat> changedSeats = new ArrayList<>();
                    for (LiveUser user : liveUsers) {
                        for (FunSeat seat : seats) {
                            if (seat.userId == user.id) {
                                seat.user = user;
                                changedSeats.add(seat);
                            }
                        }
                    }
                    view.onUpdateSeats(seats);
                }
            });
        }
    }

    /**
     * Builds one item per key in key order; each item copies seat.status, so the click handler
     * acts on the state seen when the menu opened. Unknown keys get a null label.
     */
    private List<SeatMenuItem> buildMenuItems(Context context, FunSeat seat, int[] keys) {
        if (context == null || seat == null || keys == null) {
            return null;
        }
        List<SeatMenuItem> items = new ArrayList<>();
        for (int i = 0; i < keys.length; ++i) {
            SeatMenuItem item = new SeatMenuItem();
            item.type = keys[i];
            item.status = seat.status;
            switch (keys[i]) {
                case ITEM_PROFILE:
                    item.label = context.getString(R.string.user_profile_tab_profile);
                    break;
                case ITEM_MIC:
                    item.status = seat.status;
                    // Status 3 picks the close-mic label, and onMenuItemClick then sends action 3;
                    // any other status sends action 4.
                    if (seat.status == 3) {
                        item.label = context.getString(R.string.live_close_mic);
                    } else {
                        item.label = context.getString(R.string.live_open_mic);
                    }
                    break;
                case ITEM_OFF_MIC:
                    item.status = seat.status;
                    item.label = context.getString(R.string.live_off_mic);
                    break;
                case ITEM_CANCEL:
                    item.label = context.getString(R.string.cancel);
                    break;
                case ITEM_LOCK:
                    item.status = seat.status;
                    // Status 2 picks the cancel-lock label and leads to lock action 2; any other
                    // status leads to action 1.
                    if (seat.status == 2) {
                        item.label = context.getString(R.string.live_cancel_lock_seat);
                    } else {
                        item.label = context.getString(R.string.live_lock_seat);
                    }
                    break;
                case ITEM_GIFT:
                    item.label = context.getString(R.string.live_fun_seat_send_gift);
                    break;
                case ITEM_SET_HOST:
                    item.label = context.getString(R.string.live_fun_seat_set_host);
                    break;
                case ITEM_CANCEL_HOST:
                    item.label = context.getString(R.string.live_fun_seat_cancel_host);
                    break;
                default:
                    break;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Returns null only for a null list; otherwise one label per item in the same order.
     */
    private String[] toLabels(List<SeatMenuItem> items) {
        if (items == null) {
            return null;
        }

        String[] texts = new String[items.size()];
        for (int i = 0; i < items.size(); ++i) {
            texts[i] = items.get(i).label;
        }
        return texts;
    }

    /**
     * Dispatches on item.type; the mic and lock branches decide by the status captured at menu
     * build time, not the current seat.
     */
    private void onMenuItemClick(Context context, SeatMenuItem item, int seatIndex, long userId, BaseCallback<Boolean> callback) {
        if (item != null) {
            switch (item.type) {
                case ITEM_PROFILE:
                    UmsAgent.onEvent(context, "EVENT_ANCHOR_ENTERTAINMENT_MANAGEUSER_USERCARD");
                    EventBus.getDefault().post(new OpenUserCardEvent(userId));
                    break;
                case ITEM_MIC:
                    if (item.status == 3) {
                        if (manageGuestPresenter != null) {
                            manageGuestPresenter.requestLiveFunModeManageGuest(liveId, 3, userId, callback);
                        }
                        UmsAgent.onEvent(context, "EVENT_ANCHOR_ENTERTAINMENT_MANAGEUSER_CLOSEMIC");
                    } else {
                        if (manageGuestPresenter != null) {
                            manageGuestPresenter.requestLiveFunModeManageGuest(liveId, 4, userId, callback);
                        }
                        UmsAgent.onEvent(context, "EVENT_ANCHOR_ENTERTAINMENT_MANAGEUSER_OPENMIC");
                    }
                    break;
                case ITEM_OFF_MIC:
                    UmsAgent.onEvent(context, "EVENT_ANCHOR_ENTERTAINMENT_MANAGEUSER_REMOVEMIC");
                    // Removing from the mic needs confirmation: the request with action 2 is sent
                    // only from the positive button, and the negative one does nothing.
                    Dialog dialog = CommonDialog.showTwoButtonDialog(
                            context,
                            context.getResources().getString(R.string.tips),
                            context.getResources().getString(R.string.live_fun_off_line),
                            context.getResources().getString(R.string.live_fun_no),
                            new Runnable() {
                                @Override
                                public void run() {

                                }
                            },
                            context.getResources().getString(R.string.live_fun_yes),
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (manageGuestPresenter != null) {
                                        manageGuestPresenter.requestLiveFunModeManageGuest(liveId, 2, userId, callback);
                                    }
                                }
                            }
                    );
                    // Throws ClassCastException unless context is a BaseActivity.
                    CommonDialogBuilder builder = new CommonDialogBuilder((BaseActivity) context, dialog);
                    builder.show();
                    break;
                case ITEM_LOCK:
                    if (item.status == 2) {
                        if (lockSeatPresenter != null) {
                            lockSeatPresenter.onLockSeat(liveId, 2, seatIndex, callback);
                        }
                        UmsAgent.onEvent(context, "EVENT_ANCHOR_ENTERTAINMENT_MANAGESEAT_UNLOCK");
                    } else {
                        if (lockSeatPresenter != null) {
                            lockSeatPresenter.onLockSeat(liveId, 1, seatIndex, callback);
                        }
                        UmsAgent.onEvent(context, "EVENT_ANCHOR_ENTERTAINMENT_MANAGESEAT_LOCK");
                    }
                    break;
                case ITEM_GIFT:
                    // Posts the gift event for the seat's user, passing liveId where the
                    // non-manager path passes the tapped userId.
                    EventBus.getDefault().post(new GiftRepeatItem(true, 1, 3, 1, liveId, userId));
                    break;
                case ITEM_SET_HOST:
                    confirmSetHost(userId, true, callback);
                    break;
                case ITEM_CANCEL_HOST:
                    confirmSetHost(userId, false, callback);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks for confirmation before granting or revoking host rights; the name shown comes from
     * LiveUserCache, falling back to an empty string when the user is not cached.
     */
    private void confirmSetHost(final long userId, final boolean isSet, final BaseCallback<Boolean> callback) {


        LiveUser liveUser = LiveUserCache.getInstance().getUser(userId);
        String name = liveUser != null ? liveUser.name : "";


        Dialog dialog = CommonDialog.showTwoButtonDialog(
                context,
                context.getResources().getString(isSet ? R.string.live_fun_seat_set_host : R.string.live_fun_seat_cancel_host),
                context.getResources().getString(isSet ? R.string.live_fun_seat_set_host_msg : R.string.live_fun_seat_cancel_host_msg, name),
                context.getResources().getString(R.string.live_fun_no), null,
                context.getResources().getString(R.string.live_fun_yes),
                new Runnable() {
                    @Override
                    public void run() {
                        if (manageGuestPresenter != null) {
                            // Runs only on the positive button; with no manage-guest presenter the
                            // choice is dropped.
                            manageGuestPresenter.changeHostPermission(userId, isSet, callback);
                        }
                    }
                }
        );
        CommonDialogBuilder builder = new CommonDialogBuilder((BaseActivity) context, dialog);
        builder.show();
    }


    @Override
    public long getLastSelectedProductId() {
        return lastSelectedProductId;
    }

    @Override
    public void setLastSelectedProductId(long product) {
        lastSelectedProductId = product;
    }

    /**
     * Runs on the main thread, so isHost and the child presenters change only on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveUserRoleUpdateEvent(UserRoleChangedEvent event) {
        LogUtils.debug("%s onLiveUserRoleUpdateEvent", tag);
        // A null role or skipHostCheck leaves everything unchanged.
        if (event.userRole == null || skipHostCheck) {
            return;
        }

        // Same role check as isCurrentUserHost but against the role carried by the event.
        boolean isHostNew = event.userRole.hasRole(LivePlayerHelper.getInstance().getStartTime(), 6);
        if (isHost != isHostNew) {
            isHost = isHostNew;
            updateHostComponents(isHostNew);
        }
    }

    /**
     * Idempotent: true creates only the missing children and inits them with the current context,
     * which may still be null before init; false destroys both and nulls them.
     */
    private void updateHostComponents(boolean isHost) {
        if (isHost) {
            if (manageGuestPresenter == null) {
                manageGuestPresenter = new LiveFunModeManageGuestPresenter();
                manageGuestPresenter.init(context);
            }
            if (lockSeatPresenter == null) {
                lockSeatPresenter = new LockSeatPresenter();
                lockSeatPresenter.init(context);
            }
        } else {
            if (manageGuestPresenter != null) {
                manageGuestPresenter.onDestroy();
                manageGuestPresenter = null;
            }
            if (lockSeatPresenter != null) {
                lockSeatPresenter.onDestroy();
                lockSeatPresenter = null;
            }
        }
    }

    /**
     * 显示popup
     *
     * @param texts             显示文本
     * @param anchor            弹出view
     * @param onItemClickListener 菜单项点击回调
     */
    private void showPopupMenu(String[] texts, View anchor, final AdapterView.OnItemClickListener onItemClickListener) {
        // A new popup replaces the field on each call, so the row listener always dismisses the
        // most recent popup.
        popupWindow = new PopupWindow();
        final ListView listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.drawable.popup_window_selector);
        // Resource id 0 is unused because getView builds its own TextView rows.
        listView.setAdapter(new ArrayAdapter<String>(context, 0, texts) {
            private final int padding = DensityUtils2.dpToPx(16f);
            private final int minWidth = DensityUtils2.dpToPx(98f);

            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view;
                if (convertView == null) {
                    TextView textView = new TextView(parent.getContext());
                    view = textView;
                    textView.setTextSize(16);
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    textView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                    textView.setPadding(padding, padding, padding, padding);
                    textView.setTextColor(Color.BLACK);
                    textView.setMinimumWidth(minWidth);
                    textView.setBackgroundResource(R.drawable.lizhi_list_item_selector);
                    // The listener is attached only when a row is created, and dismisses the popup
                    // before forwarding so the action runs with the menu closed.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            onItemClickListener.onItemClick(listView, v, position, getItemId(position));
                        }
                    });
                } else {
                    view = convertView;
                }

                ((TextView) view).setText(getItem(position));
                return view;
            }
        });
        // measure(0, 0) uses UNSPECIFIED specs, so the measured width is that of the widest row,
        // at least 98 dp, and becomes the popup width.
        listView.measure(0, 0);
        listView.setVerticalScrollBarEnabled(false);
        popupWindow.setContentView(listView);
        popupWindow.setWidth(listView.getMeasuredWidth());
        popupWindow.setHeight(-2);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is needed for setOutsideTouchable to dismiss the popup on older
        // Android versions; a transparent one keeps the list's own background visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(DensityUtils2.dpToPx(4f));
        }
        // Shifts the drop-down up by three quarters of the anchor; for an 80 px anchor the offset
        // is -60, so the menu starts 20 px below the anchor's top.
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, 0, (int) (-anchor.getHeight() * 3F / 4F), Gravity.TOP);
    }
}
