/*
 * Inflates the jockey header layout into a vertical LinearLayout and fills its name, intro and
 * avatar from a JockeyDetail. It forwards avatar taps to an optional handler. setJockeyDetail
 * stores the jockey that later taps report, so the handler always gets the most recently bound
 * one.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyDetail;

/**
 * The jockey page's header: avatar, name and intro of the jockey. It moves with the scrolling
 * header (JockeyInfoViewBehavior) and hands avatar clicks to its event handler.
 */
public class JockeyInfoView extends LinearLayout {

    public interface IJockeyInfoViewEventHandler {
        void onAvatarClicked(View v, JockeyDetail jockey);
    }

    private ImageView avatar;
    private TextView name;
    private TextView intro;
    private JockeyDetail jockey;
    private IJockeyInfoViewEventHandler eventHandler;

    public JockeyInfoView(Context context) {
        this(context, null);
    }

    public JockeyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.voice_main_jockey_info_view, this);
        avatar = (ImageView) findViewById(R.id.jockey_info_avatar);
        name = (TextView) findViewById(R.id.jockey_info_name);
        intro = (TextView) findViewById(R.id.jockey_info_intro);
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a handler is set, or before setJockeyDetail has run, is dropped.
                if (eventHandler != null && jockey != null) {
                    eventHandler.onAvatarClicked(v, jockey);
                }
            }
        });
    }

    /**
     * Only the top padding is replaced and the other three sides are kept, so repeated calls do
     * not add up.
     */
    public void setStatusBarHeight(int height) {
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }

    public void setJockeyInfoViewEventHandler(IJockeyInfoViewEventHandler handler) {
        eventHandler = handler;
    }

    /**
     * jockey must not be null, because its getters are called directly. An empty portrait URL
     * skips the Glide load, so the avatar keeps whatever image it already showed.
     */
    public void setJockeyDetail(JockeyDetail jockey) {
        this.jockey = jockey;
        name.setText(jockey.getName2());
        intro.setText(jockey.getIntro());
        if (!StringUtils2.isEmpty(jockey.getPortraitUrl())) {
            Glide.with(getContext()).load(jockey.getPortraitUrl()).into(avatar);
        }
    }

    /** Follows the scrolling header: moves by its translation. */
    public void onHeaderChanged(float headerTranslationY, int headerHeight) {
        setTranslationY(headerTranslationY);
    }
}
