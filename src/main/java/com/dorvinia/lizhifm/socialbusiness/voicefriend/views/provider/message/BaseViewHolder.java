/*
 * Base RecyclerView holder that keeps the inflated item view in rootView so subclasses can look up
 * its children.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }
}
