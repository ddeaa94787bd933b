/*
 * Base for one seat cell in a voice room: the constructor chain inflates the subclass's layout
 * into this frame and binds its views, and subclasses supply the seat, volume level, emotion and
 * mic-wave display that a room view drives.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.social.GameLogicalEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;

public abstract class BaseSeatItemView extends FrameLayout {
    private Context mContext;
    public BaseSeatItemView(@NonNull Context context) {
        this(context, null);
    }

    public BaseSeatItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSeatItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // getLayoutRes is called while the superclass constructor is still running, so a subclass
        // must return a constant and not read its own fields, which are not yet initialized.
        inflate(mContext, getLayoutRes(), this);
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutRes();

    public abstract VoiceChatSeat getSeat();

    public abstract void setVolumeIndication(int volume, int totalVolume);

    public abstract void setEmotion(GameLogicalEmotion emotion);

    public abstract void showMicWaveView(boolean visible);

}
