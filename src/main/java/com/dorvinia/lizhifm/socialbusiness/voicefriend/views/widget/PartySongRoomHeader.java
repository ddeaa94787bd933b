/*
 * A header for the song-room list with recommend and collect tabs and a button that either creates
 * a room or enters the user's own room. Views and click handlers are wired when the layout is
 * inflated in init. updateCreateButton sets myRoomMode, which decides which listener method the
 * button calls. Tab clicks report an analytics event first and then require login. Only after that
 * do they switch the tab backgrounds and tell the listener which tab was picked.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentezo.lizhipai.analytics.HomeEvents;
import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.util.LoginChecker;

public class PartySongRoomHeader extends ConstraintLayout {

    @BindView(R2.id.btn_recommend_song_room)
    TextView mRecommendTab;

    @BindView(R2.id.btn_collected_song_room)
    TextView mCollectTab;

    @BindView(R2.id.create_song_room)
    TextView mCreateVoiceRoom;

    @BindView(R2.id.ic_create_song_room)
    IconFontTextView mCreateSongRoomIcon;

    /**
     * The context is kept for the login check in the tab handlers.
     */
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * The default is false, so until updateCreateButton(true) is called the button creates a room.
     */
    private boolean myRoomMode = false;

    public PartySongRoomHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PartySongRoomHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Used when building the header in code. The listener is attached after inflation and binding.
     */
    public PartySongRoomHeader(@NonNull Context context, OnItemClickListener listener) {
        super(context);

        init(context, null);
        setItemClickListener(listener);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View root = inflate(context, R.layout.layout_party_song_room_header, this);
        // Binding runs right after inflation, so the annotated fields are only usable once init
        // has run.
        ButterKnife.bind(this, root);
    }

    public void updateCreateButton(boolean myMode) {
        myRoomMode = myMode;
        // One flag switches the icon glyph, the label and the icon color together, so the button's
        // look always matches myRoomMode.
        mCreateSongRoomIcon.setText(myMode ? R.string.ic_person : R.string.ic_home);
        mCreateVoiceRoom.setText(myMode ? R.string.home_my_song_room : R.string.create_song_room);
        mCreateSongRoomIcon.setTextColor(ContextCompat.getColor(getContext(), myMode ? R.color.color_ffc341 : R.color.color_fe5353 ));
    }

    /**
     * The label and the icon share one handler, so tapping either does the same thing.
     */
    @OnClick({R2.id.create_song_room, R2.id.ic_create_song_room})
    public void onCreateSongRoomClick() {
        if (itemClickListener != null) {
            if (myRoomMode) {
                itemClickListener.onEnterRoomClick();
            } else {
                // The analytics event is only recorded on the create path, not when entering an
                // existing room.
                VocalAnalytics.trackVocalCreateClick();
                itemClickListener.onCreateRoomClick();
            }
        }
    }

    @OnClick(R2.id.btn_recommend_song_room)
    public void onRecommendTabClick() {
        // The click is reported even when the login check below fails.
        HomeEvents.reportVocalTabClick("recommend");
        // When the check returns false, neither the tab backgrounds nor the listener change.
        if (LoginChecker.checkLoginOrRedirect(context)) {
            mRecommendTab.setBackgroundResource(R.drawable.bg_home_song_room_selected);
            mCollectTab.setBackgroundResource(R.color.transparent);
            notifyTab(0);
        }
    }

    @OnClick(R2.id.btn_collected_song_room)
    public void onCollectTabClick() {
        HomeEvents.reportVocalTabClick("collect");
        if (LoginChecker.checkLoginOrRedirect(context)) {
            mCollectTab.setBackgroundResource(R.drawable.bg_home_song_room_selected);
            mRecommendTab.setBackgroundResource(R.color.transparent);
            notifyTab(-1);
        }
    }

    /**
     * Changes only the look of the tabs. It reports no analytics and does not notify the listener.
     */
    public void showRecommendTab() {
        mRecommendTab.setBackgroundResource(R.drawable.bg_home_song_room_selected);
        mCollectTab.setBackgroundResource(R.color.transparent);
    }

    private void notifyTab(int tab) {
        if (itemClickListener != null) {
            itemClickListener.onTabClick(tab);
        }
    }

    /**
     * After this, the handlers' null checks turn every button and tab click into a no-op.
     */
    public void clearItemClickListener() {
        itemClickListener = null;
    }

    public interface OnItemClickListener {
        void onCreateRoomClick();

        void onEnterRoomClick();

        /**
         * @param type 0 for the recommend tab, -1 for the collect tab
         */
        void onTabClick(int type);
    }
}
