/*
 * Wraps every post row in a shared frame view and leaves the inner content to subclasses.
 * onCreateViewHolder builds a PostFrameItemView, asks the subclass for a content holder, and links
 * the two through PostFrameViewHolder. It then applies the listener, simple mode and footer flag,
 * which are read only at creation time. onBindViewHolder pushes the comment/laud flag, the
 * station-info flag and the post into the frame on every bind. It then casts the post's theme to
 * the subclass's Content type and hands it, with the content holder, to bindContent.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.items.DetailItem;
import com.dorvinia.lizhifm.station.detail.views.items.PostFrameItemView;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.ItemViewProvider;

public abstract class PostFrameProvider<Content extends DetailItem, SubViewHolder extends BaseItemViewHolder> extends ItemViewProvider {
    /**
     * Links the frame and content holder both ways: the frame receives the content holder, and the
     * content holder's postData points back here so content code can reach the frame view through
     * getPostData.
     */
    public static class PostFrameViewHolder extends RecyclerView.ViewHolder {
        public PostFrameItemView postItemView;

        PostFrameViewHolder(@NonNull PostFrameItemView view, @NonNull BaseItemViewHolder contentHolder, @NonNull PostFrameProvider parent) {
            super(view);
            this.postItemView = view;
            this.postItemView.setContentView(contentHolder);
            contentHolder.postData = this;
        }
    }

    /**
     * User actions on a post row; the listener set on the provider is handed to each frame view
     * when its holder is created.
     */
    public interface StationDetailItemListener {
        void onItemClick(BasePostItem postItem);

        void onCommentClick(BasePostItem postItem);

        void onLikeViewClick(boolean isLiked, BasePostItem postItem);

        void onUserClick(BasePostItem postItem);

        void onMoreClick(BasePostItem postItem);
    }

    /**
     * simpleMode and showFooter are read only in createPostFrameViewHolder, so changing them
     * affects holders created afterwards, not ones already in use.
     */
    private boolean simpleMode = false;
    private boolean showFooter = true;
    private boolean showStationInfo = true;
    protected StationDetailItemListener stationDetailItemListener;

    /**
     * Applied on every bind, unlike the creation-time flags above.
     */
    public boolean allowPostCommentAndLaudList = true;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createPostFrameViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        // Both casts assume the holder came from createPostFrameViewHolder and the item is a
        // BasePostItem; anything else throws ClassCastException.
        bindItem((PostFrameViewHolder) holder, (BasePostItem) item);
    }

    public void setStationDetailItemListener(StationDetailItemListener stationDetailItemListener) {
        this.stationDetailItemListener = stationDetailItemListener;
    }

    public void setAllowPostCommentAndLaudList(boolean allowPostCommentAndLaudList) {
        this.allowPostCommentAndLaudList = allowPostCommentAndLaudList;
    }

    // Wraps the content view created by the subclass in a common post frame
    @NonNull
    protected PostFrameViewHolder createPostFrameViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        PostFrameItemView postFrameItemView = new PostFrameItemView(parent.getContext());
        BaseItemViewHolder contentViewHolder = createContentViewHolder(inflater, parent);
        PostFrameViewHolder baseViewHolder = new PostFrameViewHolder(postFrameItemView, contentViewHolder, this);
        // The listener is captured now; setting a new one later does not reach existing holders.
        postFrameItemView.setStationDetailItemListener(stationDetailItemListener);
        // Both branches call the frame explicitly, so the mode is set either way.
        if (isSimpleMode()) {
            postFrameItemView.enableSimpleMode();
        } else {
            postFrameItemView.disableSimpleMode();
        }
        // The footer is only ever hidden here, never shown again.
        if (!showFooter) {
            postFrameItemView.hideFooter();
        }
        return baseViewHolder;
    }

    /**
     * Must return an instance of SubViewHolder, because bindItem later casts the frame's content
     * holder to that type.
     */
    protected abstract BaseItemViewHolder createContentViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected void bindItem(@NonNull PostFrameViewHolder holder, @NonNull BasePostItem item) {
        // These flags are set on every bind so that recycled holders pick up the provider's
        // current values.
        holder.postItemView.setAllowAddPostCommentAndLaudList(allowPostCommentAndLaudList);
        holder.postItemView.setShowStationInfo(showStationInfo);
        holder.postItemView.setUpData(item);
        // Unchecked casts: if the theme or content holder is not the subclass's type, the
        // ClassCastException surfaces when the typed bindContent override is entered.
        Content content = (Content) item.theme;
        bindContent((SubViewHolder) holder.postItemView.contentViewHolder, content);
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /** Whether rows show their place in the station's list (the top mark). */
    public void setShowStationInfo(boolean showStationInfo) {
        this.showStationInfo = showStationInfo;
    }

    protected abstract void bindContent(@NonNull SubViewHolder vh, @NonNull Content item);
}
