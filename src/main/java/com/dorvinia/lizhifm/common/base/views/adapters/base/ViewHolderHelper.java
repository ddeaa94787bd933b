/*
 * Per-view cache of child lookups, kept in the item view's tag so that one helper is reused across
 * binds. from returns the tagged helper, or creates and tags a new one. findView resolves an id
 * once and serves later calls from the SparseArray.
 */
package com.dorvinia.lizhifm.common.base.views.adapters.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderHelper {

    private SparseArray<View> views;
    private View itemView;

    public static ViewHolderHelper from(View convertView){
        ViewHolderHelper helper = (ViewHolderHelper) convertView.getTag();
        if (helper == null) {
            helper = new ViewHolderHelper(convertView);
            convertView.setTag(helper);
        }
        return helper;
    }

    private  ViewHolderHelper(View item){
        this.itemView = item;
        this.views = new SparseArray<View>();
        itemView.setTag(views);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId){
        View view = views.get(viewId);
        if(view == null){
            view = itemView.findViewById(viewId);
            // A null result is stored too, so a missing id is searched for again on the next call.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getView(){
        return itemView;
    }

    public TextView getTextView(int viewId) {
        return findView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return findView(viewId);
    }

    public void setText2(int viewId, CharSequence value){
        getTextView(viewId).setText(value);
    }
}
