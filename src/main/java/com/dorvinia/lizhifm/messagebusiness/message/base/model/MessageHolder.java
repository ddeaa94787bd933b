package com.dorvinia.lizhifm.messagebusiness.message.base.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.MessageBean;

public class MessageHolder extends Holder {
    public MessageBean data;

    public MessageHolder(MessageBean data) {
        this.data = data;
    }
}
