/*
 * Shows a divider row above a playlist's track list, with a title that includes the track count,
 * and reports taps on its play-all area to a listener. The play-all click is hooked up only once
 * setPlayList gets a non-null playlist. Before that, or with no listener set, taps do nothing.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.voicebusiness.R;

@NBSInstrumented
public class PlaylistDetailsListDivideItemView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.all_play_layout)
    View mAllPlayLayout;
    @BindView(R.id.txv_title)
    TextView txvTitle;

    private OnPlayAllVoicesListener onPlayAllVoicesListener;

    public PlaylistDetailsListDivideItemView(Context context) {
        this(context, null);
    }

    public PlaylistDetailsListDivideItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaylistDetailsListDivideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_playlist_details_list_divide_item, this);
        ButterKnife.bind(this);
    }

    public void setPlayList(PlayList playList) {
        if (playList != null) {
            // playList.size fills the placeholder in the resource pattern. A null playlist leaves
            // the title untouched.
            txvTitle.setText(String.format(getResources().getString(R.string.playlists_voice_count_and_play_all), playList.size));
            // This view is the listener, so onClick has to check the id. Calling setPlayList again
            // just sets the same listener again.
            mAllPlayLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The networkbench enter and exit calls bracket the handler so the tap is recorded. Exit
        // runs after the listener returns.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.all_play_layout && onPlayAllVoicesListener != null) {
            onPlayAllVoicesListener.onPlayAllVoices();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnPlayAllVoicesListener(OnPlayAllVoicesListener onPlayAllVoicesListener) {
        this.onPlayAllVoicesListener = onPlayAllVoicesListener;
    }

    public interface OnPlayAllVoicesListener {
        void onPlayAllVoices();
    }
}
