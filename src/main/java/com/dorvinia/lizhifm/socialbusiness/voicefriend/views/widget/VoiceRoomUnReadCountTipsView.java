package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * The voice room's "new messages" tip over the message list: it shows how many messages came in
 * below the visible part and hides itself when there are none.
 */
public class VoiceRoomUnReadCountTipsView extends AppCompatTextView {

    public VoiceRoomUnReadCountTipsView(Context context) {
        super(context);
    }

    public VoiceRoomUnReadCountTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnreadCount(int count) {
        if (count > 0) {
            setText(getResources().getString(R.string.voice_room_unread_count, count));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
