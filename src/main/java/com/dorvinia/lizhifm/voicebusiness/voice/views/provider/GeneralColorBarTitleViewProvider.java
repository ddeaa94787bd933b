/*
 * Supplies list rows that show a title with an optional coloured block on top, driven by a
 * TextItemModel. onCreateViewHolder builds a GeneralColorBarTitleView in code from the parent's
 * context and wraps it in a holder. bindItem then stores the adapter position on the holder and
 * copies the model's text and selected flag into that view.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.GeneralColorBarTitleView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.TextItemModel;

public class GeneralColorBarTitleViewProvider extends LayoutProvider<TextItemModel, GeneralColorBarTitleViewProvider.GeneralColorBarTitleViewHolder> {

    public interface OnAdapterListener {
        void onPlayListClick(PlayList playList);
    }

    @Override
    protected void bindItem(@NonNull GeneralColorBarTitleViewHolder holder, @NonNull TextItemModel model,
                                    int position) {
        LogUtils.debug(GeneralColorBarTitleViewProvider.class.getName() + " onBindViewHolder");
        holder.setPosition(position);
        holder.bind(model);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        GeneralColorBarTitleView generalColorBarTitleView = new GeneralColorBarTitleView(parent.getContext());
        return new GeneralColorBarTitleViewHolder(generalColorBarTitleView);
    }

    public class GeneralColorBarTitleViewHolder extends LayoutProvider.BaseViewHolder {

        /**
         * Same object that was handed to the base holder, kept with its own type so bind can call
         * the title view's setters without a cast.
         */
        GeneralColorBarTitleView titleView;

        public GeneralColorBarTitleViewHolder(GeneralColorBarTitleView generalColorBarTitleView) {
            super(generalColorBarTitleView);
            titleView = generalColorBarTitleView;
        }

        void bind(@NonNull final TextItemModel model) {
            if(titleView != null){
                titleView.setTitle(model.text);
                // The selected flag is applied on every bind, true or false, so a reused row that
                // was selected before loses the block when its new model is not selected.
                titleView.setShowTopColorBlock(model.selected);
            }
        }
    }
}
