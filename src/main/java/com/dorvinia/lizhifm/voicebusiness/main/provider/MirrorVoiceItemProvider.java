/*
 * Binds a UserVoiceItem to a list row showing the cover, a title with operate tags, a tag badge,
 * the anchor, the duration, the replay count and the comment count. A tap is passed to the
 * listener set through setOnItemClickedListener. bindItem stores the position and then calls
 * bindData. The listener field is read on each click, so it can be set after rows are bound, and
 * the setter returns the provider so calls can be chained.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagTitleView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.UserVoiceItem;

import me.drakeet.multitype.Item;

/**
 * Describe : 镜像场景item
 */
public class MirrorVoiceItemProvider extends LayoutProvider<UserVoiceItem, MirrorVoiceItemProvider.ViewHolder> {

    protected Context context;
    /**
     * Stored as a raw OnItemClickedListener, so it receives the UserVoiceItem without a
     * compile-time check of its type parameter. While it is null, clicks are ignored.
     */
    private OnItemClickedListener itemClickListener6;

    public MirrorVoiceItemProvider(Context context) {
        this.context = context;
    }

    @Override
    protected void bindItem(@NonNull MirrorVoiceItemProvider.ViewHolder viewHolder, @NonNull UserVoiceItem o, int i) {
        viewHolder.setPosition(i);
        viewHolder.bindData(o);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.voice_main_mirror_voice_list_item, parent, false));
    }

    public class ViewHolder extends LayoutProvider.BaseViewHolder {
        @BindView(R2.id.tv_title)
        VoiceTagTitleView tvTitle;

        @BindView(R2.id.tag_view)
        VoiceMainCardTagView mTagView;

        @BindView(R2.id.iv_cover)
        RoundedCornerImageView ivCover;

        @BindView(R2.id.tv_anchor)
        TextView tvAnchor;

        @BindView(R2.id.tv_length)
        TextView tvLength;

        @BindView(R2.id.tv_view_count)
        TextView tvViewCount;

        @BindView(R2.id.tv_comment_count)
        TextView tvCommentCount;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(final UserVoiceItem item) {
            if (item == null) {
                return;
            }

            // With a non-empty URL the cover uses centerCrop and falls back to the default voice
            // background when the load fails. With an empty URL the previous image stays.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop()
                        .setFallbackResId(R.drawable.voice_main_default_voice_bg)
                        .build();
                LZImageLoader.getInstance().displayImage(item.imageUrl, ivCover, options);
            }

            // The same operateTags list feeds both the title and the tag badge.
            tvTitle.setTitleWithTags(item.name, item.operateTags);
            mTagView.setData(item.operateTags, 0);
            tvAnchor.setText(item.getDisplayTitle());
            tvLength.setText(item.getDurationText());
            tvViewCount.setText(item.getReplayCountText());
            tvCommentCount.setText(item.getCommentCountText());

            // Each bind installs a new listener on the row, replacing the one from the previous
            // item, and the new listener captures this item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemClickListener6 != null) {
                        itemClickListener6.onItemClicked(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Replaces any previous listener; passing null makes row clicks do nothing.
     */
    public MirrorVoiceItemProvider  setOnItemClickedListener(OnItemClickedListener listener) {
        this.itemClickListener6 = listener;
        return this;
    }

    /**
     * Generic in the item type. The provider holds it raw and calls it with the bound
     * UserVoiceItem.
     */
    public interface OnItemClickedListener<T extends Item> {

        void onItemClicked(T item);
    }
}
