/*
 * Keeps its own copy of the given users and rebuilds one circular 32 dp avatar per user on every
 * update. Each tap creates a CallerInfo for that user and passes it to the registered listener.
 * setCallUsers also switches visibility, while setData only rebuilds the avatars.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.bean.CallListUser;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.bean.CallerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of avatars of the users on call with the host; tapping one hands that user to the
 * listener. Hidden while nobody is on call.
 */
public class TalkingListView extends LinearLayout {

    public interface OnTalkingListViewListener {
        void onAvatarClick(CallerInfo callerInfo);
    }

    /**
     * A private copy, so later changes to the caller's list do not show until the next update.
     */
    private final List<CallListUser> users = new ArrayList<>();
    private OnTalkingListViewListener listener;

    public TalkingListView(Context context) {
        this(context, null);
    }

    public TalkingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTalkingListViewListener(OnTalkingListViewListener listener) {
        this.listener = listener;
    }

    /**
     * The users now on call; the view shows only while there is one.
     */
    public void setCallUsers(List<CallListUser> callUsers) {
        setData(callUsers);
        // Visibility is read from the copy after setData, so a null list hides the view just as an
        // empty one does.
        setVisibility(users.isEmpty() ? GONE : VISIBLE);
    }

    public void setData(List<CallListUser> data) {
        users.clear();
        // A null list leaves the row empty instead of failing.
        if (data != null) {
            users.addAll(data);
        }
        // The old avatars are dropped before new ones are added, so nothing is left over from an
        // earlier list.
        removeAllViews();
        // This is 32 dp in pixels, truncated to an int. At density 1.5 it is 48 px and the gap
        // below is 12 px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int gap = size / 4;
        for (final CallListUser callUser : users) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Every avatar, including the first, gets the gap on its left.
            params.leftMargin = gap;
            addView(avatar, params);
            // Without a portrait thumbnail the avatar stays blank but can still be tapped.
            if (callUser.user != null && callUser.user.portrait != null && callUser.user.portrait.thumb != null) {
                ImageLoaderHelper.builder().load(callUser.user.portrait.thumb.file).circle().into(avatar);
            }
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setData still receives
                    // taps. Each tap builds a new CallerInfo.
                    if (listener != null) {
                        CallerInfo callerInfo = new CallerInfo();
                        callerInfo.user = callUser.user;
                        listener.onAvatarClick(callerInfo);
                    }
                }
            });
        }
    }
}
