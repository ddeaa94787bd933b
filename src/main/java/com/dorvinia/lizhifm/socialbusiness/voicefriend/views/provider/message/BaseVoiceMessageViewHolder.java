/*
 * Builds a chat-row holder in two stages. The constructor inflates the shared
 * view_voice_message_comm container. It then inflates the subclass layout from getLayoutId into
 * that container and calls bindViews, so each subclass finds its views before bind is first given
 * a message.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.socialbusiness.R;

public abstract class BaseVoiceMessageViewHolder extends BaseViewHolder {

    protected Context context;

    public BaseVoiceMessageViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.view_voice_message_comm, parent, false));
        this.context = context;
        // Runs inside the super constructor, so a subclass's field initialisers and constructor
        // body have not run yet when getLayoutId and bindViews are called.
        initLayout();
    }

    // Inflates the concrete message layout into the common container.
    private void initLayout() {
        if (itemView == null) {
            throw new NullPointerException("viewGroup can not be null");
        } else {
            if (itemView instanceof ViewGroup) {
                LayoutInflater.from(context).inflate(getLayoutId(), (ViewGroup) itemView, true);
            }
            bindViews();
        }
    }


    protected abstract void bindViews();

    protected abstract int getLayoutId();

    public abstract void bind(LZMessage voiceMessage);
}
