package com.dorvinia.lizhifm.messagebusiness.message.models.bean;

import io.rong.imlib.model.Message;

import java.util.List;

/**
 * An online-service evaluation as the evaluation dialog submits it: the tier (1 good, 2 medium,
 * 3 bad), the tags chosen under it, the service chat and target it rates, and the message that
 * asked for it.
 */
public class EvaluateResult {

    public int rating;
    public List<String> comment;
    public long serviceChatId;
    public long serviceTargetId;
    public Message message;

    public EvaluateResult(int rating, List<String> comment) {
        this.rating = rating;
        this.comment = comment;
    }

    public void setUserId(long userId) {
        this.serviceChatId = userId;
    }

    public void setServiceId(long serviceId) {
        this.serviceTargetId = serviceId;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
