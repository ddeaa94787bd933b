/*
 * Shows an empty-state block for the voice room, one image above one text, stacked vertically and
 * centred horizontally, with setters that swap the picture and the message after construction.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.socialbusiness.R;

public class VoiceRoomEmptySongsView extends LinearLayout {

    private Context context;
    @BindView(R.id.voice_room_empty_img)
    ImageView voiceRoomEmptyImg;
    @BindView(R.id.voice_room_empty_txt)
    TextView voiceRoomEmptyTxt;

    public VoiceRoomEmptySongsView(Context context) {
        // Each constructor funnels into the three-argument one, so the layout is inflated and
        // bound exactly once per view.
        this(context, null);
    }

    public VoiceRoomEmptySongsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRoomEmptySongsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as parent adds the layout's children directly under this
        // LinearLayout, which is why orientation and gravity are set on this view itself.
        inflate(context, R.layout.view_voice_room_empty, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Binding has to follow inflate, because the annotated ImageView and TextView exist only
        // once the layout is attached, and both setters below rely on those fields being set.
        ButterKnife.bind(this);
    }

    /**
     * 设置图片
     */
    public void setVoiceRoomEmptyImg(@DrawableRes int imgId) {
        voiceRoomEmptyImg.setImageResource(imgId);
    }

    /**
     * 设置文字
     */
    public void setVoiceRoomEmptyTxt(CharSequence text) {
        voiceRoomEmptyTxt.setText(text);

    }

}
