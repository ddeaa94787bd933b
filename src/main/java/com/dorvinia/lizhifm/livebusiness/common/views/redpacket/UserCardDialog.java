/*
 * Shows a user's info card in a title-less dialog pinned to the bottom of the screen at full
 * width. The dialog is the card's own listener. It passes each card event on to an optional
 * outside listener. A card can be shown by id, where the card loads the user, or from a LiveUser
 * already at hand, where the card is filled and then bound. When the card reports it is done, the
 * outside listener hears first and then the dialog closes.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserRole;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;

/**
 * 直播间用户资料卡弹窗：底部弹出一张 UserInfoCardView，卡片结束（@、私信、主页或关闭）时弹窗随之关闭
 */
public class UserCardDialog extends Dialog implements UserInfoCardView.OnUserInfoCardListener {

    private final UserInfoCardView cardView;
    private UserInfoCardView.OnUserInfoCardListener cardListener;

    public UserCardDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        cardView = new UserInfoCardView(activity);
        // The dialog must be the card's listener so the card's onDismiss can close it; outside
        // code hooks in through setCardListener instead.
        cardView.setOnCardListener(this);
        setContentView(cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        // getWindow may return null, so the window is only placed and sized when it exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Setting the layout on the window after setContentView keeps the dialog full width
            // and only as tall as the card.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Opens the card of this user at once.
     */
    public UserCardDialog(Activity activity, long userId, long liveId, long liveHostId) {
        this(activity);
        // This constructor shows the dialog at once, so a listener set afterwards only hears
        // events that come after showing.
        show(userId, liveId, liveHostId);
    }

    /**
     * The listener may be null, and each forwarding method checks for that before calling it.
     */
    public void setCardListener(UserInfoCardView.OnUserInfoCardListener listener) {
        this.cardListener = listener;
    }

    /**
     * Loads the user by id into the card and shows the dialog.
     */
    public void show(long userId, long liveId, long liveHostId) {
        cardView.showUserById(userId, liveId, liveHostId);
        show();
    }

    /**
     * Fills the card with the user at once, then binds the user as the id path does, which sets
     * the card's ⋯ menu (report and the role's options).
     */
    public void show(LiveUser user, long liveId, long liveHostId, UserRole userRole) {
        cardView.setUserCardData(user, liveId, liveHostId, userRole);
        cardView.bindLiveUser(user, liveId, liveHostId);
        show();
    }

    @Override
    public void onDismiss() {
        if (cardListener != null) {
            cardListener.onDismiss();
        }
        // The isShowing check skips dismiss when the dialog has already closed, for example by a
        // touch outside it.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onAtClick(LiveUser user) {
        if (cardListener != null) {
            cardListener.onAtClick(user);
        }
    }

    @Override
    public void onSendMessageClick(long userId) {
        if (cardListener != null) {
            cardListener.onSendMessageClick(userId);
        }
    }

    @Override
    public void onGotoHomePageClick(long userId) {
        if (cardListener != null) {
            cardListener.onGotoHomePageClick(userId);
        }
    }
}
