/*
 * Binds ClickableTextModel entries into a two-text row built in code as
 * UserVoiceListSmallTextView. bind sets the left and right texts and the right text's click
 * listener. It then copies padding and top and bottom margins from model.holder onto the view's
 * first child.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.ClickableTextModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.UserVoiceListSmallTextView;

public class UserVoiceListSmallTextProvider extends LayoutProvider<ClickableTextModel, UserVoiceListSmallTextProvider.UserVoiceListSmallTextHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        UserVoiceListSmallTextView vt = new UserVoiceListSmallTextView(parent.getContext());
        return new UserVoiceListSmallTextHolder(vt);
    }

    @Override
    protected void bindItem(@NonNull UserVoiceListSmallTextHolder holder, @NonNull ClickableTextModel data, int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bind(data);
        }
    }

    public class UserVoiceListSmallTextHolder extends LayoutProvider.BaseViewHolder {

        UserVoiceListSmallTextView view;

        public UserVoiceListSmallTextHolder(View itemView) {
            super(itemView);
            view = (UserVoiceListSmallTextView) itemView;
        }

        void bind(@NonNull ClickableTextModel data) {
            // Texts and listener are set only for a non-null model, while the spacing steps below
            // run either way.
            if (itemView != null && data != null) {
                view.setLeftText(data.firstText);
                view.setRightText(data.secondText);
                view.setOnRightTextClickListener(data.clickListener);
            }
            // Each padding side is copied from the matching side of data.holder's current padding.
            view.getChildAt(0).setPadding(data.holder.getPaddingLeft(), data.holder.getPaddingTop(), data.holder.getPaddingRight(), data.holder.getPaddingBottom());
            // 设置view文本上下边距
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getChildAt(0).getLayoutParams();
            // The cast requires the first child's layout params to be RelativeLayout.LayoutParams,
            // meaning the child sits in a RelativeLayout; data.holder supplies the values through
            // getMarginTop and getMarginBottom.
            lp.topMargin = data.holder.getMarginTop();
            lp.bottomMargin = data.holder.getMarginBottom();
            // Passing the changed params back through setLayoutParams requests a new layout, so
            // the new margins take effect.
            view.getChildAt(0).setLayoutParams(lp);
        }

    }
}
