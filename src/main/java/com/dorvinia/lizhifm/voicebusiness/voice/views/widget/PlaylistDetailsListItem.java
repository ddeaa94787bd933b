/*
 * Inflates one row of a playlist's track list, looks up its name, duration, comment, play-count,
 * cover and quality-flag views, and keeps a list position supplied by the caller.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlaylistDetailsListItem extends RelativeLayout {

    /**
     * Shared by all rows. It is computed as 24dp in pixels on the first inflation, and zero means
     * it has not been computed yet.
     */
    private static int itemHeight;

    private int position;
    private View itemView;
    private TextView nameText;
    private TextView durationText;
    private TextView commentsText;
    private TextView playCountText;
    private ImageView coverImage;
    private TextView hqFlagText;

    public PlaylistDetailsListItem(Context context) {
        super(context);
        initView(context);
    }

    public PlaylistDetailsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_playlist_details_list_item, this);
        // The density conversion is checked per construction but runs only while the shared value
        // is still zero.
        if (itemHeight == 0) {
            itemHeight = DensityUtils2.dpToPx(getContext(), 24.0f);
        }
        findViews();
    }

    private void findViews() {
        // Plain findViewById is used after inflate has attached the layout. The casts assume the
        // layout declares those ids with those view types.
        itemView = findViewById(R.id.program_list_item);
        nameText = (TextView) findViewById(R.id.program_item_text_name);
        durationText = (TextView) findViewById(R.id.program_item_duration_txt);
        commentsText = (TextView) findViewById(R.id.program_item_comments_txt);
        playCountText = (TextView) findViewById(R.id.program_item_play_count_txt);
        coverImage = (ImageView) findViewById(R.id.program_list_item_img_cover);
        // 高品质标志
        hqFlagText = (TextView) findViewById(R.id.img_hq_flag);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Stores the caller's index, which getPosition returns unchanged. Nothing else in this class
     * reads it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

}
