/*
 * Binds TextButtonModel entries into a UserVoiceListSmallTextButtonView row made in code. bind
 * copies the model's text and button listener onto the view. It then applies model.holder's
 * padding to the view's first child, so row spacing follows whatever view the model carries.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.TextButtonModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.UserVoiceListSmallTextButtonView;

public class UserVoiceListSmallTextButtonProvider extends LayoutProvider<TextButtonModel, UserVoiceListSmallTextButtonProvider.UserVoiceListSmallTextButtonHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is created directly from the parent's context, so the inflater is not used.
        UserVoiceListSmallTextButtonView tvb = new UserVoiceListSmallTextButtonView(parent.getContext());
        return new UserVoiceListSmallTextButtonHolder(tvb);
    }

    @Override
    protected void bindItem(@NonNull UserVoiceListSmallTextButtonHolder holder, @NonNull TextButtonModel data, int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bind(data);
        }
    }

    public class UserVoiceListSmallTextButtonHolder extends LayoutProvider.BaseViewHolder {


        UserVoiceListSmallTextButtonView view;

        public UserVoiceListSmallTextButtonHolder(View itemView) {
            super(itemView);
            view = (UserVoiceListSmallTextButtonView) itemView;
        }

        void bind(@NonNull TextButtonModel data) {
            // A null model skips every update, leaving the text, listener and padding from the
            // previous bind.
            if (itemView != null && data != null) {
                view.setLeftText(data.text);
                view.setOnTextButtonListener(data.listener);
                // Each of the four padding sides is read from data.holder's current padding;
                // getChildAt(0) assumes the view has at least one child.
                view.getChildAt(0).setPadding(data.holder.getPaddingLeft(), data.holder.getPaddingTop(), data.holder.getPaddingRight(), data.holder.getPaddingBottom());
            }


        }

    }
}
