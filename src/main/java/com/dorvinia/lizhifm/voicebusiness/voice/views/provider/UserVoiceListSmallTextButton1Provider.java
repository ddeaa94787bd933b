/*
 * Binds TextButtonModel entries into a row built in code as UserVoiceListSmallTextButtonView1. The
 * only data bound is the model's button listener, set in bind after bindItem records the position.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.TextButtonModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.UserVoiceListSmallTextButtonView1;

public class UserVoiceListSmallTextButton1Provider extends LayoutProvider<TextButtonModel, UserVoiceListSmallTextButton1Provider.UserVoiceListSmallTextButton1Holder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is created directly from the parent's context, so the inflater is not used.
        UserVoiceListSmallTextButtonView1 tvb = new UserVoiceListSmallTextButtonView1(parent.getContext());
        return new UserVoiceListSmallTextButton1Holder(tvb);
    }

    @Override
    protected void bindItem(@NonNull UserVoiceListSmallTextButton1Holder holder, @NonNull TextButtonModel data, int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bind(data);
        }
    }

    public class UserVoiceListSmallTextButton1Holder extends LayoutProvider.BaseViewHolder {


        UserVoiceListSmallTextButtonView1 view;

        public UserVoiceListSmallTextButton1Holder(View itemView) {
            super(itemView);
            view = (UserVoiceListSmallTextButtonView1) itemView;
        }

        void bind(@NonNull TextButtonModel data) {
            // Only the listener comes from the model, so text and padding stay as the view sets
            // them; a null model leaves the previous listener in place.
            if (itemView != null && data != null) {
                view.setOnTextButtonListener(data.listener);
            }
        }

    }
}
