/*
 * Holds a post item's content view and a reference to the post frame holder around it, which
 * getPostData returns.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.support.annotation.NonNull;
import android.view.View;

public class BaseItemViewHolder {
    public final View itemView;
    PostFrameProvider.PostFrameViewHolder postData;

    public BaseItemViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
    }

    @NonNull
    public PostFrameProvider.PostFrameViewHolder getPostData() {
        return postData;
    }
}
