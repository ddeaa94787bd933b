/*
 * Renders a song row in the voice party list. The provider inflates the row layout; its ViewHolder
 * fills the cover, name and play count, then arranges the type and tag labels by the item's tab
 * id. With tab id 2, the singer goes into songTypeTV under the title and the tag is hidden. With
 * tab id 1, songTypeTV shows the song type up to a guideline, and the tag shows the singer. Taps
 * anywhere on the row pass through a one-second throttle to the listener given to the constructor.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.social.SongProgram;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.SongProgramItem;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SocialVoicePartySongProvider extends LayoutProvider<SongProgramItem,SocialVoicePartySongProvider.ViewHolder>{

    /**
     * May be null, in which case taps do nothing.
     */
    private OnPartySongClickListener partySongClickListener;
    public SocialVoicePartySongProvider(OnPartySongClickListener partySongClickListener){
        this.partySongClickListener = partySongClickListener;
    }


    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull SongProgramItem songProgramItem, int i) {
        viewHolder.setPosition(i);
        viewHolder.bindSong(songProgramItem);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Uses the parent's context instead of the passed inflater; the parent supplies layout
        // params only and is not attached.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_social_party_song_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public  interface OnPartySongClickListener{
        void onPartySongClick(SongProgramItem songProgramItem);
    }
    public class ViewHolder extends BaseViewHolder {
        @BindView(R2.id.cover)
        public ImageView coverIV;                        //歌曲封面
        @BindView(R2.id.singer_name)
        public TextView singerNameTV;                         //歌曲名
        @BindView(R2.id.song_type)
        public TextView songTypeTV;                        //具体类型名/歌手名称
        @BindView(R2.id.song_tag)
        public TextView songTagTV;                        //歌手

        @BindView(R2.id.play_amount_txt)
        TextView playAmountTxt;                 //收听量

        @BindView(R2.id.play_amount_layout)
        LinearLayout playAmountLayout;         //收听量的layout

        @BindView(R2.id.parent_layout)
        ConstraintLayout parentLayout;
        @BindView(R2.id.line_guide)
        Guideline guideLine3;
        private SongProgramItem item;


        /**
         * itemView is already set by super(view) when this runs. Every corner gets a 4dp radius.
         */
        private final ImageLoaderOptions imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .dontCrossFade()
                .setFallbackDrawable(new ColorDrawable(itemView.getContext().getResources().getColor(R.color.color_f5f5f5)))
                .setCornerRadius(DensityUtils2.dpToPx(4))
                .build();
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The first click in each second reaches the listener, and only once an item is bound.
            ViewClickObservable.clicks(view).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if(partySongClickListener != null && item != null){
                        partySongClickListener.onPartySongClick(item);
                    }
                }
            });
        }

        /**
         * A null item only clears the stored item; the views keep the previous song.
         */
        public void bindSong(SongProgramItem item) {
            this.item = item;
            if (item != null) {
                SongProgram songProgram = item.song;
                LZImageLoader.getInstance().displayImage(songProgram.cover, coverIV, imageOptions);
                singerNameTV.setText(songProgram.name);
                // Without dynamic data the count is formatted from 0L, so a reused row never keeps
                // an old count.
                if (songProgram.dynamicData!=null){
                    playAmountTxt.setText(StringUtils2.formatChineseCount(songProgram.dynamicData.playAmount));
                }else {
                    playAmountTxt.setText(StringUtils2.formatChineseCount(0L));
                }
                // item.position is the model's own field, not the adapter position given to
                // setPosition. The variable named gone holds VISIBLE unless that field is 1.
                int gone = View.VISIBLE;
                // position 为 1 时隐藏收听量
                if (this.item.position == 1) {
                    gone = View.GONE;
                }
                playAmountLayout.setVisibility(gone);

                // A fresh params object replaces every earlier constraint on songTypeTV, and width
                // 0 lets the constraints decide its width. With a null tab or a tab id other than
                // 1 or 2, neither branch runs, so both labels keep the text, params and visibility
                // of the row's previous bind.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0,ConstraintLayout.LayoutParams.WRAP_CONTENT);
                if (item.tab !=null&&item.tab.tabId==2){
                    // With no singer, the text is cleared.
                    if (songProgram.singer != null) {
                        songTypeTV.setText(songProgram.singer.name);
                    } else {
                        songTypeTV.setText("");
                    }
                    layoutParams.topToBottom = singerNameTV.getId();
                    layoutParams.leftToLeft = parentLayout.getId();
                    layoutParams.topMargin = DensityUtils2.dpToPx(4);
                    songTypeTV.setGravity(Gravity.START);
                    songTypeTV.setLayoutParams(layoutParams);
                    songTagTV.setVisibility(View.GONE);
                }else  if (item.tab !=null&&item.tab.tabId==1) {
                    if (songProgram.type != null) {
                        songTypeTV.setText(songProgram.type.name);
                    } else {
                        songTypeTV.setText("");
                    }
                    if (songProgram.singer != null) {
                        songTagTV.setText(songProgram.singer.name);
                    } else {
                        songTagTV.setText("");
                    }
                    // The right edge stops at the guideline, which leaves room for the tag.
                    layoutParams.rightToLeft = guideLine3.getId();
                    layoutParams.topToBottom = singerNameTV.getId();
                    layoutParams.leftToLeft = parentLayout.getId();
                    // Keeps the label at the left end of the span between the parent's left and
                    // the guideline.
                    layoutParams.horizontalBias = 0f;
                    layoutParams.topMargin = DensityUtils2.dpToPx(4);
                    //标签靠左显示
                    songTypeTV.setGravity(Gravity.START);
                    songTypeTV.setLayoutParams(layoutParams);
                    songTagTV.setVisibility(View.VISIBLE);
                }
            }

        }

    }
}
